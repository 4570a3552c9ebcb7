/*
 * Stand-in for skin-support's SkinAppCompatViewInflater (not the real library): skins the basic and AppCompat widgets
 * inflated through the skin factory (see SkinWrapperInflater).
 */
package skin.support.app;

public class SkinAppCompatViewInflater extends SkinWrapperInflater {
    public SkinAppCompatViewInflater() {
        super("android.widget.", "android.view.", "androidx.appcompat.widget.");
    }
}
