/*
 * Contract for a header view that exposes its content view and is driven through open, loading,
 * finish, over and progress states.
 */
package com.dranolia.mobile.cherryx.webcore.view;

import android.view.View;

public interface H5PullHeaderView {

	public View getContentView();
	public void showOpen();
	public void showLoading();
	public void showFinish();
	public void setLastRefresh();
	public void showOver();
	public void onProgressUpdate(int progress);
	
}
