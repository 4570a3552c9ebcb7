/*
 * Stand-in for skin-support's SkinCardViewInflater (not the real library): skins the CardView
 * inflated through the skin factory (see SkinWrapperInflater).
 */
package skin.support.app;

public class SkinCardViewInflater extends SkinWrapperInflater {
    public SkinCardViewInflater() {
        super("androidx.cardview.widget.");
    }
}
