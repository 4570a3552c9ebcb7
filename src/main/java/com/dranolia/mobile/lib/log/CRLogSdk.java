/*
 * Sets up event logging and crash capture for the app through a single enum instance.
 * init(Application) builds a LogCallBackConfig and stores it, which is what isInit checks. It then
 * resets session and last-page values through SPUtils, registers trace services, deletes two older
 * database files and starts xCrash with shared callbacks. The location, user-info and
 * common-params services are kept in static fields that the register and set methods fill and the
 * getters read back; each stays null until it is registered.
 */
package com.dranolia.mobile.lib.log;

import android.app.Application;

import com.brarator.asp.cherry.CherryFramework;
import com.brarator.asp.cherry.api.interfaces.DbTraceListener;
import com.brarator.asp.cherry.api.interfaces.H5EventService;
import com.brarator.asp.cherry.api.outer.CRDevice;
import com.brarator.asp.cherry.api.outer.CRLog;
import com.brarator.asp.cherry.api.outer.CRProviderManager;
import com.brarator.asp.cherry.api.outer.CRSecurity;
import com.dranolia.mobile.lib.log.helper.EventConfigHelper;
import com.dranolia.mobile.lib.log.helper.SPUtils;
import com.dranolia.mobile.lib.log.service.ApmTraceService;
import com.dranolia.mobile.lib.log.service.ICommonParamsService;
import com.dranolia.mobile.lib.log.service.ILocationService;
import com.dranolia.mobile.lib.log.service.IUserInfoService;
import com.dranolia.mobile.lib.log.serviceImpl.DbTraceProviderImpl;
import com.dranolia.mobile.lib.log.utils.FileLogUtils;

import java.io.File;
import java.security.SecureRandom;

import xcrash.ICrashCallback;
import xcrash.XCrash;

/**
 * 日志收集sdk
 */
public enum CRLogSdk {
  INSTANCE;

  /**
   * 回调定位经纬度
   */
  private static ILocationService locationService;

  /**
   * 回调用户信息
   */
  private static IUserInfoService userInfoService;

  private static LogCallBackConfig mLogCallBackConfig;
  private String TAG = "CRLogSdk";

  //统一上传参数获取
  private static ICommonParamsService commonParamsService;


  public boolean isInit() {
    return mLogCallBackConfig != null;
  }

  public void init(Application application) {
    // Registers the implementation by its class-name string, keyed by the H5EventService interface
    // name.
    CRProviderManager.INSTANCE.addService(H5EventService.class.getName(),
            "com.dranolia.mobile.lib.log.serviceImpl.H5AddEventImpl");
    CRLog.d(TAG, "start init log sdk...");
    CRLog.d(TAG, "日志开关：" + CRLog.isDebuggable());
    // Only the log switch follows the debuggable flag, and the thread exception callback stays
    // off. No session timeout listener is set here, so ActivityCallBack receives null.
    LogCallBackConfig logCallBackConfig = LogCallBackConfig.newBuilder().openLog(CRLog.isDebuggable())
            .application(application)
            .openActivityCallBack(true)
            .openUpload(true)
            .openNetRequestCallback(true)
            .openThreadExceptionCallback(false)
            .build();
    // Storing the config makes isInit return true and lets configInit do its work; the context
    // used below was already set when build ran.
    init(logCallBackConfig);

    if (CRLog.isDebuggable()) {
      CRLog.i(TAG, "开启埋点信息本地写入模式-------------------------------------");
      // Local file logging is set up only when debuggable, but the write below runs in every case.
      FileLogUtils.init(application.getApplicationContext());
    }
    FileLogUtils.write( "日志埋点SDK初始化*********************************************");
    CRLogSdk.initVisitSessionId();
    // initLogInfo writes a fresh session id again, so the id stored after init comes from that
    // second call.
    CRLogSdk.initLogInfo();

    CRProviderManager.INSTANCE.addService(DbTraceListener.class.getName(), new DbTraceProviderImpl());

    ApmTraceService mService = (ApmTraceService) CRProviderManager.INSTANCE.getService(ApmTraceService.class.getName());
    if (mService != null) {
      mService.initTraceConfig(application);
    }

    // The older database files are deleted only if they exist, and the log records whether each
    // delete succeeded.
    File oldDbPath = LogCallBackConfig.getContext().getDatabasePath("aoplog.db");
    if (oldDbPath.exists()) {
      CRLog.w("app", "删除旧数据库成功[aoplog]->" + oldDbPath.delete());
    }

    File oldEncryptDb = LogCallBackConfig.getContext().getDatabasePath("cherryxlog.db");
    if (oldEncryptDb.exists()) {
      CRLog.w("app", "删除旧数据库成功[oldEncryptDb]->" + oldEncryptDb.delete());
    }

    CRLog.d(TAG, "xCrash SDK init: start");
    // Java、Native Crash 及 anr 共用的回调实现
    ICrashCallback crashCallback = (String log, String emergency) -> {
      String message = "callback log path: " + (log == null ? "(null)" : log) + ", emergency: " + (emergency == null ? "(null)" : emergency);
      CRLog.d(TAG, message);
      FileLogUtils.write(message);
    };

    // 设置 anr 快速回调实现
    ICrashCallback anrFastCallback = new ICrashCallback() {
      @Override
      public void onCrash(String log, String emergency) throws Exception {
        CRLog.d(TAG, "anrFastCallback is called");
        CRLog.d(TAG, "anrFastCallback log path: " + (log != null ? log : "(null)") + ", emergency: " + (emergency != null ? emergency : "(null)"));
        FileLogUtils.write("callback log path: " + (log == null ? "(null)" : log) + ", emergency: " + (emergency == null ? "(null)" : emergency));
      }
    };

    String versionCode =  CherryFramework.INSTANCE.getFormatStrategy().appCode();
    // 初始化 xCrash
    XCrash.init(application, new XCrash.InitParameters().setAppVersion("" + versionCode).setJavaRethrow(true).setJavaLogCountMax(10).setJavaDumpAllThreadsWhiteList(new String[]{"^main$", "^Binder:.*", ".*Finalizer.*"}).setJavaDumpAllThreadsCountMax(10).setJavaCallback(crashCallback).setNativeRethrow(true).setNativeLogCountMax(10).setNativeDumpAllThreadsWhiteList(new String[]{"^xcrash\\.sample$", "^Signal Catcher$", "^Jit thread pool$", ".*(R|r)ender.*", ".*Chrome.*"}).setNativeDumpAllThreadsCountMax(10).setNativeCallback(crashCallback).setAnrRethrow(true).setAnrLogCountMax(10).setAnrCallback(crashCallback).setAnrFastCallback(anrFastCallback).setPlaceholderCountMax(3).setPlaceholderSizeKb(512).setLogFileMaintainDelayMs(1000));
    CRLog.d(TAG, "xCrash SDK init: end");
    CRLog.d(TAG, "end init log sdk...");
  }

  public void init(LogCallBackConfig builder) {
    // Only stores the config; unlike init(Application), it registers no services and sets up no
    // crash capture.
    mLogCallBackConfig = builder;
  }

  public void configInit(String eventId) {
    // Does nothing until one of the two init methods has stored a config.
    if (mLogCallBackConfig != null) {
      //初始化事件id 缓存
      EventConfigHelper.INSTANCE.initConfig(LogCallBackConfig.getContext(), eventId);
    }
  }

  /**
   * 获取缓存的访问 sessionid，未缓存时返回新生成的值
   */
  public static String getVisitSessionId() {
    // Joins the device id, the current millis and a random int from 0 to 998, then hashes the
    // result. That value is only the default handed to SPUtils.get, so a new candidate is built on
    // every call.
    String sessionid = CRDevice.INSTANCE.deviceID() + System.currentTimeMillis() + new SecureRandom().nextInt(999);
    sessionid = CRSecurity.INSTANCE.md5(sessionid.getBytes());
    return (String) SPUtils.get(LogCallBackConfig.getContext(), LogCollectConstans.CONSTANS_VISIT_SESSIONID, sessionid);
  }

  public static void initVisitSessionId() {
    String sessionid = CRDevice.INSTANCE.deviceID() + System.currentTimeMillis() + new SecureRandom().nextInt(999);
    sessionid = CRSecurity.INSTANCE.md5(sessionid.getBytes());
    SPUtils.put(LogCallBackConfig.getContext(), LogCollectConstans.CONSTANS_VISIT_SESSIONID, sessionid);
  }

  /**
   * 初始化日志信息
   * 1.app 初始化上一个页面路径
   * 2、app 初始化上一个页面sessionid
   */
  private static void initLogInfo() {
    CRLogSdk.initVisitSessionId();
    // The back time and the last-page id, path and session id are all reset to the string "0" on
    // each init.
    SPUtils.put(LogCallBackConfig.getContext(), LogCollectConstans.CONSTANS_BACK_TIME, "0");
    SPUtils.put(LogCallBackConfig.getContext(), LogCollectConstans.CONSTANS_LAST_PAGE_ID, "0");
    SPUtils.put(LogCallBackConfig.getContext(), LogCollectConstans.CONSTANS_LAST_PAGE_PATH, "0");
    SPUtils.put(LogCallBackConfig.getContext(), LogCollectConstans.CONSTANS_LAST_PAGE_SESSIONID, "0");
  }

  /**
   * 注册定位服务
   */
  public void registerLocationService(ILocationService lService) {
    // Kept in a static field, so the latest registration replaces any earlier one for the whole
    // process.
    CRLogSdk.locationService = lService;
  }

  /**
   * 注册用户信息 获取方式
   */
  public void registerUserInfo(IUserInfoService userservice) {
    CRLogSdk.userInfoService = userservice;
  }

  public static ICommonParamsService getCommonParamsService() {
    return commonParamsService;
  }



  public static void setCommonParamsService(ICommonParamsService commonParamsService) {
    CRLogSdk.commonParamsService = commonParamsService;
  }

  /**
   * 获取定位服务
   */
  public ILocationService getLocationService() {
    return locationService;
  }

  /**
   * 获取用户信息
   */
  public IUserInfoService getUserInfoService() {
    return userInfoService;
  }
}
