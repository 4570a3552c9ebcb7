/*
 * Embeds an H5 page in a FrameLayout and asks it to reload when the fragment resumes after enough
 * time has passed. The page is created through CBFramework for QZAppOpenUtils.interactionUrl, with
 * its title bar and status bar hidden. onViewCreated builds the page and writes the current time
 * under the MMKV key refresh_time_hudong. onResume reads that key and, once more than
 * autoFreshTime() has passed, calls the page's JavaScript reload handler and writes the time
 * again. Because creation stamps the time, the resume right after creation normally sees almost no
 * gap.
 */
package com.brarator.asp.cherry.flag.ui.fragment

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.brarator.asp.cherry.api.outer.CRLog
import com.brarator.asp.cherry.base.ui.page.BaseFragment
import com.brarator.asp.cherry.base.ui.page.DataBindingConfig
import com.brarator.asp.cherry.base.util.MMKVUtil
import com.brarator.asp.cherry.base.util.QZAppOpenUtils
import com.brarator.asp.cherry.flag.BR
import com.brarator.asp.cherry.flag.R
import com.brarator.asp.cherry.flag.state.DiscoveryViewModel
import com.dranolia.cherryx.business.core.CBFramework
import com.dranolia.mobile.cherryx.webcore.api.H5Page
import com.dranolia.mobile.cherryx.webcore.jsbridge.OnBridgeCallback
import com.dranolia.mobile.cherryx.webcore.util.H5Param

/**
 * 金融页，内嵌H5页面
 */
class FinanceFragment : BaseFragment() {

    private var mDiscoveryViewModel: DiscoveryViewModel? = null

    /**
     * Kept so onResume can reach the web view; null when page creation returned null, in which
     * case no reload is sent.
     */
    private var mH5Page: H5Page? = null

    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(
            R.layout.fragment_finance,
            3, mDiscoveryViewModel
        )
            .addBindingParam(BR.click, ClickProxy())
    }

    override fun initViewModel() {
        mDiscoveryViewModel = getFragmentViewModel(DiscoveryViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        MMKVUtil.getInstance().putLong("refresh_time_hudong", System.currentTimeMillis())
        addCircleWebView()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onResume() {
        super.onResume()
        val time = MMKVUtil.getInstance().getLong("refresh_time_hudong", 0L)
        // With no stored value, the default 0 makes the gap equal to the whole current time, so a
        // reload is due. For example, stored 1000 and now 61000 give a gap of 60000, which is
        // compared against autoFreshTime().
        if (System.currentTimeMillis() - time > autoFreshTime()) {//防重复刷新
            mH5Page?.getWebView()?.callHandler("reload", "{}", object : OnBridgeCallback {
                override fun onCallBack(data: String) {
                    CRLog.d("", "callback-->$data")
                }
            })
            // Restamping here keeps later resumes inside the window from reloading again.
            MMKVUtil.getInstance().putLong("refresh_time_hudong", System.currentTimeMillis())
        }
    }

    /**
     * The cast requires the fragment's context to be an Activity.
     */
    private fun getH5Page(bundle: Bundle): H5Page? {
        return CBFramework.getCBH5BusinessService()
                .createPage(context as Activity, QZAppOpenUtils.interactionUrl, bundle)
    }

    /**
     * 添加H5广场区Fragment
     */
    private fun addCircleWebView() {
        val bundle = Bundle()
        bundle.putBoolean(H5Param.SHOW_TITLEBAR, false)
        bundle.putBoolean(H5Param.SHOW_STATUS_BAR, false)
        val h5Page = getH5Page(bundle)
        // The field is set before the null check, so it always reflects the latest creation
        // attempt.
        mH5Page = h5Page
        if (h5Page != null) {
            // Clearing the container first keeps a repeated view creation from stacking a second
            // page.
            requireView().findViewById<FrameLayout>(R.id.fl_fiance_web_view_container)
                ?.removeAllViews()
            val view = requireView().findViewById<FrameLayout>(R.id.fl_fiance_web_view_container)
            if (view != null) {
                initWebView(h5Page, view)
            }
        }
    }

    private fun initWebView(h5Page: H5Page, webViewContainer: FrameLayout) {
        webViewContainer.addView(h5Page.getContentView())
        val webView = h5Page.getWebView()
        webView?.setVerticalScrollBarEnabled(false)
        webView?.setVerticalScrollbarOverlay(false)
    }

    inner class ClickProxy {
        fun back() {
        }
    }
}
