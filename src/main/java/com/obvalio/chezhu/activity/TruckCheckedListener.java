/*
 * Records which truck radio button is checked by finding the group child whose id equals checkedId
 * and storing that child's index as the market screen's selectedIndex.
 */
package com.obvalio.chezhu.activity;

import android.widget.RadioGroup;

class TruckCheckedListener implements RadioGroup.OnCheckedChangeListener {

	final AllotTruckListener allotListener;
	
	TruckCheckedListener(AllotTruckListener allotListener)
	{
		this.allotListener = allotListener;
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		for(int i = 0; i < allotListener.parent.adapter.market.truckList.size(); i++)
		{
			if(group.getChildAt(i).getId() == checkedId)
			{
				allotListener.parent.adapter.market.selectedIndex = i;
			}
		}
	}

}
