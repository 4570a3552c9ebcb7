package com.brarator.asp.cherry.flag.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.brarator.asp.cherry.base.ui.page.BaseFragment
import com.brarator.asp.cherry.base.ui.page.DataBindingConfig
import com.brarator.asp.cherry.flag.BR
import com.brarator.asp.cherry.flag.R
import com.brarator.asp.cherry.flag.state.MainViewModel
import com.brarator.asp.cherry.flag.ui.adapter.HomeFragmentPagerAdapter
import com.brarator.asp.cherry.flag.util.TablayoutUtils
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

/**
 * 主页：底部五个tab（党建、互动、首页、视频、我的），页面由ViewPager2承载。
 * MainActivity sends the task to the background on back while this fragment shows.
 */
class MainFragment : BaseFragment() {

    private var mMainViewModel: MainViewModel? = null

    private val mFragments = ArrayList<Fragment>()

    override fun initViewModel() {
        mMainViewModel = getFragmentViewModel(MainViewModel::class.java)
    }

    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(R.layout.fragment_main, BR.vm, mMainViewModel)
            .addBindingParam(BR.click, ClickProxy())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The order follows TablayoutUtils' icons and titles: position 2 is the home page.
        // The pages are made once; a view made again (back from another page) shows the same ones.
        if (mFragments.isEmpty()) {
            mFragments.add(PartyBuildingFragment())
            mFragments.add(FinanceFragment())
            mFragments.add(FlagHomeFragment())
            mFragments.add(VideoFragment())
            mFragments.add(MineFragment())
        }

        val viewPager = view.findViewById<ViewPager2>(R.id.view_pager)
        val tabLayout = view.findViewById<TabLayout>(R.id.tabsegment_main)
        // Pages change only through the tabs; all of them stay in place while this view lives
        // (an embedded H5 page ends when its WebView leaves the window).
        viewPager.isUserInputEnabled = false
        viewPager.offscreenPageLimit = mFragments.size
        viewPager.adapter = HomeFragmentPagerAdapter(mActivity, mFragments)

        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                tab.customView?.let { TablayoutUtils.changeSelectTab(it, tab.position, mContext, true) }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.customView?.let { TablayoutUtils.changeSelectTab(it, tab.position, mContext, false) }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
                (mFragments[tab.position] as BaseFragment).refresh()
            }
        })
        TabLayoutMediator(tabLayout, viewPager, false, false) { tab, position ->
            tab.customView = TablayoutUtils.getTabView(position, mContext)
        }.attach()
    }

    inner class ClickProxy
}
