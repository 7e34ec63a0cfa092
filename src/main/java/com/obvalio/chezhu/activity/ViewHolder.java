package com.obvalio.chezhu.activity;

import android.widget.CheckBox;
import android.widget.TextView;

class ViewHolder {
    final FriendListAdapter adapter;

    public TextView key;
    public CheckBox checkBox;
    public TextView name;
    public TextView phone;
    public TextView state;

    ViewHolder(FriendListAdapter adapter) {
        this.adapter = adapter;
    }
}
