/*
 * On the dialog button, closes Welcome's dialog, opens a fresh non-cancelable horizontal progress
 * dialog with a max of 100, and starts the APK download.
 */
package com.obvalio.chezhu.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;

class DownloadUpdateClickListener implements DialogInterface.OnClickListener {
  final Welcome welcome;

  DownloadUpdateClickListener(Welcome welcome) {
    this.welcome = welcome; 
    }
  
  public void onClick(DialogInterface dialog, int which) {
    this.welcome.dialog.cancel();
    this.welcome.progressDialog = new ProgressDialog(this.welcome);
    this.welcome.progressDialog.setMax(100);
    this.welcome.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    this.welcome.progressDialog.setTitle("更新进度");
    this.welcome.progressDialog.setCancelable(false);
    // Progress is reset by adding its negative; on a new dialog getProgress is 0, so the increment
    // is 0.
    this.welcome.progressDialog.incrementProgressBy(-this.welcome.progressDialog.getProgress());
    this.welcome.progressDialog.show();
    this.welcome.startApkDownload();
  }
}
