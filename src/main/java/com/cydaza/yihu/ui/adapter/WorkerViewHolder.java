/*
 * WorkerViewHolder looks up each child view of an item_worker row once, in its constructor, so
 * WorkerAdapter can fill and refill the row on every bind without calling findViewById. It also
 * keeps a reference to its adapter.
 */
package com.cydaza.yihu.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import com.qoo.common.view.CircleImageView;
import com.cydaza.yihu.R;

class WorkerViewHolder extends RecyclerView.ViewHolder {

    /**
     * Set once in the constructor and never changed.
     */
    final WorkerAdapter adapter;

    // 可作为点击事件的视图
    View itemLayout;

    /**
     * Their clicks go to onRejectClick and onChooseClick.
     */
    Button rejectButton;
    Button chooseButton;

    // 头像
    CircleImageView avatar;

    // 姓名
    TextView nameText;

    // 评分
    RatingBar ratingBar;

    // 价格
    TextView priceText;

    /**
     * Shows the worker's distance, or hospital_id when distance is null.
     */
    TextView distanceText;

    // 年龄
    TextView ageText;

    // 籍贯
    TextView provinceText;

    // 护理经验
    TextView experienceText;

    // 等级
    TextView levelText;

    public WorkerViewHolder(WorkerAdapter adapter, View itemView) {
        super(itemView);

        this.adapter = adapter;

        avatar = (CircleImageView) itemView.findViewById(R.id.avatar);
        nameText = (TextView) itemView.findViewById(R.id.name);
        ratingBar = (RatingBar) itemView.findViewById(R.id.rating_bar);
        priceText = (TextView) itemView.findViewById(R.id.price);

        ageText = (TextView) itemView.findViewById(R.id.age);
        provinceText = (TextView) itemView.findViewById(R.id.province);
        experienceText = (TextView) itemView.findViewById(R.id.experience);
        levelText = (TextView) itemView.findViewById(R.id.level);

        distanceText = (TextView) itemView.findViewById(R.id.distance);

        // Clicks on this layout go to onWorkerClick.
        itemLayout = itemView.findViewById(R.id.item_layout);

        // The layout ids second_button and third_button are the reject and choose buttons,
        // matching the click listeners wired in bindWorker.
        rejectButton = (Button) itemView.findViewById(R.id.second_button);
        chooseButton = (Button) itemView.findViewById(R.id.third_button);
    }
}
