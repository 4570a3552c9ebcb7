package com.dranolia.mobile.cherryx.webcore.ui;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dranolia.mobile.cherryx.webcore.R;
import com.dranolia.mobile.cherryx.webcore.util.H5Log;
import com.dranolia.mobile.cherryx.webcore.util.H5PreRenderPool;

/**
 * The page fragments of one H5ActivityH5: each page is an H5Fragment in the h5_fragment
 * container, the newest on top (tagged with its bundle's hash while pre-rendering).
 */
public class H5FragmentManager {
    private static final String TAG = "H5FragmentManager";

    private final H5ActivityH5 activity;

    public H5FragmentManager(H5ActivityH5 activity) {
        this.activity = activity;
    }

    public void addFragment(Bundle bundle) {
        if (activity.isFinishing()) {
            return;
        }
        H5Fragment fragment = new H5Fragment();
        fragment.setArguments(bundle);
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        String tag = H5PreRenderPool.getInstance().isPreRender() && bundle != null ? String.valueOf(bundle.hashCode()) : null;
        boolean first = fm.findFragmentById(R.id.h5_fragment) == null;
        if (first) {
            transaction.add(R.id.h5_fragment, fragment, tag);
        } else {
            transaction.replace(R.id.h5_fragment, fragment, tag);
            transaction.addToBackStack(tag);
        }
        transaction.commitAllowingStateLoss();
        H5Log.d(TAG, "addFragment " + fragment + " first " + first);
    }

    /**
     * Removes the page's fragment when another page is under it.
     *
     * @return true when the fragment was removed and a page remains; false when it is the last
     * page, and the activity is to finish
     */
    public boolean removeFragment(H5Fragment fragment, Bundle bundle, boolean tabClose) {
        FragmentManager fm = activity.getSupportFragmentManager();
        if (fm.getBackStackEntryCount() == 0 || activity.isFinishing()) {
            return false;
        }
        fm.popBackStack();
        H5Log.d(TAG, "removeFragment " + fragment + " tabClose " + tabClose);
        return true;
    }
}
