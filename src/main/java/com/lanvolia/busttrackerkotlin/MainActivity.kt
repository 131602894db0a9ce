/*
 * Hosts one fragment at a time under a bottom navigation bar and turns clicks in the bus and stop
 * lists into a map view. A click callback stores a position and bus id in fields, then selects the
 * Maps item. The navigation listener reads those fields to build the map fragment, and
 * loadFragment swaps the chosen fragment into the container.
 */
package com.lanvolia.busttrackerkotlin

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.google.android.gms.maps.model.LatLng
import com.lanvolia.busttrackerkotlin.bus.BusFragment
import com.lanvolia.busttrackerkotlin.halte.HalteFragment
import com.lanvolia.busttrackerkotlin.map.MapFragment
import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : AppCompatActivity(),HalteFragment.OnFragmentInteractionListener,
    BusFragment.OnFragmentInteractionListener {
    private var fragment: Fragment? = null
    // Stays set after the first click, so later selections of the Maps item reopen the map at the
    // last clicked position.
    private var latLng: LatLng? = null
    // 0 means no bus; a stop click resets it.
    private var busId: Int = 0
    override fun onBusClicked(latLng: LatLng, busId: Int) {
        this.latLng = latLng
        this.busId = busId

        navigation.selectedItemId = R.id.navigation_Maps
    }

    override fun onHalteClicked(latLng: LatLng) {
        this.latLng = latLng
        this.busId = 0
        navigation.selectedItemId = R.id.navigation_Maps
    }

    // Returns false for null, so the navigation item is not shown as selected; otherwise it
    // replaces the container content and returns true.
    private fun loadFragment(fragment: Fragment?): Boolean {
        if (fragment != null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragmentContainer, fragment)
                .commit()
            return true
        }
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        navigation.setOnNavigationItemSelectedListener {
            when (it.itemId) {
                R.id.navigation_Bus -> {
                    fragment = BusFragment()
                }
                R.id.navigation_Halte -> {
                    fragment = HalteFragment()
                }
                R.id.navigation_Maps ->
                    fragment = if (latLng != null) {
                        MapFragment.newInstance(latLng, busId)
                    } else {
                        MapFragment.newInstance(busId = 0)
                    }
            }
            loadFragment(fragment)
        }

        navigation.setOnNavigationItemReselectedListener {
            when (it.itemId) {
                R.id.navigation_Bus -> {
                    fragment = BusFragment()
                }
                R.id.navigation_Halte -> {
                    fragment = HalteFragment()
                }
                R.id.navigation_Maps ->
                    fragment = MapFragment.newInstance(busId = 0)
            }
            loadFragment(fragment)
        }
        loadFragment(MapFragment())
    }
}
