/*
 * Runs the loading overlay that an H5ActivityH5 shows while a sub-app loads. Every view is looked
 * up once, at construction, by id in the activity's current layout, so that layout must already be
 * set; any view that is absent comes back null and the safe calls skip it. The init block starts
 * the progress animation and sizes the status-bar spacer. It then applies the capsule and
 * title-bar flags from the intent extras, and applies skin colours when skinning is on and a skin
 * provider is registered. show reveals the overlay and asks ImageLoadService to fill in the icon
 * and name, setProgress writes a percentage, and hide removes the overlay.
 */
package com.dranolia.mobile.cherryx.webcore.view

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.graphics.drawable.DrawableCompat

import com.dranolia.mobile.cherryx.webcore.R
import com.dranolia.mobile.cherryx.webcore.WebCore
import com.dranolia.mobile.cherryx.webcore.api.H5DownLoadViewProvider
import com.dranolia.mobile.cherryx.webcore.api.H5SkinAppCompatProvider
import com.dranolia.mobile.cherryx.webcore.ui.H5ActivityH5
import com.dranolia.mobile.cherryx.webcore.util.H5Param
import com.dranolia.mobile.cherryx.webcore.util.H5StatusBarUtils
import com.dranolia.mobile.cherryx.webcore.util.H5ThemeUtil
import com.dranolia.mobile.cherryx.webcore.util.H5Utils
import com.dranolia.mobile.lib.jsbridge.JsBridgeServerManager
import com.dranolia.mobile.lib.service.image.ImageLoadService

/**
 * 小程序加载视图-H5Activity
 */
class H5ActivityLoadingView(
    val activity: H5ActivityH5,
    val subAppId: String?,
    val isUsedSkin: Boolean
) : H5DownLoadViewProvider {

    //整体loading布局
    private val h5LoadingLayout = activity.findViewById<View>(R.id.h5_loading_view_layout)
    //绘制应用icon
    private val h5LoadingSubAppIcon =
        activity.findViewById<ImageView>(R.id.h5_loading_sub_app_icon)

    //绘制应用名称
    private val h5LoadingSubAppName =
        activity.findViewById<TextView>(R.id.h5_loading_sub_app_name)

    //加载进度
    private val h5LoadingSubAppProgress =
        activity.findViewById<TextView>(R.id.h5_loading_sub_app_progress)

    //绘制头部间隔条
    private val statusBarAdjustView =
        activity.findViewById<View>(R.id.h5_status_bar_adjust_view_act1)

    //绘制头部标题背景
    private val titleBarViewLayout =
        activity.findViewById<View>(R.id.h5_title_bar_layout_ddd)

    /**
     * These are the two capsule icons. Both are tinted in skin mode, and the close icon finishes
     * the activity.
     */
    private val h5PageMore =
        activity.findViewById<ImageView>(R.id.h5_loading_page_capsule_area_more)
    private val h5PageClose =
        activity.findViewById<ImageView>(R.id.h5_loading_page_capsule_area_close)

    init {
        // Close only finishes the activity. Nothing else is torn down here.
        h5PageClose?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                activity.finish()
            }
        })
        // The animation is started only when the view's background is an AnimationDrawable. Any
        // other background, or a null one, is left alone.
        activity.findViewById<View>(R.id.h5_loading_sub_app_progress_view)?.let {
            it.background.let {
                (it as? AnimationDrawable)?.let {
                    it.start()
                }
            }
        }

        // The spacer gets the status-bar height so the title bar sits below the status bar. The
        // params are assigned back to trigger a relayout, and only LinearLayout params are
        // resized.
        statusBarAdjustView?.apply {
            val statusBarHeight = H5StatusBarUtils.getStatusBarHeight(activity)
            val lp = this.layoutParams as? LinearLayout.LayoutParams
            lp?.height = statusBarHeight
            if (lp != null) {
                layoutParams = lp
            }
            visibility = View.VISIBLE
        }
        // Missing extras become an empty Bundle, so each flag below falls back to its default.
        val bundle = activity.intent?.extras ?: Bundle()
        //控制 胶囊显示
        val isShowCapsule =
            H5Utils.getBoolean(bundle, H5Param.SHOW_TITLE_BAR_CAPSULE, true)
        // The capsule is shown unless the extras explicitly turn it off.
        if (!isShowCapsule) {
            //隐藏胶囊
            activity.findViewById<View>(R.id.h5_loading_page_capsule_area)?.visibility = View.GONE
        }
        //控制标题显示隐藏
        val isShowTitleBar = H5Utils.getBoolean(
            bundle,
            H5Param.LONG_SHOW_TITLEBAR,
            H5Param.DEFAULT_LONG_SHOW_TITLE_BAR
        )

        // This runs after the spacer was made visible above, so hiding the title bar also hides
        // the spacer.
        if (!isShowTitleBar) {
            //隐藏title
            titleBarViewLayout?.visibility = View.GONE
            statusBarAdjustView?.visibility = View.GONE
        }
        (WebCore.getProvider(H5SkinAppCompatProvider::class.java.name) as? H5SkinAppCompatProvider?)?.let {
            if (isUsedSkin) {
                //皮肤设置
                val themeBg = it.getSkinTitleBarBgColor(activity)
                statusBarAdjustView?.setBackgroundColor(themeBg)
                titleBarViewLayout?.setBackgroundColor(themeBg)
                //页面背景
                val pageBg = it.getSkinPageBgColor(activity)
                h5LoadingLayout?.setBackgroundColor(pageBg)
                //标题颜色
                val titleColor = H5ThemeUtil().getSkinColor(activity, it, Color.WHITE, isUsedSkin)
                h5PageMore?.apply {
                    drawable?.let {
                        it.let {
                            DrawableCompat.setTint(
                                it,
                                titleColor
                            )
                            setImageDrawable(it)
                        }
                    }
                }
                h5PageClose?.apply {
                    drawable?.let {
                        it.let {
                            DrawableCompat.setTint(
                                it,
                                titleColor
                            )
                            setImageDrawable(it)
                        }
                    }
                }
                h5LoadingSubAppName?.setTextColor(titleColor)

            }
        }

    }

    override fun show(activity: Activity) {
        //显示加载组件
        h5LoadingLayout?.visibility = View.VISIBLE

        //图片以及小程序名称
        setLoadingView()
    }

    /**
     * If no ImageLoadService is registered, nothing is displayed and the icon and name keep their
     * layout defaults.
     */
    private fun setLoadingView() {
        (JsBridgeServerManager.INSTANCE.getExtServiceByInterface<Any?>(ImageLoadService::class.java.name) as? ImageLoadService?)?.displaySubAppNameAndIcon(
            getAppId(subAppId), h5LoadingSubAppIcon,
            h5LoadingSubAppName
        )
    }

    /**
     * 解析串为appId：按"_"分段，至少5段且倒数第二段含"."时去掉末尾4段
     */
    fun getAppId(subAppInfoId: String?): String? {
        // A null input gives a null appId, which is then passed straight to the image service.
        if (subAppInfoId == null) {
            return null
        }
        val split = subAppInfoId.split("_")
        val length = split.size
        // For example, "abc_def_x_1.2_y" splits into 5 segments and the second-to-last is "1.2",
        // so the last 4 are dropped and the result is "abc". Strings with fewer segments, or with
        // no dot in that segment, are returned unchanged.
        if (length >= 5 && split[length - 2].contains(".")) {
            return split.subList(0, length - 4).joinToString(separator = "_")
        }
        return subAppInfoId
    }

    /**
     * The result is rounded half up, so dp 10 at density 2.75 gives 27.5 + 0.5 = 28 px.
     */
    fun dp2px(context: Context, dp: Int): Int {
        val scale = context.resources.displayMetrics.density
        return (dp * scale + 0.5f).toInt()
    }

    override fun hide() {
        // Only visibility changes, so calling show again reveals the overlay and reloads the icon
        // and name.
        h5LoadingLayout?.visibility = View.GONE;
    }

    override fun setProgress(progress: Int) {
        // The value is written as given, without clamping, so 42 shows "42%".
        h5LoadingSubAppProgress?.apply {
            text = "$progress%"
        }
    }
}
