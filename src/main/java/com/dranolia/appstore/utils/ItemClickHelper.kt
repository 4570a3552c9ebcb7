/*
 * Opens a store item when it is clicked, and its systemType string decides how. toJsWebPage is the
 * entry point. It records the item as recently used. For type 2 it asks isHasH5Version whether to
 * open appOutUrl directly or to go through startWebViewActivity with a Bundle of H5 options. For
 * type 3 it fetches a token over the network and opens appOutUrl with that token appended, and for
 * type 4 it opens appOutUrl as a plain page. When the context has a lifecycle, the token request
 * is bound to it so that it is disposed on ON_DESTROY.
 */
package com.dranolia.appstore.utils

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.brarator.asp.cherry.api.builder.CRParameter
import com.brarator.asp.cherry.api.outer.CRLog
import com.brarator.asp.cherry.api.outer.CRNetwork
import com.brarator.asp.cherry.base.ui.page.BaseActivity
import com.blankj.utilcode.util.ToastUtils
import com.brarator.asp.cherry.base.util.isNotNullOrEmpty
import com.dranolia.appstore.bean.AppItemInfo
import com.dranolia.appstore.data.AppStoreDataHelper
import com.dranolia.appstore.test.H5TestActivity
import com.dranolia.cherryx.business.core.CBFramework
import com.dranolia.mobile.cherryx.webcore.service.WebCoreCherryService
import com.dranolia.mobile.cherryx.webcore.util.H5Param
import com.dranolia.mobile.cherryx.webcore.util.H5Wrapper
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import org.json.JSONException
import org.json.JSONObject
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

class ItemClickHelper {


    /**
     * Log tag used by every CRLog call in this class.
     */
    private val TAG = "ItemClickHelper";

    fun toJsWebPage(context: Context?, appItemInfo: AppItemInfo, suffix: String = "") {
        CRLog.i(TAG, "点击了小程序")
        if (context == null)
            return
        // A display-name match sends the item to H5TestActivity and returns before the item is
        // recorded as recently used.
        if (appItemInfo.name == "H5测试") {
            val intent = Intent(context, H5TestActivity::class.java)
            context.startActivity(intent)
            return

        }


        CRLog.d(TAG, "appOutUrl 地址为 : " + appItemInfo.appOutUrl)
        if (appItemInfo.name.isNotNullOrEmpty()) {
            // Recording happens before the systemType dispatch, so an item is saved as recent even
            // when its type opens nothing.
            AppStoreDataHelper.saveRecentUsedSubApp(appItemInfo);
        }
        //如果是原生的
        if ("1" == appItemInfo.systemType) {
            appItemInfo.appOutUrl?.split("://?")
        } else if ("2" == appItemInfo.systemType) { //如果是H5的版本
            //判断是否有H5版本
            if (this.isHasH5Version(appItemInfo.subAppInfoId)) {//无H5版本
                if (appItemInfo.appOutUrl.isNotNullOrEmpty()) {
                        CBFramework.getCBH5BusinessService()
                            .startH5Page(context, appItemInfo.appOutUrl, null)
                } else {
                    ToastUtils.showShort("敬请期待")
                }
            } else {
                this.checkH5(context, appItemInfo, suffix)
            }
        } else if ("3" == appItemInfo.systemType) {//如果是UPA的版本
            this.getAppTokenAsObservable(context, appItemInfo)
        } else if ("4" == appItemInfo.systemType) {
            if (appItemInfo.appOutUrl.isNotNullOrEmpty()) {
                CBFramework.getCBH5BusinessService()
                    .startH5Page(context, appItemInfo.appOutUrl, null)
            } else {
                ToastUtils.showShort("敬请期待")
            }
        } else if ("6" == appItemInfo.systemType) {
        }


    }


    private fun checkH5(context: Context, subAppInfo: AppItemInfo?, suffix: String = "") {
        if (subAppInfo == null)
            return
        startWebViewActivity(subAppInfo, suffix, context)
    }


    private fun startWebViewActivity(subAppInfo: AppItemInfo,suffix: String,context: Context) {
        val bundle = Bundle()
        CRLog.d(TAG,"explain->" + subAppInfo.explain)
        if (subAppInfo.explain.isNotNullOrEmpty()) {
            bundle.putString(H5Param.TOOLBAR_MENU, subAppInfo.explain)
        }
        bundle.putBoolean(H5Param.SNAPSHOT, true)
        if (!TextUtils.isEmpty(suffix)) {
            bundle.putString(H5Param.HOME_SUFFIX, suffix)
        }
        // With neither id present the method returns here, the options Bundle is dropped and
        // nothing opens.
        if (TextUtils.isEmpty(subAppInfo.subAppInfoId) && TextUtils.isEmpty(subAppInfo.id)) {
            return
        }

        //是否需要水印
        bundle.putBoolean(H5Param.SHOW_WATERMARK, true)
        // subAppInfoId wins when present and is sent with appOutUrl; otherwise id is used with an
        // empty URL.
        if (TextUtils.isEmpty(subAppInfo.subAppInfoId)) {
            CBFramework.getCBH5BusinessService()
                .startH5AppPage(context, subAppInfo.id, "", bundle)
        } else {
            CBFramework.getCBH5BusinessService()
                .startH5AppPage(context, subAppInfo.subAppInfoId, subAppInfo.appOutUrl, bundle)
        }

    }


    /**
     * upa获取token
     */
    private fun getAppTokenAsObservable(context: Context, subAppInfo: AppItemInfo) {
        // A null or empty appOutUrl stops here, before any request is sent.
        if (TextUtils.isEmpty(subAppInfo.appOutUrl)) {
            ToastUtils.showShort("访问地址没有配置，请联络管理员配置访问地址")
            return
        }

        val disposable = this.getAppPushAuthTokenAsObservable(subAppInfo)
            .compose(getLoadingTransformer(context))
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response2 ->
                try {
                    val json = JSONObject(response2)
                    val status = json.getString("status")
                    // Status "0" means success and data is the token. It is URL-encoded and
                    // appended with "?" or "&", depending on whether appOutUrl already has a
                    // query: page?a=1 with data "x y" becomes page?a=1&token=x+y.
                    if ("0" == status) {
                        val data = json.getString("data")
                        var appOutUrl = subAppInfo.appOutUrl
                        val str =
                            URLEncoder.encode(data, "UTF-8")
                        appOutUrl = appOutUrl +
                                "${if (appOutUrl!!.contains("?")) "&" else "?"}token=${str}"


                        CBFramework.getCBH5BusinessService()
                            .startH5Page(context, appOutUrl, null)
                    } else {
                        // getString throws when errorinfo is absent, which lands in the
                        // JSONException branch and shows the raw response instead.
                        val errorInfo = json.getString("errorinfo")
                        if (!TextUtils.isEmpty(errorInfo))
                            ToastUtils.showShort(errorInfo)
                    }
                } catch (e: JSONException) {
                    // A body that is not JSON, or that lacks status or data, is shown to the user
                    // as raw text.
                    e.printStackTrace()
                    ToastUtils.showShort(response2)
                } catch (e: UnsupportedEncodingException) {
                    e.printStackTrace()
                }

            }) {
                // Network or stream errors show a generic failure toast.
                ToastUtils.showShort("请求失败")
            }
        // Disposal on ON_DESTROY is registered only when the context is a LifecycleOwner. Otherwise
        // the request runs until it finishes.
        if (context is LifecycleOwner)
            context.lifecycle.addObserver(object : LifecycleObserver {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                fun onDestroy() {
                    if (disposable != null && !disposable.isDisposed)
                        disposable.dispose()
                }
            })
    }


    private fun getAppPushAuthTokenAsObservable(subAppInfo: AppItemInfo): Observable<String> {
        // Sends subAppInfoId as identifier and id as sysCode in the request body.
        val ret = CRParameter.Builder()
            .add("identifier", subAppInfo.subAppInfoId)
            .add("sysCode", subAppInfo.id).build()
        return CRNetwork.asyncPost("app/api/subApp/getToken", ret.toString()).toObservable()
    }

    /**
     * 无H5版本（或查询失败）时返回true
     * @param subAppId
     */
    fun isHasH5Version(subAppId: String?): Boolean {
        // A null id returns false, which toJsWebPage treats as having an H5 version.
        if (subAppId == null) return false
        try {
            val webCoreCherryService =
                H5Wrapper.findServiceByInterface(
                    WebCoreCherryService::class.java.name
                ) as WebCoreCherryService?
            val version = webCoreCherryService?.getMircoAppH5Version(subAppId)
            // A missing WebCoreCherryService, a null or empty version, or any exception all count
            // as no H5 version and return true; only a non-empty version string returns false.
            if (version == null || version.isEmpty())
                return true
        } catch (e: Exception) {
            return true
        }

        return false

    }

    /**
     * Applied through compose in the token request; it puts subscription and delivery on the main
     * thread around the upstream.
     */
    private fun getLoadingTransformer(context: Context): ObservableTransformer<String, String> {
        return ObservableTransformer { upstream ->
            upstream.doOnSubscribe(Consumer<Disposable> {
                if (context is BaseActivity) {
                }
            }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(Consumer<Throwable> { if (context is BaseActivity) {
                    }
                }).doOnComplete {
                    if (context is BaseActivity) {
                    }
                }
        }
    }

}
