// Stand-in for PhotoPicker's PhotoPickerIntent: opens PhotoPickerActivity, which answers with the chosen
// pictures' paths under PhotoPickerActivity.KEY_SELECTED_PHOTOS.
package me.iwf.photopicker.utils;

import android.content.Context;
import android.content.Intent;

import me.iwf.photopicker.PhotoPickerActivity;

public class PhotoPickerIntent extends Intent {
    public PhotoPickerIntent(Context context) {
        super(context, PhotoPickerActivity.class);
    }

    public void setShowCamera(boolean showCamera) {
        putExtra(PhotoPickerActivity.EXTRA_SHOW_CAMERA, showCamera);
    }

    /** How many pictures may be chosen. */
    public void setPhotoCount(int count) {
        putExtra(PhotoPickerActivity.EXTRA_MAX_COUNT, count);
    }
}
