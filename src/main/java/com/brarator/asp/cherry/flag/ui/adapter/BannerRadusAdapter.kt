/*
 * Feeds a ViewPager2 an endless banner strip and can auto-advance it on a main-thread timer.
 * getItemCount reports Int.MAX_VALUE and onBindViewHolder folds each position back onto the list
 * with a modulo, so paging never reaches an end. setInfiniteLoop builds one Runnable that moves to
 * the next page, and a page-change callback and a lifecycle observer reschedule it. All three
 * share the handler, the runnable field and isOpenLoop. A tick acts only while the owner is
 * RESUMED, and pausing removes the pending tick.
 */
package com.brarator.asp.cherry.flag.ui.adapter

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.NonNull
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
 * Banner轮播适配器
 */
class BannerRadusAdapter (
    private val mContext: Context,
    private val mList: MutableList<BannerEntity>?,
    private val mLifecycleOwner: LifecycleOwner,
    private val mViewPager2: ViewPager2,
    private var mViewPager2Parent: NestedScrollableHost? = null
) : RecyclerView.Adapter<BannerRadusAdapter.ViewHolder>() {

    /**
     * banner 启动轮播
     * 轮播间隔时间
     */
    private var runnable: Runnable? = null
    /**
     * Current loop state. setInfiniteLoop compares against it, so repeated calls with the same
     * flag change nothing, and the lifecycle observer checks it before touching the handler.
     */
    private var isOpenLoop: Boolean = false
    /**
     * A main-looper handler, so each tick runs on the UI thread, where ViewPager2 may be changed.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Delay in milliseconds between ticks. It is replaced only when the loop state actually flips.
     */
    private var intervalDuration: Long = 5000L

    /**
     * banner 测试数据
     */
        private val TEST_URL: String = "https://lmg.jj20.com/up/allimg/4k/s/02/210924233115O14-0-lp.jpg"

    /**
     * onCreate
     * @param parent ViewGroup
     * @param viewType RecyclerView 对于不同位置的item需要对应的加载不同的视图<br></br>
     * 该参数就是标识不同视图类型的<br></br>
     * RecyclerView默认item的viewType为0 我们可以根据viewType 来inflate不同的视图
     * @return ViewHolder
     */
    @NonNull
    override fun onCreateViewHolder(@NonNull parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_carousel_img, parent, false)
        return ViewHolder(view)
    }

    /**
     * 方法中是通过position来给每个item绑定数据 类似于ListView中getView（）里面的逻辑<br></br>
     * 在ViewPager2中处理无限轮播其实就是在此下功夫，限制绑定的position
     * @param holder ViewHolder
     * @param position Int
     */
    override fun onBindViewHolder(@NonNull holder: ViewHolder, position: Int) {
        // The position modulo the list size picks the entity. For example, with 3 entries,
        // position 7 binds index 1. A null or empty list binds null instead of dividing by zero.
        holder.bindData(mContext, mList?.takeIf { it.isNotEmpty() }?.let { it[position % it.size] })
    }

    /**
     * 设置无限轮播辅助
     * @param isLoop Boolean 是否开启轮播
     * @param intervalDuration Long 轮播间隔时间
     */
    fun setInfiniteLoop(isLoop: Boolean, intervalDuration: Long) {
        synchronized(this){
            // Returns before the interval is stored, so a new duration passed with an unchanged
            // flag is ignored.
            if (isOpenLoop==isLoop) return
            isOpenLoop=isLoop
            this.intervalDuration=intervalDuration
            // 设置ViewPager2每次加载1页，无限轮播暂时修改为1
            mViewPager2.offscreenPageLimit = 1
            // 清空轮播任务
            runnable?.let {
                // Drops any pending tick, so switching off leaves no stale callback queued.
                handler.removeCallbacks(it)
            }
            // 如果打开轮播模式则继续处理轮播事件
            if (!isLoop) {
                runnable = null
                return
            }
            // 轮播任务：切换到下一页
            runnable = Runnable {
                // Outside RESUMED the tick does nothing and does not repost itself; onResume
                // starts it again.
                val lifecycle = mLifecycleOwner.lifecycle
                if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                    var item: Int = mViewPager2.currentItem + 1
                    // The last valid index is Int.MAX_VALUE - 1, so stepping from it gives
                    // Int.MAX_VALUE, which wraps to page 0.
                    if (item == Int.MAX_VALUE) {
                        item = 0
                    }
                    if (mViewPager2Parent != null) {
                        // When the host's flag is true, the page stays put and the tick is only
                        // rescheduled. Otherwise, setting currentItem fires onPageSelected, which
                        // posts the next tick.
                        if (!mViewPager2Parent?.isChildViewPager2HandlerEvent!!) {
                            mViewPager2.currentItem = item
                        } else {
                            runnable?.let {
                                handler.removeCallbacks(it)
                                handler.postDelayed(it, intervalDuration)
                            }
                        }
                    } else {
                        mViewPager2.currentItem = item
                        // Removing before posting keeps at most one tick queued, even though
                        // onPageSelected also reposts after this page change.
                        runnable?.let {
                            handler.removeCallbacks(it)
                            handler.postDelayed(it, intervalDuration)
                        }
                    }

                }
            }

            // 设置ViewPager2滚动监听，当前页发生变化时停止滚动，间隔时间后继续滚动
            mViewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                // Any page change, by swipe or by the timer, restarts the countdown, so a full
                // interval passes after the latest selection.
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    runnable?.let {
                        handler.removeCallbacks(it)
                        handler.postDelayed(it, intervalDuration)
                    }
                }
            })
            // 生命周期感知
            mLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
                // Removing the pending tick here keeps the timer from firing while the owner is
                // paused.
                override fun onPause(owner: LifecycleOwner) {
                    super.onPause(owner)
                    if (isOpenLoop) {
                        runnable?.let { handler.removeCallbacks(it) }
                    }
                }

                // Adding an observer to an owner that is already resumed replays ON_RESUME, so
                // this posts the first tick. Later resumes restart the timer.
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


    /**
     * 返回极大数量以实现无限轮播
     * @return Int
     */
    override fun getItemCount(): Int {
        // Pairs with the modulo in onBindViewHolder and the wrap check in the runnable.
        return Int.MAX_VALUE
    }

    /**
     * 内部类viewholder
     * @property img ImageView
     * @constructor
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val img: RoundImageView

        init {
            // The id comes from com.brarator.asp.R, not this module's R.
            img = itemView.findViewById(com.brarator.asp.R.id.image)
        }


        /**
         * 绘制item数据
         * @param itemData BannerEntity?
         */
        fun bindData(mContext: Context?, itemData: BannerEntity?) {
            // A null context skips the load. A null entity passes a null model to Glide.
            mContext?.let {  Glide.with(it).load(itemData?.imageUrl).into(img)  }
            itemView.setOnClickListener{
                // The listener captures the entity from this bind, so a recycled holder opens
                // whatever it was most recently bound to.
                mContext?.let { QZItemClickHelper.toJsWebPage(it, itemData)  }
            }
        }
    }

}
