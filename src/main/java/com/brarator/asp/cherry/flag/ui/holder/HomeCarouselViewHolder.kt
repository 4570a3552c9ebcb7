/*
 * Declares a view holder for carousel rows that adds nothing to FlagHomeAdapter.BaseViewHolder.
 */
package com.brarator.asp.cherry.flag.ui.holder

import android.view.View
import com.brarator.asp.cherry.flag.ui.adapter.FlagHomeAdapter

class HomeCarouselViewHolder(itemView: View) : FlagHomeAdapter.BaseViewHolder(itemView)
