/*
 * Builds and drives the content area of a web page as a plugin: a pull-to-refresh container
 * wrapping the web view, a progress bar, and a provider (domain) strip above the page. The
 * constructor calls initComponent, which reads the page's params Bundle into flags and wires the
 * container to the web view and to pullAdapter. interceptEvent watches page start, progress and
 * finish events to drive the progress UI and always returns false, while handleEvent consumes
 * bridge and toolbar actions, turning them into page events or UI changes. The flags canRefresh,
 * canPullDown, showProgress, showDomain and pullDownText are set at init, changed by events, and
 * read by the adapter and onPageFinished.
 */
package com.dranolia.mobile.cherryx.webcore.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.dranolia.mobile.cherryx.webcore.R;
import com.dranolia.mobile.cherryx.webcore.api.H5BridgeContext;
import com.dranolia.mobile.cherryx.webcore.api.H5CallBack;
import com.dranolia.mobile.cherryx.webcore.api.H5Event;
import com.dranolia.mobile.cherryx.webcore.api.H5EventFilter;
import com.dranolia.mobile.cherryx.webcore.api.H5Page;
import com.dranolia.mobile.cherryx.webcore.api.H5ProgressViewProvider;
import com.dranolia.mobile.cherryx.webcore.api.H5SimplePlugin;
import com.dranolia.mobile.cherryx.webcore.api.H5WebContentImpl;
import com.dranolia.mobile.cherryx.webcore.refresh.H5PullAdapter;
import com.dranolia.mobile.cherryx.webcore.refresh.H5PullContainer;
import com.dranolia.mobile.cherryx.webcore.serviceImpl.H5PageImpl;
import com.dranolia.mobile.cherryx.webcore.util.H5Environment;
import com.dranolia.mobile.cherryx.webcore.util.H5Log;
import com.dranolia.mobile.cherryx.webcore.util.H5Param;
import com.dranolia.mobile.cherryx.webcore.util.H5UrlHelper;
import com.dranolia.mobile.cherryx.webcore.util.H5Utils;
import com.dranolia.mobile.cherryx.webcore.view.H5MenuContentDialog;
import com.dranolia.mobile.cherryx.webcore.view.H5Progress;
import com.dranolia.mobile.cherryx.webcore.view.H5PullHeaderView;
import com.dranolia.mobile.cherryx.webcore.view.H5WebContentView;
import com.dranolia.mobile.cherryx.webcore.webview.WebViewType;

import org.json.JSONException;
import org.json.JSONObject;

public class H5WebContent extends H5SimplePlugin {
   public static final String TAG = "H5WebContent";
   /**
    * Whether pull-to-refresh is enabled; the adapter reports it to the container, and
    * updateProvider uses it to decide whether the provider strip is shown.
    */
   private boolean canRefresh;
   private H5PullContainer pullContainer;
   private H5Progress h5Progress;
   private H5ProgressViewProvider h5ProgressViewProvider;
   private H5PageImpl h5Page;
   /**
    * Whether the container may be pulled at all; also gates the custom top bounce colour in
    * onPageFinished.
    */
   private boolean canPullDown;
   private H5WebContentView h5WebContentView;
   /**
    * When true, every page start or toolbar reload resets the bar to 0 and shows it.
    */
   private boolean showProgress;
   /**
    * onPageFinished shows pullDownText only when this is true and the page URL has a host.
    */
   private boolean showDomain;
   /**
    * Starts true and is read and set by TimeoutRunnable after a pull.
    */
   private boolean pullFreshTimeOut;
   private boolean dataReturn;
   private H5CloseHandler closeHandler;
   /**
    * Kept after setPullDownText so onPageFinished can apply it again on each load, because
    * otherwise that method clears the provider text.
    */
   private String pullDownText;
   private View hDivider;
   private boolean isCustomBackground;
   private static final String SET_PULL_DOWN_TEXT = "setPullDownText";
   /**
    * Delay in milliseconds, 20 seconds, between a pull starting to load and TimeoutRunnable
    * running.
    */
   private int PULL_FRESH_TIMEOUT = 20000;
   /**
    * Callbacks the pull container calls; they report canRefresh and canPullDown, and onLoading
    * starts the refresh.
    */
   private H5PullAdapter pullAdapter = new H5PullAdapter() {
      private H5PullHeaderView pullHeader;

      // Returning null gives the container no header view from this adapter.
      public View getHeaderView() {
         return null;
      }

      public boolean canRefresh() {
         return H5WebContent.this.canRefresh;
      }

      public void onProgressUpdate(int state) {
      }

      public void onOpen() {
         if (this.pullHeader != null) {
            H5Log.d("H5WebContent", "open ");
         }

      }

      public void onLoading() {
         if (H5WebContent.this.h5Page != null) {
            // no header view is ever set here (getHeaderView gives none), so the pull goes on
            // without one
            if (this.pullHeader != null) this.pullHeader.showLoading();
            H5Log.d("H5WebContent", "onLoading,TimeoutRunnable begin,send event FIRE_PULL_TO_REFRESH ");
            // This plugin registers firePullToRefresh in onPrepare, and handleEvent turns it into
            // h5PageReload, so a pull reloads the page.
            H5WebContent.this.h5Page.sendEvent("firePullToRefresh", null);
            H5WebContent.TimeoutRunnable runnable = new H5WebContent.TimeoutRunnable();
            H5Utils.Companion.runOnMain(runnable, (long)H5WebContent.this.PULL_FRESH_TIMEOUT);
         }

      }

      public boolean canPull() {
         return H5WebContent.this.canPullDown;
      }

      public void onOver() {
      }

      // dataReturn is set here only when a header view exists.
      public void onFinish() {
         if (this.pullHeader != null) {
            H5WebContent.this.dataReturn = true;
         }

      }
   };

   /**
    * Sets defaults before initComponent, which then overwrites canPullDown, canRefresh and
    * showProgress from the page params; page must not be null since initComponent reads it at
    * once.
    */
   public H5WebContent(H5PageImpl page) {
      this.h5Page = page;
      this.canPullDown = true;
      this.showProgress = false;
      this.pullFreshTimeOut = true;
      this.dataReturn = true;
      this.isCustomBackground = false;
      this.closeHandler = new H5CloseHandler();
      this.initComponent();
   }

   /**
    * Gives the provider layout match-parent size (-1, -1) with a top offset; for example, margin
    * 48 moves the strip down 48 px.
    */
   public void setUrlProviderMargin(int margin) {
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
      params.topMargin = margin;
      this.h5WebContentView.getProviderLayout().setLayoutParams(params);
   }

   /**
    * Drops the page reference; onPageFinished checks for null and then does nothing.
    */
   public void onRelease() {
      this.h5Page = null;
   }

   public H5Page getPage() {
      return this.h5Page;
   }

   public View getContent() {
      return this.h5WebContentView.getContentView();
   }

   /**
    * Order matters: the view must exist before its divider, progress and container are read, and
    * the flags must be read before updateProvider, which uses canRefresh.
    */
   private void initComponent() {
      Context context = this.h5Page.getContext().getContext();
      Bundle params = this.h5Page.getParams();
      // Missing key falls back to false.
      boolean showLoading = params.getBoolean(H5Param.Companion.getLONG_START_PAGE_LOADING(), false);
      // Keeps a view that already exists; when called from the constructor it is always null.
      if (this.h5WebContentView == null) {
         this.h5WebContentView = new H5WebContentImpl(context, showLoading);
      }

      this.hDivider = this.h5WebContentView.getHdivider();
      this.isCustomBackground = this.h5WebContentView.isCustomBackground();
      H5Log.d("H5WebContent", "isCustomBackground " + this.isCustomBackground);
      this.h5Progress = this.h5WebContentView.getProgress();
      this.h5ProgressViewProvider = this.h5WebContentView.getProgressViewProvider();
      this.pullContainer = this.h5WebContentView.getPullContainer();
      // The web view becomes the pulled content, then the adapter decides whether pulling and
      // refresh are allowed.
      this.pullContainer.setContentView(this.h5Page.getWebView().getView());
      this.pullContainer.setPullAdapter(this.pullAdapter);
      boolean show_progress = H5Utils.Companion.getBoolean(this.h5Page.getParams(), H5Param.Companion.getLONG_SHOW_PROGRESS(), H5Param.Companion.getDEFAULT_LONG_SHOW_PROGRESS());
      H5Log.d("H5WebContent", "show_progress " + show_progress);
      // 0 and 8 are View.VISIBLE and View.GONE.
      this.h5Progress.setVisibility(show_progress == true ? 0 : 8);
      this.showProgress = show_progress;
      this.showDomain = H5Utils.Companion.getBoolean(this.h5Page.getParams(), H5Param.Companion.getLONG_SHOW_DOMAIN(), H5Param.Companion.getDEFAULT_LONG_SHOW_DOMAIN());
      this.canRefresh = H5Utils.Companion.getBoolean(this.h5Page.getParams(), H5Param.Companion.getLONG_PULL_REFRESH(), H5Param.Companion.getDEFAULT_LONG_PULL_REFRESH());
      this.canPullDown = H5Utils.Companion.getBoolean(this.h5Page.getParams(), H5Param.Companion.getLONG_CAN_PULL_DOWN(), H5Param.Companion.getDEFAULT_LONG_CAN_PULL_DOWN());
      this.updateProvider();
   }

   /**
    * Shows the provider strip only when the page is not flagged as an H5 app and pull refresh is
    * off; for example, isH5app false and canRefresh false shows it, while canRefresh true hides
    * it. notifyViewChanged lets the container re-lay out after the change.
    */
   private void updateProvider() {
      if (!H5Utils.Companion.getBoolean(this.h5Page.getParams(), H5Param.Companion.isH5app(), false) && !this.canRefresh) {
         this.h5WebContentView.showProviderVisibility(true);
      } else {
         this.h5WebContentView.showProviderVisibility(false);
      }

      this.pullContainer.notifyViewChanged();
   }

   /**
    * Registers the action strings that interceptEvent and handleEvent compare against.
    */
   public void onPrepare(H5EventFilter filter) {
      filter.addAction("h5PageStarted");
      filter.addAction("h5PageProgress");
      filter.addAction("h5PageFinished");
      filter.addAction("h5PageBackground");
      filter.addAction("h5PagePhysicalBack");
      filter.addAction("h5ToolbarBack");
      filter.addAction("h5ToolbarClose");
      filter.addAction("h5ToolbarMenu");
      filter.addAction("h5ToolbarReload");
      filter.addAction("optionMenu");
      filter.addAction("titleClick");
      filter.addAction("subtitleClick");
      filter.addAction("closeWebview");
      filter.addAction("pullRefresh");
      filter.addAction("canPullDown");
      filter.addAction("showDomain");
      filter.addAction("showProgressBar");
      filter.addAction("firePullToRefresh");
      filter.addAction("restorePullToRefresh");
      filter.addAction("setPullDownText");
      filter.addAction("showProgressBar_fallback");
   }

   /**
    * Page start and toolbar reload both reset and show the bar when showProgress is set and show
    * the provider's progress view; finish posts onPageFinished; progress forwards the value to
    * both indicators. Returning false lets the event go on to other handlers.
    */
   public boolean interceptEvent(H5Event event, final H5BridgeContext bridgeContext) {
      String action = event.getAction();
      JSONObject param = event.getParam();
      if (!"h5PageStarted".equals(action) && !"h5ToolbarReload".equals(action)) {
         if ("h5PageFinished".equals(action)) {
            H5Log.d("H5WebContent", "hander_time_页面加载完毕 h5PageFinished action=" + action);
            // Posted with zero delay so the view changes run on the main thread whichever thread
            // delivered the event.
            H5Utils.Companion.runOnMain(new Runnable() {
               public void run() {
                  H5WebContent.this.onPageFinished();
               }
            }, 0L);
         } else if ("h5PageProgress".equals(action)) {
            // The PROGRESS value from the event param goes to the bar and, if present, the
            // provider view.
            int progress = H5Utils.Companion.getInt(param, H5Param.Companion.getPROGRESS());
            this.h5Progress.updateProgress(progress);
            if (this.h5ProgressViewProvider != null) {
               this.h5ProgressViewProvider.setProgress(progress);
            }
         } else if ("h5PageBackground".equals(action)) {
         }
      } else {
         if (this.showProgress) {
            this.h5Progress.setProgress(0);
            this.h5Progress.setVisibility(0);
         }

         if (this.h5ProgressViewProvider != null) {
            this.h5ProgressViewProvider.show(this.h5Page.getActivity());
         }
      }

      return false;
   }

   /**
    * Returns true for every action it matches and false only for an action it does not know, which
    * falls through to the setPullDownText check.
    */
   public boolean handleEvent(H5Event event, final H5BridgeContext bridgeContext) {
      String action = event.getAction();
      JSONObject param = event.getParam();
      // Title, option-menu and subtitle clicks go to the page's script handler named after the
      // action, with the param wrapped as {"data": param}.
      if (!"titleClick".equals(action) && !"optionMenu".equals(action) && !"subtitleClick".equals(action)) {
         if ("pullRefresh".equals(action)) {
            // A missing value turns refresh off.
            this.canRefresh = H5Utils.Companion.getBoolean(param, H5Param.Companion.getLONG_PULL_REFRESH(), false);
            this.updateProvider();
         } else if ("canPullDown".equals(action)) {
            // A missing value allows pulling.
            this.canPullDown = H5Utils.Companion.getBoolean(param, H5Param.Companion.getLONG_CAN_PULL_DOWN(), true);
         } else if ("closeWebview".equals(action)) {
            this.h5Page.sendEvent("h5PageClose", null);
         } else if (!"h5PagePhysicalBack".equals(action) && !"h5ToolbarBack".equals(action)) {
            if ("h5ToolbarClose".equals(action)) {
               this.handleCloseEvent();
            } else if ("h5ToolbarMenu".equals(action)) {
               this.handleMenuBtnEvent();
            } else if ("h5ToolbarReload".equals(action)) {
               this.h5Page.sendEvent("h5PageReload", null);
            } else if ("showProgressBar".equals(action)) {
               // False hides the bar at once; true only takes effect at the next page start or
               // reload.
               this.showProgress = H5Utils.Companion.getBoolean(param, H5Param.Companion.getLONG_SHOW_PROGRESS(), false);
               if (!this.showProgress) {
                  this.h5Progress.setVisibility(8);
               }
            } else if ("showProgressBar_fallback".equals(action)) {
               H5Log.d("H5WebContent", "showProgressBar_fallback");
               // Shows the bar without changing showProgress, so the next finish still hides it.
               this.h5Progress.setVisibility(0);
            } else if ("firePullToRefresh".equals(action)) {
               this.firePullToRefresh(action);
            } else if ("restorePullToRefresh".equals(action)) {
               H5Log.d("H5WebContent", "handleEvent restorePullToRefresh");
               this.dataReturn = true;
               this.restorePullToRefresh();
            } else {
               if (!"setPullDownText".equals(action)) {
                  return false;
               }

               // Empty or missing text leaves the provider unchanged but still reports success;
               // non-empty text is shown on one line ending in an ellipsis, and the logo and X5
               // mark are cleared.
               this.pullDownText = H5Utils.Companion.getString(param, "pullDownText");
               if (!TextUtils.isEmpty(this.pullDownText)) {
                  this.h5WebContentView.setProviderText(this.pullDownText);
                  this.h5WebContentView.getH5ProviderDomain().setMaxLines(1);
                  this.h5WebContentView.getH5ProviderDomain().setEllipsize(TextUtils.TruncateAt.valueOf("END"));
                  this.h5WebContentView.setProviderLogo(null);
                  this.h5WebContentView.setProviderX5(null);
               }

               bridgeContext.sendSuccess();
            }
         } else {
            this.h5Page.sendEvent("h5PageBack", null);
         }
      } else {
         JSONObject data = new JSONObject();

         try {
            // A JSONException is only printed, and the handler is then called with whatever data
            // holds.
            data.put("data", param);
         } catch (JSONException e) {
            e.printStackTrace();
         }

         H5Log.d("H5WebContent", "action:" + action);
         H5Log.d("H5WebContent", "data:" + data.toString());
         this.h5Page.getWebView().callHandler(action, data, null);
      }

      return true;
   }

   /**
    * Hides both progress indicators and fits the container to the content before updating the
    * provider text.
    */
   private void onPageFinished() {
      if (this.h5Page != null) {
         this.h5Progress.setVisibility(8);

         if (this.h5ProgressViewProvider != null) {
            this.h5ProgressViewProvider.hide();
         }

         this.pullContainer.fitContent();
         // For example, a URL with a host and showDomain true shows pullDownText, or clears the
         // text when none was set; a URL with no host always clears it.
         if (!TextUtils.isEmpty(H5UrlHelper.getHost(this.h5Page.getUrl())) && this.showDomain) {
            if (!TextUtils.isEmpty(this.pullDownText)) {
               this.h5WebContentView.setProviderText(this.pullDownText);
               this.h5WebContentView.getH5ProviderDomain().setMaxLines(1);
               this.h5WebContentView.getH5ProviderDomain().setEllipsize(TextUtils.TruncateAt.valueOf("END"));
               this.h5WebContentView.setProviderLogo(null);
               this.h5WebContentView.setProviderX5(null);
            } else {
               this.h5WebContentView.setProviderText("");
            }

            if (this.canPullDown) {
               // The custom background applies only when the configured colour differs from the
               // default; its last argument is true when the web view is THIRD_PARTY.
               int top_only_color = H5Utils.Companion.getInt(this.h5Page.getParams(), H5Param.Companion.getLONG_BOUNCE_TOP_COLOR(), H5Param.Companion.getDEFAULT_LONG_BOUNCE_TOP_COLOR());
               if (top_only_color != H5Param.Companion.getDEFAULT_LONG_BOUNCE_TOP_COLOR()) {
                  this.h5WebContentView.switchCustomContentBg(top_only_color, H5Environment.Companion.getResources().getDrawable(R.drawable.help), this.h5Page.getWebView() != null && this.h5Page.getWebView().getType() == WebViewType.THIRD_PARTY);
               }
            }
         } else {
            this.h5WebContentView.setProviderText("");
         }

      }
   }

   public View getHdivider() {
      return this.hDivider;
   }

   /**
    * Pages flagged as tiny apps end the session with exitSession; others close through pageClose.
    */
   private void handleCloseEvent() {
      if (H5Utils.Companion.getBoolean(this.h5Page.getParams(), H5Param.Companion.isTinyApp(), false)) {
         this.h5Page.sendEvent("exitSession", null);
      } else {
         this.pageClose();
      }

   }

   /**
    * The menu text comes from the page params; the activity must be a FragmentActivity or the cast
    * throws ClassCastException.
    */
   private void handleMenuBtnEvent() {
      String menuContent = H5Utils.Companion.getString(this.h5Page.getParams(), H5Param.Companion.getTOOLBAR_MENU());
      H5MenuContentDialog dialog = new H5MenuContentDialog(menuContent);
      dialog.setStyle(0, R.style.h5_content_dialog);
      dialog.setCancelable(true);
      dialog.show(((FragmentActivity)this.h5Page.getActivity()).getSupportFragmentManager(), "photoss");
   }

   /**
    * Both branches send h5PageClose; only the first close in a burst records lastClose and sets
    * waiting. For example, closes at 1000 ms and 1300 ms: the second is within 500 ms and takes
    * the bypass branch, leaving lastClose at 1000.
    */
   private void pageClose() {
      long current = System.currentTimeMillis();
      // a second close within 500 ms bypasses the bridge
      boolean ignore = current - this.closeHandler.lastClose < 500L;
      if (ignore) {
         H5Log.d("H5WebContent", "ignore bridge, perform close!");
         this.performClose();
      } else {
         H5Log.d("H5WebContent", "send close event to bridge!");
         this.closeHandler.waiting = true;
         this.closeHandler.lastClose = current;
         this.performClose();
      }

   }

   /**
    * Also called from H5CloseHandler.onCallBack when the reply does not set prevent.
    */
   private void performClose() {
      this.h5Page.sendEvent("h5PageClose", null);
   }

   private void firePullToRefresh(String action) {
      this.h5Page.sendEvent("h5PageReload", null);
   }

   private void restorePullToRefresh() {
   }

   /**
    * Scheduled by the adapter's onLoading for each pull; when pullFreshTimeOut is true it also
    * sets dataReturn, and in every case it leaves pullFreshTimeOut true.
    */
   private class TimeoutRunnable implements Runnable {
      public TimeoutRunnable() {
      }

      public void run() {
         H5Log.d("H5WebContent", "TimeoutRunnable timeout,pullFreshTimeOut :" + H5WebContent.this.pullFreshTimeOut);
         if (H5WebContent.this.pullFreshTimeOut) {
            H5Log.d("H5WebContent", "TimeoutRunnable timeout,invoke restorePullToRefresh");
            H5WebContent.this.pullFreshTimeOut = true;
            H5WebContent.this.dataReturn = true;
         } else {
            H5WebContent.this.pullFreshTimeOut = true;
         }

      }
   }

   /**
    * Holds the time of the last recorded close for pageClose and a waiting flag; onCallBack clears
    * waiting and closes the page unless the reply asks to prevent it.
    */
   private class H5CloseHandler implements H5CallBack {
      public boolean waiting = false;
      public long lastClose = 0L;

      public H5CloseHandler() {
      }

      public void onCallBack(JSONObject data) {
         this.waiting = false;
         // A missing prevent key counts as false, so the page closes.
         boolean prevent = H5Utils.Companion.getBoolean(data, "prevent", false);
         H5Log.d("H5WebContent", "close event prevent " + prevent);
         if (!prevent) {
            H5WebContent.this.performClose();
         }

      }
   }
}
