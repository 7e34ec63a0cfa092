/*
 * Handles the server's reply to the friend-list request. It turns recommendFriendList into Contact
 * objects with a sort letter, sorts them, records the first row of each letter and installs a new
 * adapter. A ret of 0 means success, -1 restarts the app, -2 handles a login from another device,
 * and any other value shows rtmsg. Exceptions are saved through errorLogger under the title set at
 * the start, and the progress dialog is dismissed both at the end and in the catch.
 */
package com.obvalio.chezhu.activity;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.obvalio.chezhu.R;
import com.obvalio.chezhu.model.Contact;
import com.obvalio.chezhu.utils.PinyinUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

class FriendListLoadListener implements Response.Listener<JSONObject> {
    final FriendList friendList;

    FriendListLoadListener(FriendList friendList) {
        this.friendList = friendList;
    }

    @Override
    public void onResponse(JSONObject response) {
        // The title is set before parsing so that any failure below is saved under this step.
        friendList.errorLogger.setTitle("过滤通讯录数据");
        ArrayList<Contact> friends;

        try {
            if (!response.isNull("ret")) {
                if (response.getInt("ret") == 0) {
                    // A ret of 0 without recommendFriendList leaves the screen unchanged apart
                    // from closing the dialog.
                    if (!response.isNull("recommendFriendList")) {
                        JSONArray array = response.getJSONArray("recommendFriendList");
                        friends = new ArrayList<Contact>();

                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = array.getJSONObject(i);

                            Contact friend = new Contact();
                            friend.setName(obj.optString("name", ""));
                            friend.setPhone(obj.optString("cellPhone", ""));
                            friend.setFlag(obj.optString("flag", ""));
                            // An empty name gives "#". A first character in the range
                            // U+4E00–U+9FA5 is converted with PinyinUtils. Any other uppercased
                            // first character not found in letters becomes "#". For example, "li"
                            // gives "L", and "8bit" gives "#" unless letters contains "8".
                            String pinyin = friend.getName().isEmpty() ? "#" : friend.getName().substring(0, 1).toUpperCase();
                            Pattern pattern = Pattern.compile("[\u4E00-\u9FA5]");
                            Matcher matcher = pattern.matcher(pinyin);
                            if (matcher.matches()) {
                                pinyin = PinyinUtils.toPinyin(friend.getName().charAt(0));
                            }
                            else if (!friendList.letters.contains(pinyin)) {
                                pinyin = "#";
                            }
                            // Only the first character is kept, so a multi-letter pinyin result is
                            // reduced to its initial.
                            friend.setSortLetter(pinyin.substring(0, 1));

                            friends.add(friend);
                        }

                        // An empty reply means none of the uploaded contacts need recommending, so
                        // the list, index bar and bottom bar are hidden.
                        if (friends.size() == 0) {
                            friendList.friendListView.setVisibility(View.GONE);
                            friendList.letterListView.setVisibility(View.GONE);
                            friendList.emptyText.setVisibility(View.VISIBLE);
                            friendList.emptyText.setText("默默地表示：\n您的好友都是示例网会员！");
                            friendList.bottomLayout.setVisibility(View.GONE);
                        } else {
                            friendList.friendListView.setVisibility(View.VISIBLE);
                            friendList.letterListView.setVisibility(View.VISIBLE);
                            friendList.emptyText.setVisibility(View.GONE);
                            friendList.bottomLayout.setVisibility(View.VISIBLE);

                            friendList.friendList.clear();
                            // The old list is cleared, then the field is pointed at a copy of the
                            // new one; the adapter reads this field, so it must be assigned before
                            // the adapter is built.
                            friendList.friendList = (ArrayList<Contact>) friends.clone();

                            Comparator<Contact> comparator = new PinyinComparator(friendList);
                            // Collections.sort is stable, so contacts that share a letter keep the
                            // server's order.
                            Collections.sort(friendList.friendList, comparator);

                            // Sorting puts equal letters next to each other, so recording an index
                            // only when the letter changes stores the first row of each group,
                            // which the adapter uses for headers.
                            String pre = "";
                            for (int idx = 0; idx < friendList.friendList.size(); idx++) {
                                if (!friendList.friendList.get(idx).getSortLetter().equals(pre)) {
                                    friendList.friendMap.put(friendList.friendList.get(idx).getSortLetter(), idx);
                                    pre = friendList.friendList.get(idx).getSortLetter();
                                }
                            }

                            // A new adapter replaces any earlier one so the ListView reads the
                            // freshly sorted list.
                            friendList.adapter = new FriendListAdapter(friendList, friendList);
                            friendList.friendListView.setAdapter(friendList.adapter);

                            // If no contact has flag "0", nothing can be selected, so select-all
                            // is disabled.
                            boolean allSent = true;
                            for (int j = 0; j < friendList.friendList.size(); j++) {
                                if (friendList.friendList.get(j).getFlag().equals("0")) {
                                    allSent = false;
                                    break;
                                }
                            }
                            if (allSent) {
                                friendList.selectAllBox.setEnabled(false);
                            }
                        }
                    }
                }
                else if (response.getInt("ret") == -1) {
                    friendList.app.restartApp();
                }
                else if (response.getInt("ret") == -2) {
                    friendList.app.logoutOnOtherDevice(friendList);
                }
                else {
                    Toast.makeText(friendList, response.getString("rtmsg"), Toast.LENGTH_SHORT).show();
                    friendList.showEmpty();
                }
            }
            else {
                Toast.makeText(friendList, R.string.system_error, Toast.LENGTH_SHORT).show();
                friendList.showEmpty();
            }

            // Reached after every branch that did not throw, including the restart and logout
            // ones.
            friendList.progressDialog.dismiss();
        }
        catch (Exception e) {
            friendList.errorLogger.setMessage(e.toString());
            friendList.errorLogger.save();

            e.printStackTrace();
            Toast.makeText(friendList, R.string.json_exception, Toast.LENGTH_SHORT).show();
            friendList.progressDialog.dismiss();
            friendList.showEmpty();
        }
    }
}
