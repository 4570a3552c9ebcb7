/*
 * Feeds a fixed list of fragments to a ViewPager2, with one page per entry in list order.
 */
package com.brarator.asp.cherry.flag.ui.adapter

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * fm!! throws a NullPointerException if the activity passed in is null.
 */
class HomeFragmentPagerAdapter(fm: AppCompatActivity?, private val mFragments: List<Fragment>) :
    FragmentStateAdapter(fm!!) {

    override fun getItemCount(): Int = mFragments.size

    /**
     * Returns the instance already held in the list instead of creating a new fragment.
     */
    override fun createFragment(position: Int): Fragment = mFragments[position]

}
