/*
 * Robolectric tests for MainActivity's bottom navigation and the map it opens. They cover the
 * three tabs, every bus on the first map, the bus list, and tapping a bus to show it with its
 * stops. Tests read the fake GoogleMap's markers and camera through StandIn helpers and poll
 * because the data comes from the server asynchronously.
 */
package com.lanvolia.busttrackerkotlin

import android.os.Looper
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.lanvolia.busttrackerkotlin.StandIn.list
import com.lanvolia.busttrackerkotlin.StandIn.map
import com.lanvolia.busttrackerkotlin.StandIn.rows
import com.lanvolia.busttrackerkotlin.StandIn.shown
import com.lanvolia.busttrackerkotlin.StandIn.tap
import com.lanvolia.busttrackerkotlin.StandIn.waitUntil
import com.lanvolia.busttrackerkotlin.bus.BusFragment
import com.lanvolia.busttrackerkotlin.map.MapFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * Marker titles are driver names for buses and stop names for stops.
     */
    private fun GoogleMap.titles() = markers.map { it.title }

    @Test
    fun startsOnTheMapWithThreeTabs() {
        val activity = StandIn.launch()
        // Idling runs the startup fragment transaction before the fragment is inspected.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.shown() is MapFragment)
        val navigation = activity.findViewById<BottomNavigationView>(R.id.navigation)
        assertEquals(listOf("Maps", "Bus", "Halte"), (0 until navigation.menu.size()).map { navigation.menu.getItem(it).title.toString() })
        assertEquals(R.id.navigation_Maps, navigation.selectedItemId)
    }

    @Test
    fun firstScreenAndReselectedMapsTabShowEveryBus() {
        val activity = StandIn.launch()
        // Three buses exist but only two have a coordinate, so only two markers appear.
        waitUntil { activity.map().markers.size == 2 }
        assertEquals(listOf("Budi Santoso", "Siti Rahayu"), activity.map().titles())
        val first = activity.shown()
        activity.tap(R.id.navigation_Maps)
        // Reselecting Maps builds a new fragment, so identity is checked and the markers are
        // loaded again.
        waitUntil { activity.shown() !== first && activity.map().markers.size == 2 }
        // No position was passed, so the camera is never moved.
        assertEquals(null, activity.map().camera)
    }

    @Test
    fun busTabListsTheDrivers() {
        val activity = StandIn.launch()
        activity.tap(R.id.navigation_Bus)
        waitUntil { activity.shown() is BusFragment && activity.rows(R.id.tvName).size == 3 }
        assertEquals(listOf("Budi Santoso", "Siti Rahayu", "Agus Wijaya"), activity.rows(R.id.tvName).map { it[0].toString() })
    }

    private fun MainActivity.tapBus(row: Int) {
        tap(R.id.navigation_Bus)
        // Waits for all three rows so the row index is valid before clicking.
        waitUntil { shown() is BusFragment && rows(R.id.tvName).size == 3 }
        list().getChildAt(row).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun tappingABusShowsItAndItsStopsOnTheMap() {
        val activity = StandIn.launch()
        activity.tapBus(0)
        assertEquals(R.id.navigation_Maps, activity.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId)
        // Three markers: the bus, then its two destination stops.
        waitUntil { activity.shown() is MapFragment && activity.map().markers.size == 3 }
        assertEquals(listOf("Budi Santoso", "Halte Dago", "Halte Gedung Sate"), activity.map().titles())
        // markers[1] is the first destination, Halte Dago.
        assertEquals(LatLng(-6.8850, 107.6134), activity.map().markers[1].position)
        // The camera centres on the bus's newest coordinate, the same latitude ApiClientTest
        // reads.
        assertEquals(LatLng(-6.9147, 107.6098), activity.map().camera!!.target)
    }

    @Test
    fun tappingABusWithNoCoordinateLeavesTheList() {
        val activity = StandIn.launch()
        // Row 2 is the bus with no coordinate.
        activity.tapBus(2)
        assertTrue(activity.shown() is BusFragment)
        assertEquals(R.id.navigation_Bus, activity.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId)
    }
}
