/*
 * Builds the ordered, localized list behind a sectioned menu: six header items of type 1, each
 * followed by its entries of type 2, for 41 items in all. Each entry pairs a title, a mipmap icon
 * and a description with a navigation action id, which a list UI can use to open the matching
 * screen. All text is resolved through getStr from the passed Context, so the list must be built
 * again to pick up a changed locale. The method keeps no state, and every call returns a new,
 * mutable ArrayList owned by the caller.
 */
package com.brarator.asp.cherry.flag.data;

import android.content.Context;

import com.brarator.asp.cherry.flag.R;
import com.brarator.asp.cherry.flag.bean.QuickMultipleEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static members and no instance state, so getMultipleItemData can be called from
 * anywhere a Context is at hand.
 */
public class DataServer {

    // Item types: 1 is a section header, 2 is a regular entry
    public static List<QuickMultipleEntity> getMultipleItemData(Context context) {

        // Insertion order is display order. A header must be added directly before its own
        // entries, and moving an add call moves that row in the list.
        List<QuickMultipleEntity> multipleItemEntities = new ArrayList<>();
        // Headers use the two-argument constructor: the type and a title only, with no icon,
        // description or action id.
        multipleItemEntities.add(new QuickMultipleEntity(1, getStr(context, R.string.cherry_demo_title_ui_component)));
        // Entry arguments are, in order: type 2, title, mipmap icon, description and navigation
        // action id. This first section holds 14 entries and ends with the video player entry.
        multipleItemEntities.add(new QuickMultipleEntity(2, getStr(context, R.string.cherry_demo_kit_map), R.mipmap.item_map, getStr(context, R.string.cherry_demo_kit_map_desp), R.id.action_moduleLoad_to_mapChoiceFragment));
        multipleItemEntities.add(new QuickMultipleEntity(2, getStr(context, R.string.cherry_demo_kit_picker_photo), R.mipmap.item_picker_img, getStr(context, R.string.cherry_demo_kit_picker_photo_desp), R.id.action_moduleload_to_imageSelectFragment));
        multipleItemEntities.add(new QuickMultipleEntity(2, getStr(context, R.string.cherry_demo_kit_cus_keyboard), R.mipmap.item_cus_keyboard, getStr(context, R.string.cherry_demo_kit_cus_keyboard_desp), R.id.action_moduleLoad_to_keyboardFragment));
        multipleItemEntities.add(new QuickMultipleEntity(2, getStr(context, R.string.cherry_demo_kit_custom_camrea), R.mipmap.item_cus_camera, getStr(context, R.string.cherry_demo_kit_custom_camrea_desp), R.id.action_moduleLoad_to_cameraFunctionFragment));
        multipleItemEntities.add(new QuickMultipleEntity(2, getStr(context, R.string.cherry_demo_kit_qrcode), R.mipmap.item_qrcode, getStr(context, R.string.cherry_demo_kit_qrcode_desp), R.id.action_moduleload_to_qrcodeFragment));
        // Icons are not unique to a row. item_carousel is also used by the ad page entry below, so
        // changing that resource changes both rows.
        multipleItemEntities.add(new QuickMultipleEntity(2, getStr(context, R.string.cherry_demo_kit_scrollpic), R.mipmap.item_carousel, getStr(context, R.string.cherry_demo_kit_scrollpic_desp), R.id.action_moduleLoad_to_scrollpicFragment));
        multipleItemEntities.add(new QuickMultipleEntity(2, getStr(context, R.string.cherry_demo_kit_picture_edit), R.mipmap.item_img_modify, getStr(context, R.string.cherry_demo_kit_picture_edit_desp), R.id.action_moduleload_to_imgEditDemoFragment));
        multipleItemEntities.add(new QuickMultipleEntity(2, getStr(context, R.string.cherry_demo_kit_h5_contain), R.mipmap.item_h5, getStr(context, R.string.cherry_demo_kit_h5_contain_desp), R.id.action_moduleLoad_to_webcoreFragment));
        multipleItemEntities.add(new QuickMultipleEntity(2, getStr(context, R.string.cherry_demo_kit_pay_keyboard), R.mipmap.item_pay_keyboard, getStr(context, R.string.cherry_demo_kit_pay_keyboard_desp), R.id.action_moduleload_to_payKeyBoardFragment));
        multipleItemEntities.add(new QuickMultipleEntity(2, getStr(context, R.string.cherry_demo_kit_floor), R.mipmap.item_floor, getStr(context, R.string.cherry_demo_kit_floor_desp), R.id.action_moduleLoad_to_floorFragment));
        multipleItemEntities.add(new QuickMultipleEntity(2, getStr(context, R.string.cherry_demo_kit_subApp), R.mipmap.item_sub_app, getStr(context, R.string.cherry_demo_kit_store_center_desp), R.id.action_moduleLoad_to_appStoreFragment));
        multipleItemEntities.add(new QuickMultipleEntity(2, getStr(context, R.string.cherry_demo_kit_office), R.mipmap.item_dk_cpu, getStr(context, R.string.cherry_demo_kit_office_desp), R.id.action_moduleLoad_to_office));
        multipleItemEntities.add(new QuickMultipleEntity(2, getStr(context, R.string.cherry_demo_kit_adpage), R.mipmap.item_carousel, getStr(context, R.string.cherry_demo_kit_adpage_desp), R.id.action_moduleLoad_to_adpageFragment));
        multipleItemEntities.add(new QuickMultipleEntity(2, getStr(context, R.string.cherry_demo_kit_videoplayer), R.mipmap.item_video_player, getStr(context, R.string.cherry_demo_kit_videoplayer_desp), R.id.action_moduleLoad_to_videoPlayerFragment));

        // Second section, five entries. Four of them pass the same
        // action_moduleLoad_to_httpFragment id, so those rows lead to one destination and differ
        // only in text and icon.
        multipleItemEntities.add(new QuickMultipleEntity(1, getStr(context, R.string.cherry_demo_title_request)));
        multipleItemEntities.add(new QuickMultipleEntity(2, getStr(context, R.string.cherry_demo_kit_handshake), R.mipmap.item_handshake, getStr(context, R.string.cherry_demo_kit_http_handshake_desp), R.id.action_moduleLoad_to_httpFragment));
        multipleItemEntities.add(new QuickMultipleEntity(2, getStr(context, R.string.cherry_demo_kit_http_login), R.mipmap.item_login, getStr(context, R.string.cherry_demo_kit_login_desp), R.id.action_moduleLoad_to_login));
        multipleItemEntities.add(new QuickMultipleEntity(2, getStr(context, R.string.cherry_demo_kit_supplement_handshake), R.mipmap.item_supplement_handshake, getStr(context, R.string.cherry_demo_kit_supplement_handshake_desp), R.id.action_moduleLoad_to_httpFragment));
        multipleItemEntities.add(new QuickMultipleEntity(2, getStr(context, R.string.cherry_demo_kit_loginout), R.mipmap.item_logout, getStr(context, R.string.cherry_demo_kit_loginout_desp), R.id.action_moduleLoad_to_httpFragment));
        multipleItemEntities.add(new QuickMultipleEntity(2, getStr(context, R.string.cherry_demo_kit_manifest), R.mipmap.item_logout, getStr(context, R.string.cherry_demo_kit_manifest_desp), R.id.action_moduleLoad_to_httpFragment));

        // Third section, three entries. The network interceptor entry below is built without an
        // action id.
        multipleItemEntities.add(new QuickMultipleEntity(1, getStr(context, R.string.cherry_demo_title_other)));
        multipleItemEntities.add(new QuickMultipleEntity(2, getStr(context, R.string.cherry_demo_kit_device_info), R.mipmap.item_device_info, getStr(context, R.string.cherry_demo_kit_device_info_desp), R.id.action_moduleLoad_to_device));
        // Four-argument form with title, icon and description only. No action id is passed, so
        // what this entry holds in its place depends on that constructor.
        multipleItemEntities.add(new QuickMultipleEntity(2, getStr(context, R.string.cherry_demo_kit_interceptor_network), R.mipmap.item_network_interceptor, getStr(context, R.string.cherry_demo_kit_interceptor_network_desp)));
        multipleItemEntities.add(new QuickMultipleEntity(2, getStr(context, R.string.cherry_demo_kit_app_info), R.mipmap.item_device_info, getStr(context, R.string.cherry_demo_kit_app_info_desp), R.id.action_moduleLoad_to_appinfo));

        multipleItemEntities.add(new QuickMultipleEntity(1, getStr(context, R.string.cherry_demo_title_platform_tools)));
        // Fourth section, six entries. This first one and the hot fix entry are built without an
        // action id.
        multipleItemEntities.add(new QuickMultipleEntity(2, getStr(context, R.string.cherry_demo_kit_logevent), R.mipmap.item_log, getStr(context, R.string.cherry_demo_kit_logevent_desp)));
        multipleItemEntities.add(new QuickMultipleEntity(2, getStr(context, R.string.cherry_demo_kit_net_monitor), R.mipmap.item_network_check, getStr(context, R.string.cherry_demo_kit_net_monitor_desp), R.id.action_moduleLoad_to_net));
        multipleItemEntities.add(new QuickMultipleEntity(2, getStr(context, R.string.cherry_demo_kit_device_fingerprint), R.mipmap.item_device_fp, getStr(context, R.string.cherry_demo_kit_device_uuid_desp), R.id.action_moduleLoad_to_uuidFragment));
        multipleItemEntities.add(new QuickMultipleEntity(2, getStr(context, R.string.cherry_demo_kit_http_dns), R.mipmap.item_httpdns, getStr(context, R.string.cherry_demo_kit_http_dns_desp), R.id.action_moduleLoad_to_httpdnsFragment));
        multipleItemEntities.add(new QuickMultipleEntity(2, getStr(context, R.string.cherry_demo_kit_hot_fix), R.mipmap.item_httpdns, getStr(context, R.string.cherry_demo_kit_hox_fix_desp)));
        multipleItemEntities.add(new QuickMultipleEntity(2, getStr(context, R.string.cherry_demo_kit_system_page), R.mipmap.item_dk_cpu, getStr(context, R.string.cherry_demo_kit_system_page_desp), R.id.action_moduleLoad_to_system));

        // Fifth section: six entries, each passing its own action id.
        multipleItemEntities.add(new QuickMultipleEntity(1, getStr(context, R.string.cherry_demo_title_features_component)));
        multipleItemEntities.add(new QuickMultipleEntity(2, getStr(context, R.string.cherry_demo_kit_custom_jsbridge), R.mipmap.item_jsbridge, getStr(context, R.string.cherry_demo_kit_jsbridge_desp), R.id.action_moduleLoad_to_jsbridgeFragment));
        multipleItemEntities.add(new QuickMultipleEntity(2, getStr(context, R.string.cherry_demo_kit_finger_manager), R.mipmap.item_fp_check, getStr(context, R.string.cherry_demo_kit_device_fingerprint_desp), R.id.action_moduleLoad_to_fingerManagerFragment));
        multipleItemEntities.add(new QuickMultipleEntity(2, getStr(context, R.string.cherry_demo_kit_wechat), R.mipmap.item_wechat_open, getStr(context, R.string.cherry_demo_kit_wechat_desp), R.id.action_moduleLoad_to_wechatApiFragment));
        multipleItemEntities.add(new QuickMultipleEntity(2, getStr(context, R.string.cherry_demo_kit_desktop_shortcut), R.mipmap.item_desktop_shortcut, getStr(context, R.string.cherry_demo_kit_deskapp_desp), R.id.action_moduleLoad_to_desktopAppFragment));
        multipleItemEntities.add(new QuickMultipleEntity(2, getStr(context, R.string.cherry_demo_kit_calendar), R.mipmap.item_dk_cpu, getStr(context, R.string.cherry_demo_kit_calendar_desp), R.id.action_moduleLoad_to_calendar));
        multipleItemEntities.add(new QuickMultipleEntity(2, getStr(context, R.string.cherry_demo_kit_sandbox), R.mipmap.item_dk_cpu, getStr(context, R.string.cherry_demo_kit_sandbox_desp), R.id.action_moduleLoad_to_sandbox));

        // The last section has a single entry, and that entry is built without an action id.
        multipleItemEntities.add(new QuickMultipleEntity(1, getStr(context, R.string.cherry_demo_title_third)));
        multipleItemEntities.add(new QuickMultipleEntity(2, getStr(context, R.string.cherry_demo_kit_ocr), R.mipmap.item_ocr, getStr(context, R.string.cherry_demo_kit_ocr_desp)));

        // Six headers plus 35 entries gives 41 items. Nothing is cached, so each call re-reads
        // every string resource.
        return multipleItemEntities;
    }

    /**
     * Looks the id up on the Context's Resources. An id that does not resolve makes getString
     * throw Resources.NotFoundException, which aborts the whole list build.
     */
    private static String getStr(Context context, int resId) {
        return context.getResources().getString(resId);
    }
}
