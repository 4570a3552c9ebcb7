/*
 * Row holder that loads a theme's icon from the network into its image view through the
 * CBFramework image service.
 */
package com.brarator.asp.cherry.flag.ui.adapter

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.brarator.asp.cherry.flag.R
import com.brarator.asp.cherry.flag.bean.ThemeData
import com.dranolia.cherryx.business.core.CBFramework

class ThemeInfoHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
    fun bind(infoItem: ThemeData) = with(itemView) {
        CBFramework.getCBImageLoadService().loadNetImage(itemView.context,infoItem.icon,itemView.findViewById<ImageView>(R.id.image))
        // Because this runs inside with(itemView), the listener goes on the row. Returning true
        // consumes the long press, so it is not treated as a click.
        setOnLongClickListener { true }
    }
}
