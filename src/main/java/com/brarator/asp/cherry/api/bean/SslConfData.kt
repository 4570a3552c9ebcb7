/*
 * Holds mutable SSL settings: whether to skip certificate checks, whether a one-key or two-key
 * certificate setup is used, the verification mode, certificate names, a certificate password and
 * accepted host names. The two SslConfData methods are ordinary member functions, not
 * constructors, so an instance is first created with its defaults and one of them is then called
 * to overwrite fields; the five-argument form leaves sslMode as it was.
 */
package com.brarator.asp.cherry.api.bean

import com.brarator.asp.cherry.api.enums.SSLMode

/**
 * @Description SSL配置对象
 *
 */
open class SslConfData {


    /**
     * 用于表明是否跳过ssl证书检查，针对非HTTPS服务
     */
    var forceSkipSsl = false

    /**
     * 用于表明是否使用证书，单密钥证书
     */
    var useExtSsl = false

    /**
     * 用于表明是否使用证书,双密钥证书
     */
    var useSsl = false

    //SSl的验证模式
    var sslMode = SSLMode.ONEWAYAUTH

    /**
     * 自定义域名校验，主要用于校验的域名，可以是通配
     */
    var hostnameVerifierList = hashSetOf<String>()

    /**
     * 服务器证书名称，用于单密钥证书验证
     */
    var serverCertName = ""

    /**
     * 客户端bks证书名称，用于双密钥证书验证
     */
    var clientBksName = ""

    /**
     * bks证书密码，用于双密钥证书验证
     */
    var password = ""

    /**
     * 设置SSL配置参数
     */
    open fun SslConfData(
        useSsl: Boolean, forceSkipSsl: Boolean,
        serverCertName: String, clientBksName: String, password: String
    ) {
        this.useSsl = useSsl
        this.forceSkipSsl = forceSkipSsl
        this.serverCertName = serverCertName
        this.clientBksName = clientBksName
        this.password = password
    }

    /**
     * 设置SSL配置参数及验证模式
     */
    open fun SslConfData(
        useSsl: Boolean, forceSkipSsl: Boolean, serverCertName: String,
        clientBksName: String, password: String, sslMode: SSLMode
    ) {
        this.useSsl = useSsl
        this.forceSkipSsl = forceSkipSsl
        this.serverCertName = serverCertName
        this.clientBksName = clientBksName
        this.password = password
        this.sslMode = sslMode
    }

    /**
     * Adds to the current set instead of replacing it, so names from repeated calls accumulate and
     * duplicates collapse.
     */
    open fun setExtHostnameValidList(list: HashSet<String>) {
        hostnameVerifierList.addAll(list)
    }
}
