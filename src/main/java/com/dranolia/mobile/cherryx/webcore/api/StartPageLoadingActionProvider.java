/*
 * Supplies the page-loading indicator, as a built View or a layout resource id.
 */
package com.dranolia.mobile.cherryx.webcore.api;

import android.content.Context;
import android.view.View;

public interface StartPageLoadingActionProvider {
    View getLoadingView(Context context);

    int getLoadingLayout(Context context);
}
