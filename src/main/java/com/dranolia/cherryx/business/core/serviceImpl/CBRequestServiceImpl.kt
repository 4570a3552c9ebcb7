/*
 * Maps each request to a fixed relative endpoint. Parameters are collected with
 * CRParameter.Builder, turned into text with toString and posted through CRNetwork.asyncPost,
 * which returns a Flowable<String>. Business calls instead create a new CRBusiness or
 * CRBusinessDownload on every call, so no state is kept between requests. The class has no fields
 * of its own.
 */
package com.dranolia.cherryx.business.core.serviceImpl

import com.brarator.asp.cherry.api.builder.CRParameter
import com.brarator.asp.cherry.api.interfaces.RequestListener
import com.brarator.asp.cherry.api.outer.CRNetwork
import com.dranolia.cherryx.business.core.CBRequestService
import com.dranolia.cherryx.business.core.bsrequest.CRBusiness
import com.dranolia.cherryx.business.core.bsrequest.CRBusinessDownload
import com.dranolia.cherryx.business.core.bsrequest.CRBusinessParameter
import com.dranolia.cherryx.business.core.bsrequest.ResponseInterface
import com.dranolia.cherryx.business.core.constant.HttpUrl

import io.reactivex.Flowable
import io.reactivex.Observable

class CBRequestServiceImpl : CBRequestService {
    /**
     * Sends userId and deviceId as named request parameters.
     */
    override fun removeDevice(userId: String, deviceId: String): Flowable<String> {
        return if (userId != null && deviceId != null) {
            val requestParameter = CRParameter.Builder()
                .add("userId", userId)
                .add("deviceId", deviceId).build().toString()
            CRNetwork.asyncPost("device/api/deviceBound/remove", requestParameter)
        } else {
            throw Throwable("Params is null")
        }
    }

    override fun getDeviceList(userId: String): Flowable<String> {
        if (userId != null) {
            val requestParameter = CRParameter.Builder()
                .add("userId", userId)
                .build().toString()
            return CRNetwork.asyncPost("device/api/deviceBound/getDeviceList", requestParameter)
        } else {
            throw Throwable("Params is null")
        }
    }

    /**
     * The caller builds the whole parameter set, and it is posted unchanged.
     */
    override fun insertSubApp(crParameter: CRParameter): Flowable<String> {
        return CRNetwork.asyncPost("app/api/userSubApp/insertSubApp", crParameter.toString())
    }

    /**
     * Sends no parameters of its own; the endpoint gets only an empty CRParameter.
     */
    override fun subAppByUser(): Flowable<String> {
        val requestParameters = CRParameter.Builder().build().toString()
        return CRNetwork.asyncPost("app/api/userSubApp/getSubAppByUser", requestParameters)
    }

    override fun allSubApp(): Flowable<String> {
        val requestParameters = CRParameter.Builder().build().toString()
        return CRNetwork.asyncPost("app/api/subApp/getAllSubApp", requestParameters)
    }

    /**
     * userId goes into the URL path, not the parameters. For userId "42" the path is
     * app/api/appdatasourcerel/getByAcct/42, and the parameter set is empty.
     */
    override fun getByAcct(userId: String): Flowable<String> {
        val requestParameters = CRParameter.Builder().build().toString()
        return CRNetwork.asyncPost("app/api/appdatasourcerel/getByAcct/$userId", requestParameters)
    }

    override fun modifyUserInfo(crParameter: CRParameter): Flowable<String> {
        return CRNetwork.asyncPost("app/api/appdatasourcerel/modifyUserInfo", crParameter.toString())
    }

    /**
     * This is the only endpoint here taken from the HttpUrl constants instead of a literal path.
     */
    override fun pushRegister(pushId: String, serviceId: String, secretKey: String): Flowable<String> {
        val requestParameter = CRParameter.Builder().add("pushId", pushId)
            .add("serviceId", serviceId)
            .add("secretKey", secretKey).build()

        return CRNetwork.asyncPost(HttpUrl.URL_PUSH_REGISTER, requestParameter.toString())
    }

    override fun advertPage(): Flowable<String> {
        return CRNetwork.asyncPost("app/api/scrollpicgroup/getAdvertPage", CRParameter.Builder().build().toString());
    }

    override fun scrollPic(): Flowable<String> {
        return CRNetwork.asyncPost("app/api/scrollpicgroup/getScrollPic", CRParameter.Builder().build().toString());
    }


    /**
     * Returns an Observable, not the Flowable used by the endpoint methods above.
     */
    override fun businessAsyncRequest(crBusinessParameter: CRBusinessParameter): Observable<String> {
        return CRBusiness().asyncPost(crBusinessParameter);
    }

    /**
     * Returns the response text directly instead of a stream.
     */
    override fun businessSyncRequest(crBusinessParameter: CRBusinessParameter): String {
        return CRBusiness().syncPost(crBusinessParameter);
    }

    /**
     * Delivers the result through the ResponseInterface callback and returns nothing.
     */
    override fun businessAsyncRequest(
        crBusinessParameter: CRBusinessParameter,
        inter: ResponseInterface
    ) {
        CRBusiness().asyncPost(crBusinessParameter, inter);
    }

    /**
     * Sends the same request as above, but the result goes to a RequestListener.
     */
    override fun businessAsyncRequest(
        crBusinessParameter: CRBusinessParameter,
        callBack: RequestListener
    ) {
        CRBusiness().asyncPost(crBusinessParameter, callBack)
    }

    /**
     * Returns the attachment as the byte array produced by syncDownloadAttach.
     */
    override fun businessDownLoad(crBusinessParameter: CRBusinessParameter): ByteArray {
        return CRBusinessDownload().syncDownloadAttach(crBusinessParameter)
    }
}
