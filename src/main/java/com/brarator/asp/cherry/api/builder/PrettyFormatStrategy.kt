/*
 * Gathers SDK settings and exposes them through FormatStrategy: endpoint URLs, app and system
 * codes, push credentials, security enums, SSL, ichat and network config objects, and many feature
 * switches. A caller creates a Builder and chains its setters in any order. Each setter writes one
 * field and returns the same Builder. The caller finishes with build(), which hands the Builder to
 * the PrettyFormatStrategy constructor; its init block copies every value across, and the getters
 * return those copies. Later setter calls on the Builder do not reach a strategy that is already
 * built, except through the config objects, which are shared by reference.
 */
package com.brarator.asp.cherry.api.builder

import com.brarator.asp.cherry.api.bean.IchatConfData
import com.brarator.asp.cherry.api.bean.NetworkConfData
import com.brarator.asp.cherry.api.bean.SslConfData
import com.brarator.asp.cherry.api.enums.AskTimeAddType
import com.brarator.asp.cherry.api.enums.SecAuthType
import com.brarator.asp.cherry.api.enums.SecurityType
import com.brarator.asp.cherry.api.interfaces.FormatStrategy

import kotlin.DeprecationLevel
import kotlin.ReplaceWith

/**
 * All values come from the Builder at construction, and init overwrites every field initializer
 * below, so those initializers never survive. The fields are internal var, so code in the same
 * module can still change them after build.
 */
class PrettyFormatStrategy(builder: Builder) : FormatStrategy {
    internal var certName: String = ""
    internal var appCode: String = ""
    internal var sysProductCode: String = ""
    internal var fileDowmUrl: String = ""
    /**
     * This path is replaced by the Builder value, whose default is an empty string. A built
     * strategy therefore reports "" here unless the Builder field was set.
     */
    internal var fileDownProxyUrl: String = "doc/api/file/"
    internal var filePath: String = ""
    internal var baseUrl: String = ""
    internal var h5ResourceDownloadURL: String = ""
    internal var h5ResourceCherryDownload: Boolean = true
    internal var autoHandshake: Boolean = true
    internal var pushServiceId: String = ""
    internal var pushServiceKey: String = ""
    /**
     * This is overwritten the same way: with the Builder default, channel becomes "" and not
     * "None".
     */
    internal var channel: String = "None"
    internal var secAuthType: SecAuthType = SecAuthType.BOTH
    internal var askTimeAddType: AskTimeAddType = AskTimeAddType.BODYFIRST
    internal var clientType: String = "Phone"
    internal var appSysID: String = ""
    internal var h5PatchResourcesUrl: String = ""
    internal var fileDownUrlPrefix: Boolean = true
    internal var securityType: SecurityType = SecurityType.CHINA
    internal var openLog: Boolean
    internal var openUploadLog:Boolean
    internal var sslConfData: SslConfData
    internal var ichatConfData: IchatConfData
    /**
     * This stays null unless Builder.networkConfData was called, so readers of networkConfData()
     * must handle null.
     */
    internal var networkConfData: NetworkConfData?=null
    //是否开启拦截器
    internal var authIntercepter:Boolean
    internal var autoGetIps:Boolean
    private var isOpenAPIGray:Boolean
    private var isOpenDnsLock:Boolean
    private var openOriginalSubPackage:Boolean

    //是否为文件上传打开此字段
    private var openFileField:Boolean

    private var openHttpDns:Boolean

    private var isHookClipBoard:Boolean

    private var openExtranetIP:Boolean
    private var openFusedApp:Boolean

    private var openResourceV3:Boolean
    private var openH5OnlineVersion:Boolean

    /**
     * Copies each Builder field one to one. Order does not matter because no assignment reads
     * another field of this class. Two pairs have different names: isOpenLog becomes openLog and
     * authInterceptor becomes authIntercepter.
     */
    init {
        this.certName = builder.certName
        this.appCode = builder.appCode
        this.appSysID = builder.appSysID
        this.sysProductCode = builder.sysProductCode
        this.filePath = builder.filePath
        this.baseUrl = builder.baseUrl
        this.fileDowmUrl = builder.fileDowmUrl
        this.fileDownProxyUrl = builder.fileDownProxyUrl
        this.openLog = builder.isOpenLog
        this.openUploadLog = builder.openUploadLog
        // The SSL, ichat and network objects are assigned by reference. Changes made to them after
        // build also show up in what this strategy returns.
        this.sslConfData = builder.sslConfData
        this.ichatConfData = builder.ichatConfData
        this.channel = builder.channel
        this.clientType = builder.clientType
        this.secAuthType = builder.secAuthType
        this.askTimeAddType = builder.askTimeAddType
        this.fileDownUrlPrefix = builder.fileDownUrlPrefix
        this.networkConfData = builder.networkConfData
        this.pushServiceId = builder.pushServiceId
        this.h5PatchResourcesUrl = builder.h5PatchResourcesUrl
        this.h5ResourceDownloadURL = builder.h5ResourceDownloadURL
        this.h5ResourceCherryDownload = builder.h5ResourceCherryDownload
        this.pushServiceKey = builder.pushServiceKey
        this.authIntercepter = builder.authInterceptor
        this.securityType = builder.securityType
        this.isOpenAPIGray = builder.isOpenAPIGray
        this.isOpenDnsLock = builder.isOpenDnsLock
        this.openOriginalSubPackage = builder.openOriginalSubPackage
        this.openFileField = builder.openFileField
        this.autoGetIps = builder.autoGetIps
        this.autoHandshake = builder.autoHandshake
        this.openHttpDns = builder.openHttpDns
        this.isHookClipBoard = builder.isHookClipBoard
        this.openExtranetIP = builder.openExtranetIP
        this.openFusedApp = builder.openFusedApp
        this.openResourceV3 = builder.openResourceV3
        this.openH5OnlineVersion = builder.openH5OnlineVersion
    }
    /**
     * Each override below returns its stored field unchanged, with no defaults, checks or
     * conversions applied at read time.
     */
    override fun isOpenAPIGray():Boolean{
        return this.isOpenAPIGray
    }
    override fun isOpenDnsLock() :Boolean{
        return this.isOpenDnsLock
    }
    override fun sslConfData(): SslConfData {
        return this.sslConfData
    }

    override fun openUploadLog(): Boolean {
        return this.openUploadLog
    }

    override fun ichatConfData(): IchatConfData {
        return this.ichatConfData
    }

    override fun openOriginalSubPackage():Boolean{
        return this.openOriginalSubPackage
    }

    override fun openFileField():Boolean{
        return this.openFileField
    }

    override fun autoGetIps():Boolean{
        return this.autoGetIps
    }

    override fun autoHandshake():Boolean{
        return this.autoHandshake
    }

    override fun openHttpDns():Boolean{
        return this.openHttpDns
    }

    override fun isHookClipBoard(): Boolean {
        return this.isHookClipBoard
    }

    override fun openExtranetIP(): Boolean {
        return this.openExtranetIP
    }

    override fun openFusedApp(): Boolean {
        return this.openFusedApp
    }

    /**
     * This is CHINA unless Builder.securityType was called with another value.
     */
    override fun securityType(): SecurityType {
        return this.securityType
    }

    override fun openResourceV3(): Boolean {
        return this.openResourceV3
    }

    override fun h5ResourceCherryDownload(): Boolean {
        return this.h5ResourceCherryDownload
    }

    /**
     * This is the Builder's isOpenLog, which is false unless openLog(true) was called.
     */
    override fun openLog(): Boolean {
        return this.openLog
    }

    override fun openH5OnlineVersion(): Boolean {
        return this.openH5OnlineVersion
    }

    /**
     * 证书的名字
     */
    override fun certName(): String {
        return this.certName
    }

    override fun appCode(): String {
        return this.appCode
    }

    override fun appSysID(): String {
        return this.appSysID
    }


    override fun h5PatchResourcesUrl(): String {
        return this.h5PatchResourcesUrl
    }

    override fun sysProductCode(): String {
        return this.sysProductCode
    }

    override fun baseUrl(): String {
        return this.baseUrl
    }


    override fun fileDowmUrl(): String {
        return this.fileDowmUrl
    }

    override fun fileDownProxyUrl(): String {
        return this.fileDownProxyUrl
    }

    /**
     * 从网关返回的数据中取资源路径时，需要添加上cherryEndPoint
     */
    override fun isfileDownUrlLocalPrefix(): Boolean {
        // The method name differs from its field, fileDownUrlPrefix. The value is true by default,
        // and the matching Builder setter is hidden, so it stays true unless the internal Builder
        // field is written directly.
        return this.fileDownUrlPrefix
    }

    override fun h5ResourceDownloadUrl(): String {
        return this.h5ResourceDownloadURL
    }

    /**
     * This returns null when no NetworkConfData was given to the Builder.
     */
    override fun networkConfData(): NetworkConfData? {
        return this.networkConfData
    }

    override fun clientType(): String {
        return this.clientType
    }

    /**
     * 渠道
     */
    override fun channel(): String {
        // With Builder defaults this returns "", not the "None" initializer of the field.
        return this.channel
    }

    override fun pushServiceId(): String {
        return this.pushServiceId
    }

    override fun pushServiceKey(): String {
        return this.pushServiceKey
    }

    override fun askTimeAddType(): AskTimeAddType {
        return this.askTimeAddType
    }

    override fun secAuthType(): SecAuthType {
        return this.secAuthType
    }

    override fun authIntercepter(): Boolean {
        // This comes from Builder.authInterceptor and is false unless authIntercepter(true) was
        // called.
        return this.authIntercepter
    }
    /**
     * Holds mutable defaults that build() reads. One Builder may call build() repeatedly, and each
     * call creates a new strategy from the values current at that moment.
     */
    class Builder {
        internal var certName: String=""//证书名
        internal var appCode: String="" //appCode
        internal var h5PatchResourcesUrl: String=""//h5补丁的地址
        internal var appSysID: String = ""// 系统号
        internal var sysProductCode: String = ""//系统产品代码
        internal var filePath: String = ""
        internal var fileDowmUrl: String =""//文件下载地址
        internal var fileDownProxyUrl: String = ""//文件下载代理地址
        internal var baseUrl: String = ""
        internal var openHttpDns:Boolean = false //是否开启httpDns
        internal var securityType:SecurityType = SecurityType.CHINA//安全类型
        internal var autoGetIps:Boolean = false //动态ip
        internal var autoHandshake:Boolean=true //自动握手
        internal var openFileField:Boolean = false //是否为文件上传打开此字段
        internal var secAuthType:SecAuthType = SecAuthType.BOTH
        internal var openResourceV3:Boolean = false
        internal var openH5OnlineVersion:Boolean = false
        internal var askTimeAddType:AskTimeAddType = AskTimeAddType.BODYFIRST
        /**
         * Each Builder creates its own default SslConfData and IchatConfData. Strategies built
         * from different Builders do not share these objects, but strategies built from the same
         * Builder do.
         */
        internal var sslConfData: SslConfData = SslConfData()//双向证书配置
        internal var ichatConfData:IchatConfData = IchatConfData()//PACK配置
        internal var isHookClipBoard:Boolean = false
        internal var openExtranetIP:Boolean =false//是否打开手机外网ip
        internal var openFusedApp:Boolean = false//是否打开融合app的功能
        internal var channel: String = ""//渠道
        /**
         * This matches the "Phone" initializer in the outer class, so clientType is the same
         * whether or not it is set.
         */
        internal var clientType: String = "Phone"
        internal var isOpenLog: Boolean=false//log是否打开
        internal var openUploadLog:Boolean = false//是否开启log上传
        internal var fileDownUrlPrefix: Boolean = true
        internal var pushServiceId :String=""
        internal var h5ResourceDownloadURL:String = ""
        internal var h5ResourceCherryDownload:Boolean = true
        internal var pushServiceKey:String=""
        internal var networkConfData:NetworkConfData? = null
        internal var authInterceptor:Boolean=false
        internal var isOpenAPIGray:Boolean = false
        internal var isOpenDnsLock:Boolean=false
        internal var openOriginalSubPackage:Boolean = false
        /**
         * 证书名字
         *
         * @param certName 证书名字
         */
        fun certName(certName: String): Builder {
            // The value is stored exactly as given, without the trimming the URL setters apply.
            this.certName = certName
            return this
        }

        /**
         * appCode
         *
         * @param appCode appCode
         */
        fun appCode(appCode: String): Builder {
            this.appCode = appCode
            return this
        }

        /**
         *h5补丁的地址
         */
        fun h5PatchResourcesUrl(h5PatchResourcesURL: String): Builder{
            // Only leading and trailing whitespace is removed, so "  abc  " is stored as "abc". An
            // all-blank string becomes "".
            this.h5PatchResourcesUrl =h5PatchResourcesURL.trim()
            return this
        }

        /**
         * appSysID
         *
         * @param appSysID 系统号
         */
        fun appSysID(appSysID: String): Builder {
            this.appSysID = appSysID
            return this
        }
        /**
        * PACK协议设置
        */
        fun ichatConfData(ichatConfData: IchatConfData): Builder{
            // This replaces the Builder's default IchatConfData object entirely rather than
            // merging fields into it.
            this.ichatConfData = ichatConfData
            return this
        }

        /**
         * 系统产品代码
         *
         * @param sysProductCode 系统产品代码
         */
        @Deprecated(
                message = "platform download url is fixed,deprecated",
                replaceWith = ReplaceWith(""),
                level = DeprecationLevel.HIDDEN
        )
        fun sysProductCode(sysProductCode: String): Builder {
            // DeprecationLevel.HIDDEN keeps callers from resolving this setter. sysProductCode
            // therefore stays "" unless the internal field is written directly.
            this.sysProductCode = sysProductCode.trim()
            return this
        }

        /**
         * 收单地址
         *
         * @param baseUrl 接口的baseUrl，例如'https://xxxx.example';
         */
        fun baseUrl(baseUrl: String): Builder {
            // Trims the value, so " x/ " becomes "x/". Nothing else is checked: no scheme check,
            // no trailing-slash handling, and no rejection of empty strings.
            this.baseUrl = baseUrl.trim()
            return this
        }
        /**
         * 交易时间戳的添加方式
         */
        fun askTimeAddType(type: AskTimeAddType): Builder {
            this.askTimeAddType = type
            return this
        }
        /**
         * 是否开启httpdns
         */
        fun openHttpDns(openHttpDns: Boolean):Builder{
            this.openHttpDns = openHttpDns
            return this
        }

        /**
         * 设置是否自动获取ip
         *
         * @param autoGetIps true 自动获取最优ip, false 不获取最优ip
         */
        fun isAutoGetIps(autoGetIps:Boolean):Builder{
            // The method name carries an "is" prefix, but it writes the autoGetIps field, which
            // defaults to false.
            this.autoGetIps = autoGetIps
            return this
        }

        /**
         * 设置h5离线包地址为融合存储时的地址
         */
        @JvmOverloads
        fun h5ResourceDownloadURL(h5ResourceDownloadURL: String,isCherryDownload:Boolean = true):Builder{
            // Java callers also get a one-argument overload. In both languages, omitting
            // isCherryDownload stores true. Only the URL is trimmed; the flag is stored as passed.
            this.h5ResourceDownloadURL = h5ResourceDownloadURL.trim()
            this.h5ResourceCherryDownload = isCherryDownload
            return this
        }

        /**
         *是否打开外网的ip地址
         */
        fun openExtranetIP(openExtranetIP:Boolean):Builder{
            this.openExtranetIP = openExtranetIP
            return this
        }


        /**
         * 是否是融合类型app,默认是false
         */
        fun openFusedApp(openFusedApp:Boolean):Builder{
            this.openFusedApp = openFusedApp
            return this
        }

        /**
         * 设置是否自动握手
         */
        fun isAutoHandshake(autoHandshake:Boolean):Builder{
            // Writes autoHandshake. This is one of the few switches that default to true, so
            // calling it with false is the only way to turn it off.
            this.autoHandshake = autoHandshake
            return this
        }

        fun isOpenAPIGray(openAPIGray: Boolean):Builder{
            this.isOpenAPIGray = openAPIGray
            return this
        }
        /**
         * The method is spelled DNSLock but stores into isOpenDnsLock, which is read back through
         * isOpenDnsLock().
         */
        fun isOpenDNSLock(dnsLock:Boolean):Builder{
            this.isOpenDnsLock = dnsLock
            return this
        }

         fun openResourceV3(openResourceV3:Boolean):Builder{
            this.openResourceV3 = openResourceV3
            return this
        }

        fun  openH5OnlineVersion(openH5OnlineVersion: Boolean):Builder{
            this.openH5OnlineVersion = openH5OnlineVersion
            return this
        }

        /**
         * 开启二代安全类型权限, 默认是双认证类型
         */
        fun securityAuthType(type:SecAuthType):Builder{
            // Writes secAuthType, which is BOTH by default, so calling this only matters for other
            // SecAuthType values.
            this.secAuthType = type
            return this
        }
        /**
         * 双向证书的配置设置
         * @see sslConfData
         */
        fun sslConfData(sslConfData:SslConfData):Builder{
            // The passed object is kept by reference. Later changes to it affect every strategy
            // built from this Builder afterwards, and ones already built.
            this.sslConfData = sslConfData
            return this
        }

        fun networkConfData(certName: NetworkConfData):Builder{
            // The parameter is named certName but holds a NetworkConfData. Its type is non-null,
            // so once set, the field cannot go back to null through the Builder.
            this.networkConfData = certName
            return this
        }
        fun isHookClipBoard(openHookClipBoard:Boolean):Builder{
            this.isHookClipBoard = openHookClipBoard
            return this
        }
        /**
         * 设置使用哪一版本的安全组件，默认是国内版本的安全设置
         */
        fun securityType(type:SecurityType):Builder{
            // Replaces the CHINA default. The chosen value is passed through unchanged to
            // securityType().
            this.securityType = type
            return this
        }

        /**
         * 数据文件字段是否打开后台的配置
         */
        fun openFileField(open:Boolean):Builder{
            this.openFileField = open
            return this
        }

        /**
         * 是否开启原生二代环境二级包，true开启或false默认不开启
         */
        fun openOriginalSubPackage(open: Boolean):Builder{
            // Defaults to false, so the feature stays off unless true is passed.
            this.openOriginalSubPackage = open
            return this
        }

         /**
         * 设置文件下载地址
         */
        @Deprecated(
                message = "platform download url is fixed,deprecated",
                replaceWith = ReplaceWith(""),
                level = DeprecationLevel.HIDDEN
        )
        fun fileDowmUrl(fileDowmUrl: String): Builder {
            // This setter is hidden like sysProductCode's. fileDowmUrl keeps "" unless the
            // internal field is assigned directly.
            this.fileDowmUrl = fileDowmUrl.trim()
            return this
        }

        /**
         * 设置文件下载的代理地址
         */
        @Deprecated(
                message = "platform download url is fixed,deprecated",
                replaceWith = ReplaceWith(""),
                level = DeprecationLevel.HIDDEN
        )
        fun fileDownProxyUrl(fileDownProxyUrl: String): Builder {
            // This setter is hidden too. With it unreachable, fileDownProxyUrl stays "", which
            // also overrides the "doc/api/file/" initializer of the outer class.
            this.fileDownProxyUrl = fileDownProxyUrl.trim()
            return this
        }

        /**
         * 设置open端资源下载是否为本地代理资源
         */
        @Deprecated(
                message = "platform download always add UrlPrefix",
                replaceWith = ReplaceWith(""),
                level = DeprecationLevel.HIDDEN
        )
        fun fileDownUrlPrefix(isFileDownPrefix:Boolean):Builder{
            // This setter is hidden. fileDownUrlPrefix therefore stays true, which is what
            // isfileDownUrlLocalPrefix() returns.
            this.fileDownUrlPrefix = isFileDownPrefix
            return this
        }

        /**
         * PUSH服务ID
         *
         * @param pushServiceId 推送服务id
         *
         * PUSH注册KEY
         *
         * @param pushServiceKey 推送key
         */
        fun pushConfig(pushServiceId: String,pushServiceKey:String):Builder{
            // Sets both push values in one call. Neither value is trimmed, and passing empty
            // strings restores the defaults.
            this.pushServiceId = pushServiceId
            this.pushServiceKey = pushServiceKey
            return this
        }
        fun openLog(isOpenLog: Boolean):Builder{
            this.isOpenLog = isOpenLog
            return this
        }

        fun openUploadLog(isOpenLog: Boolean):Builder{
            // The parameter is named isOpenLog, but this writes only openUploadLog. Enabling
            // upload does not turn on openLog.
            this.openUploadLog = isOpenLog
            return this
        }

        /**
         * 配置channel渠道
         *
         * @param channel 渠道
         */
        fun channel(channel: String): Builder {
            this.channel = channel
            return this
        }

        /**
         * 配置clientType
         *
         * @param clientType 客户端类型
         */
        fun clientType(clientType: String): Builder {
            // Stored untrimmed. An empty string replaces the "Phone" default rather than falling
            // back to it.
            this.clientType = clientType
            return this
        }


        fun authIntercepter(isAuthIntercepter:Boolean):Builder{
            // The method spelling authIntercepter differs from the field authInterceptor. The
            // outer class reads this field into its authIntercepter property.
            this.authInterceptor = isAuthIntercepter
            return this
        }
        fun build(): PrettyFormatStrategy {
            // Passes this Builder to the constructor, which reads every value once. Setter calls
            // made after this need another build() to take effect.
            return PrettyFormatStrategy(this)
        }

    }

}
