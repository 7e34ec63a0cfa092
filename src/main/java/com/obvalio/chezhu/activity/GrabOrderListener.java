/*
 * Handles the server reply to grabbing a waybill. On ret 0 it parses the reply itself as a
 * WaybillInfo, stores it in AppSession and opens GrabSuccess, adding a fixed toast for user type
 * "1". Codes -1 and -2 go to the app's restart and other-device logout handlers, -10 shows a fixed
 * toast, and any other code opens GrabFail. The progress dialog is dismissed on every path, and
 * parse exceptions are saved through errorLogger.
 */
package com.obvalio.chezhu.activity;

import android.content.Intent;
import android.widget.Toast;

import com.obvalio.chezhu.AppSession;
import com.obvalio.chezhu.R;
import com.obvalio.chezhu.model.WaybillInfo;
import com.obvalio.chezhu.parser.WaybillParser;

import org.json.JSONObject;

class GrabOrderListener implements
		com.android.volley.Response.Listener<JSONObject> {

	final FreeMarket market;
	
	GrabOrderListener(FreeMarket market)
	{
		this.market = market;
	}
	
	@Override
	public void onResponse(JSONObject response) {
		market.errorLogger.setTitle("\u62a2\u5355");
		try
		{
			if(!response.isNull("ret"))
			{
				if(response.getInt("ret") == 0)
				{
					// The waybill fields are read from the top level of the response, not from a
					// nested object.
					WaybillInfo waybill = WaybillParser.parseWaybill(response);
					AppSession.getInstance().setWaybill(waybill);
					if(AppSession.getInstance().getUserType().equals("1"))
					{
						Toast.makeText(market, "\u8ba2\u5355\u5df2\u6307\u6d3e\u6210\u529f\uff0c\u8d76\u5feb\u901a\u77e5\u8f66\u8f86\uff0c\u53bb\u62c9\u8d27\u5427\uff01", Toast.LENGTH_SHORT).show();
					}
					Intent intent = new Intent(market, GrabSuccess.class);
					market.startActivity(intent);
				}
				else if(response.getInt("ret") == -1)
				{
					market.app.restartApp();
				}
				else if(response.getInt("ret") == -2)
				{
					market.app.logoutOnOtherDevice(market);
				}
				else if(response.getInt("ret") == -10)
				{
					Toast.makeText(market, "\u60a8\u7684\u8f66\u8f86\u6b63\u5728\u8fd0\u8f93\u4e2d\uff0c\u7a7a\u8f66\u65f6\uff0c\u518d\u6765\u62a2\u5355\u5427\uff01", Toast.LENGTH_SHORT).show();
				}
				else
				{
					// Every ret not matched above, including positive codes, counts as a failed
					// grab.
					Intent intent = new Intent(market, GrabFail.class);
					market.startActivity(intent);
				}
			}
			else
			{
				Toast.makeText(market, R.string.system_error, Toast.LENGTH_SHORT).show();
			}
			market.progressDialog.dismiss();
		}
		catch (Exception e) {
			market.errorLogger.setMessage(e.toString());
			market.errorLogger.save();
			e.printStackTrace();
			Toast.makeText(market, R.string.json_exception, Toast.LENGTH_SHORT).show();
			market.progressDialog.dismiss();
		}
	}

}
