/*
 * On the dialog button, replaces Welcome's dialog with a non-cancelable progress dialog and starts
 * the APK download through Welcome.
 */
package com.obvalio.chezhu.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;

class WelcomeUpdateClickListener implements DialogInterface.OnClickListener {
    final Welcome welcome;

    WelcomeUpdateClickListener(Welcome welcome) {
        this.welcome = welcome; }

    public void onClick(DialogInterface dialog, int which)
      {
        this.welcome.dialog.cancel();
        this.welcome.progressDialog = new ProgressDialog(this.welcome);
        this.welcome.progressDialog.setMax(100);
        // The horizontal bar shows progress against the max of 100.
        this.welcome.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        this.welcome.progressDialog.setTitle("更新进度");
        // setCancelable(false) keeps a back press from closing the dialog while the download runs.
        this.welcome.progressDialog.setCancelable(false);
        // Adding minus the current progress brings it to 0; on this new dialog the increment is 0.
        this.welcome.progressDialog.incrementProgressBy(-this.welcome.progressDialog.getProgress());
        this.welcome.progressDialog.show();
        this.welcome.startApkDownload();
      }
}
