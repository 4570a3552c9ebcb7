package com.dranolia.mobile.lib.jsbridge.util;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.util.SparseArray;

/**
 * Starts an activity for its result and hands the result to a callback instead of the calling
 * activity's onActivityResult. A headless fragment added to the activity receives the result.
 */
public class ActResultRequest {

    private static final String TAG = "ActResultRequest";

    private final OnActResultEventDispatcherFragment fragment;

    public ActResultRequest(Activity activity) {
        fragment = getEventDispatchFragment(activity);
    }

    private OnActResultEventDispatcherFragment getEventDispatchFragment(Activity activity) {
        FragmentManager fragmentManager = activity.getFragmentManager();
        OnActResultEventDispatcherFragment fragment = (OnActResultEventDispatcherFragment) fragmentManager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new OnActResultEventDispatcherFragment();
            fragmentManager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
        return fragment;
    }

    public void startForResult(Intent intent, Callback callback) {
        fragment.startForResult(intent, callback);
    }

    public interface Callback {
        void onActivityResult(int resultCode, Intent data);
    }

    /**
     * Headless fragment that keeps each callback under its own request code.
     */
    public static class OnActResultEventDispatcherFragment extends Fragment {

        private final SparseArray<Callback> callbacks = new SparseArray<>();

        private int nextRequestCode = 1;

        public OnActResultEventDispatcherFragment() {
            setRetainInstance(true);
        }

        void startForResult(Intent intent, Callback callback) {
            int requestCode = nextRequestCode++ & 0xffff;
            callbacks.put(requestCode, callback);
            startActivityForResult(intent, requestCode);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            Callback callback = callbacks.get(requestCode);
            callbacks.remove(requestCode);
            if (callback != null) {
                callback.onActivityResult(resultCode, data);
            }
        }
    }
}
