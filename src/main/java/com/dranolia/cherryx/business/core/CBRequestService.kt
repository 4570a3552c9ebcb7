package com.dranolia.cherryx.business.core

import com.brarator.asp.cherry.api.builder.CRParameter
import com.brarator.asp.cherry.api.interfaces.RequestListener
import com.dranolia.cherryx.business.core.bsrequest.CRBusinessParameter
import com.dranolia.cherryx.business.core.bsrequest.ResponseInterface

import io.reactivex.Flowable
import io.reactivex.Observable

/**
 * One request overload returns an Observable, while the fixed endpoints below all return
 * Flowable<String>.
 */
interface CBRequestService {

    fun businessAsyncRequest(crBusinessParameter: CRBusinessParameter) : Observable<String>

    /**
     * Returns nothing; results reach the caller only through the RequestListener.
     */
    fun businessAsyncRequest(crBusinessParameter: CRBusinessParameter, callBack: RequestListener)

    /**
     * Same as the overload above, but results go to a ResponseInterface.
     */
    fun businessAsyncRequest(crBusinessParameter: CRBusinessParameter, inter: ResponseInterface)

    /**
     * The response comes back as the return value, so the calling thread waits until the request
     * finishes. Keep it off the main thread.
     */
    fun businessSyncRequest(crBusinessParameter: CRBusinessParameter) : String

    /**
     * The whole download is returned as one ByteArray in memory.
     */
    fun businessDownLoad(crBusinessParameter: CRBusinessParameter) : ByteArray

    /**
     * 注册推送渠道
     * @param pushId 推送id
     * @param serviceId 推送服务的id
     * @param secretKey 接口秘钥
     *
     * @return @see [DataBean.errorInfo]
     */
    fun pushRegister(pushId: String, serviceId: String, secretKey: String): Flowable<String>

    /**
     * 获取滚动图
     * @return @see [DataBean.errorInfo]
     * */
    fun scrollPic(): Flowable<String>

    /**
     * 获取广告页
     * @return @see [DataBean.errorInfo]
     * */
    fun advertPage(): Flowable<String>

    /**
     * 获取租户下所有子应用
     * @return @see [DataBean.errorInfo]
     * */
    fun allSubApp(): Flowable<String>

    /**
     * 获取登录用户所管理的子应用
     * @return @see [DataBean.errorInfo]
     * */
    fun subAppByUser(): Flowable<String>

    /**
     * 查询用户绑定的设备列表
     * @param userId 用户id
     * @return @see [DataBean.errorInfo]
     * */
    fun getDeviceList(userId: String): Flowable<String>

    /**
     * 移除设备(注：不是已登录设备列表)
     * @param userId 用户id
     * @param deviceId 设备id
     * @return @see [DataBean.errorInfo]
     * */
    fun removeDevice(userId: String, deviceId: String): Flowable<String>

    /**
     * 获取用户信息
     * @param userId 用户id
     * @return @see [DataBean.errorInfo]
     * */
    fun getByAcct(userId: String): Flowable<String>

    /**
     * 添加子应用
     * @param crParameter @see [CRParameter]
     *
     * @return @see [DataBean.errorInfo]
     */
    fun insertSubApp(crParameter: CRParameter): Flowable<String>

    /**
     * 修改用户信息(第三方账号),修改密码等
     * @param crParameter @see [CRParameter]
     *
     * @return @see [DataBean.errorInfo]
     */
    fun modifyUserInfo(crParameter: CRParameter): Flowable<String>

}
