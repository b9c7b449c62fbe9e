/*
 * Draws one circle of AppointmentView's ripple with the parent's shared paint; the parent animates
 * its scale and alpha.
 */
package com.cydaza.yihu.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

class PulseDotView extends View {
    final AppointmentView parent;

    public PulseDotView(AppointmentView parent, Context context) {
        super(context);
        this.parent = parent ;
        setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        int radius = Math.min(w, h)/2;

        // Draws a circle centred at (radius, radius) with a 4 px inset; for example, a 61 px view
        // gives radius 30 and a drawn radius of 26.
        canvas.drawCircle(radius, radius, radius-4, parent.paint);
    }
}
