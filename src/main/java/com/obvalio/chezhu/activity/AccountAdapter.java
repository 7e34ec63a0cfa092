/*
 * Lists an Account's items in a ListView, with count, item and row all drawn from account.items,
 * and each item's id is its position. Each row is an l_account layout showing one PointRecord's
 * title, date and point through an AccountViewHolder.
 */
package com.obvalio.chezhu.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvalio.chezhu.R;
import com.obvalio.chezhu.model.PointRecord;
import com.obvalio.chezhu.utils.StringUtil;

class AccountAdapter extends BaseAdapter {
    final Account account;
    private Context context;
    private LayoutInflater inflater;

    public AccountAdapter(Account account, Context context) {
        this.account = account;
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
      }

    public int getCount()
      {
        return this.account.items.size();
      }

    public Object getItem(int position)
      {
        return this.account.items.get(position);
      }

    public long getItemId(int position)
      {
        return position;
      }

    public View getView(int position, View convertView, ViewGroup parent)
      {
        // A new row is inflated on every call without using convertView, so each row gets fresh
        // views and a new holder.
        View itemView = this.inflater.inflate(R.layout.l_account, null);
        AccountViewHolder holder = new AccountViewHolder(this);
        
        holder.title = ((TextView)itemView.findViewById(R.id.tv_title));
        holder.time = ((TextView)itemView.findViewById(R.id.tv_time));
        holder.num = ((TextView)itemView.findViewById(R.id.tv_num));
        
        // Each item must be a PointRecord or this cast throws.
        PointRecord record = (PointRecord)this.account.items.get(position);
        holder.title.setText(record.getTitle());
        // Only the first 16 characters of a valid date are shown, so a valid date must be at least
        // 16 characters long or substring throws.
        if (StringUtil.isValid(record.getDate())) holder.time.setText(record.getDate().substring(0, 16));
        holder.num.setText(record.getPoint());
        return itemView;
      }
}
