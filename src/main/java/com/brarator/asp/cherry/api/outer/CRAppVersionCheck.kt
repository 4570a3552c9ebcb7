/*
 * Builds a request body with no extra parameters and posts it to the app-info check endpoint with
 * SM4 encryption, returning the response as a `Flowable`.
 */
package com.brarator.asp.cherry.api.outer

import com.brarator.asp.cherry.api.builder.CRParameter
import com.brarator.asp.cherry.api.enums.EncryptType
import io.reactivex.Flowable
import com.brarator.asp.cherry.api.outer.CRNetwork as CherryNetwork

object CRAppVersionCheck {
    fun checkApp(): Flowable<String> {
        var jsonString = CRParameter.Builder()
            .build().toString()
        return CherryNetwork.asyncPost("app/api/appInfo/check", jsonString, EncryptType.SM4)
    }
}
