/*
 * Lets the page pick one phone contact. It requests READ_CONTACTS, opens the system picker limited
 * to phone entries, reads the chosen row's number and display name, and replies with JSON. Success
 * gives status 0 and a one-element data array of name and phone. A refused permission gives status
 * 1. A cancelled pick, an empty result or a read failure gives status 2. The context is cast to
 * FragmentActivity for the permission request and to Activity for the result request, so it must
 * be both.
 */
package com.dranolia.mobile.lib.jsbridge.handler;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.brarator.asp.cherry.api.outer.CRLog;
import com.brarator.asp.cherry.utils.permission.CherryPermissions;
import com.dranolia.mobile.cherryx.webcore.jsbridge.CallBackFunction;
import com.dranolia.mobile.lib.jsbridge.util.ActResultRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhoneContactBridgeHandler extends BaseBridgeHandler {

    private String TAG = "PayeeRosterBridgeHandler";

    @Override
    public void handler(Context context, String data, CallBackFunction callBackFunction) {
        CRLog.d(TAG, "->" + data);
        getContact(context, callBackFunction);

    }


    /**
     * The grant arrives asynchronously through subscribe, and the picker is launched only inside
     * the granted branch, so the contact query never runs without permission.
     */
    private void getContact(Context context, CallBackFunction callBackFunction) {
        CherryPermissions rxPermissions = new CherryPermissions((FragmentActivity) context);
        rxPermissions.request(Manifest.permission.READ_CONTACTS)
                .subscribe(granted -> {
                    if (granted) {
                        getPhoneContact(context, callBackFunction);
                    } else {
                        JSONObject object = new JSONObject();
                        object.put("status", "1");
                        CRLog.d(TAG, "取消选择人员->" + object.toString());
                        callBackFunction.onCallBack(object.toString());
                    }
                });
    }

    private void getPhoneContact(Context context, CallBackFunction callBackFunction) {
        // Created once per pick and filled inside the result callback; whether it has any keys
        // later decides between success and status 2.
        JSONObject jsonObject = new JSONObject();
        Intent intent = new Intent(Intent.ACTION_PICK);// 意图：打开手机中的通信录（有用户选择）
        // Restricting the type to phone entries means the returned URI points at a phone data row,
        // which has the NUMBER and DISPLAY_NAME columns queried below.
        intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
        ActResultRequest request = new ActResultRequest((Activity) context);
        request.startForResult(intent, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_OK) {
                if (data == null) {
                    Log.d("resultCode->", "ata == null" + resultCode);
                    callBackFunction.onCallBack("{\"status\":\"2\"}");
                    return;
                }

                try {
                    Uri uri = data.getData();
                    //当选择联系人时
                    if (uri != null) {
                        // The projection order sets the indexes used in the loop: index 0 is
                        // NUMBER and index 1 is DISPLAY_NAME.
                        Cursor cursor = context.getContentResolver()
                                .query(uri, new String[]{ContactsContract
                                        .CommonDataKinds.Phone.NUMBER, ContactsContract
                                        .CommonDataKinds.Phone.DISPLAY_NAME}, null, null,
                                        null);
                        try {
                        // If the cursor holds several rows, each one overwrites name and phone, so
                        // only the last row read is reported.
                        while (cursor.moveToNext()) {
                            String name = cursor.getString(1);
                            String phone = cursor.getString(0);
                            name = name.replaceAll(" ", "");
                            // Spaces and dashes are stripped, then anything longer than 11
                            // characters keeps its last 11. For example, "+86 139-0000-1111"
                            // becomes "+8613900001111" (14 characters) and then "13900001111".
                            phone = phone.replaceAll(" ", "").replaceAll("-", "");
                            if (phone.length() > 11) {
                                phone = phone.substring(phone.length() - 11, phone.length());
                            }

                            jsonObject.put("name", name);
                            jsonObject.put("phone", phone);
                        }

                        } finally {
                            // The finally block closes the cursor even when a string call or put
                            // in the loop throws. The exception still reaches the outer catch.
                            cursor.close();
                        }

                    }

                    // An empty object means no row was read, either because there was no URI or
                    // because the cursor was empty. This is reported like a cancel, with status 2.
                    if (jsonObject.length() != 0) {
                        // 把JSONObject对象一个JSONArray数组的形式进行传递，成功选择人员
                        JSONArray jsonArray = new JSONArray();
                        jsonArray.put(jsonObject);

                        JSONObject jsonObject2 = new JSONObject();
                        jsonObject2.put("status", "0");
                        jsonObject2.put("data", jsonArray);

                        CRLog.d(TAG, "成功选择人员->" + jsonObject2.toString());

                        callBackFunction.onCallBack(jsonObject2.toString());
                    } else {
                        callBackFunction.onCallBack("{\"status\":\"2\"}");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    callBackFunction.onCallBack("{\"status\":\"2\"}");
                }
            } else {
                //选择取消或者出错
                try {
                    JSONObject jsonObject2 = new JSONObject();
                    jsonObject2.put("status", "2");
                    CRLog.d(TAG, "取消选择人员->" + jsonObject2.toString());
                    callBackFunction.onCallBack(jsonObject2.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });


    }
}
