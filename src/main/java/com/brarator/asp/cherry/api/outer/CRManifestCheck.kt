/*
 * Sends two SM4-encrypted posts through CRNetwork and stores related values locally.
 * checkManifestFile reads the local manifest MD5, uppercases it and posts it as "hash".
 * changeFusedApp posts the sub-app IDs and passes the response through SubItemCodeSaver before
 * delivery. Both return Flowables observed on the Android main thread. The stored sub-item code is
 * read back through CRDbUtil, and saveManifestMd5 writes a hash into the key-value table, creating
 * the database wrapper on first use.
 */
package com.brarator.asp.cherry.api.outer

import android.content.ContentValues
import android.content.Context

import com.brarator.asp.cherry.api.builder.CRParameter
import com.brarator.asp.cherry.api.enums.CacheLevel
import com.brarator.asp.cherry.api.enums.EncryptType

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.Objects

import app.core.AppContextHolder

import app.handshake.SubItemCodeSaver
import app.handshake.ManifestMd5Reader

import app.storage.DbUtil
import app.storage.CherryDatabase
import app.storage.NetworkConfInterceptor as DatabaseWrapper

import com.brarator.asp.cherry.api.outer.CRNetwork as CherryNetwork

/**
 * 清单文件校验
 */
object CRManifestCheck {

    /**
     * 检查清单的接口
     *
     */
    fun checkManifestFile(): Flowable<String> {
        //获取MD5
        val md5 = ManifestMd5Reader.getManifestMd5().uppercase()
        CRLog.d("ManifestCheck", "获取本地的MD5==$md5")

        //请求提交的参数
        val jsonParams1 = CRParameter.Builder()
                .add("hash", md5)
                .build().toString()

        //请求，并把结果回调
        val request = CherryNetwork.asyncPost("app/api/appInfo/getManifest", jsonParams1, EncryptType.SM4)
                .observeOn(AndroidSchedulers.mainThread())
        // Only downstream delivery moves to the main thread; where the post itself runs is decided
        // by CRNetwork.asyncPost.
        return request
    }

    /**
     * 切换小程序
     * @param appInfoId 切换的小程序信息ID
     * @param appId 切换的小程序ID
     */
    fun changeFusedApp(appInfoId: String, appId: String): Flowable<String> {
        //请求提交的参数
        val jsonParams = CRParameter.Builder()
                .add("subAppInfoId", appInfoId)
                .add("subAppId", appId)
                .build().toString()

        //请求，并把结果回调
        val request = CherryNetwork.asyncPost("app/api/app/changeApp", jsonParams, EncryptType.SM4)
                .map(SubItemCodeSaver(appInfoId))
                .observeOn(AndroidSchedulers.mainThread())
        // map runs before observeOn, so SubItemCodeSaver sees the response on the posting thread
        // before the main thread receives it.
        return request
    }

    /**
     * 获取本地的小程序ID
     */
    fun getLocalFusedAppSubItemCode(): String? {
        // The result is nullable and comes straight from CRDbUtil.
        return CRDbUtil.getKvData("subItemCode", CacheLevel.ALL)
    }
    fun saveManifestMd5(value:String) {
        // Requires AppContextHolder.appContext to be set; otherwise requireNonNull throws
        // NullPointerException with this message.
        val context: Context = Objects.requireNonNull<Context>(AppContextHolder.appContext, "u should init first")
        // 数据库对象尚未创建时先创建
        // DbUtil.database stays null until assigned, so the first call creates and stores it.
        val database: CherryDatabase = DbUtil.database ?: DatabaseWrapper(context).also {
            DbUtil.database = it
            CRLog.d("--db--", "获取数据库对象")
        }
        // The value is always stored under one fixed key at CacheLevel.ALL; whether an earlier row
        // is replaced depends on the database's insert.
        val values = ContentValues()
        values.put("data_key", "db_manifest_md5_key")
        values.put("data_value", value)
        database.insert("CITIC_SERVER_DATA", values, CacheLevel.ALL)
    }

}
