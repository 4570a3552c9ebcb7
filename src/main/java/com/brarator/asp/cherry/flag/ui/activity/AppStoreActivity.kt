/*
 * Lists app categories in a four-column grid and opens a column page when one is tapped. The
 * shared DiscoveryViewModel is bound to the layout, and onCreate builds the grid and its click
 * handling. Each time the screen resumes, onResume asks the view model for page mCurrentPage of
 * mPageSize records and replaces the adapter's items with the result.
 */
package com.brarator.asp.cherry.flag.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brarator.asp.cherry.base.ui.page.BaseActivity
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
 * 更多服务
 **/
class AppStoreActivity : BaseActivity() {

    private var mDiscoveryViewModel: DiscoveryViewModel? = null

    //顶部列表
    private var mAdapter: AppCategoryAdapter? = null

    /**
     * Neither paging value is changed here, so every request asks for page 1 with 10 records.
     */
    private var mCurrentPage = 1
    private var mPageSize = 10


    override fun initViewModel() {
        mDiscoveryViewModel = getAppViewModelProvider()[DiscoveryViewModel::class.java]
    }

    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(
            R.layout.activity_appstore_building,
            3,
            mDiscoveryViewModel
        )
            .addBindingParam(BR.click, ClickProxy())
    }

    override fun onResume() {
        super.onResume()
        getTopList()
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            // Launches with no extras, since the screen needs nothing from the caller.
            val intent = Intent(context, AppStoreActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<TopBar>(R.id.topbar_layout_id).setTitle("更多服务")
        findViewById<TopBar>(R.id.topbar_layout_id).setTextStyle(Typeface.DEFAULT_BOLD)
        //顶部
        findViewById<RecyclerView>(R.id.recycleview_top).layoutManager = GridLayoutManager(this, 4)
        // The decoration is given the same span count of 4 as the GridLayoutManager, so its
        // spacing is worked out for the same number of columns.
        findViewById<RecyclerView>(R.id.recycleview_top).addItemDecoration(
            GridItemDecoration.newBuilder()
                .spanCount(4).build()
        )
        mAdapter = AppCategoryAdapter()
        mAdapter!!.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position)
            val info = item as AppCategoryEntity
            // A tap on a category with a null or empty id does nothing; otherwise the id is turned
            // into a column URL and opened with mContext.
            if (info.id.isEmptyOrNull()) return@setOnItemClickListener
            val url = QZAppOpenUtils.getPartyColumnUrl(info.id!!)
            QZAppOpenUtils.openUrl(mContext, url)
        }
        findViewById<RecyclerView>(R.id.recycleview_top).adapter = mAdapter
    }


    /**
     * 获取顶部栏目
     */
    private fun getTopList() {
        // Each call adds another observer, tied to this activity's lifecycle, to the stream that
        // getCategoryList returns.
        mDiscoveryViewModel?.getCategoryList(mCurrentPage, mPageSize)?.observe(this, Observer {
            if (it != null) {
                // Records are copied into a fresh list so the adapter, which takes this list as
                // its data, does not share the response's list.
                val mInfoList = ArrayList<AppCategoryEntity>()
                mInfoList.addAll(it.records)
                mAdapter?.setNewInstance(mInfoList)
            }
        })
    }


    inner class ClickProxy {
        //返回
        fun back() {
            finish()
        }
    }
}
