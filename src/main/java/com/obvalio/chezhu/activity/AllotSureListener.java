/*
 * Confirms the truck chosen in the assignment dialog: with no choice it only shows a fixed prompt
 * toast, otherwise it copies the waybill id and the chosen truck's user id onto the market screen
 * and starts the grab request.
 */
package com.obvalio.chezhu.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

class AllotSureListener implements View.OnClickListener {

	final AllotTruckListener allotListener;
	final Dialog dialog;
	
	AllotSureListener(AllotTruckListener allotListener, Dialog dialog)
	{
		this.allotListener = allotListener;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		if (allotListener.parent.adapter.market.selectedIndex == -1) {
			Toast.makeText(allotListener.parent.adapter.market, "\u8bf7\u6307\u6d3e\u8f66\u8f86",
					Toast.LENGTH_SHORT).show();
		} else {
			dialog.dismiss();
			allotListener.parent.adapter.market.waybillId = allotListener.parent.waybill.getWaybillId();
			allotListener.parent.adapter.market.truckId = allotListener.parent.adapter.market.truckList
					.get(allotListener.parent.adapter.market.selectedIndex).getUserId();
			allotListener.parent.adapter.market.robCargo();
			// Resets the choice so a later dialog starts with nothing selected.
			allotListener.parent.adapter.market.selectedIndex = -1;
		}
	}

}
