/*
 * Fills one halte_list_item row with the stop name, the straight-line distance from the given
 * location and the stop image. Glide loads the image from ApiClient.storageUrl joined with the
 * image path, and tapping the row passes the Halte to listener.
 */
package com.lanvolia.busttrackerkotlin.halte

import android.location.Location
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.alrera.submission2.api.ApiClient
import com.lanvolia.busttrackerkotlin.GlideApp

import kotlinx.android.synthetic.main.halte_list_item.view.*

class ViewHolder (view: View) : RecyclerView.ViewHolder(view){
    fun bindItem(halte: Halte, location: Location?, listener: (Halte) -> Unit){
        itemView.tvName.text = halte.lokasi
        val haltLocation = Location("")
        haltLocation.latitude = halte.lat
        haltLocation.longitude = halte.long
        // distanceTo gives metres along the ellipsoid; without a location the row shows no distance.
        if (location != null) {
            val distance = haltLocation.distanceTo(location)
            // "%.0f" rounds to whole metres, so 1234.6 shows as "1235 m". It uses the default
            // locale's digits.
            val roundOff = String.format("%.0f", distance)
            itemView.tvDistance.text = "$roundOff m"
        } else {
            itemView.tvDistance.text = ""
        }
        GlideApp.with(itemView)
                .load(ApiClient.storageUrl + halte.image)
                .into(itemView.ivBus)
        // The listener is reset on every bind, so a recycled row reports the stop it now shows.
        itemView.setOnClickListener {
            listener(halte)
        }
    }
}
