/*
 * Base for the app's activities. It makes the status bar translucent with dark icons, can show a
 * splash advertisement, logs each lifecycle step with the concrete class name, and hooks into the
 * skin library. Subclasses turn on the advertisement by overriding showAdvertisingPage(). After a
 * skin change, applySkin() sets the status bar mode again. getResources() forces the stored font
 * scale on every resource lookup.
 */
package com.brarator.asp.cherry.base.ui.page;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.app.SkinAppCompatDelegateImpl;

import com.brarator.asp.cherry.api.outer.CRLog;
import com.brarator.asp.cherry.base.manager.PreferenceManager;
import com.brarator.asp.cherry.base.ui.adv.BaseAdvPageManager;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import skin.support.widget.SkinCompatSupportable;

public abstract class BaseActivity extends DataBindingActivity implements SkinCompatSupportable {

    /**
     * Always "BaseActivity"; each log message carries the concrete subclass name instead.
     */
    private String TAG = BaseActivity.class.getSimpleName();

    public AppCompatActivity mContext;

    /**
     * Subclasses return true to show the splash advertisement in onCreate; the default shows none.
     */
    protected Boolean showAdvertisingPage() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, ahead of any content being set.
        QMUIStatusBarHelper.translucent(this);
        super.onCreate(savedInstanceState);
        mContext = this;

        setStatusBarMode();

        if (showAdvertisingPage()) {
            // 开屏广告
            BaseAdvPageManager.INSTANCE.showAdvPage(this, () -> null);
        }
        CRLog.i(TAG, "[onCreate] " + getClass().getCanonicalName());
    }

    private void setStatusBarMode() {
        // 状态栏使用浅色模式（深色图标）
        QMUIStatusBarHelper.setStatusBarLightMode(this);

    }

    /**
     * 切换软键盘显示状态
     */
    protected void toggleSoftInput() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 shows the keyboard if it is hidden; HIDE_NOT_ALWAYS hides it if it is shown,
        // unless it was shown with SHOW_FORCED.
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    protected void onResume() {
        super.onResume();
        CRLog.i(TAG, "[onResume] " + getClass().getCanonicalName());
    }

    @Override
    protected void onStart() {
        super.onStart();
        CRLog.i(TAG, "[onStart] " + getClass().getCanonicalName());
    }

    @Override
    protected void onStop() {
        super.onStop();
        CRLog.i(TAG, "[onStop] " + getClass().getCanonicalName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        CRLog.i(TAG, "[onPause] " + getClass().getCanonicalName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CRLog.i(TAG, "[onDestroy] " + getClass().getCanonicalName());
    }


    // 动态换肤相关

    @Override
    public AppCompatDelegate getDelegate() {
        // Hands AppCompat the skin library's delegate instead of the default one, so views
        // inflated here can follow skin changes.
        return SkinAppCompatDelegateImpl.get(this, this);
    }

    @Override
    public void applySkin() {
        View decor = getWindow().getDecorView();
        if (decor != null) {
            // Posted so the status bar mode is set on a later pass of the UI thread, after
            // applySkin() has returned.
            decor.post(new Runnable() {
                @Override
                public void run() {
                    // 换肤之后，需要继续重新设置一下状态栏颜色
                    setStatusBarMode();
                }
            });
        }
    }

    @Override
    public Resources getResources() {
        // Each call overwrites the font scale with the stored preference, so a changed setting
        // applies to later lookups.
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.fontScale = PreferenceManager.getInstance(this).getFontSizeScale();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        createConfigurationContext(configuration);
        return resources;
    }
}
