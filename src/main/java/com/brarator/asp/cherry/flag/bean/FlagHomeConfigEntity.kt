package com.brarator.asp.cherry.flag.bean

/**
 * 旗帜首页配置Entity
 */
data class FlagHomeConfigEntity (
    var itemType: Int, // 类型 标识
    var name: String?  = "", //标题
    var topBanner: List<BannerEntity>? = null, // 顶栏 轮播
    // 通知
    var notice: List<NoticesEntity>? = null, // 通知
    var bannerImg: List<BannerEntity>? = null, // banner
    // 旗帜数量
    var flagNumer: List<FlagNumberEntity>? = null, // 旗帜数量
    var appStore: List<BannerEntity>? = null, // 应用商店
    // 旗帜推荐
    var partyBuild: List<RecommendPartyBuildEntity>? = null, // 推荐
    // 党建报告
    var partyTab: List<AppCategoryEntity>? = null, // 党建报告
    // 活动专辑
    var special: List<BannerEntity>? = null,//活动专辑
    // 学习模块
    var metting: List<BannerEntity>? = null, // 学习相关配置
){
    /**
     * Values for itemType run 0 to 7 with no gaps. Only itemType is required: name defaults to
     * empty and every list to null, so check a section's list before use.
     */
    companion object{
        const val HOME_CAROUSEL = 0x00 // 轮播
        const val HOME_NOTICE = 0x01 // 轮播下方 公告
        const val HOME_APP_STORE = 0x02 // 应用商店
        const val HOME_CAROUSEL_IMG = 0x03 // banner
        const val HOME_FLAG = 0x04 // 旗帜相关内容
        const val HOME_PARTY_BUILD = 0x05 // 党建报告
        const val HOME_SPECIAL = 0x06 // 活动专辑
        const val HOME_MEETING = 0x07 // 学习模块
    }

}
