/*
 * Keeps FriendList's per-row checked flags, its selected count, its select-all box and its count
 * label in step whenever one contact row's checkbox changes.
 */
package com.obvalio.chezhu.activity;

import android.widget.CompoundButton;

class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    final FriendListAdapter adapter;
    final int position;

    CheckChangeListener(FriendListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // position indexes both checkedStates and the contact list, so the two lists must stay in
        // the same order.
        adapter.friendList.checkedStates.set(position, isChecked);
        if (isChecked) {
            adapter.friendList.selectedCount++;

            // When the last unchecked row is ticked (for example the fifth of five), select-all is
            // ticked in code, and ignoreCheckChange is set first to mark that change as
            // programmatic.
            if (!adapter.friendList.selectAllBox.isChecked() && adapter.friendList.selectedCount == adapter.friendList.friendList.size()) {
                adapter.friendList.ignoreCheckChange = true;
                adapter.friendList.selectAllBox.setChecked(true);
            }
        }
        else {
            adapter.friendList.selectedCount--;

            if (adapter.friendList.selectAllBox.isChecked()) {
                adapter.friendList.ignoreCheckChange = true;
                adapter.friendList.selectAllBox.setChecked(false);
            }
        }
        adapter.friendList.countView.setText("" + adapter.friendList.selectedCount);
    }
}
