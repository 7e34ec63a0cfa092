package com.obvalio.chezhu.activity;

import android.app.Dialog;
import android.view.View;

import com.obvalio.chezhu.utils.FileUtil;

/**
 * Clears the app cache, then resets the "chezhu" preference to "1#", the same value logout writes.
 */
class ClearCacheClickListener implements View.OnClickListener {

    final MainTwo owner;
    final Dialog dialog;

    ClearCacheClickListener(MainTwo owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        owner.app.clearCache();
        FileUtil.putPref(owner, "chezhu", "1#");
    }
}
