/*
 * Confirms an update from MainTwo's update dialog: it closes that dialog, stores a new
 * non-cancelable horizontal progress dialog with a range of 0 to 100 in downloadProgress, shows
 * it, then calls startDownload.
 */
package com.obvalio.chezhu.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;

class UpdateConfirmClickListener implements DialogInterface.OnClickListener {

    final MainTwo activity;

    UpdateConfirmClickListener(MainTwo activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.updateDialog.cancel();

        activity.downloadProgress = new ProgressDialog(activity);
        activity.downloadProgress.setMax(100);
        activity.downloadProgress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        activity.downloadProgress.setTitle("更新进度");
        activity.downloadProgress.setCancelable(false);
        // Subtracting the current progress sets the bar back to 0; on a newly built dialog it is
        // already 0.
        activity.downloadProgress.incrementProgressBy(-activity.downloadProgress.getProgress());
        activity.downloadProgress.show();

        activity.startDownload();
    }
}
