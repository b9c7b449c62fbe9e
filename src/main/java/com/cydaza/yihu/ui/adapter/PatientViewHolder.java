/*
 * Holds the child views of one item_patient row, which PatientAdapter stores as the row's tag.
 */
package com.cydaza.yihu.ui.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

class PatientViewHolder {

    // 点击区域
    public View itemContainer;

    /**
     * Its selected state marks the chosen patient.
     */
    public ImageView selectedIcon;

    public TextView titleText;

    // 患者姓名
    public TextView nameText;

    // 患者年龄
    public TextView ageText;

    // 创建时间
    public TextView createTimeText;

    public ImageButton actionButton;

}
