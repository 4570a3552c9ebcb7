package skin.support.topbarlayout.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import skin.support.app.SkinLayoutInflater;
import skin.support.topbarlayout.widget.SkinFontResizeView;
import skin.support.topbarlayout.widget.SkinTopBar;
import skin.support.topbarlayout.widget.SkinTopBarLayout;

/**
 * Makes the skinned variants of the top bar module's views when a layout names TopBar,
 * TopBarLayout or FontResizeView.
 */
public class SkinTopBarLayoutInflater implements SkinLayoutInflater {

    @Override
    public View createView(Context context, String name, AttributeSet attrs) {
        switch (name) {
            case "com.example.skin_support_topbarlayout.titlebar.TopBar":
                return new SkinTopBar(context, attrs);
            case "com.example.skin_support_topbarlayout.titlebar.TopBarLayout":
                return new SkinTopBarLayout(context, attrs);
            case "com.brarator.asp.cherry.mpsui.fontresize.FontResizeView":
                return new SkinFontResizeView(context, attrs);
            default:
                return null;
        }
    }
}
