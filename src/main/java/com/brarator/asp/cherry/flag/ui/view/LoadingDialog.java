/*
 * Transparent, title-less Dialog that shows the dialog_loading layout with an optional tip text.
 * The constructors only record the context and, in one case, the tip. All window setup happens in
 * onCreate. The dialog can be closed with back but not by tapping outside. show, dismiss and
 * cancel each log a warning-level line tagged LoadingDialog before delegating to Dialog.
 */
package com.brarator.asp.cherry.flag.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brarator.asp.cherry.flag.R;

public class LoadingDialog extends Dialog {

	private Context context;
	private ProgressBar iv_ing;
	private String showTips ="";
	private AnimationSet animationSet;

	public LoadingDialog(Context context) {
		super(context);
		this.context = context;
	}

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	/**
	 * A null or empty tip leaves the layout's own text in place, because onCreate checks the tip
	 * with TextUtils.isEmpty.
	 */
	public LoadingDialog(Context context, String showTips) {
		super(context);
		this.showTips = showTips;
		this.context = context;
	}

	/**
	 * Private constructor, callable only inside this class.
	 */
	private LoadingDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
	    super(context, cancelable, cancelListener);
	    this.context = context;
    }

	/**
	 * Returns whatever Context was passed in, which need not be an Activity.
	 */
	public Context getActivity(){
		return context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestFeature must come before setContentView, or Android throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
				WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
		// A fully transparent background with zero dim, so only the layout's own content is
		// visible over the screen.
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		getWindow().setDimAmount(0.0f);

		this.setContentView(R.layout.dialog_loading); // 指定对话框布局

		// The back key cancels the dialog, but a touch outside it does not.
		setCancelable(true); // 点击取消是否可用
		setCanceledOnTouchOutside(false); // 点击空白处是否退出

		iv_ing = (ProgressBar) findViewById(R.id.progressBar1);
		TextView tipTV = findViewById(R.id.tipTextView);
		// The tip is read only at creation, so changing showTips later has no effect on an already
		// created dialog.
		if (!TextUtils.isEmpty(showTips)) {
			tipTV.setText(showTips);
		}
	}



	@Override
	public void show() {
        // Logs each show, dismiss and cancel under the same tag, so these calls can be traced in
        // order.
        Log.w("LoadingDialog", "show");
		super.show();
	}

	@Override
	public void dismiss() {
        Log.w("LoadingDialog", "dismiss");
		super.dismiss();
	}

    @Override
    public void cancel() {
        Log.w("LoadingDialog", "cancel");
        super.cancel();
    }

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
