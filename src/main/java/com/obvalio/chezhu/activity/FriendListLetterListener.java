/*
 * Scrolls the friend list to the position stored in friendMap for a side-bar letter, and does
 * nothing when the map or that letter's entry is null.
 */
package com.obvalio.chezhu.activity;

import com.obvalio.chezhu.widget.SideBarListener;

class FriendListLetterListener implements SideBarListener {

	final FriendList friendList;
	
	FriendListLetterListener(FriendList friendList)
	{
		this.friendList = friendList;
	}

	@Override
	public void onLetterChanged(String letter) {
		  if (friendList.friendMap == null || friendList.friendMap.get(letter) == null) {
	            return;
	        }
	        friendList.friendListView.setSelection(friendList.friendMap.get(letter));
	}

}
