/*
 * A Robolectric test of the path from InviteFriends to FriendList. A ContentProvider is registered
 * under both the contacts and SIM authorities to serve the rows read. The server filters out
 * existing members, and the list is cleaned, de-duplicated and sorted by first letter. The test
 * then checks the letter bar's jump, and that recommending a row marks it and stores it on the
 * replacement server. A second test uses a SIM entry with an empty name to check that it is listed
 * under #.
 */
package com.obvalio.chezhu.activity;

import static com.obvalio.chezhu.ServerRule.await;
import static com.obvalio.chezhu.activity.Screens.open;
import static com.obvalio.chezhu.activity.Screens.text;
import static com.obvalio.chezhu.activity.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import com.obvalio.chezhu.R;
import com.obvalio.chezhu.ServerRule;
import com.obvalio.chezhu.model.Contact;
import com.obvalio.chezhu.server.Store;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 39: contacts read, matched by the server, sorted by pinyin, recommended. */
@RunWith(RobolectricTestRunner.class)
public class FriendListTest {
	@Rule
	public ServerRule server = new ServerRule();

	/** The phone's contacts (content://com.android.contacts) and SIM card (content://icc/adn) */
	public static class Contacts extends ContentProvider {
		/**
		 * Each row holds contact id, name and number. Rows that share an id (4) form one contact
		 * with two numbers, and must be adjacent for the name query below.
		 */
		static final String[][] PHONES = { { "1", "张三", "138-0000-1111" }, { "2", "李四", "+86 139 0000 2222" },
				{ "3", "Alice", "8613700003333" }, { "4", "王五", "010-12345678" }, { "4", "王五", "150 0000 4444" },
				{ "5", "张建国", "13800000001" }, { "6", "123客服", "12593 18600005555" } };
		/**
		 * Each row holds name and number. The first duplicates a phone contact's number, so it
		 * must appear only once in the list.
		 */
		static final String[][] SIM = { { "李四", "13900002222" }, { "赵六", "+8613600006666" } };

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			// Any icc URI returns all SIM rows, whatever its path.
			if (uri.getAuthority().equals("icc")) {
				MatrixCursor c = new MatrixCursor(new String[] { "name", "number" });
				for (String[] row : SIM)
					c.addRow(row);
				return c;
			}
			// A /data query returns the numbers whose id equals args[0]. Any other path returns
			// one id and name row per contact, skipping an id that repeats the row before.
			boolean data = uri.getPath().equals("/data");
			MatrixCursor c = new MatrixCursor(data ? new String[] { "data1" } : new String[] { "_id", "display_name" });
			String last = "";
			for (String[] row : PHONES) {
				if (data && row[0].equals(args[0]))
					c.addRow(new Object[] { row[2] });
				else if (!data && !row[0].equals(last))
					c.addRow(new Object[] { row[0], row[1] });
				last = row[0];
			}
			return c;
		}

		public boolean onCreate() { return true; }
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String selection, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Test
	public void contactsAreMatchedSortedAndRecommended() throws Exception {
		// The same class is registered under both authorities; query tells them apart by URI.
		Robolectric.buildContentProvider(Contacts.class).create("com.android.contacts");
		Robolectric.buildContentProvider(Contacts.class).create("icc");
		server.logIn("13800000001");
		// An earlier recommendation for Alice's number by user 1 should make her row's flag 1.
		Store.Recommendation earlier = new Store.Recommendation();
		earlier.userId = 1;
		earlier.cellPhone = "13700003333";
		server.store.recommendations.add(earlier);

		InviteFriends invite = open(InviteFriends.class, null);
		invite.findViewById(R.id.btn_invite).performClick();
		Intent next = shadowOf(invite).getNextStartedActivity();
		// The invite button starts the next screen and finishes itself; its intent is passed on to
		// FriendList.
		assertTrue(invite.isFinishing());
		FriendList friends = open(FriendList.class, next);
		await(() -> friends.adapter != null);

		// 号码去掉 -、空格、+86/86/12593，只留手机号，按号码去重；会员（张建国）由服务器滤掉
		List<String> rows = new ArrayList<String>();
		for (Contact c : friends.friendList)
			rows.add(c.getSortLetter() + " " + c.getName() + " " + c.getPhone() + " " + c.getFlag());
		// Six rows remain: the landline number is dropped, the SIM copy of a phone contact appears
		// once, and the # group sorts before A. Only Alice is flagged.
		assertEquals("[# 123客服 18600005555 0, A Alice 13700003333 1, L 李四 13900002222 0, W 王五 15000004444 0, "
				+ "Z 张三 13800001111 0, Z 赵六 13600006666 0]", rows.toString());

		// 字母条跳到该字母的第一行
		friends.letterListView.layout(0, 0, 20, 270);
		friends.letterListView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 255, 0));
		// Position 4 is 张三, the first of the two Z rows.
		assertEquals(4, friends.friendListView.getSelectedItemPosition());

		View row = friends.adapter.getView(4, null, friends.friendListView);
		// Selecting row 4 sets the selected count to 1.
		friends.friendListView.performItemClick(row, 4, 4);
		assertEquals("1", text(friends.findViewById(R.id.tv_number)));
		friends.findViewById(R.id.btn_submit).performClick();
		toast("推荐成功");
		// The new recommendation is appended after the preset one, at index 1.
		assertEquals("13800001111", server.store.recommendations.get(1).cellPhone);
		assertEquals(2, server.store.recommendations.size());
		// After success, the row is flagged 1 and the selected count returns to 0.
		assertEquals("1", friends.friendList.get(4).getFlag());
		assertEquals("0", text(friends.countView));
	}

	/** A SIM card whose one entry has a number and no name */
	public static class NamelessSim extends Contacts {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			// The provider is registered only under icc here, so this one row is the whole SIM.
			MatrixCursor c = new MatrixCursor(new String[] { "name", "number" });
			c.addRow(new Object[] { "", "13500007777" });
			return c;
		}
	}

	/** A contact without a name is listed under # with the others */
	@Test
	public void aContactWithoutANameIsListedUnderHash() throws Exception {
		Robolectric.buildContentProvider(Contacts.class).create("com.android.contacts");
		Robolectric.buildContentProvider(NamelessSim.class).create("icc");
		server.logIn("13800000001");
		FriendList friends = open(FriendList.class, null);
		// Waiting for the progress dialog to close ensures loading and sorting are done before
		// counting.
		await(() -> !friends.progressDialog.isShowing());
		// The five phone contacts left after the server's filtering, plus the nameless SIM entry,
		// make 6.
		assertEquals(6, friends.friendListView.getCount());
		View row = friends.adapter.getView(1, null, friends.friendListView); // 在 # 组里，123客服 之后
		assertEquals("13500007777", text(row.findViewById(R.id.tv_phone)));
	}
}
