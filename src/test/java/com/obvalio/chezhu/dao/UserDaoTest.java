/*
 * Saves accounts through storeAccount and checks that saving user id 8 again replaces its row
 * rather than adding a second one. It also reads the raw _user row to check that the password
 * column does not hold the plain text.
 */
package com.obvalio.chezhu.dao;

import static com.obvalio.chezhu.ServerRule.storeAccount;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.database.Cursor;

import com.obvalio.chezhu.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The stored accounts of Login and Welcome, in db/v1.sql's _user table with encrypted columns (list, pick, delete: LoginTest). */
@RunWith(RobolectricTestRunner.class)
public class UserDaoTest {

	@Test
	public void savingAgainUpdatesTheAccountStoredEncrypted() {
		storeAccount(7, "13800000007", "secret7");
		storeAccount(8, "13800000008", "secret8");
		// Same id 8 with a new password: the list below should still hold two accounts, and
		// findAutoLoginUser should return account 8 with its new password.
		UserDao dao = storeAccount(8, "13800000008", "secret8new");
		assertEquals(2, dao.listUsers().size());
		assertEquals("secret8new", dao.findAutoLoginUser().getUserPassword());

		// The column is read straight from the database rather than through the dao, so the check
		// sees what is actually stored.
		Cursor cursor = ((App) RuntimeEnvironment.getApplication()).getDatabase().getReadableDatabase()
				.rawQuery("select userPassword from _user where userId = ?", new String[] { "8" });
		cursor.moveToFirst();
		String stored = cursor.getString(0);
		cursor.close();
		// The stored value must be non-empty and must not contain the plain password.
		assertFalse(stored.isEmpty() || stored.contains("secret8new"));
	}
}
