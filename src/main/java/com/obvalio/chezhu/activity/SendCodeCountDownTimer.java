package com.obvalio.chezhu.activity;

import android.os.CountDownTimer;
import android.widget.TextView;

class SendCodeCountDownTimer extends CountDownTimer
{
    final ForgetPassword forgetPassword;

    public SendCodeCountDownTimer(ForgetPassword paramActivity, long paramLong1, long paramLong2)
    {
        super(paramLong1, paramLong2);
        this.forgetPassword = paramActivity;
    }

    public void onFinish()
    {
        this.forgetPassword.getCodeButton.setText("重新获取");
        this.forgetPassword.getCodeButton.setClickable(true);
    }

    public void onTick(long paramLong)
    {
        this.forgetPassword.getCodeButton.setClickable(false);
        TextView localTextView = this.forgetPassword.getCodeButton;
        StringBuilder localStringBuilder = new StringBuilder();
        localStringBuilder.append(paramLong / 1000L);
        localStringBuilder.append("秒");
        localTextView.setText(localStringBuilder.toString());
    }
}
