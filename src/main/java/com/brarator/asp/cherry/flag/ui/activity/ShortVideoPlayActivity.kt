/*
 * Shows a vertically swiped list of short videos for the id passed in the "id" extra, loaded page
 * by page. `start()` launches the screen. `onCreate` reads the id, puts a `ShortVideoPlayAdapter`
 * into the `ViewPager2` and calls `fetchList(true)` for page 1. Reaching the last loaded item
 * raises `mCurrentPage` and appends the next page, while pull-to-refresh resets to page 1 and
 * replaces the data. Both paths share `mCurrentPage` and `mPageSize`, which are sent to the view
 * model on every request.
 */
package com.brarator.asp.cherry.flag.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2

import com.brarator.asp.cherry.api.outer.CRLog
import com.brarator.asp.cherry.base.domain.request.ResponseArray
import com.brarator.asp.cherry.base.ui.page.BaseActivity
import com.brarator.asp.cherry.base.ui.page.DataBindingConfig
import com.brarator.asp.cherry.flag.BR
import com.brarator.asp.cherry.flag.R
import com.brarator.asp.cherry.flag.bean.ShortVideoEntity
import com.brarator.asp.cherry.flag.state.ShortVideoViewModel
import com.brarator.asp.cherry.flag.ui.adapter.ShortVideoPlayAdapter

/**
 * desc:
 * 短视频播放
 */
class ShortVideoPlayActivity : BaseActivity() {

    companion object {
        const val TEST_URL1 =
            "https://vd4.bdstatic.com/mda-pdhb52ikamv3bdb7/sc/cae_h264/1681819063478400576/mda-pdhb52ikamv3bdb7.mp4"
        const val TEST_URL = "http://clips.vorwaerts-gmbh.de/big_buck_bunny.mp4"

        /**
         * Puts the id into the "id" extra, which `onCreate` reads back into `id_2`; while that
         * value is empty, `fetchList` returns without requesting anything.
         */
        @JvmStatic
        fun start(context: Context, id: String) {
            val intent = Intent(context, ShortVideoPlayActivity::class.java)
            intent.putExtra("id", id)
            context.startActivity(intent)
        }
    }

    private val TAG: String = ShortVideoPlayActivity::class.java.canonicalName
    private var mShortVideoViewModel: ShortVideoViewModel? = null
    private var adapter: ShortVideoPlayAdapter? = null
    private val handler = Handler()
    /**
     * This 1-based page number goes with every request: it rises by one before each append and is
     * set back to 1 on refresh.
     */
    private var mCurrentPage: Int = 1
    private var mPageSize: Int = 10
    /**
     * Holds the id for every request, so it must be set before the first `fetchList` call at the
     * end of `onCreate`.
     */
    private var id_2: String = ""

    override fun initViewModel() {
        mShortVideoViewModel = getAppViewModelProvider().get(ShortVideoViewModel::class.java)
    }

    override fun getDataBindingConfig(): DataBindingConfig {
        // Binds the layout to the shared view model and exposes a `ClickProxy` as the click
        // variable, so layout bindings can call `back()`.
        return DataBindingConfig(R.layout.activity_short_video_detail, 3, mShortVideoViewModel)
            .addBindingParam(BR.click, ClickProxy())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //初始化View
        id_2 = intent.getStringExtra("id").toString()
        // Created before any data arrives; `fetchList` later fills it through `setData` or
        // `addDataToLastIndex`.
        adapter = ShortVideoPlayAdapter(this)
        //设置ViewPager2滑动方向
        findViewById<ViewPager2>(R.id.viewPager).orientation =
            ViewPager2.ORIENTATION_VERTICAL
        //设置viewPager2Adapter
        findViewById<ViewPager2>(R.id.viewPager).adapter = adapter
        //关闭内部RecyclerView的过度滚动效果
        if (findViewById<ViewPager2>(R.id.viewPager).getChildAt(0) is RecyclerView) {
            val recyclerView = findViewById<ViewPager2>(R.id.viewPager).getChildAt(0)
            recyclerView.overScrollMode = RecyclerView.OVER_SCROLL_NEVER
        }
        //设置屏幕预留页数（相邻几屏的预留，提升体验）
        findViewById<ViewPager2>(R.id.viewPager).offscreenPageLimit = 3
        findViewById<ViewPager2>(R.id.viewPager).registerOnPageChangeCallback(
            object : ViewPager2.OnPageChangeCallback() {
                // Despite its name, this holds the position from the previous `onPageScrolled`
                // call, not from `onPageSelected`.
                var lastPageSelectedPosition = -1
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    CRLog.i(TAG, "onPageSelected:$position")
                }

                override fun onPageScrollStateChanged(state: Int) {
                    super.onPageScrollStateChanged(state)
                    CRLog.i(TAG, "onPageScrollStateChanged:$state")
                }

                override
                fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    super.onPageScrolled(position, positionOffset, positionOffsetPixels)

                    CRLog.i(
                        TAG,
                        "onPageScrolled---position:" + position + ",positionOffset:" + positionOffset + ",positionOffsetPixels:" + positionOffsetPixels
                    )
                    //第一次滑动时,跳过检测是否加载下一页
                    if (!(lastPageSelectedPosition == -1 && position == 0)) {
                        // Reaching the last loaded item bumps the page and appends the next batch.
                        // The first callback at position 0 is skipped, so the initial layout does
                        // not request page 2.
                        // Only the callback that first arrives at that item loads the next page.
                        if (null != adapter && position == adapter!!.itemCount - 1
                            && position != lastPageSelectedPosition
                        ) {
                            //请求下一页的数据
                            mCurrentPage++
                            fetchList(false)
                        }
                    }
                    // Recorded after the check, so the next callback compares against it. For
                    // example, with 10 items the first callback at position 9 requests page 2, and
                    // later callbacks still at 9 request nothing; after the append, the last index
                    // becomes 19.
                    lastPageSelectedPosition = position
                }
            })
        // Pull-to-refresh restarts paging at page 1 and asks `fetchList` to replace the adapter
        // data rather than append to it.
        findViewById<SwipeRefreshLayout>(R.id.refreshView)?.setOnRefreshListener {
            mCurrentPage = 1
            fetchList(true)
        }
        // First load: page 1 in replace mode.
        fetchList(true)
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Requests page `mCurrentPage` of size `mPageSize` for `id_2` and observes the returned value
     * for this activity's lifecycle. `isPull` chooses replace (true) or append (false), and each
     * call registers its own observer on what `getVideoDetailList` returns.
     */
    private fun fetchList(isPull: Boolean) {
        if (TextUtils.isEmpty(id_2)) {
            return
        }
        mShortVideoViewModel?.getVideoDetailList(mCurrentPage, mPageSize, id_2)
            ?.observe(this, object : Observer<ResponseArray<ShortVideoEntity>?> {
                override fun onChanged(t: ResponseArray<ShortVideoEntity>?) {
                    // The refresh spinner is cleared on every emission, even a null one, so a null
                    // result still ends the pull gesture.
                    findViewById<SwipeRefreshLayout>(R.id.refreshView).isRefreshing = false
                    if (t != null) {
                        if (isPull) {
                            // `setData` replaces the list for a refresh, while
                            // `addDataToLastIndex` appends `records` for the load-more path.
                            adapter?.setData(t.records)
                        } else {
                            adapter?.addDataToLastIndex(t.records)
                        }
                    }
                }
            })
    }

    /**
     * Handed to the layout as `BR.click`; `back()` closes the screen.
     */
    public inner class ClickProxy {
        fun back() {
            finish()
        }
    }

}
