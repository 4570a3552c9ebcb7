/*
 * Holds the settings of the web container, built through a fluent Builder. Each Builder setter
 * stores one value and returns the same Builder so that calls can be chained. build() then passes
 * the Builder to the constructor, and init copies the values into this object's fields. Callers
 * read the copied values through the no-argument accessor methods. A value that was never set
 * keeps its default, such as an empty string, false, or "Phone" for the client type.
 */
package com.dranolia.mobile.cherryx.webcore

class WebFormatStrategy(builder: Builder){
    internal var supportMenu = false
    internal var showCloseBtn = true
    internal var titleBarBtnColor = "#000000"
    internal var fileDowmUrl = ""    //默认不设置
    internal var fileDownProxyUrl = ""   //文件下载前置代理地址
    internal var filePath = ""
    internal var baseUrl = ""
    internal var channel = ""
    internal var clientType = "Phone"
    internal var openLog = false

    /**
     * Copies the values once, at construction, so later setter calls on the same Builder do not
     * change a strategy that is already built.
     */
    init {
        filePath = builder.filePath
        baseUrl = builder.baseUrl
        fileDowmUrl = builder.fileDowmUrl
        fileDownProxyUrl =  builder.fileDownProxyUrl
        openLog = builder.isOpenLog
        channel = builder.channel
        clientType = builder.clientType
    }

    /**
     * Open so it can be subclassed, but each setter is declared to return Builder, so a chain
     * started on a subclass continues as the base Builder type.
     */
    open class Builder {
        internal var isOpenLog = false
        internal var certName = ""
        internal var appCode = ""
        internal var sysProductCode = ""
        internal var filePath = ""
        internal var fileDowmUrl = ""
        internal var fileDownProxyUrl = ""
        internal var baseUrl = ""
        internal var channel = ""
        internal var clientType = "Phone"

        fun certName(certName: String): Builder {
            this.certName = certName
            return this
        }

        fun channel(channel: String): Builder {
            this.channel = channel
            return this
        }

        fun appCode(appCode: String): Builder {
            this.appCode = appCode
            return this
        }

        fun clientType(clientType: String): Builder {
            this.clientType = clientType
            return this
        }

        fun sysProductCode(sysProductCode: String): Builder {
            this.sysProductCode = sysProductCode
            return this
        }

        fun fileDowmUrl(fileDowmUrl: String): Builder {
            this.fileDowmUrl = fileDowmUrl
            return this
        }

        fun fileDownProxyUrl(fileDownProxyUrl: String): Builder {
            this.fileDownProxyUrl = fileDownProxyUrl
            return this
        }

        fun baseUrl(baseUrl:String):Builder{
            this.baseUrl = baseUrl
            return this
        }

        fun openLog(isOpenLog: Boolean):Builder{
            this.isOpenLog = isOpenLog
            return this
        }

        /**
         * Creates a new strategy from the current values on every call, so one Builder can produce
         * several independent strategies.
         */
        fun build(): WebFormatStrategy {
            return WebFormatStrategy(this)
        }
    }

    fun clientType():String{
        return clientType
    }

    fun fileDownProxyUrl():String{
        return fileDownProxyUrl
    }

    fun channel():String{
        return channel
    }

    fun fileDowmUrl():String{
        return fileDowmUrl
    }

    fun baseUrl():String{
        return baseUrl
    }

    fun openLog():Boolean{
        return openLog
    }

}
