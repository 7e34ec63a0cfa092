/*
 * Handles the publish reply for CheyuanRelease. Success opens CheyuanReleaseSuccess and finishes
 * the current screen, and -1 and -2 go to an app restart or an other-device logout. Other codes
 * show rtmsg, and a missing ret shows the system-error toast.
 */
package com.obvalio.chezhu.activity;

import android.content.Intent;
import android.widget.Toast;

import com.android.volley.Response;
import com.obvalio.chezhu.R;

import org.json.JSONObject;

class ReleaseResponseListener implements Response.Listener<JSONObject> {
    final CheyuanRelease release;

    ReleaseResponseListener(CheyuanRelease activity) {
        this.release = activity;
    }

    public void handleResponse(JSONObject response) {
        release.errorLogger.setTitle("发布车源");

        try {
            if(!response.isNull("ret")) {
                if(response.getInt("ret") == 0) {
                    // The success screen is started before finish is called, so the release form
                    // is replaced rather than left on the back stack.
                    Intent resultIntent = new Intent(this.release,CheyuanReleaseSuccess.class);
                    release.startActivity(resultIntent);
                    release.finish();
                } else if(response.getInt("ret") == -1) {
                    release.app.restartApp();
                } else if(response.getInt("ret") == -2) {
                    release.app.logoutOnOtherDevice(release);
                } else{
                    Toast.makeText(release, response.getString("rtmsg"), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(release, R.string.system_error, Toast.LENGTH_SHORT).show();
            }

            // This runs even after finish, so the dialog closes on every handled code. The catch
            // block logs through errorLogger and closes the dialog as well.
            release.progressDialog.dismiss();
        } catch (Exception e) {
            release.errorLogger.setMessage(e.toString());
            release.errorLogger.save();
            e.printStackTrace();
            Toast.makeText(release, R.string.json_exception, Toast.LENGTH_SHORT).show();
            release.progressDialog.dismiss();
        }

    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        handleResponse(jsonObject);
    }
}
