/*
 * Runs a countdown on the Register screen's code button. The button stays unclickable while the
 * countdown runs and becomes clickable again, with retry text, when it ends.
 */
package com.obvalio.chezhu.activity;

import android.os.CountDownTimer;

class RegisterCountdownTimer extends CountDownTimer {

    final Register owner;

    public RegisterCountdownTimer(Register register, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);

        this.owner = register;
    }

    @Override
    public void onFinish() {

        owner.authCodeButton.setText("重新获取");
        owner.authCodeButton.setClickable(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {

        owner.authCodeButton.setClickable(false);
        // Integer division gives whole seconds left, so 59800 ms shows as 59.
        owner.authCodeButton.setText(millisUntilFinished / 1000 + "秒");
    }
}
