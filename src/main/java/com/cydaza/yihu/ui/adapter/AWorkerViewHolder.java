/*
 * Caches the avatar ImageView of a grid item so binding needs no lookup, and keeps a reference to
 * its adapter.
 */
package com.cydaza.yihu.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.cydaza.yihu.R;

class AWorkerViewHolder extends RecyclerView.ViewHolder
{

  final AWorkerAdapter owner;
  ImageView avatar;

  public AWorkerViewHolder(AWorkerAdapter owner, View itemView)
  {
    super(itemView);
    this.owner = owner;
    this.avatar = ((ImageView) itemView.findViewById(R.id.avatar));
  }

}
