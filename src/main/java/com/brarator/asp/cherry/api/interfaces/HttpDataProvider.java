package com.brarator.asp.cherry.api.interfaces;

import com.brarator.asp.cherry.api.bean.ExtHandshakeBeforeBean;
import com.brarator.asp.cherry.http.bean.RequestDataBean;
import com.brarator.asp.cherry.http.bean.ResponseDataBean;

import org.json.JSONObject;

/**
 * http协议数据接口
 */
public interface HttpDataProvider {

    /**
     * 加密下载地址
     *
     * @param jointUrl
     * @param requestData
     * @return 加密后的地址
     */
    String encryptDownloadUrl(String jointUrl, String requestData);

    /**
     * 是否加密内部请求数据
     *
     * @param jointUrl
     * @param requestData
     * @return
     */
    Boolean encryptInnerRequestData(String jointUrl, String requestData);

    /**
     * 创建请求Json对象
     *
     * @param url
     * @param requestData
     * @param requestSourceType
     * @param encryptInnerRequestData
     * @return 请求数据
     */
    RequestDataBean createRequestData(String url, String requestData, int requestSourceType, Boolean encryptInnerRequestData);

    /**
     * 解析返回原始数据、获取原始数据的状态码和异常信息
     *
     * @param url
     * @param targetJson
     * @param targetJsonKey
     * @param encryptInnerRequestData
     * @return 返回数据
     */
    ResponseDataBean parseResponseData(String url, JSONObject targetJson, String targetJsonKey, Boolean encryptInnerRequestData);


    /**
     * 扩展的接口请求的数据，用于握手
     * @return
     */
    ExtHandshakeBeforeBean syncHandshakeBefore();



    /**
     * 握手url
     * @return
     */
    String handshakeUrl();
}
