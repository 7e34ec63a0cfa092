/*
 * Handles the reply to Main's abandoned-order query. When ret is 0 and flag is "1", it stores a
 * WaybillInfo holding only the returned waybillId in AppSession. It then shows a centered prompt
 * whose detail button is handled by AbandonedDetailClickListener and whose cancel button by
 * AbandonedCancelClickListener. Main's progress dialog is closed on every path. JSON errors are
 * written to Main's error logger.
 */
package com.obvalio.chezhu.activity;

import android.app.Dialog;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Response;
import com.obvalio.chezhu.AppSession;
import com.obvalio.chezhu.R;
import com.obvalio.chezhu.model.WaybillInfo;

import org.json.JSONObject;

class AbandonedOrderListener implements Response.Listener<JSONObject> {
    final Main main;

    AbandonedOrderListener(Main main) {
        this.main = main;
    }

    @Override
    public void onResponse(JSONObject response) {
        main.errorLogger.setTitle("获取放弃订单");
        try {
            // A missing or null ret, any ret other than 0, or a flag other than "1" shows no
            // prompt; only the progress dialog is closed below.
            if (!response.isNull("ret")) {
                if (response.getInt("ret") == 0) {
                    if (response.optString("flag", "").equals("1")) {
                        // The waybill goes into the session before the dialog exists, so it is in
                        // place whenever the detail button is tapped. A missing waybillId becomes
                        // an empty string.
                        WaybillInfo waybillInfo = new WaybillInfo();
                        waybillInfo.setWaybillId(response.optString("waybillId", ""));
                        AppSession.getInstance().setWaybill(waybillInfo);
                        Display display = main.getWindowManager().getDefaultDisplay();
                        Dialog dialog = new Dialog(main, R.style.exit_dialog);
                        View view = main.getLayoutInflater().inflate(R.layout.d_exit, null);
                        TextView titleText = (TextView)view.findViewById(R.id.tv_title);
                        TextView contentText = (TextView)view.findViewById(R.id.txt_one);
                        Button seeButton = (Button)view.findViewById(R.id.btn_sure);
                        seeButton.setText("查看详情");
                        seeButton.setOnClickListener(new AbandonedDetailClickListener(this, dialog));
                        Button cancelButton = (Button)view.findViewById(R.id.btn_cancle);
                        cancelButton.setText("取消");
                        cancelButton.setOnClickListener(new AbandonedCancelClickListener(dialog));
                        titleText.setText("确认放弃这笔订单?");
                        contentText.setText("对方请求取消订单，请尽快处理");
                        dialog.setContentView(view);
                        Window dialogWindow = dialog.getWindow();
                        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
                        dialogWindow.setGravity(Gravity.CENTER);
                        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        // Width is 80% of the screen width, truncated to an int: a 1080-pixel-wide
                        // display gives 864. Height follows the layout's content.
                        layoutParams.width = (int)(display.getWidth() * 0.8);
                        dialogWindow.setAttributes(layoutParams);
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.show();
                    }
                }
            }
            // Runs whether the prompt was shown or skipped, so the progress dialog is closed once
            // the reply has been handled.
            main.progressDialog.dismiss();
        } catch (Exception e) {
            main.errorLogger.setMessage(e.toString());
            main.errorLogger.save();
            e.printStackTrace();
            main.progressDialog.dismiss();
        }
    }
}
