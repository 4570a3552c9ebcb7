/*
 * Handles launches by link. It reads the type and id query parameters from the intent's URI and
 * stores them in MMKV with an is_outline flag. It then opens MainActivity if the user is logged
 * in, or SplashActivity if not, and finishes. onCreate passes its launch intent to onNewIntent, so
 * first launches and later ones take the same path.
 */
package com.brarator.asp.cherry.flag.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.brarator.asp.cherry.base.util.MMKVUtil
import com.brarator.asp.cherry.flag.util.ToastUtils
import com.brarator.asp.cherry.flag.R
import com.brarator.asp.cherry.flag.util.UserInfoManager

/***
 *外部打开app
 */
class OutWakeUpActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_out_wake_up)
        onNewIntent(intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.also { intent ->
            val uri = intent.data
            uri?.let {
                uri.also {
                    // A missing parameter becomes empty and is not written, so an older scheme_id
                    // or scheme_type stays stored.
                    var type = it.getQueryParameter("type") ?: ""
                    var id = it.getQueryParameter("id") ?: ""
                    if (!TextUtils.isEmpty(id)) {
                        MMKVUtil.getInstance().putString("scheme_id",id)
                    }
                    if (!TextUtils.isEmpty(type)) {
                        MMKVUtil.getInstance().putString("scheme_type",type)
                    }

                    // Set even when both parameters are missing.
                    MMKVUtil.getInstance().putBoolean("is_outline",true)
                    //如果是登录成功的话直接进入主页面
                    if (UserInfoManager.getInstance().login) {
                        MainActivity.start(this)
                    }else{
                        startActivity(Intent(this,SplashActivity::class.java))
                    }
                    finish()

                }
            }?:let {
                // Reached only when the intent has no data URI; the activity stays open showing
                // this text.
                findViewById<TextView>(R.id.front_textview3).text = "参数为空，请检查参数。"
                ToastUtils.showShort("警告：非法入侵！！！")
            }
        }
    }
}
