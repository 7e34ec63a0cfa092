/*
 * Confirm button of OrderDetail's give-up dialog. It closes the dialog, sets stateCode to "1", and
 * then calls giveUpWaybill.
 */
package com.obvalio.chezhu.activity;

import android.app.Dialog;
import android.view.View;

class GiveUpConfirmClickListener implements View.OnClickListener{
	
	final OrderDetail detail;
	final Dialog dialog;

	GiveUpConfirmClickListener(OrderDetail detail, Dialog dialog) {
		this.detail = detail;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		detail.stateCode = "1";
		detail.giveUpWaybill();
	}
}
