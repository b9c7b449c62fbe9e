/*
 * Forwards a row click to the adapter's clickListener, passing the holder's view and its adapter
 * position.
 */
package com.cydaza.yihu.ui.adapter;

import android.view.View;

class ItemClickListener
        implements View.OnClickListener
{
  final AWorkerAdapter adapter;
  final AWorkerViewHolder holder;

  ItemClickListener(AWorkerAdapter adapter, AWorkerViewHolder holder)
  {
    this.adapter = adapter;
    this.holder = holder;
  }

  public void onClick(View v)
  {
    // The position is read at click time, so it reflects moves since binding. It can be
    // RecyclerView.NO_POSITION (-1) during a pending layout and is passed on unchanged.
    int position = this.holder.getAdapterPosition();
    this.adapter.clickListener.onItemClick(this.holder.itemView, position);
  }
}
