/*
 * Shows the bus list and reports a clicked bus's position to the hosting activity. onAttach must
 * run first, because it stores the context and listener that onViewCreated uses to build the
 * adapter. onViewCreated then starts the request, and its result replaces the adapter's list. The
 * subscription is held in a field so onDestroyView can cancel it.
 */
package com.lanvolia.busttrackerkotlin.bus

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.gms.maps.model.LatLng
import com.alrera.submission2.api.ApiClient
import com.lanvolia.busttrackerkotlin.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_bus.view.*
import java.util.ArrayList

class BusFragment : Fragment() {

    private var listener: OnFragmentInteractionListener? = null
    private lateinit var mContext: Context
    /**
     * Starts empty, so the list shows no rows until the first response arrives.
     */
    private var bus: List<Bus> = ArrayList()
    private lateinit var  busAdapter: BusAdapter
    private var disposable: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_bus, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        this.view!!.list.layoutManager = LinearLayoutManager(mContext)
        busAdapter = BusAdapter(bus, mContext) {
            // A bus with no coordinate yet, or a click after detach (listener is null), is ignored.
            val coordinate = it.lastCoordinate.firstOrNull() ?: return@BusAdapter
            listener?.onBusClicked(LatLng(coordinate.lat, coordinate.lng), it.id)
        }
        this.view!!.list.setAdapter(busAdapter)
        // Runs each time the view is recreated, so the list is fetched again whenever a new view
        // is built.
        getBus()
    }

    fun getBus() {
        // The response is parsed off the main thread and the adapter is updated on the main
        // thread; the request is disposed with the view.
        disposable = ApiClient.apiInterface.getBus()
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // The list is replaced whole, not merged, so a bus missing from the response
                    // disappears from the rows.
                    busAdapter.bus = it
                    busAdapter.notifyDataSetChanged() },
                { Log.e("error", it.message) }
            )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposable?.dispose()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        // The host must implement the callback interface; otherwise attaching fails with an
        // exception.
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException(context.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    interface OnFragmentInteractionListener {
        fun onBusClicked(latLng: LatLng, busId: Int)
    }
}
