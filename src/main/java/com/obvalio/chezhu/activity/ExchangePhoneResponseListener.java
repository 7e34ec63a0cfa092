/*
 * Processes the reply to an exchange order placed from the phone-exchange screen. On ret 0 it
 * records the new order id on the session's current commodity and the updated point balance on the
 * session. It then opens ExchangeDetail with type 1 and closes this screen. On -1 and -2 it hands
 * control to the app object, and any other code toasts rtmsg. The loading dialog is dismissed on
 * every path.
 */
package com.obvalio.chezhu.activity;

import android.content.Intent;
import android.widget.Toast;

import com.android.volley.Response;
import com.obvalio.chezhu.AppSession;
import com.obvalio.chezhu.R;

import org.json.JSONObject;

class ExchangePhoneResponseListener implements Response.Listener<JSONObject> {
    final ExchangePhone exchangePhone;

    ExchangePhoneResponseListener(ExchangePhone exchangePhone) {
        this.exchangePhone = exchangePhone;
    }

    public void handleResponse(JSONObject jsonobj) {
        exchangePhone.errorLogger.setTitle("兑换商品");

        try {
            if (!jsonobj.isNull("ret")) {
                if (jsonobj.getInt("ret") == 0) {
                    // Both values are written to the shared session before the next screen is
                    // started. A missing orderId or point key throws into the catch block.
                    AppSession.getInstance().getCommodity().setOrderId(jsonobj.getString("orderId"));
                    AppSession.getInstance().setPoint(jsonobj.getString("point"));

                    Toast.makeText(exchangePhone, "兑换成功", Toast.LENGTH_SHORT).show();

                    Intent intent = new Intent(exchangePhone, ExchangeDetail.class);
                    intent.putExtra("type", 1);
                    exchangePhone.startActivity(intent);
                    // Calling finish() after startActivity removes this screen from the back
                    // stack, so going back from the detail screen does not return here.
                    exchangePhone.finish();
                } else if (jsonobj.getInt("ret") == -1) {
                    exchangePhone.app.restartApp();
                } else if (jsonobj.getInt("ret") == -2) {
                    exchangePhone.app.logoutOnOtherDevice(exchangePhone);
                } else {
                    Toast.makeText(exchangePhone, jsonobj.getString("rtmsg"), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(exchangePhone, R.string.system_error,
                        Toast.LENGTH_SHORT).show();
            }

            // This runs after finish() as well, so the dialog is closed whichever branch ran.
            exchangePhone.loadingDialog.dismiss();
        } catch (Exception e) {
            exchangePhone.errorLogger.setMessage(e.toString());
            exchangePhone.errorLogger.save();
            e.printStackTrace();
            Toast.makeText(exchangePhone, R.string.json_exception,
                    Toast.LENGTH_SHORT).show();

            exchangePhone.loadingDialog.dismiss();
        }
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        handleResponse(jsonObject);
    }
}
