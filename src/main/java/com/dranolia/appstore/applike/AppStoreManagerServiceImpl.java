/*
 * Implements IAppstoreService by handing out the fragment built by
 * MainAppStoreFragment.newInstance() and by starting H5TestActivity from the given context. The
 * two methods share no state, so they can be called in any order.
 */
package com.dranolia.appstore.applike;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.brarator.asp.cherry.appstore.api.IAppstoreService;
import com.dranolia.appstore.MainAppStoreFragment;
import com.dranolia.appstore.test.H5TestActivity;

public class AppStoreManagerServiceImpl implements IAppstoreService {

    @Override
    public Fragment getAppStoreFragment() {
        return MainAppStoreFragment.newInstance();
    }

    @Override
    public void toTestH5Activity(Context context) {
        context.startActivity(new Intent(context, H5TestActivity.class));
    }
}
