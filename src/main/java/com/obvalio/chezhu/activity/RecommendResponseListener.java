/*
 * Handles the reply to a recommend request. On ret 0 every checked contact is flagged "1", the
 * selection is reset, and select-all is disabled once no contact with flag "0" remains. Other ret
 * codes get the same restart, logout and rtmsg handling as the other listeners.
 */
package com.obvalio.chezhu.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.obvalio.chezhu.R;

import org.json.JSONObject;

class RecommendResponseListener implements Response.Listener<JSONObject> {
    final FriendList friendList;

    RecommendResponseListener(FriendList friendList) {
        this.friendList = friendList;
    }

    @Override
    public void onResponse(JSONObject response) {
        friendList.errorLogger.setTitle("推荐好友");

        try {
            if (!response.isNull("ret")) {
                if (response.getInt("ret") == 0) {
                    // checkedStates and friendList share indexes, so a true entry at index i marks
                    // contact i as recommended.
                    for (int i = 0; i < friendList.checkedStates.size(); i++) {
                        if (friendList.checkedStates.get(i)) {
                            friendList.friendList.get(i).setFlag("1");
                        }
                    }

                    // When select-all is on, only the box is unchecked here.
                    if (friendList.selectAllBox.isChecked()) {
                        friendList.selectAllBox.setChecked(false);
                    }
                    else {
                        // Otherwise the states are rebuilt as all false and the count is set to 0,
                        // then the adapter is notified so the rows redraw with their new flags and
                        // disabled checkboxes.
                        friendList.checkedStates.clear();
                        friendList.selectedCount = 0;
                        for (int idx = 0; idx < friendList.friendList.size(); idx++) {
                            friendList.checkedStates.add(idx, false);
                        }
                        friendList.countView.setText("" + friendList.selectedCount);

                        friendList.adapter.notifyDataSetChanged();
                    }

                    // This check runs after the flags are updated, so a recommendation that covers
                    // the last flag "0" contact disables select-all.
                    boolean allSent = true;
                    for (int i = 0; i < friendList.friendList.size(); i++) {
                        if (friendList.friendList.get(i).getFlag().equals("0")) {
                            allSent = false;
                            break;
                        }
                    }
                    if (allSent) {
                        friendList.selectAllBox.setEnabled(false);
                    }

                    Toast.makeText(friendList, "推荐成功", Toast.LENGTH_SHORT).show();
                }
                else if (response.getInt("ret") == -1) {
                    friendList.app.restartApp();
                }
                else if (response.getInt("ret") == -2) {
                    friendList.app.logoutOnOtherDevice(friendList);
                }
                else {
                    Toast.makeText(friendList, response.getString("rtmsg"), Toast.LENGTH_SHORT).show();
                }
            }
            else {
                Toast.makeText(friendList, R.string.system_error, Toast.LENGTH_SHORT).show();
            }

            // Closed after every branch that did not throw.
            friendList.progressDialog.dismiss();
        }
        catch (Exception e) {
            friendList.errorLogger.setMessage(e.toString());
            friendList.errorLogger.save();

            e.printStackTrace();
            Toast.makeText(friendList, R.string.json_exception, Toast.LENGTH_SHORT).show();
            friendList.progressDialog.dismiss();
        }
    }
}
