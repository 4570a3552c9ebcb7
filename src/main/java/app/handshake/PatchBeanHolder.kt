/*
 * Process-wide slot for one PatchBean, null until some caller assigns it.
 */
package app.handshake

import com.brarator.asp.cherry.api.bean.PatchBean

object PatchBeanHolder {
    var patchBean: PatchBean? = null
}
