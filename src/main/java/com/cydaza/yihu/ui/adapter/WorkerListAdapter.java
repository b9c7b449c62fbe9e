/*
 * ListView adapter for Worker rows that uses view-holder recycling. getView inflates a row once,
 * stores its child views in a WorkerListViewHolder kept as the view's tag, and sets every field on
 * each call. Age and years of experience come from DateUtil.getAge on parsed dates. The rating is
 * rounded to whole stars, and the service state sets both the label and the avatar border colour.
 */
package com.cydaza.yihu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.qoo.common.view.CircleImageView;
import com.cydaza.yihu.R;
import com.cydaza.yihu.model.Worker;
import com.cydaza.yihu.store.DateUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class WorkerListAdapter extends BaseAdapter
{

  private Context context;
  private LayoutInflater inflater;
  private ArrayList<Worker> workers = new ArrayList<Worker>();
  /**
   * The "0" pattern prints whole numbers only; for example, 150.4 becomes "150".
   */
  DecimalFormat priceFormat = new DecimalFormat("0");


  public WorkerListAdapter(Context context, ArrayList<Worker> workers)
  {
    this.context = context;
    // Keeps the caller's list by reference; the initializer's empty list is discarded.
    this.workers = workers;
    this.inflater = LayoutInflater.from(context);
  }

  public Worker getWorker(int position)
  {
    return this.workers.get(position);
  }

  public int getCount()
  {
    return this.workers.size();
  }

  public Object getItem(int position)
  {
    return getWorker(position);
  }

  public long getItemId(int position)
  {
    // The id is the position, so ids do not stay stable when the list changes.
    return position;
  }

  public View getView(int position, View convertView, ViewGroup parent)
  {
    Worker worker;
    WorkerListViewHolder holder;
    if (convertView == null)
    {
      convertView = this.inflater.inflate(R.layout.worker_list_item, parent, false);
      holder = new WorkerListViewHolder();
      holder.avatar = ((CircleImageView)convertView.findViewById(R.id.avatar));
      holder.name = ((TextView)convertView.findViewById(R.id.name));
      holder.rating = ((RatingBar)convertView.findViewById(R.id.rate));
      holder.age = ((TextView)convertView.findViewById(R.id.age));
      holder.birthplace = ((TextView)convertView.findViewById(R.id.birthplace));
      holder.workYears = ((TextView)convertView.findViewById(R.id.work_years));
      holder.level = ((TextView)convertView.findViewById(R.id.level));
      holder.state = ((TextView)convertView.findViewById(R.id.state));
      holder.price = ((TextView)convertView.findViewById(R.id.price));
      holder.distance = ((TextView)convertView.findViewById(R.id.distance));
      convertView.setTag(holder);
    }
    else
    {
      holder = (WorkerListViewHolder)convertView.getTag();
    }
    worker = getWorker(position);
    Glide.with(this.context).load(worker.pic)
            .centerCrop()
            .placeholder(R.drawable.default_avatar)
            .into(holder.avatar);
    holder.name.setText(worker.name);
    // A star value below 1, including 0, is written back into the Worker as 5.0, so the change
    // persists. Math.round then turns 4.5 into 5 and 4.4 into 4.
    if (worker.star < 1.0F)
    {
      worker.star = 5.0f;
    }
    holder.rating.setRating(Math.round(worker.star));
    // Each optional field is set to "" when null; otherwise a recycled row would keep the previous
    // worker's text.
    if (worker.birth != null)
    {
      int age = DateUtil.getAge(DateUtil.parseDate(worker.birth));
      holder.age.setText(age + "岁");
    }
    else
    {
      holder.age.setText("");
    }
    if (worker.native_province != null)
    {
      holder.birthplace.setText(worker.native_province);
    }

    else
    {
      holder.birthplace.setText("");
    }
    if (worker.start_work != null)
    {
      int howLongHasWorked = DateUtil.getAge(DateUtil.parseDate(worker.start_work));
      // Shows at least one year, so under a year of work displays as 1.
      howLongHasWorked = Math.max(howLongHasWorked, 1);
      holder.workYears.setText(howLongHasWorked + "年护理经验");
    }
    else
    {
      holder.workYears.setText("");
    }
    if (worker.level_name != null)
    {
      holder.level.setText(worker.level_name);
    }
    else
    {
      holder.level.setText("");
    }
    // Workers in service get a disabled state label and a red border; idle workers get an enabled
    // label and a green border.
    if (worker.in_service)
    {
      holder.state.setText("服务中");
      holder.state.setEnabled(false);
      holder.avatar.setBorderColor(this.context.getResources().getColor(R.color.progress_red));
    }
    else
    {
      holder.state.setText("空闲");
      holder.state.setEnabled(true);
      holder.avatar.setBorderColor(this.context.getResources().getColor(R.color.progress_green));
    }
    if (worker.distance != null)
    {
      holder.distance.setText(worker.distance);
    }
    else
    {
      // Shows hospital_id in the distance field when no distance is given.
      holder.distance.setText(worker.hospital_id);
    }
    holder.price.setText(priceFormat.format(worker.price));
    return convertView;
  }

}
