/*
 * Package-local callback for an item click that passes the clicked view and its position.
 */
package com.cydaza.yihu.ui.invoice;

import android.view.View;

interface OnItemClickListener {
    public void onItemClick(View view, int position);
}
