/*
 * Hosts a web page for a sub-app (or a plain URL) inside a fragment, after deciding where the page
 * content should come from. onCreate reads the intent extras, sets window flags, adds the
 * watermark and the loading view, then calls startCheckH5Resource. That method picks one of
 * several paths: with no app id it loads directly; in force-online mode it loads the online URL or
 * first fetches a manifest; otherwise it runs a resource check through WebCoreCherryService. The
 * loading paths end in onPageParamReady, which posts to the main thread, stores startParams and
 * lets initPageContent create the H5FragmentManager and add the fragment once. reLoadSubapp clears
 * that state so the whole flow can run again. finish and onDestroy remove the common-resource
 * callback and detach or cancel pending download work.
 */
package com.dranolia.mobile.cherryx.webcore.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.brarator.asp.cherry.CherryFramework;
import com.brarator.asp.cherry.api.interfaces.CheckResListener;
import com.brarator.asp.cherry.api.interfaces.ICommResChangeCallback;
import com.brarator.asp.cherry.api.interfaces.LogCollectH5PageInterface;
import com.brarator.asp.cherry.api.interfaces.ViewFinishListener;
import com.brarator.asp.cherry.api.outer.CRH5ResCheck;
import com.brarator.asp.cherry.api.outer.CRLog;
import com.brarator.asp.cherry.api.outer.CRNetwork;
import com.brarator.asp.cherry.api.outer.CRResCheck;
import com.brarator.asp.cherry.api.outer.CRUtil;
import com.dranolia.mobile.cherryx.webcore.R;
import com.dranolia.mobile.cherryx.webcore.WebCore;
import com.dranolia.mobile.cherryx.webcore.api.H5Bundle;
import com.dranolia.mobile.cherryx.webcore.api.H5CheckLisener;
import com.dranolia.mobile.cherryx.webcore.api.H5CommentPanelProvider;
import com.dranolia.mobile.cherryx.webcore.api.H5DownLoadViewProvider;
import com.dranolia.mobile.cherryx.webcore.api.H5Listener;
import com.dranolia.mobile.cherryx.webcore.api.H5LoadingViewProvider;
import com.dranolia.mobile.cherryx.webcore.api.H5MenuConfigProvider;
import com.dranolia.mobile.cherryx.webcore.api.H5Page;
import com.dranolia.mobile.cherryx.webcore.api.H5Session;
import com.dranolia.mobile.cherryx.webcore.api.H5SkinAppCompatProvider;
import com.dranolia.mobile.cherryx.webcore.api.OnWindowFocusChanged;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.dranolia.mobile.cherryx.webcore.service.H5Service;
import com.dranolia.mobile.cherryx.webcore.service.H5WaterMarkService;
import com.dranolia.mobile.cherryx.webcore.service.WebCoreCherryService;
import com.dranolia.mobile.cherryx.webcore.util.AndroidBug5497Workaround;
import com.dranolia.mobile.cherryx.webcore.util.H5AnimatorUtil;
import com.dranolia.mobile.cherryx.webcore.util.H5AppCenter;
import com.dranolia.mobile.cherryx.webcore.util.H5Application;
import com.dranolia.mobile.cherryx.webcore.util.H5Environment;
import com.dranolia.mobile.cherryx.webcore.util.H5Log;
import com.dranolia.mobile.cherryx.webcore.util.H5Param;
import com.dranolia.mobile.cherryx.webcore.util.H5ParamHolder;
import com.dranolia.mobile.cherryx.webcore.util.H5PreRenderPool;
import com.dranolia.mobile.cherryx.webcore.util.H5StatusBarUtils;
import com.dranolia.mobile.cherryx.webcore.util.H5ThemeUtil;
import com.dranolia.mobile.cherryx.webcore.util.H5TimeUtil;
import com.dranolia.mobile.cherryx.webcore.util.H5UrlAccessUtil;
import com.dranolia.mobile.cherryx.webcore.util.H5Utils;
import com.dranolia.mobile.cherryx.webcore.util.H5Wrapper;
import com.dranolia.mobile.cherryx.webcore.view.FloatingWindowUtil;
import com.dranolia.mobile.cherryx.webcore.view.H5ActivityLoadingView;
import com.dranolia.mobile.cherryx.webcore.view.H5ActivityNoneLoadingView;
import com.dranolia.mobile.cherryx.webcore.view.H5DownLoadViewDefault;
import com.dranolia.mobile.cherryx.webcore.view.H5LoadingView;
import com.dranolia.mobile.cherryx.webcore.view.H5LoadingViewDefault;
import com.dranolia.mobile.cherryx.webcore.view.H5LoadingViewNoTitle;
import com.dranolia.mobile.cherryx.webcore.web.H5WebView;
import com.liulishuo.okdownload.DownloadTask;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that shows one web page at a time through H5FragmentManager. Most public methods
 * (sendEvent, evaluateJavascript, getH5WebView) reach the page through getCurrentFragment and do
 * nothing unless that fragment is an H5Fragment.
 */
public class H5ActivityH5 extends H5BaseFragmentActivity implements LogCollectH5PageInterface {
    public static final String TAG = "H5ActivityH5";
    private static final String savedInstanceStateKey = "savedInstanceStateKey";
    /**
     * Public request code for file chooser results; onActivityResult here only logs what comes
     * back.
     */
    public static final int FILE_CHOOSER_REQUEST_CODE = 1;
    
    /**
     * Stays null until the first initPageContent call, and acts as the gate that lets only one
     * fragment be added per load; reLoadSubapp sets it back to null so a new fragment can be
     * added.
     */
    private H5FragmentManager fragmentManager;
    /**
     * Unregistered from LocalBroadcastManager in onDestroy when it is not null.
     */
    private BroadcastReceiver receiver = null;
    /**
     * Last bundle handed to onPageParamReady; initPageContent passes it to the fragment, and
     * initPageParams uses it both as a guard and as the value to replay.
     */
    private Bundle startParams = null;
    /**
     * Set by initPageParams; while it is not null, later calls to initPageParams return early
     * unless hasSaveData is true.
     */
    private H5ParamHolder.PageParamListener pageParamListener = null;
    /**
     * One-shot flag: addLoadingView clears it on its first run and nothing sets it back. The later
     * call from reLoadSubapp therefore returns without adding a second view.
     */
    private boolean showLoading = true;
    private H5LoadingViewProvider h5LoadingViewProvider;
    private H5DownLoadViewProvider h5DownLoadViewProvider;
    private View h5StatusBarAdjustViewAct = null;
    /**
     * Task handed in by startDownLoadTask. reLoadSubapp always cancels it; onDestroy cancels it
     * only when background download is not allowed.
     */
    private DownloadTask downloadTask = null;
    /**
     * Read from LONG_BACKGROUND_DOWNLOAD_H5 (default true); when true, onDestroy lets a running
     * download go on after the activity is gone.
     */
    private Boolean canBackgroundDownloadH5=true;
    private String subAppId="";
    private String h5Version;
    private Boolean isRequired;
    /**
     * Online flag taken from the intent extras. It suppresses the download view updates and is
     * passed on to checkH5AppResource; it is separate from isOnline below.
     */
    private Boolean isOnLine;
    private Boolean isForceOnline;
    private Boolean isShowActivityLoadView=true;
    private String onlineUrl;
    private String homePage;
    private DownLoadSubAppListener subAppListener;
    /**
     * When true, initPageParams replays startParams before it goes on with the intent's extras.
     */
    private boolean hasSaveData = false;
    private boolean fullScreen = false;
    /**
     * Set to true only by loadOnlineSubapp, so that a later complete() from the resource check
     * does not also load the local page; reLoadSubapp resets it.
     */
    private Boolean isOnline = false;
    /**
     * From the "showLoadingView" extra (default false). When true, no loading view is added, and
     * the value is also passed to AndroidBug5497Workaround.
     */
    boolean isTransparent = false;
    /**
     * While true, onKeyDown consumes every key that the comment panel did not handle; it finishes
     * the activity only when the web view has no history to go back to.
     */
    private boolean isInterceptBackEvent = false;
    /**
     * Wall-clock time recorded in onCreate; H5TimeUtil.timeLog measures its elapsed times from
     * this value.
     */
    public long startTime = 0;
    /**
     * Inverse of LONG_SKIP_SKIN; it is passed to H5ActivityLoadingView to choose whether that view
     * uses the skin.
     */
    private Boolean mIsUsedSkin =true;
    /**
     * Called in the order they were added, each time the window gains or loses focus.
     */
    private List<OnWindowFocusChanged> windowFocusChangedList = new ArrayList<>();
    /**
     * Registered with CRResCheck only on the resource-V3 path of startCheckH5Resource. It is
     * removed in both finish and onDestroy.
     */
    private ICommResChangeCallback commResChangeCallback;

    /**
     * Builds the common-resource callback. An update asks the current page to reload itself. A
     * tamper report reloads the whole sub-app from the activity's current intent.
     */
    public H5ActivityH5() {
        commResChangeCallback = new ICommResChangeCallback() {
            @Override
            public void commResUpdate() {
                H5WebView webView = getH5WebView();
                if (webView != null) {
                    H5Log.d(TAG, "通知刷新页面，调用reload方法");
                    // The reload is done by the page's own "reload" bridge handler; it gets an
                    // empty JSON object and no response callback. Nothing happens if no H5Fragment
                    // is showing.
                    webView.callHandler("reload", "{}", null);
                }
            }

            @Override
            public void commResTampered(int type, String subAppId) {
                // Posted to the UI thread because reLoadSubapp adds views, cancels downloads and
                // restarts loading, whatever thread the callback arrives on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = getIntent();
                        H5Log.d(TAG, String.format("commResTampered 公共资源包被篡改type=%s，调用reLoadSubapp()方法 ", type));
                        if (intent != null) {
                            H5Log.d(TAG, "commResTampered intent = " + intent.toString());
                            reLoadSubapp(intent);
                        }
                    }
                });
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        H5Log.d(TAG, "requestCode " + requestCode + " resultCode:" + resultCode + " " + data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Sets up the window before super.onCreate: a transparent decor background and window
     * drawable, plus a translucent status bar. The rest depends on the extras. Without extras the
     * activity finishes at once, and the system UI flag block at the end then never runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.h5_transparent));
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        QMUIStatusBarHelper.translucent(this);
        super.onCreate(savedInstanceState);
        startTime = System.currentTimeMillis();
        H5Log.w("startTime", "onCreate time :" + startTime);
        CRNetwork.INSTANCE.clearOtherExtendSession();
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        H5Log.d(TAG, "onCreate " + this);
        QMUIDisplayHelper.cancelFullScreen(this);

        // 提前加载AsyncTask类
        try {
            // Class.forName initializes the class, so AsyncTask's static setup runs here on the
            // main thread. Any failure is only logged.
            Class.forName("android.os.AsyncTask");
        } catch (Throwable ignore) {
            H5Log.e(TAG, "Exception", ignore);
        }
        
        Intent intent = getIntent();
        Bundle params = intent.getExtras();
        if (params == null) {
            finish();
            return;
        }
        isInterceptBackEvent = H5Utils.Companion.getBoolean(params, H5Param.Companion.getINTERCEPT_BACKEVENT(), false);
        // The default is true. An explicit false adds FLAG_SECURE, which blocks screenshots and
        // screen recording of this window.
        boolean snapshot = H5Utils.Companion.getBoolean(params, H5Param.Companion.getLONG_SNAPSHOT(), true);
        H5Log.d(TAG, "snapshot " + snapshot);
        try {
            fullScreen = H5Utils.Companion.getBoolean(params, H5Param.Companion.getLONG_FULLSCREEN(), false);
        } catch (Exception e) {
            H5Log.e(TAG, e);
        }

        if (!snapshot) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        
        // Must come before setContentView below, because window features cannot be requested once
        // content is set.
        supportRequestWindowFeature( Window.FEATURE_NO_TITLE);
        if (fullScreen) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // The environment gets this activity as its context before the layout inflates, so views
        // created during setContentView can already read it.
        H5Environment.Companion.setContext(this);
        setContentView(R.layout.h5_activity);
        h5StatusBarAdjustViewAct = findViewById(R.id.h5_status_bar_adjust_view_act);
        mBottomLayout=findViewById(R.id.webview_intent_view);

        //启动activity的时候添加waterMark
        addWarterMarker(params);

        //根据传入的showLoadingView决定是否透明，透明时不添加loading。
        isTransparent = H5Utils.Companion.getBoolean(params, "showLoadingView", false);
        // The loading view is skipped for transparent or full-screen launches. Any error while
        // building it is logged and does not stop the page from loading.
        if (!isTransparent && !fullScreen) {
            try {
                H5TimeUtil.timeLog(TAG, "onCreateView111 addLoadingView", startTime);
                addLoadingView(params);
            } catch (Throwable e) {
                H5Log.e(TAG, e);
            }
        }
        //软键盘延迟挤压webview高度问题
        try {
            AndroidBug5497Workaround.assistActivity(this, isTransparent);
        } catch (Exception e) {
            H5Log.e(TAG, e);
        }
        // Starts the choice of content source. The system UI flag changes after it run whether or
        // not the check finishes synchronously.
        startCheckH5Resource(getIntent());
        Window window = getWindow();
        if (null == window) {
            return;
        }
        final View decorView = window.getDecorView();
        // The flags below undo what changeToFullScreen sets: they clear hide-navigation, full
        // screen and immersive-sticky, and add layout-stable. For example, bits left over from an
        // earlier full-screen state are cleared here.
        int option = decorView.getSystemUiVisibility();
        // 显示导航栏
        option &= ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        // 显示状态栏并保持布局稳定
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            option &= ~View.SYSTEM_UI_FLAG_FULLSCREEN;
            option |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            option &= ~View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        decorView.setSystemUiVisibility(option);
        QMUIDisplayHelper.cancelFullScreen(this);
        // Posted, so window insets are requested again on a later main-loop pass, after the flag
        // changes above have reached the decor view.
        decorView.post(new Runnable() {
            @Override
            public void run() {
                ViewCompat.requestApplyInsets(decorView);
            }
        });
    }

    /**
     * Only an IS_RELOAD_CURRENT extra equal to "1" restarts loading. A missing extra defaults to
     * "0", and any other value leaves the current page as it is.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            if (intent.getExtras() != null) {
                String longH5IsCurrent = H5Utils.Companion.getString(intent.getExtras(), H5Param.Companion.getIS_RELOAD_CURRENT(), "0");
                if ("1".equals(longH5IsCurrent)){
                    reLoadSubapp(intent);
                }
            }

        }
    }

    /**
     * Tells every registered listener, in the order they were added, after the activity's own
     * handling.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        for (OnWindowFocusChanged listenr : windowFocusChangedList) {
            listenr.onWindowFocusChanged(hasFocus);
        }
    }

    /**
     * Restarts loading for a new intent. It clears the fragment manager, the params, the online
     * flag and the view providers, and always cancels an active download. It then runs
     * startCheckH5Resource again with the new intent, which must not be null. Because
     * fragmentManager is null again, the next onPageParamReady adds a new fragment.
     */
    protected void reLoadSubapp(Intent intent) {
        super.onNewIntent(intent);
        H5Log.d(TAG, "onNewIntent" + intent);
        H5Log.d(TAG, "onNewIntent longURL=" + intent.getStringExtra(H5Param.Companion.getLONG_URL()));
        fragmentManager = null;
        pageParamListener = null;
        startParams = null;
        isOnline = false;
        h5LoadingViewProvider = null;
        h5DownLoadViewProvider=null;
        h5DownLoadViewProvider = null;
        h5LoadingViewProvider = null;
        
        if(null!=downloadTask) {
            H5Log.d(TAG, "准备取消下载");
            downloadTask.cancel();
            downloadTask=null;
        }

        // Cleared again so that network sessions from the previous sub-app do not carry over into
        // the reloaded one.
        CRNetwork.INSTANCE.clearOtherExtendSession();
        
        Bundle params = intent.getExtras();
        if (params == null) {
            finish();
            return;
        }
        // addLoadingView returns at once here, because showLoading was already cleared by the
        // first call in onCreate.
        if (!isTransparent && !fullScreen ) {
            try {
                addLoadingView(params);
            } catch (Throwable e) {
                H5Log.e(TAG, e);
            }
        }
        startCheckH5Resource(intent);

    }

    /**
     * Forwards a named event with its JSON params to the current H5Fragment; the event is dropped
     * when no H5Fragment is current.
     */
    public void sendEvent(String event, JSONObject params){
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof H5Fragment){
            ((H5Fragment) fragment).sendEvent(event, params);
        }
    }

    /**
     * Listeners are kept in list order and called from onWindowFocusChanged.
     */
    public void addOnWindowFocusChanged(OnWindowFocusChanged listener) {
        windowFocusChangedList.add(listener);
    }

    /**
     * Returns the provider chosen in startCheckH5Resource; it is null before that runs and after
     * reLoadSubapp or onDestroy.
     */
    public H5DownLoadViewProvider getH5DownLoadViewProvider(){
        return h5DownLoadViewProvider;
    }


    /**
     * Hides the navigation and status bars and lays the content out behind them. With
     * immersive-sticky on KitKat and later, the bars can be shown briefly by swiping.
     */
    private void changeToFullScreen(){

        Window window = getWindow();
        if (null == window) {
            return;
        }
        View decorView = window.getDecorView();

        int option = decorView.getSystemUiVisibility();
        option |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            option |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            option |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            option |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //状态栏功能不是固定在前台，可以通过滑动拉出
            option |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        decorView.setSystemUiVisibility(option);
        QMUIDisplayHelper.setFullScreen(this);
    }


    /**
     * 微应用资源校验
     */
    protected void startCheckH5Resource(Intent intent) {
        // Copies the launch parameters into fields that checkH5Res and the load methods read
        // later, so it must run before either of them. A missing key falls back to the defaults
        // given here or in H5Param.
        final Bundle bundle = intent.getExtras();
        //获取传递的参数
        subAppId = H5Utils.Companion.getString(bundle, H5Param.Companion.getAPP_ID());
        isShowActivityLoadView = H5Utils.Companion.getBoolean(bundle,H5Param.Companion.getLONG_SHOW_ACTIVITY_LOADING_VIEW(),true);
        h5Version = H5Utils.Companion.getString(bundle, H5Param.Companion.getLONG_H5_VERSION());
        isRequired = H5Utils.Companion.getBoolean(bundle, H5Param.Companion.getLONG_H5_ISREQUIRED(),H5Param.Companion.getDEFAULT_LONG_H5_ISREQUIRED());
        isOnLine = H5Utils.Companion.getBoolean(bundle, H5Param.Companion.getLONG_H5_ISONLINE(),H5Param.Companion.getDEFAULT_LONG_H5_ISONLINE());
        isForceOnline = H5Utils.Companion.getBoolean(bundle, H5Param.Companion.getLONG_H5_FORCE_ONLINE(),H5Param.Companion.getDEFAULT_LONG_H5_FORCE_ONLINE());
        onlineUrl = H5Utils.Companion.getString(bundle, H5Param.Companion.getLONG_H5_ONLINEURL());
        homePage = H5Utils.Companion.getString(bundle, H5Param.Companion.getLONG_H5_HOMEPAGE());
        //是否启用皮肤更换标志
        mIsUsedSkin = !H5Utils.Companion.getBoolean(bundle,H5Param.Companion.getLONG_SKIP_SKIN(), false);
        //是否允许后台下载
        canBackgroundDownloadH5 = H5Utils.Companion.getBoolean(bundle, H5Param.Companion.getLONG_BACKGROUND_DOWNLOAD_H5(),true);

        H5Log.d(TAG, "mirco app canBackgroundDownloadH5->" + canBackgroundDownloadH5);
        H5Log.d(TAG, "mirco app subAppId->" + subAppId);
        H5Log.d(TAG, "mirco app h5Version->" + h5Version);
        H5Log.d(TAG, "mirco app isRequired->" + isRequired);
        H5Log.d(TAG, "mirco app isOnLine->" + isOnLine);
        H5Log.d(TAG, "mirco app isForceOnline->" + isForceOnline);
        H5Log.d(TAG, "mirco app onlineUrl->" + onlineUrl);

        // With the floating window open, an activity-level loading view is used, with or without
        // visible content. Otherwise a registered H5DownLoadViewProvider is used if there is one,
        // else H5DownLoadViewDefault.
        if(FloatingWindowUtil.isOpenFloatingWindow()){
            if(isShowActivityLoadView){
                h5DownLoadViewProvider = new H5ActivityLoadingView(this, subAppId, mIsUsedSkin);
            }else{
                h5DownLoadViewProvider = new H5ActivityNoneLoadingView(this, subAppId);
            }
        }else{
            H5DownLoadViewProvider viewProvider = (H5DownLoadViewProvider) H5Utils.Companion.getProvider(H5DownLoadViewProvider.class.getName());
            if (viewProvider != null) {
                h5DownLoadViewProvider =viewProvider;
            }else{
                h5DownLoadViewProvider = new H5DownLoadViewDefault();
            }
        }

        // With no app id there is nothing to check or download, so the extras go straight to
        // initPageParams.
        if (TextUtils.isEmpty(subAppId)) {
            H5Log.w(TAG, "mirco app is no appId");
            if(FloatingWindowUtil.isOpenFloatingWindow()){
                h5DownLoadViewProvider.show(this);
            }
            initPageParams(intent);
        } else {
            //根据自定义的栏目配置确定是否走网络
            if (isForceOnline) {
                // Force-online skips every local resource check; the page is built from
                // LONG_H5_ONLINEURL and the home page.
                H5Log.w(TAG, "mirco app is force online ,local resource is no used");
                if(FloatingWindowUtil.isOpenFloatingWindow()){
                    h5DownLoadViewProvider.show(this);
                }
                //如果是融合APP需要动态获取清单文件内容
                if (CherryFramework.INSTANCE.getFormatStrategy().openFusedApp()) {
                    //查看本地是否有缓存该微应用主包(判断微应用主包是否存在，如果不存在表示还未下载融合APP的清单文件)
                    String path = CRH5ResCheck.INSTANCE.getMircoAppByNativeMainAppId(subAppId);
                    if (TextUtils.isEmpty(path)) {
                        // Reached only for fused apps whose main package is not cached locally.
                        // The reply holds a "data" field that is itself a JSON string, so it is
                        // parsed twice. If the reply is empty or the request fails, the network
                        // error page is loaded; if belongAppId is empty, no page is loaded. A
                        // JSONException thrown inside this consumer is handed by RxJava to the
                        // error consumer below.
                        CRH5ResCheck.INSTANCE.getH5ManifestUrl(subAppId).subscribe(s -> {
                            if (!TextUtils.isEmpty(s)){
                                JSONObject jsonObject = new JSONObject(s);
                                String data = jsonObject.getString("data");

                                JSONObject dataJsonObj = new JSONObject(data);
                                String belongAppId = dataJsonObj.getString("belongAppId");
                                if (!TextUtils.isEmpty(belongAppId)){
                                    // Records the mapping from the sub-app's id to belongAppId
                                    // before the online page is loaded.
                                    CRH5ResCheck.INSTANCE.saveLocalH5FromNativeMainAppId(CRUtil.Companion.getAppId(subAppId), belongAppId);

                                    //加载主包内容
                                    forceOnlineLoad(bundle, homePage);
                                }
                            }else{
                                CRLog.e(TAG,"融合APP获取清单文件接口失败");
                                forceOnlineLoad1(bundle, homePage);
                            }

                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                CRLog.e(TAG, "融合APP获取清单文件接口失败,异常信息："+throwable.getLocalizedMessage());
                                forceOnlineLoad1(bundle, homePage);
                            }
                        });
                    } else {
                        //加载主包内容
                        forceOnlineLoad(bundle, homePage);
                    }
                } else {
                    forceOnlineLoad(bundle, homePage);
                }
            } else {
                // The common-resource callback is registered here and removed in finish() or onDestroy(). If
                // V3 is on but WebCoreCherryService is not found, no check starts and no page is
                // loaded.
                if (CherryFramework.INSTANCE.getFormatStrategy().openResourceV3()){
                    CRResCheck.INSTANCE.addCommResourceChange(commResChangeCallback);

                    WebCoreCherryService webCoreCherryService = (WebCoreCherryService) H5Wrapper.findServiceByInterface(WebCoreCherryService.class.getName());
                    if (webCoreCherryService != null) {
                        // The V3 check runs in two stages: this listener acts only on complete(),
                        // and then runs checkH5Res for the sub-app itself.
                        webCoreCherryService.checkSubAppResourceFile(subAppId, new SimpleCheckResListener(this, intent));
                    }

                } else {
                    // Without resource V3, the sub-app check starts directly and the
                    // common-resource callback is never registered.
                    checkH5Res(intent);
                }
            }
        }
    }

    /**
     * Holds the activity through a WeakReference, so a pending V3 check does not keep a finished
     * activity in memory. Only complete() acts, by calling checkH5Res with the intent that started
     * the check; the other callbacks are empty.
     */
    static class SimpleCheckResListener implements CheckResListener {
        private WeakReference<H5ActivityH5> weakReference = null;
        private Intent actIntent = null;

        public SimpleCheckResListener(H5ActivityH5 h5ActivityH5, Intent intent) {
            weakReference = new WeakReference<>(h5ActivityH5);
            this.actIntent = intent;
        }

        @Override
        public void complete() {
            if (weakReference != null && weakReference.get() != null) {
                weakReference.get().checkH5Res(this.actIntent);
            }
        }

        @Override
        public void startDownload() {

        }

        @Override
        public void progress(int process) {

        }

        @Override
        public void error(String errorCode) {

        }

        @Override
        public void endDownLoad() {

        }
    }
    
    /**
     * Runs the sub-app resource check through WebCoreCherryService, using the fields set by
     * startCheckH5Resource. Results arrive through an anonymous H5CheckLisener wrapped in
     * DownLoadSubAppListener, so that finish can detach it. If the service is not found, nothing
     * is checked and no page is loaded.
     */
    protected void checkH5Res(Intent intent){
        final Bundle bundle = intent.getExtras();
        // Start time for the two cost logs. For example, if complete() fires 120 ms later and
        // onPageParamReady returns 2 ms after that, the logs read 120 and 2. The second figure
        // covers only the posting, because onPageParamReady defers its work.
        final long checkH5AppVersionTime = System.currentTimeMillis();
        WebCoreCherryService webCoreCherryService = (WebCoreCherryService) H5Wrapper.findServiceByInterface(WebCoreCherryService.class.getName());
        if (webCoreCherryService != null){
            H5CheckLisener h5CheckLisener = new H5CheckLisener() {
                @Override
                public void complete() {
                    // Skipped when loadOnlineSubapp has already loaded the online version, so that
                    // the local page does not replace it.
                    if (!isOnline) {
                        H5AppCenter.setupPage(bundle, false, false);
                        H5Bundle h5Bundle = new H5Bundle();
                        h5Bundle.setParams(bundle);
                        h5Bundle.addListener(downloadSubAppCommResTask);
                        Bundle _bundle = WebCore.INSTANCE.getService().commonSetFormPage(h5Bundle, false);

                        long checkH5AppVersionTimeCost = System.currentTimeMillis() - checkH5AppVersionTime;
                        H5Log.d(TAG, "checkH5AppVersionTime cost " + checkH5AppVersionTimeCost);
                        onPageParamReady(_bundle);
                        H5Log.d(TAG, "onPageParamReady cost " + (System.currentTimeMillis() - checkH5AppVersionTime - checkH5AppVersionTimeCost));
                    }
                    H5Log.d(TAG, "complete");
                }

                @Override
                public void startDownload() {
                    H5Log.d(TAG, "startDownload");
                    // Only the default view is shown here, and only when not online and not on
                    // resource V3. Other providers are shown in checkH5Res or by their callers.
                    if (h5DownLoadViewProvider != null && !isOnLine && !CherryFramework.INSTANCE.getFormatStrategy().openResourceV3()){
                        //只有默认的等待页面需要在开始下载的时候显示，自定义等待页面需要调用方自行显示。
                        if (h5DownLoadViewProvider instanceof H5DownLoadViewDefault){
                            h5DownLoadViewProvider.show(H5ActivityH5.this);
                        }
                    }
                }

                @Override
                public void progress(int process) {
                    H5Log.d(TAG, "process==" + process);
                    H5Log.d(TAG, "isOnLine==" + String.valueOf(isOnLine)+"  thread:"+Thread.currentThread().getName());
                    H5Log.d(TAG, "h5DownLoadViewProvider==" + String.valueOf(h5DownLoadViewProvider !=null));
                    // setProgress always runs on the main thread, whichever thread reports the
                    // progress.
                    runMainThread(()-> {
                        if (!isOnLine && h5DownLoadViewProvider != null) {
                            h5DownLoadViewProvider.setProgress(process);
                        }
                    });
                }

                @Override
                public void error(String errorCode) {
                    H5Log.d(TAG, "errorCode==" + errorCode);
                    // The error text is matched by substring. One marker loads the online URL,
                    // another loads forbidNoVersionContent, and a third loads the inline
                    // network-error page. Any other text, or null, loads nothing and leaves the
                    // current view as it is.
                    if (errorCode != null && errorCode.contains("资源解压异常")) {
                        forceOnlineLoad(bundle,homePage);
                    }
                    else if (errorCode != null && errorCode.contains("21220002没有符合条件的主清单")) {
                        forceLoadContent(bundle, H5UrlAccessUtil.forbidNoVersionContent());
                    }
                    //缓存库中没有保存小程序
                    if (errorCode != null && errorCode.contains("缓存库中没有保存小程序")) {
                        forceOnlineLoad1(bundle, homePage);
                    }
                }

                @Override
                public void endDownLoad() {
                    H5Log.d(TAG, "endDownLoad");
                    // Hides the download view once downloading ends, unless the launch is in
                    // online mode or the provider has already been cleared.
                    if (!isOnLine && h5DownLoadViewProvider != null) {
                        h5DownLoadViewProvider.hide();
                    }
                }

                @Override
                public void loadOnlineH5(String onLineUrl, String h5Version, ViewFinishListener pagelistener) {
                    // The service decided that the online version should be used; the URL and
                    // version it supplies replace the locally checked resources.
                    loadOnlineSubapp(onLineUrl, h5Version, pagelistener,bundle,homePage);
                }

                @Override
                public void startDownLoadTask(DownloadTask task) {
                    if(task!=null){
                        H5Log.d(TAG, "startDownLoadTask task!=null");
                        // Kept so that reLoadSubapp or onDestroy can cancel it; a null task leaves
                        // any earlier task in place.
                        downloadTask = task;
                    }else{
                        H5Log.d(TAG, "startDownLoadTask task==null");
                    }
                }
            };
            // Stored in a field so that finish can set the inner listener to null; after that,
            // late results from the service are dropped.
            subAppListener = new DownLoadSubAppListener(h5CheckLisener);
            // The activity-level loading view is shown before the check starts, while the default
            // view waits for startDownload.
            if(h5DownLoadViewProvider instanceof H5ActivityLoadingView){
                h5DownLoadViewProvider.show(H5ActivityH5.this);
            }
            webCoreCherryService.checkH5AppResource(getApplication(), subAppId, h5Version, isRequired, isOnLine, onlineUrl, subAppListener);
        }
    }

    /**
     * Runs the task inline when already on the main looper, and otherwise posts it to the UI
     * thread.
     */
    private void runMainThread(Runnable runnable) {
        if(Looper.getMainLooper()==Looper.myLooper()) {
            runnable.run();
        }else {
            runOnUiThread(() -> runnable.run());
        }
    }
    
    /**
     * Points the page at the online copy. The URL is onlineUrl/subAppId/homePage, so "base", "a1"
     * and "index.html" give "base/a1/index.html". It writes MAP_HOST and LONG_URL into the bundle
     * it was given, which is the intent's extras bundle, and adds the common-resource download
     * listener.
     */
    private void forceOnlineLoad(Bundle bundle, String homePage) {
        H5Log.d(TAG, "[forceOnlineLoad]解压失败强制走在线地址，方法执行线程:" + Thread.currentThread().getName());
        
        String mOnlineUrl = H5Utils.Companion.getString(bundle, H5Param.Companion.getLONG_H5_ONLINEURL());
        //标记为在线地址
        bundle.putInt(H5Param.Companion.getMAP_HOST(), H5Param.Companion.getAPP_ONLINE());
        String onlinePath = mOnlineUrl + File.separator + subAppId + File.separator + homePage;
        H5Log.d(TAG, "onlinePath->" + onlinePath);
        bundle.putString(H5Param.Companion.getLONG_URL(), onlinePath);

        H5Bundle h5Bundle = new H5Bundle();
        h5Bundle.setParams(bundle);
        h5Bundle.addListener(downloadSubAppCommResTask);
        Bundle _bundle = WebCore.INSTANCE.getService().commonSetFormPage(h5Bundle, false);
        onPageParamReady(_bundle);
    }


    /**
     * Puts ready-made HTML under LONG_LOAD_CONTENT and loads it. No common-resource download
     * listener is added, so that download is not started when this page finishes.
     */
    private void forceLoadContent(Bundle bundle, String content) {
        H5Log.d(TAG, "[forceLoadContent]接口出错走本地提示:" + Thread.currentThread().getName());
        bundle.putString(H5Param.Companion.getLONG_LOAD_CONTENT(), content);
        H5Bundle h5Bundle = new H5Bundle();
        h5Bundle.setParams(bundle);
        Bundle _bundle = WebCore.INSTANCE.getService().commonSetFormPage(h5Bundle, false);
        onPageParamReady(_bundle);
    }

    /**
     * Marks the bundle as online, but the path it builds is only logged. What gets loaded is the
     * inline HTML network-error page put under LONG_LOAD_CONTENT, and the only listener added just
     * logs when the page finishes.
     */
    private void forceOnlineLoad1(Bundle bundle, String homePage) {
        H5Log.d(TAG, "[forceOnlineLoad]解压失败强制走在线地址，方法执行线程:" + Thread.currentThread().getName());
        String mOnlineUrl = H5Utils.Companion.getString(bundle, H5Param.Companion.getLONG_H5_ONLINEURL());
        //标记为在线地址
        bundle.putInt(H5Param.Companion.getMAP_HOST(), H5Param.Companion.getAPP_ONLINE());
        String onlinePath = mOnlineUrl + File.separator + subAppId + File.separator + homePage;
        H5Log.d(TAG, "onlinePath->" + onlinePath);
        bundle.putString(H5Param.Companion.getLONG_LOAD_CONTENT(), "<html><head><meta charset=utf-8><meta name=viewport content=\"width=device-width,initial-scale=1,user-scalable=0\"></head><body><h4 style=\"text-align:center;\">网络异常,请稍后重试,错误码：000001</h4></body></html>");
        H5Bundle h5Bundle = new H5Bundle();
        h5Bundle.setParams(bundle);
        h5Bundle.addListener(new H5Listener() {
            @Override
            public void onPageFinish() {
                H5Log.d(TAG, "online source is finish");
            }
        });
        Bundle _bundle = WebCore.INSTANCE.getService().commonSetFormPage(h5Bundle, false);
        onPageParamReady(_bundle);
    }

    /**
     * Loads the version the service reported. It sets isOnline first, so a later complete() will
     * not load local content. With openH5OnlineVersion, the version is added to the path: "base",
     * "a1", "2.0" and "index.html" give "base/a1/2.0/index.html". pagelistener must not be null,
     * because it is called when the page finishes.
     */
    private void loadOnlineSubapp(String onLineUrl, String h5Version, final ViewFinishListener pagelistener, Bundle bundle, String homePage) {
        H5Log.d(TAG, "[loadOnlineSubapp]版本有更新走在线地址，方法执行线程:" + Thread.currentThread().getName());
        isOnline = true;
        //标记为在线地址
        bundle.putInt(H5Param.Companion.getMAP_HOST(), H5Param.Companion.getAPP_ONLINE());
        String onlinePath = onLineUrl + File.separator + subAppId + File.separator + homePage;
        //开启在线版本时，路径中带上版本号
        if (CherryFramework.INSTANCE.getFormatStrategy().openH5OnlineVersion()){
            onlinePath = onLineUrl + File.separator + subAppId + File.separator + h5Version + File.separator + homePage;
        }
        H5Log.d(TAG, "onlinePath->" + onlinePath);
        bundle.putString(H5Param.Companion.getLONG_URL(), onlinePath);

        H5Bundle h5Bundle = new H5Bundle();
        h5Bundle.setParams(bundle);
        h5Bundle.addListener(new H5Listener() {
            @Override
            public void onPageFinish() {
                H5Log.d(TAG, "online source is finish");
                pagelistener.onPageFinish();
            }
        });
        h5Bundle.addListener(downloadSubAppCommResTask);
        Bundle _bundle = WebCore.INSTANCE.getService().commonSetFormPage(h5Bundle, false);
        onPageParamReady(_bundle);
    }

    /**
     * Opens a URL as a new page through H5Service with an empty app id, without going through this
     * activity's fragment manager. The listener may be null; the common-resource download still
     * runs when the page finishes.
     */
    public void startPage(Context context, String url, final ViewFinishListener listener) {
        H5Service h5Service = (H5Service) H5Wrapper.findServiceByInterface(H5Service.class.getName());
        H5Application application = new H5Application();
        application.setAppId("");
        application.setContext(context.getApplicationContext());
        Bundle params = new Bundle();
        params.putString(H5Param.Companion.getLONG_URL(), url);
        CRLog.d(TAG,"url->" + url);
        H5Bundle h5Bundle = new H5Bundle();
        h5Bundle.setParams(params);
        h5Bundle.addListener(new H5Listener() {
            @Override
            public void onPageFinish() {
                if (listener != null) {
                    listener.onPageFinish();
                }
            }
        });
        h5Bundle.addListener(downloadSubAppCommResTask);
        h5Service.startPage(application, h5Bundle);
    }

    //下载主包公共资源
    H5Listener downloadSubAppCommResTask = new H5Listener() {
        // Runs when a page finishes and downloads common resources for the sub-app id held at that
        // moment, which a later reLoadSubapp may have changed.
        @Override
        public void onPageFinish() {
            H5Log.d(TAG, "页面加载完毕-开始下载");
            CRResCheck.INSTANCE.downloadSubAppCommResIfNeed(subAppId);
        }
    };

    /**
     * Adds a full-size loading view to the h5_fragment container, once per instance. The choice:
     * title bar on and top-bar loading on gives H5LoadingView; title bar off and top-bar loading
     * on gives H5LoadingViewNoTitle; top-bar loading off gives H5LoadingViewDefault. The top-bar
     * setting is true when no H5MenuConfigProvider is registered.
     */
    @SuppressLint("WrongViewCast")
    private synchronized void addLoadingView(Bundle bundle) {
        if (!showLoading) {
            return;
        }
        showLoading = false;
        H5Log.d(TAG, "add loading view.");
        boolean showTitleBar=H5Utils.Companion.getBoolean(bundle,H5Param.Companion.getLONG_SHOW_TITLEBAR(),true);
        boolean isShowTopBarLoadingView = true;
        H5MenuConfigProvider webMenuConfigProvider = (H5MenuConfigProvider) WebCore.INSTANCE.getProvider(H5MenuConfigProvider.class.getName());
        if (null != webMenuConfigProvider) {
            isShowTopBarLoadingView = webMenuConfigProvider.isShowTopBarLoadingView();
        }
        h5LoadingViewProvider = new H5LoadingViewDefault();
        if (showTitleBar && isShowTopBarLoadingView) {
            h5LoadingViewProvider = new H5LoadingView();
        } else if (isShowTopBarLoadingView) {
            h5LoadingViewProvider = new H5LoadingViewNoTitle();
        }
        if(h5LoadingViewProvider !=null){
            View loadingView = h5LoadingViewProvider.getContentView(this);
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            FrameLayout rl = (FrameLayout) findViewById(R.id.h5_fragment);
            rl.addView(loadingView, rlp);
        }
    }

    /**
     * Sets the service's drawable as the foreground of h5_fragment_layout, so it is drawn over the
     * page. Nothing happens without the service, when LONG_SHOW_WATERMARK is false (the default is
     * true), or when the drawable is null.
     */
    @SuppressLint("WrongViewCast")
    private synchronized void addWarterMarker(Bundle params) {
        H5Log.d(TAG, "add waterMaker view.");
        H5WaterMarkService waterMarkService = (H5WaterMarkService) H5Wrapper.findServiceByInterface(H5WaterMarkService.class.getName());

        if(waterMarkService == null){
            H5Log.d(TAG, "->H5WaterMarkService==null");
            return;
        }
        boolean hasWaterMark = H5Utils.Companion.getBoolean(params, H5Param.Companion.getLONG_SHOW_WATERMARK(), true);
        H5Log.d(TAG, "->hasWaterMark==" + hasWaterMark);
        if (hasWaterMark) {
            Drawable waterMarkForegroundDrawable = waterMarkService.getWaterMarkForegroundDrawable(this);

            if (waterMarkForegroundDrawable != null) {
                FrameLayout fll = (FrameLayout) findViewById(R.id.h5_fragment_layout);
                fll.setForeground(waterMarkForegroundDrawable);
            }
        }
    }

    private LinearLayout mBottomLayout;
    /**
     * Message 1 hides the bottom layout; the handler runs on the main looper, so the hide always
     * happens on the UI thread.
     */
    private Handler mHandler=new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==1){
                dismissBottomLayout();
            }
        }
    };

    /**
     * Shows the bottom bar with a title and an optional image, and queues a hide after 5000 ms. A
     * null bitmap keeps whatever image was shown before. Each call queues another hide: calls at 0
     * s and 3 s both queue one, but the hide at 5 s also removes the one due at 8 s.
     */
    public void showBottomLayout(String title,Bitmap resBitmap){
        if(null!=mBottomLayout){
            TextView tvTitle=findViewById(R.id.h5_web_bottom_app_name);
            ImageView showImage=findViewById(R.id.h5_web_bottom_image);
            mBottomLayout.setVisibility(View.VISIBLE);
            mHandler.sendEmptyMessageDelayed(1,5000);
            if(null!=resBitmap){
                showImage.setImageBitmap(resBitmap);
            }
            tvTitle.setText(title);
        }
    }


    /**
     * Hides the bar and removes every pending message 1, so no delayed hide is left queued.
     */
    private void dismissBottomLayout(){
        if(null!=mBottomLayout) {
            mBottomLayout.setVisibility(View.GONE);
            mHandler.removeMessages(1);
        }
    }

    /**
     * Tells the page's session it is being destroyed, then calls super; an IllegalStateException
     * from either step is logged and does not stop the cleanup that follows.
     */
    @Override
    protected void onDestroy() {
        try {
            if (getIntent() != null && getIntent().getExtras() != null && H5Param.Companion.getSESSION_ID() != null ) {
                // 获取sessionID
                String sessionID = H5Utils.Companion.getString(getIntent().getExtras(), H5Param.Companion.getSESSION_ID());
                CRLog.i(TAG, "onDestroy sessionId:" + sessionID);
                // An empty or missing session id skips the session lookup.
                if (sessionID != null && !sessionID.isEmpty()) {
                    H5Session h5Session = WebCore.INSTANCE.getService().getSession(sessionID);
                    if (h5Session != null) {
                        h5Session.onPageDestroy(null);
                    }
                }
            }
            super.onDestroy();
        } catch (IllegalStateException e) {
            H5Log.e(TAG, "destroy exception.", e);
        }
        CRNetwork.INSTANCE.clearOtherExtendSession();
        // Removing the callback again after finish is harmless, and it covers an activity
        // destroyed without finish having run.
        CRResCheck.INSTANCE.removeCommResourceChange(commResChangeCallback);
        if (null != receiver) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
            receiver = null;
        }
        pageParamListener = null;
        h5DownLoadViewProvider=null;
        h5LoadingViewProvider = null;
        // With background download allowed, the task keeps running after the activity is gone.
        if (!canBackgroundDownloadH5 &&(null != downloadTask)) {
            H5Log.d(TAG, "准备取消下载");
            downloadTask.cancel();
        }else{
            H5Log.d(TAG, "不满足取消条件");
        }
        H5Log.d(TAG, "onDestroy " + this);


    }

    @Override
    protected void onStart() {
        super.onStart();
        H5Log.d(TAG, "onStart " + this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        H5Log.d(TAG, "onRestart " + this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        H5Log.d(TAG, "onStop " + this);
    }

    /**
     * Used on the no-app-id path. When hasSaveData is set, it replays startParams and still goes
     * on to load the intent's extras. Otherwise it returns early once startParams or
     * pageParamListener exists, so only the first call passes. A missing extras bundle finishes
     * the activity.
     */
    private void initPageParams(Intent intent) {
        if (hasSaveData) {
            H5Log.d(TAG, "hasSaveData onPageParamReady " + startParams);
            onPageParamReady(startParams);
        } else {
            if (null != startParams) {
                return;
            }
            if(pageParamListener != null){
                return;
            }
        }
        H5ParamHolder.PageParamListener l = new H5ParamHolder.PageParamListener() {

            @Override
            public void onPageParam(final Bundle _params) {
                
                if (isFinishing()) {
                    return;
                }
                H5Utils.Companion.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        onPageParamReady(_params);
                    }
                });
                
            }
        };
        // Storing the listener is what makes later calls return early.
        pageParamListener = l;
        
        Intent _intent = intent;
        Bundle params = _intent.getExtras();
        if (params == null) {
            finish();
            return;
        }
        H5Log.d(TAG, "asyncIndex->" + H5Utils.Companion.getString(params, "asyncIndex"));
        // The raw extras are used as the page params, without passing through commonSetFormPage as
        // the resource-check paths do.
        onPageParamReady(params);
        H5Log.d(TAG,"执行initPageParams完成...");
    }

    /**
     * Sizes the placeholder under the status bar: the status bar height when shown, 0 when hidden.
     * It then colors it through H5ThemeUtil. It needs the view found in onCreate, and that view's
     * layout params must be RelativeLayout params.
     */
    public void showStatusBarAdjustView(Boolean show, Boolean isUserMSkin) {

        int statusBarHeight = H5StatusBarUtils.getStatusBarHeight(this);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) h5StatusBarAdjustViewAct.getLayoutParams();
        if (show) {
            layoutParams.height = statusBarHeight;
        } else {
            layoutParams.height = 0;
        }
        h5StatusBarAdjustViewAct.setLayoutParams(layoutParams);
        h5StatusBarAdjustViewAct.setVisibility(show ? View.VISIBLE : View.GONE);

        H5ThemeUtil h5ThemeUtil = new H5ThemeUtil();
        h5ThemeUtil.setStatusBarColor(this, h5StatusBarAdjustViewAct, isUserMSkin);
    }

    /**
     * @param bundle
     *            获取参数后，最后回调的地方，唯一的地方
     */
    private void onPageParamReady(final Bundle bundle) {
        // Always posts, even from the main thread, so initPageContent runs on a later pass of the
        // loop. Each call overwrites startParams, but only the first call after fragmentManager
        // was cleared reaches the fragment.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                H5Log.d(TAG, "onPageParamReady");
                startParams = bundle;
                initPageContent();
            }
        });
    }

    @Override
    protected void onResume() {
        try {
            super.onResume();
            H5Log.d(TAG, "onResume " + this);
        } catch (Throwable e) {
            H5Log.e(TAG, e);
        }
        
    }

    /**
     * Creates the fragment manager only when none exists, fades out the loading view, and adds the
     * fragment with startParams. Later calls do nothing until reLoadSubapp clears fragmentManager.
     */
    private void initPageContent() {
        if (fragmentManager == null) {
            fragmentManager = new H5FragmentManager(this);
            H5TimeUtil.timeLog(TAG, "onCreateView111 hideLoadingView",startTime);
            hideLoadingView();
            fragmentManager.addFragment(startParams);

        }
    }

    /**
     * 点击资源，并加载资源到页面渲染之后，取消掉
     */
    private void hideLoadingView() {
        // The loading view is made fully transparent rather than removed, after its back button is
        // disabled and its animation stopped; it does nothing when no loading view was added.
        if (h5LoadingViewProvider != null) {
            h5LoadingViewProvider.disableBackBtn();
            h5LoadingViewProvider.stopLoading(this);
            h5LoadingViewProvider.getContentView(this).setAlpha(0f);
        }
    }

    @Override
    protected void onPause() {
        try {
            super.onPause();
            H5Log.d(TAG, "onPause " + this);
        } catch (Throwable e) {
            H5Log.e(TAG, e);
        }
    }

    /**
     * Returns null when the current fragment is missing or is not an H5Fragment.
     */
    public H5WebView getH5WebView() {
        Fragment fragment = getCurrentFragment();
        if (fragment != null && fragment instanceof H5Fragment) {
            return ((H5Fragment) fragment).h5WebView;
        }
        return null;
    }

    /**
     * Overrides the value read from INTERCEPT_BACKEVENT at launch; onKeyDown checks it on every
     * key press.
     */
    public void setInterceptBackEvent(boolean interceptBackEvent) {
        isInterceptBackEvent = interceptBackEvent;
    }

    /**
     * Runs script in the current H5Fragment's web view; result is not called when no H5Fragment is
     * current.
     */
    @Override
    public void evaluateJavascript(String js, final ValueCallback<String> result) {
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof H5Fragment) {
            H5WebView webView = ((H5Fragment) fragment).h5WebView;
            webView.evaluateJavascript(js, result);
        }
    }

    /**
     * Handles keys in this order: the comment panel provider, then the intercept flag, then the
     * fragment's own onKeyDown, then super. With interception on, keyCode is not checked: for
     * example, any key with an empty web history finishes the activity, and with history present
     * the key is consumed and nothing happens.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof H5Fragment) {
            H5Page h5Page = ((H5Fragment) fragment).getH5Page();
            if (h5Page != null) {
                H5CommentPanelProvider commentPanelProvider = (H5CommentPanelProvider) WebCore.INSTANCE.getProvider(H5CommentPanelProvider.class.getName());
                if (commentPanelProvider != null) {
                    boolean isHandle = commentPanelProvider.onKeyDownClick(this, h5Page.getH5ViewHolder().getCommentPanelLayout(),
                            h5Page.getWebView());
                    if (isHandle) {
                        return true;
                    }
                }
            }
        }
        if (isInterceptBackEvent) {
            Fragment currentFragment = getCurrentFragment();
            if (null != currentFragment && currentFragment instanceof H5Fragment) {
                H5WebView webView = ((H5Fragment) currentFragment).h5WebView;
                if (null != webView) {
                    //这里规定，不允许回退达到了头部的时候webview黑屏
                    if (!(webView.canGoBack())) {
                        finish();
                    }
                }
            }
            return true;
        }
        Fragment currentFragment = getCurrentFragment();
        if (null != currentFragment && currentFragment instanceof H5Fragment) {
            return ((H5Fragment) currentFragment).onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * During pre-rendering, the fragment is found by a tag equal to the string form of the current
     * tag bundle's hashCode; otherwise by the h5_fragment container id. A null current tag gives a
     * lookup by null tag.
     */
    public Fragment getCurrentFragment() {
        boolean isPreRender = H5PreRenderPool.getInstance().isPreRender();
        String tag = null;
        Bundle currentTag = H5PreRenderPool.getInstance().getCurrentTag();
        if (currentTag == null) {
            tag = null;
        } else {
            tag = currentTag.hashCode() + "";
        }
        Fragment fragment = isPreRender ? getSupportFragmentManager().findFragmentByTag(tag) : getSupportFragmentManager()
                .findFragmentById(R.id.h5_fragment);
        return fragment;
    }

    /**
     * Maps the display rotation to an orientation constant, assuming a portrait natural
     * orientation; for example, ROTATION_90 gives landscape. An unknown value falls back to
     * portrait.
     */
    private int getScreenOrientation() {
        int rotation = getWindowManager().getDefaultDisplay()
                .getRotation();
        int orientation;
        // if the device's natural orientation is portrait:
        switch (rotation) {
            case Surface.ROTATION_0:
                orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                break;
            case Surface.ROTATION_90:
                orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                break;
            case Surface.ROTATION_180:
                orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                break;
            case Surface.ROTATION_270:
                orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                break;
            default:
                orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
        return orientation;
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * After super.finish, removes the common-resource callback and detaches the inner check
     * listener, so results from the check that arrive later are ignored.
     */
    @Override
    public void finish() {
        super.finish();
        H5Log.d(TAG, "finish:" + this);
        CRResCheck.INSTANCE.removeCommResourceChange(commResChangeCallback);
        if (subAppListener != null){
            subAppListener.h5CheckListener = null;
        }
        H5AnimatorUtil.setActivityFinish();
    }

    public H5FragmentManager getH5FragmentManager() {
        return fragmentManager;
    }
    
    /**
     * While the pre-render pool intercepts, every touch is swallowed before it reaches any view.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (H5PreRenderPool.getInstance().isIntercept()) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }


    /**
     * Tells the page about a theme change by sending "skinChanged" with {"isDarkMode": true or
     * false}; a JSONException is rethrown unchecked.
     */
    @Override
    public void applySkin() {
        H5Log.i(TAG, "主题发生变化，刷新顶部栏区域");
        H5SkinAppCompatProvider skinService = (H5SkinAppCompatProvider) WebCore.INSTANCE.getProvider(H5SkinAppCompatProvider.class.getName());
        boolean isDarkMode = skinService.isDarkMode(this);
        H5Log.i(TAG, "isDarkMode:" + isDarkMode);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("isDarkMode", isDarkMode);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        sendEvent("skinChanged", jsonObject);
    }

    /**
     * Behaves exactly like the parent and only adds its own log line in onCreate; the same holds
     * for H5Activity4H5, H5Activity3H5 and H5Activity2H5.
     */
    public static class H5Activity5H5 extends H5ActivityH5{
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            H5Log.d(TAG, "onCreate H5Activity5");
        }
    }
    public static class H5Activity4H5 extends H5ActivityH5{
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            H5Log.d(TAG, "onCreate H5Activity4");
        }
    }
    public static class H5Activity3H5 extends H5ActivityH5{
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            H5Log.d(TAG, "onCreate H5Activity3");
        }
    }
    public static class H5Activity2H5 extends H5ActivityH5{
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            H5Log.d(TAG, "onCreate H5Activity2");
        }
    }
    /**
     * Unlike its siblings, it reloads the sub-app for every new intent, whatever IS_RELOAD_CURRENT
     * says.
     */
    public static class H5Activity1H5 extends H5ActivityH5{
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            H5Log.d(TAG, "onCreate H5Activity1");
        }

        @Override
        protected void onNewIntent(Intent intent) {
            super.onNewIntent(intent);
            reLoadSubapp(intent);
        }
    }

    /**
     * Forwards each result to the inner listener while it is set. The class is static, so it holds
     * no activity reference itself; once finish clears the inner listener, every later callback
     * does nothing and the activity captured by the inner listener can be released.
     */
    private static class DownLoadSubAppListener implements H5CheckLisener {

        /**
         * Package-private so that finish can set it to null directly.
         */
        H5CheckLisener h5CheckListener;
     
        public DownLoadSubAppListener(H5CheckLisener h5CheckLisener){
            this.h5CheckListener=h5CheckLisener;
        }

        @Override
        public void complete() {
            if(h5CheckListener!=null){
                h5CheckListener.complete();
            }
        }

        @Override
        public void startDownload() {
            if(h5CheckListener!=null){
                h5CheckListener.startDownload();
            }
        }

        @Override
        public void progress(int process) {
            if(h5CheckListener!=null){
                h5CheckListener.progress(process);
            }
        }

        @Override
        public void error(String errorCode) {
            if(h5CheckListener!=null){
                h5CheckListener.error(errorCode);
            }
        }

        @Override
        public void loadOnlineH5(String onLineUrl, String h5Version, ViewFinishListener pagelistener) {
            if(h5CheckListener!=null){
                h5CheckListener.loadOnlineH5(onLineUrl,h5Version,pagelistener);
            }
        }

        @Override
        public void endDownLoad() {
            if(h5CheckListener!=null){
                h5CheckListener.endDownLoad();
            }
        }

        @Override
        public void startDownLoadTask(DownloadTask downloadTask) {
            if(h5CheckListener!=null){
                h5CheckListener.startDownLoadTask(downloadTask);
            }
        }
    }}
