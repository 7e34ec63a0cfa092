/*
 * Holds one friend row's views (key, check box, name, phone and state) together with the
 * FriendListAdapter that owns the row.
 */
package com.obvalio.chezhu.activity;

import android.widget.CheckBox;
import android.widget.TextView;

class FriendViewHolder {
    final FriendListAdapter adapter;

    public TextView key;
    public CheckBox checkBox;
    public TextView name;
    public TextView phone;
    public TextView state;

    FriendViewHolder(FriendListAdapter adapter) {
        this.adapter = adapter;
    }
}
