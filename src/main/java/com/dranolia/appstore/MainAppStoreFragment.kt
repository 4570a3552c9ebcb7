/*
 * Shows the user's apps in a four-column grid and keeps it in step with the app-store data helper.
 * onViewCreated builds the grid and adapter and fills the list from local data. Each onResume then
 * fetches the user's selection and either replaces the list or, for a locally cached result,
 * merges server changes item by item. appStoreList is the shared state: it is handed to the
 * adapter and rebuilt to end with an entry made from "id_more". onItemClick reads items by
 * position to clear the new flag and open either the edit screen or the app's web page.
 */
package com.dranolia.appstore

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.brarator.asp.cherry.api.outer.CRLog
import com.brarator.asp.cherry.base.ui.page.BaseFragment
import com.brarator.asp.cherry.base.ui.page.DataBindingConfig
import com.dranolia.appstore.adapter.AppStoreAdapter
import com.dranolia.appstore.bean.AppItemInfo
import com.dranolia.appstore.data.AppStoreDataHelper
import com.dranolia.appstore.state.AppStoreViewModel
import com.dranolia.appstore.subapp.AllSubAppShowAndEditActivity
import com.dranolia.appstore.utils.GridItemDecoration
import com.dranolia.appstore.utils.ItemClickHelper
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

class MainAppStoreFragment : BaseFragment(), OnItemClickListener {
    private var mAppStoreViewModel: AppStoreViewModel? = null
    private var mRecyclerView: RecyclerView? = null
    var mAdapter: AppStoreAdapter? = null
    var TAG = "MainAppStoreFragment"
    /**
     * Backing list for the adapter; positions here must match adapter positions, because
     * onItemClick indexes both with the same position.
     */
    var appStoreList = java.util.ArrayList<AppItemInfo>()

    override fun initViewModel() {
        mAppStoreViewModel = getFragmentViewModel(AppStoreViewModel::class.java)
    }

    override fun getDataBindingConfig(): DataBindingConfig {
        // Binds the view model as vm and a ClickProxy as click, so the layout can call close().
        return DataBindingConfig(R.layout.appstore_fragment_main_appstore, BR.vm, mAppStoreViewModel)
            .addBindingParam(BR.click, ClickProxy())
    }

    inner class ClickProxy {
        /**
         * Pops this fragment off the navigation stack.
         */
        fun close() {
            nav().navigateUp()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        CRLog.d(TAG, "onViewCreated")
        val spanCount = 4
        CRLog.d("spanCount==", "" + spanCount)
        mRecyclerView = view.findViewById<RecyclerView>(R.id.rv_group)
        // Four columns; the decoration below gets the same spanCount so its spacing matches the
        // grid.
        mRecyclerView?.layoutManager = GridLayoutManager(activity, spanCount)
        mRecyclerView?.addItemDecoration(
            GridItemDecoration.newBuilder()
                .spanCount(spanCount)
                .build()
        )
        mAdapter = AppStoreAdapter()
        mRecyclerView?.adapter = mAdapter
        mAdapter?.setOnItemClickListener(this)
        // Runs before onResume calls getMyData, so on first display the local list is requested
        // before the merge logic runs.
        getLocalAppData()
    }


    private fun updateAppStoreUI() {
        mAdapter?.setAppNewData(appStoreList)
        mAdapter?.setOnItemClickListener(this)
    }


    override fun onResume() {
        super.onResume()
        getMyData()
    }

    fun getLocalAppData() {
        val beginTime = System.currentTimeMillis()
        val aMicroApp = AppStoreDataHelper.getLocalAppData()
        val pickMicroAppTime = System.currentTimeMillis() - beginTime
        // A null list means the local store holds nothing; the grid then stays empty until
        // getMyData fills it.
        if (aMicroApp.list != null) {
            val appListObservable = aMicroApp.list
            appListObservable.subscribeBy(
                onError = {
                    CRLog.d(TAG, "获取本地商店数据失败，it->" + it.localizedMessage)
                },
                onNext = { appList ->
                    CRLog.d(TAG, "获取商店数据，获取数量-》" + appList.size)
                    CRLog.d(TAG, "获取商店数据，获取方式-是否本地-》" + aMicroApp.isLocalCache)
                    if (aMicroApp.isLocalCache) {
                        appStoreList.clear()
                        appStoreList.addAll(appList)
                        // The trailing "more" entry always follows the real apps; onItemClick
                        // opens the edit screen for it.
                        appStoreList.add(AppItemInfo("id_more", "basic_app_icon_more", ""))
                        mAdapter?.setAppNewData(appStoreList)
                        mAdapter?.setOnItemClickListener(this)
                    }
                })
        } else {
            CRLog.d(TAG, "本地数据库中无小程序数据")
        }
    }

    private fun getMyData() {
        CRLog.d(TAG, "执行一次getMyData,取本地数据库保存的数据")
        val aMicroApp = AppStoreDataHelper.getMicroAppUserSelected()
        // Two paths: a cached result triggers a diff against the server via equalsLocalApp, while
        // a non-cached result replaces the whole list.
        aMicroApp.list.subscribeBy(
            onError = {
                CRLog.d(TAG, "获取用户选择的小程序数据失败，it->" + it.localizedMessage)
            },
            onNext = { appList ->
                CRLog.d(TAG, "获取商店数据，获取数量-》" + appList.size)
                CRLog.d(TAG, "获取商店数据，获取方式-是否本地-》" + aMicroApp.isLocalCache)
                if (aMicroApp.isLocalCache) {
                    CRLog.d(TAG, "获取本地数据，准备从服务器获取。。。")
                    AppStoreDataHelper.equalsLocalApp()
                        .subscribeBy(
                            onError = {
                                // 没有更新
                                CRLog.d(TAG, "没有更新，it->"+it.localizedMessage)
                            },
                            onNext = {
                                if (it.isNotEmpty()) {
                                    //有更新
                                    CRLog.d(TAG, "改变的item为->" + it.size)
                                    val newList = java.util.ArrayList<AppItemInfo>()
                                    for (i in it.indices) {
                                        var isNewApp = true
                                        for (j in appStoreList.indices) {
                                            if (it[i].id == appStoreList[j].id) {
                                                isNewApp = false
                                                appStoreList[j] = it[i]
                                                // In-place replacement keeps the list size, so
                                                // redrawing just cell j is enough.
                                                mAdapter?.notifyItemChanged(j)
                                                CRLog.d(TAG, "刷新了item->" + it[i].name)
                                                break
                                            } else {
                                                // Resetting to true here has no effect on the
                                                // result, because a match always sets false and
                                                // breaks out of the loop.
                                                isNewApp = true
                                            }
                                        }
                                        if (isNewApp == true) {
                                            // The flag is set before the permission check, so
                                            // filtered-out items are marked too, even though they
                                            // are not shown.
                                            it[i].isNew = true
                                            if (AppStoreDataHelper.isMatchCustGroup(it[i])) {
                                                newList.add(it[i])
                                                CRLog.d(TAG, "新增小程序满足并且符合多法人权限->" + it[i].name)
                                            } else {
                                                CRLog.d(TAG, "新增小程序满足但是不符合多法人权限->" + it[i].name)
                                            }
                                        }
                                    }
                                    if (newList.size > 0) {
                                        CRLog.d(TAG, "新增小程序,异步刷新UI")
                                        if (appStoreList.isNotEmpty()) {
                                            // Drops the trailing "more" entry so new apps go
                                            // before it. Example: [A, B, more] with new C gives
                                            // [A, B, C, more]. On an empty list nothing is
                                            // removed.
                                            appStoreList.removeAt(appStoreList.size - 1)
                                        }
                                        appStoreList.addAll(newList)
                                        appStoreList.add(AppItemInfo("id_more"))
                                        // The list size changed, so the whole dataset is redrawn
                                        // rather than single items.
                                        mAdapter?.notifyDataSetChanged()
                                    }
                                } else {
                                    CRLog.d(TAG, "没有更新，不需要刷新UI")
                                }
                                if (AppStoreDataHelper.getDeleteSubAppList().size > 0) {
                                    CRLog.d(TAG, "有去旧，刷新数据库吧")
                                    getLocalAppData()
                                    AppStoreDataHelper.getDeleteSubAppList().clear()
                                }
                            }
                        )
                } else {
                    appStoreList.clear()
                    appStoreList.addAll(appList)
                    // Replaces the list wholesale and re-adds the "more" entry at the end.
                    appStoreList.add(AppItemInfo("id_more"))
                    mAdapter?.setAppNewData(appStoreList)
                    mAdapter?.setOnItemClickListener(this)
                }
            }
        )
    }


    companion object {
        @JvmStatic
        fun newInstance(
        ): MainAppStoreFragment {
            val fragment = MainAppStoreFragment()
            // No arguments are passed; the empty Bundle only satisfies the fragment argument
            // convention.
            val args = Bundle()
            fragment.setArguments(args)
            return fragment
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        Log.i("bqt", "【点击2】" + position)
        // The item comes from the adapter's data, while the updates below write to appStoreList at
        // the same position.
        var appItemInfo = adapter.data.get(position) as AppItemInfo
        if(appItemInfo.isNew){
            // The flag is cleared in memory at once so the redraw below drops the badge without
            // waiting for the save.
            appItemInfo.isNew = false
            // The save runs on the io scheduler; its result and any error are ignored.
            Observable.just("")
                .subscribeOn(Schedulers.io())
                .map {
                    AppStoreDataHelper.updateSelectAppStoreData(appItemInfo)
                    CRLog.d(TAG, "取消new成功")
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onError = {
                    },
                    onNext = {
                    }
                )
            appStoreList.set(position, appItemInfo)
            mAdapter?.notifyDataSetChanged()
        }
        // The trailing "id_more" entry opens the screen for showing and editing all apps. Every
        // other item opens its web page.
        when(appItemInfo.identifier){
            "id_more" ->
                AllSubAppShowAndEditActivity.start(activity)
            else ->
                ItemClickHelper().toJsWebPage(activity, appStoreList.get(position))
        }

    }


    override fun onDestroyView() {
        super.onDestroyView()
        CRLog.d(TAG, "onDestroyView")
    }
}
