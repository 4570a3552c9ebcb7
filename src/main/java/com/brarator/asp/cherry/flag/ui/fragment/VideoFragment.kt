/*
 * Hosts a flag-number page and a short-video page in a `ViewPager2` kept in step with a
 * `CommonTabLayout`. A tab selection sets the pager's current item, and the page-change callback
 * sets the current tab back. Swiping is turned off, so pages change only through the tabs.
 * `refresh` and `onResume` pass the call on to the page currently shown, found by the pager's
 * index in `mFragments`, whose order must match the tab titles.
 */
package com.brarator.asp.cherry.flag.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.brarator.asp.cherry.base.ui.page.BaseFragment
import com.brarator.asp.cherry.base.ui.page.DataBindingConfig
import com.brarator.asp.cherry.flag.BR
import com.brarator.asp.cherry.flag.R
import com.brarator.asp.cherry.flag.state.VideoViewModel
import com.brarator.asp.cherry.flag.ui.activity.SearchActivity
import com.brarator.asp.cherry.flag.ui.adapter.HomeFragmentPagerAdapter
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener

class VideoFragment : BaseFragment() {

    /**
     * Obtained from `getAppViewModelProvider`, not `getFragmentViewModel`.
     */
    var mVideoViewModel: VideoViewModel? = null


    /**
     * Refreshes only the page at the pager's current index. The cast requires every entry of
     * `mFragments` to be a `BaseFragment`, which holds for the two pages added here.
     */
    override fun refresh() {

        val fragment = mFragments[requireView().findViewById<ViewPager2>(R.id.vp_container).currentItem]
        (fragment as BaseFragment).refresh()
    }

    private val TAG = VideoFragment::class.java.canonicalName

    override fun initViewModel() {
        mVideoViewModel = getAppViewModelProvider().get(VideoViewModel::class.java)
    }

    override fun getDataBindingConfig(): DataBindingConfig {
        // 3 is the binding variable id of the view model
        return DataBindingConfig(R.layout.fragment_video, 3, mVideoViewModel)
            .addBindingParam(BR.click, ClickProxy())
    }

    /**
     * Position i holds the page for tab i, and the list is filled in `onViewCreated`.
     */
    private val mFragments = ArrayList<Fragment>()

    /**
     * Keeps the tab strip in step with the pager; the tab listener below covers the other
     * direction.
     */
    private val mCallBack = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            requireView().findViewById<CommonTabLayout>(R.id.tabsegment).currentTab = position
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val tabList = ArrayList<CustomTabEntity>()
        // Two titles give two tabs, and their order must match the order of pages added to
        // `mFragments`.
        val mTitles =
            arrayOf(getString(R.string.tab_name_flag_num), getString(R.string.tab_name_short_video))
        for (i in mTitles.indices) {
            tabList.add(TabEntity(mTitles[i]))
        }

        requireView().findViewById<CommonTabLayout>(R.id.tabsegment).setTabData(tabList)


        // Clearing first means a recreated view still ends up with exactly two pages, not four.
        mFragments.clear()
        mFragments.add(FlagNumberFragment())
        mFragments.add(ShortVideoFragment())

        // With user input off, only the tab listener below can change the page.
        requireView().findViewById<ViewPager2>(R.id.vp_container).isUserInputEnabled = false
        requireView().findViewById<ViewPager2>(R.id.vp_container).adapter =
            HomeFragmentPagerAdapter(mActivity, mFragments)

        requireView().findViewById<CommonTabLayout>(R.id.tabsegment).setOnTabSelectListener(object :
            OnTabSelectListener {
            override fun onTabSelect(position: Int) {

                // The tab position is used directly as the page index.
                requireView().findViewById<ViewPager2>(R.id.vp_container).currentItem = position
            }

            override fun onTabReselect(position: Int) {
            }
        })

        requireView().findViewById<ViewPager2>(R.id.vp_container).registerOnPageChangeCallback(mCallBack)

    }


    override fun onResume() {
        super.onResume()

        // Returns early if the pager cannot be found.
        val currentItem = requireView().findViewById<ViewPager2>(R.id.vp_container)?.currentItem ?: return

        if (currentItem > mFragments.size) return
        val fragment = mFragments[currentItem]
        // On the first resume the inner pager has not placed its page yet, and a page without a
        // view has nothing to react with.
        if (fragment.view == null) return
        // Only these two page types are passed the resume; any other type is ignored.
        when (fragment) {
            is FlagNumberFragment -> {
                fragment.onResume()
            }
            is ShortVideoFragment -> {
                fragment.onResume()

            }
        }
    }

    inner class ClickProxy {
        fun jumpSearch() {
            // `activity` is null while the fragment is detached, and then no search screen is
            // started.
            activity?.let {
                it.startActivity(Intent(it, SearchActivity::class.java))
            }
        }
    }
}
