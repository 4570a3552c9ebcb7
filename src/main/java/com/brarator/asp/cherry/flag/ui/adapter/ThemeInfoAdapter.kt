/*
 * Displays a fixed list of ThemeData as image rows. Each row is inflated from item_theme_image,
 * and filling it is handed to ThemeInfoHolder.bind. The list is given once at construction, and
 * the item count always equals its size.
 */
package com.brarator.asp.cherry.flag.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brarator.asp.cherry.flag.R
import com.brarator.asp.cherry.flag.bean.ThemeData

class ThemeInfoAdapter(private val infoItems:List<ThemeData>): RecyclerView.Adapter<ThemeInfoHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThemeInfoHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_theme_image,parent,false)
        return ThemeInfoHolder(view)
    }

    override fun onBindViewHolder(holder: ThemeInfoHolder, position: Int) {
        // Reads by adapter position, so the position must lie within infoItems. RecyclerView keeps
        // it within getItemCount.
        val hotPointInfo = infoItems[position]
        holder.bind(hotPointInfo)
    }

    override fun getItemCount(): Int {
        return infoItems.size
    }
}
