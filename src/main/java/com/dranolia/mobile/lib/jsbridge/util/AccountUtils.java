package com.dranolia.mobile.lib.jsbridge.util;

import android.Manifest;
import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract;

import androidx.fragment.app.FragmentActivity;

import com.brarator.asp.cherry.utils.permission.CherryPermissions;
import com.dranolia.mobile.lib.jsbridge.bean.AccountBean;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the phone's contacts (name and number) once READ_CONTACTS is granted.
 */
public class AccountUtils {

    public interface CallBack {
        void onStart();

        void onSuccess(List<AccountBean> accountInfoList);
    }

    /**
     * onStart is called when reading begins; onSuccess gets the list on the main thread, empty when
     * the permission is denied or the read fails.
     */
    public static void getPhoneAccounts(FragmentActivity activity, CallBack callBack) {
        new CherryPermissions(activity).request(Manifest.permission.READ_CONTACTS)
                .subscribe(granted -> {
                    if (!granted) {
                        callBack.onSuccess(new ArrayList<>());
                        return;
                    }
                    callBack.onStart();
                    Observable.fromCallable(() -> readContacts(activity.getContentResolver()))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(callBack::onSuccess, throwable -> callBack.onSuccess(new ArrayList<>()));
                }, throwable -> callBack.onSuccess(new ArrayList<>()));
    }

    private static List<AccountBean> readContacts(ContentResolver resolver) {
        List<AccountBean> list = new ArrayList<>();
        String[] projection = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER};
        try (Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, null)) {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String phone = cursor.getString(1);
                    if (phone != null) {
                        list.add(new AccountBean(cursor.getString(0), phone.replace(" ", "").replace("-", "")));
                    }
                }
            }
        }
        return list;
    }
}
