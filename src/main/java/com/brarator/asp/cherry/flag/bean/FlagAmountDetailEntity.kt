package com.brarator.asp.cherry.flag.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

data class FlagAmountDetailEntity(
    override var itemType: Int,
    var id: String,//	主键
    var title: String,//	标题
    var outurl: String,//	外链地址链接
    var type: String,//	资讯类别
    var publishDate: String,//	日期
    var qizhiId: String,//	旗帜Id
    var qizhiName: String,//	旗帜名称
    var qizhiLogo: String,//旗帜LOGO图片
    var image: String,//	配图
    val coverImage: String,//	视频封面图
    var source: String,//	资讯来源
    var videoDuration: String,//	视频时长
    var praises: Int,//	点赞数
    var imageMode: Int,//	图片模式：0-纯文本新闻，1-单图新闻，2-多图新闻
    var isFollow: String,//	是否已关注
    var isUserLike: Int,//	是否用户已点赞
    var imageList: List<String>?//	新闻图片列表

) : MultiItemEntity {
    /**
     * The first three mirror imageMode 0–2; VIDEO has no imageMode code.
     */
    companion object {
        const val PLAIN_TEXT = 0
        const val SINGLE_IMG = 1
        const val MULTI_IMG = 2
        const val VIDEO = 3
    }
}
