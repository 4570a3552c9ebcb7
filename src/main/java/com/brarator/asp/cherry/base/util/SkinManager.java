package com.brarator.asp.cherry.base.util;

import skin.support.utils.SkinPreference;

/**
 * The skin in use, as the skin library stored it ("" for the default skin).
 */
public class SkinManager {

    public static String getCurrentSkin() {
        SkinPreference preference = SkinPreference.getInstance();
        return preference == null ? "" : preference.getSkinName();
    }
}
