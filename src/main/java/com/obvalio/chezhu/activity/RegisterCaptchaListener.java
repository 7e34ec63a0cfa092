/*
 * Reads the server reply to a verification-code request for the Register screen. onResponse
 * forwards to handleCaptchaResponse, which acts only on failure: a non-zero ret, a missing ret or
 * a parse error each show a toast and reset the code button.
 */
package com.obvalio.chezhu.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.obvalio.chezhu.R;

import org.json.JSONObject;

class RegisterCaptchaListener implements Response.Listener<JSONObject> {

    final Register owner;

    RegisterCaptchaListener(Register register) {

        this.owner = register;
    }

    public void handleCaptchaResponse(JSONObject response)
    {
        owner.errorLogger.setTitle("请求验证码");
        try
        {
            if(!response.isNull("ret"))
            {
                // A ret of 0 does nothing here, so the button is left as it was.
                if (response.getInt("ret") != 0)
                {
                    Toast.makeText(owner, response.getString("rtmsg"), Toast.LENGTH_SHORT).show();
                    owner.resetAuthCodeButton();
                }
            }
            else
            {
                Toast.makeText(owner, R.string.system_error, Toast.LENGTH_SHORT).show();
                owner.resetAuthCodeButton();
            }
        }
        catch (Exception e)
        {
            owner.errorLogger.setMessage(e.toString());
            owner.errorLogger.save();
            e.printStackTrace();
            Toast.makeText(owner, R.string.json_exception, Toast.LENGTH_SHORT).show();
            owner.resetAuthCodeButton();
        }
    }

    @Override
    public void onResponse(JSONObject jsonObject) {

        handleCaptchaResponse(jsonObject);
    }
}
