/*
 * Abstract base for the bridge handlers: it supplies an empty default handler and two helpers that
 * show or dismiss a loading view. Each helper looks up LoadingViewService through
 * JsBridgeServerManager at call time by its interface name. When no implementation is registered,
 * the helper only logs and nothing is shown or hidden.
 */
package com.dranolia.mobile.lib.jsbridge.handler;

import android.content.Context;
import android.util.Log;

import com.dranolia.mobile.cherryx.webcore.jsbridge.BridgeHandler;
import com.dranolia.mobile.cherryx.webcore.jsbridge.CallBackFunction;
import com.dranolia.mobile.lib.jsbridge.JsBridgeServerManager;
import com.dranolia.mobile.lib.service.loadingview.LoadingViewService;

public abstract class BaseBridgeHandler extends BridgeHandler {

  /**
   * Set per instance from the runtime subclass name; subclasses that declare their own TAG field
   * hide this one.
   */
  public String TAG = getClass().getSimpleName();

  /**
   * Delegates to the registered loading service, passing the dismiss delay unchanged.
   */
  protected void hideLoadingDialog(long dismissTime) {
    LoadingViewService extService = (LoadingViewService) JsBridgeServerManager.INSTANCE
        .getExtServiceByInterface(LoadingViewService.class.getName());
    if (extService != null) {
      Log.d("BaseBridgeHandler", "BaseBridgeHandler!=null->dismissLoadingView");
      extService.dismissLoadingView(dismissTime);
    } else {
      Log.d("", "LoadingViewServiceImpl is not found ,please check Gradle dependence");
    }
  }


  /**
   * Does nothing, so a subclass that overrides neither handler overload ignores page calls.
   */
  @Override
  @Deprecated
  public void handler(Context context, String data, CallBackFunction function) {

  }

  /**
   * All four arguments are forwarded unchanged to the service's showLoadingView.
   */
  protected void showLoadingDialog(Context context, long loadingTimeout,
      boolean canceledOnTouchOutside, String alertContent) {

    LoadingViewService extService = (LoadingViewService) JsBridgeServerManager.INSTANCE
        .getExtServiceByInterface(LoadingViewService.class.getName());
    if (extService != null) {
      Log.d("BaseBridgeHandler", "BaseBridgeHandler!=null->showLoadingView(context, alertContent).show()");
      extService.showLoadingView(context, loadingTimeout, canceledOnTouchOutside, alertContent);
    } else {
      Log.d("", "LoadingViewServiceImpl is not found ,please check Gradle dependence");
    }
  }

}
