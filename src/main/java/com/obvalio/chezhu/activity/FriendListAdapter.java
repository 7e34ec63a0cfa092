/*
 * Adapter that draws FriendList's sorted contacts as checkable rows. It shows a letter header on
 * the first row of each letter group and passes checkbox changes back through CheckChangeListener.
 */
package com.obvalio.chezhu.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obvalio.chezhu.R;
import com.obvalio.chezhu.model.Contact;

class FriendListAdapter extends BaseAdapter {
    final FriendList friendList;
    private Context context;
    private LayoutInflater inflater;

    /**
     * 构造函数
     */
    public FriendListAdapter(FriendList friendList, Context context) {
        this.friendList = friendList;
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return friendList.friendList.size();
    }

    @Override
    public Object getItem(int position) {
        return friendList.friendList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they change whenever the list is re-sorted or replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // checkedStates is filled lazily when the first row is drawn, with one false per contact,
        // and the count label is refreshed; an empty list is taken to mean it has not been set up
        // yet.
        if (friendList.checkedStates.size() == 0) {
            for (int idx = 0; idx < friendList.friendList.size(); idx++) {
                friendList.checkedStates.add(idx, false);
            }
            friendList.countView.setText("" + friendList.selectedCount);
        }

        convertView = inflater.inflate(R.layout.l_friendlist, null);
        FriendViewHolder holder = new FriendViewHolder(this);

        holder.key = (TextView) convertView.findViewById(R.id.tv_key);
        holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_choose);
        holder.name = (TextView) convertView.findViewById(R.id.tv_name);
        holder.phone = (TextView) convertView.findViewById(R.id.tv_phone);
        holder.state = (TextView) convertView.findViewById(R.id.tv_state);

        // 设置内容
        Contact contact = friendList.friendList.get(position);

        // friendMap holds the first index of each sort letter, so with sorted letters A, A, B the
        // map is A→0, B→2, and only rows 0 and 2 show a header.
        int target = friendList.friendMap.get(contact.getSortLetter());
        if (target == position) {
            holder.key.setVisibility(View.VISIBLE);
            holder.key.setText(contact.getSortLetter());
        }
        else {
            holder.key.setVisibility(View.GONE);
        }
        holder.name.setText(contact.getName());
        holder.phone.setText(contact.getPhone());
        // The saved state is applied before any listener is attached to this freshly inflated
        // checkbox, so restoring it does not change the selected count.
        holder.checkBox.setChecked(friendList.checkedStates.get(position));

        // Only flag "0" contacts get a listener; flag "1" rows are disabled, and any other flag
        // leaves the state text as it was inflated.
        if (contact.getFlag().equals("0")) {
            holder.state.setText("未使用示例网");
            holder.checkBox.setOnCheckedChangeListener(new CheckChangeListener(this, position));
        }
        else if (contact.getFlag().equals("1")) {
            holder.state.setText("已推荐");
            holder.checkBox.setEnabled(false);
        }

        return convertView;
    }
}
