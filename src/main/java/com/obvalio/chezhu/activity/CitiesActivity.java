/*
 * Lets the user pick a province, city and area on three linked wheels and hands the picks back to
 * the caller. onCreate reads a JSON array from an asset chosen by the "type" extra. parseCityData
 * turns it into a province array plus two maps, one keyed by province name and one by city name,
 * and the province wheel is filled from that array. Turning a wheel calls onChanged, which refills
 * the wheels below it and updates the selected strings. The confirm button returns those strings
 * as "sheng", "shi" and "xian".
 */
package com.obvalio.chezhu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.obvalio.chezhu.R;
import com.obvalio.chezhu.widget.ArrayWheelAdapter;
import com.obvalio.chezhu.widget.OnWheelChangedListener;
import com.obvalio.chezhu.widget.WheelView;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择省、市、县
 * 
 */
public class CitiesActivity extends Activity implements OnWheelChangedListener {


	private WheelView provinceWheel;
	private WheelView cityWheel;
	private WheelView areaWheel;

	/**
	 * Raw parsed asset; parseCityData sets it back to null once the maps are built.
	 */
	private JSONArray cityJson;
	/**
	 * One entry per top-level JSON element in file order, so an index here matches the province
	 * wheel's position.
	 */
	private String[] provinces;
	/**
	 * Province name to String[] of city names; a province whose "cities" key is missing gets no
	 * entry.
	 */
	private Map citiesByProvince = new HashMap(); 
	/**
	 * City name to String[] of area names, keyed by name alone, so a city name that appears twice
	 * keeps only the later area list.
	 */
	private Map areasByCity = new HashMap();


	private String selectedProvince;
	private String selectedCity;
	/**
	 * Starts empty so a confirm made before any area exists returns an empty string.
	 */
	private String selectedArea = "";

	/**
	 * Resolves the city wheel's position against the current province's city array, then refills
	 * the area wheel at row 0 and defaults selectedArea to the first area. Needs selectedProvince
	 * set first, which updateCities does. A missing or empty area list becomes one blank row so
	 * the wheel still has an item. Any exception is only printed.
	 */
	private void updateAreas() {


		try {
			int cityIndex = cityWheel.getCurrentItem();

			selectedCity = ((String[]) citiesByProvince.get(selectedProvince))[cityIndex];
			Object areaEntry = areasByCity.get(selectedCity);
			String areas[] ;
			if (areaEntry != null) {
				areas = (String[]) areaEntry;
				if (areas.length > 0) {
					selectedArea = areas[0];
				}else {
					areas  = new String[] { "" };
					selectedArea = "";
				}

			}else {
				areas = new String[] { "" };
				selectedArea = "";
			}
			ArrayWheelAdapter areaAdapter = new ArrayWheelAdapter(this, areas);
			areaWheel.setViewAdapter(areaAdapter); 
			areaWheel.setCurrentItem(0); 

		} catch (Exception e) {
			e.printStackTrace();
		}


	}


	/**
	 * Takes the province at the wheel's index and loads its cities into the city wheel, reset to
	 * row 0. It then cascades to updateAreas so the area wheel follows the new first city. A
	 * province with no city list shows one blank row.
	 */
	private void updateCities() {	

		int pCurrent = provinceWheel.getCurrentItem();
		selectedProvince = provinces[pCurrent];
		String cities[]= (String[]) citiesByProvince.get(selectedProvince);
		if (cities == null) {
			cities = new String[] { "" };
		}
		ArrayWheelAdapter cityAdapter = new ArrayWheelAdapter(this, cities);
		cityWheel.setViewAdapter(cityAdapter);        
		cityWheel.setCurrentItem(0);
		updateAreas();

	}


	/**
	 * Needs cityJson filled by readCityJson. Each element's "state" becomes a province, and each
	 * entry of its "cities" array supplies a "city" name plus an optional "areas" string array. A
	 * JSONException on a required key stops the whole parse, so later provinces stay as null
	 * slots.
	 */
	private void parseCityData() {
		try {
			provinces = new String[cityJson.length()];
			for (int i = 0; i < cityJson.length(); i++) {

				JSONObject item = cityJson.getJSONObject(i);
				String state = item.getString("state");
				provinces[i] = state;
				JSONArray cityAry;
				try {
					cityAry = item.getJSONArray("cities");
				} catch (Exception e) {
					e.printStackTrace();
					// Moves on to the next province; its name is already stored in provinces.
					continue;
				}				
				String[] cities = new String[cityAry.length()];
				for (int j = 0; j < cityAry.length(); j++) {
					JSONObject cityItem = cityAry.getJSONObject(j);
					String city = cityItem.getString("city");
					if(city.equals("基隆")){
						Log.i("info", city);
					}
					cities[j] = city;
					JSONArray areaAry ;
					try {
						areaAry = cityItem.getJSONArray("areas");
					} catch (Exception e) {
						// Without an areas array the city keeps its slot in cities but has no
						// areasByCity entry.
						continue;
					}
					String areas[] = new String[areaAry.length()];
					if(areas.length>0){
						Log.i("info", "");
					}
					for (int k = 0; k < areaAry.length(); k++) {
						areas[k] = areaAry.getString(k);
					}
					areasByCity.put(city, areas);
				}
				// Stored only after the inner loop finishes, so a failure partway through a
				// province's cities leaves that province with no entry.
				citiesByProvince.put(state, cities);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		cityJson = null;
	}

	/**
	 * Type 0 (also the default) and type 1 pick different assets, and any other value leaves the
	 * name empty. The file is read whole as UTF-8 in 10240-char chunks. Read or parse failures are
	 * only printed and leave cityJson null.
	 */
	private void readCityJson() {
		Intent intent = getIntent();
		int type = intent.getIntExtra("type", 0);
		String fileName = "";
		try {
			if (type == 0) {
				fileName = "city.json";
			}else if(type == 1){
				fileName = "cityNo.json";
			}
			StringBuffer sb = new StringBuffer();
			InputStreamReader is = new InputStreamReader(getAssets().open(fileName), "utf-8");
			int len = -1;
			char[] buf = new char[10240];
			while ((len = is.read(buf)) != -1) {
				sb.append(buf, 0, len);
			}
			is.close();
			cityJson = new JSONArray(sb.toString());
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * Cascades downward: the province wheel rebuilds both lower wheels, and the city wheel
	 * rebuilds the areas. The area wheel only records the entry at newValue from the current
	 * city's list.
	 */
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {

		if (wheel == provinceWheel) {
			updateCities();
		} else if (wheel == cityWheel) {
			updateAreas();
		} else if (wheel == areaWheel) {
			selectedArea = ((String[]) areasByCity.get(selectedCity))[newValue];
		}
	}


	/**
	 * Cancel finishes without setting a result; confirm returns the three selected names with
	 * RESULT_OK.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.city_btn_cancle:
			finish();
			break;
		case R.id. city_btn_sure:
			Intent intent = new Intent();
			intent.putExtra("sheng", selectedProvince);
			intent.putExtra("shi", selectedCity);
			intent.putExtra("xian", selectedArea);
			setResult(RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
	}






	/**
	 * readCityJson must run before parseCityData, and the wheels must be found before updateCities
	 * touches them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.citys);
		readCityJson();
		provinceWheel = (WheelView) findViewById(R.id.id_province);
		cityWheel = (WheelView) findViewById(R.id.id_city);
		areaWheel = (WheelView) findViewById(R.id.id_area);
		parseCityData();



		ArrayWheelAdapter adapter = new ArrayWheelAdapter(this, provinces);
		provinceWheel.setViewAdapter(adapter);        	
		provinceWheel.addChangingListener(this);
		cityWheel.addChangingListener(this);
		areaWheel.addChangingListener(this);
		provinceWheel.setVisibleItems(5);
		cityWheel.setVisibleItems(5);
		areaWheel.setVisibleItems(5);

		updateCities();
		updateAreas();
	}



}
