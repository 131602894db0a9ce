/*
 * Binds one Bus to a RecyclerView row, showing its sopir text and passing row clicks to a callback
 * from the caller.
 */
package com.lanvolia.busttrackerkotlin.bus

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lanvolia.busttrackerkotlin.R

class ViewHolder (view: View) : RecyclerView.ViewHolder(view) {
    fun bindItem(bus: Bus, listener: (Bus) -> Unit){
        itemView.findViewById<TextView>(R.id.tvName).text = bus.sopir
        // This replaces any earlier listener, so a recycled row reports the Bus it was last bound
        // to.
        itemView.setOnClickListener { listener(bus) }
    }
}
