/*
 * Receives the tapped row view and its adapter position from a selectable invoice list.
 */
package com.cydaza.yihu.ui.invoice;

import android.view.View;

interface InvoiceSelectCallback {
    void onSelect(View view, int position);
}
