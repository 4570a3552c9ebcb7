/*
 * Supplies the key pair and the client random string (CR) for the session, caching both so
 * repeated calls return the same values. Both overrides are @Synchronized on the instance, so
 * key-pair creation and CR generation never run at the same time on one object.
 */
package app.crypto

import app.config.Logger
import android.util.Log
import app.core.AuthStatusStore
import app.core.PerfLogger
import com.brarator.asp.cherry.core.service.AppInfoService
import com.brarator.asp.cherry.core.service.ServicesFactory
import com.brarator.asp.cherry.sec.KeyPairInfo

class SessionSecurity : AppInfoService() {

    private var keyPairInfo: KeyPairInfo? = null

    @Synchronized
    override fun getKeyPairInfo(): KeyPairInfo {
        if (keyPairInfo == null) {
            val t1 = System.currentTimeMillis()
            // Created once per instance; if createKeyPair yields null, an empty KeyPairInfo is
            // returned and creation is tried again on the next call.
            keyPairInfo = ServicesFactory.securityService.createKeyPair()
            PerfLogger.log("keyPairInfo", "create keyPairInfo ->", t1)
        }
        return keyPairInfo ?: KeyPairInfo()
    }

    @Synchronized
    override fun getAppId(): String {
        // 本地未保存时使用备份的CR
        val decodedCr = AuthStatusStore.kv?.decodeString(AuthStatusStore.crKey)
        var cr = if (decodedCr.isNullOrEmpty()) AuthStatusStore.crValue else decodedCr
        // Only whether each value is present is logged, never the values themselves.
        val msg = "encodeCr bakup_cr=${AuthStatusStore.crValue.isNotEmpty()} " +
                "decodeCR=${!decodedCr.isNullOrEmpty()}  sr= ${cr.isNotEmpty()}"
        if (Logger.debugEnabled) {
            Log.d("MMKV", "$msg")
        }
        Logger.traceLogger?.debug("MMKV", msg)
        if (cr.isEmpty()) {
            val t1 = System.currentTimeMillis()
            //生成32位客户端随机数
            cr = ServicesFactory.securityService.getAlgorithmName(32)
            // The new CR is kept in memory as well as in the store, so later calls find it even
            // when kv is null.
            AuthStatusStore.crValue = cr
            AuthStatusStore.kv?.encode(AuthStatusStore.crKey, cr)
            val saveMsg = "保存CR到本地"
            if (Logger.debugEnabled) {
                Log.d("SessionManager", "$saveMsg")
            }
            Logger.traceLogger?.debug("SessionManager", saveMsg)
            PerfLogger.log("getClientRamdom", "create cr ->", t1)
        }
        return cr
    }
}
