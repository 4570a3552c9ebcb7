/*
 * Sends business requests through CRNetwork by first building the body with getRequestBody, then
 * the path with buildUrl, and passing both to the network call. The three asyncPost overloads send
 * the same request and differ only in how the response string is delivered: to a RequestListener,
 * to a ResponseInterface, or through a returned Observable. syncPost blocks the caller and returns
 * the response directly. The body comes from StringParameter or parameter, with
 * customBodyParameter entries merged in.
 */
package com.dranolia.cherryx.business.core.bsrequest

import android.text.TextUtils

import com.brarator.asp.cherry.api.enums.EncryptType
import com.brarator.asp.cherry.api.interfaces.RequestListener
import com.brarator.asp.cherry.api.outer.CRLog
import com.brarator.asp.cherry.api.outer.CRNetwork

import io.reactivex.Observable

import org.json.JSONException
import org.json.JSONObject

class CRBusiness {

    private val TAG =  "CRBusiness"
    /**
     * 业务接口地址
     */
    private val URL_BUSINESS = "inf/api/appInterface/security/anon/"
    private val URL_BUSINESS_LOGIN = "inf/api/appInterface/security/authc/"

    /**
     * 异步回调
     * @param crBusinessParameter 请求业务参数
     * @param callBack 请求结果回调
     */


    fun asyncPost(crBusinessParameter: CRBusinessParameter,
                  callBack: RequestListener): Unit {
        val requestBody = getRequestBody(crBusinessParameter)
        CRNetwork.asyncPost(buildUrl(crBusinessParameter), requestBody)
                .subscribe({
                    CRLog.i("bqt",crBusinessParameter.methodName+"【onComplete】"+it)
                    // The response string is passed as both arguments of onComplete.
                    callBack.onComplete(it, it)
                }, {
                    CRLog.i("bqt",crBusinessParameter.methodName+"【onFailure】"+it.message)
                    // Concatenating with an empty string turns a null message into the text "null"
                    // rather than passing null.
                    callBack.onFailure(it!!.message+"")
                })
    }

    fun asyncPost(crBusinessParameter: CRBusinessParameter,
                  callBack: ResponseInterface): Unit {

        val requestBody = getRequestBody(crBusinessParameter)
        CRNetwork.asyncPost(buildUrl(crBusinessParameter), requestBody)
                .subscribe({
                    CRLog.i("bqt",crBusinessParameter.methodName+"【onComplete】"+it)
                    callBack.onNext(it)
                }, {
                    CRLog.i("bqt",crBusinessParameter.methodName+"【onFailure】"+ it.message)
                    callBack.onError(it)
                }, {
                    // Only this overload forwards the completion signal to its callback.
                    callBack.onComplete()
                })
    }

    fun getRequestBody(crBusinessParameter: CRBusinessParameter): String {
        // A non-empty StringParameter takes priority, and parameter.toString() is used only when
        // it is null or empty.
        var requestBody = if(TextUtils.isEmpty(crBusinessParameter.StringParameter))
            crBusinessParameter.parameter.toString()
        else
            crBusinessParameter.StringParameter
        // Merging happens only when a custom map exists and the body is non-empty. Keys already in
        // the body are kept, so for a body of {"a":1} and custom values a=2, b=3, the result is
        // {"a":1,"b":3}.
        if(crBusinessParameter.customBodyParameter!=null&&!TextUtils.isEmpty(requestBody)){
            CRLog.d(TAG,"请求参数old->"+requestBody)
            try {
                val json = JSONObject(requestBody)
                for((key,value) in crBusinessParameter.customBodyParameter!!){
                    if(!json.has(key))json.put(key,value)
                }
                requestBody = json.toString()
                CRLog.d(TAG,"请求参数new->"+requestBody)
            } catch (e: JSONException) {
                // If the body is not a JSON object, the error is printed and the unmerged body is
                // returned, since requestBody is reassigned only after a successful merge.
                e.printStackTrace()
            }
        }
        return  requestBody
    }

    fun asyncPost(crBusinessParameter: CRBusinessParameter): Observable<String> {
        // Building the body and sending the request are deferred until subscription, so each
        // subscriber triggers a separate request.
        return Observable.create { e ->
            val requestBody = getRequestBody(crBusinessParameter)
            CRNetwork.asyncPost(buildUrl(crBusinessParameter), requestBody)
                    .subscribe({
                        CRLog.i("bqt",crBusinessParameter.methodName+"【onComplete】"+it)
                        e.onNext(it)
                        // Exactly one value is emitted, followed by completion.
                        e.onComplete()
                    }, {
                        CRLog.i("bqt",crBusinessParameter.methodName+"【onFailure】"+it.message)
                        e.onError(it)
                    })
        }
    }

    fun syncPost(crBusinessParameter: CRBusinessParameter): String {
        val requestBody = getRequestBody(crBusinessParameter)
        // The request is sent with SM4 and an empty map as the fourth argument.
        return CRNetwork.syncPost(buildUrl(crBusinessParameter), requestBody, EncryptType.SM4, mutableMapOf<String, String>())
    }


    internal fun buildUrl(crBusinessParameter: CRBusinessParameter):String{
        // With isNeedLogin false, sysCode "S1" and methodName "m", the path is
        // "inf/api/appInterface/security/anon/sc_S1/md_m". When isNeedLogin is true, the authc
        // prefix is used instead.
        var url = (if(crBusinessParameter.isNeedLogin) URL_BUSINESS_LOGIN else URL_BUSINESS)+"sc_" + crBusinessParameter.sysCode +
                "/md_" + crBusinessParameter.methodName;
        // A non-empty appCode "A" appends "/ac_A", and an empty or null appCode adds nothing.
        if(!TextUtils.isEmpty(crBusinessParameter.appCode))url+="/ac_"+crBusinessParameter.appCode
        CRLog.i("bqt",crBusinessParameter.methodName+"【url】"+url)
        return  url
    }


}
