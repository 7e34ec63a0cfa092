/*
 * Holds the three TextViews of one account row, filled in AccountAdapter.getView, plus its
 * adapter.
 */
package com.obvalio.chezhu.activity;

import android.widget.TextView;

class AccountViewHolder {
    public TextView num;
    public TextView time;
    public TextView title;
    final AccountAdapter adapter;

    AccountViewHolder(AccountAdapter adapter) {
        this.adapter = adapter; }
}
