/*
 * Stand-in for skin-support-appcompat's SkinAppCompatDelegateImpl (not the real library): written
 * from the callers. The AppCompat delegate of a skinned activity: one an activity, whose view
 * factory is the skin factory, which still lets AppCompat make its widgets.
 */
package androidx.appcompat.app;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

import skin.support.app.SkinCompatViewFactory;

public class SkinAppCompatDelegateImpl extends AppCompatDelegateImpl {
    private static final Map<Activity, AppCompatDelegate> sDelegateMap = new WeakHashMap<>();

    private final Activity mActivity;

    public static AppCompatDelegate get(Activity activity, AppCompatCallback callback) {
        synchronized (sDelegateMap) {
            AppCompatDelegate delegate = sDelegateMap.get(activity);
            if (delegate == null) {
                delegate = new SkinAppCompatDelegateImpl(activity, callback);
                sDelegateMap.put(activity, delegate);
            }
            return delegate;
        }
    }

    private SkinAppCompatDelegateImpl(Activity activity, AppCompatCallback callback) {
        super(activity, callback);
        mActivity = activity;
    }

    @Override
    public void installViewFactory() {
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        if (inflater.getFactory() != null) {
            return;
        }
        inflater.setFactory2(new SkinCompatViewFactory(new LayoutInflater.Factory2() {
            @Override
            public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
                return createView(parent, name, context, attrs);
            }

            @Override
            public View onCreateView(String name, Context context, AttributeSet attrs) {
                return createView(null, name, context, attrs);
            }
        }));
    }
}
