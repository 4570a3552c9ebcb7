/*
 * Fragment that hosts one web page. On its first view creation it builds the page through
 * H5PageFactoryImpl from its arguments, places the page's web view, an optional start-loading view
 * and an optional comment panel in the h5_fragment layout, and keeps them in rootViewHolder.
 * Lifecycle callbacks are passed on to the web view and the page as events: onStart resumes the
 * web view and, except on the first start, sends h5PageResume; onStop pauses it and sends
 * h5PagePause; onResume may ask the page to reload. The host must be an H5ActivityH5, held weakly.
 * onDestroy tears the page down only after a start, guarded by isRunning.
 */
package com.dranolia.mobile.cherryx.webcore.ui;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dranolia.mobile.cherryx.webcore.R;
import com.dranolia.mobile.cherryx.webcore.WebCore;
import com.dranolia.mobile.cherryx.webcore.api.H5CommentPanelProvider;
import com.dranolia.mobile.cherryx.webcore.api.H5LoadingViewProvider;
import com.dranolia.mobile.cherryx.webcore.api.H5Page;
import com.dranolia.mobile.cherryx.webcore.api.H5PageData;
import com.dranolia.mobile.cherryx.webcore.api.H5PageLoader;
import com.dranolia.mobile.cherryx.webcore.serviceImpl.H5PageFactoryImpl;
import com.dranolia.mobile.cherryx.webcore.serviceImpl.H5PageImpl;
import com.dranolia.mobile.cherryx.webcore.util.H5Log;
import com.dranolia.mobile.cherryx.webcore.util.H5Param;
import com.dranolia.mobile.cherryx.webcore.util.H5TimeUtil;
import com.dranolia.mobile.cherryx.webcore.util.H5Utils;
import com.dranolia.mobile.cherryx.webcore.web.H5WebChromeClient;
import com.dranolia.mobile.cherryx.webcore.web.H5WebView;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONObject;

/**
 * filename: H5Fragment
 * Describe: H5Fragment
 */
public class H5Fragment extends Fragment {
    private static final String TAG = "H5Fragment";
    protected H5ViewHolder rootViewHolder;
    public static boolean backGroundPop = false;
    protected H5WebView h5WebView;
    private ViewGroup rootView;
    private ViewGroup h5ContainerRoot;
    private FrameLayout commentInputPanelContent;
    /**
     * Held weakly so the fragment does not keep the host alive. It is filled in onAttach, whose
     * cast throws ClassCastException for any host that is not an H5ActivityH5.
     */
    private WeakReference<H5ActivityH5> activity;
    public static final String fragmentType = "fragmentType";
    public static final String normal = "normal";
    public static final String subtab = "subtab";


    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        if (WebCore.INSTANCE.getDEBUG()) {
            H5Log.d(TAG, "onAttach " + this);
        }
        this.activity = new WeakReference<>((H5ActivityH5) activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (WebCore.INSTANCE.getDEBUG()) {
            H5Log.d(TAG, "onDetach " + this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        H5Log.d(TAG, "onCreate " + this);
        H5Log.d(TAG, "onCreate " + this);
        // The static start time is written only while it is still 0, so only the first fragment
        // created after it is reset records a time.
        if (H5PageLoader.sServiceStart == 0L) {
            H5PageLoader.sServiceStart = System.currentTimeMillis();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (WebCore.INSTANCE.getDEBUG()) {
            H5Log.d(TAG, "onCreateView " + this);
        }
        try {
            // The view tree is built only on the first call. When the view is created again, such
            // as after returning from the back stack, the cached rootView is reused and only the
            // container's children are removed.
            if (rootView == null) {
                rootView = (ViewGroup) inflater.inflate(R.layout.h5_fragment, container, false);
                h5ContainerRoot = rootView.findViewById(R.id.h5_container_root);
                commentInputPanelContent = rootView.findViewById(R.id.comment_input_panel_content);
                long startTime = System.currentTimeMillis();
                H5PageFactoryImpl f = new H5PageFactoryImpl((H5ActivityH5) activity.get());
                Bundle initData = getArguments();
                boolean fromTab = false;
                // The page factory receives the fragment arguments unchanged, with fromTab always
                // false here.
                rootViewHolder = f.createPage((H5ActivityH5) activity.get(), this, initData, fromTab);
                rootViewHolder.setRootView(h5ContainerRoot);
                rootViewHolder.getH5Page().setH5Fragment(this);
                rootViewHolder.getH5Page().setRootView(h5ContainerRoot);
                // The loading view is set only when the arguments ask for long start-page loading
                // and a loading-view provider is registered. Otherwise nothing extra is shown.
                boolean longStartPageLoading = H5Utils.Companion.getBoolean(initData,
                        H5Param.Companion.getLONG_START_PAGE_LOADING(), false);
                if (longStartPageLoading) {
                    H5LoadingViewProvider p = (H5LoadingViewProvider) WebCore.INSTANCE.getProvider(H5LoadingViewProvider.class.getName());
                    if (p != null) {
                        View waiting = p.getContentView((Activity) rootView.getContext());
                        rootViewHolder.setH5StartPageLoadingView(waiting);
                    }
                }
                H5Log.w(TAG, "start load url...");
                rootViewHolder.getH5Page().applyParams();
                rootViewHolder.getH5Page().getPageData().setCreate(System.currentTimeMillis(), "new");
                h5WebView = rootViewHolder.getH5Page().getWebView();
                // With no web view the method returns null, but rootView stays assigned, so a
                // later call takes the else branch and returns that view.
                if (h5WebView == null) {
                    return null;
                }
                if (h5WebView.getView() != null) {
                    h5WebView.getView().setBackgroundColor(H5Utils.Companion.getInt(initData, H5Param.Companion.getLONG_BACKGROUND_COLOR()));
                }
                // Static timestamps are stamped here and read elsewhere for timing.
                H5PageData.walletServiceStart = System.currentTimeMillis();
                rootViewHolder.refreshView();
                if (rootViewHolder.getH5Page() != null) {
                    H5Page.H5TitleBarReadyCallback cb = rootViewHolder.getH5Page().getTitleBarReadyCallBack();
                    if (cb != null) {
                        cb.onCreate();
                    }
                }
                // A provider's comment panel takes the placeholder's layout params and is appended
                // as the last child of rootView after the placeholder is removed. If no provider
                // or no panel exists, the placeholder stays.
                H5CommentPanelProvider provider = (H5CommentPanelProvider) WebCore.INSTANCE.getProvider(H5CommentPanelProvider.class.getName());
                if (provider != null) {
                    View commentPanelLayout = provider.getCommentPanelLayout(getContext(),
                            h5WebView);
                    if (commentPanelLayout != null) {
                        ViewGroup.LayoutParams layoutParams = commentInputPanelContent.getLayoutParams();
                        rootView.removeViewInLayout(commentInputPanelContent);
                        rootView.addView(commentPanelLayout, layoutParams);
                        rootViewHolder.setCommentPanelLayout(commentPanelLayout);
                    }
                }
                H5TimeUtil.timeLog(TAG, "onCreateView111 ", ((H5ActivityH5) getActivity()).startTime);
            } else {
                if (h5ContainerRoot != null) {
                    h5ContainerRoot.removeAllViews();
                }
            }
            return rootView;
        } catch (Throwable ex) {
            H5Log.e(TAG, ex);
        }
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (WebCore.INSTANCE.getDEBUG()) {
            H5Log.d(TAG, "onResume " + this);
        }
        // The web driver helper is notified on every resume, even when h5WebView is null.
        WebCore.INSTANCE.getService().getWebDriverHelper().onWebViewCreated(h5WebView);
        // isOnStartCalled is true when onStart ran just before, and onStart already handles that
        // case. It is cleared in onPause. So h5PageResume fires here only for a pause/resume
        // without a stop, for example when a dialog covers the screen.
        if (h5WebView != null && h5WebView.getH5Page() != null && !isOnStartCalled) {
            h5WebView.getH5Page().sendEvent("h5PageResume", null);
        }
        Bundle bundle = getArguments();
        String appId = H5Utils.Companion.getString(bundle, H5Param.Companion.getAPP_ID());
        // If the app id starts with any prefix registered with the reload service, the page's
        // reload handler is called once with an empty JSON object. The loop stops at the first
        // match.
        if (!TextUtils.isEmpty(appId)) {
            List<String> appList = WebCore.INSTANCE.getH5ReloadService().getReloadListener();
            if (appList != null && appList.size() > 0) {
                for (int i = 0; i < appList.size(); i++) {
                    if (h5WebView != null && appId.startsWith(appList.get(i))) {
                        h5WebView.callHandler("reload", "{}"
                                , null);
                        H5Log.d(TAG, "执行了一次调用网页的reload操作,小程序ID->" + appList.get(i));
                        break;
                    }
                }
            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        isOnStartCalled = false;
        if (WebCore.INSTANCE.getDEBUG()) {
            H5Log.d(TAG, "onPause " + this);
        }
    }

    /**
     * Events are dropped when no web view or page exists yet, or after onDestroy cleared them.
     */
    public void sendEvent(final String event, final JSONObject param) {
        if (h5WebView != null && h5WebView.getH5Page() != null) {
            h5WebView.getH5Page().sendEvent(event, param);
        }
    }

    /**
     * False until the first onStart. It makes the first start skip h5PageResume, and it lets
     * onDestroy exit the page only once after a start.
     */
    private boolean isRunning = false;
    private boolean isOnStartCalled = false;

    @Override
    public void onStart() {
        super.onStart();
        if (WebCore.INSTANCE.getDEBUG()) {
            H5Log.d(TAG, "onStart " + this);
        }
        try {
            // Web view errors are logged so the remaining lifecycle steps still run.
            if (Build.VERSION.SDK_INT >= 11 && h5WebView != null) h5WebView.onResume();
        } catch (Throwable t) {
            H5Log.e(TAG, "webview onResume exception.", t);
        }
        isOnStartCalled = true;
        if (!isRunning) {
            isRunning = true;
            return;
        }
        if (rootViewHolder != null && rootViewHolder.getH5Page() != null) {
            rootViewHolder.getH5Page().sendEvent("h5PageResume", null);
        }
    }



    @Override
    public void onStop() {
        super.onStop();
        H5Log.d(TAG, "onStop " + this);
        try {
            if (Build.VERSION.SDK_INT >= 11 && h5WebView != null) h5WebView.onPause();
        } catch (Throwable t) {
            H5Log.e(TAG, "webview onPause exception.", t);
        }
        if (rootViewHolder != null && rootViewHolder.getH5Page() != null) {
            rootViewHolder.getH5Page().sendEvent("h5PagePause", null);
        }
    }

    /**
     * This is not a fragment callback, so the host must forward key events. It uses the event's
     * key code, not the keyCode argument. Only a first, non-repeated back press is consumed while
     * a page exists. If the chrome client holds a custom-view callback, that view is hidden;
     * otherwise the page gets h5PagePhysicalBack to decide what to do. It returns false otherwise,
     * so the host handles the key.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0;
        if (ret && rootViewHolder != null && rootViewHolder.getH5Page() != null) {
            H5Log.d(TAG, "onKeyDown 1111");
            H5WebChromeClient chromeClient = rootViewHolder.getH5Page()
                    .getWebChromeClient();
            if (chromeClient != null && chromeClient.mCustomViewCallback != null) {
                H5Log.d(TAG, "onKeyDown 222");
                try {
                    chromeClient.mCustomViewCallback.onCustomViewHidden();
                } catch (Exception ex) {
                    H5Log.e(TAG, ex);
                }
            } else {
                H5Log.d(TAG, "onKeyDown 333");
                H5Log.d(TAG, "onKeyDown H5_PAGE_PHYSICAL_BACK");
                rootViewHolder.getH5Page().sendEvent(
                        "h5PagePhysicalBack", null);
            }
            return true;
        }
        H5Log.d(TAG, "onKeyDown 444");
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // If onStart never ran, the page is not exited and the references are kept.
        if (!isRunning) {
            return;
        }
        isRunning = false;
        H5Log.d(TAG, "onDestroy " + this);
        H5PageImpl page = rootViewHolder != null ? (H5PageImpl) rootViewHolder.getH5Page() : null;
        if (null != page) {
            page.doExitPage(false);
        }
        // References are dropped after exiting the page, so a later onCreateView builds a new page
        // instead of reusing the destroyed one.
        rootView = null;
        rootViewHolder = null;
        h5WebView = null;
    }

    @Override
    public void onDestroyView() {
        if (WebCore.INSTANCE.getDEBUG()) {
            H5Log.d(TAG, "onDestroyView " + this);
        }
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        if (WebCore.INSTANCE.getDEBUG()) {
            H5Log.d(TAG, "onSaveInstanceState " + this);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        if (WebCore.INSTANCE.getDEBUG()) {
            H5Log.d(TAG, "onViewStateRestored " + this);
        }
        super.onViewStateRestored(savedInstanceState);

    }

    /**
     * Returns null before the view has been built or after onDestroy cleared the holder.
     */
    public H5Page getH5Page() {

        if (rootViewHolder != null) {
            return rootViewHolder.getH5Page();
        } else {
            return null;
        }
    }

    public H5ViewHolder getRootViewHolder() {
        return rootViewHolder;
    }
}
