/*
 * Part of the skin-support stand-in (not the real library): an inflater that makes no view of its
 * own but marks the views of its packages as skinned; the skin factory then re-applies their
 * background, text colour and image source from the current skin (SkinCompatViewHelper). The real
 * library swaps in SkinCompat* widget classes instead.
 */
package skin.support.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public abstract class SkinWrapperInflater implements SkinLayoutInflater {
    private final String[] mPackages;

    protected SkinWrapperInflater(String... packages) {
        mPackages = packages;
    }

    @Override
    public View createView(Context context, String name, AttributeSet attrs) {
        return null;
    }

    public boolean covers(View view) {
        String className = view.getClass().getName();
        for (String pkg : mPackages) {
            if (className.startsWith(pkg)) {
                return true;
            }
        }
        return false;
    }
}
