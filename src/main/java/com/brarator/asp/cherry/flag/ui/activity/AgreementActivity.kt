/*
 * Shows one legal text, chosen by the intent's type extra. It observes the agreement list from the
 * shared MineViewModel and loads the matching entry's HTML into a WebView. The layout gets a
 * ClickProxy under BR.click so its back control can close the screen.
 */
package com.brarator.asp.cherry.flag.ui.activity

import android.os.Bundle
import android.webkit.WebView
import androidx.lifecycle.Observer
import com.brarator.asp.cherry.base.ui.page.BaseActivity
import com.brarator.asp.cherry.base.ui.page.DataBindingConfig
import com.brarator.asp.cherry.flag.BR
import com.brarator.asp.cherry.flag.R
import com.brarator.asp.cherry.flag.bean.AgreementEntity
import com.brarator.asp.cherry.flag.state.MineViewModel
import com.brarator.asp.cherry.flag.util.ToolUtils

/**
 * 服务协议
 **/
class AgreementActivity : BaseActivity() {

    private var mMineViewModel: MineViewModel? = null

    override fun initViewModel() {
        mMineViewModel = getAppViewModelProvider()[MineViewModel::class.java]
    }

    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(R.layout.activity_agree, 3, mMineViewModel)
            .addBindingParam(BR.click, ClickProxy())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra becomes an empty string, which matches neither branch below, so nothing
        // is loaded.
        val type = intent.getStringExtra("type") ?: ""
        mMineViewModel?.getServiceAgreement()?.observe(this, Observer {
            if (it != null) {
                // Type "1" picks entries whose objName contains the service-agreement text and
                // type "2" picks the privacy-policy text. Every matching entry is loaded in turn,
                // so with two matches the WebView ends on the later one.
                if (type == "1") {
                    for (item: AgreementEntity in it) {
                        if (item.objName.contains("服务协议")) {
                            findViewById<WebView>(R.id.web_contain).loadData(
                                ToolUtils().escapeForLoadData(item.content),
                                "text/html",
                                "UTF-8"
                            )
                        }
                    }
                } else if (type == "2") {
                    for (item: AgreementEntity in it) {
                        if (item.objName.contains("隐私政策")) {
                            findViewById<WebView>(R.id.web_contain).loadData(
                                ToolUtils().escapeForLoadData(item.content),
                                "text/html",
                                "UTF-8"
                            )
                        }
                    }
                }
            }
        })
    }


    /**
     * Bound to the layout as BR.click; back() finishes the activity.
     */
    inner class ClickProxy {
        //返回
        fun back() {
            finish()
        }
    }
}
