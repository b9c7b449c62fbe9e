/* Stand-in for the helper library com.qoo.common: a small dialog with a spinning progress wheel, shown while a request runs. */
package com.qoo.common.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

public class LoadingDialog extends Dialog {
    private LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ProgressBar progress = new ProgressBar(context);
        progress.setIndeterminate(true);
        setContentView(progress);
    }

    public static LoadingDialog show(Context context) {
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.show();
        return dialog;
    }
}
