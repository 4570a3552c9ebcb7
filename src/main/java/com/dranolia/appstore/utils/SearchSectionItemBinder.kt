/*
 * Binds section header rows that show a section name and a count of its items, and forwards taps
 * on the count view to childClickListener. The count view id is registered in init so that the
 * adapter routes its taps to onChildClick.
 */
package com.dranolia.appstore.utils

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.binder.BaseItemBinder
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dranolia.appstore.R
import com.dranolia.appstore.bean.SearchSectionBean

class SearchSectionItemBinder : BaseItemBinder<SearchSectionBean, BaseViewHolder>(){
    var childClickListener: ((View,SearchSectionBean, position: Int) -> Unit)? = null

    init {
        addChildClickViewIds(R.id.tv_search_section_count)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.appstore_layout_search_section, parent, false)
        return BaseViewHolder(view)
    }

    override fun convert(holder: BaseViewHolder, data: SearchSectionBean) {
        val adapterPosition = holder.adapterPosition
        // Only the row at adapter position 0 hides its top divider, so the first section has no
        // line above it.
        holder.setGone(R.id.view_top_line, adapterPosition == 0)

        holder.setText(R.id.tv_search_section_name, data.sectionName)
        // With 3 items this shows "全部3"; a null items list interpolates as "全部null".
        holder.setText(R.id.tv_search_section_count, "全部${data.items?.size}")
    }

    override fun onChildClick(holder: BaseViewHolder, view: View, data: SearchSectionBean, position: Int) {
        super.onChildClick(holder, view, data, position)
        // Runs after the base handling; when no listener is set the tap does nothing further.
        childClickListener?.invoke(view, data, position)
    }
}
