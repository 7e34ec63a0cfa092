/*
 * Feeds Login's saved-account dropdown from login.userNames. Each entry is cast to UserInfo and
 * shown as its user name with a delete icon. Rows are recycled: the holder is kept in the view's
 * tag and reused. Each row's delete icon gets a LoginAccountDeleteListener for the row's current
 * position.
 */
package com.obvalio.chezhu.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvalio.chezhu.R;
import com.obvalio.chezhu.model.UserInfo;

class LoginAccountAdapter extends BaseAdapter {
    final Login login;
    private LayoutInflater inflater;

    public LoginAccountAdapter(Login login, Context context) {
        this.login = login;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return login.userNames.size();
    }

    @Override
    public Object getItem(int position) {
        return login.userNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        UserInfo userInfo = (UserInfo) login.userNames.get(position);
        LoginAccountViewHolder holder;

        // Only a freshly inflated row needs the findViewById lookups; recycled rows get their
        // holder back from the tag.
        if (null == view) {
            view = inflater.inflate(R.layout.l_loginitem, null);
            holder = new LoginAccountViewHolder();
            holder.title = (TextView)view.findViewById(R.id.txt_username);
            holder.deleteButton = (ImageView)view.findViewById(R.id.img_detele);
            view.setTag(holder);
        } else {
            holder = (LoginAccountViewHolder)view.getTag();
        }

        holder.title.setText(userInfo.getUserName());
        // The listener is replaced on every bind because a recycled row may have shown a different
        // position before.
        holder.deleteButton.setOnClickListener(new LoginAccountDeleteListener(this, position));
        return view;
    }

}
