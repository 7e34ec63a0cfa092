package com.obvalio.chezhu.activity;

import android.widget.Toast;

import com.obvalio.chezhu.R;

/**
 * Runs downloadApk off the main thread. A failure is logged, closes the progress dialog (it
 * cannot be cancelled) and shows a toast.
 */
class ApkDownloadThread extends Thread {

    final MainTwo owner;

    ApkDownloadThread(MainTwo owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        super.run();

        try {
            owner.downloadApk();
        } catch (Exception e) {
            e.printStackTrace();
            owner.errorLogger.setMessage(e.toString());
            owner.errorLogger.save();
            owner.runOnUiThread(() -> {
                owner.downloadProgress.dismiss();
                Toast.makeText(owner, R.string.connection_exception, Toast.LENGTH_SHORT).show();
            });
        }
    }
}
