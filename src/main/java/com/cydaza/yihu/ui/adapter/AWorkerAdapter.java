/*
 * RecyclerView adapter that shows one avatar per AWorker, loaded with Glide from getVal() with the
 * default avatar as a placeholder. It holds the caller's list by reference. replaceWorker swaps
 * one entry and notifies that single position. When clickListener is set at bind time, each row
 * gets an ItemClickListener that forwards clicks to it.
 */
package com.cydaza.yihu.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.cydaza.yihu.R;
import com.cydaza.yihu.model.AWorker;

import java.util.ArrayList;

public class AWorkerAdapter extends RecyclerView.Adapter
{

  ClickCallback clickListener;
  private Context context;
  private boolean enabled = false;
  /**
   * Shared with the caller, so direct changes to this list need a notify call from the caller.
   */
  public ArrayList<AWorker> workers;

  public AWorkerAdapter(Context context, ArrayList<AWorker> workers)
  {
    this.workers = workers;
    this.context = context;
  }

  @Override
  public int getItemCount()
  {
    return this.workers.size();
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
  {
    return createHolder(parent, viewType);
  }

  /**
   * Replaces the item at position and returns the old one. position must be in 0..size-1, or
   * remove throws IndexOutOfBoundsException before the list changes.
   */
  public AWorker replaceWorker(AWorker worker, int position)
  {
    AWorker oldWorker = this.workers.remove(position);
    this.workers.add(position, worker);
    notifyItemChanged(position);
    return oldWorker;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
  {
    bindHolder((AWorkerViewHolder) holder, position);
  }

  public void bindHolder(AWorkerViewHolder holder, int position)
  {
    AWorker worker = this.workers.get(position);
    Glide.with(this.context).load(worker.getVal())
            .centerCrop()
            .placeholder(R.drawable.default_avatar)
            .into(holder.avatar);
    // With no callback, a recycled holder keeps any listener set in an earlier bind.
    if (this.clickListener != null)
    {
      holder.itemView.setOnClickListener(new ItemClickListener(this, holder));
    }
  }

  public AWorkerViewHolder createHolder(ViewGroup parent, int viewType)
  {
    return new AWorkerViewHolder(this, LayoutInflater.from(this.context).inflate(R.layout.grid_view_item, parent, false));
  }

}
