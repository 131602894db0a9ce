/*
 * Lists bus stops fetched from the API in a RecyclerView, asking for them with the device's last
 * known location so rows can show distances. After the view is created, it builds the adapter over
 * an empty list and checks fine-location permission. Once permission is granted, the last location
 * is read and handed to the adapter, and getHalte requests stops for it. The response replaces the
 * adapter's list on the main thread. Row clicks reach the host activity, which must implement
 * OnFragmentInteractionListener, as a LatLng. If permission is refused, no request is made and the
 * list stays empty.
 */
package com.lanvolia.busttrackerkotlin.halte

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.model.LatLng
import com.alrera.submission2.api.ApiClient

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import com.lanvolia.busttrackerkotlin.R

import kotlinx.android.synthetic.main.fragment_halte.view.*

class HalteFragment : Fragment() {

    private var listener: OnFragmentInteractionListener? = null
    // Set in onAttach, which the lifecycle runs before onViewCreated uses it.
    private lateinit var mContext: Context

    private lateinit var halteAdapter: HalteAdapter
    private lateinit var fusedLocationClient: FusedLocationProviderClient

    private var currentLocation: Location? = null
    private var disposable: Disposable? = null

    // Starts empty and is never reassigned; getHalte gives results to the adapter, not to this
    // field.
    private var halte: List<Halte> = ArrayList()

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_halte, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().list.layoutManager = LinearLayoutManager(mContext)
        // currentLocation is still null here, so the first binds show an empty distance.
        halteAdapter = HalteAdapter(halte, currentLocation, mContext) {
            listener?.onHalteClicked(LatLng(it.lat, it.long))
        }
        requireView().list.adapter = halteAdapter

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(mContext)

        checkLocationPermission()
    }

    fun checkLocationPermission(){
        if (ContextCompat.checkSelfPermission(mContext,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            // This returns true when the user has declined before without blocking further
            // prompts. The toast explains why, and the request below still follows.
            if (ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(),
                            Manifest.permission.ACCESS_FINE_LOCATION)) {
                Toast.makeText(mContext, "Dibutuhkan akses lokasi untuk dapat mengurutkan halte", Toast.LENGTH_SHORT).show()
            }

            // Asked through the fragment, so that the answer reaches its onRequestPermissionsResult.
            requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                    123)
        } else {
            // Permission is already held, so the location is read at once with no dialog.
            getCurrentLocation()
        }
    }

    private fun getCurrentLocation(){
        // Only a success listener is attached, so a failed lookup fetches nothing. A null location
        // still goes to getHalte, which then sends null coordinates.
        fusedLocationClient.lastLocation
                .addOnSuccessListener { location : Location? ->
                    // Got last known location. In some rare situations this can be null.
                    currentLocation = location
                    halteAdapter.location = currentLocation
                    getHalte()
                }
    }

    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<String>,
            grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // If request is cancelled, the result arrays are empty.
        if (requestCode == 123 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            getCurrentLocation()
        }
    }

    // Called only after a location lookup succeeds, so currentLocation already holds that result,
    // or null.
    fun getHalte(){
        Log.d("tester", currentLocation?.latitude.toString())
        Log.d("tester", currentLocation?.longitude.toString())
        // The request runs on a new thread and results return on the main thread, where touching
        // the adapter is allowed; the request is disposed with the view.
        disposable = ApiClient.apiInterface.getHalte(currentLocation?.latitude, currentLocation?.longitude)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe ({
                Log.d("tester", it.toString())
                // Swaps the adapter's list reference; notifyDataSetChanged then rebinds every row
                // with the location set earlier.
                halteAdapter.halte = it
                halteAdapter.notifyDataSetChanged()
            }, {
                Log.e("error", it.message)
            })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposes only the latest request, so a response arriving after the view is gone does not
        // touch the adapter.
        disposable?.dispose()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        // A host that does not implement the interface fails fast here with a RuntimeException.
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }

    }

    override fun onDetach() {
        super.onDetach()
        // The click lambda uses listener?., so clicks after detach are ignored.
        listener = null
    }

    interface OnFragmentInteractionListener {
        fun onHalteClicked(latLng: LatLng)
    }

}
