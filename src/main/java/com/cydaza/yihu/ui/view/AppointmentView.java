/*
 * Draws a pulsing ripple from five dot views stacked in the centre. Each dot grows to six times
 * its size and fades out over four seconds, repeating without end, and the dots start 800 ms apart
 * so new rings appear while older ones are still spreading. init builds the dots and one
 * AnimatorSet of fifteen animators when the view is constructed. start and stop run or end that
 * set and track the state in animating. In the layout editor init returns early, so paint and
 * animatorSet stay null there.
 */
package com.cydaza.yihu.ui.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class AppointmentView extends RelativeLayout {
    /**
     * Read directly by each PulseDotView in onDraw, so all dots share one fill colour; it stays
     * null in edit mode.
     */
    Paint paint;
    private RelativeLayout.LayoutParams dotLayoutParams;
    private ArrayList<PulseDotView> dots = new ArrayList<PulseDotView>();
    private AnimatorSet animatorSet;
    private ArrayList<Animator> animators;
    /**
     * Changed only by start and stop, not by the animators themselves.
     */
    private boolean animating;

    public AppointmentView(Context context) {
        super(context);
        init(context);
    }

    public AppointmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AppointmentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Adds 0.5 before truncating to round to the nearest pixel; for example, 22 dp at density 2.75
     * is 60.5 + 0.5 = 61 px.
     */
    private static int dpToPx(Context context, float dp){
        return (int)(dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private void init(Context context){
        // Skips building paint, dots and animators in the layout editor preview.
        if (isInEditMode()) {
            return;
        }

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(0xff34cca5);
        paint.setStyle(Paint.Style.FILL);

        // The one params object is shared by all dots, so every dot is a 22 dp square stacked on
        // the centre.
        final int dotSize = dpToPx(context, 22);
        dotLayoutParams = new RelativeLayout.LayoutParams(dotSize, dotSize);
        dotLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        animatorSet = new AnimatorSet();
        // An AnimatorSet passes its interpolator to every child animator, so each pulse eases in
        // and out instead of growing at a steady rate.
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());

        animators = new ArrayList<Animator>();

        // five staggered dots that grow and fade out in a loop
        for (int i = 0; i < 5; i++) {
            PulseDotView dot = new PulseDotView(this, getContext());
            addView(dot, dotLayoutParams);
            // ObjectAnimator capitalizes the property name to find setScaleX, so "ScaleX" works;
            // scaling uses the default centre pivot, so the dot grows in place.
            ObjectAnimator animScaleX = ObjectAnimator.ofFloat(dot, "ScaleX", 1f, 6f);
            animScaleX.setRepeatCount(ObjectAnimator.INFINITE);
            animScaleX.setRepeatMode(ObjectAnimator.RESTART);
            animScaleX.setDuration(4000);
            // The start delay applies only before the first run, not between repeats, so the dots
            // start at 0, 800, 1600, 2400 and 3200 ms and stay one fifth of a 4000 ms cycle apart.
            animScaleX.setStartDelay(i *800);
            animators.add(animScaleX);

            ObjectAnimator animScaleY = ObjectAnimator.ofFloat(dot, "ScaleY", 1f, 6f);
            animScaleY.setRepeatCount(ObjectAnimator.INFINITE);
            animScaleY.setRepeatMode(ObjectAnimator.RESTART);
            animScaleY.setDuration(4000);
            animScaleY.setStartDelay(i*800);
            animators.add(animScaleY);

            // The fade runs over the same 4000 ms as the scale, so a ring is fully transparent at
            // its largest size just before RESTART snaps it back small and opaque.
            ObjectAnimator animAlpha = ObjectAnimator.ofFloat(dot, "alpha", 1f, 0f);
            animAlpha.setRepeatCount(ObjectAnimator.INFINITE);
            animAlpha.setRepeatMode(ObjectAnimator.RESTART);
            animAlpha.setStartDelay(i * 800);
            animAlpha.setDuration(4000);
            animators.add(animAlpha);
        }

        // All fifteen animators start together and are offset only by their own delays.
        animatorSet.playTogether(animators);
    }



    /**
     * The animating guard keeps a second call from restarting the set mid-cycle.
     */
    public void start(){
        if (!isRunning()) {
            for(PulseDotView dot : dots){
                dot.setVisibility(View.VISIBLE);
            }
            animatorSet.start();
            animating = true;
        }
    }

    public void stop(){
        if (isRunning()) {
            // end() moves each animator to its final value, leaving the dots at six times their
            // size and fully transparent rather than reset.
            animatorSet.end();
            animating = false;
        }
    }

    public boolean isRunning(){
        return animating;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = getWidth();
        int step = w/6;
        int st = step / 2;
    }

}
