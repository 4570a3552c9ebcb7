/*
 * Shows a short-video feed that splits each page of results into two columns, left and right, each
 * with its own adapter. Pull-to-refresh resets to page 1 and replaces both lists, and load-more
 * requests the next page and appends to them. Each page comes from the view model's getVideoList
 * LiveData, observed against the view lifecycle. A timestamp stored under "refresh_time_video" is
 * written on view creation and on every timed refresh. onResume compares it with autoFreshTime()
 * to decide whether to trigger a new refresh and scroll back to the top.
 */
package com.brarator.asp.cherry.flag.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.ScrollView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brarator.asp.cherry.api.outer.CRLog
import com.brarator.asp.cherry.base.ui.page.BaseFragment
import com.brarator.asp.cherry.base.ui.page.DataBindingConfig
import com.brarator.asp.cherry.base.util.MMKVUtil
import com.brarator.asp.cherry.flag.R
import com.brarator.asp.cherry.flag.bean.ShortVideoEntity
import com.brarator.asp.cherry.flag.state.ShortVideoViewModel
import com.brarator.asp.cherry.flag.ui.adapter.ShortVideoAdapter
import com.brarator.asp.cherry.flag.util.smoothScrollToTop
import com.brarator.asp.cherry.flag.widget.MyClassicsFooter
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

class ShortVideoFragment : BaseFragment(){

    private val TAG = ShortVideoFragment::class.java.canonicalName

    private var mShortVideoViewModel: ShortVideoViewModel? = null
    /**
     * Left column adapter; it receives the items at even positions of each fetched page, and the
     * right adapter those at odd positions.
     */
    private var mAdapterLeft = ShortVideoAdapter()
    private var mAdapterRight = ShortVideoAdapter()
    /**
     * Page numbers start at 1; the load-more listener raises this before fetching, and fetchList
     * lowers it again if that page fails.
     */
    private var mCurrentPage = 1
    private var mPageSize = 10

    override fun refresh() {
        // findViewById can return null, so autoRefresh is only called when the layout exists and
        // is not already refreshing.
        if (requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout) != null && !requireView().findViewById<SmartRefreshLayout>(
                R.id.refreshLayout
            ).isRefreshing
        ) {
            // autoRefresh starts the refresh animation and fires the OnRefreshListener set in
            // onViewCreated, which reloads page 1.
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()

        }
        if (requireView().findViewById<NestedScrollView>(R.id.n_scrollview) != null) {
            requireView().findViewById<NestedScrollView>(R.id.n_scrollview).smoothScrollToTop()
        }
    }

    override fun initViewModel() {
        mShortVideoViewModel = getAppViewModelProvider().get(ShortVideoViewModel::class.java)
    }

    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(R.layout.fragment_video_short, 3, mShortVideoViewModel)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Recording the time here means the first onResume measures only the time since creation.
        // It therefore does not start a second load unless that gap already exceeds
        // autoFreshTime().
        MMKVUtil.getInstance().putLong("refresh_time_video", System.currentTimeMillis())
        requireView().findViewById<RecyclerView>(R.id.recyclerView_left).layoutManager = LinearLayoutManager(mContext)
        requireView().findViewById<RecyclerView>(R.id.recyclerView_right).layoutManager = LinearLayoutManager(mContext)
        requireView().findViewById<RecyclerView>(R.id.recyclerView_left).adapter = mAdapterLeft
        requireView().findViewById<RecyclerView>(R.id.recyclerView_right).adapter = mAdapterRight


        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setRefreshHeader(MaterialHeader(mContext))
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setRefreshFooter(MyClassicsFooter(mContext))
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(it: RefreshLayout) {
                    // A pull-down always restarts from page 1, and fetchList(true) replaces both
                    // columns rather than appending.
                    mCurrentPage = 1
                    fetchList(true)

                }
            })
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnLoadMoreListener(object : OnLoadMoreListener {
                override fun onLoadMore(it: RefreshLayout) {
                    // The page is advanced before the request; fetchList undoes this when the
                    // response is null.
                    mCurrentPage++
                    fetchList(false)
                }
            })

        // Loads page 1 once without going through the refresh animation.
        initData()
    }


    inner class ClickProxy {
        fun back() {

        }

    }

    private fun initData() {

        mCurrentPage = 1
        fetchList(true)
    }

    private fun fetchList(isPullDown: Boolean) {

        mShortVideoViewModel?.run {
            getVideoList(mCurrentPage, mPageSize)?.observe(viewLifecycleOwner, {
                // Both spinners are stopped on every emission, whichever action started the
                // request, so neither stays visible after a null result.
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()

                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                // Rolls back a failed load-more so the next attempt asks for the same page: if
                // page 3 returns null, mCurrentPage goes back to 2 and the next load-more requests
                // 3 again.
                if (it == null && !isPullDown && mCurrentPage > 1) mCurrentPage--

                it?.let { data ->
                        CRLog.i(TAG, "$TAG :fetchList")
                        val list: List<ShortVideoEntity>  = data.records

                        // An empty page turns load-more off, so the footer stops asking for
                        // further pages until a non-empty page turns it back on.
                        if (list.isNotEmpty()) {
                            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
                        } else {
                            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
                        }
                        // 偶数位放左列，奇数位放右列
                        val leftList = list.filterIndexed { index, _ ->
                            index % 2 == 0
                        }
                        // The split is done per page: a page of 5 records puts indexes 0, 2 and 4
                        // on the left and 1 and 3 on the right.
                        val rightList = list.filterIndexed { index, _ ->
                            index % 2 != 0
                        }
                        // A refresh replaces both columns and a load-more appends, so the two
                        // adapters stay in step page by page.
                        if (isPullDown) {
                            mAdapterLeft.setList(leftList)
                            mAdapterRight.setList(rightList)
                        } else {
                            mAdapterLeft.addData(leftList)
                            mAdapterRight.addData(rightList)
                        }
                    }
            })
        }
    }

    override fun onResume() {
        super.onResume()
        //距上次刷新超过自动刷新间隔时刷新界面
        val lastRefreshTime = MMKVUtil.getInstance().getLong("refresh_time_video", 0L)
        // A missing timestamp reads as 0L, which makes the gap large enough to refresh.
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastRefreshTime > autoFreshTime()) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
            //NestedScrollView滚动到顶部
            requireView().findViewById<NestedScrollView>(R.id.n_scrollview).fullScroll(ScrollView.FOCUS_UP)
            // The new time is stored only when a refresh is triggered, so the interval counts from
            // the last refresh and not from the last resume.
            MMKVUtil.getInstance().putLong("refresh_time_video", System.currentTimeMillis())
        }
    }
}
