/*
 * Hosts one H5 web page inside a fragment, deciding from its argument Bundle whether to show local
 * sub-app resources, an online URL or fixed HTML content. onViewCreated sets up the window and the
 * comment panel, adds a watermark and a loading view, then calls checkH5Res. checkH5Res either
 * loads right away, forces the online address, or asks WebCoreCherryService to check and download
 * the sub-app, reacting through H5CheckLisener callbacks. Each route ends in onPageParamReady,
 * which posts to the main thread, records startParams and runs initPageContent to build the page
 * into h5ContainerRoot. onDestroy detaches the download listener, tells the session the page is
 * gone and may cancel an unfinished download.
 */
package com.dranolia.mobile.cherryx.webcore.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.brarator.asp.cherry.api.interfaces.LogCollectH5PageInterface;
import com.brarator.asp.cherry.api.interfaces.ViewFinishListener;
import com.brarator.asp.cherry.api.outer.CRLog;
import com.brarator.asp.cherry.api.outer.CRNetwork;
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
import com.dranolia.mobile.cherryx.webcore.api.H5PageData;
import com.dranolia.mobile.cherryx.webcore.api.H5Session;
import com.dranolia.mobile.cherryx.webcore.api.OnWindowFocusChanged;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.dranolia.mobile.cherryx.webcore.service.H5Service;
import com.dranolia.mobile.cherryx.webcore.service.H5WaterMarkService;
import com.dranolia.mobile.cherryx.webcore.service.WebCoreCherryService;
import com.dranolia.mobile.cherryx.webcore.serviceImpl.H5PageFactoryImpl;
import com.dranolia.mobile.cherryx.webcore.util.H5AnimatorUtil;
import com.dranolia.mobile.cherryx.webcore.util.H5AppCenter;
import com.dranolia.mobile.cherryx.webcore.util.H5Application;
import com.dranolia.mobile.cherryx.webcore.util.H5Environment;
import com.dranolia.mobile.cherryx.webcore.util.H5Log;
import com.dranolia.mobile.cherryx.webcore.util.H5Param;
import com.dranolia.mobile.cherryx.webcore.util.H5ParamHolder;
import com.dranolia.mobile.cherryx.webcore.util.H5StatusBarUtils;
import com.dranolia.mobile.cherryx.webcore.util.H5ThemeUtil;
import com.dranolia.mobile.cherryx.webcore.util.H5TimeUtil;
import com.dranolia.mobile.cherryx.webcore.util.H5UrlAccessUtil;
import com.dranolia.mobile.cherryx.webcore.util.H5Utils;
import com.dranolia.mobile.cherryx.webcore.util.H5Wrapper;
import com.dranolia.mobile.cherryx.webcore.view.H5DownLoadViewDefault;
import com.dranolia.mobile.cherryx.webcore.view.H5LoadingView;
import com.dranolia.mobile.cherryx.webcore.view.H5LoadingViewDefault;
import com.dranolia.mobile.cherryx.webcore.view.H5LoadingViewNoTitle;
import com.dranolia.mobile.cherryx.webcore.web.H5WebView;
import com.liulishuo.okdownload.DownloadTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 打开H5页面fragment外封容器
 */
public class H5FragmentH5 extends Fragment implements LogCollectH5PageInterface {

    public static final String TAG = "H5FragmentH5";

    public static boolean backGroundPop = false;
    public final static String subtab = "subtab";

    public final static String fragmentType = "fragmentType";


    public final static String normal = "normal";

    /**
     * Arguments set here are read back through getArguments() in onViewCreated, checkH5Res and
     * initPageContent, so every launch option must be in this Bundle.
     */
    public static H5FragmentH5 newInstance(Bundle args) {
        H5FragmentH5 fragment = new H5FragmentH5();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Set only by initPageContent from the built page, so it stays null until a page has been
     * created.
     */
    protected H5WebView h5WebView;
    private BroadcastReceiver receiver = null;
    /**
     * Last Bundle passed through onPageParamReady; initPageParams treats a non-null value as a
     * page already requested and returns early.
     */
    private Bundle startParams = null;
    /**
     * Created once per load by initPageParams; its presence also blocks a second call to
     * initPageParams, and reLoadSubApp and onDestroy clear it.
     */
    private H5ParamHolder.PageParamListener pageParamListener = null;

    /**
     * Becomes true once loadOnlineSubapp has run, which makes the check listener's complete
     * callback skip building a local page a second time.
     */
    private Boolean isOnline = false;
    /**
     * One-shot guard for addLoadingView: it is cleared on the first add and set again only by
     * reLoadSubApp.
     */
    private boolean showLoading = true;

    private View h5StatusBarAdjustViewAct = null;

    /**
     * Handed over by the resource check through startDownLoadTask so reLoadSubApp and onDestroy
     * can cancel it.
     */
    private DownloadTask downloadTask = null;
    /**
     * Read from the arguments in checkH5Res; when false, onDestroy cancels a running download
     * instead of letting it finish in the background.
     */
    private Boolean canBackgroundDownloadH5 = true;
    /**
     * Set by checkH5Res and reused by forceOnlineLoad and loadOnlineSubapp as the middle segment
     * of the online path.
     */
    private String subAppId = "";

    private final static String savedInstanceStateKey = "savedInstanceStateKey";
    private boolean hasSaveData = false;
    private FrameLayout commentInputPanelContent;
    /**
     * Panel view returned by H5CommentPanelProvider; when set, initPageContent gives it to the
     * page holder in place of the placeholder layout.
     */
    private View commentPanelView;
    /**
     * Cast to RelativeLayout by addLoadingView and addWarterMarker, so the layout must declare
     * this view as a RelativeLayout.
     */
    private ViewGroup h5ContainerRoot;

    private boolean isInterceptBackEvent = false;
    private boolean isRunning = false;
    private boolean isOnStartCalled = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.h5_fragment_h5, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Clears both the decor view and the window background so nothing opaque shows through
        // behind the transparent page.
        getActivity().getWindow().getDecorView().setBackgroundColor(
                getResources().getColor(R.color.h5_transparent));
        getActivity().getWindow().setBackgroundDrawable(new ColorDrawable(0));

        super.onCreate(savedInstanceState);

        mRootView = (ViewGroup) view;
        h5ContainerRoot = view.findViewById(R.id.h5_fragment);
        commentInputPanelContent = view.findViewById(R.id.comment_input_panel_content);

        // startTime is logged here and passed to H5TimeUtil.timeLog to measure how long setup
        // takes.
        startTime = System.currentTimeMillis();
        H5Log.w("startTime", "onCreate time :" + startTime);
        CRNetwork.INSTANCE.clearOtherExtendSession();
        H5Log.d(TAG, "onCreate " + this);
        QMUIDisplayHelper.cancelFullScreen(getActivity());
        try {
            // 主线程提前加载AsyncTask
            Class.forName("android.os.AsyncTask");
        } catch (Throwable ignore) {
            H5Log.e(TAG, "Exception", ignore);
        }
        // 初始化入参
        Bundle bundle = this.getArguments();
        // Without arguments nothing below runs: no flags, no loading view and no checkH5Res, so no
        // page is ever built.
        if (bundle == null)
            return;
        // Stored in isInterceptBackEvent; defaults to false when the key is absent.
        isInterceptBackEvent = H5Utils.Companion.getBoolean(bundle, H5Param.Companion.getINTERCEPT_BACKEVENT(), false);

        // Defaults to true, so screenshots stay allowed unless the arguments explicitly pass
        // false.
        boolean longSnapshot = H5Utils.Companion.getBoolean(
                bundle,
                H5Param.Companion.getLONG_SNAPSHOT(),
                true);
        H5Log.d(TAG, "snapshot " + longSnapshot);
        try {
            // fullScreen later suppresses the loading view here and in reLoadSubApp; a failed read
            // leaves it false.
            fullScreen = H5Utils.Companion.getBoolean(
                    bundle,
                    H5Param.Companion.getLONG_FULLSCREEN(),
                    false);
        } catch (Exception e) {
            H5Log.e(TAG, e);
        }
        if (!longSnapshot) { // 禁止截屏
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }

        // Makes the hosting activity the shared context that other H5 helpers read.
        H5Environment.Companion.setContext(getActivity());

        h5StatusBarAdjustViewAct = (View) view.findViewById(R.id.h5_status_bar_adjust_view_act);

        // 评论相关
        H5CommentPanelProvider p = (H5CommentPanelProvider) WebCore.INSTANCE.getProvider(H5CommentPanelProvider.class.getName());
        // When a provider supplies a panel it takes over the placeholder's slot, reusing the
        // placeholder's layout params. On a fresh fragment h5WebView has not yet been set by
        // initPageContent when it is passed here.
        if (p != null) {
            View commentPanelLayout = p.getCommentPanelLayout(this.getContext(), h5WebView);
            if (commentPanelLayout != null) {
                ViewGroup.LayoutParams layoutParams = commentInputPanelContent.getLayoutParams();
                // removeViewInLayout detaches the placeholder without requesting a new layout pass
                // before the replacement is added.
                mRootView.removeViewInLayout(commentInputPanelContent);
                mRootView.addView(commentPanelLayout, layoutParams);
                commentPanelView = commentPanelLayout;
                // rootViewHolder exists only after initPageContent has run; on the first pass
                // initPageContent assigns the panel itself.
                if (rootViewHolder != null) {
                    rootViewHolder.setCommentPanelLayout(commentPanelLayout);
                }
            }
        }

        // add water markers
        addWarterMarker(bundle);
        // When this argument is true, no loading view is added; a fullScreen launch also skips it.
        isTransparent = H5Utils.Companion.getBoolean(bundle, "showLoadingView", false);
        if (!isTransparent && !fullScreen) {
            try {
                H5TimeUtil.timeLog(TAG, "onCreateView111 addLoadingView", startTime);
                addLoadingView(bundle);
            } catch (Throwable e) {
                H5Log.e(TAG, e);
            }
        }

        // Reads getArguments() again, which is the same Bundle checked above, and starts the
        // resource check or page load.
        checkH5Res(getArguments());

    }

    boolean isTransparent = false;

    /**
     * Resets per-load state and repeats the resource check for a new Bundle while keeping the same
     * fragment and views.
     */
    protected void reLoadSubApp(Bundle bundle) {

        /**
         * reLoadSubApp 的时候，初始化参数
         */
        H5Log.d(TAG, "onNewIntent longURL=" + (bundle != null ? bundle.getString(H5Param.Companion.getLONG_URL()) : null));
        pageParamListener = null;
        startParams = null;

        // Removes the previous loading view from the container before the provider reference is
        // dropped, so addLoadingView can put in a new one.
        if (h5LoadingViewProvider != null) {
            h5ContainerRoot.removeView(h5LoadingViewProvider.getContentView(getActivity()));
        }
        showLoading = true;
        isOnline = false;
        h5LoadingViewProvider = null;
        h5DownLoadViewProvider = null;

        if (h5DownLoadViewProvider != null) {
            h5DownLoadViewProvider = null;
        }
        if (h5LoadingViewProvider != null) {
            h5LoadingViewProvider = null;
        }

        // Stops a download left over from the previous sub-app before a new check may start
        // another.
        if (downloadTask != null) {
            H5Log.d(TAG, "准备取消下载");
            downloadTask.cancel();
            downloadTask = null;
        }

        CRNetwork.INSTANCE.clearOtherExtendSession();
        if (bundle == null)
            return;
        // Copies the new values into the existing arguments Bundle, because initPageContent builds
        // the page from getArguments(); when no arguments exist the new Bundle is used as it is.
        Bundle args = getArguments();
        if (args != null && args != bundle) {
            args.clear();
            args.putAll(bundle);
            bundle = args;
        }
        // showLoading was reset above, so addLoadingView adds a fresh loading view unless the
        // transparent or fullScreen mode was set earlier.
        if (!isTransparent && !fullScreen) {
            try {
                addLoadingView(bundle);
            } catch (Throwable e) {
                H5Log.e(TAG, e);
            }
        }
        checkH5Res(bundle);
    }


    private ViewGroup mRootView;

    private List<OnWindowFocusChanged> windowFocusChangedList = new ArrayList<>();

    /**
     * Stores callbacks in windowFocusChangedList; callers may add the same callback more than
     * once.
     */
    public void addOnWindowFocusChanged(OnWindowFocusChanged focusChanged) {
        windowFocusChangedList.add(focusChanged);
    }

    /**
     * Kept so onDestroy can cut the wrapper off from the anonymous listener below, which holds a
     * reference to this fragment.
     */
    private DownLoadSubAppListener subAppListener;

    /**
     * Picks the load route: no app id leads to initPageParams, forced online goes to
     * forceOnlineLoad, and otherwise WebCoreCherryService checks the sub-app version and calls
     * back through the listener.
     */
    protected void checkH5Res(Bundle bundle) {

        //1、获取subAppId，配置属性
        subAppId = H5Utils.Companion.getString(bundle, H5Param.Companion.getAPP_ID());
        final String h5Version = H5Utils.Companion.getString(bundle, H5Param.Companion.getLONG_H5_VERSION());
        final Boolean isRequired = H5Utils.Companion.getBoolean(bundle, H5Param.Companion.getLONG_H5_ISREQUIRED(), H5Param.Companion.getDEFAULT_LONG_H5_ISREQUIRED());
        final Boolean isOnLine = H5Utils.Companion.getBoolean(bundle, H5Param.Companion.getLONG_H5_ISONLINE(), H5Param.Companion.getDEFAULT_LONG_H5_ISONLINE());
        final Boolean isForceOnline = H5Utils.Companion.getBoolean(bundle, H5Param.Companion.getLONG_H5_FORCE_ONLINE(), H5Param.Companion.getDEFAULT_LONG_H5_FORCE_ONLINE());
        final String onlineUrl = H5Utils.Companion.getString(bundle, H5Param.Companion.getLONG_H5_ONLINEURL());
        final String homePage = H5Utils.Companion.getString(bundle, H5Param.Companion.getLONG_H5_HOMEPAGE());
        canBackgroundDownloadH5 = H5Utils.Companion.getBoolean(bundle, H5Param.Companion.getLONG_BACKGROUND_DOWNLOAD_H5(), true);

        H5Log.d(TAG, "mirco app canBackgroundDownloadH5->" + canBackgroundDownloadH5);
        H5Log.d(TAG, "mirco app subAppId->" + subAppId);
        H5Log.d(TAG, "mirco app h5Version->" + h5Version);
        H5Log.d(TAG, "mirco app isRequired->" + isRequired);
        H5Log.d(TAG, "mirco app isOnLine->" + isOnLine);
        H5Log.d(TAG, "mirco app isForceOnline->" + isForceOnline);
        H5Log.d(TAG, "mirco app onlineUrl->" + onlineUrl);

        //2.如果subAppId为空，处理
        if (TextUtils.isEmpty(subAppId)) {
            H5Log.w(TAG, "mirco app is no appId");
            initPageParams(bundle);
            return;
        }
        //3.如果配置isForceOnline，处理逻辑为直接使用isOnLine线上逻辑
        if (isForceOnline) {
            H5Log.w(TAG, "mirco app is force online ,local resource is no used");
            forceOnlineLoad(bundle, homePage);

            return;
        }
        // Only the service-checked route uses a download view; a registered provider takes
        // priority over the default one.
        h5DownLoadViewProvider = (H5DownLoadViewProvider) H5Utils.Companion.getProvider(H5DownLoadViewProvider.class.getName());
        if (h5DownLoadViewProvider == null) {
            h5DownLoadViewProvider = new H5DownLoadViewDefault();
        }

        final long checkH5AppVersionTime = System.currentTimeMillis();
        // If the service is not registered, no check runs and this method builds no page.
        WebCoreCherryService service = (WebCoreCherryService) H5Wrapper.findServiceByInterface(WebCoreCherryService.class.getName());
        if (service != null) {
            // Callbacks reach this object only through DownLoadSubAppListener, so clearing that
            // wrapper in onDestroy silences them.
            H5CheckLisener listener = new H5CheckLisener() {
                @Override
                public void complete() {
                    // Builds the page from local resources only when loadOnlineSubapp has not
                    // already switched to the online address; the two timing logs split check time
                    // from page-setup time.
                    if (!isOnline) {
                        H5AppCenter.setupPage(bundle, false, false);
                        H5Bundle h5Bundle = new H5Bundle();
                        h5Bundle.setParams(bundle);
                        Bundle param = WebCore.INSTANCE.getService().commonSetFormPage(h5Bundle, false);
                        long resState = System.currentTimeMillis() - checkH5AppVersionTime;
                        H5Log.d(TAG, "checkH5AppVersionTime cost " + resState);
                        onPageParamReady(param);
                        H5Log.d(TAG, "onPageParamReady cost " + (System.currentTimeMillis() - checkH5AppVersionTime - resState));
                    }
                    H5Log.d(TAG, "complete");
                }

                @Override
                public void endDownLoad() {
                    H5Log.d(TAG, "endDownLoad");
                    // Uses the captured isOnLine argument value, not the isOnline field, so the
                    // download view is shown, updated and hidden only for launches that are not
                    // marked online.
                    if (!isOnLine && h5DownLoadViewProvider != null) {
                        h5DownLoadViewProvider.hide();
                    }
                }

                @Override
                public void error(String code) {
                    H5Log.d(TAG, "errorCode==" + code);
                    // Error codes are matched by substring: a resource-unpack failure falls back
                    // to the online address, a missing-manifest code shows built-in HTML content,
                    // and any other code is only logged.
                    if (code != null && code.contains("资源解压异常")) {
                        // 强制使用在线模式
                        forceOnlineLoad(bundle, homePage);
                    } else if (code != null && code.contains("21220002没有符合条件的主清单")) {
                        forceLoadContent(bundle, H5UrlAccessUtil.forbidNoVersionContent());

                    }
                }

                @Override
                public void loadOnlineH5(String offlineUrl, String version, ViewFinishListener pagelistener) {
                    // 使用在线资源
                    loadOnlineSubapp(offlineUrl, pagelistener, bundle, homePage);
                }

                @Override
                public void progress(int process) {
                    H5Log.d(TAG, "process==" + process);
                    H5Log.d(TAG, "isOnLine==" + String.valueOf(isOnLine));
                    H5Log.d(TAG, "h5DownLoadViewProvider==" + (h5DownLoadViewProvider != null));
                    if (!isOnLine && h5DownLoadViewProvider != null) {
                        h5DownLoadViewProvider.setProgress(process);
                    }
                }

                @Override
                public void startDownload() {
                    H5Log.d(TAG, "startDownload");
                    if (!isOnLine && h5DownLoadViewProvider != null) {
                        h5DownLoadViewProvider.show(getActivity());
                    }
                }

                @Override
                public void startDownLoadTask(DownloadTask downloadTask) {
                    // A null task is only logged and any earlier task stays stored.
                    if (downloadTask != null) {
                        H5Log.d(TAG, "startDownLoadTask task!=null");
                        H5FragmentH5.this.downloadTask = downloadTask;
                    } else {
                        H5Log.d(TAG, "startDownLoadTask task==null");
                    }
                }
            };
            // The service receives the wrapper rather than the anonymous listener, so onDestroy
            // can detach the fragment from callbacks that arrive later.
            subAppListener = new DownLoadSubAppListener(listener);

            service.checkH5AppResource(getActivity().getApplication(), subAppId, h5Version, isRequired,
                    isOnLine, onlineUrl, subAppListener);
        }
    }

    /**
     * 获取文件失败，先使用直接可在线加载
     *
     * @param bundle
     * @param homePage
     */
    private void forceOnlineLoad(Bundle bundle, String homePage) {
        // Also used for forced online mode from checkH5Res, not only after an unpack failure.
        H5Log.d(TAG, "[forceOnlineLoad]解压失败强制走在线地址，方法执行线程:" + Thread.currentThread().getName());

        String onlineUrl = H5Utils.Companion.getString(bundle, H5Param.Companion.getLONG_H5_ONLINEURL());

        // Marks the Bundle for online host mapping before commonSetFormPage reads it.
        bundle.putInt(H5Param.Companion.getMAP_HOST(), H5Param.Companion.getAPP_ONLINE());

        // Joins the online base, app id and home page with File.separator; for example base
        // "base", subAppId "app1" and homePage "index.html" give "base/app1/index.html".
        String onlinePath = onlineUrl + File.separator + subAppId + File.separator + homePage;

        H5Log.d(TAG, "onlinePath->" + onlinePath);

        // Writing into the passed Bundle also updates getArguments() when it is the fragment's own
        // arguments, which initPageContent later reads.
        bundle.putString(H5Param.Companion.getLONG_URL(), onlinePath);
        H5Bundle onLineH5Bundle = new H5Bundle();
        onLineH5Bundle.setParams(bundle);
        onLineH5Bundle.addListener(new H5Listener() {
            @Override
            public void onPageFinish() {
                H5Log.d(TAG, "online source is finish");
            }
        });
        // commonSetFormPage turns the H5Bundle into the parameter Bundle that onPageParamReady
        // records as startParams.
        Bundle param = WebCore.INSTANCE.getService().commonSetFormPage(onLineH5Bundle, false);
        onPageParamReady(param);

    }

    /**
     * 加载指定的HTML内容
     *
     * @param bundle
     * @param content
     */
    private void forceLoadContent(Bundle bundle, String content) {
        H5Log.d(TAG, "[forceLoadContent]接口出错走本地提示:" + Thread.currentThread().getName());
        // Supplies inline HTML under the load-content key, so the page shows this text instead of
        // fetching a URL.
        bundle.putString(H5Param.Companion.getLONG_LOAD_CONTENT(), content);
        H5Bundle onLineH5Bundle = new H5Bundle();
        onLineH5Bundle.setParams(bundle);
        Bundle param = WebCore.INSTANCE.getService().commonSetFormPage(onLineH5Bundle, false);
        onPageParamReady(param);
    }

    /**
     * 使用在线接口加载
     *
     * @param offlineUrl
     * @param pagelistener
     */
    private void loadOnlineSubapp(String offlineUrl, final ViewFinishListener pagelistener, Bundle bundle, String homePage) {
        H5Log.d(TAG, "[loadOnlineSubapp]版本有更新走在线地址，方法执行线程:" + Thread.currentThread().getName());
        // Set before the page is requested so a later complete callback does not build a second,
        // local page.
        isOnline = true;

        bundle.putInt(H5Param.Companion.getMAP_HOST(), H5Param.Companion.getAPP_ONLINE());

        // Same join as forceOnlineLoad but with the base URL given by the service callback;
        // subAppId "app1" and homePage "home.html" give offlineUrl/app1/home.html.
        String onlinePath = offlineUrl + File.separator + subAppId + File.separator + homePage;

        H5Log.d(TAG, "onlinePath->" + onlinePath);

        bundle.putString(H5Param.Companion.getLONG_URL(), onlinePath);
        H5Bundle onLineH5Bundle = new H5Bundle();
        onLineH5Bundle.setParams(bundle);
        onLineH5Bundle.addListener(new H5Listener() {
            @Override
            public void onPageFinish() {
                H5Log.d(TAG, "online source is finish");
                // Passes page-finish back to the service's listener; a null pagelistener would
                // throw here.
                pagelistener.onPageFinish();
            }
        });
        Bundle param = WebCore.INSTANCE.getService().commonSetFormPage(onLineH5Bundle, false);
        onPageParamReady(param);

    }


    public void startPage(Context context, String url, ViewFinishListener pageListener) {

        // Opens a separate page through H5Service rather than inside this fragment, using a Bundle
        // that carries only the URL.
        H5Service service = (H5Service) H5Wrapper.findServiceByInterface(H5Service.class.getName());
        H5Application application = new H5Application();
        // Empty app id, so the new page skips any sub-app resource handling keyed on an id.
        application.setAppId("");
        application.setContext(context.getApplicationContext());
        Bundle newBundle = new Bundle();
        newBundle.putString(H5Param.Companion.getLONG_URL(), url);
        CRLog.d(TAG, "url->" + url);
        H5Bundle h5Bundle = new H5Bundle();
        h5Bundle.setParams(newBundle);
        // The finish listener forwards only when a pageListener was given.
        h5Bundle.addListener(new H5Listener() {
            @Override
            public void onPageFinish() {
                if (pageListener != null) {
                    pageListener.onPageFinish();
                }
            }
        });
        service.startPage(application, h5Bundle);
    }


    protected H5ViewHolder rootViewHolder;

    /**
     * showLoadingView 标签判断是否显示该loading
     *
     * @param bundle
     */
    private synchronized void addLoadingView(Bundle bundle) {
        // The one-shot flag makes repeated calls do nothing until reLoadSubApp sets it again.
        if (!showLoading) {
            return;
        }
        showLoading = false;
        H5Log.d(TAG, "add loading view.");
        boolean topBarIsVisable = H5Utils.Companion.getBoolean(bundle, H5Param.Companion.getLONG_SHOW_TITLEBAR(), true);

        H5MenuConfigProvider menuConfigProvider = (H5MenuConfigProvider) WebCore.INSTANCE.getProvider(H5MenuConfigProvider.class.getName());
        boolean loadingViewVisable = true;
        if (menuConfigProvider != null) {
            loadingViewVisable = menuConfigProvider.isShowTopBarLoadingView();
        }
        // Selection: a visible title bar and a visible loading view give H5LoadingView; a hidden
        // title bar with a visible loading view gives H5LoadingViewNoTitle; when the menu config
        // hides loading views the default view is kept.
        this.h5LoadingViewProvider = new H5LoadingViewDefault();

        // 有标题栏且需要显示
        if (topBarIsVisable && loadingViewVisable) {
            this.h5LoadingViewProvider = new H5LoadingView();
        } else if (loadingViewVisable) {
            // 无标题栏且需要显示
            this.h5LoadingViewProvider = new H5LoadingViewNoTitle();
        }

        if (this.h5LoadingViewProvider != null) {
            View loadingView = this.h5LoadingViewProvider.getContentView(getActivity());
            // The loading view fills the whole container and sits on top of views added earlier.
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ((RelativeLayout) h5ContainerRoot).addView(loadingView, param);
        }
    }

    /**
     * 加载水印
     *
     * @param bundle
     */
    private synchronized void addWarterMarker(Bundle bundle) {
        H5Log.d(TAG, "add waterMaker view.");
        H5WaterMarkService markService = (H5WaterMarkService) H5Wrapper.findServiceByInterface(H5WaterMarkService.class.getName());
        if (markService == null) {
            H5Log.d(TAG, "->" + "H5WaterMarkService==null");
            return;
        }
        // Watermark defaults to on; it still needs the watermark service and a non-null drawable.
        boolean hasWaterMark = H5Utils.Companion.getBoolean(bundle, H5Param.Companion.getLONG_SHOW_WATERMARK(), true);
        H5Log.d(TAG, "->" + "hasWaterMark==" + hasWaterMark);
        if (hasWaterMark) {
            Drawable foreground = markService.getWaterMarkForegroundDrawable(getActivity());
            if (foreground != null) {
                // The drawable is set as a foreground so it draws over the whole container
                // including the web page; below API 23 no watermark is shown.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ((RelativeLayout) h5ContainerRoot).setForeground(foreground);
                }
            }
        }
    }


    /**
     * Recorded in onViewCreated and used only for timing logs.
     */
    public long startTime = 0;

    @Override
    public void onDestroy() {
        H5Log.d(TAG, "finish:" + this);
        // Clearing the delegate leaves the service holding an empty wrapper, so late callbacks
        // neither touch this fragment nor keep it alive.
        if (subAppListener != null) {
            subAppListener.h5CheckListener = null;
        }
        H5AnimatorUtil.setActivityFinish();
        try {
            // Looks up the session named in the arguments and notifies it that its page is gone; a
            // missing or empty id skips this.
            if (getArguments() != null && H5Param.Companion.getSESSION_ID() != null) {
                String sessionId = H5Utils.Companion.getString(getArguments(), H5Param.Companion.getSESSION_ID());
                CRLog.i(TAG, "onDestroy sessionId:" + sessionId);
                if (sessionId != null && !sessionId.isEmpty()) {
                    H5Session session = WebCore.INSTANCE.getService().getSession(sessionId);
                    if (session != null) {
                        session.onPageDestroy(null);
                    }
                }
            }

            // An IllegalStateException from super.onDestroy is logged so the cleanup below still
            // runs.
            super.onDestroy();
        } catch (IllegalStateException exception) {
            H5Log.e(TAG, "destroy exception.", exception);
        }
        CRNetwork.INSTANCE.clearOtherExtendSession();
        if (receiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
            receiver = null;
        }
        pageParamListener = null;
        h5DownLoadViewProvider = null;
        h5LoadingViewProvider = null;

        // With background download allowed the task is left running after the fragment goes;
        // otherwise it is cancelled.
        if (!canBackgroundDownloadH5 && downloadTask != null) {
            H5Log.d(TAG, "准备取消下载");
            downloadTask.cancel();
        } else {
            H5Log.d(TAG, "不满足取消条件");
        }
        H5Log.d(TAG, "onDestroy " + this);
    }

    @Override
    public void onStart() {
        super.onStart();
        H5Log.d(TAG, "onStart " + this);
    }

    @Override
    public void onStop() {
        super.onStop();
        H5Log.d(TAG, "onStop " + this);
    }

    /**
     * Set from the arguments in onViewCreated; when true, no loading view is added here or in
     * reLoadSubApp.
     */
    private boolean fullScreen = false;


    /**
     * 初始化启动H5页面的参数
     *
     * @param bundle
     */
    private void initPageParams(Bundle bundle) {
        // With saved data the stored startParams are replayed first and execution carries on to
        // the setup below; without it, an existing startParams or listener means a load was
        // already requested and the call is ignored.
        if (hasSaveData) {
            H5Log.d(TAG, "hasSaveData onPageParamReady " + startParams);
            onPageParamReady(startParams);
        } else {
            if (startParams != null || pageParamListener != null) {
                return;
            }
        }


        // The listener drops results once the activity is finishing and hands the rest to the main
        // thread.
        pageParamListener = new H5ParamHolder.PageParamListener() {
            @Override
            public void onPageParam(final Bundle bundle) {
                if (getActivity().isFinishing()) {
                    return;
                }
                H5Utils.Companion.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        onPageParamReady(bundle);
                    }
                });
            }
        };

        // A null Bundle leaves only the listener in place, so no page is requested here.
        if (bundle == null)
            return;
        H5Log.d(TAG, "asyncIndex->" + H5Utils.Companion.getString(bundle, "asyncIndex"));
        // The app-id-less route hands the arguments straight to onPageParamReady without
        // commonSetFormPage.
        onPageParamReady(bundle);
        H5Log.d(TAG, "执行initPageParams完成...");
    }


    public void showStatusBarAdjustView(Boolean isAdd, Boolean isUsedSkin) {

        // isAdd true sets the spacer to the status bar height, for example 72 px; false collapses
        // it to 0 while it stays VISIBLE, so the theme color still applies.
        int statusBarHeight = H5StatusBarUtils.getStatusBarHeight(getActivity());
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) h5StatusBarAdjustViewAct.getLayoutParams();

        if (isAdd) {
            layoutParams.height = statusBarHeight;
        } else {
            layoutParams.height = 0;
        }
        h5StatusBarAdjustViewAct.setLayoutParams(layoutParams);
        h5StatusBarAdjustViewAct.setVisibility(View.VISIBLE);
        H5ThemeUtil h5ThemeUtil = new H5ThemeUtil();
        h5ThemeUtil.setStatusBarColor(getActivity(), h5StatusBarAdjustViewAct, isUsedSkin);

    }

    /**
     * Both providers are reset by reLoadSubApp and onDestroy; hideLoadingView and the check
     * callbacks test them for null first.
     */
    private H5DownLoadViewProvider h5DownLoadViewProvider;
    private H5LoadingViewProvider h5LoadingViewProvider;


    private void onPageParamReady(final Bundle bundle) {
        // Always posts, even on the main thread, so startParams and page creation happen after the
        // current callback or lifecycle step has returned.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                H5Log.d(TAG, "onPageParamReady");
                startParams = bundle;
                initPageContent();
            }
        });
    }

    @Override
    public void onResume() {
        try {
            super.onResume();
            H5Log.d(TAG, "onResume " + this);
        } catch (Throwable e) {
            H5Log.e(TAG, e);
        }
    }

    private void initPageContent() {
        // The page is built from getArguments(), not from the startParams Bundle just recorded;
        // this is why the online routes write into the arguments Bundle.
        H5PageFactoryImpl pageFactory = new H5PageFactoryImpl(getActivity());
        Bundle bundle = this.getArguments();
        // createPage returns a holder tied to this fragment; the holder and its page both get
        // h5ContainerRoot as their root.
        this.rootViewHolder = pageFactory.createPage(getActivity(), this, bundle, false);
        this.rootViewHolder.setRootView(h5ContainerRoot);
        this.rootViewHolder.getH5Page().setRootView(h5ContainerRoot);
        // Adds a provider's start-page loading view only when the launch asks for it and a
        // provider is registered.
        Boolean isShowLoading = H5Utils.Companion.getBoolean(bundle, H5Param.Companion.getLONG_START_PAGE_LOADING(), false);
        if (isShowLoading) {
            H5LoadingViewProvider h5LoadingViewProvider = (H5LoadingViewProvider) WebCore.INSTANCE.getProvider(H5LoadingViewProvider.class.getName());
            if (h5LoadingViewProvider != null) {
                View loadingView = h5LoadingViewProvider.getContentView((Activity) this.h5ContainerRoot.getContext());
                this.rootViewHolder.setH5StartPageLoadingView(loadingView);
            }
        }
        H5Log.w(TAG, "start load url...");
        rootViewHolder.getH5Page().applyParams();
        this.rootViewHolder.getH5Page().getPageData().setCreate(System.currentTimeMillis(), "new");
        // 加载H5页面
        h5WebView = rootViewHolder.getH5Page().getWebView();
        // Without a web view the steps below are skipped, including the background color, title
        // bar callback and comment panel.
        if (h5WebView == null) return;
        // 设置背景颜色
        if (h5WebView.getView() != null) {
            // The background color comes from the arguments; H5Utils.getInt decides the value when
            // the key is missing.
            h5WebView.getView().setBackgroundColor(H5Utils.Companion.getInt(bundle, H5Param.Companion.getLONG_BACKGROUND_COLOR()));
        }
        // Static timestamp shared through H5PageData, set just before the view refresh.
        H5PageData.walletServiceStart = System.currentTimeMillis();
        rootViewHolder.refreshView();

        if (rootViewHolder.getH5Page() != null) {
            H5Page.H5TitleBarReadyCallback callback = rootViewHolder.getH5Page().getTitleBarReadyCallBack();
            if (callback != null) {
                callback.onCreate();
            }
        }

        // The provider's panel, when present, takes priority over the placeholder layout.
        if (rootViewHolder != null) {
            rootViewHolder.setCommentPanelLayout(commentPanelView != null ? commentPanelView : commentInputPanelContent);
        }

    }

    private void hideLoadingView() {
        // The loading view is made invisible and left in the container, not removed; reLoadSubApp
        // removes it.
        if (h5LoadingViewProvider != null) {
            h5LoadingViewProvider.disableBackBtn();
            h5LoadingViewProvider.stopLoading(getActivity());
            View view = h5LoadingViewProvider.getContentView(getActivity());
            view.setAlpha(0.0f);
        }
    }

    @Override
    public void onPause() {
        try {
            super.onPause();
            H5Log.d(TAG, "onPause " + this);
        } catch (Throwable e) {
            H5Log.e(TAG, e);
        }
    }

    /**
     * The web view of getCurrentFragment() when that is an H5Fragment, else the one this
     * fragment's own page holds (null until the page is built).
     */
    public H5WebView getH5WebView() {
        Fragment fragment = getCurrentFragment();
        if (fragment != null && fragment instanceof H5Fragment) {
            return ((H5Fragment) fragment).h5WebView;
        }
        return h5WebView;
    }

    @Override
    public void evaluateJavascript(String javascript, final ValueCallback<String> resultCallback) {
        // the page this fragment holds itself (getCurrentFragment is this fragment, not an H5Fragment)
        H5WebView webView = getH5WebView();
        // With no web view the script is not run and resultCallback is never called.
        if (webView != null) {
            // Adapts the platform ValueCallback to the one the web view's SDK expects and forwards
            // the result only when a callback was given.
            webView.evaluateJavascript(javascript, new com.tencent.smtt.sdk.ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                    if (resultCallback != null) {
                        resultCallback.onReceiveValue(s);
                    }
                }
            });
        }
    }

    /**
     * Always reports the key as handled, whatever the key code.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return true;
    }

    /**
     * As written this returns the fragment itself, so getH5WebView takes its own h5WebView branch.
     */
    public Fragment getCurrentFragment() {
        return this;
    }

    public static final int FILE_CHOOSER_REQUEST_CODE = 1;

    /**
     * Static nested class, so it holds no hidden reference to the fragment; its only tie is the
     * delegate, which onDestroy sets to null.
     */
    private static class DownLoadSubAppListener implements H5CheckLisener {

        /**
         * Each callback below forwards to this delegate only while it is non-null, so once it is
         * cleared all calls are ignored.
         */
        H5CheckLisener h5CheckListener;

        public DownLoadSubAppListener(H5CheckLisener h5CheckListener) {
            this.h5CheckListener = h5CheckListener;
        }

        @Override
        public void complete() {
            if (h5CheckListener != null) {
                h5CheckListener.complete();
            }
        }

        @Override
        public void endDownLoad() {
            if (h5CheckListener != null) {
                h5CheckListener.endDownLoad();
            }
        }

        @Override
        public void error(String code) {
            if (h5CheckListener != null) {
                h5CheckListener.error(code);
            }
        }

        @Override
        public void loadOnlineH5(String offlineUrl, String version, ViewFinishListener pagelistener) {
            if (h5CheckListener != null) {
                h5CheckListener.loadOnlineH5(offlineUrl, version, pagelistener);
            }
        }

        @Override
        public void progress(int process) {
            if (h5CheckListener != null) {
                h5CheckListener.progress(process);
            }
        }

        @Override
        public void startDownload() {
            if (h5CheckListener != null) {
                h5CheckListener.startDownload();
            }
        }

        @Override
        public void startDownLoadTask(DownloadTask task) {
            if (h5CheckListener != null) {
                h5CheckListener.startDownLoadTask(task);
            }

        }
    }
}
