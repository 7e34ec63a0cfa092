/*
 * Fills the exchange-detail screen from the server's JSON reply. onResponse passes the reply to
 * handleResponse, which branches on the integer ret field. On 0 it parses the product with
 * ExchangeParser, stores it in the activity's productInfo and writes its fields into the
 * activity's views. On -1 and -2 it hands control to the app object, and on any other value it
 * toasts the server's rtmsg. Every path, including a thrown exception, ends by dismissing the
 * loading dialog.
 */
package com.obvalio.chezhu.activity;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.bumptech.glide.Glide;
import com.obvalio.chezhu.AppSession;
import com.obvalio.chezhu.R;
import com.obvalio.chezhu.parser.ExchangeParser;
import com.obvalio.chezhu.utils.StringUtil;

import org.json.JSONObject;

class ExchangeDetailResponseListener implements Response.Listener<JSONObject> {
    final ExchangeDetail exchangeDetail;

    ExchangeDetailResponseListener(ExchangeDetail exchangeDetail) {
        this.exchangeDetail = exchangeDetail;
    }

    public void handleResponse(JSONObject jsonobj) {
        // The title is set before any parsing, so an exception caught below is saved under this
        // screen's heading.
        exchangeDetail.errorLogger.setTitle("兑换详情");

        try {
            // A reply with no ret, or with ret set to JSON null, is shown as a system error rather
            // than treated as a failure code.
            if (!jsonobj.isNull("ret")) {
                if (jsonobj.getInt("ret") == 0) {
                    // The parsed product is kept on the activity, and every later line reads its
                    // fields from there.
                    exchangeDetail.productInfo = ExchangeParser.parseProduct(jsonobj);

                    // The picture path from the reply is appended to a fixed server base. The
                    // placeholder is shown until the image loads.
                    Glide.with(exchangeDetail).load("http://203.0.113.10/" + exchangeDetail.productInfo.getPic())
                            .placeholder(R.mipmap.banner_default).into(exchangeDetail.photoView);

                    exchangeDetail.productTitleText.setText(exchangeDetail.productInfo.getName());

                    exchangeDetail.pointsText.setText(exchangeDetail.productInfo.getUsePoint());

                    // Only the first 16 characters are shown; for example, a 19-character value
                    // keeps characters 0 to 15. A valid value shorter than 16 characters throws
                    // and lands in the catch block.
                    if (StringUtil.isValid(exchangeDetail.productInfo.getExchangeTime())) {
                        exchangeDetail.timeText.setText(exchangeDetail.productInfo.getExchangeTime().substring(0, 16));
                    }

                    // Only use state "1" changes the label. Any other state leaves the view's
                    // existing text.
                    if (exchangeDetail.productInfo.getUseState().equals("1")) {
                        exchangeDetail.stateText.setText("已兑换");
                    }

                    exchangeDetail.okText.setText(exchangeDetail.productInfo.getCellPhone() + "的订单已生成!");

                    exchangeDetail.orderCodeText.setText(exchangeDetail.productInfo.getOrderCode());

                    // Order states "2" and "3" each get their own label. Any other value leaves
                    // the text as it was.
                    if (exchangeDetail.productInfo.getOrderState().equals("2")) {
                        exchangeDetail.orderStateText.setText("发货中");
                    } else if (exchangeDetail.productInfo.getOrderState().equals("3")) {
                        exchangeDetail.orderStateText.setText("完成");
                    }

                    // The attention section only becomes visible when the product has a valid
                    // description.
                    if (StringUtil.isValid(exchangeDetail.productInfo.getDescription())) {
                        exchangeDetail.attentionLayout.setVisibility(View.VISIBLE);
                        exchangeDetail.introduceText.setText(exchangeDetail.productInfo.getDescription());
                    }
                } else if (jsonobj.getInt("ret") == -1) {
                    exchangeDetail.app.restartApp();
                } else if (jsonobj.getInt("ret") == -2) {
                    exchangeDetail.app.logoutOnOtherDevice(exchangeDetail);
                } else {
                    Toast.makeText(exchangeDetail, jsonobj.getString("rtmsg"), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(exchangeDetail, R.string.system_error,
                        Toast.LENGTH_SHORT).show();
            }

            // This runs after every ret branch, including the -1 and -2 hand-offs.
            exchangeDetail.loadingDialog.dismiss();
        } catch (Exception e) {
            // Any exception is saved with the logger before the JSON-error toast. This includes a
            // missing key, a null use state or order state, or a short exchange time.
            exchangeDetail.errorLogger.setMessage(e.toString());
            exchangeDetail.errorLogger.save();
            e.printStackTrace();
            Toast.makeText(exchangeDetail, R.string.json_exception,
                    Toast.LENGTH_SHORT).show();

            exchangeDetail.loadingDialog.dismiss();
        }
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        handleResponse(jsonObject);
    }
}
