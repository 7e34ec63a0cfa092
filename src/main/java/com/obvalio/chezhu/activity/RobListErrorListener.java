/*
 * Error path of the robList request for PullGoods: it shows a connection toast, ends the progress
 * dialog and the loading state, and adjusts paging.
 */
package com.obvalio.chezhu.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obvalio.chezhu.R;

class RobListErrorListener implements Response.ErrorListener {

	final PullGoods owner;

	RobListErrorListener(PullGoods owner) {
		this.owner = owner;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Toast.makeText(owner, R.string.connection_exception, Toast.LENGTH_SHORT).show();
		owner.progressDialog.dismiss();
		owner.finishLoading();
		// If the first page fails, the empty view is shown; if a later page fails, pageIndex is
		// decremented instead.
		if (owner.pageIndex == 0) {
			owner.showNoData();
		} else {
			owner.pageIndex--;
		}
	}
}
