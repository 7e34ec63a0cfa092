package com.obvalio.chezhu.activity;

import android.app.Dialog;
import android.view.View;

import com.obvalio.chezhu.utils.FileUtil;

/**
 * Sets the "chezhu" preference to "1#", the same value logout writes, then exits the app.
 */
class ExitAppClickListener implements View.OnClickListener {

    final MainTwo owner;
    final Dialog dialog;

    ExitAppClickListener(MainTwo owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        FileUtil.putPref(owner, "chezhu", "1#");
        owner.app.exitApp();
    }
}
