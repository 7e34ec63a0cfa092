/*
 * Handles the server reply listing the trucks that can be assigned to the waybill behind a grab
 * click. On ret 0 it parses truckList into CarInfo objects. With none it shows a fixed message;
 * with flag "0" it assigns the first truck and calls robCargo at once; otherwise it builds a
 * radio-button dialog whose check, confirm and cancel listeners share the market screen's
 * truckList and selectedIndex. Codes -1 and -2 go to the app's restart and other-device logout
 * handlers, and other codes show rtmsg. Parse errors are saved through errorLogger, and the
 * progress dialog is dismissed on every path.
 */
package com.obvalio.chezhu.activity;

import android.app.Dialog;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.android.volley.Response;
import com.obvalio.chezhu.R;
import com.obvalio.chezhu.model.CarInfo;
import com.obvalio.chezhu.parser.TruckParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class AllotTruckListener implements Response.Listener<JSONObject> {

	final GrabClickListener parent;
	
	AllotTruckListener(GrabClickListener parent)
	{
		this.parent = parent;
	}
	
	@Override
	public void onResponse(JSONObject response) {
		// The logger title is set before parsing, so a saved exception is filed under this
		// request's fixed label.
		parent.adapter.market.errorLogger.setTitle("\u6307\u6d3e\u8f66\u8f86");
		try
		{
			if (!response.isNull("ret")) {
				if (response.getInt("ret") == 0) {
					// A missing flag becomes the empty string, so it falls into the
					// pick-from-dialog branch rather than direct assignment.
					String flag = response.optString("flag", "");
					// When ret is 0 but truckList is null, nothing is shown and only the progress
					// dialog is dismissed.
					if (!response.isNull("truckList")) {
						JSONArray array = response.getJSONArray("truckList");
						List<CarInfo> list = new ArrayList<CarInfo>();
						for (int i = 0; i < array.length(); i++) {
							CarInfo car = TruckParser.parseTruck(array
									.getJSONObject(i));
							list.add(car);
						}
						if (list.size() == 0) {
							Toast.makeText(parent.adapter.market,
									"\u60a8\u540d\u4e0b\u6682\u65e0\u53ef\u6307\u6d3e\u7684\u7a7a\u8f66\uff0c\u7b49\u6709\u7a7a\u8f66\u518d\u6765\u62a2\u5355\u5427\uff01",
									Toast.LENGTH_SHORT).show();
						} else {
							// flag "0": assign the first truck directly, otherwise let the user pick one
							if (flag.equals("0")) {
								parent.adapter.market.waybillId = parent.waybill.getWaybillId();
								parent.adapter.market.truckId = list
										.get(0).getUserId();
								parent.adapter.market.robCargo();
							} else {
								parent.adapter.market.truckList.clear();
								// The parsed list replaces the shared list, so
								// TruckCheckedListener and AllotSureListener index into the same
								// trucks the radio buttons were built from.
								parent.adapter.market.truckList = list;
								parent.adapter.market.selectedIndex = -1;	// 上次取消的选择不再算数
								WindowManager m = parent.adapter.market.getWindowManager();  
						        Display d = m.getDefaultDisplay();
						        final Dialog dialog = new Dialog(parent.adapter.market, R.style.exit_dialog);
						        LayoutInflater factory = parent.adapter.market.getLayoutInflater();
						        View view = factory.inflate(R.layout.d_callcar, null);
						        RadioGroup group = (RadioGroup)view.findViewById(R.id.rg_car);
								// One radio button per truck is added in list order, so child
								// index i of the group matches list index i.
								for (int i = 0; i < list.size(); i++) {
									RadioButton radio = new RadioButton(
									parent.adapter.market);
									radio.setBackgroundResource(R.color.alph);
									radio.setButtonDrawable(R.drawable.cb_choose);
									radio.setPadding(80, 10, 0, 10);
									radio.setText(list.get(i).getTruckNo());
									radio.setTextColor(parent.adapter.market.getResources().getColor(R.color.black));
									radio.setTextSize(18);
									group.addView(radio, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
								}
								group.setOnCheckedChangeListener(new TruckCheckedListener(this));
								Button btn_sure = (Button)view.findViewById(R.id.btn_sure);
								btn_sure.setOnClickListener(new AllotSureListener(this, dialog));
								Button btn_cancle = (Button)view.findViewById(R.id.btn_cancle);
								btn_cancle.setOnClickListener(new AllotCancelListener(
								this, dialog));
								dialog.setContentView(view);
								Window dialogWindow = dialog.getWindow();
								WindowManager.LayoutParams lp = dialogWindow
										.getAttributes();
								dialogWindow.setGravity(Gravity.CENTER); 
						        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;  
						        // The dialog is sized to 60% of the display width, e.g. 432 px on
						        // a 720 px wide screen.
						        lp.width = (int) (d.getWidth() * 0.6);
								dialogWindow.setAttributes(lp);
								dialog.setCanceledOnTouchOutside(true);
								dialog.show();
							}
						}
					}
				} else if (response.getInt("ret") == -1) {
					parent.adapter.market.app.restartApp();
				} else if (response.getInt("ret") == -2) {
					parent.adapter.market.app.logoutOnOtherDevice(parent.adapter.market);
				} else {
					Toast.makeText(parent.adapter.market, response.getString("rtmsg"),
									Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(parent.adapter.market, R.string.system_error,
						Toast.LENGTH_SHORT).show();
			}
			// Reached after every ret branch, so the progress shown by the grab click is closed
			// whether or not a dialog opens.
			parent.adapter.market.progressDialog.dismiss();
		}
		catch (Exception e) {
			parent.adapter.market.errorLogger.setMessage(e.toString());
			parent.adapter.market.errorLogger.save();
			e.printStackTrace();
			Toast.makeText(parent.adapter.market, R.string.json_exception, Toast.LENGTH_SHORT).show();
			parent.adapter.market.progressDialog.dismiss();
		}
	}

}
