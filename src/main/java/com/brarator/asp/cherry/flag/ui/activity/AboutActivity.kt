/*
 * Shows the about page: it binds the shared MineViewModel to the activity_about layout, then
 * renders the HTML text that the view model's getAbout stream supplies inside a WebView. onCreate
 * sets up the top bar's title and its left button, and the left button closes the screen.
 */
package com.brarator.asp.cherry.flag.ui.activity

import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.WebView
import androidx.lifecycle.Observer
import com.brarator.asp.cherry.base.ui.page.BaseActivity
import com.brarator.asp.cherry.base.ui.page.DataBindingConfig
import com.brarator.asp.cherry.flag.R
import com.brarator.asp.cherry.flag.state.MineViewModel
import com.example.skin_support_topbarlayout.titlebar.TopBar
import com.brarator.asp.cherry.flag.util.ToolUtils

/**
 * 关于我们
 **/
class AboutActivity : BaseActivity() {

    private var mMineViewModel: MineViewModel? = null

    override fun initViewModel() {
        mMineViewModel = getAppViewModelProvider()[MineViewModel::class.java]
    }

    override fun getDataBindingConfig(): DataBindingConfig {
        // Passes whatever mMineViewModel holds at call time, so the binding receives null unless
        // initViewModel has already run.
        return DataBindingConfig(R.layout.activity_about, 3, mMineViewModel)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<TopBar>(R.id.topbar_layout_id).setTitle("关于我们")
        findViewById<TopBar>(R.id.topbar_layout_id).setTextStyle(Typeface.DEFAULT_BOLD)
        mMineViewModel?.getAbout()?.observe(this, Observer {
            // TextUtils.isEmpty already treats null as empty; the extra null test lets the
            // compiler treat it as non-null in the call below.
            if (!TextUtils.isEmpty(it) && it != null) {
                findViewById<WebView>(R.id.web_contain).loadData(ToolUtils().escapeForLoadData(it), "text/html", "UTF-8")
            }
        })

        findViewById<TopBar>(R.id.topbar_layout_id).setLeftTitle(
            "",
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    finish()
                }
            },
            true
        )
    }
}
