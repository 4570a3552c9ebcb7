/*
 * Contract for a service that supplies an app-store Fragment and opens an H5 test screen.
 */
package com.brarator.asp.cherry.appstore.api;

import android.content.Context;

import androidx.fragment.app.Fragment;

public interface IAppstoreService {

    Fragment getAppStoreFragment();

    void  toTestH5Activity(Context context);
}
