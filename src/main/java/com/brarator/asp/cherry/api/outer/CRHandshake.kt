/*
 * Public entry point for the handshake, delegating almost everything to HandshakeManager and
 * HandshakeUtil. Listener methods check the manager's current status first, so a caller
 * registering late is still told the outcome. The handshake itself runs through the manager,
 * either as a Flowable or as a blocking call that returns a string. Key, server time, certificate
 * and session getters read the manager's fields on each call, so they reflect whatever the last
 * handshake left there. keepCookie keeps its own timestamp state to flag when gaps between screen
 * touches exceed the session interval.
 */
package com.brarator.asp.cherry.api.outer

import android.content.Context

import com.brarator.asp.cherry.api.builder.CRParameter
import com.brarator.asp.cherry.api.enums.HandshakeStatus
import com.brarator.asp.cherry.api.interfaces.HandShakeListener
import com.brarator.asp.cherry.api.interfaces.HandShakeStatusCallback

import io.reactivex.Flowable

import app.core.HandshakeUtil
import app.core.PerfLogger

import app.handshake.HandShakeRegistry as HandshakeManager

import app.download.SessionManager

/**
 * 对外 握手接口
 */
object CRHandshake {

    val TAG = "CRHandshake"

    /**
     * keepCookie multiplies this by 1000 before comparing it with the difference of its time
     * arguments, so it is in seconds when those are milliseconds; 0 turns the check off.
     */
    var sessionMaxInactiveInterval :Long = 0L// session 过期时间
    /**
     * Holds the time from the previous keepCookie call; 0 means no touch recorded yet, so the
     * first call only stores a time.
     */
    private var lastTimeStamp : Long = 0 // 最后一次cookie 时间戳
    /**
     * Once set to true, keepCookie stops updating anything, and nothing in this object sets it
     * back to false.
     */
    var screenTouchSessionTimeOut : Boolean = false // 屏幕触摸是否过期


    /**
     * 用户手动增加握手状态回调监听
     */
    fun addHandshakeStatusCallback(listener:HandShakeStatusCallback){
        // PRE and DOING queue the callback for later, and ERROR fails it at once. Any other status
        // calls onSuccess immediately without storing the callback.
        when(HandshakeManager.status){
            HandshakeStatus.PRE-> HandshakeManager.statusCallbacks.add(listener)
            HandshakeStatus.DOING-> HandshakeManager.statusCallbacks.add(listener)
            HandshakeStatus.ERROR->listener.onFail()
            else->listener.onSuccess()
        }
    }


    /**
     * 用户手动增加握手监听
     */
    fun addHandshakeSuccessListener(listener: HandShakeListener){
        // Registration goes through the manager's addListener, whereas the sticky variant below
        // adds to HandshakeManager.listeners directly.
        HandshakeManager.addListener(listener)
    }


    /**
     * 用户手动增加握手监听,粘性事件
     * @param isStick true 时若握手已有结果则立即回调 complete
     */
    @JvmOverloads
    fun addStickHandshakeSuccessListener(listener: HandShakeListener, isStick : Boolean = false){
        // 握手尚未结束或失败时 仅加入监听列表
        if(HandshakeManager.status == HandshakeStatus.PRE || HandshakeManager.status == HandshakeStatus.DOING || HandshakeManager.status == HandshakeStatus.ERROR){
            // Pending or failed handshakes get no immediate call; the listener simply waits in the
            // list.
            synchronized(HandshakeManager.listeners) { HandshakeManager.listeners.add(listener) }
        }else {
            // 如果 isStick 为 true 则直接回调 complete
            if (isStick) {
                // complete() runs before the listener is added, so a sticky listener gets this
                // immediate call and also stays registered for any later notifications.
                listener.complete()
            }
            synchronized(HandshakeManager.listeners) { HandshakeManager.listeners.add(listener) }
        }
    }


    /**
     * 用户手动移除握手监听
     */
    fun removeHandshakeSuccessListener(listener: HandShakeListener){
        // Locks the same list object as the add paths, so removal does not overlap with those
        // synchronized adds.
        synchronized(HandshakeManager.listeners) { HandshakeManager.listeners.remove(listener) }
    }

     /**
     * 设置"添加"到握手的特殊参数
     */
    fun setSpecialHandshakeParam(parameter: CRParameter){
        // Replaces any parameter set before, and is held globally on HandshakeUtil rather than per
        // request.
        HandshakeUtil.extraParameter = parameter
    }

    /**
     * 手动调用握手(异步)
     */
    @JvmOverloads
    fun handShake(connectTimeOut: Int =10 , readTimeOut : Int = 10 , writeTimeOut: Int = 10): Flowable<String>{
        // Uses an empty CRParameter with three default timeouts of 10 each.
        return handShake(CRParameter.Builder().build(),connectTimeOut,readTimeOut, writeTimeOut)
    }

    /**
     * 手动调用握手(异步)
     * @param parameter : 此请求附带的参数
     */
    fun handShake(parameter: CRParameter,connectTimeOut: Int =10 , readTimeOut : Int = 10 , writeTimeOut: Int = 10): Flowable<String>{
        return HandshakeManager.requestHandshakeAsync(parameter,connectTimeOut,readTimeOut, writeTimeOut)
    }

    /**
     * 拦截握手（空实现）
     */
    fun handShakeIntercept(){

    }

    /**
     * 手动调用握手(同步)
     */
    fun handShakeSync(): String{
        return HandshakeManager.syncHandshake(CRParameter.Builder().build())
    }


    /**
     * 手动调用握手(同步)
     * @param isFirstRequest 默认参数true
     */
    fun handShakeSync(handShakeUrl: String, isFirstRequest: Boolean = true): String {
        // The URL is passed by name; isFirstRequest defaults to true when a caller omits it.
        return HandshakeManager.syncHandshake(CRParameter.Builder().build(), isFirstRequest, handshakeUrl = handShakeUrl)
    }

    /**
     * 各种 加密常量 Key
     */
    fun commonProguardEncryptKey():String{
        // Each key getter reads the manager's field at call time, so nothing is cached here.
        return HandshakeManager.commonKey
    }

    fun commonEncryptKey():String{
        return HandshakeManager.fixedKey
    }

    /**
     * 必选加密 key
     */
    fun enssentialEncryptKey():String{
        return HandshakeManager.requiredKey
    }

    /**
     * 非必选加密 key
     */
    fun unenssentialEncryptKey():String{
        return  HandshakeManager.generalKey
    }
    /**
     * 小程序加密密钥
     */
    fun getSubAppEncryptKey(appId:String):String{
        // Falls back to requiredKey when the whole map is null or has no key for appId.
        var keyString = ""
        CRLog.d("Handshake", "getSubAppEncryptKey appId->$appId")

        // The let block ends in an assignment, so it yields Unit, which is never null; the run
        // branch is therefore reached only when the map itself is null. For example, if the map
        // exists but lacks appId, the elvis inside let chooses requiredKey.
        HandshakeManager.subItemKeyMap?.let{
            CRLog.d("Handshake", "subitemKeyArray->${HandshakeManager.subItemKeyMap}")
            keyString = it[appId]?.requiredKey ?: HandshakeManager.requiredKey
        }?: kotlin.run {
            CRLog.d("Handshake", "小程序解密秘钥取默认值")
            keyString = HandshakeManager.requiredKey
        }

        return keyString
    }

    /**
     * 默认加密key
     */
    fun defaultGeneralKey(): String {
        return HandshakeManager.defaultGeneralKey
    }

    /**
     * 本地服务器时间 （理论上 应该手动调用握手后且成功）
     */
    fun serverTime(): String {
        // Reads the manager's value as it stands, whether or not a handshake has completed.
        return HandshakeManager.serverTime
    }

    /**
     * 本地证书ID（理论上 应该手动调用握手后且成功）
     */
    fun certId(): String {
        return HandshakeManager.certId
    }

    /**
     * 服务ID (理论上 应该手动调用握手后且成功）
     */
    fun serviceId(): String {
        return HandshakeManager.serviceId
    }

    /**
     * 本地密钥（理论上 应该手动调用握手后且成功）
     */
    fun secretKey(): String {
        return HandshakeManager.secretKey
    }

    /**
     * 设置 HttpSessionId
     */
    fun setHttpSessionId(sessionId: String){
        var sessionManager = SessionManager.getInstance()
        // Throws NullPointerException if SessionManager.getInstance() is null.
        sessionManager!!.sidHeader = sessionId
    }

    /**
     * 获取当前HttpSessionId
     */
    fun getHttpSessionID(): String{
        var sessionManager = SessionManager.getInstance()
        // Dereferences the instance with !! just as the setter does.
        return sessionManager!!.sidHeader
    }


    /**
     * 每次屏幕触摸 记录时间并判断 session 是否过期
     */
    fun keepCookie(time : Long){
        // After a timeout is detected, later touches are ignored and lastTimeStamp stays frozen.
        if(!screenTouchSessionTimeOut){
            if(lastTimeStamp != 0L && sessionMaxInactiveInterval != 0L){
                // For example, with an interval of 1800, a last time of 1_000_000 and a new time
                // of 2_900_000, the gap is 1_900_000 > 1_800_000, so this gives true. A gap
                // exactly equal to the limit does not count as a timeout.
                screenTouchSessionTimeOut = (time - lastTimeStamp) > sessionMaxInactiveInterval*1000
            }
            // Updated even on the first call, so the next touch measures its gap from this one.
            lastTimeStamp = time
        }
    }

    /**
     * 初始化握手参数
     */
    fun handShakeParamsInit(context: Context, parameter: CRParameter?){
        // The time is captured before the build, so PerfLogger receives the start of the work it
        // reports.
        val now = System.currentTimeMillis()
        HandshakeUtil.buildHandshake(context, parameter)
        PerfLogger.log("create handshake params ->",now)
    }

}
