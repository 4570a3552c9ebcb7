/*
 * Declares manifest operations: a fire-and-forget check, a check whose result arrives as a
 * Flowable of strings, listener registration, and switching between fused apps.
 */
package com.dranolia.cherryx.business.core

import com.dranolia.cherryx.business.core.bean.ManifestBean
import com.dranolia.cherryx.business.core.listener.ManifestListener

import io.reactivex.Flowable

interface CBManifestService {

    fun checkManifest()

    /**
     * @return @see [DataBean.errorInfo]
     * */
    fun checkManifestWithResult(): Flowable<String>

    /**
     * Both the list and each of its entries may be null.
     */
    fun getFusedSubItem(): List<ManifestBean.SubItem?>?

    fun addManifestListener(manifestListener: ManifestListener)

    /**
     * 租户融合应用切换
     * @param appInfoId 需要切换进去的融合应用id(即包含多个子应用的融合应用，若果只有一个，则传'')
     * @param appId 切换进融合应用的子应用id，若果只有一个，则传''
     * @return @see [DataBean.errorInfo]
     * */
    fun changeFusedApp(appInfoId: String, appId: String): Flowable<String>
}
