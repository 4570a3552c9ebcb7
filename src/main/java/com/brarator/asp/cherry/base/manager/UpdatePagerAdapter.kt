/*
 * Feeds a ViewPager2 with UpdatePagerBean pages and can advance it on a timer. Positions map onto
 * the list by modulo, so a huge item count looks endless. When looping is on, one Runnable is
 * shared by three parts. A page-change callback reposts it after each selection, and a lifecycle
 * observer cancels it on pause and reposts it on resume. The Runnable itself only moves to the
 * next page, so each step waits the interval after the previous page change. All posting goes
 * through one main-looper Handler.
 */
package com.brarator.asp.cherry.base.manager

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.brarator.asp.cherry.base.R

/**
 * des 轮播
 */
class UpdatePagerAdapter(
    private val list: List<UpdatePagerBean>, private val viewPager2: ViewPager2,
    private val lifecycleOwner: LifecycleOwner
) : RecyclerView.Adapter<UpdatePagerAdapter.AdViewHolder>() {

    /**
     * Set only by setInfiniteLoop. The registered callbacks read it at run time, so switching
     * looping off stops them reposting.
     */
    private var isOpenLoop = false
    /**
     * The single auto-advance task, kept so it can be removed before it is replaced or reposted.
     */
    private var runnable: Runnable? = null
    private var intervalDuration: Long = 5000
    /**
     * Main-looper Handler, so the task runs on the UI thread where the ViewPager2 is changed.
     */
    private val handler = Handler(Looper.getMainLooper())


    var onItemClick: (UpdatePagerBean)->Unit = {}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.update_item_image, parent, false)
        view.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        return AdViewHolder(view)
    }

    override fun onBindViewHolder(holder: AdViewHolder, position: Int) {
        // Modulo maps the virtual position back to a real item; for example, position 7 with 3
        // items shows item 1. An empty list never reaches here because getItemCount returns 0.
        holder.bindData(list[position % list.size])
    }

    // A practically endless count lets the pager loop; a single item does not scroll
    override fun getItemCount(): Int {
        return if (list.size > 1) Int.MAX_VALUE else list.size
    }

    inner class AdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindData(itemData: UpdatePagerBean) {
            val image: ImageView = itemView.findViewById(R.id.image)
            val title: TextView = itemView.findViewById(R.id.tv_title)
            title.text=itemData.fileDescribe
        }
    }

    fun setInfiniteLoop(isLoop: Boolean, interval: Long) {
        synchronized(this) {
            // Only a change of the on/off state does anything. A second call with the same flag
            // but a new interval keeps the interval captured when looping was enabled.
            if (isOpenLoop != isLoop) {
                isOpenLoop = isLoop
                intervalDuration = interval

                viewPager2.offscreenPageLimit = 1

                // Cancels any pending tick before the task is swapped or dropped.
                runnable?.let { handler.removeCallbacks(it) }

                if (isLoop) {
                    runnable = object : Runnable {
                        override fun run() {
                            val currentState = lifecycleOwner.lifecycle.currentState
                            // A tick while not resumed changes no page, so nothing reposts, and
                            // the loop stays idle until onResume posts again.
                            if (currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                                val nextItem = viewPager2.currentItem + 1
                                // Selecting the next page fires onPageSelected, which posts this
                                // task again; that chain is what keeps the loop running.
                                viewPager2.setCurrentItem(if (nextItem == Int.MAX_VALUE) 0 else nextItem)
                            }
                        }
                    }

                    // A new callback is registered on every enable, and each one checks
                    // isOpenLoop. Reposting here restarts the countdown after any page change,
                    // including manual swipes.
                    viewPager2.registerOnPageChangeCallback(object :
                        ViewPager2.OnPageChangeCallback() {
                        override fun onPageSelected(position: Int) {
                            super.onPageSelected(position)

                            if (isOpenLoop) runnable?.let {
                                handler.removeCallbacks(it)
                                handler.postDelayed(it, interval)
                            }
                        }
                    })

                    // An observer added while the owner is already resumed receives onResume at
                    // once, which posts the first tick. setInfiniteLoop itself never posts.
                    lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
                        override fun onPause(owner: LifecycleOwner) {
                            if (isOpenLoop) {
                                runnable?.let { handler.removeCallbacks(it) }
                            }
                        }

                        override fun onResume(owner: LifecycleOwner) {
                            if (isOpenLoop) {
                                runnable?.let {
                                    handler.removeCallbacks(it)
                                    handler.postDelayed(it, interval)
                                }
                            }
                        }
                    })
                }
            }
        }
    }
}
