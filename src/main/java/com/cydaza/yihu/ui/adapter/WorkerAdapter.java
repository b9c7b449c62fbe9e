/*
 * WorkerAdapter binds a list of Worker profiles to RecyclerView rows. onCreateViewHolder inflates
 * item_worker into a WorkerViewHolder, and bindWorker fills avatar, rating, price, age, origin,
 * level, experience and distance from the Worker's public fields. Clicks reach the
 * WorkerActionListener through three small listener classes, which read the listener field and the
 * holder's current position when clicked. removeItem edits the shared list and tells the
 * RecyclerView which row left.
 */
package com.cydaza.yihu.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.cydaza.yihu.R;
import com.cydaza.yihu.model.Worker;
import com.cydaza.yihu.store.DateUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class WorkerAdapter extends RecyclerView.Adapter {

    private Context context;
    private ArrayList<Worker> workers;

    /**
     * Pattern "0" prints no decimals, so a price of 150 shows as 150.
     */
    DecimalFormat priceFormat = new DecimalFormat("0");

    WorkerActionListener listener;

    public WorkerAdapter(Context context, ArrayList<Worker> workers) {
        this.context = context;
        this.workers = workers;
    }

    @Override
    public int getItemCount() {
        return workers.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createWorkerHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // onCreateViewHolder always builds a WorkerViewHolder, so this cast holds.
        bindWorker((WorkerViewHolder) viewHolder, position);
    }

    public void setListener(WorkerActionListener listener) {
        this.listener = listener;
    }

    public void bindWorker(final WorkerViewHolder holder, final int position) {

        Worker worker = workers.get(position);

        // 设置头像
        Glide.with(context)
                .load(worker.pic)
                .centerCrop()
                .placeholder(R.mipmap.pic_default_pate_head)
                .into(holder.avatar);

        // 设置姓名
        holder.nameText.setText(worker.name);

        // 设置评分

        if (worker.star < 1) {
            // Ratings below 1, including the 0 that Gson leaves when star is missing, become 5 on
            // the model object itself. Math.round then gives whole stars, so 3.6 shows as 4 and
            // 0.4 as 5.
            worker.star = 5;
        }

        holder.ratingBar.setRating(Math.round(worker.star));

        // 设置价格
        holder.priceText.setText(priceFormat.format(worker.price));

        // 设置年龄
        if (worker.birth != null) {
            // Age in whole years from the birth string, computed by DateUtil.
            int age = DateUtil.getAge(DateUtil.parseDate(worker.birth));
            holder.ageText.setText(age + "岁");
        }

        // 设置籍贯
        if (worker.native_province != null) {
            holder.provinceText.setText(worker.native_province);
        }

        // 设置等级
        if (worker.level_name != null) {
            holder.levelText.setText(worker.level_name);
        }

        // 设置工作经验
        if (worker.start_work != null) {
            // Reuses the age helper on start_work to get years of experience.
            int years = DateUtil.getAge(DateUtil.parseDate(worker.start_work));
            holder.experienceText.setText(years + "年护理经验");
        }

        // 设置等级
        if (worker.level_name != null) {
            holder.levelText.setText(worker.level_name);
        }

        // 设置距离
        if (worker.distance != null) {
            holder.distanceText.setText(worker.distance);
        } else {
            holder.distanceText.setText(worker.hospital_id);
        }

        // Listeners are attached only if setListener ran before binding. New listener objects are
        // made on every bind, and each reads the position when clicked.
        if (listener != null) {
            holder.itemLayout.setOnClickListener(new WorkerClickListener(this, holder));
            holder.rejectButton.setOnClickListener(new RejectClickListener(this, holder));
            holder.chooseButton.setOnClickListener(new ChooseClickListener(this, holder));
        }
    }

    public WorkerViewHolder createWorkerHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself.
        return new WorkerViewHolder(this, LayoutInflater.from(context).inflate(R.layout.item_worker, parent, false));
    }

    /**
     * position must be a valid index into the list. notifyItemRemoved lets the RecyclerView
     * animate the removal and shift the later rows, whose listeners then report their new
     * positions.
     */
    public void removeItem(int position){
        workers.remove(position);
        notifyItemRemoved(position);
    }
}
