package com.cydaza.yihu.ui.adapter;

import android.view.View;

/**
 * One callback per clickable part of a worker row, each with its position.
 */
public interface WorkerActionListener {

    void onFirstAction(View view, int position);

    void onSecondAction(View view, int position);

    void onThirdAction(View view, int position);

}
