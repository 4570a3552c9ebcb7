/*
 * Shows app categories in a four-column grid and opens a category's column URL when it is tapped.
 * onViewCreated sets up the grid and adapter once. Every onResume calls getTopList, which requests
 * page mCurrentPage of size mPageSize from DiscoveryViewModel and replaces the adapter's data with
 * the returned records. A tap reads the tapped AppCategoryEntity and ignores it when isEmptyOrNull
 * rejects its id; otherwise the id goes to QZAppOpenUtils, which builds and opens the URL.
 */
package com.brarator.asp.cherry.flag.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brarator.asp.cherry.base.ui.page.BaseFragment
import com.brarator.asp.cherry.base.ui.page.DataBindingConfig
import com.brarator.asp.cherry.base.util.QZAppOpenUtils
import com.brarator.asp.cherry.base.util.isEmptyOrNull
import com.brarator.asp.cherry.flag.BR
import com.brarator.asp.cherry.flag.R
import com.brarator.asp.cherry.flag.bean.AppCategoryEntity
import com.brarator.asp.cherry.flag.state.DiscoveryViewModel
import com.brarator.asp.cherry.flag.ui.adapter.AppCategoryAdapter
import com.example.skin_support_topbarlayout.titlebar.TopBar
import com.dranolia.appstore.utils.GridItemDecoration

/**
 *更多服务
 */
class AppstoreFragment: BaseFragment() {
    private var mDiscoveryViewModel: DiscoveryViewModel? = null
    private var mAdapter: AppCategoryAdapter? = null
    /**
     * Neither paging value changes in this class, so every request asks for page 1 with 10 items.
     */
    private var mCurrentPage = 1
    private var mPageSize = 10

    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(
            R.layout.fragment_appstore_building,
            3, mDiscoveryViewModel
        )
            .addBindingParam(BR.click, ClickProxy())
    }

    override fun initViewModel() {
        mDiscoveryViewModel = getFragmentViewModel(DiscoveryViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TopBar>(R.id.topbar_layout_id)?.setTitle("更多服务")
        requireView().findViewById<RecyclerView>(R.id.recycleview_top)?.layoutManager = GridLayoutManager(activity, 4)
        // The decoration uses the same span count of 4 as the layout manager above.
        requireView().findViewById<RecyclerView>(R.id.recycleview_top)?.addItemDecoration(GridItemDecoration.newBuilder()
            .spanCount(4)
            .build())
        mAdapter = AppCategoryAdapter()
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            (adapter.getItem(position) as AppCategoryEntity).let {
                if (it.id.isEmptyOrNull()) {
                    return@setOnItemClickListener
                }
                // The second let unwraps the nullable id for the calls below.
                it.id?.let {
                    val url: String = QZAppOpenUtils.getPartyColumnUrl(it)
                    QZAppOpenUtils.openUrl(mContext, url)
                }
            }
        }
        // The !! throws if the layout has no recycleview_top.
        requireView().findViewById<RecyclerView>(R.id.recycleview_top)!!.adapter = mAdapter
    }

    inner class ClickProxy {
        fun back() {
            nav().navigateUp()
        }
    }

    override fun onResume() {
        super.onResume()
        getTopList()
    }

    private fun getTopList(){
        // Each resume requests the list again and observes the result with the view's lifecycle
        // owner.
        mDiscoveryViewModel?.getCategoryList(mCurrentPage, mPageSize)?.observe(this.viewLifecycleOwner){
            it?.let {
                // Records are copied into a fresh ArrayList so the adapter gets its own mutable
                // list as its new data set.
                val list: MutableList<AppCategoryEntity> = ArrayList()
                list.addAll(it.records)
                mAdapter?.setNewInstance(list)
            }
        }
    }
}
