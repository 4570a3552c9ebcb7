/*
 * Acts as a no-op loading view: it hides the shared loading layout once, at construction, and
 * ignores every later show, hide and progress call.
 */
package com.dranolia.mobile.cherryx.webcore.view

import android.app.Activity
import android.view.View

import com.dranolia.mobile.cherryx.webcore.R
import com.dranolia.mobile.cherryx.webcore.api.H5DownLoadViewProvider
import com.dranolia.mobile.cherryx.webcore.ui.H5ActivityH5

class H5ActivityNoneLoadingView(
    val activity: H5ActivityH5,
    val subAppId: String?
) : H5DownLoadViewProvider {

    //整体loading布局
    private val h5LoadingLayout = activity.findViewById<View>(R.id.h5_loading_view_layout)

    /**
     * The layout must already be set, otherwise the lookup is null and nothing is hidden.
     */
    init {
        h5LoadingLayout?.visibility = View.GONE
    }

    /**
     * Left empty on purpose, so the overlay never reappears.
     */
    override fun show(activity: Activity) {
    }

    override fun hide() {

    }

    override fun setProgress(progress: Int) {

    }
}
