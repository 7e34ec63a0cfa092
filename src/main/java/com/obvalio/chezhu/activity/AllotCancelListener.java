/*
 * Closes the truck-choice dialog when its cancel button is pressed, leaving the shared selection
 * and request state as they are.
 */
package com.obvalio.chezhu.activity;

import android.app.Dialog;
import android.view.View;

class AllotCancelListener implements View.OnClickListener {

	final AllotTruckListener allotListener;
	final Dialog dialog;
	
	AllotCancelListener(AllotTruckListener allotListener, Dialog dialog)
	{
		this.allotListener = allotListener;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
