/*
 * Starts the app's SDK stack from the Application: initSDK readies MMKV storage, runs initCherry,
 * then enables AppCompat vector drawables from resources. initCherry gives network, security and
 * log settings to CherryFramework, registers skin, push, JS bridge and web-core providers with
 * CBFramework, then installs session handling, manifest callbacks, push, native JS bridge services
 * and dialog styling, in that order. Session handling pairs a process lifecycle observer, which
 * times background stays and forces a manifest check on return, with a network interceptor that
 * chooses which requests may auto-handshake, runs handshake plus token re-login, and decides which
 * error responses are session timeouts.
 */
package com.brarator.asp.cherry.flag.util;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.NotificationManagerCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.RomUtils;
import com.brarator.asp.cherry.CherryFramework;
import com.brarator.asp.cherry.api.bean.IchatConfData;
import com.brarator.asp.cherry.api.bean.NetworkConfData;
import com.brarator.asp.cherry.api.bean.SslConfData;
import com.brarator.asp.cherry.api.builder.PrettyFormatStrategy;
import com.brarator.asp.cherry.api.enums.AskTimeAddType;
import com.brarator.asp.cherry.api.enums.CacheLevel;
import com.brarator.asp.cherry.api.enums.OkhttpLogTypeEnum;
import com.brarator.asp.cherry.api.enums.SecAuthType;
import com.brarator.asp.cherry.api.enums.SecurityType;
import com.brarator.asp.cherry.api.interfaces.DefSessionTimeoutInterceptor;
import com.brarator.asp.cherry.api.interfaces.PushIdService;
import com.brarator.asp.cherry.api.interfaces.SkinService;
import com.brarator.asp.cherry.api.outer.CRDbUtil;
import com.brarator.asp.cherry.api.outer.CRHandshake;
import com.brarator.asp.cherry.api.outer.CRLog;
import com.brarator.asp.cherry.api.outer.CRNetwork;
import com.brarator.asp.cherry.base.app.BaseEventBean;
import com.brarator.asp.cherry.base.app.ConfigConstant;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.JsonUtils;
import com.brarator.asp.cherry.base.util.MMKVUtil;
import com.brarator.asp.cherry.base.util.QZAppOpenUtils;
import com.brarator.asp.cherry.flag.bean.LoginDataBean;
import com.brarator.asp.cherry.flag.jsbridge.DowloadProgressServiceImpl;
import com.brarator.asp.cherry.flag.jsbridge.LoadingViewServiceImpl;
import com.brarator.asp.cherry.flag.jsbridge.QrcodeServiceImpl;
import com.brarator.asp.cherry.flag.jsbridge.CreateQrcodeServiceImpl;
import com.brarator.asp.cherry.flag.jsbridge.CommonCameraServiceImpl;
import com.brarator.asp.cherry.flag.jsbridge.IdCardScanServiceImpl;
import com.brarator.asp.cherry.flag.jsbridge.BankCardScanServiceImpl;
import com.brarator.asp.cherry.flag.jsbridge.LocationMapServiceImpl;
import com.brarator.asp.cherry.flag.jsbridge.DesktopShortcutServiceImpl;
import com.brarator.asp.cherry.flag.jsbridge.PreviewFileServiceImpl;
import com.brarator.asp.cherry.flag.push.PushIdServiceImpl;
import com.brarator.asp.cherry.flag.skin.SkinServiceImpl;
import com.brarator.asp.cherry.flag.subapp.H5DownloadStartProviderImpl;
import com.brarator.asp.cherry.flag.subapp.H5MenuConfigProviderImpl;
import com.brarator.asp.cherry.flag.subapp.H5StartPageLoadingView;
import com.brarator.asp.cherry.flag.subapp.H5TitleClickActionProviderImpl;
import com.brarator.asp.cherry.flag.subapp.H5UrlIntercepterProviderImpl;
import com.brarator.asp.cherry.flag.subapp.H5WebViewSettingProviderImpl;
import com.brarator.asp.cherry.mpsui.dialog.util.DialogSettings;
import com.dranolia.cherryx.business.core.CBFramework;
import com.dranolia.cherryx.business.core.CRFrameworkParameter;
import com.dranolia.cherryx.business.core.listener.ManifestListener;
import com.dranolia.mobile.cherryx.webcore.api.H5DownloadStartProvider;
import com.dranolia.mobile.cherryx.webcore.api.H5LoadingViewProvider;
import com.dranolia.mobile.cherryx.webcore.api.H5MenuConfigProvider;
import com.dranolia.mobile.cherryx.webcore.api.H5TitleClickActionProvider;
import com.dranolia.mobile.cherryx.webcore.api.H5UrlIntercepterProvider;
import com.dranolia.mobile.cherryx.webcore.api.H5WebViewSettingProvider;
import com.dranolia.mobile.lib.jsbridge.JsBridgeServerManager;
import com.dranolia.mobile.lib.jsbridge.dowload.DowloadProgressService;
import com.dranolia.mobile.lib.jsbridge.service.ServiceDescription;
import com.dranolia.mobile.lib.log.CRLogSdk;
import com.dranolia.mobile.lib.service.loadingview.LoadingViewService;
import com.dranolia.mobile.lib.service.scanqrcode.QrcodeService;
import com.dranolia.mobile.lib.service.createqrcode.CreateQrcodeService;
import com.dranolia.mobile.lib.service.commoncamera.CommonCameraService;
import com.dranolia.mobile.lib.service.idcandscan.IdCardScanService;
import com.dranolia.mobile.lib.service.bankcandscan.BankCardScanService;
import com.dranolia.mobile.lib.service.location.LocationMapService;
import com.dranolia.mobile.lib.service.desktopshortcut.DesktopShortcutService;
import com.dranolia.mobile.lib.service.fileprevew.PreviewFileService;
import com.dranolia.push.helper.PushUtil;
import com.jeremyliao.liveeventbus.LiveEventBus;

public class SDKUtils {

    private final static String TAG = "SDKInit";

    /**
     * MMKV goes first so the store is ready before anything set up in initCherry writes to it,
     * such as the user info the session interceptor caches.
     */
    public static void initSDK(Application application){
        MMKVUtil.getInstance().init(application);
        initCherry(application);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }


    private static void initCherry(Application application) {
        IchatConfData ichatConfData = new IchatConfData();
        SslConfData sslConfData = new SslConfData();
        // SSL checks are not forced off; the certificate named in the strategy below is passed to
        // the framework.
        sslConfData.setForceSkipSsl(false);
        // All three network timeouts share the value 30, and OkHttp request logging is off.
        NetworkConfData networkConfData = new NetworkConfData.Builder()
                .connectTimeOut(30)
                .readTimeOut(30)
                .writeTimeOut(30)
                .okhttpLogType(OkhttpLogTypeEnum.NONE)
                .okhttpProxy(true)
                .build();
        // The base URL comes from the "app.baseUrl" system property when it is set, and otherwise
        // from the built-in default. Log output and log upload both stay disabled.
        PrettyFormatStrategy formatStrategy = new PrettyFormatStrategy.Builder()
                //App标识
                .appCode("APP_CODE_PLACEHOLDER")
                //访问环境的baseUrl路径
                .baseUrl(System.getProperty("app.baseUrl", "https://app.portal-sample.example:6155/"))
                .certName("8425988817085767680.pem")
                .securityType(SecurityType.CHINA)
                .ichatConfData(ichatConfData)
                .networkConfData(networkConfData)
                .askTimeAddType(AskTimeAddType.DEFAULT)
                .sslConfData(sslConfData)
                .securityAuthType(SecAuthType.BOTH)
                .openLog(false)
                .openUploadLog(false)
                .build();
        // CherryFramework.init receives the application and this strategy, and it runs before
        // CBFramework.initSdk.
        CherryFramework.INSTANCE.init(application,formatStrategy);
        //在 CBFramework之前配置，参数信息提交给 CBFramework
        CRFrameworkParameter parameter = new CRFrameworkParameter.Builder()
                //皮肤管理接口实现
                .addService(SkinService.class.getName(), new SkinServiceImpl())
                //推送标识接口实现
                .addService(PushIdService.class.getName(), new PushIdServiceImpl())
                //JSbridge扩展
                .addBridgeHandler(JsBridgeExtUtil.INSTANCE.getWrapHandlerMap())
                //H5TitleClickActionProvider扩展
                .addWebCoreProvider(H5TitleClickActionProvider.class.getName(), new H5TitleClickActionProviderImpl())
                //H5UrlIntercepterProvider扩展
                .addWebCoreProvider(H5UrlIntercepterProvider.class.getName(), new H5UrlIntercepterProviderImpl())
                //H5MenuConfigProvider的配置管理接口
                .addWebCoreProvider(H5MenuConfigProvider.class.getName(), new H5MenuConfigProviderImpl())
                //H5LoadingViewProvider的loading界面管理接口
                .addWebCoreProvider(H5LoadingViewProvider.class.getName(), new H5StartPageLoadingView())
                //H5WebViewSettingProvider的webview参数设置接口
                .addWebCoreProvider(H5WebViewSettingProvider.class.getName(), new H5WebViewSettingProviderImpl())
                //H5DownloadStartProvider的页面下载接口
                .addWebCoreProvider(H5DownloadStartProvider.class.getName(), new H5DownloadStartProviderImpl())
                .build();
        // Services and web-core providers are keyed by their interface's class name, so each
        // implementation is registered against the exact interface it implements.
        CBFramework.INSTANCE.initSdk(application, parameter);
        /** 自动会话管理 */
        initSessionTimeout(application);
        //日志事件的用户信息：当前登录用户
        CRLogSdk.INSTANCE.registerUserInfo(UserInfoManager.Companion.getInstance());
        /** 初始化应用清单 */
        initManifest();
        //推送配置
        PushUtil.initPushSdk(application, "MI_APP_ID_PLACEHOLDER", "MI_APP_KEY_PLACEHOLDER");
        //注册原生提供的服务
        ServiceDescription sb = new ServiceDescription();
        // Each native service is described by two class-name strings, interface and
        // implementation, and registered with JsBridgeServerManager against the application. This
        // block and the nine after it differ only in those two classes.
        sb.setInterfaceClass(LoadingViewService.class.getName());
        sb.setClassName(LoadingViewServiceImpl.class.getName());
        JsBridgeServerManager.INSTANCE.addService(application,sb);

        ServiceDescription progressDescription = new ServiceDescription();
        progressDescription.setInterfaceClass(DowloadProgressService.class.getName());
        progressDescription.setClassName(DowloadProgressServiceImpl.class.getName());
        JsBridgeServerManager.INSTANCE.addService(application,progressDescription);

        ServiceDescription qrcodeServiceDescription = new ServiceDescription();
        qrcodeServiceDescription.setInterfaceClass(QrcodeService.class.getName());
        qrcodeServiceDescription.setClassName(QrcodeServiceImpl.class.getName());
        JsBridgeServerManager.INSTANCE.addService(application,qrcodeServiceDescription);

        ServiceDescription createQrcodeServiceDescription = new ServiceDescription();
        createQrcodeServiceDescription.setInterfaceClass(CreateQrcodeService.class.getName());
        createQrcodeServiceDescription.setClassName(CreateQrcodeServiceImpl.class.getName());
        JsBridgeServerManager.INSTANCE.addService(application,createQrcodeServiceDescription);

        ServiceDescription commonCameraServiceDescription = new ServiceDescription();
        commonCameraServiceDescription.setInterfaceClass(CommonCameraService.class.getName());
        commonCameraServiceDescription.setClassName(CommonCameraServiceImpl.class.getName());
        JsBridgeServerManager.INSTANCE.addService(application,commonCameraServiceDescription);

        ServiceDescription idCardScanServiceDescription = new ServiceDescription();
        idCardScanServiceDescription.setInterfaceClass(IdCardScanService.class.getName());
        idCardScanServiceDescription.setClassName(IdCardScanServiceImpl.class.getName());
        JsBridgeServerManager.INSTANCE.addService(application,idCardScanServiceDescription);

        ServiceDescription bankCardScanServiceDescription = new ServiceDescription();
        bankCardScanServiceDescription.setInterfaceClass(BankCardScanService.class.getName());
        bankCardScanServiceDescription.setClassName(BankCardScanServiceImpl.class.getName());
        JsBridgeServerManager.INSTANCE.addService(application,bankCardScanServiceDescription);

        ServiceDescription locationMapServiceDescription = new ServiceDescription();
        locationMapServiceDescription.setInterfaceClass(LocationMapService.class.getName());
        locationMapServiceDescription.setClassName(LocationMapServiceImpl.class.getName());
        JsBridgeServerManager.INSTANCE.addService(application,locationMapServiceDescription);

        ServiceDescription desktopShortcutServiceDescription = new ServiceDescription();
        desktopShortcutServiceDescription.setInterfaceClass(DesktopShortcutService.class.getName());
        desktopShortcutServiceDescription.setClassName(DesktopShortcutServiceImpl.class.getName());
        JsBridgeServerManager.INSTANCE.addService(application,desktopShortcutServiceDescription);

        ServiceDescription previewFileServiceDescription = new ServiceDescription();
        previewFileServiceDescription.setInterfaceClass(PreviewFileService.class.getName());
        previewFileServiceDescription.setClassName(PreviewFileServiceImpl.class.getName());
        // The last of the ten registrations; a new native service needs another description block
        // of the same shape.
        JsBridgeServerManager.INSTANCE.addService(application,previewFileServiceDescription);

        //弹窗配置信息
        DialogSettings.init();
        // Renderscript support is checked before blur is switched on below.
        DialogSettings.checkRenderscriptSupport(application);
        DialogSettings.DEBUGMODE = true;
        DialogSettings.isUseBlur = true;
        DialogSettings.autoShowInputKeyboard = true;
        // Dialog style and theme are global static settings, so they apply to every dialog shown
        // afterwards.
        DialogSettings.style = DialogSettings.STYLE.STYLE_IOS;
        DialogSettings.theme = DialogSettings.THEME.LIGHT;
        // The H5 web base address comes from Constants.SKIN_NAME, not from the strategy's base URL
        // above.
        QZAppOpenUtils.Companion.setWebBaseUrl(Constants.SKIN_NAME.h5_base_url);
    }

    /**
     * 初始化应用清单
     */
    private static void initManifest() {
        // Adds one listener to CBFramework. Every callback only logs, except onAppVersionComplete,
        // which also forwards the response to app code.
        CRLog.d(TAG,"初始化应用，initManifest");
        CBFramework.INSTANCE.addManifestListener(new ManifestListener() {
            @Override
            public void onStart() {
                CRLog.d(TAG,"onStart");
            }

            @Override
            public void onHttpComplete(String response) {
                CRLog.d(TAG,"onHttpComplete->" + response);
            }

            @Override
            public void onWebCoreComplete() {
                CRLog.d(TAG,"onWebCoreComplete->");
            }

            @Override
            public void onThemeActivityChange(boolean isChange) {
                CRLog.d(TAG,"onThemeActivityChange->" + isChange);
            }

            @Override
            public void onThemeAddew() {
                CRLog.d(TAG,"onThemeAddew->");
            }

            @Override
            public void onThemeComplete(boolean isSuccess) {
                CRLog.d(TAG,"onThemeComplete->" + isSuccess);
            }

            @Override
            public void onAppVersionComplete(String response) {
                CRLog.d(TAG,"onAppVersionComplete->" + response);
                CRLog.d("AdvManager","onAppVersionComplete start");
                // Posts a BaseEventBean carrying code 20 and the raw version response on the
                // STATUS_APPVERSION_UPDATE channel of LiveEventBus, where subscribers receive the
                // version data.
                LiveEventBus.get(ConfigConstant.Companion.getSTATUS_APPVERSION_UPDATE(), BaseEventBean.class)
                        .post(new BaseEventBean(20,response));
            }

            @Override
            public void onAppResComplete() {
                CRLog.d(TAG,"onAppResComplete->");
            }

            @Override
            public void onHotfixComplete() {
                CRLog.d(TAG,"onHotfixComplete->");
            }

            @Override
            public void onAppLogsComplete() {
                CRLog.d(TAG,"onAppLogsComplete->");
            }

            @Override
            public void onError(String response) {
                CRLog.d(TAG,"onError->" + response);
            }

            @Override
            public void onComplete() {
                CRLog.d(TAG,"onComplete->");
            }
        });
    }

    /**
     * 自动会话管理
     */
    private static void initSessionTimeout(Application application) {
        //添加App生命周期监听，判断前后台变化
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new LifecycleObserver() {
            // Zero means the app has not gone to the background since this observer was added.
            // Values come from elapsedRealtime, so wall-clock changes don't distort the measured
            // stay.
            private long lastEnterBackgroundTime = 0; //最后一次进入后台的时间 【单位：毫秒】

            /**
             * 应用的处于前台
             */
            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            public void onForeground() {
                //清除应用的所有通知
                NotificationManagerCompat.from(application).cancelAll();
                // The first ON_START after launch has no background period, so the manifest check
                // and the timing below are skipped.
                if (lastEnterBackgroundTime == 0) {
                    return;
                }
                //切换至前台的时候，检查一次更新
                CBFramework.INSTANCE.forceRequestManifestIfNeed();
                // Milliseconds turned into whole seconds. For example, backgrounded at 100,000 and
                // back at 1,900,500 gives 1,800,500 / 1000 = 1,800 seconds.
                long totalBackgroundSeconds = (SystemClock.elapsedRealtime() - lastEnterBackgroundTime) / 1000;
                Log.w(TAG, "应用进入前台，在后台时间：" + totalBackgroundSeconds + "秒");
                // The background seconds are compared with the handshake's session max inactive
                // interval; exceeding it only logs a warning here.
                if (totalBackgroundSeconds > CRHandshake.INSTANCE.getSessionMaxInactiveInterval()) {//后台停留时间超过预置会话超时时长
                    Log.w(TAG, "满足启动认证页面流程");
                }
            }
            /**
             * 应用的处于后台
             */
            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            public void onBackground() {
                CRLog.d(TAG,"应用进入后台");
                // Overwritten on every ON_STOP, so the next onForeground measures from the most
                // recent background switch.
                lastEnterBackgroundTime = SystemClock.elapsedRealtime();
                if(!RomUtils.isOppo() && !RomUtils.isVivo()){
                    ActivityUtils.getTopActivity();
                }
            }
        });

        //设置会话管理策略
        CRNetwork.INSTANCE.addSessionTimeoutInterceptor(new DefSessionTimeoutInterceptor() {
            @Override
            public boolean startHandshake() {
                //握手请求成功
                Boolean isHandShakeSync = "0".equals(JsonUtils.getString(CRHandshake.INSTANCE.handShakeSync(), "status",""));
                // Starts true, so without a stored auth_token only the handshake decides the
                // result.
                Boolean isLoginSuccess = true;
                //免登录、自动登录
                if(!TextUtils.isEmpty(CRDbUtil.INSTANCE.getKvData("auth_token",CacheLevel.ALL))){//存有auth_token则重新登录
                    // Blocking token login. Its response is checked for status "0" the same way as
                    // the handshake.
                    String loginResponse = LoginUtils.Companion.getInstance().toTokenLoginSync();
                    CRLog.i("login","loginResponse：" + JsonUtils.getString(loginResponse, "status",""));

                    isLoginSuccess = "0".equals(JsonUtils.getString(loginResponse, "status",""));
                    // On success the login flag is set and the parsed LoginDataBean is cached in
                    // MMKV under "user_info".
                    if(isLoginSuccess){
                        UserInfoManager.Companion.getInstance().setLogin(true);
                        LoginDataBean userInfo = GsonUtils.fromJson(loginResponse,LoginDataBean.class);
                        MMKVUtil.getInstance().putObjectData("user_info", userInfo);
                    }
                    if(!isLoginSuccess){
                        // On failure the server's errorInfo is shown as a toast, or a default
                        // message when that field is absent.
                        String errorInfo = JsonUtils.getString(loginResponse, "errorInfo","服务器出小差了，请稍后再试");
                        ToastUtils.Companion.showShort(errorInfo);
                    }
                }
                // Both flags must be true. For example, handshake status "0" with a failed token
                // login returns false.
                return isHandShakeSync && isLoginSuccess;
            }

            @Override
            public boolean isSupportAutoHandShake(String requestURL, String requestBody) {//手动允许自动握手的接口
                // Substring matches: any of the five listed paths, or a false screen-touch session
                // timeout flag, allows an automatic handshake. Every other request logs the flag
                // and gets false. requestURL must not be null, since contains is called on it.
                if(requestURL.contains("app/auth/client/login")
                        || requestURL.contains("inf/api/appInterface/security/anon/sc_QZ/md_getPicCaptcha")
                        || requestURL.contains("inf/api/appInterface/security/authc/sc_QZ/md_appinfo")
                        || requestURL.contains("inf/api/appInterface/security/authc/sc_QZ/md_videoDetail")
                        || requestURL.contains("inf/api/appInterface/security/anon/sc_QZ/md_carouselStart")
                        || !CRHandshake.INSTANCE.getScreenTouchSessionTimeOut()
                ){
                    return true;
                }
                CRLog.i("tag", "客户端触屏时间：" + CRHandshake.INSTANCE.getScreenTouchSessionTimeOut() + "");
                return false;
            }

            @Override
            public void notifySessionTimeOut(String requestURL) {

            }

            @Override
            public boolean isSessionTimeOut(String requestURL, String errorBody) {
                CRLog.i(TAG, "requestURL->" + requestURL + "\n" + errorBody);
                //默认判断
                boolean isDefSessionTimeOut = super.isSessionTimeOut(requestURL, errorBody);
                // With this status and a stored login_token, the login page opens over the top
                // activity and false is returned, so the request is not handled as a timeout.
                // Without a login_token it counts as a timeout.
                if("26001001".equals(JsonUtils.getString(errorBody, "status"))){//token失效
                    //存有login_token时跳转登录页
                    if(!TextUtils.isEmpty(CRDbUtil.INSTANCE.getKvData("login_token",CacheLevel.ALL))){
                        Activity topActivity = ActivityUtils.getTopActivity();
                        LoginUtils.Companion.getInstance().startLoginActivity(topActivity);
                        return false;
                    }
                    return true;
                }else if(requestURL.contains("log/api/logpointconfig/upload")){
                    return false;
                }
                return isDefSessionTimeOut;
            }
        });
    }
}
