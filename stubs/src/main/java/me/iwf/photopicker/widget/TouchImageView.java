// Stand-in for PhotoPicker's TouchImageView: an ImageView that shows its picture at a zoom factor.
package me.iwf.photopicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TouchImageView extends ImageView {
    public TouchImageView(Context context) {
        super(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the picture at this factor of its fitted size (1 = fitted). */
    public void setZoom(float scale) {
        setScaleX(scale);
        setScaleY(scale);
    }
}
