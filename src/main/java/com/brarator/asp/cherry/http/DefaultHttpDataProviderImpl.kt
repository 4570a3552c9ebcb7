package com.brarator.asp.cherry.http

import com.brarator.asp.cherry.CherryFramework
import com.brarator.asp.cherry.api.bean.ExtHandshakeBeforeBean
import com.brarator.asp.cherry.api.enums.SecurityType
import com.brarator.asp.cherry.api.interfaces.HttpDataProvider
import com.brarator.asp.cherry.core.service.ServicesFactory
import com.brarator.asp.cherry.http.bean.RequestDataBean
import com.brarator.asp.cherry.http.bean.ResponseDataBean
import java.io.File
import org.json.JSONObject
import app.download.SessionManager

class DefaultHttpDataProviderImpl : HttpDataProvider {
    override fun createRequestData(
        requestUrl: String,
        requestParams: String,
        encryptType: Int,
        isEncrypt: Boolean
    ): RequestDataBean {
        // Params pass through unchanged; the URL and both encryption flags are ignored.
        return RequestDataBean(requestParams)
    }

    override fun parseResponseData(
        responseData: String,
        jsonDataPackage: JSONObject,
        requestParamsHash: String,
        isEncrypt: Boolean
    ): ResponseDataBean {
        // Returns the raw response, always flagged as encrypted whatever isEncrypt says.
        return ResponseDataBean(responseData, true)
    }

    /**
     * POST encrypts unless security is NONE or the URL contains an exempt path; GET only when
     * security is not NONE; other methods always.
     */
    override fun encryptInnerRequestData(requestUrl: String, requestType: String): Boolean {
        val abandonSecurity = ArrayList<String>()
        abandonSecurity.add("inf/api/appInterface/authc")
        abandonSecurity.add("inf/api/appInterface/anon")
        abandonSecurity.add("inf/api/appInterface/insecurity/authc")
        abandonSecurity.add("inf/api/appInterface/insecurity/anon")

        // Uppercasing makes method matching case-insensitive.
        if (requestType.uppercase() == "POST") {
            if (CherryFramework.getFormatStrategy().securityType() != SecurityType.NONE) {
                // Substring match: any URL containing an exempt path skips encryption.
                return abandonSecurity.none {
                    requestUrl.contains(it)
                }
            }
        } else if (requestType.uppercase() != "GET" || CherryFramework.getFormatStrategy().securityType() != SecurityType.NONE
        ) {
            return true
        }

        return false

    }


    override fun encryptDownloadUrl(downLoadParams: String, originalRequest: String): String {
        val servicesFactory = ServicesFactory
        val securityVersionService = servicesFactory.securityVersionService
        // 16-byte key: 5 bytes session key, 5 bytes cr key, 6 bytes encoded sid
        val versionKey = ByteArray(16)
        // getInstance() creates the SessionManager if there is none yet.
        // arraycopy throws IndexOutOfBoundsException if the source has fewer bytes than the count
        // copied.
        System.arraycopy(
            SessionManager.getInstance()!!.decodeSessionKey().toByteArray(),
            0,
            versionKey,
            0,
            5
        )
        System.arraycopy(SessionManager.getInstance()!!.cRKey.toByteArray(), 0, versionKey, 5, 5)
        System.arraycopy(
            SessionManager.getInstance()!!.encodedSid.toByteArray(), 0, versionKey, 10, 6
        )
        val computeVersion = securityVersionService.computeVersion(String(versionKey), downLoadParams.toByteArray())
        val encryptedVersion = servicesFactory.securityService.encryptBytes(computeVersion.toByteArray())
        val fileName = servicesFactory.securityService
            .bytesToHex(encryptedVersion)
        val versionValue = securityVersionService.getVersionBytes(fileName)
        // Drops the last 16 chars, e.g. a 40-char request keeps 24, then appends fileName,
        // separator and version.
        return originalRequest.substring(0, originalRequest.length - 16) + fileName + File.separator + String(
            versionValue
        )
    }


    override fun handshakeUrl(): String? {
        return "app/handshake"
    }

    override fun syncHandshakeBefore(): ExtHandshakeBeforeBean? {
        return null
    }
}
