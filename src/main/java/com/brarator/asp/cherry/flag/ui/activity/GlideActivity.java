/*
 * Guide screen shown after first consent or after a version change. onCreate posts three image
 * resources to the view model's pics list. ClickProxy.onNext stores "is_first_launch" as false and
 * "old_version_name" as the current version, then opens MainActivity and closes itself.
 * SplashActivity.pageProcess reads those two keys to decide whether this guide appears again.
 */
package com.brarator.asp.cherry.flag.ui.activity;

import android.os.Bundle;

import com.brarator.asp.cherry.api.outer.CRDevice;
import com.brarator.asp.cherry.base.ui.page.BaseActivity;
import com.brarator.asp.cherry.base.ui.page.DataBindingConfig;
import com.brarator.asp.cherry.flag.R;
import com.brarator.asp.cherry.flag.state.GlidepicViewModel;
import com.brarator.asp.cherry.flag.util.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class GlideActivity extends BaseActivity {

    private GlidepicViewModel mGlideViewModel;

    @Override
    protected void initViewModel() {
        mGlideViewModel = getActivityViewModel(GlidepicViewModel.class);
    }

    @Override
    protected DataBindingConfig getDataBindingConfig() {
        // 3 and 1 are the generated binding variable ids for the view model and the click proxy
        return new DataBindingConfig(R.layout.activity_glide, 3, mGlideViewModel)
                .addBindingParam(1, new ClickProxy());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ArrayList<Integer> picList = new ArrayList<>();
        picList.add(R.mipmap.glidepage_first);
        picList.add(R.mipmap.glidepage_second);
        picList.add(R.mipmap.glidepage_thrid);
        // The list holds the three guide images in first, second, third order and replaces any
        // earlier value of pics.
        mGlideViewModel.pics.setValue(picList);
    }

    public class ClickProxy {
        public void onNext() {
            //跳转到首页
            SPUtils.getInstance(GlideActivity.this).put("is_first_launch", false);
            String vName = CRDevice.INSTANCE.appVersion(getPackageName());
            SPUtils.getInstance(GlideActivity.this).put("old_version_name", vName);
            MainActivity.start(mContext);
            // The activity finishes so that Back from the main screen does not return to the
            // guide.
            finish();

        }
    }
}
