/*
 * Builds the table that maps bridge ids to handler objects: a fixed set of built-in handlers keyed
 * by JsBridgeHandlerIds constants, overlaid with handlers the caller supplies. getDefaultJsHandler
 * writes every built-in entry first and the caller's entries second, so a caller entry with the
 * same id replaces the built-in one. The table is a field of the helper instance and is returned
 * directly, so repeated calls on one helper keep adding to and overwriting the same map rather
 * than starting fresh. Each call also creates new instances of every built-in handler and puts
 * them over the earlier ones.
 */
package com.dranolia.mobile.lib.jsbridge;

import com.dranolia.mobile.cherryx.webcore.jsbridge.BridgeHandler;
import com.dranolia.mobile.lib.jsbridge.handler.AddEventHandler;
import com.dranolia.mobile.lib.jsbridge.handler.BackHomePageBridgeHandler;
import com.dranolia.mobile.lib.jsbridge.handler.BacknativeBridgeHandler;
import com.dranolia.mobile.lib.jsbridge.handler.BaseBridgeHandler;
import com.dranolia.mobile.lib.jsbridge.handler.CreateQrcodeBridgeHandler;
import com.dranolia.mobile.lib.jsbridge.handler.CustomCameraBridgeHandler;
import com.dranolia.mobile.lib.jsbridge.handler.DesktopShortcutBridgeHandler;
import com.dranolia.mobile.lib.jsbridge.handler.DeviceinfoBridgeHandler;
import com.dranolia.mobile.lib.jsbridge.handler.DownloadfileBridgeHandler;
import com.dranolia.mobile.lib.jsbridge.handler.EnableBackPressBridgeHandler;
import com.dranolia.mobile.lib.jsbridge.handler.FileUploadBridgeHandler;
import com.dranolia.mobile.lib.jsbridge.handler.GetAccountBridgeHandler;
import com.dranolia.mobile.lib.jsbridge.handler.GetlocationBridgeHandler;
import com.dranolia.mobile.lib.jsbridge.handler.IDCardDataConvertBridgeHandler;
import com.dranolia.mobile.lib.jsbridge.handler.NumKeyboardBridgeHandler;
import com.dranolia.mobile.lib.jsbridge.handler.OpenwebBridgeHandler;
import com.dranolia.mobile.lib.jsbridge.handler.PayeeBankListBridgeHandler;
import com.dranolia.mobile.lib.jsbridge.handler.PayeeRosterBridgeHandler;
import com.dranolia.mobile.lib.jsbridge.handler.PhoneContactBridgeHandler;
import com.dranolia.mobile.lib.jsbridge.handler.PreviewFileBridgeHandler;
import com.dranolia.mobile.lib.jsbridge.handler.PushNativeBridgeHandler;
import com.dranolia.mobile.lib.jsbridge.handler.RequestBridgeHandler;
import com.dranolia.mobile.lib.jsbridge.handler.ScanBardCardBridgeHandler;
import com.dranolia.mobile.lib.jsbridge.handler.ScanIDCardBridgeHandler;
import com.dranolia.mobile.lib.jsbridge.handler.ScanqrcodEBridgeHandler;
import com.dranolia.mobile.lib.jsbridge.handler.SecurityBridgeHandler;
import com.dranolia.mobile.lib.jsbridge.handler.ShowerrorBridgeHandler;
import com.dranolia.mobile.lib.jsbridge.handler.ShowloadingBridgeHandler;
import com.dranolia.mobile.lib.jsbridge.handler.StoploadingBridgeHandler;
import com.dranolia.mobile.lib.jsbridge.handler.TakephotoBridgeHandler;
import com.dranolia.mobile.lib.jsbridge.handler.TestImgDataBridgeHandler;
import com.dranolia.mobile.lib.jsbridge.handler.UpdateClientNameHandler;
import com.dranolia.mobile.lib.jsbridge.handler.WxMessShareBridgeHandler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class JsBridgeHelper {
    /**
     * One map per helper instance; ConcurrentHashMap allows reads and writes from several threads
     * without outer locking but rejects null keys and null values.
     */
    private ConcurrentHashMap<String, BridgeHandler> BridgeHandlerConcurrentHashMap = new ConcurrentHashMap<>();

    /**
     * Returns the helper's own map, not a copy, so later puts by the caller or by a second call
     * show up in every reference already handed out; defaultHandlers may be null, leaving only the
     * built-ins.
     */
    public ConcurrentHashMap<String, BridgeHandler> getDefaultJsHandler(Map<String, BaseBridgeHandler> defaultHandlers) {
        // Every call builds fresh handler objects, so any state a handler held from an earlier
        // call is lost when its entry is replaced here.
        BridgeHandlerConcurrentHashMap.put(JsBridgeHandlerIds.BRIDGE_ID_NATIVEREQUEST, new RequestBridgeHandler());
        BridgeHandlerConcurrentHashMap.put(JsBridgeHandlerIds.BRIDGE_ID_BACKNATIVE, new BacknativeBridgeHandler());
        BridgeHandlerConcurrentHashMap.put(JsBridgeHandlerIds.BRIDGE_ID_SHOWLOADINGANIMATION, new ShowloadingBridgeHandler());
        BridgeHandlerConcurrentHashMap.put(JsBridgeHandlerIds.BRIDGE_ID_STOPLOADINGANIMATION, new StoploadingBridgeHandler());
        BridgeHandlerConcurrentHashMap.put(JsBridgeHandlerIds.BRIDGE_ID_SHOWERRORHUD, new ShowerrorBridgeHandler());
        BridgeHandlerConcurrentHashMap.put(JsBridgeHandlerIds.BRIDGE_ID_DEVICEINFO, new DeviceinfoBridgeHandler());
        BridgeHandlerConcurrentHashMap.put(JsBridgeHandlerIds.BRIDGE_ID_SECURITY, new SecurityBridgeHandler());
        BridgeHandlerConcurrentHashMap.put(JsBridgeHandlerIds.BRIDGE_ID_OPENWEB, new OpenwebBridgeHandler());
        BridgeHandlerConcurrentHashMap.put(JsBridgeHandlerIds.BRIDGE_ID_TAKEPHOTO, new TakephotoBridgeHandler());
        BridgeHandlerConcurrentHashMap.put(JsBridgeHandlerIds.BRIDGE_ID_TESTIMGDATA, new TestImgDataBridgeHandler());
        BridgeHandlerConcurrentHashMap.put(JsBridgeHandlerIds.BRIDGE_ID_SCANQRCODE, new ScanqrcodEBridgeHandler());
        BridgeHandlerConcurrentHashMap.put(JsBridgeHandlerIds.BRIDGE_ID_CREATE_QRCODE, new CreateQrcodeBridgeHandler());
        BridgeHandlerConcurrentHashMap.put(JsBridgeHandlerIds.BRIDGE_ID_DOWNLOADFILE, new DownloadfileBridgeHandler());
        BridgeHandlerConcurrentHashMap.put(JsBridgeHandlerIds.BRIDGE_ID_GETLOCATION, new GetlocationBridgeHandler());
        BridgeHandlerConcurrentHashMap.put(JsBridgeHandlerIds.BRIDGE_ID_SHARE, new WxMessShareBridgeHandler());
        BridgeHandlerConcurrentHashMap.put(JsBridgeHandlerIds.BRIDGE_ID_SCANIDCARD, new ScanIDCardBridgeHandler());
        BridgeHandlerConcurrentHashMap.put(JsBridgeHandlerIds.BRIDGE_ID_SCANBANKCARD, new ScanBardCardBridgeHandler());
        BridgeHandlerConcurrentHashMap.put(JsBridgeHandlerIds.BRIDGE_ID_IDCARDDATACONVERT, new IDCardDataConvertBridgeHandler());
        BridgeHandlerConcurrentHashMap.put(JsBridgeHandlerIds.BRIDGE_ID_POPUPSPECIFIEDKEYBOARD, new NumKeyboardBridgeHandler());
        BridgeHandlerConcurrentHashMap.put(JsBridgeHandlerIds.BRIDGE_ID_GETACCOUNT, new GetAccountBridgeHandler());
        BridgeHandlerConcurrentHashMap.put(JsBridgeHandlerIds.BRIDGE_ID_UOPDATECLIENTNAME, new UpdateClientNameHandler());
        BridgeHandlerConcurrentHashMap.put(JsBridgeHandlerIds.BRIDGE_ID_PUSHNATIVEVIEW, new PushNativeBridgeHandler());
        BridgeHandlerConcurrentHashMap.put(JsBridgeHandlerIds.BRIDGE_ID_BACKHOMEPAGEWITHLOGIN, new BackHomePageBridgeHandler());
        BridgeHandlerConcurrentHashMap.put(JsBridgeHandlerIds.BRIDGE_ID_PAYEE_ROSTER, new PayeeRosterBridgeHandler());
        BridgeHandlerConcurrentHashMap.put(JsBridgeHandlerIds.BRIDGE_ID_PAYEE_BANK_LIST, new PayeeBankListBridgeHandler());
        BridgeHandlerConcurrentHashMap.put(JsBridgeHandlerIds.BRIDGE_ID_PHONE_CONTACT, new PhoneContactBridgeHandler());
        BridgeHandlerConcurrentHashMap.put(JsBridgeHandlerIds.BRIDGE_ID_CUSTOM_CAMERA, new CustomCameraBridgeHandler());
        // Keyed by BRIDGE_ID_DESKTOP_SHORTCUT, whose value equals BRIDGE_ID_DESKTOPSHORTCUT, so a
        // lookup by either constant finds this handler.
        BridgeHandlerConcurrentHashMap.put(JsBridgeHandlerIds.BRIDGE_ID_DESKTOP_SHORTCUT, new DesktopShortcutBridgeHandler());
        BridgeHandlerConcurrentHashMap.put(JsBridgeHandlerIds.BRIDGE_ID_ADD_EVENT, new AddEventHandler());
        BridgeHandlerConcurrentHashMap.put(JsBridgeHandlerIds.BRIDGE_ID_UPLOAD_FILES, new FileUploadBridgeHandler());
        BridgeHandlerConcurrentHashMap.put(JsBridgeHandlerIds.BRIDGE_ID_ENABLEBACKPRESS, new EnableBackPressBridgeHandler());
        BridgeHandlerConcurrentHashMap.put(JsBridgeHandlerIds.BRIDGE_ID_NATIVEOPENFILE, new PreviewFileBridgeHandler());
        // Uses the webcore package's BacknativeBridgeHandler, a different class from the imported
        // one registered under backNative, so the ids nativeBack and backNative run separate
        // handlers.
        BridgeHandlerConcurrentHashMap.put(JsBridgeHandlerIds.BRIDGE_ID_H5_NATIVEBACK, new com.dranolia.mobile.cherryx.webcore.jsbridge.BacknativeBridgeHandler());
        // A null map skips the overlay, and an empty map passes through the loop with no effect.
        if (defaultHandlers != null) {
            for (Map.Entry<String, BaseBridgeHandler> entey : defaultHandlers.entrySet()) {
                // For an ordinary map, get on the entry's own key returns that entry's value; a
                // null key or value makes the ConcurrentHashMap put throw NullPointerException,
                // stopping the overlay partway and keeping entries already written.
                BaseBridgeHandler tmpHandler = defaultHandlers.get(entey.getKey());
                // Put after the built-ins, so a caller id wins over a built-in id. For example, a
                // fresh helper given nativeRequest mapped to h and foo mapped to g ends with 34
                // entries: the 33 built-in ids, with nativeRequest now mapped to h, plus foo.
                BridgeHandlerConcurrentHashMap.put(entey.getKey(), tmpHandler);
            }
        }
        // Nothing is ever removed, so an extra id supplied on an earlier call stays after a later
        // call, unless it matches a built-in id, which the later call resets to a fresh built-in
        // handler.
        return BridgeHandlerConcurrentHashMap;
    }





}
