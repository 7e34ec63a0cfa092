/*
 * Handles the grab button on one waybill row, choosing what to do by the session user type. Type
 * "2" grabs at once, with the user's own id as the truck id. Type "1" shows the progress dialog
 * and posts the waybill id to fetch assignable trucks, and AllotTruckListener turns the reply into
 * a direct assignment or a truck-choice dialog. Other types do nothing.
 */
package com.obvalio.chezhu.activity;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.obvalio.chezhu.AppSession;
import com.obvalio.chezhu.R;
import com.obvalio.chezhu.model.WaybillInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class GrabClickListener implements View.OnClickListener {

	final WaybillAdapter adapter;
	final WaybillInfo waybill;
	
	GrabClickListener(WaybillAdapter adapter, WaybillInfo waybill)
	{
		this.adapter = adapter;
		this.waybill = waybill;
	}
	
	public void onClick(View v) {
		if (AppSession.getInstance().getUserType().equals("2")) {
			this.adapter.market.waybillId = waybill.getWaybillId();
			this.adapter.market.truckId = AppSession.getInstance().getUserId()
					+ "";
			adapter.market.robCargo();
		} else if (AppSession.getInstance().getUserType().equals("1")) {
			// fetch the trucks that can be assigned to this waybill
			if (adapter.market.app.getNetworkMng().isConnected()) {
				adapter.market.progressDialog.show();
				adapter.market.progressDialog.setContentView(R.layout.d_progressbar);
				Map<String, String> map = new HashMap<String, String>();
				map.put("waybillId", waybill.getWaybillId());
				JSONObject json = new JSONObject(map);
				AllotTruckRequest request = new AllotTruckRequest(this,
						Method.POST,
						"http://203.0.113.10:28080/Service/App/allotTruck",
						json, new AllotTruckListener(this), new AllotErrorListener(
								this));
				adapter.market.requestQueue.add(request);
			} else {
				Toast.makeText(adapter.market, R.string.no_network,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

}
