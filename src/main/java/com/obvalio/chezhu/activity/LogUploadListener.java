/*
 * Handles the error-log upload reply. A ret of 0 clears Main's error log and shows a success
 * toast.
 */
package com.obvalio.chezhu.activity;

import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONObject;

class LogUploadListener implements Response.Listener<JSONObject> {
    final Main main;

    LogUploadListener(Main main) {
        this.main = main;
    }

    @Override
    public void onResponse(JSONObject response) {
        main.errorLogger.setTitle("上传错误日志");
        try {
            if (!response.isNull("ret")) {
                if (response.getInt("ret") == 0) {
                    // The log is cleared only when ret is 0. A missing or other ret leaves it
                    // intact.
                    main.errorLogger.clear();
                    Toast.makeText(main, "日志上传成功", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            // A malformed reply is itself written to the error log, so the log is not cleared on
            // this path.
            main.errorLogger.setMessage(e.toString());
            main.errorLogger.save();
            e.printStackTrace();
        }
    }
}
