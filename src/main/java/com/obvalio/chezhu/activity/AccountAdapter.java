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

/**
 * Row adapter over Account.items. The list is read on every call, so changes to it show on the
 * next refresh.
 */
class AccountAdapter extends BaseAdapter {
    final Account account;
    private Context context;
    private LayoutInflater inflater;

    public AccountAdapter(Account paramAccount, Context paramContext) {
        this.account = paramAccount;
        this.context = paramContext;
        this.inflater = LayoutInflater.from(this.context);
      }

    public int getCount()
      {
        return this.account.items.size();
      }

    public Object getItem(int paramInt)
      {
        return this.account.items.get(paramInt);
      }

    public long getItemId(int paramInt)
      {
        // The position doubles as the id, so ids shift when the list changes.
        return paramInt;
      }

    public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
      {
        // A new row is inflated on every call and the recycled view is ignored, so no holder is
        // ever reused.
        View localView = this.inflater.inflate(R.layout.l_account, null);
        AccountViewHolder localAccountViewHolder = new AccountViewHolder(this);
        
        localAccountViewHolder.title = ((TextView)localView.findViewById(R.id.tv_title));
        localAccountViewHolder.time = ((TextView)localView.findViewById(R.id.tv_time));
        localAccountViewHolder.num = ((TextView)localView.findViewById(R.id.tv_num));
        
        PointRecord localRecord = (PointRecord)this.account.items.get(paramInt);
        localAccountViewHolder.title.setText(localRecord.getTitle());
        // The time is cut to its first 16 characters, so a valid value must hold at least 16. If
        // it is invalid, the field keeps its layout default.
        if (StringUtil.isValid(localRecord.getDate())) localAccountViewHolder.time.setText(localRecord.getDate().substring(0, 16));
        localAccountViewHolder.num.setText(localRecord.getPoint());
        return localView;
      }
}
