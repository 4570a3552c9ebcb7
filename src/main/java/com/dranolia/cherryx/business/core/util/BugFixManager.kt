/*
 * Fetches a hot-fix patch for the given hash through CRBugfix and, when a file arrives, hands it
 * to the Tinker service from CBFramework to be merged. A successful merge first notifies the
 * optional ManifestListener and then reports status "0" through activePatch. A failed download
 * reports status "1" with the failure message. A failed merge, a missing service and the no-update
 * case only log, so CRBugfix receives no report for them.
 */
package com.dranolia.cherryx.business.core.util

import android.content.Context
import com.brarator.asp.cherry.api.interfaces.PatchDownloadListener
import com.brarator.asp.cherry.api.interfaces.RequestListener
import com.brarator.asp.cherry.api.interfaces.TinkerMergeListener
import com.brarator.asp.cherry.api.outer.CRBugfix
import com.brarator.asp.cherry.api.outer.CRLog
import com.dranolia.cherryx.business.core.CBFramework
import com.dranolia.cherryx.business.core.listener.ManifestListener
import java.io.File

object BugFixManager {
    val TAG = "BugFixManager"

    fun checkBugFix(hash: String?, context: Context, manifestListener: ManifestListener?) {
        CRBugfix.downLoadPatch("" + hash, object : PatchDownloadListener {
            // The hash parameter here shadows the outer one, so activePatch gets the hash that the
            // download callback supplies.
            override fun complete(file: File, patchId: String, hash: String) {
                val service = CBFramework.getTinkerService()
                // Without a service the downloaded file is never merged and no status is reported.
                if (service != null) {
                    service.startMergeService(
                        context,
                        file,
                        patchId,
                        object : TinkerMergeListener() {
                            override fun onFailure(errorInfo: String?) {
                                CRLog.w("CRBugfix", "onFailure")
                            }

                            override fun onComplete(methedName: String?, response: String?) {
                                CRLog.w("CRBugfix", "onComplete")
                                if (manifestListener != null) {
                                    manifestListener.onHotfixComplete()
                                }
                                activePatch(context, patchId, hash, "0", "")
                            }
                        })
                } else {
                    CRLog.d(CBFramework.TAG, "tinker service is not found!")
                }
            }

            override fun fail(patchId: String, hash: String, msg: String) {
                activePatch(context, patchId, hash, "1", msg)
                CRLog.w("CRBugfix", "fail")
            }

            override fun noUpdate() {
                CRLog.w("CRBugfix", "noUpdate")
            }
        })
    }

    fun activePatch(
        context: Context,
        patchId: String,
        hash: String,
        status: String,
        msg: String
    ) {
        // The outcome of this request is logged on completion and ignored on failure, so callers
        // of activePatch get no result back.
        CRBugfix.activePatch(
            context, patchId, hash, status, msg,
            object : RequestListener {
                override fun onComplete(status: String, response: String) {
                    CRLog.d(TAG, response)
                }

                override fun onFailure(status: String) {
                }
            })
    }
}
