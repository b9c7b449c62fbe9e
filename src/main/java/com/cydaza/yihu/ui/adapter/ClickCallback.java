/*
 * Lets an adapter report a clicked row's view and position.
 */
package com.cydaza.yihu.ui.adapter;

import android.view.View;

public abstract interface ClickCallback
{
  public abstract void onItemClick(View view, int position);
}
