/*
 * Maps a clicked product to a micro app and an H5 route, then opens it. onClick picks a route
 * builder by productType, and for type 4 also by prdSubType. Each builder fixes the micro app id
 * and formats a hash route. startH5DetailPage then loads that app's item info and hands it to
 * ItemClickHelper.toJsWebPage with the route as suffix.
 */
package com.dranolia.appstore.utils

import android.app.Activity
import com.dranolia.appstore.data.AppStoreDataHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import java.net.URLEncoder

/**
 * 产品点击后跳转到对应微应用的H5详情页
 */
object ProductClickHelper {

    /**
     * Micro app ids passed to AppStoreDataHelper.getMicroAppByIdObservable; all four deposit
     * routes share app_id_cunkun.
     */
    private const val app_id_licai = "369545782"
    private const val app_id_guijinshu = "354717464"
    private const val app_id_ziguan = "983574896"
    private const val app_id_cunkun = "166186395"
    private const val app_id_jijin = "331977980"
    private const val app_id_baoxian = "867874653"

    private fun enterNoticeDepositDetailPage(
        activity: Activity,
        time: String,
        rate: String
    ) {
        startH5DetailPage(
            activity,
            app_id_cunkun,
            "#/home/noticeDeposit"
        )
    }

    private fun enterwholeDepositDetailPage(
        activity: Activity,
        time: String,
        rate: String
    ) {
        // time and rate go into the query unencoded, e.g. time 12 and rate 1.5 give
        // #/home/wholeDepositin?time=12&rate=1.5.
        startH5DetailPage(
            activity,
            app_id_cunkun,
            "#/home/wholeDepositin?time=" + time + "&rate=" + rate
        )
    }

    private fun enterBigDepositDetailPage(
        activity: Activity,
        productCode: String
    ) {
        startH5DetailPage(
            activity,
            app_id_cunkun,
            "#/home/bigDepositdeposit?prod=" + productCode
        )
    }

    private fun enterHomeyCashManagementDetailPage(
        activity: Activity,
        productCode: String
    ) {
        startH5DetailPage(
            activity,
            app_id_cunkun,
            "#/home/CashManagementServicesDetail?prod=" + productCode
        )
    }

    private fun enterZiGuanDetailPage(
        activity: Activity,
        productCode: String
    ) {
        startH5DetailPage(
            activity,
            app_id_ziguan,
            "#/productsDetails?productsCode=" + productCode
        )
    }


    private fun enterLicaiDetailPage(activity: Activity, productCode: String) {
        startH5DetailPage(
            activity,
            app_id_licai,
            "#/home/productDetails?prdcode=" + productCode
        )
    }

    private fun enterGuijinshuDetailPage(
        activity: Activity,
        productName: String,
        productCode: String
    ) {
        // Only the product name is URL-encoded here, with the one-argument URLEncoder.encode, so a
        // space becomes "+"; the product code is appended as is.
        startH5DetailPage(
            activity,
            app_id_guijinshu,
            "#/product/productInfo?productName=" + URLEncoder.encode(productName) + "&prdCode=" + productCode
        )
    }

    fun onClick(
        activity: Activity,
        productName: String,
        productCode: String,
        productType: String,
        /**
         * 产品子类型
         */
        prdSubType: String = "",
        /**
         * 存期
         */
        seedStorage: String = "",
        /**
         * 利率
         */
        yearRate: String = ""
    ) {
        // Types 3 and 6, any other type, and a type 4 with a subtype outside 0 to 3 all open
        // nothing.
        when (productType) {
            "1" -> enterLicaiDetailPage(activity, productCode)
            "2" -> enterZiGuanDetailPage(activity, productCode)
            "3" -> {
            }
            "4" -> {
                if (prdSubType == "0") {
                    enterwholeDepositDetailPage(activity, seedStorage, yearRate)
                } else if (prdSubType == "1") {
                    enterNoticeDepositDetailPage(activity, seedStorage, yearRate)
                } else if (prdSubType == "2") {
                    enterBigDepositDetailPage(activity, productCode)
                } else if (prdSubType == "3") {
                    enterHomeyCashManagementDetailPage(activity, productCode)
                }
            }
            "5" -> {
                enterGuijinshuDetailPage(activity, productName, productCode)
            }
            "6" -> {
            }
        }
    }

    fun startH5DetailPage(activity: Activity, appId: String, homeSuffix: String) {
        // The item is loaded asynchronously and errors are only printed, so a missing app gives
        // the user no feedback.
        AppStoreDataHelper.getMicroAppByIdObservable(appId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = {
                it.printStackTrace()
            }) { itemInfo ->
                if(homeSuffix.contains("noticeDeposit") || homeSuffix.contains("wholeDepositin") || homeSuffix.contains("bigDepositdeposit") || homeSuffix.contains("CashManagementServicesDetail"))
                    itemInfo.supportTourist = "0"
                // A new ItemClickHelper is made per click; the suffix reaches the page only when
                // toJsWebPage takes its startWebViewActivity path, where it becomes HOME_SUFFIX.
                ItemClickHelper().toJsWebPage(activity, itemInfo, homeSuffix)
            }
    }
}
