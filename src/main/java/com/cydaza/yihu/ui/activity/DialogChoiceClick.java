/*
 * Handles a pick in the care log month dialog, switching the shown month and reloading only when
 * the picked index differs from the current one.
 */
package com.cydaza.yihu.ui.activity;

import android.content.DialogInterface;

class DialogChoiceClick implements DialogInterface.OnClickListener {
    final String[] choices;
    final CareLogMonthClickListener owner;

    DialogChoiceClick(CareLogMonthClickListener owner, String[] choices) {
        this.owner = owner;
        this.choices = choices;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Picking the month already shown just closes the dialog, so no reload happens.
        if (owner.activity.monthIndex == i) {
            dialogInterface.dismiss();
        } else {
            owner.activity.monthIndex = i;
            // The dialog's item order must match choices, because index i sets both monthIndex and
            // the month key.
            owner.activity.currentMonthKey = choices[i];
            owner.activity.updateTitle();
            owner.activity.onRefresh();
            dialogInterface.dismiss();
        }
    }
}
