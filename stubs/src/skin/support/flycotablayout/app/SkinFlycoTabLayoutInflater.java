/*
 * Stand-in for skin-support's SkinFlycoTabLayoutInflater (not the real library): skins the FlycoTabLayout widgets
 * inflated through the skin factory (see SkinWrapperInflater).
 */
package skin.support.flycotablayout.app;

import skin.support.app.SkinWrapperInflater;

public class SkinFlycoTabLayoutInflater extends SkinWrapperInflater {
    public SkinFlycoTabLayoutInflater() {
        super("com.flyco.tablayout.");
    }
}
