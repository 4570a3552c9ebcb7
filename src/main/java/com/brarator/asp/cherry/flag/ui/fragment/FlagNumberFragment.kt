/*
 * Shows two lists from the shared NumberCommendViewModel: a horizontal strip of flag accounts that
 * ends in one extra entry, and a paged vertical feed of detail items below it. Pull-to-refresh and
 * the "flag_refresh_flaghome" event reset paging to page 1 and reload both lists, while load-more
 * only fetches the next feed page. Follow toggles from either list update the matching entries in
 * both adapters and post "flag_refresh_video". A timestamp kept in MMKV under "refresh_time_flag"
 * triggers an automatic refresh on resume once enough time has passed.
 */
package com.brarator.asp.cherry.flag.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import com.brarator.asp.cherry.base.ui.page.BaseFragment
import com.brarator.asp.cherry.base.ui.page.DataBindingConfig
import com.brarator.asp.cherry.base.util.MMKVUtil
import com.brarator.asp.cherry.base.util.QZAppOpenUtils
import com.brarator.asp.cherry.base.util.isEmptyOrNull
import com.brarator.asp.cherry.flag.R
import com.brarator.asp.cherry.flag.bean.FlagAmountDetailEntity
import com.brarator.asp.cherry.flag.bean.FlagNumberEntity
import com.brarator.asp.cherry.flag.state.NumberCommendViewModel
import com.brarator.asp.cherry.flag.ui.activity.ShortVideoPlayActivity
import com.brarator.asp.cherry.flag.ui.adapter.FlagAmountDetailAdapter
import com.brarator.asp.cherry.flag.ui.adapter.FlagAmountRadusAdapter
import com.brarator.asp.cherry.flag.util.smoothScrollToTop
import com.brarator.asp.cherry.flag.widget.MyClassicsFooter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.header.MaterialHeader

/**
 * 文件描述：旗帜号
 *
 */
class FlagNumberFragment : BaseFragment() {

    /**
     * Set in initViewModel from the app-scoped provider, so it is shared with other users of that
     * provider; all data calls go through it with a null-safe call.
     */
    var mNumberCommendViewModel: NumberCommendViewModel? = null
    private val TAG = FlagNumberFragment::class.java.canonicalName

    /**
     * Each of these getters looks the view up again on every access and uses requireView(), so it
     * throws if used before onViewCreated or after the view is destroyed.
     */
    private val refreshLayout get() = requireView().findViewById<com.scwang.smart.refresh.layout.SmartRefreshLayout>(R.id.refreshLayout)
    private val nestedScrollView get() = requireView().findViewById<androidx.core.widget.NestedScrollView>(R.id.nestedScrollView)
    private val horizontal_recyclerview get() = requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.horizontal_recyclerview)
    private val recyclerview get() = requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerview)
    private val rl_empty get() = requireView().findViewById<View>(R.id.rl_empty)
    /**
     * Starts a refresh only if one is not already running, which avoids restarting an in-progress
     * load, then scrolls the page back to the top.
     */
    override fun refresh() {
        if (this.refreshLayout !=null) {
            if (!this.refreshLayout.isRefreshing) this.refreshLayout.autoRefresh()
        }
        if (nestedScrollView !=null) this.nestedScrollView.smoothScrollToTop()
    }
    val mFlagAmountAdapter = FlagAmountRadusAdapter()
    val mAdapter = FlagAmountDetailAdapter()
    /**
     * One page counter is used by both loaders; every path that reloads the strip sets it to 1
     * first, so the strip always asks for page 1.
     */
    private var mCurrentPage = 1
    private var mPageSize = 10


    override fun initViewModel() {
        val vmProvider = getAppViewModelProvider()
        mNumberCommendViewModel = vmProvider.get(NumberCommendViewModel::class.java)

    }

    override fun getDataBindingConfig(): DataBindingConfig {
        // 3 is the generated binding variable id for the view model
        return DataBindingConfig(R.layout.fragment_video_flag, 3, mNumberCommendViewModel)
    }

    @SuppressLint("FragmentLiveDataObserve")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Records the first load time so that onResume measures the auto-refresh interval from
        // here.
        MMKVUtil.getInstance().putLong("refresh_time_flag", System.currentTimeMillis())
        horizontal_recyclerview.layoutManager = LinearLayoutManager(mContext).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        (horizontal_recyclerview.itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(
            false
        )
        horizontal_recyclerview.adapter = mFlagAmountAdapter.apply {
            setMarginStart(10)
            addChildClickViewIds(
                R.id.btn,
                R.id.sl_contain,
                R.id.ll_foot_contain
            )
            // Clicks on the strip: the follow button, the account body and the trailing footer
            // entry.
            setOnItemChildClickListener { adapter, view, position ->
                val data = (adapter.getItem(position) as? FlagNumberEntity) ?: return@setOnItemChildClickListener
                // Toggle target: "0" becomes "1", and any other value becomes "0". For example,
                // isFollow "1" sends "0", which means unfollow.
                val follow =
                    if ("0" != data.isFollow) "0" else "1"
                when (view.id) {
                    R.id.btn -> {
                        // A missing id is sent as an empty string, and "0" is passed as the type
                        // for strip entries.
                        mNumberCommendViewModel?.toFollow(data.id?:"", "0", follow)
                            ?.observe(
                                viewLifecycleOwner
                            ) {
                                // The state and both lists change only when the call reports
                                // success, so a failed toggle leaves the shown follow state as it
                                // was.
                                if (it as Boolean) {
                                    data.isFollow = follow
                                    LiveEventBus.get<Boolean>("flag_refresh_video").post(true)
                                    mFlagAmountAdapter.notifyItemChanged(position)
                                    val adapter = mAdapter
                                    // The same account can appear in several feed items, matched
                                    // by qizhiId, so each match is updated to keep the two lists
                                    // in step.
                                    adapter.data.forEachIndexed { index, flagAmountDetailEntity ->
                                        if (data.id == flagAmountDetailEntity.qizhiId) {
                                            flagAmountDetailEntity.isFollow = follow
                                            adapter.notifyItemChanged(index)
                                        }
                                    }
                                }
                            }
                    }
                    R.id.sl_contain ->{
                        // An empty or null id stops the click before any URL is built.
                        data.id.let {
                            if (it.isEmptyOrNull()) return@setOnItemChildClickListener
                            val url = QZAppOpenUtils.getVideoAccountHome(it?:"")
                            QZAppOpenUtils.openUrl(mContext,url)
                        }
                    }
                    // The footer entry opens the full flag list URL instead of one account.
                    R.id.ll_foot_contain -> {
                        val url = QZAppOpenUtils.flagListUrl
                        QZAppOpenUtils.openUrl(mContext,url)
                    }
                }
            }
        }
        recyclerview.layoutManager = LinearLayoutManager(mContext)
        (recyclerview.itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(
            false
        )
        recyclerview.adapter = mAdapter.apply {
            addChildClickViewIds(R.id.tv_focus, R.id.cl_contain, R.id.iv_icon)
            // Clicks in the feed: the follow text, the item body and the avatar icon.
            setOnItemChildClickListener { adapter, view, position ->
                val data = (adapter.getItem(position) as? FlagAmountDetailEntity) ?: return@setOnItemChildClickListener
                val follow =
                    if ("0" != data.isFollow) "0" else "1"
                val isLike=data.isUserLike
                when (view.id) {
                    R.id.tv_focus -> {
                        // Unlike the strip, this passes the item's own type and its qizhiId as the
                        // account id.
                        mNumberCommendViewModel?.toFollow(data.qizhiId, data.type, follow)
                            ?.observe(
                                viewLifecycleOwner
                            ) {
                                if (it as Boolean) {
                                    LiveEventBus.get<Boolean>("flag_refresh_video").post(true)
                                    // Updates every feed entry for the same account, not just the
                                    // clicked position, and then the strip entry whose id equals
                                    // qizhiId.
                                    mAdapter.data.forEachIndexed { index, flagAmountDetailEntity ->
                                        if (data.qizhiId == flagAmountDetailEntity.qizhiId) {
                                            flagAmountDetailEntity.isFollow = follow
                                            mAdapter.notifyItemChanged(index)
                                        }
                                    }
                                    mFlagAmountAdapter.data.forEachIndexed { index, flagAmountDetailEntity ->
                                        if (data.qizhiId == flagAmountDetailEntity.id) {
                                            flagAmountDetailEntity.isFollow = follow
                                            mFlagAmountAdapter.notifyItemChanged(index)
                                        }
                                    }

                                }
                            }
                    }
                    R.id.iv_icon -> {
                        // Without an account id there is no home page to open.
                        if (data.qizhiId.isEmptyOrNull()) return@setOnItemChildClickListener
                        val url = QZAppOpenUtils.getVideoAccountHome(data.qizhiId)
                        QZAppOpenUtils.openUrl(mContext,url)
                    }
                    R.id.cl_contain ->{
                        // Opens the player with the feed item's own id, not the account id.
                        ShortVideoPlayActivity.start(mContext,data.id)
                    }
                }
            }
        }
        refreshLayout.setRefreshHeader(MaterialHeader(mContext))
        refreshLayout.setRefreshFooter(MyClassicsFooter(mContext))
        //下拉刷新
        refreshLayout.setOnRefreshListener {
            mCurrentPage = 1
            getTopData()
            getBottomData(true)
        }
        //上拉加载更多
        refreshLayout.setOnLoadMoreListener {
            // The page is advanced before the request, and getBottomData steps it back if the
            // result is null.
            mCurrentPage++
            getBottomData(false)
        }
        // An external trigger for the same full reload that pull-down does.
        LiveEventBus.get<Any>("flag_refresh_flaghome").observe(viewLifecycleOwner) {
            mCurrentPage = 1
            getTopData()
            getBottomData(true)
        }

        initData()


    }

    private fun initData() {
        mCurrentPage = 1
        getTopData()
        getBottomData(true)
    }


    private fun getTopData() {
        // Each record is marked as item type 0, and a FlagNumberEntity(1) is appended after them,
        // so the strip always ends with that extra entry whenever a result arrives; a null result
        // leaves the strip unchanged.
        mNumberCommendViewModel?.getNumberCommendList(mCurrentPage, mPageSize)?.observe(
            viewLifecycleOwner
        ) {
            if (it != null) {
                it.records.forEach {
                    it.itemType = 0
                }
                val newData = arrayListOf<FlagNumberEntity>()
                newData.addAll(it.records)
                newData.add(FlagNumberEntity(1))
                mFlagAmountAdapter.setList(newData)
            }
        }
    }

    private fun getBottomData(isPullDown: Boolean) {
        // Both refresh and load-more indicators are finished on every result, because the same
        // loader serves both gestures.
        mNumberCommendViewModel?.getList(mCurrentPage, mPageSize)?.observe(viewLifecycleOwner) {
            refreshLayout.finishRefresh()
            refreshLayout.finishLoadMore()
            if (it == null) {
                // A failed load-more undoes the increment, so the next attempt asks for the same
                // page again. For example, page 3 fails, the counter returns to 2, and the next
                // load-more asks for 3 again.
                if (!isPullDown && mCurrentPage > 1) mCurrentPage--
                if (mAdapter.data.isEmpty()) {
                    rl_empty.visibility = View.VISIBLE
                }
                return@observe
            }
            val newData = arrayListOf<FlagAmountDetailEntity>()
            // An empty page turns load-more off; any non-empty page turns it back on, even if it
            // was the last page.
            if(it.records.isNotEmpty()){
                refreshLayout.setEnableLoadMore(true)
            }else{
                refreshLayout.setEnableLoadMore(false)
            }
            it.records.forEach {
                // Type "1" items use their imageMode as the view type, and every other type uses
                // view type 3.
                if("1" == it.type){
                    it.itemType = it.imageMode
                }else{
                    it.itemType = 3
                }
                newData.add(it)
            }
            // Pull-down replaces the list, and load-more appends, so page order follows the order
            // of requests.
            if (isPullDown) {
                mAdapter.setList(newData)
            } else {
                mAdapter.addData(newData)
            }
            if (mAdapter.data.isEmpty()) {
                rl_empty.visibility = View.VISIBLE
            }else{
                rl_empty.visibility = View.GONE
            }
        }
    }

    inner class ClickProxy {
        fun back() {
        }
    }

    override fun onResume() {
        super.onResume()
        // A missing timestamp reads as 0, which makes the elapsed time large enough to refresh at
        // once.
        val refreshTime = MMKVUtil.getInstance().getLong("refresh_time_flag", 0)
        if (System.currentTimeMillis() - refreshTime > BaseFragment.autoFreshTime()) {
            refreshLayout.autoRefresh()
            // The stamp is renewed only when a refresh fires, so the interval is counted from the
            // last automatic or first load, not from manual pulls.
            nestedScrollView.fullScroll(View.FOCUS_UP)
            MMKVUtil.getInstance().putLong("refresh_time_flag", System.currentTimeMillis())
        }
    }

}
