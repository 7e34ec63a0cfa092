/*
 * Holds the four text views of one bean-list row, filled in by BeansListAdapter.getView.
 */
package com.obvalio.chezhu.activity;

import android.widget.TextView;

class BeanItemViewHolder {
  public TextView titleView;

  public TextView orderNoView;

  public TextView timeView;

  public TextView numView;

  final BeansListAdapter adapter;

  BeanItemViewHolder(BeansListAdapter adapter) {
    this.adapter = adapter;
  }

}
