/*
 * Shows the detail page for one entry chosen on the home screen and opens its feature page. The
 * entry arrives as a Serializable under "data" in the fragment arguments. Once the view exists,
 * its name and description are pushed into ModuleLoadViewModel for the layout to show. naviPage
 * builds a Bundle with the title, adds a url for some known names, then navigates to the entry's
 * resource id. If that id is not positive, it shows a toast instead.
 */
package com.brarator.asp.cherry.flag.ui.home

import android.os.Bundle
import android.view.View
import com.brarator.asp.cherry.base.ui.page.BaseFragment
import com.brarator.asp.cherry.base.ui.page.DataBindingConfig
import com.brarator.asp.cherry.flag.BR
import com.brarator.asp.cherry.flag.R
import com.brarator.asp.cherry.flag.bean.QuickMultipleEntity

class ModuleLoadFragment : BaseFragment() {

    private var mModuleLoadViewModel: ModuleLoadViewModel? = null

    /**
     * Null until onViewCreated reads the arguments; naviPage does nothing while it is null.
     */
    private var mMultiKitItem: QuickMultipleEntity? = null

    override fun initViewModel() {
        mModuleLoadViewModel = getFragmentViewModel(ModuleLoadViewModel::class.java)
    }

    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(R.layout.fragment_module_load, 3, mModuleLoadViewModel)
            .addBindingParam(BR.click, ClickProxy())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            // The arguments must hold a QuickMultipleEntity under "data", as MainFragment puts it,
            // or this cast throws.
            mMultiKitItem = it.getSerializable("data") as QuickMultipleEntity
            // postValue delivers the value to observers later on the main thread, not at once.
            mModuleLoadViewModel?.title?.postValue(mMultiKitItem?.getName())
            // Builds the question "What is <name>?" for the heading.
            mModuleLoadViewModel?.titleTip?.postValue("什么是${mMultiKitItem?.getName()}?")
            // The four leading spaces indent the first line of the description.
            mModuleLoadViewModel?.funcDescription?.set("    ${mMultiKitItem?.getDescription()}")
        }
    }

    inner class ClickProxy {

        fun back() {
            nav().navigateUp()
        }

        fun naviPage() {

            mMultiKitItem?.let {
                val bundle = Bundle()
                bundle.putString("title", it.getName())
                // Names are matched against string resources, so matching follows the strings of
                // the current locale; the handshake and supplement handshake entries share one
                // url.
                when (it.getName()) {
                    resources.getString(R.string.cherry_demo_kit_handshake),
                    resources.getString(R.string.cherry_demo_kit_supplement_handshake) -> {
                        bundle.putString("url", "app/handshake")
                    }
                    resources.getString(R.string.cherry_demo_kit_http_login) -> {
                        bundle.putString("url", "app/auth/client/login")
                        // Only the login entry gets the isModule flag.
                        bundle.putBoolean("isModule", true)
                    }
                    resources.getString(R.string.cherry_demo_kit_loginout) -> {
                        bundle.putString("url", "app/auth/client/logout")
                    }
                    resources.getString(R.string.cherry_demo_kit_manifest) -> {
                        bundle.putString("url", "app/api/appInfo/getManifest")
                    }
                    else -> {
                    }
                }
                // A resource id of 0 or less shows the "feature in progress, please wait" toast
                // instead of navigating.
                if (it.getResId() > 0) {
                    nav().navigate(it.getResId(), bundle)
                } else {
                    showShortToast("功能实现中，敬请等待")
                }
            }
        }
    }
}
