/*
 * Shows a licence text in a WebView, with a title taken from an extra and a cancel button that
 * closes the screen. Callers go through start, which puts the path and title under the private
 * extra keys. Unlike the other screens, it extends FragmentActivity directly and uses no view
 * model.
 */
package com.brarator.asp.cherry.flag.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.brarator.asp.cherry.base.util.isNotNullOrEmpty
import com.brarator.asp.cherry.flag.R
import com.brarator.asp.cherry.flag.util.ToastUtils

/**
 * EULA Activity
 *
 */
class EULAActivity : FragmentActivity() {

    companion object {
        private const val EXTRA_ASSET_FILE_PATH: String = "Extra.assetsFilePath"
        private const val EXTRA_EULA_TITLE: String = "Extra.eulaName"

        fun start(context: Activity, filePath: String, title: String) {
            Intent(context, EULAActivity::class.java).apply {
                putExtra(EXTRA_ASSET_FILE_PATH, filePath)
                putExtra(EXTRA_EULA_TITLE, title)
            }.let { context.startActivity(it) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_end_user_license)

        val assetsFilePath = intent.getStringExtra(EXTRA_ASSET_FILE_PATH)
        // Without a title extra, the English default title is shown.
        val eulaTitle = intent.getStringExtra(EXTRA_EULA_TITLE) ?: "End User Licence Agreement"

        findViewById<TextView>(R.id.tv_eula_title).text = eulaTitle

        findViewById<ImageButton>(R.id.image_btn_cancel).setOnClickListener {
            finish()
        }

        // The path is handed to loadUrl unchanged, so callers must pass a URL the WebView can
        // load. A path that fails isNotNullOrEmpty shows a toast and closes the screen instead.
        if (assetsFilePath.isNotNullOrEmpty()) {
            findViewById<WebView>(R.id.wv_end_user_license).loadUrl(assetsFilePath!!)
        } else {
            ToastUtils.showShort("隐私权限文件路径错误！")
            finish()
        }
    }
}
