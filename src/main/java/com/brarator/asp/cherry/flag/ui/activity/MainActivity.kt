/*
 * Hosts the main navigation screen. onCreate finds the NavHostFragment, picks one of two
 * navigation graphs from LoginUtils, and then wipes WebView cookies and cache folders for both the
 * system WebView and the com.tencent.smtt engine. A back press while MainFragment is shown sends
 * the task to the background instead of leaving the screen. The companion start methods launch it,
 * with or without the type, id and isOutStart extras.
 */
package com.brarator.asp.cherry.flag.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.CookieManager
import android.webkit.ValueCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.blankj.utilcode.util.FileUtils
import com.brarator.asp.cherry.api.outer.CRLog
import com.brarator.asp.cherry.base.ui.adv.BaseAdvPageManager
import com.brarator.asp.cherry.base.ui.page.BaseActivity
import com.brarator.asp.cherry.base.ui.page.DataBindingConfig
import com.brarator.asp.cherry.flag.R
import com.brarator.asp.cherry.flag.state.GlobalViewModel
import com.brarator.asp.cherry.flag.state.MainActivityViewModel
import com.brarator.asp.cherry.flag.ui.fragment.MainFragment
import com.brarator.asp.cherry.flag.util.LoginUtils
import java.io.File

/**
 * 设置的主activity 从启动页走主页
 */
class MainActivity : BaseActivity() {
    /**
     * Tag for the cookie-clearing log lines.
     */
    private val TAG = MainActivity::class.simpleName.toString()
    /**
     * 主页面的viewModel
     */
    private lateinit var mMainActivityViewModel: MainActivityViewModel

    /**
     * 公共的viewModel
     */
    private lateinit var mGlobalViewModel: GlobalViewModel

    /**
     * Returns the flag held in BaseAdvPageManager.showAdvStatus, through
     * showAdvertisingPageStatus.
     */
    override fun showAdvertisingPage(): Boolean {
        return showAdvertisingPageStatus()
    }

    /**
     * Reads the lateinit mMainActivityViewModel, so initViewModel must already have run, or Kotlin
     * throws UninitializedPropertyAccessException.
     */
    override fun getDataBindingConfig(): DataBindingConfig {
        // 3 is the generated data binding variable id for the view model
        return DataBindingConfig(R.layout.activity_main, 3, mMainActivityViewModel)
    }

    override fun initViewModel() {
        mMainActivityViewModel = getActivityViewModel(MainActivityViewModel::class.java)
        // Unlike the main view model, this one comes from getAppViewModelProvider rather than the
        // activity's own provider.
        mGlobalViewModel = getAppViewModelProvider().get(GlobalViewModel::class.java)
    }

    protected fun showAdvertisingPageStatus(): Boolean {
        return BaseAdvPageManager.showAdvStatus
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! on the next line throws if the layout has no NavHostFragment under
        // main_fragment_host.
        val host = supportFragmentManager.findFragmentById(R.id.main_fragment_host) as NavHostFragment?
        val navController = host!!.navController
        // nav_main_new is used unless isNoneAndOffice() returns true.
        if (!LoginUtils.instance.isNoneAndOffice()) {
            navController.setGraph(R.navigation.nav_main_new)
        } else {
            navController.setGraph(R.navigation.nav_main)
        }
        // Runs on every creation of this activity, so each entry to the main page drops cookies in
        // both WebView engines.
        removeWebviewCookie()
    }

    private fun removeWebviewCookie() {
        //增加清除cookie动作
        CookieManager.getInstance().removeAllCookies(object : ValueCallback<Boolean?> {

            // Gets whether the removal succeeded; the value may be null.
            override fun onReceiveValue(it: Boolean?) {
                CRLog.d(TAG, "登录清除cookie--》${it}")
            }
        })
        // Writes the removal to storage at once, not on the manager's own schedule.
        CookieManager.getInstance().flush()
        com.tencent.smtt.sdk.CookieManager.getInstance().removeAllCookies(object :
            com.tencent.smtt.sdk.ValueCallback<Boolean> {
            override fun onReceiveValue(it: Boolean?) {
                CRLog.d(TAG, "登录清除 x5 cookie--》${it}")
            }
        })
        com.tencent.smtt.sdk.CookieManager.getInstance().flush()
        // deleteAllInDir empties each folder but keeps the folder; the second path is app_webview
        // beside the cache directory.
        FileUtils.deleteAllInDir(cacheDir.absolutePath+ File.separator+"WebView")
        FileUtils.deleteAllInDir(cacheDir.parent + File.separator + "app_webview")
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

    }

    inner class ClickProxy {
        /**
         * 点击返回
         */
        fun back() {

        }

        /**
         * 点击登出
         */
        fun loginOut() {

        }
    }

    /**
     * 点击返回处理
     */
    override fun onBackPressed() {
        // The task moves back only when MainFragment is a child of the nav host; with nonRoot
        // false, moveTaskToBack acts only if this activity is the task root.
        getFragment(MainFragment::class.java)?.also {
            moveTaskToBack(false)
        } ?: super.onBackPressed()
    }

    /**
     * Assumes the first fragment of supportFragmentManager is the NavHostFragment; first() throws
     * on an empty list and the cast throws on another type. Returns the first child of
     * fragmentClass or a subclass, or null.
     */
    fun <F : Fragment> AppCompatActivity.getFragment(fragmentClass: Class<F>): F? {
        val hostFragment = supportFragmentManager.fragments.first() as NavHostFragment
        val fragment = hostFragment.childFragmentManager.fragments.firstOrNull { fragmentClass.isAssignableFrom(it.javaClass) }
        @Suppress("UNCHECKED_CAST")
        return fragment as F?
    }

    companion object {
        @JvmStatic
        fun start(context: Context, type: String = "", id: String = "", isOutStart: Boolean) {
            val intent =
                Intent(context, MainActivity::class.java)
                    .putExtra("type", type)
                    .putExtra("id", id)
                    .putExtra("isOutStart", isOutStart)
            context.startActivity(intent)
        }

        @JvmStatic
        fun start(context: Context) {
            val intent =
                Intent(context, MainActivity::class.java)

            context.startActivity(intent)
        }
    }
}
