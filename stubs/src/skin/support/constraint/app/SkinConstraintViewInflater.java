/*
 * Stand-in for skin-support's SkinConstraintViewInflater (not the real library): skins the ConstraintLayout
 * inflated through the skin factory (see SkinWrapperInflater).
 */
package skin.support.constraint.app;

import skin.support.app.SkinWrapperInflater;

public class SkinConstraintViewInflater extends SkinWrapperInflater {
    public SkinConstraintViewInflater() {
        super("androidx.constraintlayout.widget.");
    }
}
