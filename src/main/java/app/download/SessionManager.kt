/*
 * Holds one process-wide HTTP session. updateSession turns a response's sid header, Set-Cookie
 * lines and Service-Number header into in-memory fields, and persists the derived sid, service
 * number and cookie set through AuthStatusStore. clearSessionInfo resets only the in-memory
 * cookie, token, sid header and, unless it timed out, the state. cRKey, decodeSessionKey and
 * encodedSid read persisted values back, with AuthStatusStore's in-memory copies as fallback, and
 * pass them through the security version service. They return an empty string when that service is
 * absent. Until values have been stored, these getters report the empty value through
 * ErrorReporter.
 */
package app.download

import app.config.Logger
import android.text.TextUtils
import android.util.Log
import app.core.AuthStatusStore
import app.core.ErrorReporter
import com.brarator.asp.cherry.api.enums.SecAuthType
import com.brarator.asp.cherry.api.outer.CRHandshake
import com.brarator.asp.cherry.core.service.ServicesFactory
import com.brarator.asp.cherry.http.ValidationStatus
import okhttp3.Response
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.concurrent.atomic.AtomicLong

class SessionManager {
   /**
    * Last Service-Number header value. In two-way mode with a private key and at least 97
    * characters, it is replaced by its SM2-decrypted form.
    */
   private var serviceNumber = ""

   /**
    * Eight characters cut from the session cookie value by updateSession and also persisted as the
    * sid; clearSessionInfo empties it.
    */
   var sessionToken = ""
   /**
    * Raw Set-Cookie line chosen by updateSession: the last one containing the sid header text, or
    * else the first cookie.
    */
   var sessionCookie:String = ""
      private set
   /** 当前会话状态 */
   @Volatile
   var sessionState: ValidationStatus = ValidationStatus.NONE

   /**
    * SessionTimeoutInterceptor increments it under this instance's lock; releaseRequest decrements
    * it under the same lock that guards the getter.
    */
   @Volatile
   @get:Synchronized
   var pendingRequests:Int=0

   @Volatile
   var sessionReady:Boolean=false

   val sequence: AtomicLong = AtomicLong(0)

   /**
    * Maps each cookie name to its full Set-Cookie line. It is filled only from responses without a
    * sid header, mstep cookies are skipped, and clearSessionInfo does not empty it.
    */
   val cookies: LinkedHashMap<String, String> = LinkedHashMap()

   @Volatile
   var sidHeader:String=""

   /**
    * Counterpart of the increment described at pendingRequests, taken under the same instance lock
    * as the getter.
    */
   @Synchronized fun releaseRequest() {
      pendingRequests--
   }

   @get:Synchronized
   val cRKey: String
      get() {
         val securityVersionService = ServicesFactory.securityVersionService
         // Looks up the version name for the app id; with no security version service, the failure
         // is reported and an empty key is returned.
         return if (securityVersionService != null) securityVersionService.getVersionName(ServicesFactory.appInfoService.getAppId()) else {
            ErrorReporter.report("[[CRKey]为空]")
            ""
         }
      }
   fun clearSessionInfo() {
      sessionCookie = ""
      // A TIMEOUT state is left as it is; any other state becomes NONE, and the states before and
      // after are logged.
      if (sessionState != ValidationStatus.TIMEOUT) {
         var tag =
            "[" + Thread.currentThread().name + "]" + "[lulu handshake] clearSessionInfo1 sessionState" + sessionState!!.name
         if (Logger.debugEnabled) Log.d("SessionTimeOut[Interceptor]", tag)
         Logger.traceLogger?.debug("SessionTimeOut[Interceptor]", tag)
         sessionState = ValidationStatus.NONE
         tag = "[" + Thread.currentThread().name + "]" + "[lulu handshake] clearSessionInfo2 sessionState" + sessionState!!.name
         if (Logger.debugEnabled) Log.d("SessionTimeOut[Interceptor]", tag)
         Logger.traceLogger?.debug("SessionTimeOut[Interceptor]", tag)
      }
      sessionToken = ""
      sidHeader = ""
   }

   /**
    * Prefers the set persisted under cookieKey, then the in-memory AuthStatusStore.keySet, and
    * returns an empty set when both are null or empty.
    */
   val storedCookies: Set<String>
      get() {
         var cookieSets: Set<String>? =
            AuthStatusStore.kv?.decodeStringSet(AuthStatusStore.cookieKey, null, LinkedHashSet::class.java)
         if (cookieSets == null || cookieSets.isEmpty()) {
            cookieSets = AuthStatusStore.keySet
         }
         return if(cookieSets==null || cookieSets.isEmpty()) emptySet<String>() else cookieSets
      }

   @Synchronized
   fun decodeSessionKey(): String {
      // Reads the stored value first, with the in-memory srValue as fallback. An empty value is
      // reported but still handed to getVersionTag.
      var cachedValue =
         (AuthStatusStore.kv?.decodeString(AuthStatusStore.srKey) ?: "")
      if (cachedValue.isEmpty()) cachedValue = AuthStatusStore.srValue

      if (TextUtils.isEmpty(cachedValue)) {
         ErrorReporter.report("[[SRKey]为空]")
      }
      val securityVersionService = ServicesFactory.securityVersionService
      return if (securityVersionService != null) securityVersionService.getVersionTag(cachedValue) else ""
   }

   /**
    * Uses the persisted sid first and the in-memory sidValue second. An empty result is reported
    * but still passed to getVersionCode. An absent service gives an empty string.
    */
   @get:Synchronized
   val encodedSid: String
      get() {
         var sid =
            AuthStatusStore.kv?.decodeString(AuthStatusStore.sidKey) ?: ""
         if (sid.isEmpty()) {
            sid = AuthStatusStore.sidValue
         }
         val tag = "encodeSid bakup_sid=" + AuthStatusStore.sidValue + " decodeSID=" + AuthStatusStore.kv
            ?.decodeString(AuthStatusStore.sidKey) + "  sid= " + sid
         if (Logger.debugEnabled) Log.d("MMKV", tag)
         Logger.traceLogger?.debug("MMKV", tag)
         if (TextUtils.isEmpty(sid)) {
            ErrorReporter.report("[[sessionkey]为空]")
         }
         val securityVersionService = ServicesFactory.securityVersionService
         return if (securityVersionService != null) securityVersionService.getVersionCode(sid) else ""
      }
   /**
    * Null responses are ignored. Without a sid header, only the cookies map is updated. With one,
    * the state becomes VALID and the cookie, token, sid and Service-Number are derived and saved
    * in that order.
    */
   @Synchronized
   fun updateSession(response: Response?) {
      if (response == null) return
      val cookieList = response.headers("Set-Cookie")

      val headers = response.headers
      val sidHeader = headers?.get("sid")
      if (TextUtils.isEmpty(sidHeader) && cookieList != null) {
         // 响应头没有 sid 时，记录各 Set-Cookie 的键与完整值
         cookieList.forEach { rawCookie ->
            if (rawCookie.contains("SESSION_MSTEP_COOKIE") || rawCookie.contains("session_mstep_cookie")) return@forEach
            if (!rawCookie.contains("=")) return@forEach
            // The key is the text before the first '='; for example, "a=b; Path=/" gives key "a".
            val idx = rawCookie.indexOf("=", 0, true)
            val key = rawCookie.substring(0, idx)
            if (Logger.debugEnabled) Log.d("SessionManager", "startKey:$key")
            Logger.traceLogger?.debug("SessionManager", "startKey:$key")
            cookies[key] = rawCookie
         }

      }
      if (TextUtils.isEmpty(sidHeader)) {
         return
      }

        // The state turns VALID as soon as a sid header is present, before the empty-cookie check
        // below can return early.
        sessionState =ValidationStatus.VALID
        val cookieSets = LinkedHashSet<String>()

        if (!cookieList.isEmpty()) {
            sessionCookie = ""
            cookieList.forEach { cookies ->
               cookieSets.add(cookies)
                // Later matches overwrite earlier ones, so the last cookie containing the sid text
                // is kept.
                if (cookies.contains(sidHeader.toString())) {
                    sessionCookie=cookies
                }
            }
        }
      if (cookieSets.isNotEmpty()) {
         // The whole cookie set is persisted only when some cookie is an mstep cookie; otherwise
         // the stored set stays as it was.
         for (cookie in cookieSets) {
            if (cookie.contains("SESSION_MSTEP_COOKIE") || cookie.contains("session_mstep_cookie")) {
               val tag = "["+Thread.currentThread().name+"]"+"当前Cookie包含了mstep的值，进行encodeCookie处理"
               if (Logger.debugEnabled) Log.d("SessionManager", tag)
               Logger.traceLogger?.debug("SessionManager", tag)
                AuthStatusStore.keySet = cookieSets
                AuthStatusStore.kv?.encode(AuthStatusStore.cookieKey, cookieSets)
             break
               }
         }
      }
      var tag =
         "[" + Thread.currentThread().name + "]" + "保存所有cookie到缓存：" + cookieList
      if (Logger.debugEnabled) Log.d("SessionManager", tag)
      Logger.traceLogger?.debug("SessionManager", tag)
        if (TextUtils.isEmpty(sessionCookie) && !cookieList.isEmpty()) {
            sessionCookie = cookieList[0]
        }
        if (TextUtils.isEmpty(sessionCookie)) {
            return
        }
        val sessionMaxInactiveInterval = response.headers["sessionMaxInactiveInterval"]
        if (sessionMaxInactiveInterval != null) {
            // A non-numeric value is ignored, leaving the previous CRHandshake interval in place.
            sessionMaxInactiveInterval.toLongOrNull()?.let {
               CRHandshake.sessionMaxInactiveInterval = it
            }
        }
        // The token is the cookie's first ';' segment, then the text after its first '='; for
        // example, "ID=ab:cd; Path=/" gives "ab:cd".
        var array = sessionCookie.split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        sessionToken = array[0]
        if (sessionToken.contains("=")) {
            array = sessionToken.split("=".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            sessionToken = array[1]
        }

      // 保存响应头中的 sid
      this.sidHeader=sidHeader?:""

      // 取最后一个冒号前的 8 个字符作为 sid
       var lastItem= sessionToken.lastIndexOf(":")
      // With no colon, the end index is the last character, so the final character is dropped.
      if (lastItem==-1){
         lastItem=sessionToken.length-1
      }
        // Keeps the eight characters ending just before lastItem. For "0123456789ab:x" the colon
        // is at 12, which yields "456789ab". substring needs at least eight characters before that
        // index.
        sessionToken =
            sessionToken.substring(
               lastItem - 8,
               lastItem
            )
      AuthStatusStore.sidValue = sessionToken
      AuthStatusStore.kv?.encode(AuthStatusStore.sidKey, sessionToken)
      // 处理 Service-Number
        val header = response.headers["Service-Number"]
        if (header != null) {
            serviceNumber = header

         //SecAuthType 是双向认证模式，对sr进行加密
         val random_number: ByteArray
         // In two-way mode with a private key, a value shorter than 97 characters is logged and
         // kept as received. A longer one is decrypted with the key's bytes.
         if (ServicesFactory.locator.getFormatStrategy().secAuthType() === SecAuthType.BOTH) {
            val prik = ServicesFactory.appInfoService.getKeyPairInfo().prik
            tag = "["+Thread.currentThread().name+"]"+"prik->" + (if (prik == null) "null" else "******")
            if (Logger.debugEnabled) Log.d("SessionManager", tag)
            Logger.traceLogger?.debug("SessionManager", tag)
            if (prik != null) {
               if (serviceNumber.length<97){
                  if (Logger.debugEnabled) Log.e("error","请检查后台与客户端配置是否正确，SecAuthType当前为双向认证，已开启兼容单向模式,CherrySdk初始化时new PrettyFormatStrategy.Builder().securityAuthType(xxx)为设置单向认证模式，默认为双向\n")
                  Logger.traceLogger?.error("error","请检查后台与客户端配置是否正确，SecAuthType当前为双向认证，已开启兼容单向模式,CherrySdk初始化时new PrettyFormatStrategy.Builder().securityAuthType(xxx)为设置单向认证模式，默认为双向\n")
               }else{
                  random_number = ServicesFactory.securityService.stringToBytes(prik)
                  // The encrypted bytes are stored as a UTF-8 string, which decodeSessionKey later
                  // passes to getVersionTag.
                  serviceNumber = String(
                  ServicesFactory.securityService.sm2Decrypt(
                     serviceNumber.toByteArray(Charsets.UTF_8),
                     random_number
                  ), Charsets.UTF_8)
               }
            }
            tag = "["+Thread.currentThread().name+"]"+"SR->$serviceNumber"
            if (Logger.debugEnabled) Log.d("SessionManager", tag)
            Logger.traceLogger?.debug("SessionManager", tag)
         }
            // Saved whether or not it was decrypted, but only when the Service-Number header is
            // present.
            AuthStatusStore.srValue = serviceNumber
         AuthStatusStore.kv?.encode(AuthStatusStore.srKey, serviceNumber)
        }

   }

   companion object {
      private var instance: SessionManager? = null

      /**
       * Lazily creates the single instance under the companion object's lock.
       */
      @Synchronized
      fun getInstance(): SessionManager {
         if (instance == null) {
            instance = SessionManager()
         }
         return instance!!
      }
   }
}
