package com.cydaza.yihu.ui.adapter;

import android.widget.RatingBar;
import android.widget.TextView;

import com.qoo.common.view.CircleImageView;

/**
 * Holds one worker row's views. WorkerListAdapter stores it as the row's tag.
 */
class WorkerListViewHolder {
    CircleImageView avatar;
    TextView name;
    RatingBar rating;
    TextView age, birthplace, workYears, level, state, price, distance;
}
