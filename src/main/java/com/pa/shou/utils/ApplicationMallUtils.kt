/*
 * Opens an app store's detail page for a package and lists the store apps installed on the device.
 * The startMarket overloads all go through openMarket, which builds a view intent for the market
 * URI and, when given one, pins it to a single store package. startMarketForCurrent chooses that
 * store package from Build.BRAND through getBrandName. The BRAND and PACKAGE_NAME objects supply
 * the strings that this lookup maps between. The only state held is the URI prefix.
 */
package com.pa.shou.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.Log

class ApplicationMallUtils{
    private val schemaUrl = "market://details?id="

    /**
     * An empty store package leaves the intent unpinned, so any activity that handles market URIs
     * can open it.
     */
    fun startMarket(mContext:Context) {
        val pkg = mContext.packageName
        startMarket(mContext, pkg, "")
    }

    /**
     * For a brand getBrandName does not map, the store package is "", which behaves like the
     * unpinned overload.
     */
    fun startMarketForCurrent(mContext:Context) {
        val pkg = mContext.packageName
        val buildBand = Build.BRAND
        startMarket(mContext, pkg, getBrandName(buildBand))
    }

    /**
     * 跳转到该应用在应用商店中的页面
     *
     * @param mContext
     * @param packageName 应用包名
     * @param marketPackageName 应用商店包名，为空时由系统选择
     */
    fun startMarket(mContext:Context , packageName: String, marketPackageName: String?) {
        try {
            openMarket(mContext, packageName, marketPackageName)
        } catch (e: ActivityNotFoundException) {
            // 手机没有安装该应用商店
            Log.e("MarketTools", "要跳转的应用市场不存在!")
        } catch (t: Exception) {
            Log.e("MarketTools", "其他错误：" + t.message)
        }

    }

    /**
     * 跳转第三方市场并且进行下载
     */
    private fun openMarket(
        mContext:Context,
        pkg: String,
        marketPkg: String?
    ) {
        try {
            val uri = Uri.parse(schemaUrl + pkg)
            val marketIntent = Intent(Intent.ACTION_VIEW, uri)
            // TextUtils.isEmpty treats null and "" alike, so either one leaves the intent free to
            // resolve to any store.
            if (!TextUtils.isEmpty(marketPkg)) {
                // If the pinned store is not installed, startActivity throws
                // ActivityNotFoundException, which is only logged below; no other store is tried.
                marketIntent.setPackage(marketPkg)
            }
            // This flag is needed because mContext may be a non-Activity context, and starting an
            // activity from one without NEW_TASK throws.
            marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            mContext.startActivity(marketIntent)
        } catch (e: ActivityNotFoundException) {
            Log.e("MarketTools", "要跳转的应用市场不存在!")
        } catch (t: Exception) {
            Log.e("MarketTools", "其他错误：" + t.message)
        }
    }

    /**
     * 获取已安装的应用市场包名
     */
    fun getInstalledMarketPkgs(context:Context?): ArrayList<String> {
        val marketPkgList = ArrayList<String>()
        // A null context gives an empty list instead of an error.
        if (context == null) {
            return marketPkgList
        }
        val intent = Intent()
        intent.setAction(Intent.ACTION_MAIN)
        intent.addCategory(Intent.CATEGORY_APP_MARKET)
        val packageManager = context.packageManager
        // Each matching activity adds its package, and nothing removes duplicates, so a package
        // with two market activities appears twice.
        val resolveInfos = packageManager.queryIntentActivities(intent, 0)
        if (resolveInfos.isNotEmpty()) {
            for (ri in resolveInfos) {
                // A failure to read the package becomes "", which the isEmpty check below then
                // skips.
                val pkg = try {
                    ri.activityInfo.packageName
                } catch (t:Exception) {
                    t.printStackTrace()
                    ""
                }

                if (!TextUtils.isEmpty(pkg)) {
                    marketPkgList.add(pkg)
                }
            }
        }
        return marketPkgList
    }

    //获取到市场的包名
    private fun getBrandName(brandName: String): String{
        // Matching against Build.BRAND is exact and case-sensitive: a brand reported in mixed
        // case, or one with no branch such as HTC_BRAND, falls to else and yields "".
        return when (brandName) {
            BRAND.XIAOMI_BRAND -> PACKAGE_NAME.XIAOMI_PACKAGE_NAME
            BRAND.OPPO_BRAND -> PACKAGE_NAME.OPPO_PACKAGE_NAME
            BRAND.VIVO_BRAND -> PACKAGE_NAME.VIVO_PACKAGE_NAME
            BRAND.MEIZU_BRAND -> PACKAGE_NAME.MEIZU_PACKAGE_NAME
            BRAND.MEITU_BRAND -> PACKAGE_NAME.MEITU_PACKAGE_NAME
            // The mapping is many-to-one; several brands share a store package here and below.
            BRAND.SONY_BRAND, BRAND.GOOGLE_BRAND -> PACKAGE_NAME.SUONI_PACKAGE_NAME
            BRAND.NIUBIA_BRAND -> PACKAGE_NAME.NIUBIA_PACKAGE_NAME
            BRAND.ZTE_BRAND -> PACKAGE_NAME.ZTE_PACKAGE_NAME
            BRAND.LENOVO_BRAND -> PACKAGE_NAME.LIANXIANG_PACKAGE_NAME
            BRAND.XIAOLAJIAO_BRAND -> PACKAGE_NAME.ZHUOYI_PACKAGE_NAME
            BRAND.ONE_PLUS_BRAND -> PACKAGE_NAME.OPPO_PACKAGE_NAME
            BRAND.HUAWEI_BRAND, BRAND.HONOR_BRAND -> PACKAGE_NAME.HUAWEI_PACKAGE_NAME
            else -> ""
        }
    }

    /**
     * 是否需要从市场服务内安装
     */
    fun isNeedInstallFromMarket(): Boolean {
        val brand = Build.BRAND
        // This guards against Build.BRAND being null before the when runs.
        if (brand != null) {
            when (brand) {
                // Only these two brands return true; every other brand returns false, including
                // the ones getBrandName maps.
                BRAND.HUAWEI_BRAND, BRAND.HONOR_BRAND -> return true
            }
        }
        return false
    }

    /**
     * These values are compared verbatim with Build.BRAND, so they must match its exact spelling
     * and case.
     */
    object BRAND {
        /**
         * 品牌名
         */
        const val HUAWEI_BRAND = "HUAWEI"

        const val HONOR_BRAND = "HONOR"

        const val OPPO_BRAND = "OPPO"

        const val VIVO_BRAND = "VIVO"

        const val MEIZU_BRAND = "MEIZU"

        const val MEITU_BRAND = "MEITU"

        const val XIAOMI_BRAND = "XIAOMI"

        const val NIUBIA_BRAND = "NUBIA"

        const val SONY_BRAND = "SONY"

        const val GOOGLE_BRAND = "GOOGLE"

        const val ZTE_BRAND = "ZTE"

        const val XIAOLAJIAO_BRAND = "XIAOLAJIAO"

        const val LENOVO_BRAND = "LENOVO"

        const val HTC_BRAND = "HTC"

        const val QH360_BRAND = "360"

        const val ONE_PLUS_BRAND = "ONEPLUS"
    }

    /**
     * Store package names that getBrandName uses as intent targets; SUONI_PACKAGE_NAME and
     * GOOGLE_PACKAGE_NAME hold the same value.
     */
    object PACKAGE_NAME {
        /**
         * 品牌市场包名
         */
        const val WANDOUJIA_PACKAGE_NAME = "com.wandoujia.phonenix2"  //豌豆荚

        const val PPZHUSHOU_PACKAGE_NAME = "com.pp.assistant" //pp助手

        const val ANZHI_PACKAGE_NAME = "com.goapk.market"   //安智市场

        const val BAIDU_PACKAGE_NAME = "com.baidu.appsearch"  //百度助手

        const val HUAWEI_PACKAGE_NAME = "com.huawei.appmarket"  //华为市场

        const val XIAOMI_PACKAGE_NAME = "com.xiaomi.market"  //小米市场

        const val OPPO_PACKAGE_NAME = "com.oppo.market"  //oppo市场

        const val VIVO_PACKAGE_NAME = "com.bbk.appstore"  //vivo市场

        const val QH360_PACKAGE_NAME = "com.qihoo.appstore"  //360市场

        const val MEITU_PACKAGE_NAME = "com.android.mobile.appstore"  //美图市场

        const val SUONI_PACKAGE_NAME = "com.android.vending"  //索尼(谷歌市场)

        const val GOOGLE_PACKAGE_NAME = "com.android.vending"  //谷歌市场

        const val NIUBIA_PACKAGE_NAME = "com.nubia.neostore" //努比亚市场

        const val MEIZU_PACKAGE_NAME = "com.meizu.mstore"  //魅族市场

        const val ZTE_PACKAGE_NAME = "zte.com.market" //中兴市场

        const val LIANXIANG_PACKAGE_NAME = "com.lenovo.leos.appstore" //联想市场

        const val ZHUOYI_PACKAGE_NAME = "com.zhuoyi.market" //卓易(小辣椒)市场

        const val TENCENT_PACKAGE_NAME = "com.tencent.android.qqdownloader"  //应用宝

    }
}
