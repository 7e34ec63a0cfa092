/*
 * Handles the response to a MainFour suggestion. ret 0 clears the input and confirms, -1 restarts
 * the app, -2 triggers the other-device logout, any other code shows rtmsg, and a missing ret
 * shows a system error. Exceptions are logged under the suggestion title.
 */
package com.obvalio.chezhu.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.obvalio.chezhu.R;

import org.json.JSONObject;

class SuggestionListener implements Response.Listener<JSONObject> {
    final MainFour mainFour;

    SuggestionListener(MainFour mainFour) {
        this.mainFour = mainFour;
    }

    @Override
    public void onResponse(JSONObject response) {
        mainFour.errorLogger.setTitle("提价建议");
        try {
            if (!response.isNull("ret")) {
                if (response.getInt("ret") == 0) {
                    // The input is cleared only on success, so a rejected suggestion stays in
                    // place to be sent again.
                    mainFour.contentInput.setText("");
                    Toast.makeText(mainFour, "提交成功", Toast.LENGTH_SHORT).show();
                } else if (response.getInt("ret") == -1) {
                    mainFour.app.restartApp();
                } else if (response.getInt("ret") == -2) {
                    mainFour.app.logoutOnOtherDevice(mainFour);
                } else {
                    Toast.makeText(mainFour, response.getString("rtmsg"), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(mainFour, R.string.system_error, Toast.LENGTH_SHORT).show();
            }
            // The dialog is dismissed here and again in the catch, because an exception from
            // getInt or getString skips this line.
            mainFour.progressDialog.dismiss();
        } catch (Exception e) {
            mainFour.errorLogger.setMessage(e.toString());
            mainFour.errorLogger.save();
            e.printStackTrace();
            Toast.makeText(mainFour, R.string.json_exception, Toast.LENGTH_SHORT).show();
            mainFour.progressDialog.dismiss();
        }
    }
}
