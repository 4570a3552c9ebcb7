package com.brarator.asp.cherry.api.interfaces

import com.brarator.asp.cherry.api.bean.IchatConfData
import com.brarator.asp.cherry.api.bean.NetworkConfData
import com.brarator.asp.cherry.api.bean.SslConfData
import com.brarator.asp.cherry.api.enums.AskTimeAddType
import com.brarator.asp.cherry.api.enums.SecAuthType
import com.brarator.asp.cherry.api.enums.SecurityType

/**
 * Configuration contract the framework reads at setup. Every member is abstract, so an
 * implementation must answer all of them, even for features it leaves off. Values are expected in
 * specific forms: clientType returns the string "1" or "2", not an Int; certName omits the ".p12"
 * suffix; securityType uses SecurityType, where the documented -1 and 0 match NONE and INTER.
 * baseUrl may be empty, in which case font and archive downloads use the preset long connection.
 * openFusedApp and isOpenAPIGray serve packaging and must not steer framework logic. Returning
 * true from authIntercepter moves the parsing of response cookies to the business layer.
 */
interface FormatStrategy {
    /**
     * 服务器baseurl，不填则字体和压缩包下载使用预制长连
     *
     * @return baseurl
     */
    fun baseUrl(): String

    /**
     * 统一请求头服务 1:CPUC,2:MB
     *
     * @return 1:CPUC,2:MB
     */
    fun clientType(): String

    /**
     * 安全级别，常规流程为-1(外部)，内部流程为0
     *
     * @return 安全级别
     */
    fun securityType(): SecurityType

    /**
     * 证书名称，结尾不带.p12，内置证书的名称
     *
     * @return 证书名称
     */
    fun certName(): String

    /**
     * 证书账号密码验证类型
     *
     * @return 证书账号密码验证类型
     */
    fun secAuthType(): SecAuthType

    /**
     * 端侧应用id在appConf接口获取
     *
     * @return 端侧应用id
     */
    fun appSysID(): String

    /**
     * 该产品的渠道，需要填写，登陆接口必需字段
     *
     * @return channel
     */
    fun channel(): String

    /**
     * 该产品code
     *
     * @return 产品code
     */
    fun sysProductCode(): String

    /**
     * 框架所属应用的应用码，需要填写，登陆接口必需字段
     *
     * @return 应用码appCode
     */
    fun appCode(): String

    /**
     * push建立长连接的ID，需要填写，登陆接口必需字段
     *
     * @return push长连接服务id
     */
    fun pushServiceId(): String

    /**
     * push建立长连接密钥，需要填写，登陆接口必需字段
     *
     * @return push长连接服务密钥
     */
    fun pushServiceKey(): String

    /**
     * h5上传增量资源包的文件接口
     *
     * @return h5增量包接口
     */
    fun h5PatchResourcesUrl(): String

    /**
     * h5资源包从哪获取
     *
     * @return true 手机端cherry自发；false CPUC端
     */
    fun h5ResourceCherryDownload(): Boolean

    /**
     * 获取h5资源包的完整URL地址
     *
     * @return h5资源包的地址
     */
    fun h5ResourceDownloadUrl(): String

    /**
     * 设置接口请求是否拦截 如果设置拦截，需要业务层在请求返回的时候调用HeaderParamIntercepterUtil中的方法，来解析head中Cookies
     *
     * @return 是否拦截
     */
    fun authIntercepter(): Boolean

    /**
     * 是否打印日志（正式包一般建议不打印）
     *
     * @return 是否打印日志
     */
    fun openLog(): Boolean

    /**
     * 用于设置appCodeList打包
     * 该属性只在打包环境中使用，切勿在框架代码中使用
     */
    fun openFusedApp(): Boolean

    /**
     * 是否外网ip
     *
     * @return true表示获取外网IP
     */
    fun openExtranetIP(): Boolean

    /**
     * 是否复制拦截
     */
    fun isHookClipBoard(): Boolean

    /**
     * 是否打开文件增强(requestFile)
     * 打开该功能对tar包内容进行一定程度加密
     * @return false表示不打开该功能
     */
    fun openFileField(): Boolean

    /**
     * 是否打开原生子应用
     * @return true表示打开，false表示否
     */
    fun openOriginalSubPackage(): Boolean

    /**
     * 是否打开加解密功能，用于打包环境下使用，用户可忽略
     * @return  true表示打开了，jar包已经内置好，只需要在这返回true即可，否则返回false
     */
    fun isOpenAPIGray(): Boolean
    
    /**
     * 获取真实的fileDownUrl服务器地址，webview访问需要
     *
     * @return fileDownUrl服务器地址
     */
    fun fileDowmUrl(): String

    /**
     * 应用局部变量是否需要加前缀处理
     *
     * @return 是否加前缀
     */
    fun isfileDownUrlLocalPrefix(): Boolean

    /**
     * 自动获取ips
     * @return true表示自动获取
     */
    fun autoGetIps(): Boolean

    /**
     * 是否自动握手
     */
    fun autoHandshake(): Boolean

    /**
     * 资源包请求服务
     * @return 资源包请求服务
     */
    fun fileDownProxyUrl(): String

    /**
     * 空时间戳网络请求类型
     * @return 空时间戳网络请求类型
     */
    fun askTimeAddType(): AskTimeAddType

    /**
     * 是否打开dns锁定
     */
    fun isOpenDnsLock(): Boolean

    /**
     * ichat配置
     */
    fun ichatConfData(): IchatConfData

    /**
     * 是否打开h5在线版本
     */
    fun openH5OnlineVersion(): Boolean

    /**
     * 配置ssl
     */
    fun sslConfData(): SslConfData

    /**
     * 网络内IP配置
     */
    fun networkConfData(): NetworkConfData?

    /**
     * 是否开启HttpDns
     */
    fun openHttpDns(): Boolean

    /**
     * 公共资源包请求API Gray内
     * @return 是否开启
     */
    fun openResourceV3(): Boolean

    /**
     * 是否打开日志上传服务
     * @return true表示打开
     */
    fun openUploadLog(): Boolean
}
