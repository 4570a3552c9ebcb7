/*
 * Feeds a `ViewPager2` banner strip that can advance itself on a timer. `setInfiniteLoop` builds
 * one `Runnable` that steps the pager forward, plus a page-change callback and a lifecycle
 * observer. These repost the runnable after each page selection and on resume, and cancel it on
 * pause. `isOpenLoop`, `intervalDuration`, `runnable` and the main-thread handler are shared by
 * all of them, and `onBindViewHolder` maps pager positions back onto `mList`.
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

/**
 * The banner pager looks endless. The item count is Integer.MAX_VALUE when mList has banners, and each position wraps
 * onto mList by modulo.
 */
class BannerAdapter(
    private val mContext: Context,
    private val mList: List<BannerEntity>?,
    private val mLifecycleOwner: LifecycleOwner,
    private val mViewPager2: ViewPager2,
    private var mViewPager2Parent: NestedScrollableHost? = null
) : RecyclerView.Adapter<BannerAdapter.ViewHolder>() {
    /**
     * Every post of this task is preceded by `removeCallbacks`, so at most one step is queued.
     * `setInfiniteLoop` never posts it itself; the first step waits for a page selection or a
     * lifecycle resume.
     */
    private var runnable: Runnable? = null
    private var isOpenLoop = false//是否开启无限轮播模式
    /**
     * Bound to the main looper, so the runnable changes `currentItem` on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * This 5000 ms default is replaced only when `setInfiniteLoop` actually switches modes.
     */
    private var intervalDuration = 5000L//轮播间隔时长
    private val TEST_URL = "https://lmg.jj20.com/up/allimg/4k/s/02/210924233115O14-0-lp.jpg"

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val img: RoundImageView

        init {
            img = itemView.findViewById(com.brarator.asp.R.id.image)
        }

        /**
         * Loads `imageUrl` with Glide and makes a click hand the item to
         * `QZItemClickHelper.toJsWebPage`. With a null context, the image is not loaded and the
         * click does nothing.
         */
        fun bindData(mContext: Context?, itemData: BannerEntity?) {
            if (mContext != null) {
                Glide.with(mContext).load(itemData?.imageUrl).into(img)
            }
            itemView.setOnClickListener {
                mContext?.let { it1 -> QZItemClickHelper.toJsWebPage(it1, itemData) }
            }
        }


    }

    /**
     * 设置是否开启无限轮播模式
     *
     * @param isLoop 是否开启
     * @param intervalDuration 间隔毫秒值
     */
    fun setInfiniteLoop(isLoop: Boolean, intervalDuration: Long) {
        // Nothing changes unless `isLoop` differs from the current mode. For example,
        // `setInfiniteLoop(true, 3000)` after `setInfiniteLoop(true, 5000)` keeps the 5000 ms
        // interval.
        synchronized(this) {
            if (isOpenLoop != isLoop) {
                isOpenLoop = isLoop
                this.intervalDuration = intervalDuration
                mViewPager2.offscreenPageLimit = 1
                // Cancels any pending step before the runnable is replaced or looping is turned
                // off.
                runnable?.let {
                    handler.removeCallbacks(it)
                }
                // Each switch into looping adds another page callback and lifecycle observer. All
                // of them act only while `isOpenLoop` is true, and all remove and repost the same
                // current runnable, so only one step stays queued.
                if (isLoop) {
                    runnable = Runnable {
                        val lifecycle = mLifecycleOwner.lifecycle
                        // Below RESUMED the task ends without rescheduling, and the `onResume`
                        // observer restarts it.
                        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                            val cur = mViewPager2.currentItem
                            var curItem = cur + 1
                            // The last position is `Integer.MAX_VALUE - 1`, so stepping from there
                            // gives `MAX_VALUE`, which is out of range and wraps to 0.
                            if (curItem == Integer.MAX_VALUE) curItem = 0
                            if (null != mViewPager2Parent) {
                                // Inside a `NestedScrollableHost`, the step is skipped while
                                // `isChildViewPager2HandlerEvent` is true and retried after one
                                // interval. Otherwise, changing `currentItem` fires
                                // `onPageSelected`, which reposts the task.
                                if (!mViewPager2Parent?.isChildViewPager2HandlerEvent!!) mViewPager2.currentItem = curItem
                                else {
                                    runnable?.let {
                                        handler.removeCallbacks(it)
                                        handler.postDelayed(it, intervalDuration)
                                    }
                                }
                            } else {
                                // Without a host, the task reposts itself here as well as through
                                // `onPageSelected`; the `removeCallbacks` before each post keeps a
                                // single copy queued.
                                mViewPager2.currentItem = curItem
                                runnable?.let {
                                    handler.removeCallbacks(it)
                                    handler.postDelayed(it, intervalDuration)
                                }
                            }
                        }
                    }
                    // Restarts the countdown on every selection, manual swipes included, so the
                    // next automatic step comes a full interval after the last page change.
                    mViewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                        override fun onPageSelected(position: Int) {
                            super.onPageSelected(position)
                            if (isOpenLoop) runnable?.let {
                                handler.removeCallbacks(it)
                                handler.postDelayed(it, intervalDuration)
                            }
                        }
                    })
                    mLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
                        // Pausing cancels the queued step, so the pager does not advance while the
                        // owner is in the background.
                        override fun onPause(owner: LifecycleOwner) {
                            super.onPause(owner)
                            if (isOpenLoop) runnable?.let {
                                handler.removeCallbacks(it)
                            }
                        }

                        override fun onResume(owner: LifecycleOwner) {
                            super.onResume(owner)
                            if (isOpenLoop) {
                                runnable?.let {
                                    handler.removeCallbacks(it)
                                    handler.postDelayed(it, intervalDuration)
                                }
                            }
                        }
                    })
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater: LayoutInflater = LayoutInflater.from(parent.context)
        val view: View = inflater.inflate(R.layout.item_banner_img, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Maps the large position range onto the list: with 3 banners, position 7 binds
        // `mList[1]`.
        holder.bindData(mContext, mList?.get(position % mList.size))
    }

    override fun getItemCount(): Int {
        // Returning 0 for a null or empty list keeps the pager empty, and `onBindViewHolder` is
        // then never called, so it never computes a modulo by zero.
        return if (mList.isNullOrEmpty()) 0 else Integer.MAX_VALUE
    }
}
