/*
 * Keeps the app store's mini-app catalogue in memory and in the CBFramework persistence store, and
 * turns it into the lists the UI shows. Remote fetches post to one endpoint and parse the JSON
 * reply into microAppAll. They also save the raw data and the newest publish time, which later
 * checks compare against. The user's selection lives in microAppUserSelected and under
 * DATABOX_APPSTORE_SELECT. It has to be loaded by getLocalApp, getMicroAppUserSelected or
 * getDefaultApp before equalsLocalApp can reconcile it with the server list. Catalogue rows are
 * filtered by customer-group code, grouped by the tag text before "||" and ordered by the text
 * after it, with a header row before each group.
 */
package com.dranolia.appstore.data

import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.widget.ImageView
import androidx.lifecycle.MutableLiveData
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.brarator.asp.cherry.api.builder.CRParameter
import com.brarator.asp.cherry.api.enums.DownTypeEnum
import com.brarator.asp.cherry.api.outer.CRAuth
import com.brarator.asp.cherry.api.outer.CRDownFile
import com.brarator.asp.cherry.api.outer.CRLog
import com.brarator.asp.cherry.api.outer.CRNetwork
import com.brarator.asp.cherry.api.outer.CRTheme
import com.blankj.utilcode.util.JsonUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dranolia.appstore.R
import com.dranolia.appstore.SelectDataHelper
import com.dranolia.appstore.bean.AppDataBean
import com.dranolia.appstore.bean.AppItemInfo
import com.dranolia.appstore.bean.SortSubAppSectionBean
import com.dranolia.appstore.subapp.SubAppSection
import com.dranolia.cherryx.business.core.CBFramework
import com.dranolia.cherryx.business.core.util.GsonUtils
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Locale

object AppStoreDataHelper {
    /**
     * Created on first use by getRecentUsedSubAppData; saveRecentUsedSubApp posts each new recent
     * list to it so observers refresh.
     */
    private var mRecentUsedAppData: MutableLiveData<List<AppItemInfo>>? = null
    private var microAppIconResourceMap: HashMap<String, ByteArray>? = null
    private var TAG = "AppStoreDataHelper"
    /**
     * In-memory user selection. getLocalApp and getMicroAppUserSelected replace it with the parsed
     * saved JSON, getDefaultApp rebuilds it from isDefault, and equalsLocalApp rewrites it after
     * comparing with the server list.
     */
    private var microAppUserSelected = ArrayList<AppItemInfo>()
    /**
     * Filled by equalsLocalApp with selected apps whose id no longer appears in the fetched remote
     * list; handed out through getDeleteSubAppList.
     */
    private var microAppDeleteSelected = ArrayList<AppItemInfo>()
    /**
     * Full remote catalogue, replaced on every successful fetch and reordered in place by the
     * publish-date sorts; while it is non-empty, getAllMicroAppUi and getAppImgageDataById skip
     * the network.
     */
    private var microAppAll = ArrayList<AppItemInfo>()
    /**
     * Flattened header and item rows built by processSelectionOrSort, which clears and refills
     * this list on each run.
     */
    private var allSubAppUiData = ArrayList<SubAppSection>()
    /**
     * Persistence keys: the selection as JSON, the newest publish time as a string of epoch
     * milliseconds, and the raw catalogue JSON from the server.
     */
    var DATABOX_APPSTORE_SELECT = "databox_appstore_select"
    var DATABOX_APPSTORE_MAX_PUBLISHDATE = "databox_appstore_max_publishdate"
    var DATABOX_APPSTORE_ALL = "databox_appstore_all"

    /**
     * Returns the live list itself, so the caller sees entries that equalsLocalApp adds later.
     */
    fun getDeleteSubAppList(): ArrayList<AppItemInfo> {
        return microAppDeleteSelected
    }

    /**
     * 同步资源icon
     */
    fun syncMicroAppIconResource(){
        // Takes the map reference that CRTheme returns at the time of the call; call it again to
        // pick up a newer map.
        microAppIconResourceMap = CRTheme.getThemeResourceMaps()
    }

    /**
     * 获得所有应用商店——包括对应类目的UI数据对象
     */
    fun getMicroAppAllData(): Observable<ArrayList<SubAppSection>> {
        // A non-empty cache is emitted as the same list instance, so a later
        // processSelectionOrSort run changes what earlier subscribers hold.
        return if (allSubAppUiData.isNotEmpty())
            Observable.just(allSubAppUiData)
        else
            getAllMicroAppUi()

    }

    /**
     * Because getAllMicroAppUi reuses microAppAll when it is non-empty, this only goes to the
     * network when no catalogue is held; errors are dropped, and the work only refills
     * allSubAppUiData.
     */
    fun updateAllAppGroupList() {
        getAllMicroAppUi()
            .subscribeBy(onError = {}, onNext = {
                Log.d(TAG, "刷新应用商店更多数据成功")
            })
    }

    /**
     * Finds the app's appImageUrl in the catalogue (cached or freshly fetched) and downloads its
     * bytes; there is no observeOn, so the bytes arrive on an io thread.
     */
    fun getAppImgageDataById(appId: String): Observable<ByteArray> {
        return if (microAppAll.isNotEmpty()){
            Log.d(TAG, "getAllMicroAppUi->Observable.just(microAppAll)")
            Observable.just(microAppAll)//返回一个just(microAppAll)对象
        }else{
            getAllMicroAppRemoteData() //从远程拉去数据
        }.subscribeOn(Schedulers.io())//子线程
            .map { list ->
            var url = ""
            // The first item whose id matches wins; when nothing matches, url stays empty and the
            // next step skips the download.
            for (appItem in list){
                if (appId==appItem.id){//根据appId查找Appitem
                    url = appItem.appImageUrl//得到url
                    break
                }
            }
                url
        }.map { fileUrl ->
            var dataBytes: ByteArray
            // An empty url yields a zero-length array instead of an error, so subscribers must
            // check the size.
            if (!TextUtils.isEmpty(fileUrl)) {
                dataBytes = CRDownFile.downLoadFile(fileUrl, DownTypeEnum.LOCAL)
                Log.d(TAG, "dataBytes--->${dataBytes.size}")
            } else {
                dataBytes = "".toByteArray()
            }
            dataBytes //获得图片
        }
    }

    /**
     * 获得所有类目的小程序app信息
     */
    private fun getAllMicroAppUi(): Observable<ArrayList<SubAppSection>> {
        // Pipeline: take the cached or fetched catalogue, set isSelected against
        // microAppUserSelected, keep items that pass isMatchCustGroup, then group and sort into
        // rows and deliver them on the main thread.
        Log.d(TAG, "getAllMicroAppUi->")
        return if (microAppAll.isNotEmpty()) {//如果应用列表数据已经存在
            Log.d(TAG, "getAllMicroAppUi->Observable.just(microAppAll)")
            Observable.just(microAppAll)//返回一个just(microAppAll)对象
        } else {//应用数据不存在
            getAllMicroAppRemoteData()   //从远程拉去数据
        }
            .map { microApps ->
                 processSubAppSelectedState(microApps, microAppUserSelected)
            }
            .map { processSelectionOrSort(matchGroup(it)) }
            .observeOn(AndroidSchedulers.mainThread())

    }

    /**
     * 根据AppId获取一个当前的小程序AppItem
     */
    fun getMicroAppByIdObservable(appId: String): Observable<AppItemInfo> {

        return Observable.just("")
            .flatMap {
                val microApp = getMicroAppById(appId)
                // The lookup runs inside flatMap, so the persisted store is read when the stream
                // is subscribed; an unknown id ends the stream with an error rather than a null.
                if (microApp != null)
                    Observable.just(microApp)
                else
                    Observable.error(Throwable("没有找到对应小程序ID的数据"))
            }

    }

    fun getMicroAppById(id: String): AppItemInfo? {
        // Reads the persisted raw JSON, not microAppUserSelected or microAppAll; a blank store
        // parses as "[]", so every id returns null.
        val allAppStoreData = getAllAppStoreData()
        var appList = Gson().fromJson<MutableList<AppItemInfo>>(if (allAppStoreData.isBlank()) "[]" else allAppStoreData, object : TypeToken<List<AppItemInfo>>() {}.type)
        for (appItemInfo in appList) {
            if (id == appItemInfo.id) {
                return appItemInfo
            }
        }
        CRLog.d("hk", " ID :" + id + " 未找到")
        return null
    }

    fun matchGroup(flovChannelSorted: List<AppItemInfo>): ArrayList<AppItemInfo> {

        // Keeps the input order and drops items that fail isMatchCustGroup.
        val microDatas = ArrayList<AppItemInfo>()
        Log.i(TAG, "app总数->" + flovChannelSorted.size)
        var j = flovChannelSorted.size
        for (i in 0..j-1) {
            Log.i(TAG, "appName->" + flovChannelSorted[i].name)
            val custGroupCode = flovChannelSorted[i].custGroupCode
            Log.i(TAG, "appName-custGroupCode->" + custGroupCode)
            if (isMatchCustGroup(flovChannelSorted[i])) {
                Log.i(TAG, "appName-符合多法人->" + flovChannelSorted[i].name)
                microDatas.add(flovChannelSorted[i])

            }
        }
        return microDatas
    }

    /**
     * 预加载依次全部应用小程序
     */
    internal fun previewAppAll(){
        Log.d(TAG, "previewAppAll->执行预加载小程序全部的对象")
        // Subscribing fills allSubAppUiData, so a later getMicroAppAllData returns rows without a
        // fetch; failures are ignored.
        getAllMicroAppUi().subscribeBy ( onError = { } , onNext = {
            Log.d(TAG, "预加载商店数据,完成，总数量-》"+it.size)
        } )
    }

    /**
     * 从远程拉取所有小程序应用数据
     */
    private fun getAllMicroAppRemoteData(): Observable<List<AppItemInfo>> {
        Log.d(TAG, "getAllMicroAppRemoteData->远程拉去所有小程序")
        // Turns the raw reply into the catalogue and refreshes both persisted copies: the raw data
        // and the newest publish time.
        return getAllMicroAppRemote()
            .toObservable()
            .flatMap { integer ->
                val isSuccess = JsonUtils.getString(integer, "status") == "0"

                if (isSuccess) {

                    var type = object : TypeToken<List<AppItemInfo>>() {}.type
                    microAppAll = Gson().fromJson(JsonUtils.getString(integer, "data", "[]"), type)

                    // The raw JSON is saved only when it holds items, so an empty reply keeps the
                    // previously stored catalogue and emits an empty list.
                    if (microAppAll.size > 0){
                        //保存所有的应用数据
                        saveAllAppStoreData(JsonUtils.getString(integer, "data", "[]"))
                    }
                        //若本地的应用个数是0
                        if (microAppAll.size == 0) return@flatMap  Observable.just(microAppAll)
                        //设置app中发布时间最晚的时间为sp标准值
                        val sortStartTime = System.currentTimeMillis()
                        // Sorts microAppAll in place, descending by the parsed publishDate time,
                        // so element 0 is taken as the latest.
                        Collections.sort(microAppAll, Comparator<AppItemInfo> { o1, o2 ->
                            if (o1 == null || o2 == null) { return@Comparator 0 }
                            // Returning 1 when o1 is older puts newer items first. For example, o1
                            // at 100 ms and o2 at 200 ms gives 1, so o2 sorts ahead. Dates that
                            // fail to parse become 0 and end up last.
                            val date1 = string2LongTime(o1.publishDate)
                            val date2 = string2LongTime(o2.publishDate)
                            if (date1 < date2) {
                                return@Comparator 1
                            } else if (date1 == date2) {
                                return@Comparator 0
                            } else {
                                return@Comparator -1
                            }
                        })

                        // After the descending sort, index 0 holds the newest date; with items at
                        // 300, 200 and 100 ms, newTime is 300.
                        val newTime = string2LongTime(microAppAll.get(0).publishDate)

                        Log.d(TAG, "当前应用最大发布时间->$newTime")

                        val oldTime = CBFramework.getCBDataPersistService().decodeString(DATABOX_APPSTORE_MAX_PUBLISHDATE)

                        Log.d(TAG, "之前本地保存的小程序最大时间->$oldTime")
                        Log.d(TAG, "保存的最新的小程序发布时间->$newTime")
                        // Stored on every successful fetch, whatever oldTime was; equalsLocalApp
                        // later compares server times against this value.
                        CBFramework.getCBDataPersistService().encode(DATABOX_APPSTORE_MAX_PUBLISHDATE, newTime.toString())

                        return@flatMap Observable.just(microAppAll)
                }
                // Any status other than "0" ends the stream with an error instead of emitting a
                // list.
                return@flatMap Observable.error<List<AppItemInfo>>(Throwable("请求报错"))
            }

    }

    /**
     * 获得用户已选择的小程序数据
     */
    fun getMicroAppUserSelectedData(): ArrayList<AppItemInfo> {
        // Returns the live list, which the loaders and equalsLocalApp replace or refill.
        return microAppUserSelected
    }

    /**
     * 从远程服务器拉去所有小程序
     */
    private fun getAllMicroAppRemote(): Flowable<String> {

        val parameter = CRParameter.Builder()
        // Sends the built, empty parameter set and emits the raw reply string; each caller parses
        // status and data itself.
        return CRNetwork.asyncPost("app/api/subApp/getAllSubApp", parameter.build().toString())
    }

    /**
     * 从本地拉取已选择的小程序数据
     */
    private fun getSelectedMicroAppLocal(): String {

        //从本地保存的对象里面获取原来保存now数据
        return getSelectAppStoreData()
    }

    /**
     * 获得所有本地小程序
     */
    fun getAllSubApp(): ArrayList<AppItemInfo> {
        // Holds data only after a remote fetch has succeeded; before that it is empty.
        return microAppAll
    }

    /**
     * 从本地拉去所有符合多法人的小程序
     */
    fun getLocalApp(): ArrayList<AppItemInfo> {
        // Parses the saved selection into microAppUserSelected and returns only the items that
        // pass isMatchCustGroup. When nothing is saved it returns an empty list and leaves
        // microAppUserSelected unchanged.
        val sortStartTime = System.currentTimeMillis()
        val microDatas = ArrayList<AppItemInfo>()
        val data = getSelectedMicroAppLocal()
        if (!TextUtils.isEmpty(data)) {
            microAppUserSelected = Gson().fromJson(data, object : TypeToken<List<AppItemInfo?>?>() {}.type)
            Log.i(TAG, "app总数->" + microAppUserSelected.size)
            var j = microAppUserSelected.size
            for (i in 0..j-1) {
                Log.i(TAG, "appName->" + microAppUserSelected[i].name)
                val custGroupCode = microAppUserSelected[i].custGroupCode
                Log.i(TAG, "appName-custGroupCode->"+custGroupCode)
                if (isMatchCustGroup(microAppUserSelected[i])) {
                    Log.i(TAG, "appName-符合多法人->" + microAppUserSelected[i].name)
                    microDatas.add(microAppUserSelected[i])
                }

            }
            Log.i(TAG, "app符合多法人总数->"+microDatas.size)
        }

        return microDatas
    }

    /**
     * 获得待展示的本地数据
     */
    fun getLocalAppData(): AppDataBean {
        val isloal = true
        // The flag is true because the data comes from local storage, not the network.
        return if (null != getLocalApp()) AppDataBean(Observable.just(getLocalApp()), isloal) else AppDataBean(null, isloal)
    }

    /**
     * 判断是否符合多法人条件
     * @return true符合多法人，false不符合多法人
     */
    fun isMatchCustGroup(itemInfo: AppItemInfo): Boolean {

        // Rule: when logged in, an item passes if its custGroupCode is empty or contains "000";
        // when not logged in, only items with an empty code pass.
        val custGroupCode = itemInfo.custGroupCode

        if (CRAuth.isAuthSuccess()) {
            //获取存储在内存中的多法人计费主体code
            var custCalltyCode = ""
            // custCalltyCode starts empty, so it is always replaced with "000" here.
            if (TextUtils.isEmpty(custCalltyCode)) {
                custCalltyCode = "000"
            }
            if (TextUtils.isEmpty(custGroupCode)) {
                return true
            }
            else if (custGroupCode != null){
                // This is a substring test, so a code such as "001,000" passes once the user is
                // logged in.
                if (custGroupCode.contains(custCalltyCode)) {
                    Log.d(TAG,"配置的多法人APP-》${itemInfo.name}")
                    return true
                }
            }
        } else { //未登陆前提示不符合的应用不显示
            // Before login, any item carrying a group code is hidden.
            if (TextUtils.isEmpty(custGroupCode)) {
                return true
            }
        }
        return false
    }

    /**
     * 获得当前用户已选择的小程序以及数据。
     */
    fun getMicroAppUserSelected(): AppDataBean {
        var sortStartTime = System.currentTimeMillis()
        // Two branches: saved selection data gives a filtered local list flagged true; no data
        // falls back to the server defaults, flagged false.
        val data = getSelectedMicroAppLocal()
        val length = data.length
        if (length > 0) {
            microAppUserSelected = Gson().fromJson(data, object : TypeToken<List<AppItemInfo?>?>() {}.type)
            val microDatas = ArrayList<AppItemInfo>()
            Log.i(TAG, "app总数->" + microAppUserSelected.size)
            var j = microAppUserSelected.size
            for (i in 0..j-1) {
                Log.i(TAG, "appName->" + microAppUserSelected[i].name)
                val custGroupCode = microAppUserSelected[i].custGroupCode
                Log.i(TAG, "appName-custGroupCode->"+custGroupCode)
                // Same test as isMatchCustGroup's logged-in branch, empty code or contains "000",
                // but applied without checking CRAuth.
                if (TextUtils.isEmpty(custGroupCode)) {
                    Log.i(TAG,"appName-符合多法人->"+microAppUserSelected[i].name)
                    microDatas.add(microAppUserSelected[i])
                }else  if (custGroupCode != null && custGroupCode.contains("000"))
                {
                    Log.i(TAG,"appName-符合多法人->"+microAppUserSelected[i].name)
                    microDatas.add(microAppUserSelected[i])
                }
            }
            Log.i(TAG, "app符合多法人总数->"+microDatas.size)
            return AppDataBean(Observable.just(microDatas), true)
        } else {
            // The default stream hits the network only when the returned bean's observable is
            // subscribed.
            return AppDataBean(getDefaultApp(), false)
        }
    }

    /**
     * 获取用户可选的显示的default应用
     */

    private fun getDefaultApp(): Observable<List<AppItemInfo>> {

        // On success, stores the catalogue, rebuilds the selection from the server defaults,
        // persists it together with the newest publish time, and emits that selection.
        return getAllMicroAppRemote()
            .toObservable()
            .flatMap(object : Function<String, Observable<List<AppItemInfo>>> {
                override fun apply(integer: String): Observable<List<AppItemInfo>> {
                    val isSuccess = JsonUtils.getString(integer, "status") == "0"
                    if (isSuccess) {
                        var type = object : TypeToken<List<AppItemInfo>>() {}.type
                        microAppAll = Gson().fromJson(JsonUtils.getString(integer, "data", "[]"), type)
                        if (microAppAll.size > 0){
                            //保存所有的应用数据
                            saveAllAppStoreData(JsonUtils.getString(integer, "data", "[]"))
                        }

                        //根据isDefault字段 判断用户默认选择的应用
                        microAppUserSelected.clear()
                        // Only the exact string "1" marks a default; the selection is cleared
                        // first, so it ends up holding only these defaults.
                        for (i in microAppAll.indices) {
                            if ("1" == microAppAll.get(i).isDefault) {
                                microAppUserSelected.add(microAppAll.get(i))
                            }
                        }

                        Log.d(TAG,"获取默认应用数量->${Gson().toJson(microAppUserSelected)}")
                        Log.d(TAG,"获取默认应用数量->${microAppUserSelected.size}")

                        // Saved even when no defaults exist, which overwrites any earlier
                        // selection with "[]".
                        var data = Gson().toJson(microAppUserSelected)
                        //保存默认显示的app
                        saveSelectAppStoreData(data)
                        //设置app中发布时间最晚的时间
                        val maxTime = sortAllAppMaxPubTime()
                        // Null only for an empty catalogue; in that case the stored max time stays
                        // as it was.
                        if (maxTime != null) {
                            Log.i(TAG, "存储小程序最大时间戳为-》$maxTime")
                            CBFramework.getCBDataPersistService().encode(DATABOX_APPSTORE_MAX_PUBLISHDATE, maxTime.toString())
                        }

                        return Observable.just(microAppUserSelected)
                    }
                    return Observable.error(Throwable("请求报错"))
                }
            })

    }

    /**
     * 对比判断新老应用是否相同
     */
    fun equalsLocalApp(): Observable<List<AppItemInfo>> {

        // Fetches the catalogue and reconciles the in-memory selection with it. It emits the items
        // that changed or were newly added, and persists the reconciled selection when anything
        // differs.
        return getAllMicroAppRemote()
                .toObservable()
                .flatMap(object : Function<String, Observable<List<AppItemInfo>>> {
                    override fun apply(integer: String): Observable<List<AppItemInfo>> {
                        val isSuccess = JsonUtils.getString(integer, "status") == "0"

                        if (isSuccess) {
                            var type = object : TypeToken<List<AppItemInfo>>() {}.type
                            // Unlike the other fetches, this path replaces microAppAll without
                            // saving the raw JSON.
                            microAppAll = Gson().fromJson(JsonUtils.getString(integer, "data", "[]"), type)
                            val newTime = sortAllAppMaxPubTime()

                            Log.d(TAG, "当前服务器应用最大发布时间->$newTime")

                            val oldTime = CBFramework.getCBDataPersistService().decodeString(DATABOX_APPSTORE_MAX_PUBLISHDATE) ?: ""

                            Log.d(TAG, "本地保存的最大发布时间->$oldTime")

                            var isAppTimeNew = false

                            // New releases count only when both times exist and the server's is
                            // strictly later; stored 100 and server 150 sets isAppTimeNew and
                            // stores 150.
                            if ((!TextUtils.isEmpty(oldTime)) && (newTime != null)) {
                                if (newTime - oldTime.toLong() > 0) {
                                    CBFramework.getCBDataPersistService().encode(DATABOX_APPSTORE_MAX_PUBLISHDATE, newTime.toString())
                                    isAppTimeNew = true
                                    Log.d(TAG, "有新的小程序发布了->$newTime")
                                }
                            }

                            //对比小程序变化的全部数据
                            val allAppNewData = ArrayList<AppItemInfo>()
                            val microAlloDatas = ArrayList<AppItemInfo>()

                            var notifyChange = false
                            //当用户小程序不为零的时候，检测新数据是否有增删
                            if (microAppUserSelected.isNotEmpty()) {
                                // Runs only when the selection is already loaded; with an empty
                                // selection the method falls through to the error below even on a
                                // successful reply.
                                for (i in microAppUserSelected.indices) {
                                    var appItemAdd = false
                                    for (j in microAppAll.indices) {
                                        //判断当前的小程序是存在于远程的小程序中
                                        if (microAppUserSelected[i].id == microAppAll[j].id) {
                                            allAppNewData.add(microAppAll[j])

                                            // Uses AppItemInfo equality, so any difference between
                                            // the saved and the server copy counts as a change and
                                            // the server copy is kept.
                                            if (microAppUserSelected[i] != microAppAll[j]){//如果用户应用有数据发生变化
                                                microAlloDatas.add(microAppAll[j])
                                                notifyChange = true
                                            }

                                            appItemAdd = true
                                            break
                                        }
                                    }
                                    //已下架的应用
                                    if (!appItemAdd) {
                                        // A selected id missing from the server list is treated as
                                        // removed.
                                        microAppDeleteSelected.add(microAppUserSelected[i])
                                    }
                                }
                                // Default apps join the selection only when a newer release was
                                // seen, they are not already kept, and their own date is after the
                                // old max.
                                if (isAppTimeNew){
                                    for (i in microAppAll.indices) {
                                        if ("1" == microAppAll[i].isDefault) {
                                            //如果是默认应用，判断当前数据中是否在本地已经保存
                                            var isFlyNew = true
                                            for(j in allAppNewData.indices){
                                                if(allAppNewData[j].id == microAppAll[i].id){
                                                    isFlyNew = false
                                                }
                                            }
                                            Log.d(TAG, "默认应用新添加-publishDate>" + microAppAll[i].publishDate)
                                            Log.d(TAG, "默认应用新添加-oldTime>" + oldTime.toLong())
                                            // oldTime is non-empty here because isAppTimeNew can
                                            // only be true after that check, so toLong does not
                                            // see an empty string.
                                            val isNewFly = (string2LongTime(microAppAll[i].publishDate)-oldTime.toLong()>0)
                                            Log.d(TAG, "默认应用新添加-isAppTimeNew>" + isNewFly)

                                            // For example, with old max 100, a default published
                                            // at 120 and not in allAppNewData is added with isNew
                                            // set.
                                            if(isFlyNew && isNewFly){
                                                var addApp: AppItemInfo = microAppAll[i]
                                                addApp.isNew = true
                                                allAppNewData.add(addApp)
                                                Log.d(TAG,"默认应用新添加->${addApp.name}")
                                                microAlloDatas.add(addApp)
                                                notifyChange = true
                                            }
                                        }
                                    }
                                    Log.d(TAG,"获取默认应用数量->${allAppNewData.size}")
                                }

                                // Any removed item forces notifyChange, so the shrunken list is
                                // saved even when no other item changed.
                                if (microAppDeleteSelected.size>0){
                                    Log.d(TAG, "有小程序被移除掉,数量为->" + microAppDeleteSelected.size)
                                    Log.d(TAG, "原始数据数量为->" + allAppNewData.size)
                                    for (i in microAppDeleteSelected.indices) {
                                        Log.d(TAG, "有小程序被移除掉,名称id->" + microAppDeleteSelected[i].id)
                                        allAppNewData.remove(microAppDeleteSelected[i])
                                    }
                                    Log.d(TAG, "原始数据去掉下架后数量为->" + allAppNewData.size)
                                    notifyChange = true
                                }

                                // The list is cleared and refilled rather than reassigned, so
                                // holders of getMicroAppUserSelectedData keep a valid reference.
                                if (notifyChange==true){
                                    Log.d(TAG, "有改变,包含到本地数据库的用户选择数据为->" + allAppNewData.size)
                                    microAppUserSelected.clear()
                                    microAppUserSelected.addAll(allAppNewData)
                                    val data = Gson().toJson(microAppUserSelected)

                                    saveSelectAppStoreData(data)
                                } else {
                                    Log.d(TAG, "没有改变")
                                }

                                //比较后预加载一次商店应用数据
                                previewAppAll()
                                // Emits only changed and newly added items, not the whole
                                // selection; the catalogue preload runs before this.
                                return Observable.just<List<AppItemInfo>>(microAlloDatas)
                            }
                        }

                        // Reached when the status is not "0" or when the selection was empty.
                        return Observable.error(Throwable("请求报错"))
                    }
                })
    }

    private fun equalsNewApp():Boolean{

        val newTime = sortAllAppMaxPubTime()

        Log.d(TAG, "当前服务器应用最大发布时间->$newTime")

        val oldTime = CBFramework.getCBDataPersistService().decodeString(DATABOX_APPSTORE_MAX_PUBLISHDATE) ?: ""

        Log.d(TAG, "本地保存的最大发布时间->$oldTime")

        if ((!TextUtils.isEmpty(oldTime)) && (newTime != null)) {
            if (newTime - oldTime.toLong() > 0) {
                CBFramework.getCBDataPersistService().encode(DATABOX_APPSTORE_MAX_PUBLISHDATE, newTime.toString())
                Log.d(TAG, "有新的小程序发布了->$newTime")
                return true
            }
        }
        Log.d(TAG, "没有新发布的小程序")
        return false
    }

    /**
     * Sorts microAppAll in place, newest first, and returns the first item's time in milliseconds,
     * or null for an empty catalogue; callers therefore see the list reordered.
     */
    fun sortAllAppMaxPubTime():Long?{

        val sortStartTime = System.currentTimeMillis()
        //找出最大发布时间
        Collections.sort(microAppAll, Comparator<AppItemInfo> { o1, o2 ->
            if (o1 == null || o2 == null || o1!!.publishDate == null || o2!!.publishDate == null) {
                // Pairs with a null publishDate compare as equal, so those items keep no defined
                // place relative to dated ones.
                return@Comparator 0
            }
            val date1 = string2LongTime(o1.publishDate)
            val date2 = string2LongTime(o2.publishDate)
            if (date1 < date2) {
                return@Comparator 1
            } else if (date1 == date2) {
                return@Comparator 0
            } else {
                return@Comparator -1
            }
        })

        //app中发布时间最晚的时间
        if (microAppAll.size > 0) {
            // For example, after sorting items at 500 and 200 ms, this returns 500.
            val maxTime = string2LongTime(microAppAll.get(0).publishDate)
            Log.d(TAG, "当前应用最大发布时间->$maxTime")
            return maxTime
        }
        return null
    }

    /**
     * 保存当前的选择的应用
     */
    fun saveSelectAppStoreData(data: String) {
        Log.d(TAG, "执行了保存首页小程序应用操作")
        // Overwrites the whole stored selection; there is no merge with earlier data.
        CBFramework.getCBDataPersistService().encode(DATABOX_APPSTORE_SELECT, data)
    }

    /**
     * 获得当前选择的小程序数据
     */
    fun getSelectAppStoreData(): String {
        // A missing value becomes "", which callers read as no saved selection.
        return CBFramework.getCBDataPersistService().decodeString(DATABOX_APPSTORE_SELECT) ?: ""
    }

    /**
     * 更新已选择的小程序数据中对应的应用
     */
    fun updateSelectAppStoreData(appItemInfo: AppItemInfo) {
        // Changes only the persisted copy; microAppUserSelected in memory is not updated here.
        var selectAppStoreData = getSelectAppStoreData()
        var appStoreList: List<AppItemInfo> = Gson().fromJson(selectAppStoreData, object : TypeToken<List<AppItemInfo>>() {}.type)

        var appStoreListUpdate:ArrayList<AppItemInfo> = ArrayList()
        for (index in appStoreList.indices) {
            // Every entry with the same id is replaced by the given item, and the order is kept.
            if(appStoreList[index].id == appItemInfo.id){
                appStoreListUpdate.add(appItemInfo)
            }else{
                appStoreListUpdate.add(appStoreList[index])
            }
        }
        Log.d(SelectDataHelper.TAG,"appStoreListUpdate->${appStoreListUpdate.size}")
        var data = Gson().toJson(appStoreListUpdate)
        //保存默认显示的app
        saveSelectAppStoreData(data)
    }

    /**
     * 获得当前的小程序的所有数据
     */
    fun getAllAppStoreData(): String {
        // Returns "" when nothing is stored; getMicroAppById maps a blank value to an empty list.
        return CBFramework.getCBDataPersistService().decodeString(DATABOX_APPSTORE_ALL) ?: ""
    }

    /**
     * 保存当前小程序的所有数据
     */
    fun saveAllAppStoreData(selectAppstoreData: String) {
        CRLog.d(TAG, "开始保存所有商店数据：" + selectAppstoreData)
        // The read-back right after encode logs what the store now holds.
        CBFramework.getCBDataPersistService().encode(DATABOX_APPSTORE_ALL, selectAppstoreData)
        CRLog.d(TAG, "获取保存所有商店数据：" + getAllAppStoreData())
    }

    /**
     * 根据后台给出的tag字段判断是否为null
     */
    fun isAppTagEmpty(text: String?): Boolean {
        // Case-insensitive, so "NULL" and "Null||" both count as empty, as do null and "".
        return text == null || text.equals("null", ignoreCase = true) || text.length == 0 || text.equals("null||", ignoreCase = true)
    }

    /**
     * 分组排序：
     * 按appSortTag中||前的名称分组，分组按||后的字段升序排序，
     * 组内按sort字段升序排序
     */
    internal fun processSelectionOrSort(appItemInfos: List<AppItemInfo?>): ArrayList<SubAppSection> {
        // Groups items by their raw appSortTag string, so tags that differ in any character form
        // separate sections.
        val map = HashMap<String, MutableList<SubAppSection>>()
        val sortStartTime = System.currentTimeMillis()
        for (appItem in appItemInfos) {
            if (appItem == null){
                continue
            }
            Log.d(TAG, "sortTag->" + appItem.appSortTag)
            if (isAppTagEmpty(appItem.appSortTag)) {
                appItem.appTag = "默认应用||0"
            }
            if (!map.containsKey(appItem.appSortTag)) {
                map.put(appItem.appSortTag.toString(), mutableListOf())
            }
            // Each item is wrapped as a row; null items are skipped above.
            map[appItem.appSortTag]?.add(SubAppSection(appItem))
        }

        var sections: MutableList<SortSubAppSectionBean> = ArrayList()
        for (kv in map.entries) {
            val key = kv.key
            val value = kv.value
            val tag = getAppTagSort(key)
            val appTag = getAppTag(key)
            val sort = getAppTagSort(key)
            // For a key like "Tools||2", the section is titled "Tools" with sort "2".
            sections.add(SortSubAppSectionBean(value, appTag, sort))
            Log.d(TAG,"key->$key")
            Log.d(TAG,"tag->$tag")
        }
        if (sections.size>1){
            // Sections are ordered by the sort text, which is a String, so the comparison is
            // lexical.
            sections.sortBy { it.sort }
        }
        var sectionList = ArrayList<SubAppSection>()
        for (section in sections){
            var title = section.tag
            // A header row goes before each section's items, so the output alternates header,
            // items, header, items.
            sectionList.add(SubAppSection(true, title))
            var list = section.list
            if (list.size>1){
                list.sortBy { it.t.sort }
            }
            sectionList.addAll(section.list)
        }
        // Refills the shared cache with the same rows that are returned, which getMicroAppAllData
        // then serves.
        allSubAppUiData.clear()
        allSubAppUiData.addAll(sectionList)
        return sectionList
    }

    /**
     * Takes the text after the first "||"; with no "||" or nothing after it, the result is "0".
     * For example, "A||3" gives "3" and "A||" gives "0".
     */
    private fun getAppTagSort(appTag: String): String {
        val spcial = "||"
        var sort = "0"
        if (appTag.contains(spcial)) {
            val temp = appTag.indexOf(spcial)
            val temp2 = temp + spcial.length
            sort = appTag.substring(temp2, appTag.length)
            sort = (if (!TextUtils.isEmpty(sort)) sort else "0")
        }
        return sort
    }
    /**
     * Takes the text before the first "||"; with no "||" or nothing before it, the result is
     * "默认应用". For example, "||3" gives "默认应用".
     */
    private fun getAppTag(appTag: String): String {
        val spcial = "||"
        var tag = "默认应用"
        if (appTag.contains(spcial)) {
            val temp = appTag.indexOf(spcial)
            tag = appTag.substring(0, temp)
            tag = (if (!TextUtils.isEmpty(tag)) tag else "默认应用")
        }
        return tag
    }

    /**
     * 获取是否标记已经被添加
     */
    internal fun processSubAppSelectedState(appItemInfos: List<AppItemInfo?>, favoriteSubAppList: List<AppItemInfo?>?): List<AppItemInfo> {
        //如果数据为空返回原始数据
        if (favoriteSubAppList != null && favoriteSubAppList.isNotEmpty()) {
            // Items keep their previous isSelected when the favourite list is null or empty,
            // because this loop is skipped.
            for (appItemInfo in appItemInfos) {
                if(appItemInfo == null) continue
                // contains relies on AppItemInfo equality, so a saved copy that differs in any
                // field does not mark the item selected.
                appItemInfo.isSelected = favoriteSubAppList.contains(appItemInfo)
            }
        }
        // Returns the same list object it received, with its items changed in place.
        return appItemInfos as List<AppItemInfo>
    }

    /**
     * 时间转long时间戳
     */
    fun string2LongTime(value: String?): Long {
        // Null or empty input yields 0, which the descending sorts place last.
        if (value == null || value.isEmpty()) {
            return 0
        }
        var time: Long = 0
        try {
            // Expects the Date.toString style pattern in English names; any parse failure is
            // swallowed and leaves 0.
            val sdf = SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.UK)
            val dt2 = sdf.parse(value)
            time = dt2.time
        } catch (e: Exception) {
        }

        return time
    }

    /**
     * 保存最近使用的小程序应用
     * @param appItem 最新使用的
     */
    fun saveRecentUsedSubApp(appItem: AppItemInfo) {

        // The recent list is stored as JSON under its own key; an absent or blank value parses as
        // an empty list.
        val data = CBFramework.getCBDataPersistService().decodeString("cb_recent_used_subapp")

        var recentSubApps: MutableList<AppItemInfo> = GsonUtils.changeGsonToList(if (data.isNullOrBlank()) "[]" else data, object : TypeToken<List<AppItemInfo>>() {}.type)

        //移除已存在的历史记录
        recentSubApps.remove(appItem)
        // 前插最新小程序
        recentSubApps.add(0, appItem)
        // The list keeps up to 4 entries, newest first, with no duplicates: [A,B,C,D] plus C gives
        // [C,A,B,D]; plus E gives [E,A,B,C,D], cut to [E,A,B,C]; then it is saved and posted.
        if (recentSubApps.size > 4) recentSubApps = recentSubApps.subList(0, 4)

        //保存小程序
        CBFramework.getCBDataPersistService().encode("cb_recent_used_subapp", GsonUtils.createGsonString(recentSubApps))

        //通知改变
        getRecentUsedSubAppData().postValue(recentSubApps)
    }

    /**
     * 读取最近使用的应用
     * @return 读取所有使用的最近使用过的应用
     */
    fun readRecentUsedSubApps(): List<AppItemInfo> {

        val data = CBFramework.getCBDataPersistService().decodeString("cb_recent_used_subapp")
        var recentSubApps: MutableList<AppItemInfo> = GsonUtils.changeGsonToList(if (data.isNullOrBlank()) "[]" else data, object : TypeToken<List<AppItemInfo>>() {}.type)

        // Applies the same 4-entry cap when reading, in case more were stored.
        if (recentSubApps.size > 4) recentSubApps = recentSubApps.subList(0, 4)

        return recentSubApps
    }

    fun getRecentUsedSubAppData(): MutableLiveData<List<AppItemInfo>> {
        // Creates the LiveData on first access, so saves and observers share one instance.
        if (mRecentUsedAppData == null) {
            mRecentUsedAppData = MutableLiveData()
        }
        return mRecentUsedAppData!!
    }

    /**
     * 加载小程序图标icon
     */
    fun loadSubappIcon(context: Context, imageView: ImageView, appItemInfo: AppItemInfo){
        var activityThemeResourceMaps = CRTheme.getActivityThemeResourceMaps()
        // Icons in both theme maps are keyed by the app id plus ".png".
        val fileKey = appItemInfo.id + ".png"
        // The activity theme map is checked first and wins over the general theme map; the bytes
        // are already in memory, so Glide skips the disk cache.
        if (activityThemeResourceMaps != null && activityThemeResourceMaps.containsKey(fileKey)){
            var data: ByteArray? = activityThemeResourceMaps.get(fileKey)
            if (data != null){
                CRLog.d("test", "$fileKey=>${data.size}")
                Glide.with(context)
                    .load(data)
                    .apply(
                        RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)
                            .placeholder(R.drawable.appstore_icon_default)
                    )
                    .into(imageView)
                return
            }
        }

        // Second source, with a different placeholder drawable from the activity-theme path.
        var themeResourceMaps = CRTheme.getThemeResourceMaps()
        if (themeResourceMaps != null && themeResourceMaps.containsKey(fileKey)){
            var data: ByteArray? = themeResourceMaps.get(fileKey)
            if (data != null) {
                CRLog.d("test", "$fileKey=>${data.size}")
                Glide.with(context)
                    .load(data)
                    .apply(
                        RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)
                            .placeholder(R.drawable.appstore_default_load)
                    )
                    .into(imageView)
                return
            }
        }

        // The version image is preferred; appImageUrl is used only when it is empty.
        var imageUrl: String? = appItemInfo.versionImageUrl
        if (TextUtils.isEmpty(imageUrl)){
            imageUrl = appItemInfo.appImageUrl
        }
        // Used only when neither theme map has bytes for this app's key.
        CBFramework.getCBImageLoadService().loadNetImage(context, imageUrl, imageView);
    }
}
