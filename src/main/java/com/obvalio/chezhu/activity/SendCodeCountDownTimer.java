/*
 * Drives the get-code button during a countdown. The button stays unclickable and shows the whole
 * seconds remaining on each tick. When the countdown ends it becomes clickable again with a
 * re-fetch label.
 */
package com.obvalio.chezhu.activity;

import android.os.CountDownTimer;

class SendCodeCountDownTimer extends CountDownTimer
{
    final ForgetPassword forgetPassword;

    public SendCodeCountDownTimer(ForgetPassword forgetPassword, long millisInFuture, long countDownInterval)
    {
        super(millisInFuture, countDownInterval);
        this.forgetPassword = forgetPassword;
    }

    public void onFinish()
    {
        this.forgetPassword.getCodeButton.setText("重新获取");
        this.forgetPassword.getCodeButton.setClickable(true);
    }

    public void onTick(long millisUntilFinished)
    {
        this.forgetPassword.getCodeButton.setClickable(false);
        // Integer division drops the remainder; for example, 59800 ms left shows 59.
        this.forgetPassword.getCodeButton.setText(millisUntilFinished / 1000L + "秒");
    }
}
