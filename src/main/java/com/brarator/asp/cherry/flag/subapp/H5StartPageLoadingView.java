/*
 * Provides the loading view shown while a web page starts. getContentView inflates the centered
 * loading layout, keeps its progress bar and makes the bar visible 300 ms later. stopLoading
 * clears the bar's spinning drawable, so it has an effect only after getContentView has run;
 * before that, the field is null and the call does nothing. The navigation-bar and back-button
 * hooks do nothing.
 */
package com.brarator.asp.cherry.flag.subapp;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.brarator.asp.cherry.flag.R;
import com.dranolia.mobile.cherryx.webcore.api.H5LoadingViewProvider;
import com.dranolia.mobile.cherryx.webcore.util.H5Log;

public class H5StartPageLoadingView implements H5LoadingViewProvider {

    public static final String TAG = "H5LoadingView";

    private View contentView;
    private ProgressBar progressBar;

    @Override
    public void disableBackBtn(){

    }

    @Override
    public void showNavBar(){

    }
    @Override
    public void hideNavBar(){

    }

    /**
     * Each call inflates a new layout and replaces the stored view and bar, so stopLoading acts
     * only on the most recent one.
     */
    @Override
    public View getContentView(Activity a){
        if(a!=null){
            H5Log.d(TAG, "getContentView: activity.getResouces()="+ a.getResources());
        }

        // Inflating with a null parent ignores the root's layout params from the XML.
        contentView = LayoutInflater.from(a).inflate(R.layout.view_center_loading, null);
        this.progressBar = contentView.findViewById(R.id.image_dialog);

        //延迟显示加载圈
        progressBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Posted through the bar's message queue, so it runs on the UI thread after 300
                // ms.
                progressBar.setVisibility(View.VISIBLE);
            }
        },300);

        return contentView;
    }
    @Override
    public void stopLoading(Activity a){
        if(this.progressBar!=null){
            try {
                // Removing the indeterminate drawable stops the spinning graphic but keeps the
                // view in place; any exception is logged, not thrown.
                this.progressBar.setIndeterminateDrawable(null);
            }catch (Exception e){
                H5Log.e(TAG, e);
            }
        }

    }
    @Override
    public void stopLoading(){
        if(this.progressBar!=null){
            try {
                this.progressBar.setIndeterminateDrawable(null);
            }catch (Exception e){
                H5Log.e(TAG, e);
            }
        }

    }
}
