/*
 * Builds 150 ms animators for a view's height and for its vertical translation, with an optional
 * listener attached. The caller must start the returned animator.
 */
package com.velritec.txtextract.utile;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

public class AnimUtil {
    /**
     * Duration in milliseconds, shared by both kinds of animator.
     */
    public static final int defDuration=150;

    public static ValueAnimator getHeightAnim(View v,float start, float end){
        return getHeightAnim(v,start,end,null);
    }

    public static ValueAnimator getHeightAnim(View v,float start, float end, Animator.AnimatorListener listener){
        ValueAnimator animator = ValueAnimator.ofFloat(start, end).setDuration(defDuration);
        animator.addUpdateListener((ValueAnimator valueAnimator)->{
            Float value = (Float) valueAnimator.getAnimatedValue();
            // 更改 view的高度
            ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
            // Truncated toward zero, so an animated value of 120.7 becomes a height of 120 px.
            layoutParams.height = value.intValue();
            v.requestLayout();
        });
        if(listener!=null)
            animator.addListener(listener);
        return animator;
    }

    public static ObjectAnimator getMoveYAnim(View v,float start, float end){
        return getMoveYAnim(v,start,end,null);
    }

    public static ObjectAnimator getMoveYAnim(View v,float start, float end, Animator.AnimatorListener listener){
        // Animates the translationY property, so the layout height and position stay the same and
        // only the drawn offset changes.
        ObjectAnimator animator = ObjectAnimator.ofFloat(v, "translationY", start,end).setDuration(defDuration);
        if(listener!=null)
            animator.addListener(listener);
        return animator;
    }

}
