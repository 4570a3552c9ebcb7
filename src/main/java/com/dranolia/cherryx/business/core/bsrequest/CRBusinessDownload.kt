/*
 * Downloads an attachment synchronously by posting parameter as-is to a downAttach path built from
 * appCode and methodName, using SM4, and returns the raw response bytes. StringParameter,
 * customBodyParameter and isNeedLogin are not applied here.
 */
package com.dranolia.cherryx.business.core.bsrequest

import com.brarator.asp.cherry.api.enums.EncryptType
import com.brarator.asp.cherry.api.outer.CRNetwork

class CRBusinessDownload {


    /**
     * 同步下载附件
     * @param crBusinessParameter 请求业务参数
     * @return 附件内容
     */
    fun syncDownloadAttach(crBusinessParameter: CRBusinessParameter): ByteArray {

        val url = "inf/api/appInterface/security/downAttach/sc_" + crBusinessParameter.appCode + "/md_" + crBusinessParameter.methodName
        val responseBody = CRNetwork.syncPostBytes(url, crBusinessParameter.parameter, EncryptType.SM4)
        return responseBody
    }

}
