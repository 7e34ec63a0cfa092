/*
 * Reads the server reply to a cancel-order request for an OrderDetail screen, picks an action from
 * the integer ret field, and then closes the screen's loading dialog. onResponse only forwards to
 * handleCancelResponse, and any parse error is written to the screen's error logger.
 */
package com.obvalio.chezhu.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.obvalio.chezhu.R;

import org.json.JSONObject;

class CancelOrderListener implements Response.Listener<JSONObject> {

    final OrderDetail owner;

    CancelOrderListener(OrderDetail orderDetail) {

        this.owner = orderDetail;
    }

    public void handleCancelResponse(JSONObject response)
    {
        // Set before the try so that a log saved from the catch carries this title.
        owner.errorLogger.setTitle("放弃订单");
        try
        {
            if (!response.isNull("ret"))
            {
                // A ret of 0 means success, so it shows a toast and closes the screen. -1 restarts
                // the app, -2 takes the logout-on-other-device path, and any other value shows the
                // server's rtmsg text.
                if (response.getInt("ret") == 0)
                {
                    Toast.makeText(owner, "操作成功", Toast.LENGTH_SHORT).show();
                    owner.finish();
                }
                else if(response.getInt("ret") == -1)
                {
                    owner.app.restartApp();
                }
                else if(response.getInt("ret") == -2){
                    owner.app.logoutOnOtherDevice(owner);
                }
                else
                {
                    Toast.makeText(owner, response.getString("rtmsg"), Toast.LENGTH_SHORT).show();
                }
            }
            else
            {
                Toast.makeText(owner, R.string.system_error, Toast.LENGTH_SHORT).show();
            }
            // Reached after every branch that does not throw, so the dialog closes even after
            // finish().
            owner.loadingDialog.dismiss();
        }
        catch (Exception e)
        {
            owner.errorLogger.setMessage(e.toString());
            owner.errorLogger.save();
            e.printStackTrace();
            Toast.makeText(owner, R.string.json_exception, Toast.LENGTH_SHORT).show();
            owner.loadingDialog.dismiss();
        }
    }

    @Override
    public void onResponse(JSONObject jsonObject) {

        handleCancelResponse(jsonObject);
    }
}
