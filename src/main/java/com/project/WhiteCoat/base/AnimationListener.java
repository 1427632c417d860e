/*
 * Every callback of Animation.AnimationListener gets an empty default here, so the interface has
 * no abstract method and cannot be a lambda target. Implement it as an anonymous class that
 * overrides start, end or repeat; any callback it leaves alone does nothing.
 */
package com.project.WhiteCoat.base;

import android.view.animation.Animation;

/**
 * Animation.AnimationListener with empty defaults, so a listener overrides only what it needs.
 */
public interface AnimationListener extends Animation.AnimationListener {
    @Override
    default void onAnimationStart(Animation animation) {
    }

    @Override
    default void onAnimationEnd(Animation animation) {
    }

    @Override
    default void onAnimationRepeat(Animation animation) {
    }
}
