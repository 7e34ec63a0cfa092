/*
 * Volley error handler for the recommend request: it shows a connection-error toast and closes the
 * progress dialog without calling showEmpty, so the friend list and its selections stay on screen.
 */
package com.obvalio.chezhu.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obvalio.chezhu.R;

class RecommendErrorListener implements Response.ErrorListener {
    final FriendList friendList;

    RecommendErrorListener(FriendList friendList) {
        this.friendList = friendList;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(friendList, R.string.connection_exception, Toast.LENGTH_SHORT).show();
        friendList.progressDialog.dismiss();
    }
}
