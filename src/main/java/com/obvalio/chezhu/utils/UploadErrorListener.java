package com.obvalio.chezhu.utils;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

class UploadErrorListener implements ErrorListener {
	final PicUploader owner;
	UploadErrorListener(PicUploader owner){this.owner = owner;}
	@Override
	public void onErrorResponse(VolleyError error) {
		owner.failed = true;
		owner.answered.countDown();
	}
};
