/*
 * Confirms the AddCars route dialog. Once both city fields hold text other than spaces, it writes
 * startCity and destCity into one of three route slots and updates that slot's label, row and
 * icons. cityPickIndex picks the slot, and routeAppend decides whether that slot is overwritten or
 * the next one is filled.
 */
package com.obvalio.chezhu.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.obvalio.chezhu.R;
import com.obvalio.chezhu.utils.StringUtil;

class AddCarsRouteConfirmListener implements View.OnClickListener {
  final AddCars cars;
  final Dialog dialog;

  AddCarsRouteConfirmListener(AddCars addCars, Dialog dialog) {
    this.cars = addCars; 
    this.dialog = dialog;
    }
  
  public void onClick(View v) {
    // Spaces are stripped before the check, so a field of only spaces counts as empty and the
    // dialog stays open. The check reads the text views, but the slot takes the startCity and
    // destCity fields.
    if(!StringUtil.isValid(cars.startCityView.getText().toString().replaceAll(" ", ""))) 
      Toast.makeText(this.cars, "请输入起始地", Toast.LENGTH_SHORT).show(); 
    else if(!StringUtil.isValid(cars.destCityView.getText().toString().replaceAll(" ", ""))) 
      Toast.makeText(this.cars, "请输入目的地", Toast.LENGTH_SHORT).show(); 
    else {
      // With routeAppend false, the slot given by cityPickIndex is overwritten in place. An index
      // outside 1 to 3 changes nothing, but the dialog still closes.
      if(!cars.routeAppend) {
        if (this.cars.cityPickIndex == 1) {
          this.cars.sndCity1 = this.cars.startCity;
          this.cars.rcvCity1 = this.cars.destCity;
          // The label joins the two cities with " --- ", so A and B give "A --- B".
          this.cars.city1View.setText(this.cars.sndCity1 + " --- " + this.cars.rcvCity1);
        } else if (this.cars.cityPickIndex == 2) {
          this.cars.sndCity2 = this.cars.startCity;
          this.cars.rcvCity2 = this.cars.destCity;
          this.cars.city2View.setText(this.cars.sndCity2 + " --- " + this.cars.rcvCity2);
        } else if (this.cars.cityPickIndex == 3) {
          this.cars.sndCity3 = this.cars.startCity;
          this.cars.rcvCity3 = this.cars.destCity;
          this.cars.city3View.setText(this.cars.sndCity3 + " --- " + this.cars.rcvCity3);
        }
      } else if (this.cars.cityPickIndex == 1) {
        // With the flag set, the route fills the next slot and shows its row. Index 1 fills slot 2
        // with routeCount 2; index 2 fills slot 3 with routeCount 3.
        this.cars.routeCount = 2;
        this.cars.sndCity2 = this.cars.startCity;
        this.cars.rcvCity2 = this.cars.destCity;
        this.cars.city2View.setText(this.cars.sndCity2 + " --- " + this.cars.rcvCity2);
        // Row 1's icon switches to icon_xldelete and row 2's to icon_xladd.
        this.cars.cityLayout2.setVisibility(View.VISIBLE);
        this.cars.icon1.setBackgroundResource(R.mipmap.icon_xldelete);
        this.cars.icon2.setBackgroundResource(R.mipmap.icon_xladd);
      }else if (this.cars.cityPickIndex == 2) {
        this.cars.routeCount = 3;
        this.cars.sndCity3 = this.cars.startCity;
        this.cars.rcvCity3 = this.cars.destCity;
        this.cars.city3View.setText(this.cars.sndCity3 + " --- " + this.cars.rcvCity3);
        this.cars.cityLayout3.setVisibility(View.VISIBLE);
        // Both row 2 and row 3 get icon_xldelete here.
        this.cars.icon2.setBackgroundResource(R.mipmap.icon_xldelete);
        this.cars.icon3.setBackgroundResource(R.mipmap.icon_xldelete);
      }
      // With routeAppend set and cityPickIndex 3 or any other value, no slot changes, yet the
      // dialog is still dismissed.
      this.dialog.dismiss();
    }
  }
}
