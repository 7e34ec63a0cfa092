/*
 * Interprets MainTwo's update-check response. ret 10 records that no update is available and shows
 * the current version name, and ret 11 records that one is and opens the update dialog. -1 and -2
 * pass to the app's restart and other-device logout, any other ret shows the server's rtmsg, and a
 * parse failure is logged with a JSON-error toast.
 */
package com.obvalio.chezhu.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.obvalio.chezhu.AppSession;
import com.obvalio.chezhu.R;

import org.json.JSONObject;

class UpdateCheckResponseListener implements Response.Listener<JSONObject> {

    final MainTwo owner;

    UpdateCheckResponseListener(MainTwo owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(JSONObject response) {
        handleUpdateResponse(response);
    }

    public void handleUpdateResponse(JSONObject response) {

        owner.errorLogger.setTitle("检测更新");

        try {

            // Closing the loading dialog first means every branch below, including the
            // session-error ones, runs with it gone.
            owner.loadingDialog.dismiss();

            if (!response.isNull("ret")) {
                if (response.getInt("ret") == 10) {
                    AppSession.getInstance().setUpdateAvailable(false);
                    Toast.makeText(owner, "当前版本为" + AppSession.getInstance().getVersionName() + "，无需更新，谢谢使用！", Toast.LENGTH_SHORT).show();
                } else if (response.getInt("ret") == 11) {
                    AppSession.getInstance().setUpdateAvailable(true);
                    owner.showUpdateDialog(false);
                } else if (response.getInt("ret") == -1) {
                    owner.app.restartApp();
                } else if (response.getInt("ret") == -2) {
                    owner.app.logoutOnOtherDevice(owner);
                } else {
                    Toast.makeText(owner, response.getString("rtmsg"), Toast.LENGTH_SHORT).show();
                }
            } else {
                // A response with no ret counts as a system error.
                Toast.makeText(owner, R.string.system_error, Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            owner.errorLogger.setMessage(e.toString());
            owner.errorLogger.save();
            e.printStackTrace();
            Toast.makeText(owner, R.string.json_exception, Toast.LENGTH_SHORT).show();
            owner.loadingDialog.dismiss();
        }
    }
}
