/*
 * Feeds a ViewPager2 with banner images that seem to repeat without end, by reporting a huge item
 * count and mapping each position back into the list. Auto-paging is a single Runnable on the
 * main-thread Handler; the page-change callback and the lifecycle observer both cancel and re-post
 * that same Runnable, so at most one page turn is pending. Paging starts only after
 * setInfiniteLoop(true, ...) installs these pieces, and stops when the owner pauses.
 */
package com.brarator.asp.cherry.flag.ui.adapter

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.brarator.asp.cherry.base.ui.widget.NestedScrollableHost
import com.brarator.asp.cherry.base.ui.widget.RoundImageView
import com.brarator.asp.cherry.flag.R
import com.brarator.asp.cherry.flag.bean.BannerEntity
import com.brarator.asp.cherry.flag.util.QZItemClickHelper

class BannerMeetingAdapter(
    private val mContext: Context,
    private val mList: List<BannerEntity>?,
    private val mLifecycleOwner: LifecycleOwner,
    private val mViewPager2: ViewPager2,
    private var mViewPager2Parent: NestedScrollableHost? = null,
) : RecyclerView.Adapter<BannerMeetingAdapter.ViewHolder>() {

    private val TEST_URL =
        "https://lmg.jj20.com/up/allimg/4k/s/02/210924233115O14-0-lp.jpg"

    private var runnable: Runnable? = null
    private var isOpenLoop = false //是否開啟自動輪播，預設是 false
    private val handler = Handler(Looper.getMainLooper())
    private var intervalDuration: Long = 5000 //輪播間隔的時間，單位是毫秒
    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null
    private var lifecycleObserver: DefaultLifecycleObserver? = null


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_banner_metting_img, parent, false)
        return ViewHolder(view)
    }

    /**
     * The position wraps onto the list: with 3 banners, position 7 binds index 7 % 3 = 1. A null
     * or empty list binds null instead of dividing by zero.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) =
        holder.bindData(mContext, mList?.takeIf { it.isNotEmpty() }?.let { it[position % it.size] })

    /**
     * The near-endless count lets the user keep swiping forward while only mList.size distinct
     * banners exist.
     */
    override fun getItemCount(): Int =  Int.MAX_VALUE

    /**
     * Acts only when the loop state really changes, so a repeat call with the same flag ignores a
     * new interval. Old runnable, callback and observer are detached before new ones are made,
     * which keeps a second timer from running.
     */
    fun setInfiniteLoop(isLoop: Boolean, intervalDuration: Long) {
        synchronized(this) {
            if (isOpenLoop != isLoop) {
                isOpenLoop = isLoop
                this.intervalDuration = intervalDuration

                mViewPager2.offscreenPageLimit = 1

                runnable?.let { handler.removeCallbacks(it) }
                pageChangeCallback?.let { mViewPager2.unregisterOnPageChangeCallback(it) }
                lifecycleObserver?.let { mLifecycleOwner.lifecycle.removeObserver(it) }

                // Turning the loop off returns here, after the teardown above, with nothing
                // re-registered.
                if (isLoop)
                    runnable = Runnable {
                        // Only page while the owner is resumed
                        if (!mLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return@Runnable
                        var nextIndex = mViewPager2.currentItem + 1
                        // Wraps to the first position so setCurrentItem never gets an index equal
                        // to the item count.
                        if (nextIndex == Int.MAX_VALUE) {
                            nextIndex = 0
                        }
                        // 外層容器正在處理觸控事件時不翻頁，延後再試
                        mViewPager2Parent?.let {
                            // Page turns go through setCurrentItem, whose onPageSelected callback
                            // re-posts the runnable. While the host is busy, no page turns and the
                            // runnable re-posts itself so paging resumes later.
                            if (!it.isChildViewPager2HandlerEvent) mViewPager2.setCurrentItem(
                                nextIndex,
                            )
                            else runnable?.also { runnable ->
                                handler.removeCallbacks(runnable)
                                handler.postDelayed(
                                    runnable,
                                    intervalDuration
                                )
                            }
                        } ?: runnable?.also { runnable ->
                            mViewPager2.setCurrentItem(nextIndex)
                            // Without a host the runnable re-posts itself; removeCallbacks first
                            // keeps this and onPageSelected from queuing two turns.
                            handler.removeCallbacks(runnable)
                            handler.postDelayed(
                                runnable,
                                intervalDuration
                            )
                        }
                    }
                else return

                // Any page selection, manual swipe included, restarts the countdown so each page
                // gets a full interval.
                pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
                    override fun onPageSelected(position: Int) {
                        super.onPageSelected(position)
                        runnable?.also {
                            handler.removeCallbacks(it)
                            handler.postDelayed(it, intervalDuration)
                        }
                    }
                }.also { mViewPager2.registerOnPageChangeCallback(it) }

                // addObserver replays events up to the owner's current state, so a resumed owner
                // gets onResume at once and the first turn is posted then.
                lifecycleObserver = object : DefaultLifecycleObserver {
                    override fun onResume(owner: LifecycleOwner) {
                        super.onResume(owner)
                        if (isOpenLoop) {
                            runnable?.also {
                                handler.removeCallbacks(it)
                                handler.postDelayed(it, intervalDuration)
                            }
                        }
                    }

                    // Pausing drops the pending turn; onResume posts it again.
                    override fun onPause(owner: LifecycleOwner) {
                        super.onPause(owner)
                        if (isOpenLoop) {
                            runnable?.also { handler.removeCallbacks(it) }
                        }
                    }
                }.also { mLifecycleOwner.lifecycle.addObserver(it) }
            }
        }
    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val img: RoundImageView = itemView.findViewById(com.brarator.asp.R.id.image)
        fun bindData(mContext: Context?, itemData: BannerEntity?) {
            // A null itemData passes a null URL to Glide.
            mContext?.let { Glide.with(it).load(itemData?.imageUrl).into(img) }

            // The click passes the bound item, possibly null, to QZItemClickHelper.
            itemView.setOnClickListener {
                mContext?.let {
                    QZItemClickHelper.toJsWebPage(it, itemData)
                }
            }
        }
    }
}
