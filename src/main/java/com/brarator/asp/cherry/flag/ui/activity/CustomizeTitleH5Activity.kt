/*
 * Shows a web page in a full-screen activity under a custom top bar whose title is cut to six
 * characters. start packs the URL, title and flags into an Intent, and onCreate reads them back
 * and builds the top bar. If the URL is not empty, onCreate asks CBFramework's H5 service for a
 * page, and initWebView mounts the page's view and loads the URL. The circleWebView field is
 * shared by the back key, the top bar's back action and the page-finished title fallback. The
 * share sheet sends mTitle and path to its share and copy-link actions.
 */
package com.brarator.asp.cherry.flag.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.net.http.SslError
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebResourceResponse
import android.widget.FrameLayout
import com.blankj.utilcode.util.ClipboardUtils
import com.brarator.asp.cherry.base.ui.util.Base64Utils
import com.brarator.asp.cherry.base.util.SkinDisplayUtils
import com.brarator.asp.cherry.base.util.isNotNullOrEmpty
import com.brarator.asp.cherry.flag.R
import com.example.skin_support_topbarlayout.titlebar.TopBar
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.dranolia.cherryx.business.core.CBFramework
import com.dranolia.mobile.cherryx.webcore.api.H5Page
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.dranolia.mobile.cherryx.webcore.util.H5Param
import com.dranolia.mobile.cherryx.webcore.web.H5WebView
import com.dranolia.mobile.cherryx.webcore.webview.APHttpAuthHandler
import com.dranolia.mobile.cherryx.webcore.webview.APSslErrorHandler
import com.dranolia.mobile.cherryx.webcore.webview.APWebResourceRequest
import com.dranolia.mobile.cherryx.webcore.webview.APWebView
import com.dranolia.mobile.cherryx.webcore.webview.APWebViewClient
import com.caltanex.WXShare
import skin.support.widget.SkinCompatSupportable

/**
 * Implementing SkinCompatSupportable makes skin changes call applySkin, which puts the light
 * status-bar mode back.
 */
class CustomizeTitleH5Activity : Activity(), SkinCompatSupportable {

    /**
     * Stays null until initWebView runs, and stays null for good when the URL extra was empty, so
     * each use checks it first.
     */
    private var circleWebView: H5WebView? = null
    /**
     * Holds at most six characters once onCreate has run. Empty means the caller gave no title,
     * and onPageFinished then takes the title from the loaded page.
     */
    private var mTitle: String = ""
    /**
     * The URL that is loaded first, and also the link that the share and copy buttons send.
     */
    private var path = ""

    companion object {

        private val TAG = CustomizeTitleH5Activity::class.java.simpleName

        /**
         * Extra keys shared by start and onCreate, so both must use the same strings.
         */
        private const val TITLE = "title"
        private const val URL = "url"
        private const val IS_SHOW_LEFT_CLOSE = "isShowLeftClose"
        private const val IS_SHOW_MORE = "isShowMore"


        /**
         * Opens [url] in this activity with [title] shown in the top bar.
         */
        @JvmStatic
        fun start(
            context: Context,
            title: String? = "",
            url: String? = "",
            isShowLeftClose: Boolean? = false,
            isShowMore: Boolean? = false
        ) {
            // Null title or url values are stored as null extras, and onCreate turns them into ""
            // with its elvis defaults.
            context.startActivity(
                Intent(context, CustomizeTitleH5Activity::class.java)
                    .putExtra(URL, url)
                    .putExtra(TITLE, title)
                    .putExtra(IS_SHOW_LEFT_CLOSE, isShowLeftClose)
                    .putExtra(IS_SHOW_MORE, isShowMore)
            )
        }

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // Makes the window translucent before super.onCreate. setStatusBarMode then switches the
        // status bar to light mode, which applySkin repeats later.
        QMUIStatusBarHelper.translucent(this)
        super.onCreate(savedInstanceState)
        setStatusBarMode()
        setContentView(R.layout.activity_customize_title_h5)

        path = intent.getStringExtra(URL) ?: ""
        mTitle = intent.getStringExtra(TITLE) ?: ""
        // Plain truncation with no ellipsis added, so "Settings page" becomes "Settin".
        if (mTitle.length > 6) {
            mTitle = mTitle.substring(0, 6)
        }
        val isShowLeftClose = intent.getBooleanExtra(IS_SHOW_LEFT_CLOSE, false)
        val isShowMore = intent.getBooleanExtra(IS_SHOW_MORE, false)
        findViewById<TopBar>(R.id.topbar_layout_id).setTitle(mTitle)
        findViewById<TopBar>(R.id.topbar_layout_id).setContentEllipsize(1, TextUtils.TruncateAt.END)
        val metrics = resources.displayMetrics
        // Converts the screen width to dp, for example 1080 px at density 3.0 gives 360 dp.
        // Subtracting 80 leaves 280 dp, which is turned back into pixels as the title's maximum
        // width.
        val widthDp = metrics.widthPixels/metrics.density
        val leftMargin =  80
        val maxWidth = (widthDp - leftMargin).toInt()
        findViewById<TopBar>(R.id.topbar_layout_id).setMaxWidth(SkinDisplayUtils.dpToPx(maxWidth))
        findViewById<TopBar>(R.id.topbar_layout_id).setTextStyle(Typeface.DEFAULT_BOLD)
        // The left title action walks back through the web history while there is any and finishes
        // only after that, the same as the hardware back key.
        findViewById<TopBar>(R.id.topbar_layout_id).setLeftTitle(
                "",
                View.OnClickListener {
                    if (circleWebView != null && (circleWebView as H5WebView).canGoBack()) {
                        circleWebView?.goBack()
                    } else {
                        finish()
                    }
                },
                true
            )
        // The close icon finishes the activity at once, whatever web history exists.
        findViewById<TopBar>(R.id.topbar_layout_id)
            .addLeftImageButton(R.drawable.icon_close, R.id.qmui_topbar_item_left_back)
            .setOnClickListener(View.OnClickListener {
                finish()
            })
        // The more button, and with it the share sheet, is only added when the caller asked for
        // it.
        if (isShowMore) {
            findViewById<TopBar>(R.id.topbar_layout_id)
                .addRightImageButton(R.drawable.icon_more, R.id.qmui_topbar_item_right_btn)
                .setOnClickListener(View.OnClickListener {
                    showShareDialog()
                })
        }
        // The H5 page's content view is added into this container by initWebView.
        val webViewContainer = findViewById<View>(R.id.ichat_activity_chat_web_layout) as FrameLayout

        // With an empty URL no page is created and circleWebView stays null, so the back actions
        // simply finish the activity.
        if (path.isNotNullOrEmpty()) {
            val params = Bundle()
            // Sets H5Param.FORCE_SYSTEM_WEB in the params passed to createPage along with the URL.
            params.putBoolean(H5Param.FORCE_SYSTEM_WEB, true)
            val h5Page =
                CBFramework.getCBH5BusinessService().createPage(this, path, params)
            initWebView(h5Page, webViewContainer, path)
        }
    }

    /**
     * Builds a new bottom sheet on each tap. Every button dismisses the sheet before it does its
     * own work.
     */
    private fun showShareDialog() {
        val bottomSheetDialog = BottomSheetDialog(this)
        val mView = LayoutInflater.from(this).inflate(R.layout.share_bottom_sheet_layout, null)
        /**
         * 分享到朋友
         */
        mView.findViewById<View>(R.id.share_friend).setOnClickListener { v: View? ->
            bottomSheetDialog.dismiss()
            // Decodes the logo and Base64-encodes it again on every tap. The friend button passes
            // 0 as the second argument and the moments button passes 1, with the same title, empty
            // description and path.
            val bitmap = BitmapFactory.decodeResource(resources, R.mipmap.ic_logo)
            val logoBigImage = Base64Utils().bitmapToBase64(bitmap)
            WXShare.shareUrlMsg(this, 0, mTitle, "", path, logoBigImage)
        }
        /**
         * 分享到朋友圈
         */
        mView.findViewById<View>(R.id.share_moment).setOnClickListener { v: View? ->
            bottomSheetDialog.dismiss()
            val bitmap = BitmapFactory.decodeResource(resources, R.mipmap.ic_logo)
            val logoBigImage = Base64Utils().bitmapToBase64(bitmap)
            WXShare.shareUrlMsg(this, 1, mTitle, "", path, logoBigImage)
        }
        /**
         * 关闭
         */
        mView.findViewById<View>(R.id.share_close).setOnClickListener { v: View? ->
            bottomSheetDialog.dismiss()
        }
        /**
         * 复制链接
         */
        mView.findViewById<View>(R.id.share_copy_url).setOnClickListener { v: View? ->
            bottomSheetDialog.dismiss()
            // Copies the URL the activity was opened with, not the page the user has since moved
            // to.
            ClipboardUtils.copyText(path)
        }
        // All listeners are attached before the sheet is shown.
        bottomSheetDialog.setContentView(mView)
        bottomSheetDialog.show()
    }

    private fun initWebView(h5Page: H5Page, webViewContainer: FrameLayout, path: String) {
        // The page's view goes into the container before the URL is loaded, so the content appears
        // in the layout as soon as it renders.
        webViewContainer.addView(h5Page.getContentView())
        circleWebView = h5Page.getWebView()
        if (circleWebView != null) {
            circleWebView?.loadUrl(path)
        }
        if (circleWebView != null) {
            circleWebView?.setVerticalScrollBarEnabled(false)
        }
        if (circleWebView != null) {
            circleWebView?.setVerticalScrollbarOverlay(false)
        }
        if (circleWebView != null) {
            // Nearly all callbacks are empty or return false or null, which leaves loading, errors
            // and key handling to the web view's defaults. onPageFinished is the only one that
            // does any work.
            circleWebView?.setWebViewClient(object : APWebViewClient {
                override fun onScaleChanged(view: APWebView?, oldScale: Float, newScale: Float) {}
                override fun onReceivedError(
                    view: APWebView?,
                    errorCode: Int,
                    description: String?,
                    failingUrl: String?
                ) {
                }

                override fun onReceivedHttpAuthRequest(
                    view: APWebView?,
                    handler: APHttpAuthHandler?,
                    host: String?,
                    realm: String?
                ) {
                }

                override fun onTooManyRedirects(
                    view: APWebView?,
                    cancelMsg: Message?,
                    continueMsg: Message?
                ) {
                }

                override fun onLoadResource(view: APWebView?, url: String?) {}
                override fun getJSBridge(): String? {
                    return null
                }

                override fun onResourceResponse(view: APWebView?, hashMap: java.util.HashMap<String, String>?) {
                }

                override fun onResourceFinishLoad(view: APWebView?, url: String?, pageSize: Long) {
                }

                override fun shouldInterceptResponse(view: APWebView?, hashMap: java.util.HashMap<String, String>?) = false

                override fun shouldInterceptRequest(view: APWebView?, request: APWebResourceRequest?): WebResourceResponse? = null

                override fun shouldInterceptRequest(view: APWebView?, url: String?): WebResourceResponse? = null

                // Returning false lets the web view follow every link itself instead of handing it
                // to this activity.
                override fun shouldOverrideUrlLoading(view: APWebView?, url: String?) = false


                override fun onWebViewEvent(webview: APWebView?, type: Int, event: Any?) {
                }

                override fun doUpdateVisitedHistory(view: APWebView?, url: String?, isReload: Boolean) {
                }

                override fun onReceivedLoginRequest(
                    view: APWebView?,
                    realm: String?,
                    account: String?,
                    args: String?
                ) {
                }

                override fun onFormResubmission(
                    view: APWebView?,
                    dontResend: Message?,
                    resend: Message?
                ) {
                }

                override fun onPageStarted(view: APWebView?, url: String?, favicon: Bitmap?) {
                }

                override fun onPageFinished(view: APWebView?, url: String?, pageSize: Long) {
                    // Only used when the caller gave no title. mTitle is not updated here, so each
                    // finished page replaces the bar title with its own, cut to six characters in
                    // the same way as in onCreate.
                    if (TextUtils.isEmpty(mTitle)){
                        var title = view?.title ?: ""
                        if (title.length > 6){
                            title = title.substring(0,6)
                        }
                        findViewById<TopBar>(R.id.topbar_layout_id).setTitle(title)
                    }
                }

                override fun onReceivedSslError(
                    view: APWebView?,
                    handler: APSslErrorHandler?,
                    error: SslError?
                ) {
                }

                override fun onFirstVisuallyRender(webview: APWebView?) {
                }

                override fun getEmbedView(
                    width: Int,
                    height: Int,
                    viewId: String?,
                    mType: String?,
                    params: Map<String, String>?
                ): View? {
                    return null
                }

                override fun onEmbedViewAttachedToWebView(
                    width: Int,
                    height: Int,
                    viewId: String?,
                    mType: String?,
                    params: Map<String, String>?
                ) {
                }

                override fun onEmbedViewDetachedFromWebView(
                    width: Int,
                    height: Int,
                    viewId: String?,
                    mType: String?,
                    params: Map<String, String>?
                ) {
                }

                override fun shouldOverrideKeyEvent(view: APWebView?, event: KeyEvent?) = false
                override fun onUnhandledKeyEvent(
                    view: APWebView?,
                    event: KeyEvent?
                ) {
                }


            })
        }
    }


    /**
     * Takes the back key for in-page navigation while history exists and returns true so the
     * activity stays open. Otherwise the default handling runs.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                if (circleWebView != null && circleWebView!!.canGoBack()) {
                    if (circleWebView != null) {
                        circleWebView?.goBack()
                    }
                    return true
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun applySkin() {
        val decorView: View = window.decorView
        // Posted to the decor view, so the status-bar mode is reapplied on the main thread after
        // the current skin pass has finished.
        decorView.post {
            run { setStatusBarMode() }
        }
    }

    private fun setStatusBarMode() {
        QMUIStatusBarHelper.setStatusBarLightMode(this)
    }
}
