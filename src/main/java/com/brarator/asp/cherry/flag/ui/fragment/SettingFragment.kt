/*
 * Shows the settings page: it sets the shared login view model's title and binds ClickProxy to the
 * layout so taps reach back, onClick and loginOut. Logging out is a chain that starts when the
 * confirm dialog's ensure button is tapped. The view model's toLoginOut() result is observed
 * first. Only a true value leads on to the CRAuth logout request, whose result is delivered on the
 * main thread. A success navigates to the login screen, and every failure path dismisses the
 * dialog and shows a toast.
 */
package com.brarator.asp.cherry.flag.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.observe
import com.brarator.asp.cherry.api.outer.CRAuth
import com.brarator.asp.cherry.api.outer.CRLog
import com.brarator.asp.cherry.base.ui.page.BaseFragment
import com.brarator.asp.cherry.base.ui.page.DataBindingConfig
import com.brarator.asp.cherry.base.ui.widget.MessageTipsDialog
import com.brarator.asp.cherry.flag.BR
import com.brarator.asp.cherry.flag.R
import com.brarator.asp.cherry.flag.state.LoginDataViewModel
import com.brarator.asp.cherry.flag.util.ToastUtils
import com.brarator.asp.cherry.mpsui.dialog.util.view.BaseDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy

/**
 * 功  能：设置页
 */
class SettingFragment : BaseFragment() {

    val TAG = SettingFragment::class.java.canonicalName
    /**
     * Taken from getAppViewModelProvider() in initViewModel, so it is null until that runs, and
     * every use goes through ?. calls.
     */
    private var loginDataViewModel: LoginDataViewModel? = null

    /**
     * Holds the latest dialog built by loginOut so the asynchronous callbacks can dismiss it; each
     * loginOut call replaces it.
     */
    private var mDialog: MessageTipsDialog? = null

    override fun initViewModel() {
        loginDataViewModel = getAppViewModelProvider().get(LoginDataViewModel::class.java)
    }

    override fun getDataBindingConfig(): DataBindingConfig {
        // The view model passed here backs the layout, so the title set in onViewCreated is what
        // the page header shows.
        return DataBindingConfig(R.layout.fragment_setting, 3, loginDataViewModel)
            .addBindingParam(BR.click, ClickProxy())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Skipped silently if the view model or its title holder is still null.
        loginDataViewModel?.title?.value = "设置"
    }

    /**
     * Bound to the layout as BR.click, so these methods are called from the layout's click
     * bindings.
     */
    inner class ClickProxy {
        fun back() {
            nav().navigateUp()
        }

        fun onClick(view: View) {
            when (view.id) {
                R.id.ll_setting_theme2 -> nav().navigate(R.id.action_mainFragment_to_theme2Fragment)

                R.id.rl_item_font_size ->  {
                    ToastUtils.showShort("敬请期待")
                    if (nav().currentDestination?.id == R.id.action_mainFragment_to_settingFragment) {
                        nav().navigate(R.id.action_mainFragment_to_theme2Fragment)
                    }
                }
            }
        }

        fun loginOut() {

            // Logout starts only from the ensure button. The dialog stays open while the request
            // runs, and is dismissed here once it finishes.
            mDialog = MessageTipsDialog.Builder.newInstance(mContext)
                .showTitle(false)
                .setContent("正在退出，请稍后")
                .setCancelText("取消")
                .setEnsureText("确定")
                .setEnsureListener(object : BaseDialog.onEnsureClickListener<String> {
                    // A new observer is registered on each ensure tap, tied to the view lifecycle
                    // so it stops when the view is destroyed.
                    override fun onEnsure(i: Int, s: String?) {
                        loginDataViewModel?.run {
                            toLoginOut()?.observe(viewLifecycleOwner) { flag ->
                                if (flag == true) {
                                    // Comparing with true means a false or null emission takes the
                                    // failure branch.
                                    CRAuth.logoutWithRequestListener()
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribeBy(
                                            onError = {
                                                mDialog?.dismiss()
                                                ToastUtils.showShort("退出登录失败")
                                                it.printStackTrace()
                                                CRLog.d(TAG, "退出登录onError->${it}")
                                            },
                                            onNext = {
                                                mDialog?.dismiss()
                                                nav().navigate(R.id.action_settingFragment_to_LoginFragment)
                                            })
                                } else {
                                    mDialog?.dismiss()
                                    ToastUtils.showShort("退出登录失败")
                                }
                            }
                        }

                    }
                }).build()
            // Nothing is requested until the user taps the ensure button.
            mDialog?.show()
        }
    }
}
