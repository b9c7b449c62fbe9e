/*
 * Caches the four child views of one comment row, so recycled rows skip repeated findViewById
 * lookups.
 */
package com.cydaza.yihu.ui.invoice;

import android.widget.RatingBar;
import android.widget.TextView;

class CommentViewHolder {
    public TextView contentView;
    public TextView dateView;
    public TextView nameView;
    public RatingBar ratingBar;
}
