/*
 * Handles the server's reply to the AddCars submit, choosing the outcome by the ret field. On
 * success, each of the three picture paths that is set is copied twice, into the picture and
 * upload directories, under a name carrying the returned userId, and then the activity finishes.
 * Other ret values restart the app, call logoutOnOtherDevice, or toast the server's rtmsg.
 * Exceptions are saved through the activity's errorLogger under a title set first, and the
 * progress dialog is dismissed after each branch and in the catch.
 */
package com.obvalio.chezhu.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.obvalio.chezhu.AppSession;
import com.obvalio.chezhu.R;
import com.obvalio.chezhu.StoragePaths;
import com.obvalio.chezhu.utils.FileUtil;
import com.obvalio.chezhu.utils.StringUtil;

import org.json.JSONObject;

class AddCarsSubmitListener implements Response.Listener {
    final AddCars addCars;

    AddCarsSubmitListener(AddCars addCars) {
        this.addCars = addCars;
    }

    public void handleSubmitResponse(JSONObject response) {
        // The title is set before parsing so that a saved error carries it.
        this.addCars.errorLogger.setTitle("提交基本信息");
        try {
            if (!response.isNull("ret")) {
                if (response.getInt("ret") == 0)
                {
                    // The returned userId replaces the session userId inside each picture file
                    // name.
                    String userID = response.getString("userId");
                    if (StringUtil.isValid(this.addCars.jszPath))
                    {
                        // replaceFirst treats the old id as a regex and swaps only its first
                        // match. For example, "a_42_b.jpg" with session id 42 and returned id 77
                        // becomes "a_77_b.jpg"; a name without the old id stays unchanged.
                        String prefix = this.addCars.jszName.replaceFirst(String.valueOf(AppSession.getInstance().getUserId()), userID);
                        // Both copies read the same source path. If a copy throws, control jumps
                        // to the catch, and the later copies, the toast and finish are skipped.
                        FileUtil.copyFile(this.addCars.jszPath, StoragePaths.pictureDir + prefix);
                        FileUtil.copyFile(this.addCars.jszPath, StoragePaths.uploadDir + prefix);
                    }
                    if (StringUtil.isValid(this.addCars.xszPath))
                    {
                        String prefix = this.addCars.xszName.replaceFirst(String.valueOf(AppSession.getInstance().getUserId()), userID);
                        FileUtil.copyFile(this.addCars.xszPath, StoragePaths.pictureDir + prefix);
                        FileUtil.copyFile(this.addCars.xszPath, StoragePaths.uploadDir + prefix);
                    }
                    if (StringUtil.isValid(this.addCars.rczPath))
                    {
                        String prefix = this.addCars.rczName.replaceFirst(String.valueOf(AppSession.getInstance().getUserId()), userID);
                        FileUtil.copyFile(this.addCars.rczPath, StoragePaths.pictureDir + prefix);
                        FileUtil.copyFile(this.addCars.rczPath, StoragePaths.uploadDir + prefix);
                    }
                    Toast.makeText(this.addCars, "提交成功", Toast.LENGTH_SHORT).show();
                    // finish runs first, and the dismiss at the end of the try still executes
                    // afterwards.
                    this.addCars.finish();
                }
                else if (response.getInt("ret") == -1)
                {
                    this.addCars.app.restartApp();
                }
                else if (response.getInt("ret") == -2)
                {
                    this.addCars.app.logoutOnOtherDevice(this.addCars);
                }
                else
                {
                    Toast.makeText(this.addCars, response.getString("rtmsg"), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this.addCars, R.string.system_error, Toast.LENGTH_SHORT).show();
            }
            this.addCars.progressDialog.dismiss();
        }
        catch (Exception e) {
            // Any exception, such as a missing userId or a non-numeric ret, is saved and shown as
            // the JSON-error toast.
            this.addCars.errorLogger.setMessage(e.toString());
            this.addCars.errorLogger.save();
            e.printStackTrace();
            Toast.makeText(this.addCars, R.string.json_exception, Toast.LENGTH_SHORT).show();
            this.addCars.progressDialog.dismiss();
        }
    }

    @Override
    public void onResponse(Object response) {
        // The raw listener type means a response that is not a JSONObject fails this cast outside
        // the handler's catch.
        handleSubmitResponse((JSONObject) response);
    }
}
