package com.obvalio.chezhu.activity;

import android.widget.RadioGroup;

class TruckCheckedListener implements RadioGroup.OnCheckedChangeListener {

	final AllotTruckListener parent;
	
	TruckCheckedListener(AllotTruckListener parent)
	{
		this.parent = parent;
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		for(int i = 0; i < parent.parent.adapter.market.truckList.size(); i++)
		{
			if(group.getChildAt(i).getId() == checkedId)
			{
				parent.parent.adapter.market.selectedIndex = i;
			}
		}
	}

}
