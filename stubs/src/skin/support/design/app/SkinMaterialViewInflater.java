/*
 * Stand-in for skin-support's SkinMaterialViewInflater (not the real library): skins the material design widgets
 * inflated through the skin factory (see SkinWrapperInflater).
 */
package skin.support.design.app;

import skin.support.app.SkinWrapperInflater;

public class SkinMaterialViewInflater extends SkinWrapperInflater {
    public SkinMaterialViewInflater() {
        super("com.google.android.material.");
    }
}
