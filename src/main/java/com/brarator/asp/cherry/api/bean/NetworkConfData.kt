/*
 * Holds network settings for an OkHttp setup: three timeouts, a logging level and a proxy flag.
 * Builder carries the defaults: 60 for each timeout, HEADERS logging and no proxy. Its setters
 * return the same builder so calls can be chained. build() hands the builder to the constructor,
 * whose init copies each value.
 */
package com.brarator.asp.cherry.api.bean

import com.brarator.asp.cherry.api.enums.OkhttpLogTypeEnum

class NetworkConfData(builder: Builder) {
    /**
     * These initializers run first, then init overwrites them with the builder's values. So to
     * change a default, edit Builder, not these.
     */
    var connectTimeOut = 60
    var readTimeOut = 60
    var writeTimeOut = 60
    var okhttpLogTypeEnum: OkhttpLogTypeEnum = OkhttpLogTypeEnum.HEADERS
    var isProxy: Boolean = false

    init {
        connectTimeOut = builder.connectTimeOut
        readTimeOut = builder.readTimeOut
        writeTimeOut = builder.writeTimeOut
        okhttpLogTypeEnum = builder.okhttpLogTypeEnum
        isProxy = builder.isProxy
    }

    /**
     * The internal fields let the constructor read them inside the module. Timeout values are
     * stored as given, with no range check here.
     */
    open class Builder {
        internal var connectTimeOut: Int = 60
        internal var readTimeOut: Int = 60
        internal var writeTimeOut: Int = 60
        internal var okhttpLogTypeEnum: OkhttpLogTypeEnum = OkhttpLogTypeEnum.HEADERS
        internal var isProxy: Boolean = false

        fun connectTimeOut(connectTimeOut: Int): Builder {
            this.connectTimeOut = connectTimeOut
            return this
        }

        fun readTimeOut(readTimeOut: Int): Builder {
            this.readTimeOut = readTimeOut
            return this
        }

        fun writeTimeOut(writeTimeOut: Int): Builder {
            this.writeTimeOut = writeTimeOut
            return this
        }

        fun okhttpLogType(okhttpLogTypeEnum: OkhttpLogTypeEnum): Builder {
            this.okhttpLogTypeEnum = okhttpLogTypeEnum
            return this
        }

        fun okhttpProxy(isProxy: Boolean): Builder {
            this.isProxy = isProxy
            return this
        }

        /**
         * Each call makes a new instance from the builder's current values. Setters called
         * afterwards do not change instances already built.
         */
        fun build(): NetworkConfData {
            return NetworkConfData(this)
        }
    }
}
