package update

/**
 * 应用更新检查 (app/api/appInfo/check) 的响应, 由 Gson 解析; code 为 "0" 时 data 有效
 */
class CherryService {
    var code: String = ""
    var data: Data = Data()

    class Data {
        // 更新提示
        var tip: String = ""
        // 更新内容
        var content: String = ""
        // 安装包下载地址
        var downloadUrl: String = ""
    }
}
