/*
 * Shows a scrolling page with a 4-column grid of category tiles above a vertical feed of
 * DynamicsEntity items, both loaded through DiscoveryViewModel LiveData. onViewCreated sets up the
 * views, adapters and refresh listeners, then initData loads both lists. Pull-to-refresh resets
 * mCurrentPage to 1 and reloads both lists, while load-more advances the page and appends only to
 * the feed. A timestamp stored in MMKV under "refresh_time_party" is written when the view is
 * created and checked in onResume, which triggers an automatic refresh once autoFreshTime() has
 * passed. The top bar changes background as the scroll position crosses 20dp.
 */
package com.brarator.asp.cherry.flag.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brarator.asp.cherry.base.ui.page.BaseFragment
import com.brarator.asp.cherry.base.ui.page.DataBindingConfig
import com.brarator.asp.cherry.base.util.MMKVUtil
import com.brarator.asp.cherry.base.util.QZAppOpenUtils
import com.brarator.asp.cherry.base.util.SkinDisplayUtils
import com.brarator.asp.cherry.base.util.isEmptyOrNull
import com.brarator.asp.cherry.flag.BR
import com.brarator.asp.cherry.flag.R
import com.brarator.asp.cherry.flag.bean.AppCategoryEntity
import com.brarator.asp.cherry.flag.bean.DynamicsEntity
import com.brarator.asp.cherry.flag.state.DiscoveryViewModel
import com.brarator.asp.cherry.flag.ui.activity.AppStoreActivity
import com.brarator.asp.cherry.flag.ui.adapter.AppCategoryAdapter
import com.brarator.asp.cherry.flag.ui.adapter.DynamicsAdapter
import com.brarator.asp.cherry.flag.util.smoothScrollToTop
import com.brarator.asp.cherry.flag.widget.MyClassicsFooter
import com.example.skin_support_topbarlayout.titlebar.TopBar
import com.dranolia.appstore.utils.GridItemDecoration
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class PartyBuildingFragment : BaseFragment() {

    private var mDiscoveryViewModel: DiscoveryViewModel? = null
    private var mAdapter: AppCategoryAdapter? = null
    private val mDynamicsAdapter = DynamicsAdapter()
    /**
     * Page counter read by both getTopList and getList. It starts at 1, goes up on each load-more,
     * and is moved back when a load-more returns null.
     */
    private var mCurrentPage = 1
    private var mPageSize = 10

    /**
     * Name of the extra tile that getTopList appends. The click handler compares against it to
     * tell that tile apart from real categories.
     */
    private val other: String = "更多"

    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(R.layout.fragment_party_building, 3, mDiscoveryViewModel)
            .addBindingParam(BR.click, ClickProxy())
    }

    /**
     * autoRefresh is skipped while a refresh is already running, so a second load is not started
     * on top of it.
     */
    override fun refresh() {
        if (requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout) != null &&
            !requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).isRefreshing
        ) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
        }

        if (requireView().findViewById<NestedScrollView>(R.id.ns_scroll_view) != null) {
            requireView().findViewById<NestedScrollView>(R.id.ns_scroll_view).smoothScrollToTop()
        }
    }

    override fun initViewModel() {
        mDiscoveryViewModel = getFragmentViewModel(DiscoveryViewModel::class.java)
    }

    inner class ClickProxy {
        fun back() {}
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Stamps the creation time, so the onResume that follows does not trigger a second load
        // right after initData.
        MMKVUtil.getInstance().putLong("refresh_time_party", System.currentTimeMillis())

        requireView().findViewById<NestedScrollView>(R.id.ns_scroll_view).setOnScrollChangeListener(object : View.OnScrollChangeListener {
            override fun onScrollChange(
                v: View?,
                scrollX: Int,
                scrollY: Int,
                oldScrollX: Int,
                oldScrollY: Int
            ) {
                // Both checks are strict. At exactly the 20dp threshold neither branch runs, and
                // the bar keeps whatever color it already had.
                if (scrollY > SkinDisplayUtils.dp2px(mContext, 20)) {
                    requireView().findViewById<TopBar>(R.id.todpbar_layout_id).setBackgroundColor(
                        ContextCompat.getColor(
                            mContext,
                            R.color.app_color_F24B47
                        )
                    )
                }

                if (scrollY < SkinDisplayUtils.dp2px(mContext, 20)) {
                    requireView().findViewById<TopBar>(R.id.todpbar_layout_id).setBackgroundColor(
                        ContextCompat.getColor(
                        mContext,
                        R.color.h5_transparent)
                    )
                }
            }
        })

        requireView().findViewById<RecyclerView>(R.id.recycleview_top).layoutManager = GridLayoutManager(activity, 4)
        requireView().findViewById<RecyclerView>(R.id.recycleview_top).addItemDecoration(
            GridItemDecoration.newBuilder().spanCount(4).build()
        )
        mAdapter = AppCategoryAdapter().apply {
            // A tile named other opens AppStoreActivity. A tile whose id is empty or null does
            // nothing. Any other tile opens a URL built from its id.
            setOnItemClickListener { adapter, _, position ->
                val appCategoryEntity = adapter.getItem(position) as AppCategoryEntity
                if (appCategoryEntity.name.equals(other)) {
                    activity?.let {
                        AppStoreActivity.start(mContext)
                    }
                    return@setOnItemClickListener
                }

                // This guard is what lets the id!! below go through without a null exception.
                if (appCategoryEntity.id.isEmptyOrNull()) return@setOnItemClickListener

                val partyColumnUrl = QZAppOpenUtils.getPartyColumnUrl(appCategoryEntity.id!!)
                QZAppOpenUtils.openUrl(mContext, partyColumnUrl)
            }
        }
        requireView().findViewById<RecyclerView>(R.id.recycleview_top).adapter = mAdapter

        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = mDynamicsAdapter

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setRefreshHeader(MaterialHeader(mContext))
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setRefreshFooter(MyClassicsFooter(mContext))

        //监听下拉刷新
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            // The page is reset before either request, because getTopList and getList both read
            // mCurrentPage.
            mCurrentPage = 1
            getList(true)
            getTopList()
        }

        //监听上拉加载更多
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            // The page is incremented before the request. getList(false) moves it back if the
            // result is null.
            mCurrentPage++
            getList(false)
        }

        initData()

    }

    private fun initData() {
        getTopList()
        getList(true)
    }

    override fun onResume() {
        super.onResume()
        // A missing stamp reads as 0, so the elapsed time is the whole epoch time and the refresh
        // condition is met.
        val l = MMKVUtil.getInstance().getLong("refresh_time_party", 0L)
        if (System.currentTimeMillis() - l > autoFreshTime()) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
            requireView().findViewById<NestedScrollView>(R.id.ns_scroll_view).fullScroll(View.FOCUS_UP)
            // Restamps the time, so later resumes wait a full autoFreshTime() again.
            MMKVUtil.getInstance().putLong("refresh_time_party", System.currentTimeMillis())
        }
    }

    private fun getTopList() {
        // Each call attaches another observer to the LiveData returned by getCategoryList. That
        // observer is tied to viewLifecycleOwner.
        mDiscoveryViewModel?.getCategoryList(
            mCurrentPage,
            mPageSize
        )?.observe(
            viewLifecycleOwner
        ) {
            it?.let {
                val mutableList = mutableListOf<AppCategoryEntity>()
                val records = it.records
                // More than 8 records gives indices 0 to 6 plus the other tile, which makes 8
                // tiles, or two rows of 4. For example, 12 records show 7 categories and the more
                // tile. With exactly 8 records, all 8 are shown and no more tile is added.
                if (records.size > 8) {
                    mutableList.addAll(records.subList(0, 7))
                    mutableList.add(
                        AppCategoryEntity(
                            name = other,
                            logoRes = R.mipmap.ic_more
                        )
                    )
                } else {
                    mutableList.addAll(records)
                }
                mAdapter?.setNewInstance(mutableList)
            }
        }
    }

    private fun getList(isRefresh: Boolean) {
        mDiscoveryViewModel?.getPartyBuildList(
            mCurrentPage,
            mPageSize,
            3
        )?.observe(
            viewLifecycleOwner
        ) {
            // Both finish calls run on every result, so whichever indicator is active stops, even
            // when the result is null.
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            // Only a failed load-more rolls the page back. For example, page 2 is advanced to 3,
            // the request fails, and the page returns to 2, so the next load-more asks for page 3
            // again.
            if (it == null && !isRefresh && mCurrentPage > 1) mCurrentPage--
            it?.let {
                val entityDatas = mutableListOf<DynamicsEntity>()
                val topDatas = mutableListOf<DynamicsEntity>()
                val listDatas = mutableListOf<DynamicsEntity>()

                // An empty page turns off load-more. Any non-empty page, including a refresh,
                // turns it back on.
                if (it.records.isEmpty()) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
                } else {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
                }

                // itemType is copied from imageMode so the adapter can choose a row layout.
                // Entries with isTop == 1 are collected ahead of the rest, and each group keeps
                // its original order. On load-more, this pinning applies only within the newly
                // appended page.
                it.records.forEachIndexed { _, dynamicsEntity ->
                    //用于RecycleView显示方式
                    dynamicsEntity.itemType = dynamicsEntity.imageMode
                    if (dynamicsEntity.isTop == 1) {
                        topDatas.add(dynamicsEntity)
                    } else {
                        listDatas.add(dynamicsEntity)
                    }
                }

                entityDatas.addAll(topDatas)
                entityDatas.addAll(listDatas)

                // A refresh replaces the whole feed. A load-more appends the page to the rows
                // already shown.
                if (isRefresh) mDynamicsAdapter.setList(entityDatas) else mDynamicsAdapter.addData(entityDatas)
            }
        }
    }

}
