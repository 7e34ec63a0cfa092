package com.obvalio.chezhu.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.database.Cursor;

import com.obvalio.chezhu.App;
import com.obvalio.chezhu.model.UserInfo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The stored accounts of Login and Welcome, in db/v1.sql's _user table with encrypted columns. */
@RunWith(RobolectricTestRunner.class)
public class UserDaoTest {

	private static UserInfo user(int id, String password) {
		UserInfo user = new UserInfo();
		user.setUserId(id);
		user.setUserName("1380000000" + id);
		user.setUserPassword(password);
		user.setUserLevel("2");
		user.setUserType("1");
		user.setAutoLogin(1);
		user.setLinkMan("张三");
		user.setLinkPhone("1380000000" + id);
		user.setIntegral("120");
		return user;
	}

	@Test
	public void saveListAutoLoginDelete() {
		App app = (App) RuntimeEnvironment.getApplication();
		UserDao dao = new UserDao(app);
		dao.saveUser(user(7, "secret7"));
		dao.saveUser(user(8, "secret8"));
		dao.saveUser(user(8, "secret8new"));

		List<UserInfo> users = dao.listUsers();
		assertEquals(2, users.size());
		UserInfo auto = dao.findAutoLoginUser();
		assertEquals(8, auto.getUserId());
		assertEquals("13800000008", auto.getUserName());
		assertEquals("secret8new", auto.getUserPassword());
		assertEquals("张三", auto.getLinkMan());
		assertEquals("120", auto.getIntegral());

		Cursor cursor = app.getDatabase().getReadableDatabase()
				.rawQuery("select userPassword from _user where userId = ?", new String[] { "8" });
		cursor.moveToFirst();
		String stored = cursor.getString(0);
		cursor.close();
		assertFalse(stored.isEmpty() || stored.contains("secret8new"));

		dao.deleteUser(8);
		assertEquals(0, dao.findAutoLoginUser().getUserId());
		assertEquals(7, ((UserInfo) dao.listUsers().get(0)).getUserId());
		assertEquals(1, dao.listUsers().size());
	}
}
