/*
 * Handles logout from a MainTwo dialog: it dismisses the dialog, removes the local user record,
 * opens Login, finishes MainTwo, and then writes the preference.
 */
package com.obvalio.chezhu.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.obvalio.chezhu.AppSession;
import com.obvalio.chezhu.dao.UserDao;
import com.obvalio.chezhu.utils.FileUtil;

/**
 * Deletes the stored user keyed by the session's getUserId() value, then returns to Login.
 */
class LogoutClickListener implements View.OnClickListener {

    final MainTwo owner;
    final Dialog dialog;

    LogoutClickListener(MainTwo owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();

        new UserDao(owner).deleteUser(AppSession.getInstance().getUserId());
        Intent accountIntent = new Intent(owner, Login.class);
        owner.startActivity(accountIntent);
        owner.finish();

        // finish() only schedules the activity's end, so owner is still a usable Context for this
        // write.
        FileUtil.putPref(owner, "chezhu", "1#");
    }
}
