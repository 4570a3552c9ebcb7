/*
 * Encrypts or decrypts a string with CRSecurity's SM4 routines at a web page's request. Options
 * are read from the JSON payload, and the key falls back to a default derived from CRHandshake
 * when none is given. If isEncrypt or data is missing, the method returns without calling the
 * callback. Otherwise it always answers with status "0", but "data" is only filled in when type is
 * "1" and both flags are "0" or "1".
 */
package com.dranolia.mobile.lib.jsbridge.handler

import android.content.Context
import android.text.TextUtils
import com.brarator.asp.cherry.api.outer.CRHandshake
import com.brarator.asp.cherry.api.outer.CRLog
import com.brarator.asp.cherry.api.outer.CRSecurity
import com.dranolia.mobile.cherryx.webcore.jsbridge.CallBackFunction
import org.json.JSONObject
import kotlin.text.Charsets

/**
 * 加解密
 */
class SecurityBridgeHandler: BaseBridgeHandler() {

    @Suppress("EXPERIMENTAL_API_USAGE")
    override fun handler(context: Context?, data: String?, function: CallBackFunction?) {

        // 加解密方式，默认 1
        var type = "1"

        // 密钥 key String 为空时默认为系统内部的公用秘钥
        var key: String

        // 加解密动作标识（加密=1，解密=0）
        var isEncrypt = "1"

        // 明文数据是否为 base64 编码的内容（base64=1，否=0）默认为 1
        var isBaseString = "1"

        // 明文数据(密文数据为 base64 编码的内容)
        var params = ""

        // Malformed JSON throws JSONException here, and nothing in this method catches it.
        val jsonObject = JSONObject(data)

        if (jsonObject.has("type")){
            type = jsonObject.getString("type")
        }

        // The payload's key is used only when it is present and non-empty. Otherwise the
        // base64-decoded common key from CRHandshake is used as UTF-8 text.
        key = if (jsonObject.has("key")&&!TextUtils.isEmpty(jsonObject.getString("key"))) {
            jsonObject.getString("key")
        } else {
            CRSecurity.base64Decode(CRHandshake.commonEncryptKey().toByteArray(Charsets.UTF_8)).toString(
                Charsets.UTF_8
            )
        }

        // A missing isEncrypt ends the call with only a log line, so the page gets no reply.
        if (jsonObject.has("isEncrypt")){
            isEncrypt = jsonObject.getString("isEncrypt")
        }else{
            CRLog.d("SecurityBridge","没有加解密类型")
            return
        }

        if(jsonObject.has("isBaseString")){
            isBaseString = jsonObject.getString("isBaseString")
        }

        if(jsonObject.has("data")){
            params = jsonObject.getString("data")
        }else{
            CRLog.d("SecurityBridge","没有加解密类容")
            return
        }

        CRLog.d("SecurityBridge","type->$type")
        CRLog.d("SecurityBridge","isEncrypt->$isEncrypt")
        CRLog.d("SecurityBridge","isBaseString->$isBaseString")
        CRLog.d("SecurityBridge","data->$params")

        val jsonResult = JSONObject().apply {
            put("status", "0")
            if ("1" == type) {
                // Encryption gives the same output whether isBaseString is "1" or "0".
                if ("1" == isEncrypt && "1" == isBaseString) {
                    put("data", "${CRSecurity.sm4Encrypt(params,key)}")
                }
                if ("1" == isEncrypt && "0" == isBaseString) {
                    put("data", "${CRSecurity.sm4Encrypt(params,key)}")
                }
                if ("0" == isEncrypt && "1" == isBaseString) {
                    // On decryption with isBaseString "1", the plaintext bytes are returned
                    // base64-encoded.
                    put("data", CRSecurity.base64Encode(CRSecurity.sm4Decrypt(params,key)).toString(
                        Charsets.UTF_8
                    ))
                }
                if ("0" == isEncrypt && "0" == isBaseString) {
                    // With isBaseString "0", the decrypted bytes are returned as UTF-8 text.
                    put("data", CRSecurity.sm4Decrypt(params,key).toString(
                        Charsets.UTF_8
                    ))
                }
            }
        }
        CRLog.json(jsonResult.toString())
        // For any type other than "1", or for unrecognised flag values, the page receives only
        // {"status":"0"}.
        function?.onCallBack(jsonResult.toString())

    }

}
