/*
 * Stand-in for skin-support's SkinSDCardLoader (not the real library): written from the callers.
 * Loads a skin package file found at getSkinPath; an empty skin name keeps the app's resources
 * with this loader's overrides.
 */
package skin.support.load;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import java.io.File;

import skin.support.SkinCompatManager;
import skin.support.content.res.SkinCompatResources;

public abstract class SkinSDCardLoader implements SkinCompatManager.SkinLoaderStrategy {

    @Override
    public String loadSkinInBackground(Context context, String skinName) {
        if (TextUtils.isEmpty(skinName)) {
            SkinCompatResources.getInstance().reset(this);
            return "";
        }
        String skinPath = getSkinPath(context, skinName);
        if (skinPath != null && new File(skinPath).isFile()) {
            String pkgName = SkinCompatManager.getInstance().getSkinPackageName(skinPath);
            Resources resources = SkinCompatManager.getInstance().getSkinResources(skinPath);
            if (resources != null && !TextUtils.isEmpty(pkgName)) {
                SkinCompatResources.getInstance().setupSkin(resources, pkgName, skinName, this);
                return skinName;
            }
        }
        return null;
    }

    protected abstract String getSkinPath(Context context, String skinName);

    @Override
    public String getTargetResourceEntryName(Context context, String skinName, int resId) {
        return null;
    }

    @Override
    public ColorStateList getColor(Context context, String skinName, int resId) {
        return null;
    }

    @Override
    public ColorStateList getColorStateList(Context context, String skinName, int resId) {
        return null;
    }

    @Override
    public Drawable getDrawable(Context context, String skinName, int resId) {
        return null;
    }
}
