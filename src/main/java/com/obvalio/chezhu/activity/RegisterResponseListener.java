/*
 * Reads the server reply to a register request. onResponse forwards to handleRegisterResponse. On
 * ret 0 it opens RegisterSuccess with the typed phone and password and closes Register; ret -1
 * restarts the app, and any other failure shows a message and resets the code button.
 */
package com.obvalio.chezhu.activity;

import android.content.Intent;
import android.widget.Toast;

import com.android.volley.Response;
import com.obvalio.chezhu.R;

import org.json.JSONObject;

class RegisterResponseListener implements Response.Listener<JSONObject> {

    final Register owner;

    RegisterResponseListener(Register register) {

        this.owner = register;
    }

    public void handleRegisterResponse(JSONObject response)
    {
        // Set before the try so that a log saved in the catch carries this title.
        owner.errorLogger.setTitle("注册");
        try
        {
            if(!response.isNull("ret"))
            {
                if (response.getInt("ret") == 0)
                {
                    Intent intent = new Intent(owner, RegisterSuccess.class);
                    // Every space is stripped from both values, so input typed as 12 34 56 is
                    // passed as 123456.
                    intent.putExtra("name", owner.phoneEdit.getText().toString().replaceAll(" ", ""));
                    intent.putExtra("password", owner.passwordEdit.getText().toString().replaceAll(" ", ""));
                    owner.startActivity(intent);
                    owner.finish();
                }
                else if(response.getInt("ret") == -1){
                    owner.app.restartApp();
                }
                else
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
            // Reached after every branch that does not throw, so the progress dialog closes even
            // after finish().
            owner.progressDialog.dismiss();
        }
        catch (Exception e)
        {
            owner.errorLogger.setMessage(e.toString());
            owner.errorLogger.save();
            e.printStackTrace();
            Toast.makeText(owner, R.string.json_exception, Toast.LENGTH_SHORT).show();
            owner.progressDialog.dismiss();
            owner.resetAuthCodeButton();
        }
    }

    @Override
    public void onResponse(JSONObject jsonObject) {

        handleRegisterResponse(jsonObject);
    }
}
