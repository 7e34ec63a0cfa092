/*
 * Handles the server's JSON reply to the Information submission. On ret 0 it copies each chosen
 * photo into local storage under the user id the server returned. When opType is "0" it also sets
 * the session's user level to "1" and opens InfoSuccess, and in every ret 0 case it then closes
 * the screen. A ret of -1 or -2 is handed to the app object, other codes show the server's rtmsg,
 * and a missing ret shows a system error. The progress dialog is dismissed on every path, and
 * exceptions are also saved through the owner's error logger.
 */
package com.obvalio.chezhu.activity;

import android.content.Intent;
import android.widget.Toast;

import com.android.volley.Response;
import com.obvalio.chezhu.R;
import com.obvalio.chezhu.StoragePaths;
import com.obvalio.chezhu.AppSession;
import com.obvalio.chezhu.utils.FileUtil;
import com.obvalio.chezhu.utils.StringUtil;

import org.json.JSONObject;

class InfoSubmitListener implements Response.Listener {

    final Information owner;

    InfoSubmitListener(Information information) {
        owner = information;
    }

    public void handleResponse(JSONObject obj) {
        owner.errorLogger.setTitle("提交基本信息");
        try {
            if (!obj.isNull("ret")) {
                if (obj.getInt("ret") == 0) {
                    String userId = obj.getString("userId");
                    // The ID photo keeps its original name and goes only to the upload folder,
                    // unlike the three photos below, which go to both the picture and upload
                    // folders.
                    if (StringUtil.isValid(owner.idPhotoPath)) {
                        FileUtil.copyFile(owner.idPhotoPath, StoragePaths.uploadDir + owner.idPhotoName);
                    }
                    if (StringUtil.isValid(owner.licensePhotoPath)) {
                        // The stored name contains the session's current user id, and replaceFirst
                        // swaps its first occurrence for the returned id. With session id 0 and
                        // returned userId 57, "0_a.jpg" becomes "57_a.jpg". The old id is read as
                        // a regex, which for plain digits matches literally.
                        String licenseName = owner.licensePhotoName.replaceFirst(String.valueOf(AppSession.getInstance().getUserId()), userId);
                        FileUtil.copyFile(owner.licensePhotoPath, StoragePaths.pictureDir + licenseName);
                        FileUtil.copyFile(owner.licensePhotoPath, StoragePaths.uploadDir + licenseName);
                    }
                    if (StringUtil.isValid(owner.drivingPhotoPath)) {
                        String drivingName = owner.drivingPhotoName.replaceFirst(String.valueOf(AppSession.getInstance().getUserId()), userId);
                        FileUtil.copyFile(owner.drivingPhotoPath, StoragePaths.pictureDir + drivingName);
                        FileUtil.copyFile(owner.drivingPhotoPath, StoragePaths.uploadDir + drivingName);
                    }
                    if (StringUtil.isValid(owner.vehiclePhotoPath)) {
                        String vehicleName = owner.vehiclePhotoName.replaceFirst(String.valueOf(AppSession.getInstance().getUserId()), userId);
                        FileUtil.copyFile(owner.vehiclePhotoPath, StoragePaths.pictureDir + vehicleName);
                        FileUtil.copyFile(owner.vehiclePhotoPath, StoragePaths.uploadDir + vehicleName);
                    }
                    // Only opType "0" raises the session level and opens the success screen; any
                    // other opType just closes this screen.
                    if (owner.opType.equals("0")) {
                        AppSession.getInstance().setUserLevel("1");
                        Intent intent = new Intent(owner, InfoSuccess.class);
                        owner.startActivity(intent);
                    }
                    owner.finish();
                } else if (obj.getInt("ret") == -1) {
                    owner.app.restartApp();
                } else if (obj.getInt("ret") == -2) {
                    owner.app.logoutOnOtherDevice(owner);
                } else {
                    Toast.makeText(owner, obj.getString("rtmsg"), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(owner, R.string.system_error, Toast.LENGTH_SHORT).show();
            }
            // Reached by every branch that does not throw, including the restart and logout ones.
            owner.progressDialog.dismiss();
        } catch (Exception ex) {
            // The title set at the top labels this entry, so the saved log shows which request
            // failed.
            owner.errorLogger.setMessage(ex.toString());
            owner.errorLogger.save();
            ex.printStackTrace();
            Toast.makeText(owner, R.string.json_exception, Toast.LENGTH_SHORT).show();
            owner.progressDialog.dismiss();
        }
    }

    @Override
    public void onResponse(Object obj) {
        // The listener is registered without a type argument, so the reply is cast here; a
        // non-JSONObject reply would throw outside the try block.
        this.handleResponse((JSONObject) obj);
    }
}
