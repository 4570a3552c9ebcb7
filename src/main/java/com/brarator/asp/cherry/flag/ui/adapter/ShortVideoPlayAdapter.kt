/*
 * ViewPager2 adapter that creates one ShortVideoPlayFragment per entity, passing the entity and
 * its position. setData replaces the whole list. addDataToLastIndex appends items and reports only
 * the inserted range. Stable ids come from each entity's hashCode.
 */
package com.brarator.asp.cherry.flag.ui.adapter

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.brarator.asp.cherry.flag.bean.ShortVideoEntity
import com.brarator.asp.cherry.flag.ui.fragment.ShortVideoPlayFragment

class ShortVideoPlayAdapter(private val activity: AppCompatActivity) : FragmentStateAdapter(activity) {

    private var dataList = ArrayList<ShortVideoEntity>()

    fun setData(list: List<ShortVideoEntity>) {
        dataList.clear()
        dataList.addAll(list)
        notifyDataSetChanged()
    }

    fun addDataToLastIndex(list: List<ShortVideoEntity>) {
        dataList.addAll(list)
        // The start index is the new size minus the added count. For example, 5 items plus 3 gives
        // size 8, so 3 items are inserted starting at index 5.
        notifyItemRangeInserted(dataList.size - list.size, list.size)
    }

    override fun getItemCount(): Int = dataList.size

    override fun createFragment(position: Int): Fragment {
        return dataList?.let {
            val data = it[position]
            ShortVideoPlayFragment.newInstance(data,position)
        } ?: Fragment()
    }

    /**
     * containsItem uses the same hashCode rule, so FragmentStateAdapter can match stored fragments
     * to entries. Entries with equal hash codes share one id.
     */
    override fun getItemId(position: Int): Long = dataList[position].hashCode().toLong()

    override fun containsItem(itemId: Long): Boolean = dataList.any { it.hashCode().toLong() == itemId }
}
