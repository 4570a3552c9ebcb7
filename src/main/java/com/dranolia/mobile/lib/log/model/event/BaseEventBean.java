/*
 * Base of every event bean: field initializers copy device details from DevicesInfoHelper, and the
 * constructor then fills network type, device id, session, location, user and IP from CRDevice and
 * the services registered on CRLogSdk. Because every subclass constructor calls this one
 * implicitly before its own body, each event snapshots this state when it is created, and
 * subclasses set type only afterwards. Construction needs LogCallBackConfig.getContext() to be
 * ready.
 */
package com.dranolia.mobile.lib.log.model.event;

import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.brarator.asp.cherry.api.outer.CRDevice;
import com.brarator.asp.cherry.api.outer.CRLog;
import com.dranolia.mobile.lib.log.CRLogSdk;
import com.dranolia.mobile.lib.log.LogCallBackConfig;
import com.dranolia.mobile.lib.log.helper.DevicesInfoHelper;
import com.dranolia.mobile.lib.log.service.ILocationService;
import com.dranolia.mobile.lib.log.service.IUserInfoService;

public class BaseEventBean {

    /**
     * Subclasses overwrite this after super() returns; left empty, it matches
     * EventEnum.BaseEventBean.
     */
    public String type = "";

    /**
     * json格式
     */
    public String jsonContent = "";

    /**
     * Stamped when the object is created, not when it is sent.
     */
    public long time = System.currentTimeMillis();
    public String visit_sessionid;//会话id，通过CRLogSdk.getVisitSessionId()获取
    public String device_id = ""; //设备id
    /**
     * Field initializers run before the constructor body, so these hold the helper's raw values
     * until the constructor reformats cpu_speed and device_system_version.
     */
    public String device_system_version = DevicesInfoHelper.getInstance().device_system_version;//设备版本号
    public String device_brand = DevicesInfoHelper.getInstance().device_brand; //设备品牌
    public String device_model = DevicesInfoHelper.getInstance().device_model; //设备型号
    public String app_version = DevicesInfoHelper.getInstance().app_version; //App 版本編號
    public String device_resolution = DevicesInfoHelper.getInstance().device_resolution;//設備解析度
    public String device_type = DevicesInfoHelper.getInstance().device_type; //设备类型
    public String channel_dealer = DevicesInfoHelper.getInstance().channel_dealer; //渠道商
    public String identifier = DevicesInfoHelper.getInstance().identifier;//识别编码


    public String device_vt = DevicesInfoHelper.getInstance().device_vt; //虚拟内存
    public String cpu_speed = DevicesInfoHelper.getInstance().cpu_speed;//CPU主频
    public String cpu_core = DevicesInfoHelper.getInstance().cpu_core; //CPU核心数
    public String ram_size = DevicesInfoHelper.getInstance().ram_size; //RAM容量
    public String network_operator = DevicesInfoHelper.getInstance().network_operator; //网络运营商

    /**
     * Kept as the fallback when CRDevice reports neither a current nor a last IP.
     */
    public String IP = "0.0.0.0";       // 手机IP地址
    /**
     * The location fields keep this placeholder unless the location service supplies a non-empty
     * value.
     */
    public String lat = "未知";       // 手机位置信息latitude
    public String lon = "未知";       // 手机位置信息longitude
    public String country = "未知";       // 手机位置信息国家
    public String province = "未知";       // 手机位置信息省份province
    public String city = "未知";       // 手机位置信息城市city


    /**
     * Set on every path of the constructor, so it is never left null.
     */
    public String network_version; //网络类型
    public String sc_version = "2.3.1";

    //用户信息
    public String userId = "";
    /**
     * Overwritten, possibly with null, whenever a user info service is registered; otherwise stays
     * empty.
     */
    public String userName = "";
    public String deptId = "";
    public String deptName = "";
    public String deptPathName = "";
    public String deptPathId = "";



    public BaseEventBean() {
        // A result other than 0 (PERMISSION_GRANTED) means the network state permission is
        // missing, so the type cannot be queried.
        if (ContextCompat.checkSelfPermission(LogCallBackConfig.getContext(), "android.permission.ACCESS_NETWORK_STATE") != 0) {
            network_version = "网络未知";
        } else {
            // Codes map as 0 no network, 1 WIFI, 2 to 4 the cellular generation; any other code,
            // such as 5, becomes the unknown label.
            int iNetworkType = CRDevice.INSTANCE.getNetworkType(LogCallBackConfig.getContext());
            // 无网络(0)，wifi(1)，2g(2)，3g(3)，4g(4)
            if(iNetworkType  == 2) {
                network_version = "2G";
            } else if(iNetworkType == 3) {
                network_version = "3G";
            } else if(iNetworkType == 4) {
                network_version = "4G";
            } else if(iNetworkType == 1) {
                network_version = "WIFI";
            } else if(iNetworkType  == 0) {
                network_version = "无网络";
            } else {
                network_version = "未知";
            }
        }

        // device_id is initialised to an empty string, so this branch runs on every construction.
        if(TextUtils.isEmpty(device_id))
        {
            device_id = CRDevice.INSTANCE.deviceID();
        }

        // Parses the speed and prints it with two decimals, for example "2.4" gives "2.40GHz";
        // text that cannot be parsed falls back to 1 and gives "1.00GHz". String.format uses the
        // default locale, so the decimal separator follows it.
        if (cpu_speed != null) {
            cpu_speed = (String.format("%.2fGHz", string2Double(cpu_speed)));
        }
        // Adds an "android" prefix unless one is already there, for example "10" becomes
        // "android10"; a null helper value leaves the field null.
        if (DevicesInfoHelper.getInstance().device_system_version  != null) {
            if (DevicesInfoHelper.getInstance().device_system_version.startsWith("android")) {
                device_system_version =  DevicesInfoHelper.getInstance().device_system_version;
            } else {
                device_system_version = "android" + DevicesInfoHelper.getInstance().device_system_version;
            }
        }



        visit_sessionid = CRLogSdk.getVisitSessionId();
        ILocationService locationService = CRLogSdk.INSTANCE.getLocationService();
        // Each location field is replaced only by a non-empty value, so missing parts keep their
        // placeholder.
        if(locationService != null && locationService.getLocation()!= null)
        {

            if( !TextUtils.isEmpty(locationService.getLocation().lat))
            {
                lat = locationService.getLocation().lat;
            }
            if( !TextUtils.isEmpty(locationService.getLocation().lon))
            {
                lon = locationService.getLocation().lon;
            }

            if(!TextUtils.isEmpty(locationService.getLocation().country))
            {
                country = locationService.getLocation().country;

            }
            if(!TextUtils.isEmpty(locationService.getLocation().province))
            {
                province = locationService.getLocation().province;
            }
            if(!TextUtils.isEmpty(locationService.getLocation().city))
            {
                city = locationService.getLocation().city;
            }
        }

        IUserInfoService iUserInfoService = CRLogSdk.INSTANCE.getUserInfoService();

        // With no service registered, all user fields stay empty strings.
        if(iUserInfoService != null)
        {
            userId = iUserInfoService.getUserId();
            userName = iUserInfoService.getUserName();
            deptId = iUserInfoService.getDeptId();
            deptName = iUserInfoService.getDeptName();
            deptPathId = iUserInfoService.getDeptPathId();
            deptPathName = iUserInfoService.getDeptPathName();
        }


        //添加IP默认值
        CRLog.i("IP测试"," currIp:" + CRDevice.INSTANCE.getIp().getCurrIp()
                + "   lastIp:" + CRDevice.INSTANCE.getIp().getLastIp()
                + "   deviceIP:" + CRDevice.INSTANCE.deviceIP());
        // The current IP wins when non-empty; otherwise the last known IP is used, and if both are
        // empty the default stays.
        if( !TextUtils.isEmpty(CRDevice.INSTANCE.getIp().getCurrIp()))
        {
            IP = CRDevice.INSTANCE.getIp().getCurrIp();
        }
        // 当前IP为空时使用上一次的IP
        if( TextUtils.isEmpty(CRDevice.INSTANCE.getIp().getCurrIp()) && !TextUtils.isEmpty(CRDevice.INSTANCE.getIp().getLastIp()))
        {
            IP = CRDevice.INSTANCE.getIp().getLastIp();
        }


    }

    @Override
    public String toString() {
        return "BaseEventBean{" +
                ", time=" + time +
                ", visit_sessionid='" + visit_sessionid + '\'' +
                ", device_id='" + device_id + '\'' +
                ", device_system_version='" + device_system_version + '\'' +
                ", device_brand='" + device_brand + '\'' +
                ", device_model='" + device_model + '\'' +
                ", device_type='" + device_type + '\'' +
                ", channel_dealer='" + channel_dealer + '\'' +
                ", identifier='" + identifier + '\'' +
                ", cpu_speed='" + cpu_speed + '\'' +
                ", device_vt='" + device_vt + '\'' +
                ", cpu_core='" + cpu_core + '\'' +
                ", ram_size='" + ram_size + '\'' +
                ", app_version='" + app_version + '\'' +
                ", device_resolution='" + device_resolution + '\'' +
                ", network_operator='" + network_operator + '\'' +
                ", network_version='" + network_version + '\'' +
                ", sc_version='" + sc_version + '\'' +
                '}';
    }

    /**
     * Marked transient so serializers that honour the modifier skip it.
     */
    public transient int db_id;

    //解析失败时返回1
    protected double string2Double(String str)
    {
        // Starts at 1 so a NumberFormatException leaves 1 as the result; the caller must pass
        // non-null text, because Double.valueOf(null) throws NullPointerException, which is not
        // caught.
        double value = 1;
        try {
            value = Double.valueOf(str);
        } catch (NumberFormatException e) {
            //不处理
        }
        return value;

    }


}
