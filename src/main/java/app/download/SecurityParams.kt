/*
 * Derives the 16-byte session cipher key from SessionManager's session key, CR and SR, and checks
 * and unwraps server responses. verifyAndParseResponse checks the SM3 hash of the business field,
 * lets the registered HttpDataProvider parse it, decrypts it with the cached clientRandom key when
 * it is marked encrypted, and then checks the trailing responseHash. Responses without a
 * dataPackage are rewritten into a status/errorInfo JSON object. Missing session parts mark the
 * handshake as failed and clear the stored cookie keys.
 */
package app.download

import app.config.Logger
import android.text.TextUtils
import android.util.Log
import app.core.AuthStatusStore
import app.handshake.HandShakeRegistry as HandshakeManager
import com.brarator.asp.cherry.api.enums.HandshakeStatus
import com.brarator.asp.cherry.api.interfaces.HttpDataProvider
import com.brarator.asp.cherry.api.outer.CRLog
import com.brarator.asp.cherry.api.outer.CRProviderManager
import com.brarator.asp.cherry.api.outer.CRSecurity
import com.brarator.asp.cherry.core.service.ServicesFactory
import org.json.JSONObject

class SecurityParams {

    /**
     * Hash expected at the end of a decrypted body; when it is empty, that check is skipped.
     */
    var responseHash: String = ""

    /**
     * Derived key, cached on the first encrypted response and reused by later calls on this
     * instance.
     */
    var clientRandom: String = ""

    /**
     * 生成会话信息
     */
    fun generateSessionKey(isSSL: Boolean): String {
        if (SessionManager.getInstance() == null) {
            SessionManager.getInstance()
        }
        val sessionKey = SessionManager.getInstance()!!.decodeSessionKey()
        if (SessionManager.getInstance() == null) {
            SessionManager.getInstance()
        }
        val cr = SessionManager.getInstance()!!.cRKey
        if (SessionManager.getInstance() == null) {
            SessionManager.getInstance()
        }
        val sr = SessionManager.getInstance()!!.encodedSid
        var reData: ByteArray
        if (!TextUtils.isEmpty(sessionKey) && !TextUtils.isEmpty(cr) && !TextUtils.isEmpty(sr)) {
            // Each part must be at least as long in bytes as its slice, or arraycopy throws; e.g.
            // session key "ABCDEFG", CR "HIJKLMN" and SR "OPQRSTU" give "ABCDEHIJKLOPQRST".
            reData = ByteArray(16)
            val bytes = sessionKey.toByteArray()
            // 先获取前5位
            System.arraycopy(bytes, 0, reData, 0, 5)
            val crKeyBytes = cr!!.toByteArray()
            // 再获取cr的前5位
            System.arraycopy(crKeyBytes, 0, reData, 5, 5)
            val srKeyBytes = sr.toByteArray()
            // 最后获取sr的前6位
            System.arraycopy(srKeyBytes, 0, reData, 10, 6)
            val msg = "【" + Thread.currentThread().name + "】进入了SecurityParams 重新生成的加解密秘钥"
            if (Logger.debugEnabled) {
                Log.d("sessionAction", "" + msg)
            }
            Logger.traceLogger?.debug("sessionAction", msg)
        } else {
            // Any empty part means there is no usable session: the handshake is marked ERROR and
            // an empty key set is persisted under cookieKey before throwing.
            HandshakeManager.status = HandshakeStatus.ERROR //失败
            AuthStatusStore.keySet = LinkedHashSet()
            AuthStatusStore.kv?.encode(AuthStatusStore.cookieKey, AuthStatusStore.keySet)
            throw Exception("请求会话异常，请稍后重试")
        }

        return String(reData)
    }

    /**
     * 校验业务返回体数据一致性并获取最终data字符串
     *
     * @param resultString 整个返回体字符串
     * @param packIsEncode 是否是加密包，返回body无此代表无论设置为何值均为不加密状态
     */
    fun verifyAndParseResponse(resultString: String, packIsEncode: Boolean): String {
        val resultJson = JSONObject(resultString)
        val dataPackage: JSONObject = JSONObject()
        return if (resultJson.has("dataPackage")) {
            val interData = resultJson.getJSONObject("dataPackage")
            val originBusiness = interData.getString("business") ?: return ""
            val hash = interData.optString("hash")
            val baseMsgHashByte = CRSecurity.sm3(originBusiness.toByteArray())
            // The SM3 digest bytes are read as a string and compared with the hash field, ignoring
            // case.
            val checkResult = hash.equals(String(baseMsgHashByte), true)
            CRLog.d("SecurityParams", "[" + Thread.currentThread().name + "]返回数据完整性校验结果:$checkResult")
            if (!checkResult) {
                throw Throwable("数据完整性校验失败")
            }
            // A missing HttpDataProvider ends in a NullPointerException instead of an unparsed
            // result.
            val realResult = (CRProviderManager.getService(
                HttpDataProvider::class.java.name
            ) as HttpDataProvider?)
                ?.parseResponseData(originBusiness, interData, responseHash, packIsEncode)
                ?: throw NullPointerException()
            var returnData = "" + realResult.responseBusiness
            //解密
            if (realResult.isEncrypt) {
                if (clientRandom.isEmpty()) {
                    clientRandom = generateSessionKey(false)
                }
                //还原
                clientRandom = clientRandom
                // Whether to decode comes from the provider's isEncrypt flag, since packIsEncode
                // only reaches the provider; the body goes with clientRandom to
                // getVersionBytesWithKey.
                returnData = String(
                    ServicesFactory.securityVersionService
                        .getVersionBytesWithKey(
                            clientRandom,
                            "" + realResult.responseBusiness
                        )
                )
            }
            if (!TextUtils.isEmpty(responseHash)) {
                //再验证解密后的数据一致性
                var checkHash = returnData
                if (returnData.endsWith(responseHash, ignoreCase = true)) {
                    // The last 64 characters are stripped whatever the length of responseHash,
                    // e.g. a 70-character body ending in a 64-character hash returns its first six
                    // characters.
                    checkHash = checkHash.substring(0, checkHash.length - 64)
                } else {
                    val msg = "[" + Thread.currentThread().name + "]数据校验不匹配  请求hash：$responseHash"
                    if (Logger.debugEnabled) {
                        Log.w("SecurityParams", "" + msg)
                    }
                    Logger.traceLogger?.warn("SecurityParams", msg)
                    throw Throwable("数据一致性校验失败")
                }
                checkHash
            } else returnData
        } else {
            CRLog.i(
                "SecurityParams",
                "[" + Thread.currentThread().name + "]原来的返回体数据：" + resultString
            )
            // Absent keys become empty strings, e.g. {"errCode":"E1"} becomes
            // {"status":"E1","errorInfo":""}.
            val errCode = if (!resultJson.has("errCode")) "" else resultJson.getString("errCode")
            val errMsg = if (!resultJson.has("errMsg")) "" else resultJson.getString("errMsg")
            dataPackage.put("status", "" + errCode)
            dataPackage.put("errorInfo", "" + errMsg)
            CRLog.w(
                "SecurityParams",
                "[" + Thread.currentThread().name + "]修改后的响应体数据：" + dataPackage
            )
            dataPackage.toString()
        }
    }
}
