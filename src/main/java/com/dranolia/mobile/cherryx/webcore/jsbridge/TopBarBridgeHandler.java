/*
 * Applies a JSON description sent from page script to the native title bar of an H5 web page:
 * title text or image, background and status bar colours, left back and close buttons, up to two
 * right-hand buttons, a bottom divider line, a capsule area and a scroll-driven gradient. The
 * four-argument handler parses the data and runs every step on the main thread, against the
 * H5TitleView taken from the web view's page, in a fixed order, then stores that view back on the
 * page. Remote images are fetched on an IO thread through WebCoreCherryService and set on the main
 * thread. Right-hand buttons can instead name a built-in icon through the shared static
 * whiteIconFontMap. The gradient installs a scroll callback that keeps changing the bar's alpha
 * and colours after the handler returns.
 */
package com.dranolia.mobile.cherryx.webcore.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import com.brarator.asp.cherry.api.outer.CRLog;
import com.dranolia.mobile.cherryx.webcore.R;
import com.dranolia.mobile.cherryx.webcore.api.H5TitleView;
import com.dranolia.mobile.cherryx.webcore.service.WebCoreCherryService;
import com.dranolia.mobile.cherryx.webcore.util.H5Environment;
import com.dranolia.mobile.cherryx.webcore.util.H5ImageUtil;
import com.dranolia.mobile.cherryx.webcore.util.H5Log;
import com.dranolia.mobile.cherryx.webcore.util.H5Param;
import com.dranolia.mobile.cherryx.webcore.util.H5StatusBarUtils;
import com.dranolia.mobile.cherryx.webcore.util.H5ThemeUtil;
import com.dranolia.mobile.cherryx.webcore.util.H5Utils;
import com.dranolia.mobile.cherryx.webcore.util.H5Wrapper;
import com.dranolia.mobile.cherryx.webcore.view.FloatingWindowUtil;
import com.dranolia.mobile.cherryx.webcore.view.H5TitleBar;
import com.dranolia.mobile.cherryx.webcore.view.popwind.ClickActionConstant;
import com.dranolia.mobile.cherryx.webcore.web.H5WebView;
import com.dranolia.mobile.cherryx.webcore.webview.H5ScrollChangedCallback;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each top-level JSON key (setTitle, setTitleBgColor, setRightOptionMenu, setLeftOptionMenu,
 * setSysBackOption, setBarBottomLineColor, setGradientTitle, setCapsuleArea) is read by one
 * private step. A missing key makes most steps either skip or restore a default layout.
 */
public class TopBarBridgeHandler extends BridgeHandler {

    private String TAG = TopBarBridgeHandler.class.getSimpleName();

    /**
     * The overload without a web view does nothing; the topbar work is done only by the overload
     * that receives an IWebView.
     */
    @Override
    @Deprecated
    public void handler(Context context, String data, CallBackFunction function) {

    }

    /// 处理顶部导航的 JS 调用
    @Override
    public void handler(final Context context, final IWebView webView, final String data, final CallBackFunction function) {
        CRLog.i(TAG, "hander_time_顶部导航栏:" + data);
        H5Log.d(TAG, "Thread is " + Thread.currentThread().getName());
        // A null payload returns at once, and the callback function is not invoked on this or any
        // other path of the handler.
        if (data == null) {
            return;
        }
        processTopBarOnMainThread(new Runnable() {
            @Override
            public void run() {
                // 主线程执行设置
                JSONObject jsonObject = getJsonObject(data);
                // getJsonObject returns null for malformed JSON, so a bad payload changes nothing
                // on the bar.
                if (jsonObject == null) return;

                // The web view is cast to H5WebView unchecked, so this handler only works for that
                // type. The title view comes from its page.
                H5TitleView h5TitleView = ((H5WebView) webView).getH5Page().getH5TitleBar();
                // The steps below share one title view and run in a fixed order, so later steps
                // can overwrite earlier ones. processTopbarTitle clears the centre and right
                // layouts before setRightOptionMenu fills them again. setGradientTitle can replace
                // the background colour and alpha that setTitleBgColor set, and setTitle runs
                // last.
                if (h5TitleView == null){
                    CRLog.i(TAG, "h5TitleView==null");
                    return;
                }
                //处理 topbar 中的标题
                processTopbarTitle((H5WebView) webView, h5TitleView);
                //处理 topbar 背景色
                setTitleBgColor(jsonObject, h5TitleView);
                //设置右侧按钮
                setRightOptionMenu(webView, jsonObject, h5TitleView);
                // 设置左侧图标
                setLeftOptionMenu(jsonObject, h5TitleView);
                //设置根页面返回设置
                setSysBackOption(jsonObject, h5TitleView);
                // 设置 topbar 底边线的颜色
                setBarBottomLineColor(jsonObject, h5TitleView);
                //渐变标题
                setGradientTitle(context, webView, jsonObject, h5TitleView);
                //胶囊区域处理
                setCapsuleArea(jsonObject, h5TitleView);
                //设置 topbar 中间控件的内容
                setTitle(jsonObject, h5TitleView);

                ((H5WebView) webView).getH5Page().setH5TitleBar(h5TitleView);
            }
        });
    }

    /**
     * 让是否为主线程判断放到里面处理
     */
    private void processTopBarOnMainThread(Runnable runnable){
        // Comparing the main looper with the current thread's looper runs the work inline when
        // already on the UI thread, and posts it through runOnMain otherwise.
        if (Looper.getMainLooper() == Looper.myLooper()){
            runnable.run();
        }else{
            H5Utils.Companion.runOnMain(() -> runnable.run());
        }
    }

    // 设置标题内容
    private void setTitle(JSONObject jsonObject, H5TitleView h5TitleView) {
        // A missing setTitle key is handled in the else branch at the end: the show type is set
        // back to TEXTVIEW and nothing else changes.
        JSONObject jsonTitle = jsonObject.optJSONObject("setTitle");
        if (jsonTitle != null) {
            H5Log.d(TAG, "jsonTitle is " + jsonTitle.toString());
            String title = jsonTitle.optString("title", null);
            String clickAction = jsonTitle.optString("clickAction", null);
            String subTitle = jsonTitle.optString("subTitle", null);
            // Keys default to null so that an absent title, subtitle, colour or image can be told
            // apart from an empty string. The fixed flags default to "0", and only the string "1"
            // counts as fixed.
            String barType = jsonTitle.optString("barType", "0");
            String titleColor = jsonTitle.optString("titleColor", null);
            String fixedTitleColor = jsonTitle.optString("fixedTitleColor", "0");
            String subTitleColor = jsonTitle.optString("subTitleColor", null);
            String fixedSubTitleColor = jsonTitle.optString("fixedSubTitleColor", "0");
            String image = jsonTitle.optString("image", null);
            String leftIcon = jsonTitle.optString("leftIcon", "");
            String rightIcon = jsonTitle.optString("rightIcon", "");
            String fixedIconColor = jsonTitle.optString("fixedIconColor", "0");
            // barType defaults to "0" and is mapped by TitleEnum.getTitleEnum. Text title and
            // subtitle are applied only when the result is TEXTVIEW, while side icons are set for
            // any type.
            H5TitleBar.TitleEnum titleEnum = H5TitleBar.TitleEnum.getTitleEnum(barType);
            if (h5TitleView == null) return;
            H5TitleBar h5TitleBar = (H5TitleBar) h5TitleView;
            h5TitleBar.setTitleShowType(titleEnum);
            //设置标题两侧图标
            h5TitleBar.setTitleDrawable(leftIcon, rightIcon, "1".equals(fixedIconColor));
            //文本标题
            if (titleEnum == H5TitleBar.TitleEnum.TEXTVIEW) {
                h5TitleBar.setTitleShowType(H5TitleBar.TitleEnum.TEXTVIEW);
                // Text colours start as white and are replaced only when a colour string is given.
                // For example, titleColor "#FF0000" gives red, while "red-ish" cannot be parsed
                // and safeParseColor returns #333333.
                int titleColorResult = Color.WHITE;;
                if (title != null) {
                    if (titleColor != null) {
                        titleColorResult = safeParseColor(titleColor);
                    }
                    H5Log.d(TAG, "setting title content:" + title);
                    h5TitleView.setTitle(title, titleColorResult, "1".equals(fixedTitleColor));
                }
                // The subtitle is set independently of the title, so a payload may change only the
                // subtitle.
                if (subTitle != null) {
                    int subTitleColorResult = Color.WHITE;
                    if (subTitleColor != null) {
                        subTitleColorResult = safeParseColor(subTitleColor);
                    }
                    h5TitleView.setSubTitle(subTitle, subTitleColorResult,"1".equals(fixedSubTitleColor));
                }
                // clickAction is passed even when absent (null), so the title's click action
                // always follows the latest payload.
                h5TitleBar.setTitleClick(clickAction);
            }

            //图文标题
            if (image != null) {
                // Any image value not starting with "http" is treated as base64 and decoded
                // synchronously. The return ends setTitle here, whether or not decoding produced a
                // bitmap.
                if (!image.startsWith("http")) {
                    H5Log.d(TAG, "setTitle image type base64");
                    Bitmap bitmap = H5ImageUtil.base64ToBitmap(image);
                    if (bitmap != null) h5TitleView.setImgTitle(bitmap);
                    return;
                }
                // If the HTTP service cannot be found, an http image title is silently skipped.
                final WebCoreCherryService httpService = ((WebCoreCherryService) H5Wrapper.findServiceByInterface(WebCoreCherryService.class.getName()));
                if (httpService != null) {
                    // The download and decode run on an IO thread and the result is delivered on
                    // the Android main thread. The subscription is not kept, so it is never
                    // disposed and finishes on its own.
                    Observable.just(image).subscribeOn(Schedulers.io())
                            .map(new Function<String, Bitmap>() {
                                @Override
                                public Bitmap apply(String titleImg) throws Exception {
                                    // syncGet blocks this IO thread. A failure in the request or
                                    // in decoding ends the stream through the error consumer
                                    // below.
                                    byte[] result = httpService.syncGet(titleImg);
                                    Bitmap bitmap = BitmapFactory.decodeByteArray(result, 0, result.length);
                                    return bitmap;
                                }
                            })
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Bitmap>() {
                                @Override
                                public void accept(Bitmap bitmap) throws Exception {
                                    // The bitmap is set even if decodeByteArray returned null,
                                    // which it does for bytes that are not an image.
                                    h5TitleView.setImgTitle(bitmap);
                                }
                            }, new Consumer<Throwable>() {
                                // Download and decode errors are dropped, so the title keeps
                                // whatever it showed before.
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    // 可选的异常处理
                                }
                            });
                }
            }
        }else{
            ((H5TitleBar) h5TitleView).setTitleShowType(H5TitleBar.TitleEnum.TEXTVIEW);
        }
    }

    // 设置 topbar 底边线的颜色
    private void setBarBottomLineColor(JSONObject jsonObject, final H5TitleView h5TitleView) {
        // The value is a colour string. An empty string turns the divider white and an unparsable
        // one turns it #333333, through safeParseColor.
        String setBarBottomLineColor = jsonObject.optString("setBarBottomLineColor", null);
        if (setBarBottomLineColor != null) {
            // 切换到主线程更新UI
            H5Utils.Companion.runOnMain(new Runnable() {
                @Override
                public void run() {
                    // Even though the handler already runs on the main thread, this update is
                    // posted again through runOnMain.
                    h5TitleView.setDivideLineColor(safeParseColor(setBarBottomLineColor));
                }
            });
        }
    }

    /// 根页面返回设置
    private void setSysBackOption(JSONObject jsonObject, final H5TitleView h5TitleView) {
        // The root-page back action is changed only when setSysBackOption has a clickAction.
        // Otherwise the previous action stays.
        JSONObject sysBackJson = jsonObject.optJSONObject("setSysBackOption");
        if (sysBackJson != null) {
            String clickAction = sysBackJson.optString("clickAction", null);
            if (clickAction != null) {
                // 切换到主线程更新UI
                H5Utils.Companion.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        h5TitleView.setSysBackClickAction(clickAction);
                    }
                });
            }
        }
    }

    // 设置左侧的返回和关闭按钮
    private void setLeftOptionMenu(JSONObject jsonObject, final H5TitleView h5TitleView) {
        // Without a setLeftOptionMenu key, the else branch shows the back button with no icon or
        // text, a black text colour and no fixed colours.
        JSONObject leftMenu = jsonObject.optJSONObject("setLeftOptionMenu");
        if (leftMenu != null) {
            String backBtnVisable = leftMenu.optString("backBtnVisable", "0");
            String backBtnText = leftMenu.optString("backBtnText", "");
            String icon = leftMenu.optString("icon", "");
            String fixedIconColor = leftMenu.optString("fixedIconColor", "0");
            String backBtnTextColor = leftMenu.optString("backBtnTextColor", "#000000");
            String fixedBackBtnTextColor = leftMenu.optString("fixedBackBtnTextColor", "0");
            // backBtnVisable "0" (the default) yields true, the same value the no-config branch
            // passes. The text colour defaults to #000000 and goes through safeParseColor.
            // fixedIconColor is shared with the close button below.
            h5TitleView.setLeftBackLayout("0".equals(backBtnVisable), icon, backBtnText, safeParseColor(backBtnTextColor), "1".equals(fixedIconColor), "1".equals(fixedBackBtnTextColor));

            String clickAction = leftMenu.optString("clickAction", null);
            if (clickAction != null) {
                h5TitleView.setBackButtonClickAction(clickAction);
            }
            // Close-button visibility is applied only when the key is present. As with the back
            // button, "0" maps to true and any other value to false.
            String closeBtnVisable = leftMenu.optString("closeBtnVisable", null);//返回"0"、"1"
            //关闭按钮
            String closeIconUrl = leftMenu.optString("closeIcon", "");
            String closeClickAction = leftMenu.optString("closeClickAction", null);
            if (closeBtnVisable != null) {
                h5TitleView.setLeftCloseLayout("0".equals(closeBtnVisable.toString()), closeIconUrl,"1".equals(fixedIconColor));
            }
            if (closeClickAction != null) {
                h5TitleView.setLeftCloseButtonClickAction(closeClickAction);
            }
        }else{
            // 默认显示返回按钮
            h5TitleView.setLeftBackLayout(true, null, null, Color.BLACK, false, false);
        }
    }

    // 设置标题栏颜色值
    private void setTitleBgColor(JSONObject jsonObject, H5TitleView h5TitleView) {
        // The status bar text mode defaults to "2" and is passed on as a string. The background
        // colour is applied only when setTitleBgColor is non-empty.
        String topBarBgColor = jsonObject.optString("setTitleBgColor", null);
        String fixedTitleBgColor = jsonObject.optString("fixedTitleBgColor", "0");
        String statusBarTextColor = jsonObject.optString("setStatusBarTextColor", "2");
        String fixedStatusBarTextColor = jsonObject.optString("fixedStatusBarTextColor", "0");
        if (!TextUtils.isEmpty(topBarBgColor) && h5TitleView != null) {
            h5TitleView.resetTitleColor(safeParseColor(topBarBgColor), "1".equals(fixedTitleBgColor));
        }
        // Status bar mode is set only when the title view's content view exists and was created
        // with an Activity context.
        if (h5TitleView.getContentView()!=null&&h5TitleView.getContentView().getContext() instanceof  Activity){
            h5TitleView.setStatusBarMode(statusBarTextColor, "1".equals(fixedStatusBarTextColor));
        }
    }



    /// 处理顶部的标题控件
    private void processTopbarTitle(H5WebView webView, H5TitleView h5TitleView) {
        // Clears the centre and right layouts and tags the content view with the page's current
        // URL, so views reading that tag see the URL of the page that sent this payload.
        if (h5TitleView != null) {
            h5TitleView.resetCenterRightLayout();
            String url = webView.getUrl();
            CRLog.i(TAG,"hander_time_WebView加载的URL:"+url);
            H5Log.d(TAG, "topbar_right_button_pageUrl=" + url);
            ((H5TitleBar)h5TitleView).contentView.setTag(url);
        }
    }

    // 设置渐变标题
    private void setGradientTitle(final Context context, IWebView webView, final JSONObject jsonObject, final H5TitleView h5TitleView) {
        // Without a setGradientTitle key, resetGradientTitle removes any earlier scroll callback
        // and restores an opaque bar.
        JSONObject objsetTitleGradient = jsonObject.optJSONObject("setGradientTitle");
        H5Log.d(TAG, "setGradientTitle setGradientTitle=" + objsetTitleGradient);
        if (objsetTitleGradient != null) {
            H5Log.d(TAG, "setGradientTitle after");
            // throughScreenTop "0" makes the page draw up to the top of the screen. Any other
            // value, including the default "-1", makes it draw under the title bar only.
            String throughScreenTop = objsetTitleGradient.optString("throughScreenTop", "-1");
            String screenTopTitleBgColorHex = objsetTitleGradient.optString("screenTopTitleBgColor", "#FFFFFF");
            final String gradientSpace = objsetTitleGradient.optString("gradientSpace", "0");
            final String afterGradientColor = objsetTitleGradient.optString("afterGradientColor", "");
            final String beforeGradientColor = objsetTitleGradient.optString("beforeGradientColor", "");
            // beforeGradientColor and afterGradientColor default to empty, so both must be
            // supplied. screenTopTitleBgColor fails this check only when explicitly set to an
            // empty string. Any failure falls back to the reset path.
            if ((TextUtils.isEmpty(screenTopTitleBgColorHex) || TextUtils.isEmpty(beforeGradientColor)
                    || TextUtils.isEmpty(afterGradientColor)
            )) {

                H5Log.d(TAG, "setGradientTitle 参数异常=" + objsetTitleGradient.toString());
                resetGradientTitle((H5WebView) webView, jsonObject, h5TitleView);
            } else {
                ThroughEnum throughEnum = "0".equals(throughScreenTop) ? ThroughEnum.SCREEN_TOP : ThroughEnum.STATU_BAR;
                final H5WebView h5WebView = (H5WebView) webView;
                // Shifts the web content up by a negative top margin so the page scrolls beneath
                // the transparent bar.
                setH5TitleViewTopMargin(h5WebView, throughEnum, h5TitleView);

                H5Log.d(TAG, "setGradientTitle setH5OverScrollListener");

                H5Log.d(TAG, "setGradientTitle " + webView.getClass().getSimpleName());

                // The status-bar strip is cleared to transparent and the content background takes
                // screenTopTitleBgColor. Alpha 0 makes the bar start fully transparent at scroll
                // position zero.
                if (!TextUtils.isEmpty(screenTopTitleBgColorHex)) {
                    int backgroundColor = safeParseColor(screenTopTitleBgColorHex);
                    ((H5TitleBar)h5TitleView).statusBarAdjustView.setBackgroundColor(Color.TRANSPARENT);
                    h5TitleView.getContentBgView().setBackgroundColor(backgroundColor);
                    h5TitleView.setBgAlpha(0.0f);
                }
                // Back button, visible right-hand buttons and title text start in the before
                // colour, matching the transparent state.
                final int beforeColor = safeParseColor(beforeGradientColor);
                setLeftBackButtonColor(beforeColor, h5TitleView);
                setRightOptionMenuColor(beforeColor, h5TitleView);
                h5TitleView.setTitleTxtColor(beforeColor);
                // The callback replaces any earlier one on this web view. It captures the title
                // view and the gradient strings, so it keeps working until a later payload resets
                // it.
                h5WebView.setOnScrollChangedCallback(new H5ScrollChangedCallback() {
                    // flag is true while the before colours have already been applied inside the
                    // gradient zone. It prevents repainting on every scroll event there and is
                    // cleared once the page scrolls past the zone.
                    boolean flag = false;

                    @Override
                    public void onScroll(int l, int t, int oldl, int oldt) {
                        // The gradient zone is the status bar height plus the h5_title_height
                        // dimension, both in pixels. For example, 24 + 48 = 72.
                        float scrollGradientHeight = H5StatusBarUtils.getStatusBarHeight(context) + H5Environment.Companion.getResources().getDimension(R.dimen.h5_title_height);
                        H5Log.d(TAG, "newY=" + t + "  scrollGradientHeight=" + scrollGradientHeight);
                        // gradientSpace delays the fade. With gradientSpace "10" and scroll
                        // position t = 46, newY is 36. A non-numeric gradientSpace counts as 0.
                        float newY = t - safeParseInt(gradientSpace);
                        if (newY <= scrollGradientHeight) {
                            // Alpha grows linearly over the zone. Using the numbers above, 36 / 72
                            // = 0.5, so the bar is half opaque.
                            float alpha = newY / scrollGradientHeight;
                            H5Log.d(TAG, "setGradientTitle alpha = " + alpha);
                            h5TitleView.setBgAlpha(alpha);
                            // Before colours are reapplied only if beforeGradientColor starts with
                            // "#". Title and subtitle are coloured directly on their TextViews.
                            if (!TextUtils.isEmpty(afterGradientColor) && !TextUtils.isEmpty(beforeGradientColor) && beforeGradientColor.startsWith("#")) {
                                final int beforeColor = safeParseColor(beforeGradientColor);
                                if (!flag) {
                                    setLeftBackButtonColor(beforeColor, h5TitleView);
                                    setRightOptionMenuColor(beforeColor, h5TitleView);
                                    //只有文字需要处理标题颜色切换 ;图片不需要
                                    ((H5TitleBar)h5TitleView).tvTitle.setTextColor(beforeColor);
                                    ((H5TitleBar)h5TitleView).tvSubtitle.setTextColor(beforeColor);
                                    flag = true;
                                }
                            }
                        } else {
                            // Past the zone, for example t = 100 gives newY = 90 > 72, the bar
                            // becomes fully opaque and switches to the after colours.
                            H5Log.d(TAG, "setGradientTitle faction = 1 ");
                            flag = false;
                            // Once alpha is 1, further scrolling past the zone skips this block,
                            // so the after colours are applied once per exit from the zone.
                            if (h5TitleView.getBgAlpha() != 1f) {
                                h5TitleView.setBgAlpha(1.0f);
                                if (!TextUtils.isEmpty(afterGradientColor)) {
                                    int afterColor = safeParseColor(afterGradientColor);
                                    setLeftBackButtonColor(afterColor, h5TitleView);
                                    setRightOptionMenuColor(afterColor, h5TitleView);
                                    ((H5TitleBar)h5TitleView).tvTitle.setTextColor(afterColor);
                                    ((H5TitleBar)h5TitleView).tvSubtitle.setTextColor(afterColor);
                                }
                            }
                        }
                    }
                });
            }
        } else {
            // Only a missing setGradientTitle key reaches this call. Invalid parameters reset in
            // the branch above.
            resetGradientTitle((H5WebView) webView, jsonObject, h5TitleView);
        }
    }

    // 重置渐变标题的样式
    private void resetGradientTitle(H5WebView h5WebView, JSONObject jsonObject, H5TitleView h5TitleView) {
        // Undoes a gradient. It removes the scroll callback, sets the content margin to 0 through
        // TOP_BAR and makes the bar opaque.
        h5WebView.setOnScrollChangedCallback(null);
        setH5TitleViewTopMargin(h5WebView, ThroughEnum.TOP_BAR, h5TitleView);
        // Colours are read again from the same payload. The background uses setTitleBgColor or
        // white, the title text uses setTitle.titleColor or #333333, and the back button uses
        // backBtnTextColor or the theme's default title colour.
        String ETHTitleBgColor = jsonObject.optString("setTitleBgColor", "#FFFFFF");
        String fixedTitleBgColor = jsonObject.optString("fixedTitleBgColor", "0");
        h5TitleView.setBgAlpha(1.0f);
        h5TitleView.resetTitleColor(safeParseColor(ETHTitleBgColor), "1".equals(fixedTitleBgColor));
        JSONObject etHtitleOBJ = jsonObject.optJSONObject("setTitle") == null ? new JSONObject() : jsonObject.optJSONObject("setTitle");
        String setTitleTxtColor = etHtitleOBJ.optString("titleColor", DEF_TEXT_TITLE);
        h5TitleView.setTitleTxtColor(safeParseColor(setTitleTxtColor));
        JSONObject backBtnJOSN = jsonObject.optJSONObject("setLeftOptionMenu");
        if (backBtnJOSN == null) {
            backBtnJOSN = new JSONObject();
        }
        String setLeftBackBtnColor = backBtnJOSN.optString("backBtnTextColor", H5ThemeUtil.getTitleDefaultColor());
        h5TitleView.tintLeftBackButtonColor(safeParseColor(setLeftBackBtnColor));
    }

    // 设置网页内容区域的顶部偏移
    private void setH5TitleViewTopMargin(H5WebView h5WebView, ThroughEnum throughEnum, H5TitleView h5TitleView) {
        // Chooses how far the web content is pulled up. SCREEN_TOP uses the title view's content
        // background height, STATU_BAR uses the h5_title_height dimension, and TOP_BAR uses 0.
        float statusBarHeight = 0f;
        if (throughEnum == ThroughEnum.SCREEN_TOP) {
            statusBarHeight = h5TitleView.getContentBgHeight();
        } else if (throughEnum == ThroughEnum.STATU_BAR) {
            statusBarHeight = H5Environment.Companion.getResources().getDimension(R.dimen.h5_title_height);
        } else if (throughEnum == ThroughEnum.TOP_BAR) {
            statusBarHeight = 0;
        }
        // The content view of the page's web container is the one moved. It is left alone when
        // missing.
        View wvConent = h5WebView.getH5Page().getH5ViewHolder().getH5WebContainer().getContent();
        if (wvConent != null) {
            ViewGroup.LayoutParams wvLayoutParams = wvConent.getLayoutParams();
            // The margin is changed only under RelativeLayout parameters. Reassigning the layout
            // params makes the new margin take effect.
            if (wvLayoutParams instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) wvLayoutParams).topMargin = (int) -statusBarHeight;
                wvConent.setLayoutParams(wvLayoutParams);
            }
        }
    }

    // 设置左侧菜单颜色值
    private void setLeftBackButtonColor(int textColor, H5TitleView h5TitleView) {
        h5TitleView.tintLeftBackButtonColor(textColor);
    }

    /**
     * SCREEN_TOP and STATU_BAR are chosen from throughScreenTop in setGradientTitle. TOP_BAR is
     * used only by the reset path.
     */
    private enum ThroughEnum {
        SCREEN_TOP, STATU_BAR, TOP_BAR
    }

    /**
     * Returns null instead of throwing when the string is not a JSON object. The stack trace is
     * printed.
     */
    private JSONObject getJsonObject(String data) {
        JSONObject jsonObjectRoot = null;
        try {
            jsonObjectRoot = new JSONObject(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObjectRoot;
    }


    /**
     * Default text colour; it is also what both safeParseColor overloads return for strings they
     * cannot parse.
     */
    private static final String DEF_TEXT_TITLE = "#333333";

    /**
     * Tints only right-hand buttons currently shown on screen, as reported by isShown, so hidden
     * slots keep their colour. Icons are tinted through DrawableCompat and then set again on the
     * button.
     */
    void setRightOptionMenuColor( final int color, H5TitleView h5TitleView) {
        H5TitleBar h5TitleBar = (H5TitleBar)h5TitleView;
        List<ImageButton> btIconList = h5TitleBar.btIconList;
        List<TextView> btTextList = h5TitleBar.btTextList;

       for (ImageButton btIcon:btIconList){
           if (btIcon.isShown()){
               Drawable drawable = btIcon.getDrawable();
               if (drawable!=null){
                   // 为图标着色
                   DrawableCompat.setTint(drawable, color);
                    btIcon.setImageDrawable(drawable);
               }
           }
       }
        for (TextView btText:btTextList){
            if (btText.isShown()){
                btText.setTextColor(color);
            }
        }
    }

    //设置右侧按钮
    private void setRightOptionMenu(IWebView webView, JSONObject jsonObjectRoot, H5TitleView h5TitleView) {
        // Two payload shapes are accepted. With a menus array, each entry becomes a button at its
        // array index. Without one, the object itself describes a single button at index 0.
        JSONObject right_objsetRightOptionMenu = jsonObjectRoot.optJSONObject("setRightOptionMenu");
        if (right_objsetRightOptionMenu != null) {
            JSONArray jsonArray = right_objsetRightOptionMenu.optJSONArray("menus");
            if(jsonArray!=null){
                // At most two menus are used. For example, 5 entries give 2 buttons. A single
                // entry sets isOnly, and an empty array adds no buttons after the earlier reset.
                int allMenuCount = jsonArray.length() > 2 ? 2 : jsonArray.length();
                boolean isOnly = allMenuCount == 1 ? true : false;
                for (int i = 0; i < allMenuCount; i++) {
                    JSONObject objItem = jsonArray.optJSONObject(i);
                    String icontype = H5Utils.Companion.getString(objItem,"icontype");
                    String red_dots = objItem.optString("redDot",null);
                    String clickAction = null;
                    String icon = objItem.optString("icon",null);
                    String iconColor = objItem.optString("iconColor","");
                    String fixedIconColor = objItem.optString("fixedIconColor","0");
                    String iconSelectedColor = objItem.optString("iconSelectedColor",null);
                    String title  = objItem.optString("title",null);
                    // Text buttons default to #333333. Icon colours default to empty, which
                    // safeParseColor turns into white.
                    String titleColor  = objItem.optString("color","#333333");
                    String fixedColor =objItem.optString("fixedColor","0");
                    clickAction = H5Utils.Companion.getString(objItem, "clickAction");
                    int btTitleColor = -1;
                    if(titleColor!=null){
                        btTitleColor = safeParseColor(titleColor);
                        H5Log.d(TAG, "topbar_right_button_titleColorRes" + "=" + btTitleColor);
                    }
                    int btIconColor = -1;
                    if(iconColor!=null){
                        // This overload's second argument does not change its result; empty or
                        // invalid strings still give white or #333333.
                        btIconColor = safeParseColor(iconColor,Color.parseColor("#FFFFFF"));
                    }

                    // A built-in icontype wins over icon and title. If it is unknown or absent, an
                    // icon string is loaded, and otherwise the title is shown as a text button.
                    if (whiteIconFontMap != null && !whiteIconFontMap.isEmpty() && whiteIconFontMap.containsKey(icontype)) {
                        // OR-ing with 0xff000000 forces the alpha byte to opaque, so only the RGB
                        // part of the main title colour is compared. Both branches make the same
                        // setOptionImage call.
                        if ((h5TitleView.getMainTitleView().getCurrentTextColor() | 0xff000000) != 0xff111111) {
                            setOptionImage(createIconBitmap(whiteIconFontMap.get(icontype), webView), i, clickAction, btIconColor, isOnly,h5TitleView,"1".equals(fixedIconColor));
                        } else {
                            setOptionImage(createIconBitmap(whiteIconFontMap.get(icontype), webView), i, clickAction, btIconColor, isOnly,h5TitleView,"1".equals(fixedIconColor));
                        }
                    } else if (icon != null) {
                        // The icon is read again through H5Utils getString before loading. An
                        // empty result adds no button at this index.
                        icon = H5Utils.Companion.getString(objItem, "icon");
                        if (!TextUtils.isEmpty(icon)){
                            loadImageAsync(icon, i, clickAction, btIconColor, isOnly,h5TitleView,"1".equals(fixedIconColor));
                        }
                    }else{
                        // 文字按钮使用当前位置
                        loadTextAsync(title, i, clickAction, btTitleColor, isOnly,h5TitleView,"1".equals(fixedColor));
                    }
                    // Called for every entry, with null when redDot is absent. The index follows
                    // the loop position, for icon and text buttons alike.
                    setBtnRedDot(red_dots, i, false,h5TitleView);
                }
            }else{
                //单个按钮
                String icontype = right_objsetRightOptionMenu.optString("icontype", null);
                // For the single-button shape, the order is the same: built-in icontype, then a
                // non-empty icon, then a non-empty title. With none of them, only the red dot is
                // updated.
                String icon = right_objsetRightOptionMenu.optString("icon","");
                String iconColor = right_objsetRightOptionMenu.optString("iconColor","");
                String fixedIconColor = right_objsetRightOptionMenu.optString("fixedIconColor","0");
                String titleColor = right_objsetRightOptionMenu.optString("color","#333333");
                String fixedColor = right_objsetRightOptionMenu.optString("fixedColor","0");
                String title = right_objsetRightOptionMenu.optString("title",null);
                String red_dots = right_objsetRightOptionMenu.optString("redDot",null);
                String clickAction = right_objsetRightOptionMenu.optString("clickAction",null);

                int btTitleColor = -1;
                if(titleColor!=null){
                    btTitleColor = safeParseColor(titleColor);
                    H5Log.d(TAG, "topbar_right_button_titleColorRes" + 0 + "=" + btTitleColor);
                }
                int btIconColor = -1;
                if(iconColor!=null){
                    btIconColor = safeParseColor(iconColor);
                }

                if (icontype != null && whiteIconFontMap != null && !whiteIconFontMap.isEmpty() && whiteIconFontMap.containsKey(icontype)) {
                    if ((h5TitleView.getMainTitleView().getCurrentTextColor() | 0xff000000) != 0xff111111) {
                        setOptionImage(createIconBitmap(whiteIconFontMap.get(icontype), webView), 0, clickAction, btIconColor, true,h5TitleView,"1".equals(fixedIconColor));
                    } else {
                        setOptionImage(createIconBitmap(whiteIconFontMap.get(icontype), webView), 0, clickAction, btIconColor, true,h5TitleView,"1".equals(fixedIconColor));
                    }
                } else if (!TextUtils.isEmpty(icon)) {
                    // isSingle is always true here, and the red dot below uses index 0 with
                    // isSingle true.
                    loadImageAsync(icon, 0, clickAction, btIconColor, true,h5TitleView,"1".equals(fixedIconColor));
                } else if (!TextUtils.isEmpty(title)) {
                    loadTextAsync(title, 0, clickAction, btTitleColor, true,h5TitleView,"1".equals(fixedColor));
                }
                setBtnRedDot(red_dots, 0, true,h5TitleView);
            }
        }else{
            // Without setRightOptionMenu, the right layout is reset, removing buttons left by an
            // earlier payload.
            if (h5TitleView != null) {
                ((H5TitleBar)h5TitleView).resetRightLayout();
            }
        }
    }

    //胶囊区域处理
    private void setCapsuleArea(JSONObject jsonObjectRoot, H5TitleView h5TitleView) {

        // Applies only to H5TitleBar views. When setCapsuleArea is absent and the floating window
        // is open, an empty object is used so the defaults below still apply.
        if ((h5TitleView != null) && h5TitleView instanceof H5TitleBar) {
            JSONObject objSetCapsuleArea = jsonObjectRoot.optJSONObject("setCapsuleArea");
            if (objSetCapsuleArea==null){
                if(FloatingWindowUtil.isOpenFloatingWindow()){
                   objSetCapsuleArea = new JSONObject();
                }
            }
            if (objSetCapsuleArea != null) {

                // visible "0" (the default) passes true. The more and close actions default to the
                // constants from ClickActionConstant.
                String setCapsuleArea= objSetCapsuleArea.optString("visible", "0");
                String moreAction= objSetCapsuleArea.optString("moreAction", ClickActionConstant.INSTANCE.getCapsuleAreaMoreAction());
                String closeAction= objSetCapsuleArea.optString("closeAction",ClickActionConstant.INSTANCE.getCapsuleAreaCloseAction());
                ((H5TitleBar)h5TitleView).setCapsuleAreaClickAction("0".equals(setCapsuleArea),moreAction, closeAction);
            }
        }
    }

    /**
     * Posts the red dot update to the main thread. red_dots may be null when the payload has no
     * redDot, and it is still passed on.
     */
    private void setBtnRedDot(final String red_dots, final int index, final Boolean isSingle, final H5TitleView h5TitleView) {
        // 切换到主线程更新UI
        H5Utils.Companion.runOnMain(new Runnable() {
            @Override
            public void run() {
                h5TitleView.setRedDOt(red_dots, index, isSingle);
            }
        });
    }

    /**
     * A null bitmap adds nothing. That happens when createIconBitmap finds no page or activity, or
     * when base64 decoding fails. On the main thread, the slot is switched to icon type before the
     * bitmap and action are set.
     */
    private void setOptionImage(final Bitmap bitmap, final int btnposition, final String ethOpt, final int btnColor, final Boolean isSingle, final H5TitleView topBar,Boolean isFixedColor) {
        if (bitmap == null) return;
        // 切换到主线程更新UI
        H5Utils.Companion.runOnMain(new Runnable() {
            @Override
            public void run() {
                topBar.setOptionType(H5Param.OptionType.ICON, btnposition,true);
                topBar.setBtIcon(bitmap, btnposition, ethOpt, btnColor, isSingle);
            }
        });
    }

    /**
     * A null title adds nothing, for example a menu entry with no icontype, icon or title.
     * Otherwise the slot is switched to text type and given its title, action and colour.
     */
    private void setOptionText(final String title, final int btnposition,
                               final String ethOpt, final int color,
                               final Boolean isSingle, final H5TitleView topBar,Boolean isFixedColor) {
        if (title == null) {
            return;
        }
        // 切换到主线程更新UI
        H5Utils.Companion.runOnMain(new Runnable() {
            @Override
            public void run() {
                topBar.setOptionType(H5Param.OptionType.TEXT, btnposition,true);
                topBar.setBtText(title, btnposition, ethOpt, color, isSingle,isFixedColor);
            }
        });
    }

    // 标题栏图标映射
    public static final Map<String, Integer> whiteIconFontMap = new HashMap<>();

    static {
        // 注册图标

        whiteIconFontMap.put("user", R.drawable.h5_titlebar_userw);  //user 我的
        // Keys are the icontype strings a page may send and values are drawable resource ids. The
        // map is shared by every handler instance, and both right-menu paths look icons up here.
        whiteIconFontMap.put("info", R.drawable.h5_titlebar_info); //info  信息
        whiteIconFontMap.put("locate", R.drawable.locatew); //定位  定位
        whiteIconFontMap.put("add", R.drawable.plusw);   //加
        whiteIconFontMap.put("scan", R.drawable.h5_titlebar_scan);  //scan 扫描功能（扫一扫）
        whiteIconFontMap.put("search", R.drawable.searchw); //放大镜  搜索框
        whiteIconFontMap.put("settings", R.drawable.settingsw); // 设置按钮
        whiteIconFontMap.put("help", R.drawable.helpw); // 帮助
        whiteIconFontMap.put("filter", R.drawable.filterw); // 过滤条件
        whiteIconFontMap.put("mail", R.drawable.mailw); // 邮件
        whiteIconFontMap.put("customerservice", R.drawable.h5_titlebar_customerservice_normal); // 客服
        whiteIconFontMap.put("msg", R.drawable.h5_titlebar_msg); // 消息
        whiteIconFontMap.put("message", R.drawable.h5_titlebar_message); // 消息
        whiteIconFontMap.put("address", R.drawable.h5_titlebar_address_list); // 地址簿
        whiteIconFontMap.put("more", R.drawable.h5_titlebar_more_normal); // 更多
        whiteIconFontMap.put("home", R.drawable.h5_titlebar_home); //首页图标
        whiteIconFontMap.put("share", R.drawable.h5_share);// 分享

    }

    /**
     * 根据图标资源 id 生成图标
     *
     * @param intFont 图标资源 id
     * @return 图标, 页面或 Activity 不存在时为 null
     */
    private Bitmap createIconBitmap(int intFont, IWebView webView) {
        // Returns null when the page or its activity is gone. BitmapFactory also returns null for
        // a resource it cannot decode as a bitmap.
        H5WebView h5WebView = (H5WebView) webView;
        if (h5WebView.getH5Page() == null) return null;
        Activity activity = h5WebView.getH5Page().getActivity();
        if (activity == null) return null;
        Bitmap _Bitmap = BitmapFactory.decodeResource(activity.getResources(), intFont);
        return _Bitmap;
    }

    /**
     * Applies the text button directly; despite the name, nothing here is asynchronous.
     */
    private void loadTextAsync(String ethTitle, final int btnposition,
                               final String ethOpt, final int color, final Boolean isSingle, final H5TitleView topBar,Boolean isFixedColor) {
        setOptionText(ethTitle, btnposition, ethOpt, color, isSingle,topBar,isFixedColor);
    }

    private void loadImageAsync(String icon, final int btnposition, final String ethOpt, final int btnColor, final Boolean isSingle, final H5TitleView topBar,Boolean isFixedColor) {
        // Icons not starting with "http" are decoded as base64 on the current thread. Remote icons
        // are downloaded on an IO thread, and nothing happens if the HTTP service is missing.
        if (!icon.startsWith("http")) {
            Bitmap orignalBitmap = H5ImageUtil.base64ToBitmap(icon);
            setOptionImage(orignalBitmap, btnposition, ethOpt, btnColor, isSingle,topBar,isFixedColor);
            return;
        }
        final WebCoreCherryService httpService = ((WebCoreCherryService) H5Wrapper.findServiceByInterface(WebCoreCherryService.class.getName()));
        if (httpService == null) return;
        Observable.just(icon).subscribeOn(Schedulers.io())
                .map(new Function<String, Bitmap>() {
                    @Override
                    public Bitmap apply (String titleImg) throws Exception {
                        // A failed request or decode goes to the error consumer below, which
                        // ignores it, so the slot stays empty.
                        byte[] result = httpService.syncGet(titleImg);
                        Bitmap bitmap = BitmapFactory.decodeByteArray(result, 0, result.length);
                        return bitmap;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap bitmap) throws Exception {
                        // A null decode result is skipped here, and setOptionImage posts again to
                        // the main thread before updating the button.
                        if (bitmap != null) {
                            setOptionImage(bitmap, btnposition, ethOpt, btnColor, isSingle,topBar,isFixedColor);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // 可选的异常处理
                    }
                });

    }


    /**
     * 安全解析颜色值的方法
     * 为空时返回白色, 解析失败时返回 #333333
     *
     * @param colorString 颜色字符串
     * @param defaultColor 默认颜色(未使用)
     * @return 解析后的颜色值
     */
    int safeParseColor(String colorString, int defaultColor) {
        if (TextUtils.isEmpty(colorString)) {
            return Color.WHITE;
        }

        // Null or empty strings give white. Color.parseColor accepts forms such as "#RRGGBB", so
        // "#00FF00" gives green, while "00FF00" throws and gives #333333.
        try {
            return Color.parseColor(colorString);
        } catch (Exception e) {
            return Color.parseColor(DEF_TEXT_TITLE);
        }
    }

    /**
     * 解析颜色字符串, 为空时返回白色, 解析失败时返回 #333333
     *
     * @param colorHex 颜色
     * @return 解析后的颜色值
     */
    int safeParseColor(String colorHex) {
        // Same results as the two-argument overload. For example, null gives white, "#FF000000"
        // gives opaque black and "abc" gives #333333.
        int color = Color.WHITE;
        if (TextUtils.isEmpty(colorHex)) {
            return Color.WHITE;
        }

        try {
            color = Color.parseColor(colorHex);
        } catch (Exception e) {
            color = Color.parseColor(DEF_TEXT_TITLE);
        }

        return color;
    }

    /**
     * 安全解析整数值的方法
     *
     * @param intString 整数字符串
     * @return 解析后的整数值
     */
    int safeParseInt(String intString) {
        // Null, empty or non-numeric strings give 0. For example, "10" gives 10 and "1.5" gives 0,
        // because Integer.valueOf only accepts whole numbers.
        if (TextUtils.isEmpty(intString)) {
            return 0;
        }
        try {
            return Integer.valueOf(intString);
        } catch (NumberFormatException ex) {
            return 0;
        }
    }
}
