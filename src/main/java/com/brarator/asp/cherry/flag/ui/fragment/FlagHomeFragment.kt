package com.brarator.asp.cherry.flag.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brarator.asp.cherry.base.app.ConfigConstant
import com.brarator.asp.cherry.base.ui.page.BaseFragment
import com.brarator.asp.cherry.base.ui.page.DataBindingConfig
import com.brarator.asp.cherry.base.util.MMKVUtil
import com.brarator.asp.cherry.base.util.QZAppOpenUtils
import com.brarator.asp.cherry.base.util.isEmptyOrNull
import com.brarator.asp.cherry.flag.BR
import com.brarator.asp.cherry.flag.R
import com.brarator.asp.cherry.flag.bean.FlagHomeConfigEntity
import com.brarator.asp.cherry.flag.bean.FloorEntity
import com.brarator.asp.cherry.flag.state.FlagHomeViewModel
import com.brarator.asp.cherry.flag.ui.adapter.FlagAmountAdapter
import com.brarator.asp.cherry.flag.ui.adapter.FlagHomeAdapter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * 旗帜首页：楼层配置（/app/pageDesign/getPage）决定各栏目的顺序，各栏目的数据分别加载。
 */
class FlagHomeFragment : BaseFragment() {

    private var mFlagHomeViewModel: FlagHomeViewModel? = null
    private val mList = mutableListOf<FlagHomeConfigEntity>()
    private var mAdapter: FlagHomeAdapter? = null

    override fun initViewModel() {
        mFlagHomeViewModel = getFragmentViewModel(FlagHomeViewModel::class.java)
    }

    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(R.layout.fragment_flag_home, BR.vm, mFlagHomeViewModel)
    }

    override fun refresh() {
        val refreshLayout = requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        if (!refreshLayout.isRefreshing) refreshLayout.autoRefresh()
        requireView().findViewById<RecyclerView>(R.id.recyclerView).scrollToPosition(0)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        MMKVUtil.getInstance().putLong(ConfigConstant.REFRESH_TIME_HOME, System.currentTimeMillis())
        mAdapter = FlagHomeAdapter(mContext, mList, object : FlagHomeAdapter.OnInnerItemClickListener {
            // The 旗帜号 floor, as the video tab's accounts row: follow/unfollow, the account's home, more.
            override fun onClick(type: Int, position: Int, flag: Int?, str: Any?) {
                when (type) {
                    FlagHomeAdapter.ITEM_FLAG_FOLLOW -> {
                        val adapter = str as FlagAmountAdapter
                        val data = adapter.getItem(position)
                        val follow = if ("0" != data.isFollow) "0" else "1"
                        mFlagHomeViewModel?.toFollow(data.id ?: "", "0", follow)?.observe(viewLifecycleOwner) {
                            if (it) {
                                data.isFollow = follow
                                LiveEventBus.get<Boolean>("flag_refresh_video").post(true)
                                adapter.notifyItemChanged(position)
                            }
                        }
                    }
                    FlagHomeAdapter.ITEM_FLAG -> if (!(str as String?).isEmptyOrNull())
                        QZAppOpenUtils.openUrl(mContext, QZAppOpenUtils.getVideoAccountHome(str as String))
                    4 -> QZAppOpenUtils.openUrl(mContext, QZAppOpenUtils.flagListUrl)
                }
            }
        }, viewLifecycleOwner)
        view.findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(mContext)
            adapter = mAdapter
        }
        view.findViewById<SmartRefreshLayout>(R.id.refreshLayout).apply {
            setRefreshHeader(MaterialHeader(mContext))
            setEnableLoadMore(false)
            setOnRefreshListener { getFloor() }
        }
        getFloor()
    }

    override fun onResume() {
        super.onResume()
        val l = MMKVUtil.getInstance().getLong(ConfigConstant.REFRESH_TIME_HOME, 0L)
        if (System.currentTimeMillis() - l > autoFreshTime()) {
            refresh()
            MMKVUtil.getInstance().putLong(ConfigConstant.REFRESH_TIME_HOME, System.currentTimeMillis())
        }
    }

    /**
     * One row for each floor, in the configured order; each row is filled when its data arrives.
     */
    private fun getFloor() {
        mFlagHomeViewModel?.getFloor()?.observe(viewLifecycleOwner) { layout ->
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            if (layout.isNullOrEmpty()) return@observe
            val floors: List<FloorEntity> =
                Gson().fromJson(layout, object : TypeToken<List<FloorEntity>>() {}.type)
            mList.clear()
            floors.forEach { mList.add(FlagHomeConfigEntity(it.type.toInt(), it.name)) }
            mAdapter?.notifyDataSetChanged()
            mList.forEach { loadFloor(it) }
        }
    }

    private fun loadFloor(entity: FlagHomeConfigEntity) {
        val vm = mFlagHomeViewModel ?: return
        val changed = { mAdapter?.notifyItemChanged(mList.indexOf(entity)) }
        when (entity.itemType) {
            FlagHomeConfigEntity.HOME_CAROUSEL -> vm.getTopBannerList(1, 10).observe(viewLifecycleOwner) {
                it?.let { entity.topBanner = it.records; changed() }
            }
            FlagHomeConfigEntity.HOME_NOTICE -> vm.getNewsColumnList(1, 10).observe(viewLifecycleOwner) {
                it?.let { entity.notice = it.records; changed() }
            }
            FlagHomeConfigEntity.HOME_APP_STORE -> vm.getAppStoreData().observe(viewLifecycleOwner) {
                it?.let { entity.appStore = it.records; changed() }
            }
            FlagHomeConfigEntity.HOME_CAROUSEL_IMG -> vm.getCarouselCentralList().observe(viewLifecycleOwner) {
                it?.let { entity.bannerImg = it.records; changed() }
            }
            FlagHomeConfigEntity.HOME_FLAG -> vm.getReommendFlaglList(1, 10).observe(viewLifecycleOwner) {
                it?.let { entity.flagNumer = it.records; changed() }
            }
            FlagHomeConfigEntity.HOME_PARTY_BUILD -> vm.getReommendPartyBuildlList(1, 3).observe(viewLifecycleOwner) {
                it?.let { entity.partyBuild = it.records; changed() }
            }
            FlagHomeConfigEntity.HOME_SPECIAL -> vm.getFlagSpecialData().observe(viewLifecycleOwner) {
                it?.let { entity.special = it.records; changed() }
            }
            FlagHomeConfigEntity.HOME_MEETING -> vm.getFlagMeetingData().observe(viewLifecycleOwner) {
                it?.let { entity.metting = it.records; changed() }
            }
        }
    }
}
