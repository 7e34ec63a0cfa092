/*
 * Loads device and SIM contacts off the main thread while a progress dialog is shown. It then
 * either shows the empty state or calls requestFriendList so the server can filter the loaded
 * contacts.
 */
package com.obvalio.chezhu.activity;

import android.os.AsyncTask;
import android.view.View;

import com.obvalio.chezhu.R;

class ContactsLoadTask extends AsyncTask<String, Integer, String> {
    final FriendList friendList;

    ContactsLoadTask(FriendList friendList) {
        this.friendList = friendList;
    }

    @Override
    protected void onPreExecute() {
        friendList.progressDialog.show();
        friendList.progressDialog.setContentView(R.layout.d_progressbar);
    }

    @Override
    protected String doInBackground(String... params) {
        // Device contacts load first, then the two SIM provider URIs; the returned empty string is
        // ignored.
        friendList.loadContacts();
        friendList.loadContactsFromUri("content://icc/adn");
        friendList.loadContactsFromUri("content://sim/adn");

        return "";
    }

    @Override
    protected void onPostExecute(String result) {
        // With no contacts there is nothing to send, so the dialog is closed here; otherwise it
        // stays open while the server request runs.
        if (friendList.friendList.size() == 0) {
            friendList.progressDialog.dismiss();
            friendList.showContent();
            friendList.friendListView.setVisibility(View.GONE);
            friendList.letterListView.setVisibility(View.GONE);
            friendList.emptyText.setVisibility(View.VISIBLE);
            friendList.emptyText.setText("通讯录暂无好友");
            friendList.bottomLayout.setVisibility(View.GONE);
        }
        else {
            friendList.requestFriendList();
        }
    }
}
