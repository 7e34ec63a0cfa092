package com.obvalio.chezhu.activity;

/**
 * Runs downloadApk off the main thread. Failures are only logged, with no UI feedback.
 */
class UpdateCheckThread extends Thread {

    final MainTwo owner;

    UpdateCheckThread(MainTwo owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        super.run();

        try {
            owner.downloadApk();
        } catch (Exception e) {
            e.printStackTrace();
            owner.progressHelper.setMessage(e.toString());
            owner.progressHelper.save();
        }
    }
}
