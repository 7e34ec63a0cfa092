/*
 * Click listener that closes the dialog given to its constructor and does nothing else.
 */
package com.obvalio.chezhu.activity;

import android.app.Dialog;
import android.view.View;

class OrderDetailDismissClickListener implements View.OnClickListener{
	
	final OrderDetail detail;
	final Dialog dialog;

	OrderDetailDismissClickListener(OrderDetail detail, Dialog dialog) {
		this.detail = detail;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
