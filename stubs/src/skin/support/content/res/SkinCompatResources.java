/*
 * Stand-in for skin-support's SkinCompatResources (not the real library): written from the
 * callers. Resolves a resource of the app against the current skin: first the loader strategy's
 * own answer, then the same-named (or strategy-renamed) entry in the skin's Resources, else the
 * app's resource.
 */
package skin.support.content.res;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import skin.support.SkinCompatManager;

public class SkinCompatResources {
    private static final SkinCompatResources sInstance = new SkinCompatResources();

    private Resources mResources;
    private String mSkinPkgName = "";
    private String mSkinName = "";
    private SkinCompatManager.SkinLoaderStrategy mStrategy;
    private boolean isDefaultSkin = true;

    public static SkinCompatResources getInstance() {
        return sInstance;
    }

    public void reset() {
        reset(null);
    }

    public void reset(SkinCompatManager.SkinLoaderStrategy strategy) {
        mResources = null;
        mSkinPkgName = "";
        mSkinName = "";
        mStrategy = strategy;
        isDefaultSkin = true;
    }

    public void setupSkin(Resources resources, String pkgName, String skinName, SkinCompatManager.SkinLoaderStrategy strategy) {
        if (resources == null || TextUtils.isEmpty(pkgName) || TextUtils.isEmpty(skinName)) {
            reset(strategy);
            return;
        }
        mResources = resources;
        mSkinPkgName = pkgName;
        mSkinName = skinName;
        mStrategy = strategy;
        isDefaultSkin = false;
    }

    public boolean isDefaultSkin() {
        return isDefaultSkin;
    }

    public Resources getSkinResources() {
        return mResources;
    }

    public String getSkinPkgName() {
        return mSkinPkgName;
    }

    /** The id of the skin's resource standing for resId, or 0 when the skin has none. */
    public int getTargetResId(Context context, int resId) {
        if (isDefaultSkin || mResources == null) {
            return 0;
        }
        try {
            String resName = mStrategy == null ? null : mStrategy.getTargetResourceEntryName(context, mSkinName, resId);
            if (TextUtils.isEmpty(resName)) {
                resName = context.getResources().getResourceEntryName(resId);
            }
            String type = context.getResources().getResourceTypeName(resId);
            return mResources.getIdentifier(resName, type, mSkinPkgName);
        } catch (Resources.NotFoundException e) {
            return 0;
        }
    }

    private int getSkinColor(Context context, int resId) {
        if (mStrategy != null) {
            ColorStateList colors = mStrategy.getColor(context, mSkinName, resId);
            if (colors != null) {
                return colors.getDefaultColor();
            }
        }
        int targetResId = getTargetResId(context, resId);
        if (targetResId != 0) {
            return mResources.getColor(targetResId, null);
        }
        return ContextCompat.getColor(context, resId);
    }

    private ColorStateList getSkinColorStateList(Context context, int resId) {
        if (mStrategy != null) {
            ColorStateList colors = mStrategy.getColorStateList(context, mSkinName, resId);
            if (colors != null) {
                return colors;
            }
        }
        int targetResId = getTargetResId(context, resId);
        if (targetResId != 0) {
            return mResources.getColorStateList(targetResId, null);
        }
        return ContextCompat.getColorStateList(context, resId);
    }

    private Drawable getSkinDrawable(Context context, int resId) {
        if (mStrategy != null) {
            Drawable drawable = mStrategy.getDrawable(context, mSkinName, resId);
            if (drawable != null) {
                return drawable;
            }
        }
        int targetResId = getTargetResId(context, resId);
        if (targetResId != 0) {
            return mResources.getDrawable(targetResId, null);
        }
        return ContextCompat.getDrawable(context, resId);
    }

    public static int getColor(Context context, int resId) {
        return getInstance().getSkinColor(context, resId);
    }

    public static ColorStateList getColorStateList(Context context, int resId) {
        return getInstance().getSkinColorStateList(context, resId);
    }

    public static Drawable getDrawable(Context context, int resId) {
        return getInstance().getSkinDrawable(context, resId);
    }

    public static Drawable getDrawableCompat(Context context, int resId) {
        return getInstance().getSkinDrawable(context, resId);
    }
}
