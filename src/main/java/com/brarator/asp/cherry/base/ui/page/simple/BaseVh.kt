/*
 * RecyclerView holder that carries its item's data binding; the adapter must assign binding before
 * any data is bound.
 */
package com.brarator.asp.cherry.base.ui.page.simple

import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

class BaseVh(itemView: View) : RecyclerView.ViewHolder(itemView) {
    lateinit var binding: ViewDataBinding
}
