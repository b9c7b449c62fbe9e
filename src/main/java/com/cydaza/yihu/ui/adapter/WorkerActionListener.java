/*
 * Callbacks for the three clickable parts of a worker row, each given the clicked view and the row
 * position.
 */
package com.cydaza.yihu.ui.adapter;

import android.view.View;

public interface WorkerActionListener {

    void onWorkerClick(View view, int position);

    void onRejectClick(View view, int position);

    void onChooseClick(View view, int position);

}
