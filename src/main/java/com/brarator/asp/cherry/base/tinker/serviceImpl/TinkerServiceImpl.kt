/*
 * Hands a downloaded patch file to Tinker for merging and registers the caller's listener with
 * SampleResultService so the merge result can be routed back by patch id. startMergeService first
 * starts SampleResultService, then passes the patch's absolute path to
 * TinkerInstaller.onReceiveUpgradePatch. It then queues an intent carrying the id and listener
 * through SampleResultService.sendToServiceHandler.
 */
package com.brarator.asp.cherry.base.tinker.serviceImpl

import android.app.Application
import android.content.Context
import android.content.Intent
import android.util.Log
import com.brarator.asp.cherry.base.tinker.service.SampleResultService
import com.brarator.asp.cherry.api.interfaces.TinkerMergeListener
import com.brarator.asp.cherry.api.interfaces.TinkerService
import com.tencent.tinker.lib.tinker.TinkerInstaller
import java.io.File
import java.io.Serializable

class TinkerServiceImpl() : TinkerService() {


    private var TAG: String = "TinkerServiceImpl"

    // Nothing to set up: each patch is handed to Tinker in startMergeService.
    override fun onCreate(context: Context) {}

    override fun initTinker(application: Application, options: Any?) {}

    override fun startMergeService(context: Context,file:File,patchId:String,listener: TinkerMergeListener ) {

        context.startService(Intent(context, SampleResultService::class.java))
        Log.d("CRBugfix==", "" + file!!.absolutePath)
        TinkerInstaller.onReceiveUpgradePatch(context, file!!.absolutePath)
        addListenerFormMerge(context,patchId,listener)

    }


    /**
     * Packs the patch id and listener into an intent addressed to SampleResultService and delivers
     * it through the service's static handler rather than through startService.
     */
    private fun addListenerFormMerge(context: Context, id: String,
                                     requestListener: TinkerMergeListener) {
        val intent = Intent("com.icticcode.tinkerPatch.action.merge")
        intent.setClass(context, SampleResultService::class.java)
        intent.putExtra("id", id)
        // The listener object must implement Serializable at runtime, otherwise this cast throws
        // ClassCastException.
        intent.putExtra("requestListener", requestListener as Serializable)
        SampleResultService.sendToServiceHandler(intent)
    }



}
