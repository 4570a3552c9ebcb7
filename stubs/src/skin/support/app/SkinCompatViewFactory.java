/*
 * Part of the skin-support stand-in (not the real library): the LayoutInflater factory installed
 * for an activity. Each view is made by the added inflaters, else by the fallback factory (the
 * AppCompat delegate), else by its class name; skinnable views are then registered with
 * SkinCompatManager so a skin change re-applies their resources.
 */
package skin.support.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;

import skin.support.SkinCompatManager;
import skin.support.widget.SkinCompatSupportable;
import skin.support.widget.SkinCompatViewHelper;

public class SkinCompatViewFactory implements LayoutInflater.Factory2 {
    private static final String[] PREFIXES = {"android.widget.", "android.view.", "android.webkit."};

    private final LayoutInflater.Factory2 mFallback;

    public SkinCompatViewFactory(LayoutInflater.Factory2 fallback) {
        mFallback = fallback;
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        View view = null;
        SkinCompatManager manager = SkinCompatManager.getInstance();
        if (manager == null) {
            return mFallback == null ? null : mFallback.onCreateView(parent, name, context, attrs);
        }
        for (SkinLayoutInflater inflater : manager.getInflaters()) {
            view = inflater.createView(context, name, attrs);
            if (view != null) {
                break;
            }
        }
        if (view == null && mFallback != null) {
            view = mFallback.onCreateView(parent, name, context, attrs);
        }
        if (view == null) {
            view = createByName(context, name, attrs);
        }
        if (view == null) {
            return null;
        }
        if (view instanceof SkinCompatSupportable) {
            manager.addObserver((SkinCompatSupportable) view);
        } else {
            for (SkinLayoutInflater inflater : manager.getInflaters()) {
                if (inflater instanceof SkinWrapperInflater && ((SkinWrapperInflater) inflater).covers(view)) {
                    SkinCompatViewHelper helper = new SkinCompatViewHelper(view, attrs);
                    manager.addViewHelper(view, helper);
                    break;
                }
            }
        }
        return view;
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return onCreateView(null, name, context, attrs);
    }

    private View createByName(Context context, String name, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        try {
            if (name.indexOf('.') >= 0) {
                return inflater.createView(name, null, attrs);
            }
            for (String prefix : PREFIXES) {
                try {
                    return inflater.createView(name, prefix, attrs);
                } catch (ClassNotFoundException ignored) {
                    // try the next package
                }
            }
        } catch (ClassNotFoundException | InflateException e) {
            return null;
        }
        return null;
    }
}
