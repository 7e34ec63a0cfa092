/*
 * Handles the server's reply to the complete-order request from an OrderDetail screen. A ret of 0
 * copies any chosen receipt photo into the upload directory, shows a success toast and finishes
 * the screen. A ret of -1 or -2 hands off to the app object, other codes toast the server's rtmsg,
 * and a missing ret shows a system error. The loading dialog is dismissed on every path, including
 * JSON failures, which are also logged.
 */
package com.obvalio.chezhu.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.obvalio.chezhu.R;
import com.obvalio.chezhu.StoragePaths;
import com.obvalio.chezhu.utils.FileUtil;

import org.json.JSONObject;

class OrderDetailCompleteListener implements Response.Listener<JSONObject> {

	OrderDetail detail;

	public OrderDetailCompleteListener(OrderDetail context) {
		this.detail = context;
	}

	@Override
	public void onResponse(JSONObject response) {
		detail.errorLogger.setTitle("请求完成订单");
		try {
			if (!response.isNull("ret")) {
				if (response.getInt("ret") == 0) {
					
					// 保存签收单照片
					if (!detail.photoName.equals("")) {
						FileUtil.copyFile(detail.photoPath, StoragePaths.uploadDir + detail.photoName);
					}
					Toast.makeText(detail, "操作成功", Toast.LENGTH_SHORT).show();
					detail.finish();
				} else if (response.getInt("ret") == -1) {
					detail.app.restartApp();
				} else if (response.getInt("ret") == -2) {
					detail.app.logoutOnOtherDevice(detail);
				} else {
					Toast.makeText(detail, response.getString("rtmsg"), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(detail, R.string.system_error, Toast.LENGTH_SHORT).show();
			}
			detail.loadingDialog.dismiss();
		} catch (Exception e) {
			detail.errorLogger.setMessage(e.toString());
			detail.errorLogger.save();
			e.printStackTrace();
			Toast.makeText(detail, R.string.json_exception, Toast.LENGTH_SHORT).show();
			detail.loadingDialog.dismiss();
		}
	}
}
