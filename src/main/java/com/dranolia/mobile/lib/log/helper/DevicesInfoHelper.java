/*
 * Collects device and app facts into public string fields once, in the constructor of an eagerly
 * created singleton, so the work happens when the class is first initialized. The values come from
 * CRDevice and AppInfoHelper, and the IMEI is read only when READ_PHONE_STATE has been granted. An
 * exception inside the try stops the remaining fields from being filled, leaving them null.
 */
package com.dranolia.mobile.lib.log.helper;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.brarator.asp.cherry.api.outer.CRDevice;
import com.dranolia.mobile.lib.log.LogCallBackConfig;

/**
 * 设备相关信息
 */
public class DevicesInfoHelper {

    /**
     * Built during class initialization, so LogCallBackConfig needs a context before the class is
     * first used. The fields are never refreshed afterwards.
     */
    private static DevicesInfoHelper instance = new DevicesInfoHelper();

    private DevicesInfoHelper() {
        // This permission check sits outside the try, so an exception here is not caught.
        if (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(LogCallBackConfig.getContext(), Manifest.permission.READ_PHONE_STATE)) {
            device_id = CRDevice.INSTANCE.imei();
        }

        try {
            device_system_version = CRDevice.INSTANCE.systemVersion();
            device_brand = CRDevice.INSTANCE.systemManufacturer();
            device_model = CRDevice.INSTANCE.deviceModel();

            app_version = AppInfoHelper.appVersion();
            description = AppInfoHelper.appName();

            device_vt = "android";
            // The larger dimension comes first; for example, a 1080 by 2340 screen gives "2340 *
            // 1080".
            device_resolution = Math.max(CRDevice.INSTANCE.screenWidth(), CRDevice.INSTANCE.screenHeight()) + " * " + Math.min(CRDevice.INSTANCE.screenWidth(), CRDevice.INSTANCE.screenHeight());
            channel_dealer = AppInfoHelper.channelInfo("chanel");
            device_type = CRDevice.INSTANCE.deviceType().toLowerCase();
            // Concatenating with "" turns a null app type into the text "null".
            identifier = "" + AppInfoHelper.appType();

            cpu_core = Runtime.getRuntime().availableProcessors() + "";
            // curCPU is divided by 1000000; for example, 2000000 becomes "2.0".
            cpu_speed = (CRDevice.INSTANCE.curCPU() / 1000000F) + "";

            ram_size = CRDevice.INSTANCE.totalRam() + "";
            network_operator = CRDevice.INSTANCE.getPhoneISP(LogCallBackConfig.getContext());



        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static DevicesInfoHelper getInstance() {
        return instance;
    }


    public String network_operator;  //运营商
    public String device_id;                 //设备id，IMEI码
    public String device_system_version;    //系统版本
    public String device_brand;             //设备品牌
    public String device_model;             //设备型号
    public String device_resolution;        //设备分辨率
    public String device_vt;                //操作系统
    public String device_type;              //设备类型
    public String app_version;              //app版本号
    public String description;              //APP中文名称
    public String identifier;              //APP标识




    public String cpu_core;    //CPU 核心数
    public String cpu_speed;   //CPU 频率

    public String ram_size;   //RAM 大小


    public String channel_dealer;      //渠道标识

}
