/*
 * Builds a sectioned home screen from a list of FlagHomeConfigEntity rows. Each row's itemType
 * picks both the layout inflated in onCreateViewHolder, through getItemViewType, and the branch
 * that binds it in onBindViewHolder. Each section hosts its own nested list, grid or ViewPager2,
 * built from the row's sub-list. Taps are reported to one OnInnerItemClickListener as a type code,
 * a position and a payload. The top banner goes through initBannerTop, which keeps its page
 * callback on the holder so that a later bind can remove the old callback first.
 */
package com.brarator.asp.cherry.flag.ui.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.brarator.asp.cherry.base.ui.widget.NestedScrollableHost
import com.brarator.asp.cherry.base.ui.widget.RoundImageView
import com.brarator.asp.cherry.flag.R
import com.brarator.asp.cherry.flag.bean.BannerEntity
import com.brarator.asp.cherry.flag.bean.FlagHomeConfigEntity
import com.brarator.asp.cherry.flag.bean.FlagNumberEntity
import com.brarator.asp.cherry.flag.bean.NoticesEntity
import com.dranolia.appstore.utils.GridItemDecoration

/**
 * 錦旗主页
 */
class FlagHomeAdapter(
    private var mContext: Context?,
    private var list: MutableList<FlagHomeConfigEntity>?,
    private var listener: OnInnerItemClickListener?, lifecycleOwner: LifecycleOwner
) : RecyclerView.Adapter<FlagHomeAdapter.BaseViewHolder>() {

    private val TAG: String = "FlagHomeAdapter"
    /**
     * Banner adapters are created only when both this owner and mContext are non-null; otherwise
     * the let chains yield null and the ViewPager2 is left with no adapter.
     */
    private var mLfecycleOwner: LifecycleOwner? = lifecycleOwner

    /**
     * Type codes passed as the first argument of OnInnerItemClickListener.onClick. Other sections
     * pass plain literals instead: 2, 4, 5 and 6.
     */
    companion object {
        const val ITEM_FLAG: Int = 41 // 旗房
        const val ITEM_FLAG_FOLLOW: Int = 410 // 关注按钮
        const val ITEM_PUBLICBUIDLDING: Int = 51 // 党员先锋
        const val ITEM_FLAG_SPECIAL_MORE: Int = 420  // 专题 更多
    }

    /**
     * ViewHolder
     */
    open class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /*轮播图虚拟列表*/
    class HomeCarouselViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val viewPager2 = itemView.findViewById<ViewPager2>(R.id.ultraViewPager2)
        val lvDot = itemView.findViewById<RecyclerView>(R.id.lvDot)
        val tvTitle = itemView.findViewById<TextView>(R.id.tvTitle)
        val llContain = itemView.findViewById<LinearLayout>(R.id.ll_contain)
        val viewPager2Host = itemView.findViewById<NestedScrollableHost>(R.id.viewPager2Host)
        /**
         * Set by initBannerTop so the next bind of the same holder can unregister it. Without
         * this, callbacks would pile up on the ViewPager2, and each old one would keep driving a
         * dot adapter that is no longer attached.
         */
        var pageCallback: ViewPager2.OnPageChangeCallback? = null
    }

    /*公告virtual list*/
    class HomeNoticelViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val noticeRecyclerView = itemView.findViewById<RecyclerView>(R.id.notice_recyclerView)
    }

    /*应用商城virtual list*/
    class HomeAppstoreViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val appStoreRecyclerView = itemView.findViewById<RecyclerView>(R.id.store_recycle)
    }

    /*轮播图viewpager*/
    class HomeCarouselImgViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val viewpager = itemView.findViewById<ViewPager2>(R.id.viewpager)
    }

    /*会议预约viewpager*/
    class HomeMeetingImgViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val viewpager = itemView.findViewById<ViewPager2>(R.id.viewpager)
    }

    /*旗房virtual list*/
    class HomeFlagViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val flagRecyclerView = itemView.findViewById<RecyclerView>(R.id.recycle_flag)
        val tvMore = itemView.findViewById<TextView>(R.id.tv_more)
    }

    /*专题virtual list*/
    class HomeSpecialViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val specialRecyclerView = itemView.findViewById<RecyclerView>(R.id.recycle_special)
        val rlMore = itemView.findViewById<RelativeLayout>(R.id.rl_special_more)
    }

    /*党员先锋virtual list*/
    class HomePartyBuildViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val rImgLeft = itemView.findViewById<RoundImageView>(R.id.rimg_left)
        val rImgRightTop = itemView.findViewById<RoundImageView>(R.id.rimg_right_top)
        val rImgRightBottom = itemView.findViewById<RoundImageView>(R.id.rimg_right_bottom)
        val tvTitle1 = itemView.findViewById<TextView>(R.id.tv_title1)
        val tvLeftTop = itemView.findViewById<TextView>(R.id.tv_left_top)
        val tvLeftBottom = itemView.findViewById<TextView>(R.id.tv_left_bottom)
        val tvMore = itemView.findViewById<TextView>(R.id.tv_more)
    }

    /**
     * The payload in str differs by type: the whole sub-list for 2 and 6, the FlagAmountAdapter
     * for 410, and an entity id for 41 and 51. For the "more" codes 4, 5 and 420 it is left at its
     * default, and position is the outer row position rather than an index into a nested list.
     */
    interface OnInnerItemClickListener {
        /**
         * 2应用商城item 4旗房更多 41旗房 410关注按钮
         * 5党员先锋更多 51党员先锋item 6专题item 420专题more
         */
        fun onClick(type: Int, position: Int, flag: Int? = 0, str: Any? = "")
    }

    /**
     * viewType is the raw itemType returned by getItemViewType, so 0 covers both a real top-banner
     * row and a row whose itemType is null.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        when (viewType) {
            // 顶部轮播图
            0 -> {
                val view = LayoutInflater.from(mContext).inflate(R.layout.item_fragment_flag_home_carousel, parent, false)
                return HomeCarouselViewHolder(view)
            }
            // 公告
            1 -> {
                val view = LayoutInflater.from(mContext).inflate(R.layout.item_fragment_flag_home_notice, parent, false)
                return HomeNoticelViewHolder(view)
            }
            // 应用商城
            2 -> {
                val view = LayoutInflater.from(mContext).inflate(R.layout.item_fragment_flag_home_appstore, parent, false)
                return HomeAppstoreViewHolder(view)
            }
            // 中部轮播图
            3 -> {
                val view = LayoutInflater.from(mContext).inflate(R.layout.item_banner_mid, parent, false)
                return HomeCarouselImgViewHolder(view)
            }
            // 旗房
            4 -> {
                val view = LayoutInflater.from(mContext).inflate(R.layout.item_fragment_flag_home_flag, parent, false)
                return HomeFlagViewHolder(view)
            }
            // 党建推荐
            5 -> {
                val view = LayoutInflater.from(mContext).inflate(R.layout.item_fragment_flag_home_party_building, parent, false)
                return HomePartyBuildViewHolder(view)
            }
            // 专题
            6 -> {
                val view = LayoutInflater.from(mContext).inflate(R.layout.item_fragment_flag_home_special, parent, false)
                return HomeSpecialViewHolder(view)
            }
            // 会议预约
            7 -> {
                val view = LayoutInflater.from(mContext).inflate(R.layout.item_banner_metting_mid, parent, false)
                return HomeMeetingImgViewHolder(view)
            }

            else -> {
                // Any itemType outside 0–7 gets a placeholder layout, and onBindViewHolder has no
                // branch for it, so nothing is bound.
                val view = LayoutInflater.from(mContext).inflate(R.layout.fragment_home_page_top_item_nothing, parent, false)
                return BaseViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // getItemCount returns 0 for a null list, so this is only reached with a non-null list;
        // entity.itemType can still be null, in which case no branch below runs.
        val entity = list?.get(position)
        when (entity?.itemType) {
            0 -> {
                // 顶部轮播图
                entity?.topBanner?.let {
                    if (it.isNotEmpty()) {
                        // The banner is only set up for a non-empty list, which initBannerTop
                        // relies on for its modulo. With an empty list, nothing on the holder is
                        // touched, so a recycled holder keeps what its last bind set.
                        entity?.topBanner?.let { it1 -> initBannerTop(it1 as MutableList<BannerEntity>, holder as HomeCarouselViewHolder) }
                    }
                }

            }
            1 -> {
                // 公告
                val recyclerView = (holder as HomeNoticelViewHolder).noticeRecyclerView
                // A new layout manager and adapter are made on each bind. With a null or empty
                // notice list the adapter is still attached with no data, so the row shows no
                // items.
                recyclerView.layoutManager = LinearLayoutManager(mContext)
                val adapter = FlagHomeNoticeAdapter()
                entity?.notice?.let {
                    if (it.isNotEmpty()) {
                        adapter.setNewInstance(it as MutableList<NoticesEntity>)
                    }
                }
                recyclerView.adapter = adapter
            }
            2 -> {
                // 应用商城
                val recyclerView = (holder as HomeAppstoreViewHolder).appStoreRecyclerView
                recyclerView.layoutManager = GridLayoutManager(mContext, 4)
                // The layout manager and adapter are replaced on every bind, but decorations
                // accumulate on the RecyclerView. The count check adds the spacing decoration only
                // once per recycled holder.
                if (recyclerView.itemDecorationCount == 0) {
                    recyclerView.addItemDecoration(GridItemDecoration.newBuilder().spanCount(4).build())
                }
                val adapter = FlagAppCategoryAdapter()
                entity?.appStore?.let {
                    if (it.isNotEmpty()) {
                        adapter.setNewInstance(it as MutableList<BannerEntity>)
                    }
                }
                // position is the index within the app grid; the listener receives the full
                // appStore list and picks the item itself.
                adapter.setOnItemClickListener { _, _, position ->
                    listener?.onClick(2, position, str = entity?.appStore)
                }
                recyclerView.adapter = adapter
            }
            3 -> {
                // 中部轮播图
                entity?.bannerImg?.let {
                    if (it.isNotEmpty()) {
                        val viewPager2 = (holder as HomeCarouselImgViewHolder).viewpager
                        // Only the non-empty case sets an adapter. If mContext or the lifecycle
                        // owner is null, the chain evaluates to null and the ViewPager2 ends up
                        // without an adapter.
                        viewPager2.adapter = mContext?.let { mContext ->
                            mLfecycleOwner?.let { lifecycleOwner ->
                                BannerRadusAdapter(
                                    mContext, entity?.bannerImg as MutableList<BannerEntity>,
                                    lifecycleOwner, holder.viewpager
                                )
                            }
                        }
                    }
                }

            }
            7 -> {
                // 会议预约
                entity?.metting?.let {
                    if (it.isNotEmpty()) {
                        val viewPager2 = (holder as HomeMeetingImgViewHolder).viewpager
                        // Same pattern as the middle banner, using the metting list and
                        // BannerMeetingAdapter.
                        viewPager2.adapter = mContext?.let { mContext ->
                            mLfecycleOwner?.let { lifecycleOwner ->
                                BannerMeetingAdapter(
                                    mContext, entity?.metting as MutableList<BannerEntity>,
                                    lifecycleOwner, holder.viewpager
                                )
                            }
                        }
                    }
                }
            }
            4 -> {
                // 旗房
                val recyclerView = (holder as HomeFlagViewHolder).flagRecyclerView
                recyclerView.layoutManager = LinearLayoutManager(mContext).apply {
                    orientation = LinearLayoutManager.HORIZONTAL
                }
                (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
                val adapter = FlagAmountAdapter()
                entity?.flagNumer?.let {
                    if (it.isNotEmpty()) {
                        adapter.setMarginStart(13)
                        val flagNumberEntities = entity?.flagNumer as MutableList<FlagNumberEntity>
                        adapter.setNewInstance(flagNumberEntities)
                        // Both views report through one child-click listener, which branches on
                        // the tapped view's id.
                        adapter.addChildClickViewIds(R.id.btn, R.id.sl_contain)
                        adapter.setOnItemChildClickListener { _, itemView, position ->
                            val flagNumerEntity = flagNumberEntities[position]
                            when (itemView.id) {
                                R.id.btn -> {
                                    // The follow button hands the adapter itself to the listener.
                                    listener?.onClick(ITEM_FLAG_FOLLOW, position, str = adapter)
                                }
                                // A tap on the item body reports ITEM_FLAG with that entry's id.
                                R.id.sl_contain -> {
                                    listener?.onClick(
                                        ITEM_FLAG,
                                        position,
                                        str = flagNumerEntity.id
                                    )
                                }
                            }
                        }
                    }
                }
                // The adapter is attached even when flagNumer is null or empty, so the row then
                // shows an empty horizontal list.
                recyclerView.adapter = adapter
                (holder as HomeFlagViewHolder).tvMore.setOnClickListener {
                    // Reports type 4 with the outer row position, not an index inside the
                    // horizontal list.
                    listener?.onClick(4, position)
                }
            }
            6 -> {
                // 专题
                entity?.special?.let {
                    // Unlike the notice and app-store rows, this whole branch is skipped on an
                    // empty list. The grid, its adapter and the "more" click are then not set on
                    // this bind.
                    if (it.isNotEmpty()) {
                        val recyclerView = (holder as HomeSpecialViewHolder).specialRecyclerView
                        recyclerView.layoutManager = GridLayoutManager(mContext, 2)
                        if (recyclerView.itemDecorationCount == 0) {
                            // The 2-column decoration is added once, for the same reason as in the
                            // app-store grid.
                            recyclerView.addItemDecoration(GridItemDecoration.newBuilder().spanCount(2).build())
                        }
                        val adapter = FlagSpecialAdapter()
                        entity?.special?.let { its ->
                            if (its.isNotEmpty()) {
                                adapter.setNewInstance(entity?.special as MutableList<BannerEntity>)
                            }
                        }
                        // position is the grid index; the full special list is sent as the
                        // payload.
                        adapter.setOnItemClickListener { _, _, position ->
                            listener?.onClick(6, position, str = entity?.special)
                        }
                        recyclerView.adapter = adapter
                        (holder as HomeSpecialViewHolder).rlMore.setOnClickListener {
                            // The "more" tap reports ITEM_FLAG_SPECIAL_MORE with the outer row
                            // position.
                            listener?.onClick(ITEM_FLAG_SPECIAL_MORE, position)
                        }
                    }
                }
            }
            5 -> {
                // 党建推荐
                mContext?.let {
                    val partyViewHolder = holder as HomePartyBuildViewHolder
                    entity?.partyBuild?.let { list ->
                        if (list.isNotEmpty()) {
                            Glide.with(it).load(list[0].logo)
                                .into(partyViewHolder.rImgLeft)
                            partyViewHolder.tvTitle1.text = list[0].name
                            partyViewHolder.rImgLeft.setOnClickListener { _ ->
                                listener?.onClick(ITEM_PUBLICBUIDLDING, 0, str = list[0].id)
                            }
                        }
                        // Size checks guard each index, so lists shorter than three never reach a
                        // missing entry; entries past index 2 are not shown.
                        if (list.size > 1) {
                            Glide.with(it).load(list[1].logo)
                                .into(partyViewHolder.rImgRightTop)
                            partyViewHolder.tvLeftTop.text = list[1].name
                            partyViewHolder.rImgRightTop.setOnClickListener { _ ->
                                listener?.onClick(ITEM_PUBLICBUIDLDING, 1, str = list[1].id)
                            }
                        }
                        if (list.size > 2) {
                            Glide.with(it).load(list[2].logo)
                                .into(partyViewHolder.rImgRightBottom)
                            partyViewHolder.tvLeftBottom.text = list[2].name
                            partyViewHolder.rImgRightBottom.setOnClickListener { _ ->
                                listener?.onClick(ITEM_PUBLICBUIDLDING, 2, str = list[2].id)
                            }
                        }
                    }
                }

                (holder as HomePartyBuildViewHolder).tvMore.setOnClickListener {
                    listener?.onClick(5, position)
                }
            }
        }
    }

    /**
     * Expects a non-empty list, because onSelected positions are reduced modulo list.size. Sets up
     * the looping banner, then a horizontal dot row backed by the same list, then replaces any
     * earlier page callback. The callback keeps the selected dot and the title bar in step with
     * the current page.
     */
    private fun initBannerTop(list: MutableList<BannerEntity>, homeCarouselViewHolder: HomeCarouselViewHolder) {
        val holder = homeCarouselViewHolder
        val viewPager2 = holder.viewPager2
        viewPager2.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        viewPager2.adapter = mContext?.let { mContext ->
            mLfecycleOwner?.let { lifecycleOwner ->
                BannerAdapter(mContext, list, lifecycleOwner, holder.viewPager2, holder.viewPager2Host).apply {
                    // setInfiniteLoop is given true and a 3000 ms value. Because positions
                    // reported to the page callback can exceed the list size, the callback maps
                    // them back with a modulo.
                    setInfiniteLoop(true, 3000L)
                }
            }
        }
        // 指示点列表
        val dotAdapter = object : BaseQuickAdapter<BannerEntity, com.chad.library.adapter.base.viewholder.BaseViewHolder>(
            R.layout.item_dot_view,
            list) {
            // Assigning a new index redraws every dot, so the previously selected dot returns to
            // the normal drawable.
            var currIndex = 0
                set(value) {
                    field = value
                    notifyDataSetChanged()
                }

            // A dot shows the selected drawable only when its layout position equals currIndex.
            override fun convert(holder: com.chad.library.adapter.base.viewholder.BaseViewHolder, item: BannerEntity) {
                val ivDot = holder.getView<ImageView>(R.id.iv_dot)
                ivDot.setImageResource(
                    if (holder.layoutPosition == currIndex) R.drawable.shape_swiper_selected_dot else R.drawable.shape_swiper_normal_dot)
            }
        }
        holder.lvDot.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = dotAdapter
        }
        // Removes the callback from this holder's previous bind before registering the new one.
        holder.pageCallback?.let { holder.viewPager2.unregisterOnPageChangeCallback(it) }
        val pageCallback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // With four banners and position 9, 9 % 4 = 1, so the second dot is selected and
                // the second banner's title is shown.
                dotAdapter.currIndex = position % list.size
                val title = list[position % list.size].title
                // When the current banner has an empty or null title, the whole title container is
                // hidden rather than shown blank.
                if (!TextUtils.isEmpty(title)) {
                    holder.llContain.visibility = View.VISIBLE
                    holder.tvTitle.text = title
                } else {
                    holder.llContain.visibility = View.GONE
                }
            }
        }
        holder.pageCallback = pageCallback
        holder.viewPager2.registerOnPageChangeCallback(pageCallback)
    }


    override fun getItemCount(): Int {
        // A null list shows no rows, so onBindViewHolder is never called with one.
        return list?.size ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        // A null entity or a null itemType falls back to 0. This inflates the top-carousel layout,
        // but onBindViewHolder matches on the real, null itemType, so that row stays unbound.
        val childBean = list?.get(position)?.itemType
        return childBean ?: 0
    }


}
