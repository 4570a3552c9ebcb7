/*
 * Runs a settings screen with a logout confirmation, account cancellation, an app version check
 * and a record-filing link. The layout is bound through DataBindingConfig, with ClickProxy as the
 * click target, so taps land in its onClick and loginOut. The version check can run silently from
 * onCreate or visibly from the version row. It first consults a cached manifest switch, then an Rx
 * check whose subscription lives in compositeDisposable until onDestroy disposes it.
 */
package com.brarator.asp.cherry.flag.ui.activity

import android.app.Dialog
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer

import com.brarator.asp.cherry.CherryFramework
import com.brarator.asp.cherry.api.enums.CacheLevel
import com.brarator.asp.cherry.api.outer.CRAppVersionCheck
import com.brarator.asp.cherry.api.outer.CRAuth
import com.brarator.asp.cherry.api.outer.CRDbUtil
import com.brarator.asp.cherry.api.outer.CRLog
import com.brarator.asp.cherry.base.ui.adv.BaseAdvPageManager
import com.brarator.asp.cherry.base.ui.appversion.AppUpdateManage
import com.brarator.asp.cherry.base.ui.page.BaseActivity
import com.brarator.asp.cherry.base.ui.page.DataBindingConfig
import com.brarator.asp.cherry.base.ui.widget.MessageTipsDialog
import com.brarator.asp.cherry.base.util.QZAppOpenUtils
import com.brarator.asp.cherry.flag.BR
import com.brarator.asp.cherry.flag.R
import com.brarator.asp.cherry.flag.state.LoginDataViewModel
import com.brarator.asp.cherry.flag.util.LoginUtils
import com.brarator.asp.cherry.flag.util.ToastUtils
import com.brarator.asp.cherry.mpsui.dialog.util.view.BaseDialog
import com.example.skin_support_topbarlayout.titlebar.TopBar
import com.google.gson.Gson
import com.dranolia.cherryx.business.core.bean.ManifestBean
import com.dranolia.cherryx.business.core.constant.Constants

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy

import org.json.JSONObject

class SettingActivity : BaseActivity() {
   private val TAG: String = SettingActivity::class.java.canonicalName
    /**
     * Holds the logout confirmation so the failure paths inside its callbacks can dismiss it.
     */
    var mDialog: MessageTipsDialog? = null
    var loginDataViewModel: LoginDataViewModel? = null
    /**
     * Passed into showVersionUpdateDialog and replaced by its return value, so one reference
     * carries across repeated taps.
     */
    private var updateDialog: Dialog? = null
    private val compositeDisposable = CompositeDisposable()
    override fun initViewModel() {
        loginDataViewModel = getAppViewModelProvider().get(LoginDataViewModel::class.java)
    }

    /**
     * Inner class, so its handlers can reach the activity's fields and pass the activity as a
     * context.
     */
    inner class ClickProxy {
        /**
         * 退出登录
         */
        fun loginOut() {
            mDialog = MessageTipsDialog.Builder.newInstance(this@SettingActivity)
                .showTitle(false)
                .setContent("是否退出登录？")
                .setCancelText("取消")
                .setEnsureText("确定")
                .setEnsureListener(object : BaseDialog.onEnsureClickListener<String> {
                    // Logout runs only after loginDataViewModel's toLoginOut LiveData emits true;
                    // the CRAuth request then decides whether to route to the login screen.
                    override fun onEnsure(dialog: Int, data: String?) {
                        loginDataViewModel?.toLoginOut()?.observe(this@SettingActivity, Observer {
                            if (it == true) {
                              CRAuth.logoutWithRequestListener()
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribeBy(onError = {
                                        mDialog?.dismiss()
                                        ToastUtils.showShort("退出登录失败")
                                       CRLog.d(TAG, "退出登录onError->${it.printStackTrace()}")
                                    }, onNext = {
                                        BaseAdvPageManager.showAdvStatus = false
                                        LoginUtils().startLoginActivity(this@SettingActivity)
                                    })
                            } else {
                                // A false or null emission leaves the session untouched and
                                // reports failure ("logout failed").
                                mDialog?.dismiss()
                                ToastUtils.showShort("退出登录失败")
                            }
                        })
                    }
                })
                .build()
            mDialog?.show()
        }

        /**
         * Dispatches on the clicked view's id; ids not listed here do nothing.
         */
        fun onClick(view: View) {
            when (view.id) {
                R.id.rl_item_font_size -> {
                    // Font size is a placeholder that only shows a "coming soon" toast.
                    ToastUtils.showShort("敬请期待")
                }
                R.id.rl_item_write_off -> {//注销账户
                    val writeOffUrl = QZAppOpenUtils.writeOffUrl
                    QZAppOpenUtils.openUrl(mContext, writeOffUrl)
                }
                R.id.ll_setting_version -> {
                    // true makes every outcome visible, including toasts and the update dialog.
                    checkAppInfo(true)
                }
                R.id.ll_ipc -> {
                    CustomizeTitleH5Activity.start(
                        this@SettingActivity, url = "https://beian.miit.gov.cn/"
                    )
                }
            }
        }
    }

    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(R.layout.activity_setting, 3, loginDataViewModel)
            .addBindingParam(BR.click, ClickProxy())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val ivNew : ImageView = findViewById(R.id.iv_new)
        // Hidden before the silent check so the badge appears only when that check reaches its
        // update-available branch.
        ivNew.visibility  = View.GONE
        // Silent check: when the switch is off it still continues, because the early return needs
        // isShow to be true.
        checkAppInfo(false)
        findViewById<TopBar>(R.id.topbar_layout_id).setTitle("设置")
        findViewById<TopBar>(R.id.topbar_layout_id)
            .setTextStyle(Typeface.DEFAULT_BOLD)
        findViewById<TopBar>(R.id.topbar_layout_id).setLeftTitle("", {
            finish()
        }, true)
        val tv_version: TextView = findViewById(R.id.tv_version)
        // When getAppVersionName falls back to an empty string, the label shows only its prefix.
        tv_version.setText("当前版本 " + getAppVersionName(this))
    }

    override fun onDestroy() {
        // Disposing stops a pending version check from touching views after the activity is gone.
        compositeDisposable.dispose()
        super.onDestroy()
    }

    private fun getAppVersionName(context: Context): String {
        var versionName = ""
        try {
            // NameNotFoundException is caught and logged, so this method returns "" instead of
            // throwing.
            versionName =context.getApplicationContext().packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            CRLog.e(TAG,""+e.message)
        }
        return versionName
    }

    /**
     * 检测版本
     */
    private fun checkAppInfo(isShow: Boolean) {
        // Truth table: switch off with isShow true gives the toast and stops; switch off with
        // isShow false, or switch on, goes on to the comparison.
        if (!isVersionOpen() && isShow) {
            ToastUtils.showShort("当前已是最高版本")
            return
        }
        val currentVersion: String? = CherryFramework.getFormatStrategy().appCode()
        CRLog.d(TAG,"app当前版本号=$currentVersion")
        val onlineVersion: String? = "11111"
        CRLog.d(TAG,"主清单返回版本号=$onlineVersion")
        // A match skips the network check, so the badge stays hidden.
        if (currentVersion == onlineVersion) {
            CRLog.d("checkAppInfo", "版本一致，不需要更新")
        } else {
            //检查最新版本
            compositeDisposable.add(CRAppVersionCheck.checkApp().observeOn(AndroidSchedulers.mainThread()).subscribeBy(
                onError = {
                    it.printStackTrace()
                }, onNext = {
                    val jsonObj = JSONObject(it)
                    val status = jsonObj.getString("status")
                    if ("11201001" == status) {
                        // One known status means the app is current; the toast is shown only for
                        // manual checks, but the log always records it.
                        if (isShow) {
                            ToastUtils.showShort("当前已是最高版本")
                        }
                        CRLog.e(TAG,"当前已是最高版本")
                    } else if ("21201009" == status) {
                        if (isShow) {
                            // A second known status reports the server's errorInfo, and only for
                            // manual checks.
                            ToastUtils.showShort("${jsonObj.optString("errorInfo")}")
                            CRLog.e(TAG,"${jsonObj.optString("errorInfo")}")
                        }
                    } else {
                        // Any other status counts as an update being available: the badge is
                        // always shown, and the dialog opens only for manual checks.
                        findViewById<ImageView>(R.id.iv_new).visibility = View.VISIBLE
                        if (isShow) {
                            //手动
                            val manage = AppUpdateManage()
                            updateDialog = manage.showVersionUpdateDialog(
                                this@SettingActivity,
                                updateDialog, true, 1, it
                            )
                        }
                    }
                }
            ))
        }
    }

    /**
     * 查询应用信息（版本）是否打开
     */
    private fun isVersionOpen(): Boolean {
        // Reads the cached manifest JSON and builds an identifier-to-status map from its onoff
        // config entries.
        val value: String = CRDbUtil.getKvData(Constants.DB_MANIFEST_DATA, CacheLevel.ALL)
        val manifestBean = Gson().fromJson(value, ManifestBean::class.java) as ManifestBean
        val onOffSettingMap: MutableMap<String, String> = HashMap()
        val list = manifestBean.onoff?.config
        if (list != null) {
            for (item in list) {
                // Entries that are null, or have a null identifier or status, are skipped. With a
                // duplicate identifier, the later entry overwrites the earlier one.
                if (item != null) {
                    val identifier = item.identifier
                    val status = item.status
                    if (identifier != null && status != null) {
                        onOffSettingMap[identifier] = status
                    }
                }
            }
        }
        // Example: a missing "appinfo" entry returns true, "on" returns true, and "off" returns
        // false.
        val onOffSetting = onOffSettingMap["appinfo"]

        //如果为空或者为on的时候
        return onOffSetting == null || "on" == onOffSetting
    }
}
