// Stand-in for PhotoPicker's PhotoPickerIntent (under the app's obfuscated name): opens PhotoPickerActivity,
// which answers with the chosen pictures' paths under PhotoPickerActivity.KEY_SELECTED_PHOTOS.
package me.iwf.photopicker.d;

import android.content.Context;
import android.content.Intent;

import me.iwf.photopicker.PhotoPickerActivity;

public class f extends Intent {
    public f(Context context) {
        super(context, PhotoPickerActivity.class);
    }

    /** setShowCamera(showCamera) */
    public void a(boolean showCamera) {
        putExtra(PhotoPickerActivity.EXTRA_SHOW_CAMERA, showCamera);
    }

    /** setPhotoCount(count): how many pictures may be chosen. */
    public void a(int count) {
        putExtra(PhotoPickerActivity.EXTRA_MAX_COUNT, count);
    }
}
