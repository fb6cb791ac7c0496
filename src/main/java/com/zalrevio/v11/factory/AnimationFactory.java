/*
 * Builds ready-to-start Android view animations that fade, scale, rotate or slide a view. Each
 * method creates a new instance with a decelerate interpolator, so callers never share one
 * animation object. Overloads differ only in which settings are fixed and which are passed in:
 * duration, repeat count, reverse playback and fill-after. Nothing here starts an animation or
 * attaches it to a view.
 */
package com.zalrevio.v11.factory;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class AnimationFactory {
    /**
     * Fades between two alpha values (0 transparent, 1 opaque) over duration milliseconds and
     * plays once. The decelerate interpolator makes the change fast at first and slow at the end.
     */
    public static Animation getAlphaAnimation(float fromAlpha, float toAlpha, int duration) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(fromAlpha, toAlpha);
        alphaAnimation.setInterpolator(new DecelerateInterpolator());
        // 动画时间
        alphaAnimation.setDuration(duration);
        return alphaAnimation;
    }
    /**
     * Because of REVERSE, each extra play runs the other way. With Count 2 the view fades from→to,
     * then to→from, then from→to again. Animation.INFINITE keeps it pulsing until the animation is
     * cleared.
     */
    public static Animation getAlphaAnimation(float fromAlpha, float toAlpha, int duration,int Count) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(fromAlpha, toAlpha);
        alphaAnimation.setInterpolator(new DecelerateInterpolator());
        // 动画时间
        alphaAnimation.setDuration(duration);
        alphaAnimation.setRepeatCount(Count);
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        return alphaAnimation;
    }

    /**
     * Scales around the view's centre (pivot 0.5 of its own width and height) over a fixed 200 ms.
     * A scale factor of 1 is the view's normal size.
     */
    public static Animation getScaleAnimation(float fromScaleX, float toScaleX, float fromScaleY, float toScaleY) {
        ScaleAnimation scaleAnimation = new ScaleAnimation(fromScaleX, toScaleX, fromScaleY, toScaleY,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setInterpolator(new DecelerateInterpolator());
        scaleAnimation.setDuration(200);
        return scaleAnimation;
    }
    /**
     * Same centre-pivot scale, but the caller supplies the duration in milliseconds.
     */
    public static Animation getScaleAnimation(float fromScaleX, float toScaleX, float fromScaleY, float toScaleY,int duration) {
        ScaleAnimation scaleAnimation = new ScaleAnimation(fromScaleX, toScaleX, fromScaleY, toScaleY,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setInterpolator(new DecelerateInterpolator());
        scaleAnimation.setDuration(duration);
        return scaleAnimation;
    }



    /**
     * Rotates around the view's centre over a fixed 300 ms. Fill-after keeps the final angle once
     * the animation ends, so 0 to 180 leaves the view drawn upside down.
     */
    public static Animation getRotateAnimation(float fromDegrees, float toDegrees) {
        RotateAnimation rotateAnimation = new RotateAnimation(fromDegrees, toDegrees,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new DecelerateInterpolator());
        rotateAnimation.setDuration(300);
        rotateAnimation.setFillAfter(true);
        return rotateAnimation;
    }

    /**
     * @param fromXDelta Float: Change in X coordinate to apply at the start of the animation
     * @param toXDelta   Float: Change in X coordinate to apply at the end of the animation
     * @param fromYDelta Float: Change in Y coordinate to apply at the start of the animation
     * @param toYDelta   Float: Change in Y coordinate to apply at the end of the animation
     */

    public static Animation getTranslateAnimation(float fromXDelta, float toXDelta, float fromYDelta, float toYDelta) {
        // RELATIVE_TO_SELF makes all four deltas fractions of the view's own size, so toXDelta 1
        // slides the view by one full width. Fill-after leaves it drawn at the end position.
        Animation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromXDelta,
                Animation.RELATIVE_TO_SELF, toXDelta, Animation.RELATIVE_TO_SELF, fromYDelta,
                Animation.RELATIVE_TO_SELF, toYDelta);
        translateAnimation.setInterpolator(new DecelerateInterpolator());
        translateAnimation.setDuration(300);
        translateAnimation.setFillAfter(true);
        return translateAnimation;
    }

    /**
     * Same slide with a chosen duration and repeats that alternate direction. With repeatCount 1
     * the view moves out and back, so fill-after holds it at its start position.
     */
    public static Animation getTranslateAnimation(float fromXDelta, float toXDelta, float fromYDelta, float toYDelta, int duration,int repeatCount) {
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromXDelta,
                Animation.RELATIVE_TO_SELF, toXDelta, Animation.RELATIVE_TO_SELF, fromYDelta,
                Animation.RELATIVE_TO_SELF, toYDelta);
        translateAnimation.setInterpolator(new DecelerateInterpolator());
        translateAnimation.setDuration(duration);
        translateAnimation.setFillAfter(true);
        translateAnimation.setRepeatCount(repeatCount);
        translateAnimation.setRepeatMode(Animation.REVERSE);
        return translateAnimation;
    }

    /**
     * Unlike the overload above, no repeat mode is set, so Android's default RESTART applies. Each
     * repeat jumps back to fromDelta and slides again.
     */
    public static Animation getTranslateAnimation2(float fromXDelta, float toXDelta, float fromYDelta, float toYDelta, int duration,int repeatCount) {
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromXDelta,
                Animation.RELATIVE_TO_SELF, toXDelta, Animation.RELATIVE_TO_SELF, fromYDelta,
                Animation.RELATIVE_TO_SELF, toYDelta);
        translateAnimation.setInterpolator(new DecelerateInterpolator());
        translateAnimation.setDuration(duration);
        translateAnimation.setFillAfter(true);
        translateAnimation.setRepeatCount(repeatCount);
        return translateAnimation;
    }

    /**
     * Fill-after is off here, so once duration ms pass the view is drawn at its layout position
     * again.
     */
    public static Animation getTranslateAnimation(float fromXDelta, float toXDelta, float fromYDelta, float toYDelta, int duration) {
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromXDelta,
                Animation.RELATIVE_TO_SELF, toXDelta, Animation.RELATIVE_TO_SELF, fromYDelta,
                Animation.RELATIVE_TO_SELF, toYDelta);
        translateAnimation.setInterpolator(new DecelerateInterpolator());
        translateAnimation.setDuration(duration);
        translateAnimation.setFillAfter(false);
        return translateAnimation;
    }


}
