/*
 * Shows the about page. It sets the view model's title, observes the about content and, once that
 * content arrives non-empty, loads it as HTML into the layout's web view. ClickProxy is bound as
 * the layout's click variable and navigates up.
 */
package com.brarator.asp.cherry.flag.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.WebView
import com.brarator.asp.cherry.base.ui.page.BaseFragment
import com.brarator.asp.cherry.base.ui.page.DataBindingConfig
import com.brarator.asp.cherry.flag.BR
import com.brarator.asp.cherry.flag.R
import com.brarator.asp.cherry.flag.state.MineViewModel
import com.brarator.asp.cherry.flag.util.ToolUtils

/**
 * 关于我们
 */
class AboutFragment : BaseFragment() {
    private var mMineViewModel: MineViewModel? = null

    override fun initViewModel() {
        mMineViewModel = getFragmentViewModel(MineViewModel::class.java)
    }

    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(R.layout.fragment_about, 3, mMineViewModel)
            .addBindingParam(BR.click, ClickProxy())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mMineViewModel?.title?.value = "关于我们"
        // Observing with the view's lifecycle owner drops this observer when the view is
        // destroyed, so it never reaches a view that is gone.
        mMineViewModel?.getAbout()?.observe(this.viewLifecycleOwner) {
            // TextUtils.isEmpty already rejects null; the extra null check lets Kotlin treat it as
            // a non-null String below.
            if (!TextUtils.isEmpty(it) && it != null) {
                val webView = requireView().findViewById<WebView>(R.id.web_contain)
                webView.loadData(ToolUtils().escapeForLoadData(it), "text/html", "UTF-8")
            }
        }
    }

    inner class ClickProxy {
        fun back() {
            nav().navigateUp()
        }
    }
}
