/*
 * Stand-in for skin-support's SkinLayoutInflater (not the real library): a view maker asked first
 * for every view inflated through the skin factory; null lets the next one try.
 */
package skin.support.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public interface SkinLayoutInflater {
    View createView(Context context, String name, AttributeSet attrs);
}
