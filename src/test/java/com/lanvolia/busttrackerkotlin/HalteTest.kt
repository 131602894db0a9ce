/*
 * Robolectric tests for the Halte tab. They cover stops sorted by the device location with metre
 * distances, no distance without a location, the permission request and its rationale toast, and
 * the map opening on a tapped stop. Each test sets up the permission and location, launches
 * MainActivity through StandIn, and polls with waitUntil because the server answers on other
 * threads.
 */
package com.lanvolia.busttrackerkotlin

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.widget.ImageView
import com.google.android.gms.maps.model.LatLng
import com.lanvolia.busttrackerkotlin.StandIn.list
import com.lanvolia.busttrackerkotlin.StandIn.map
import com.lanvolia.busttrackerkotlin.StandIn.rows
import com.lanvolia.busttrackerkotlin.StandIn.shown
import com.lanvolia.busttrackerkotlin.StandIn.tap
import com.lanvolia.busttrackerkotlin.StandIn.waitUntil
import com.lanvolia.busttrackerkotlin.halte.HalteFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HalteTest {
    private val app = RuntimeEnvironment.getApplication()

    // The user stands at Bandung's Alun-Alun: nearest is Halte Alun-Alun, then Gedung Sate, then Dago.
    private fun locate() {
        // The stop list reads the location only after this permission is held.
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION)
        val location = Location(LocationManager.GPS_PROVIDER).apply { latitude = -6.9217; longitude = 107.6071 }
        // FusedLocationProviderClient here returns LocationManager's last GPS fix, so this sets
        // the location the app sorts by.
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(location)
    }

    private fun MainActivity.halteRows(): List<List<String>> {
        tap(R.id.navigation_Halte)
        // Rows arrive asynchronously, so reading before all three stops are bound would give a
        // short list.
        waitUntil { shown() is HalteFragment && rows(R.id.tvName).size == 3 }
        return rows(R.id.tvName, R.id.tvDistance).map { row -> row.map { it.toString() } }
    }

    @Test
    fun listsTheStopsNearestFirstWithDistancesAndImages() {
        locate()
        val activity = StandIn.launch()
        // Distances are shown in whole metres, nearest stop first.
        assertEquals(listOf(listOf("Halte Alun-Alun", "11 m"), listOf("Halte Gedung Sate", "2486 m"), listOf("Halte Dago", "4118 m")), activity.halteRows())
        // Images load from storage/ separately from the rows, so they are polled for.
        waitUntil { (0..2).all { activity.list().getChildAt(it).findViewById<ImageView>(R.id.ivBus).drawable != null } }
    }

    @Test
    fun withoutALocationTheStopsShowNoDistance() {
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION)
        // With no fix, the stops keep the server's unsorted order and the distance text is empty.
        assertEquals(listOf(listOf("Halte Alun-Alun", ""), listOf("Halte Dago", ""), listOf("Halte Gedung Sate", "")), StandIn.launch().halteRows())
    }

    @Test
    fun withoutThePermissionNothingLoadsUntilTheDialogGrantsIt() {
        val activity = StandIn.launch()
        activity.tap(R.id.navigation_Halte)
        // Idling lets the tab switch run and issue the permission request.
        shadowOf(Looper.getMainLooper()).idle()
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(ACCESS_FINE_LOCATION), request.requestedPermissions.toList())
        // The sleep gives any stray request time to answer, so the empty list shows that nothing
        // was loaded.
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, activity.rows(R.id.tvName).size)
        // No rationale was flagged, so no toast is expected.
        assertNull(ShadowToast.getTextOfLatestToast())

        locate()
        // Delivering the grant through the callback is what starts the load.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        waitUntil { activity.rows(R.id.tvName).size == 3 }
        assertEquals("11 m", activity.rows(R.id.tvDistance)[0][0].toString())
    }

    @Test
    fun afterARefusalAToastExplainsWhy() {
        // With the rationale flag set, the fragment toasts before asking again.
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(ACCESS_FINE_LOCATION, true)
        val activity = StandIn.launch()
        activity.tap(R.id.navigation_Halte)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Dibutuhkan akses lokasi untuk dapat mengurutkan halte", ShadowToast.getTextOfLatestToast())
        assertNotNull(shadowOf(activity).lastRequestedPermission)
    }

    @Test
    fun tappingAStopCentresTheMapOnIt() {
        locate()
        val activity = StandIn.launch()
        activity.halteRows()
        // Row 1 is Halte Gedung Sate, the second nearest.
        activity.list().getChildAt(1).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val map = activity.map()
        val stop = LatLng(-6.9025, 107.6188)
        assertEquals(stop, map.camera!!.target)
        // The stop marker is added at once, before the buses arrive.
        assertEquals(stop, map.markers[0].position)
        // One stop marker plus two bus markers; the third bus has no coordinate.
        waitUntil { map.markers.size == 3 }
    }
}
