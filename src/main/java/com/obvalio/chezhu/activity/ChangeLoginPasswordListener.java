/*
 * Processes the server's reply to a login-password change on the ChangePassword screen. On ret 0
 * it stores the new password with the auto-login user and clears the three password fields. Codes
 * -1 and -2 hand off to an app restart or an other-device logout, and any other code shows rtmsg.
 */
package com.obvalio.chezhu.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.obvalio.chezhu.R;

import org.json.JSONObject;

class ChangeLoginPasswordListener implements Response.Listener<JSONObject> {
    final ChangePassword changePassword;

    ChangeLoginPasswordListener(ChangePassword activity) {
        changePassword = activity;
    }

    public void handleResponse(JSONObject response) {
        changePassword.errorLogger.setTitle("修改车主密码");
        try{
            if(!response.isNull("ret")){
                if(response.getInt("ret") == 0){
                    // The new password is read back from the input with all spaces removed, then
                    // saved through userDao so the stored auto-login user carries it.
                    changePassword.autoLoginUser.setUserPassword(changePassword.newPasswordInput.getText().toString().replaceAll(" ", ""));
                    changePassword.userDao.saveUser(changePassword.autoLoginUser);
                    Toast.makeText(changePassword, "修改成功", Toast.LENGTH_SHORT).show();
                    changePassword.oldPasswordInput.setText("");
                    changePassword.newPasswordInput.setText("");
                    changePassword.confirmPasswordInput.setText("");
                }
                else if(response.getInt("ret") == -1)
                    changePassword.app.restartApp();
                else if(response.getInt("ret") == -2)
                    changePassword.app.logoutOnOtherDevice(changePassword);
                else
                    Toast.makeText(changePassword, response.getString("rtmsg"), Toast.LENGTH_SHORT).show();
            }else
                Toast.makeText(changePassword, R.string.system_error, Toast.LENGTH_SHORT).show();
            // The dialog is dismissed on every path that does not throw. The catch block logs the
            // exception through errorLogger and dismisses the dialog as well.
            changePassword.progressDialog.dismiss();
        }catch (Exception e) {
            changePassword.errorLogger.setMessage(e.toString());
            changePassword.errorLogger.save();
            e.printStackTrace();
            Toast.makeText(changePassword, R.string.json_exception, Toast.LENGTH_SHORT).show();
            changePassword.progressDialog.dismiss();
        }
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        handleResponse(jsonObject);
    }
}
