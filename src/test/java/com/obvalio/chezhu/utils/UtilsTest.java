/*
 * Groups checks from the utils package: the ID card number validator, the removal of a screen
 * closed with its back button from ActivityStack, and RsaUtil's piecewise encryption under a
 * public key decoded by Base64Codec. The encrypted output is checked only by length: each piece
 * becomes 172 Base64 characters, which decode to 128 bytes.
 */
package com.obvalio.chezhu.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import com.obvalio.chezhu.R;
import com.obvalio.chezhu.activity.AboutUs;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

// A plain Application: nothing here needs App.onCreate (location, timer, crash handler).
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UtilsTest {

	// App.java's public key, as App.onCreate decodes it
	private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC7IVy2/A4N7XBcljg0wwQZTraOaTVSLKlumSUCpi7ayCNWxD9MaJWg2KadsDpXAt1BUIjG2+23UZ2tK2J521eGIdpXHkdHp4yirKAIMj+fHFVMkflRpOvIE+pWulNEocJzCYKOuYIzT3D8CrlkQRXJ4iodO1apX6fDoRvOHNan7wIDAQAB";

	@Test
	public void idCardChecksRegionDateCheckDigitAndLength() {
		// The final character X is accepted in upper or lower case.
		assertTrue(IdCardValidator.isValid("11010519491231002X"));
		assertTrue(IdCardValidator.isValid("11010519491231002x"));
		assertTrue(IdCardValidator.isValid("44030820000229001X")); // 2000-02-29
		assertFalse(IdCardValidator.isValid("510102199001011237")); // check digit
		assertFalse(IdCardValidator.isValid("440308200102290017")); // 2001-02-29
		assertFalse(IdCardValidator.isValid("510102199013011235")); // month 13
		assertFalse(IdCardValidator.isValid("510102189901011234")); // before 1900
		assertFalse(IdCardValidator.isValid("990102199001011237")); // region
		assertFalse(IdCardValidator.isValid("51010219900101123")); // length
		assertFalse(IdCardValidator.isValid("51010219900101123A"));
	}

	/** 关于我们：返回键关掉的页面，下一个页面打开时不再留在 ActivityStack 里 */
	@Test
	public void closedScreenLeavesTheActivityStack() {
		// setupActivity creates and resumes the screen. Its back button must be showing for
		// performClick to stand in for a real tap.
		AboutUs closed = Robolectric.setupActivity(AboutUs.class);
		View back = closed.findViewById(R.id.btn_title_left);
		assertTrue(back.isShown());
		back.performClick();
		// The second AboutUs is a new instance, so contains(closed) looks only for the one that
		// was closed.
		Robolectric.setupActivity(AboutUs.class);
		// The list is a private static field, so it is read by reflection.
		assertFalse(((List<?>) ReflectionHelpers.getStaticField(ActivityStack.class, "activities")).contains(closed));
	}

	@Test
	public void rsaEncryptsEach117CharPiece() throws Exception {
		// The source is a 36-character UUID with "password" appended until the length reaches 150:
		// 36 + 15×8 = 156 ASCII characters, which split into pieces of 117 and 39.
		StringBuilder source = new StringBuilder("0f8fad5b-d9cb-469f-a165-70867728950e");
		while (source.length() < 150)
			source.append("password");
		String encrypted = RsaUtil.encrypt(source.toString(),
				RsaUtil.loadPublicKey(Base64Codec.decode(PUBLIC_KEY)));
		// Two pieces give two blocks of 172 characters each.
		assertEquals(2 * 172, encrypted.length());
		for (int i = 0; i < encrypted.length(); i += 172)
			assertEquals(128, Base64Codec.decode(encrypted.substring(i, i + 172)).length);
	}

	/** UUID 加上 28 个汉字的密码共 120 字节，超过一段的 117 字节：分段后每段都加密成一整块 */
	@Test
	public void rsaEncryptsAChinesePasswordInWholeBlocks() throws Exception {
		String encrypted = RsaUtil.encrypt("0f8fad5b-d9cb-469f-a165-70867728950e" + "车主的登录密码是二十八个以上汉字长的一句话好记又难猜对吧",
				RsaUtil.loadPublicKey(Base64Codec.decode(PUBLIC_KEY)));
		// A whole multiple of 172 means every piece, the short last one included, came out as a
		// full block.
		assertEquals(0, encrypted.length() % 172);
	}
}
