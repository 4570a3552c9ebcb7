package com.dranolia.appstore.bean

/**
 * 金融产品实体类
 *
 */
class SearchProductBean {
    //产品类型
    var prdType: String? = null

    //产品编号
    var productNo: String? = null

    //产品名称
    var productName: String? = null

    //产品品种说明
    var productTp: String? = null

    //限购金额
    var limitAmount: String? = null

    //七日年化收益率
    var sevenDayAnnuityYield: String? = null

    //年预期收益率
    var yearRate: String? = null

    //存续规模
    var seedStorage: String? = null
}
