/*
 * Launch screen that lays out edge to edge and then takes one of three routes. On a rooted device,
 * a blocking dialog is shown whose only button closes the app. If consent has not been stored yet,
 * the FirstDialogBuilder dialog is shown; accepting stores the flag, starts the SDK and then calls
 * pageProcess. If consent was stored earlier, loginService runs instead. loginService either
 * attempts a token login or opens MainActivity directly.
 */
package com.brarator.asp.cherry.flag.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.brarator.asp.cherry.api.appstatus.AppStatusManager;
import com.brarator.asp.cherry.api.outer.CRDevice;
import com.brarator.asp.cherry.base.manager.FirstDialogBuilder;
import com.brarator.asp.cherry.flag.listener.ButtonClickListener;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.JsonUtils;
import com.brarator.asp.cherry.base.util.MMKVUtil;
import com.brarator.asp.cherry.flag.R;
import com.brarator.asp.cherry.flag.bean.LoginDataBean;
import com.brarator.asp.cherry.flag.util.LoginUtils;
import com.brarator.asp.cherry.flag.util.SDKUtils;
import com.brarator.asp.cherry.flag.util.SPUtils;
import com.brarator.asp.cherry.flag.util.ToastUtils;
import com.brarator.asp.cherry.flag.util.UserInfoManager;
import com.brarator.asp.cherry.mpsui.dialog.interfaces.OnDialogButtonClickListener;
import com.brarator.asp.cherry.mpsui.dialog.util.BaseDialog;
import com.brarator.asp.cherry.mpsui.dialog.v3.MessageDialog;

import org.json.JSONObject;

public class SplashActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 28 and later, content may draw into the short-edge display cutout. Older versions
        // instead drop the title and go fullscreen; requestFeature is called before
        // setContentView, as it must be.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        } else {
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Applied on every API level, so the layout extends behind the system bars while keeping
        // stable insets.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        AppStatusManager.getInstance().setAppStatus(1);
        // On the rooted path, neither consent nor login is attempted; confirming the dialog
        // finishes the activity.
        if (CRDevice.INSTANCE.deviceRoot()) {
            MessageDialog.build(this)
                    .setCancelable(false)
                    .setTitle(getResources().getString(R.string.tips_dialog_title))
                    .setMessage(getResources().getString(R.string.tips_root_check))
                    .setOkButton(getResources().getString(R.string.tips_dialog_insure), new OnDialogButtonClickListener() {
                        @Override
                        public boolean onClick(BaseDialog baseDialog, View v) {
                            finish();
                            return false;
                        }
                    })
                    .show();
        } else {
            // The default of false means a fresh install always shows the consent dialog.
            Boolean isAuthorizationSP = SPUtils.getInstance(getApplication()).getBoolean("is_authorization_sp", false);
            if (!isAuthorizationSP) {
                FirstDialogBuilder builder = new FirstDialogBuilder(this);
                builder.setButtonClickListener(new ButtonClickListener() {
                    @Override
                    public void onUpdateNow(Dialog dialog) {
                        // Order: store the flag, start the SDK, then the guide (no login is
                        // stored before consent). The SDK is never started here before consent.
                        SPUtils.getInstance(getApplication()).put("is_authorization_sp", true);
                        SDKUtils.initSDK(getApplication());
                        pageProcess();
                    }

                    @Override
                    public void onUpdateSkip(Dialog dialog) {
                        // Declining stores nothing, so the consent dialog appears again on the
                        // next launch.
                        finish();
                    }
                });
                builder.setShowLicenseListener(new FirstDialogBuilder.OnShowLicenseListener() {
                    @Override
                    public void showLicense(String uri, String title) {
                        EULAActivity.Companion.start(SplashActivity.this, uri, title);
                    }

                });
                builder.setCancelable(false);
                builder.setCanceledOnTouchOutside(false);
                builder.show();
            } else {
                // Once consent is stored, launches go through login instead of pageProcess, so the
                // guide is reached only right after consent is accepted.
                loginService();
            }
        }

    }

    private void loginService() {
        // Read from the launch intent with a default of false and forwarded unchanged to
        // MainActivity on both success routes.
        boolean isOutStart = getIntent().getBooleanExtra("isOutStart", false);
        // Token login is attempted only when LoginUtils reports isNoneAndOffice; otherwise
        // MainActivity opens immediately.
        if ( LoginUtils.Companion.getInstance().isNoneAndOffice()) {
            LoginUtils.Companion.getInstance().toTokenLogin().subscribe(s -> {
                // Success is the string "0" in the "status" field. The full response is then
                // mapped to LoginDataBean and cached in MMKV under "user_info".
                if ("0".equals(JsonUtils.getString(s, "status", ""))) {
                    JSONObject jsonObject = new JSONObject(s);
                    jsonObject.optJSONObject("data").optString("token");
                    UserInfoManager.Companion.getInstance().setLogin(true);
                    LoginDataBean loginBean = GsonUtils.fromJson(s, LoginDataBean.class);
                    MMKVUtil.getInstance().putObjectData("user_info", loginBean);
                    MainActivity.start(this, "", "", isOutStart);
                    finish();
                } else {
                    // On failure, the server's errorInfo is shown, falling back to a fixed
                    // message. The login screen is then opened, and this activity is not finished.
                    String errorInfo = JsonUtils.getString(s, "errorInfo", "服务器出小差了，请稍后再试");
                    ToastUtils.Companion.showShort(errorInfo);
                    LoginUtils.Companion.getInstance().startLoginActivity(this);
                }
            }, e -> {
                ToastUtils.Companion.showShort("服务器出小差了，请稍后再试");
                LoginUtils.Companion.getInstance().startLoginActivity(this);
            });
        }else {
            MainActivity.start(this, "", "", isOutStart);
            finish();
        }
    }

    private void pageProcess() {
        // The defaults are first launch true and stored version "1.0", so a fresh install always
        // goes to the guide.
        Boolean isFirstLaunch = SPUtils.getInstance(getApplication()).getBoolean("is_first_launch", true);
        String oldVersionName = SPUtils.getInstance(getApplication()).getString("old_version_name", "1.0");
        String versionName = CRDevice.INSTANCE.appVersion(getApplication().getPackageName());
        // Despite the name, this is true when the current version equals the stored one.
        Boolean isFirstLaunchNewVersion = versionName.equals(oldVersionName);
        // Example: after the guide stores false and "2.3", a launch on 2.3 opens MainActivity.
        // After an upgrade to 2.4, the versions differ and the guide is shown again.
        if (!isFirstLaunch && isFirstLaunchNewVersion) { //跳转到首页
            MainActivity.start(this);
            finish();
        } else { //跳转到引导页
            startActivity(new Intent(this, GlideActivity.class));
            finish();
        }
    }
}
