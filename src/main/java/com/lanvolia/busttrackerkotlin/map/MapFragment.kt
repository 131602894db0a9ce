/*
 * Shows buses on a Google map, driven by the busId and optional position that newInstance packs
 * into the arguments Bundle. Once getMapAsync hands over the map, onMapReady moves the camera,
 * fetches the buses with RxJava off the main thread, and adds markers on the main thread. The
 * Disposable links onMapReady to onDestroyView, which cancels any pending fetch.
 */
package com.lanvolia.busttrackerkotlin.map

import android.os.Bundle
import android.util.Log
import android.view.View
import com.alrera.submission2.api.ApiClient
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * The map: with a position the camera moves there, and a busId of 0 marks it as a stop. With busId 0 every
 * bus is shown at its newest coordinate; otherwise that bus and the stops of its current destinations.
 */
class MapFragment : SupportMapFragment(), OnMapReadyCallback {
    /**
     * Set by each onMapReady and disposed in onDestroyView, so a late response cannot add markers
     * after the view is gone.
     */
    private var disposable: Disposable? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getMapAsync(this)
    }

    override fun onMapReady(map: GoogleMap) {
        // Bundle.getInt gives 0 for a missing key, so a missing busId reads as the all-buses case.
        val busId = arguments?.getInt("busId") ?: 0
        arguments?.getDoubleArray("latLng")?.let {
            // Index 0 is latitude and 1 is longitude, the order newInstance writes.
            val latLng = LatLng(it[0], it[1])
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15f))
            // With busId 0, this position marker is added before any bus, so it is always
            // markers[0].
            if (busId == 0) map.addMarker(MarkerOptions().position(latLng))
        }
        disposable = ApiClient.apiInterface.getBus()
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { buses ->
                    for (bus in buses.filter { busId == 0 || it.id == busId }) {
                        // A bus with an empty coordinate list gets no marker, but its stops are
                        // still drawn below.
                        bus.lastCoordinate.firstOrNull()?.let {
                            map.addMarker(MarkerOptions().position(LatLng(it.lat, it.lng)).title(bus.sopir))
                        }
                        // Stops are drawn only when a single bus is chosen.
                        if (busId != 0) for (destination in bus.currentDestination) {
                            val halte = destination.halte
                            map.addMarker(MarkerOptions().position(LatLng(halte.lat.toDouble(), halte.long.toDouble())).title(halte.lokasi))
                        }
                    }
                },
                { Log.e("error", it.message) }
            )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after super, so the fetch is cancelled only once the view is torn down.
        disposable?.dispose()
    }

    companion object {
        /**
         * Example: newInstance(LatLng(-6.9025, 107.6188), 0) centres at zoom 15 with a marker
         * there, then adds one marker per bus that has a coordinate.
         */
        fun newInstance(latLng: LatLng? = null, busId: Int) = MapFragment().apply {
            arguments = Bundle().apply {
                putInt("busId", busId)
                if (latLng != null) putDoubleArray("latLng", doubleArrayOf(latLng.latitude, latLng.longitude))
            }
        }
    }
}
