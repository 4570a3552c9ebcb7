/*
 * Holds the string ids under which bridge handlers are registered, plus a static allow-list made
 * of a subset of those ids. JsBridgeHelper uses these constants as map keys, so a handler is
 * reachable only under the exact string given here. The allow-list starts empty and is filled only
 * when addWhiteJSAPI runs; until then getWhiteBridgeList returns an empty set. Both the set and
 * its getter are static, so every caller shares one set for as long as the class is loaded.
 */
package com.dranolia.mobile.lib.jsbridge;

import java.util.HashSet;

public class JsBridgeHandlerIds {
    /**
     * Each value is the exact string matched as a key, so changing a value changes the key a
     * handler is registered and looked up under, even if the Java constant name stays the same.
     */
    public static final String BRIDGE_ID_H5_ISKEYBOARDSHOW = "IsKeyboardShow";    //IsKeyboardShow
    public static final String BRIDGE_ID_H5_ISLOGIN = "IsLogin";
    public static final String BRIDGE_ID_H5_NATIVEBACK = "nativeBack";        //返回native
    public static final String BRIDGE_ID_H5_INPUTHKEPASSWORD = "inputHkePassword";
    public static final String BRIDGE_ID_RELOADSUBAPP = "reloadSubApp"; //重新加载本地网页
    public static final String BRIDGE_ID_HKEIDENTITYAUTHENTICATION = "hkeIdentityAuthentication";

    public static final String BRIDGE_ID_STARTSUBAPP = "startSubApp"; //启动子应用
    public static final String BRIDGE_ID_BACKHOMEPAGEWITHLOGIN = "backHomePageWithLogin";
    public static final String BRIDGE_ID_ENABLEBACKPRESS = "enableBackPress";
    public static final String BRIDGE_ID_POPUPLOGINPAGE = "popupLoginPage";
    public static final String BRIDGE_ID_IDCARDDATACONVERT = "idCardDataConvert";
    public static final String BRIDGE_ID_NATIVEOPENFILE = "nativeOpenFile"; //打开文件
    public static final String BRIDGE_ID_SCANBANKCARD = "scanBankCard"; //扫描银行卡
    public static final String BRIDGE_ID_KEYBOARD = "keyboard";
    public static final String BRIDGE_ID_NATIVEREQUEST = "nativeRequest";
    public static final String BRIDGE_ID_BACKNATIVE = "backNative";
    public static final String BRIDGE_ID_SHOWLOADINGANIMATION = "showLoadingAnimation";   //显示耗时动画
    public static final String BRIDGE_ID_STOPLOADINGANIMATION = "stopLoadingAnimation";
    public static final String BRIDGE_ID_SHOWERRORHUD = "showErrorHUD";
    public static final String BRIDGE_ID_DEVICEINFO = "deviceInfo";
    public static final String BRIDGE_ID_SECURITY = "security";
    public static final String BRIDGE_ID_OPENWEB = "openWeb";
    public static final String BRIDGE_ID_TAKEPHOTO = "takePhoto";
    public static final String BRIDGE_ID_TESTIMGDATA = "testImgData";         //展示 image 数据
    public static final String BRIDGE_ID_CREATE_QRCODE = "createBitmapCode";       //生成二维码
    public static final String BRIDGE_ID_DOWNLOADFILE = "downloadFile";
    public static final String BRIDGE_ID_GETLOCATION = "getLocation";        //获取位置
    public static final String BRIDGE_ID_GETUSERINFO = "getUserInfo";         //app userInfo 详情
    public static final String BRIDGE_ID_SHARE = "share";                                //微信分享
    public static final String BRIDGE_ID_TAKEPHOTOCROP = "takePhotoCrop";     //拍图并且裁剪
    public static final String BRIDGE_ID_SCANIDCARD = "scanIdCard";                //扫描身份证
    /**
     * Holds the same string as BRIDGE_ID_DESKTOP_SHORTCUT below, so the two constants are
     * interchangeable as keys and an entry made under one is found under the other.
     */
    public static final String BRIDGE_ID_DESKTOPSHORTCUT = "desktopShortcut";           //桌面快捷方式
    public static final String BRIDGE_ID_ADD_EVENT = "addEvent";           //添加日历
    public static final String BRIDGE_ID_ADD_EVENT_V3= "addEventV3";           //添加日历
    public static final String BRIDGE_ID_FILESELECTOR = "fileSelector";           //文件选择器
    public static final String BRIDGE_ID_CUSTOM_CAMERA = "customCamera";        //自定义相机
    public static final String BRIDGE_ID_SCANQRCODE = "scanQrcode";              //扫描二维码
    /**
     * Same value as BRIDGE_ID_DESKTOPSHORTCUT; JsBridgeHelper registers with this one while the
     * allow-list adds the other, and both resolve to one string.
     */
    public static final String BRIDGE_ID_DESKTOP_SHORTCUT = "desktopShortcut";   //设置桌面快捷方式
    public static final String BRIDGE_ID_GETACCOUNT = "getAccount";              //获取账号信息
    public static final String BRIDGE_ID_UOPDATECLIENTNAME = "updateClientName"; //更新用户昵称
    public static final String BRIDGE_ID_PUSHNATIVEVIEW = "pushNativeView";      //跳转原生页面
    public static final String BRIDGE_ID_UPLOAD_FILES = "uploadFiles";            //上传文件
    public static final String BRIDGE_ID_PAYEE_ROSTER = "startPayeeRoster";      //收款人名册
    public static final String BRIDGE_ID_PAYEE_BANK_LIST = "startPayeeBankList";  //收款银行列表
    public static final String BRIDGE_ID_PHONE_CONTACT = "startPhoneContact";     //启动通讯录
    public static final String BRIDGE_ID_POPUPSPECIFIEDKEYBOARD = "popupSpecifiedKeyboard";     //数字键盘
    public static final String BRIDGE_ID_SETTOPBAR = "setTopBar";     //设置bar
    public static final String BRIDGE_ID_SHOWPAYKEYBOARD = "showPayKeyboard";
    public static final String BRIDGE_ID_HKEVERIFYPASSWORD = "hkeVerifyPassword";

    /**
     * A plain static HashSet with no locking of its own, empty until addWhiteJSAPI runs, so fill
     * it before other threads read it.
     */
    private static HashSet<String> WhiteBridgeList = new HashSet<String>();
    /**
     * Returns the live set rather than a copy, so anything a caller adds or removes changes the
     * allow-list that every other caller sees.
     */
    public static HashSet<String> getWhiteBridgeList() {
        return WhiteBridgeList;
    }
    /**
     * Adds a fixed group of ids to the shared set and never removes any; HashSet ignores
     * duplicates, so a repeated call adds nothing already present, and ids a caller put in through
     * the getter stay.
     */
    public static void addWhiteJSAPI() {
        // Ids that JsBridgeHelper registers but that are not listed here, such as getAccount or
        // scanIdCard, are absent from the set.
        WhiteBridgeList.add(JsBridgeHandlerIds.BRIDGE_ID_BACKNATIVE);
        WhiteBridgeList.add(JsBridgeHandlerIds.BRIDGE_ID_SHOWLOADINGANIMATION);
        WhiteBridgeList.add(JsBridgeHandlerIds.BRIDGE_ID_STOPLOADINGANIMATION);
        WhiteBridgeList.add(JsBridgeHandlerIds.BRIDGE_ID_SHOWERRORHUD);
        WhiteBridgeList.add(JsBridgeHandlerIds.BRIDGE_ID_OPENWEB);
        WhiteBridgeList.add(JsBridgeHandlerIds.BRIDGE_ID_STARTSUBAPP);
        WhiteBridgeList.add(JsBridgeHandlerIds.BRIDGE_ID_RELOADSUBAPP);
        WhiteBridgeList.add(JsBridgeHandlerIds.BRIDGE_ID_SETTOPBAR);
        // Because this value equals BRIDGE_ID_DESKTOP_SHORTCUT, this one entry also covers the
        // handler JsBridgeHelper registers under that constant.
        WhiteBridgeList.add(JsBridgeHandlerIds.BRIDGE_ID_DESKTOPSHORTCUT);
        WhiteBridgeList.add(JsBridgeHandlerIds.BRIDGE_ID_TAKEPHOTO);
        WhiteBridgeList.add(JsBridgeHandlerIds.BRIDGE_ID_CUSTOM_CAMERA);

        WhiteBridgeList.add(JsBridgeHandlerIds.BRIDGE_ID_DOWNLOADFILE);
        WhiteBridgeList.add(JsBridgeHandlerIds.BRIDGE_ID_FILESELECTOR);
        WhiteBridgeList.add(JsBridgeHandlerIds.BRIDGE_ID_NATIVEOPENFILE);
        WhiteBridgeList.add(JsBridgeHandlerIds.BRIDGE_ID_GETLOCATION);
        WhiteBridgeList.add(JsBridgeHandlerIds.BRIDGE_ID_NATIVEREQUEST);
        WhiteBridgeList.add(JsBridgeHandlerIds.BRIDGE_ID_UPLOAD_FILES);

        WhiteBridgeList.add(JsBridgeHandlerIds.BRIDGE_ID_DEVICEINFO);
        WhiteBridgeList.add(JsBridgeHandlerIds.BRIDGE_ID_SECURITY);

        // Both calendar ids are added separately; each is its own string, so allowing one would
        // not allow the other.
        WhiteBridgeList.add(JsBridgeHandlerIds.BRIDGE_ID_ADD_EVENT);
        WhiteBridgeList.add(JsBridgeHandlerIds.BRIDGE_ID_ADD_EVENT_V3);
        WhiteBridgeList.add(JsBridgeHandlerIds.BRIDGE_ID_SHARE);
    }
}
