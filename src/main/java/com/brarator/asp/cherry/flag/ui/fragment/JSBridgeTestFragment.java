/*
 * Fragment that embeds a web page for exercising a JS bridge. After the view is created, a bundled
 * HTML asset is opened as an H5Page through the framework's H5 service, and its content view is
 * placed inside the layout's fl_webview frame. Data binding receives the view model and a click
 * proxy whose back action navigates up.
 */
package com.brarator.asp.cherry.flag.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.brarator.asp.cherry.base.ui.page.BaseFragment;
import com.brarator.asp.cherry.base.ui.page.DataBindingConfig;
import com.brarator.asp.cherry.flag.R;
import com.brarator.asp.cherry.flag.state.JSBridgeViewModel;
import com.dranolia.cherryx.business.core.CBFramework;
import com.dranolia.mobile.cherryx.webcore.api.H5Page;

public class JSBridgeTestFragment extends BaseFragment {
    private JSBridgeViewModel viewModel;
    @Override
    protected void initViewModel() {
        // viewModel stays null until this runs, and getDataBindingConfig hands it to the binding,
        // so this must happen first.
        viewModel = getFragmentViewModel(JSBridgeViewModel.class);
    }

    @Override
    protected DataBindingConfig getDataBindingConfig() {
        // 3 and 1 are the generated data binding variable ids for the view model and the click proxy
        return new DataBindingConfig(R.layout.fragment_jsbridge_test, 3, viewModel)
                .addBindingParam(1,new ClickProxy())
                ;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        H5Page h5Page = CBFramework.INSTANCE.getCBH5BusinessService().createPage(this.getActivity(), "file:///android_asset/jsbridge/testjsbinds.html", null);
        //添加webview到当前页面布局
        FrameLayout frameLayout = this.getView().findViewById(R.id.fl_webview);
        // The page's content view fills the frame in both directions.
        frameLayout.addView(h5Page.getContentView(),new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,ConstraintLayout.LayoutParams.MATCH_PARENT));
    }


    /**
     * Declared as an inner class so back() can reach the fragment's nav().
     */
    public class ClickProxy {
        public void back() {
            nav().navigateUp();
        }
    }
}
