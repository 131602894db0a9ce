/*
 * Feeds a bus list to a RecyclerView, one bus_list_item row per bus, and binds each row with its
 * bus and the click callback.
 */
package com.lanvolia.busttrackerkotlin.bus

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lanvolia.busttrackerkotlin.R

/**
 * bus is mutable so the owner can swap in a new list and then call notifyDataSetChanged.
 */
class BusAdapter(var bus: List<Bus>, private val context: Context, private val listener: (Bus) -> Unit) : RecyclerView.Adapter<ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(
            R.layout.bus_list_item, parent, false))
    }

    override fun getItemCount(): Int = bus.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindItem(bus[position], listener)
    }

}
