package network

import app.download.HttpUploader
import app.download.RetrofitManager
import com.brarator.asp.cherry.api.enums.EncryptType
import io.reactivex.Flowable
import java.util.concurrent.TimeUnit

/**
 * 异步 JSON 请求, 在 HttpUploader.asyncPost 之上加服务地址与整体超时
 */
object NetRequest {

    // 框架初始化时设置的服务地址
    val defaultServer: String
        get() = RetrofitManager.baseUrl

    /**
     * @param server         服务地址, 空时 path 相对于客户端的 baseUrl
     * @param path           接口路径
     * @param parameter      业务参数 JSON
     * @param encryptType    加密方式
     * @param connectTimeOut 连接超时(秒), 0 表示使用客户端的设置
     * @param readTimeOut    读超时(秒), 0 表示使用客户端的设置
     * @param writeTimeOut   写超时(秒), 0 表示使用客户端的设置
     * @param retryTime      超时重试次数
     * @param timeout        整个请求(含重试)的超时(秒), 0 表示不限
     * @param headers        请求头, 可为 null
     */
    fun request(
        server: String,
        path: String,
        parameter: String,
        encryptType: EncryptType,
        connectTimeOut: Int,
        readTimeOut: Int,
        writeTimeOut: Int,
        retryTime: Int,
        timeout: Int,
        headers: Map<String, String>?
    ): Flowable<String> {
        val url = if (server.isEmpty()) path else server.removeSuffix("/") + "/" + path.removePrefix("/")
        val flowable = HttpUploader.asyncPost(
            url, parameter, encryptType, headers ?: mutableMapOf(),
            connectTimeOut, readTimeOut, writeTimeOut, retryTime
        )
        return if (timeout > 0) flowable.timeout(timeout.toLong(), TimeUnit.SECONDS) else flowable
    }
}
