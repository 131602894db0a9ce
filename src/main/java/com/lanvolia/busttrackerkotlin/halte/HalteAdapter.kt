/*
 * Fills a RecyclerView with Halte rows, inflating halte_list_item and passing each row its item,
 * the shared nullable location and the click callback through ViewHolder.bindItem.
 */
package com.lanvolia.busttrackerkotlin.halte

import android.content.Context
import android.location.Location
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.lanvolia.busttrackerkotlin.R

/**
 * Reassigning halte or location does not redraw rows by itself, because nothing here calls notify
 * methods.
 */
class HalteAdapter (var halte : List<Halte>, var location: Location?, private val context: Context, private val listener: (Halte)->Unit) : RecyclerView.Adapter<ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // False leaves attaching the row to RecyclerView.
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.halte_list_item, parent, false))
    }

    override fun getItemCount(): Int {
        return halte.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A null location is passed on unchanged.
        holder.bindItem(halte[position], location, listener)
    }
}
