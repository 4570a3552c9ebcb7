/*
 * Fetches the sub-app catalogue from the server, caches the raw response through
 * AppStoreDataHelper and hands the parsed list to callers. getAllSubAppList runs the blocking
 * fetch on an IO thread and delivers the result on the main thread. getAllSubApp fetches
 * asynchronously only to refresh the cache. A map keeps per-app check results, and insertSubApp
 * posts the chosen ids.
 */
package com.dranolia.appstore.utils

import com.brarator.asp.cherry.api.builder.CRParameter
import com.brarator.asp.cherry.api.enums.EncryptType
import com.brarator.asp.cherry.api.outer.CRLog
import com.brarator.asp.cherry.api.outer.CRNetwork
import com.google.gson.Gson
import com.dranolia.appstore.bean.ChildAppBean
import com.dranolia.appstore.data.AppStoreDataHelper
import com.dranolia.appstore.listener.SubAppListener
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

object  ChildAppManager {
    private val ID_ALL_SUB_APP = "allSubApp"

    val TAG = "ChildAppManager"



    /**
     * Last reported check result per app id; a later report for the same id overwrites the earlier
     * one.
     */
    private var childAppMap =HashMap<String,Boolean>()

    fun addChildAppCheckFinish(appId:String,isSuccess:Boolean){
        childAppMap.put(appId,isSuccess)
    }

    /**
     * An id that was never reported counts as not finished, the same as a reported failure.
     */
    fun getChildAppCheckFinish(appId: String):Boolean{
        val finishState=childAppMap[appId]

        if(finishState==null||finishState==false)
            return false
        else
            return true
    }

    /**
     * The blocking POST runs when this is called, not on subscription, so the caller's thread does
     * the network work. An empty response yields an Observable of an empty list.
     */
    internal fun getDataFromHttp():Observable<List<ChildAppBean.Data>>{

        getSyncAllSubApp().also { str ->
            if(str.isNotEmpty()){
               CRLog.d("----","" + str)
                // The raw response is cached only when it parses with status "0".
                val childApps= Gson().fromJson<ChildAppBean>(str,ChildAppBean::class.java)
                if (childApps != null && childApps.status == "0") {
                    AppStoreDataHelper.saveAllAppStoreData(str)
                }
                return Observable.just(childApps.data)
            }

        }
        val childAppList = ArrayList<ChildAppBean.Data>()
        return Observable.just(childAppList)
    }

    public fun  getAllSubAppList(listener: SubAppListener){
        // Starting from a dummy item on the IO scheduler makes the flatMap, and so the blocking
        // fetch, run off the main thread; the merge over one source simply re-emits it.
        var observable=
            Observable.just("").subscribeOn(Schedulers.io())
                .flatMap{
                    CRLog.d(TAG, "1==" +  Thread.currentThread().name)
                    val obss = ArrayList<Observable<List<ChildAppBean.Data>>>()
                    obss.add(
                        getDataFromHttp()
                    )
                    Observable.merge(obss)
                }
                .observeOn(AndroidSchedulers.mainThread()) //切换到主线程
                  // Results reach listener.onAttachApp on the main thread; errors are only
                  // printed.
                  observable?.subscribeBy(
                      onError = {
                          it.printStackTrace()
                      },
                      onComplete = {

                      },
                      onNext = {
                          listener.onAttachApp(it)
                          CRLog.d(TAG, "4==" +  Thread.currentThread().name)
                      }

                  )

            }

    /**
     * Posts an empty parameter set with SM4 encryption and decodes the reply bytes as UTF-8.
     */
    private fun getSyncAllSubApp(): String {
       return  String(CRNetwork.syncPostBytes(
            "app/api/subApp/getAllSubApp",
            CRParameter.Builder().build(),
           EncryptType.SM4
           ), Charsets.UTF_8)
    }



    /**
     * Fire-and-forget variant: the response is logged, and it is cached only when its status is
     * "0"; nothing is returned to the caller.
     */
    public fun getAllSubApp(){

        val post = CRNetwork.asyncPost(
            "app/api/subApp/getAllSubApp",
            CRParameter.Builder().build().toString()
        )

        post.subscribeBy (
            onError = {
                it.printStackTrace()
            },
            onNext = { response ->

                val childAppBean =
                        Gson().fromJson<ChildAppBean>(response, ChildAppBean::class.java)
                if (childAppBean != null && childAppBean.status == "0") {
                    val data=childAppBean.data
                    CRLog.d("应用商店总数==",""+data?.size)
                    AppStoreDataHelper.saveAllAppStoreData(response)
                }
                CRLog.d("","" + response)
                CRLog.json(response)

            }

        )

    }

    /**
     * Sends the ids as a JSON array under the "subApp" key; the reply is ignored.
     */
    public fun insertSubApp(ids: Array<String>){
         var param =CRParameter.Builder()
            .add("subApp", com.google.gson.Gson().toJsonTree(ids).asJsonArray)
            .build()

        CRNetwork.asyncPost(
            "app/api/userSubApp/insertSubApp",
            param.toString()).subscribeBy (
            onError = {
                it.printStackTrace()
            },
            onNext = {
            }

        )
    }
}
