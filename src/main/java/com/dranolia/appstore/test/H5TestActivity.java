/*
 * Debug screen that opens pages in the framework's H5 container: one button launches whatever URL
 * is typed into the text field, and the other launches a page bundled in the app's assets. The
 * typed URL is stored in private shared preferences, using "testurl" as both file and key, so
 * onCreate refills the field with the last launched value. Both launches pass a listener whose
 * callbacks do nothing.
 */
package com.dranolia.appstore.test;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.dranolia.appstore.R;
import com.dranolia.cherryx.business.core.CBFramework;
import com.dranolia.mobile.cherryx.webcore.api.H5Page;
import com.dranolia.mobile.cherryx.webcore.api.H5PageReadyListener;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

public class H5TestActivity extends AppCompatActivity {
    private EditText mEtUrl;
    String pageId = "cusJsTest";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QMUIStatusBarHelper.translucent(this);
        setContentView(R.layout.appstore_activity_h5_bridge_test);
        setTitle("JS桥调试页面");
        mEtUrl = findViewById(R.id.et_url);
        // Falls back to the hard-coded default only when nothing has been saved yet, such as on
        // first run or after app data is cleared.
        mEtUrl.setText(getSharedPreferences("testurl", Context.MODE_PRIVATE).getString("testurl", "http://192.168.1.130:8080"));

        findViewById(R.id.btn_h5_page_enter).setOnClickListener(v -> {
            // Trimming makes whitespace-only input count as empty and be rejected below; the
            // trimmed value is also what gets saved.
            String url = mEtUrl.getText().toString().trim();
            if (TextUtils.isEmpty(url)) {
                ToastUtils.showShort("请输入URL");
                return;
            }
            // An empty Bundle is passed here, while the asset button passes null for the same
            // argument.
            Bundle params = new Bundle();
            // The URL is saved right after startH5Page returns, so it is kept whether or not the
            // page later loads.
            CBFramework.INSTANCE.getCBH5BusinessService().startH5Page(this, url, new H5PageReadyListener() {
                @Override
                public void getH5Page(H5Page h5Page) {
                }

                @Override
                public void onPageFinish(boolean r) {
                }

                @Override
                public void onPageDestroy() {

                }
            }, params);
            // Remember the last entered URL for the next launch
            getSharedPreferences("testurl", Context.MODE_PRIVATE).edit().putString("testurl", url).apply();
        });


        findViewById(R.id.btn_local_test_html).setOnClickListener(v -> {
            // Opens a file URL under android_asset; this URL is not saved, so the text field keeps
            // the last typed address.
            CBFramework.INSTANCE.getCBH5BusinessService().startH5Page(this, "file:///android_asset/jsbridge/testjsbinds.html", new H5PageReadyListener() {
                @Override
                public void getH5Page(H5Page h5Page) {
                }

                @Override
                public void onPageFinish(boolean r) {
                }

                @Override
                public void onPageDestroy() {

                }
            }, null);
        });
    }
}
