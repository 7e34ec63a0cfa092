/*
 * Account endpoints of the server replacement (inventory G1 §2): session and UUID, version,
 * login, SMS codes, registration, passwords, crash logs, the waybill the other side asked to
 * cancel, the last location.
 *
 * Passwords: the app encrypts UUID + password with the RSA public key in App.java, which stays.
 * This replacement has NO private key for it, so it cannot read passWordS / passWordN: it only
 * checks that they are well-formed (Base64 of whole 128-byte RSA blocks, 172 characters each)
 * and that a UUID was issued to the session (used once), and keeps the cipher text.
 */
package com.obvalio.chezhu.server;

import com.obvalio.chezhu.server.ReplacementServer.Exchange;
import com.obvalio.chezhu.server.ReplacementServer.Fail;
import com.obvalio.chezhu.server.Store.Session;
import com.obvalio.chezhu.server.Store.User;
import com.obvalio.chezhu.server.Store.Waybill;

import java.util.Base64;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import static com.obvalio.chezhu.server.ReplacementServer.ok;

public class AccountApi {
	private final Store store;

	private AccountApi(Store store) {
		this.store = store;
	}

	public static void register(ReplacementServer server, Store store) {
		AccountApi api = new AccountApi(store);
		server.on("getUUID", api::getUUID);
		server.on("version", api::version);
		server.on("login", api::login);
		server.on("authCode", api::authCode);
		server.on("regist", api::regist);
		server.on("newResetPw", api::newResetPw);
		server.on("resetPw", api::resetPw);
		server.on("changePw", api::changePw);
		server.on("changeTruckPw", api::changeTruckPw);
		server.on("err", api::err);
		server.on("getGiveUpWaybill", api::getGiveUpWaybill);
		server.on("setLocation", api::setLocation);
	}

	/** 没有有效会话时开新会话并下发 Cookie；每次发一个新的 UUID */
	JSONObject getUUID(Exchange ex) throws Exception {
		Session s = store.sessions.get(ex.cookie());
		if (s == null) {
			s = store.newSession();
			ex.setCookie("JSESSIONID=" + s.id + "; Path=/");
		}
		s.uuid = UUID.randomUUID().toString();
		return ok().put("UUID", s.uuid);
	}

	/** 10 无更新，11 可选更新，12 强制更新；rtmsg 说明是哪一种 */
	JSONObject version(Exchange ex) throws Exception {
		ex.session();
		if (compare(ex.json.getString("version"), store.version) >= 0)
			return new JSONObject().put("ret", 10).put("rtmsg", "已是最新版本");
		if (store.forced)
			return new JSONObject().put("ret", 12).put("rtmsg", "有新版本" + store.version + "，须安装后才能继续使用");
		return new JSONObject().put("ret", 11).put("rtmsg", "有新版本" + store.version + "，可以更新");
	}

	JSONObject login(Exchange ex) throws Exception {
		Session s = ex.session();
		checkPasswords(ex, "passWordS");
		User u = store.user(ex.json.getString("userNameS").trim());
		if (u == null)
			throw new Fail(1, "用户不存在");
		s.user = u;
		u.session = s;
		return Store.toJson(u).put("ret", 0);
	}

	/** 每个手机号一个随机 6 位码，打印到日志，如短信网关发出 */
	JSONObject authCode(Exchange ex) throws Exception {
		ex.session();
		String phone = ex.json.getString("cellPhone");
		boolean known = store.userByPhone(phone) != null;
		if ("1".equals(ex.json.getString("authType")) && known)
			throw new Fail(1, "该手机号已注册");
		if ("2".equals(ex.json.getString("authType")) && !known)
			throw new Fail(1, "该手机号未注册");
		String code = String.format("%06d", store.random.nextInt(1000000));
		store.codes.put(phone, code);
		System.out.println("[短信] " + phone + " 验证码: " + code);
		return ok();
	}

	JSONObject regist(Exchange ex) throws Exception {
		ex.session();
		String phone = ex.json.getString("cellPhone");
		if (store.userByPhone(phone) != null)
			throw new Fail(1, "该手机号已注册");
		checkCode(phone, ex.json.getString("authCode"));
		checkPasswords(ex, "passWordS");
		User u = new User();
		u.userNameS = phone;
		u.cellPhone = phone;
		u.userType = ex.json.getString("userType");
		u.referrer = ex.json.optString("referrer");
		u.passWordS = ex.json.getString("passWordS");
		store.addUser(u);
		store.codes.remove(phone);
		return ok();
	}

	JSONObject newResetPw(Exchange ex) throws Exception {
		ex.session();
		String phone = ex.json.getString("cellPhone");
		User u = store.userByPhone(phone);
		if (u == null)
			throw new Fail(1, "该手机号未注册");
		checkCode(phone, ex.json.getString("authCode"));
		checkPasswords(ex, "passWordS");
		u.passWordS = ex.json.getString("passWordS");
		store.codes.remove(phone);
		return ok();
	}

	/** ResetPassword 不取 UUID（密文为 userId + 密码） */
	JSONObject resetPw(Exchange ex) throws Exception {
		User u = ex.user();
		if (!wellFormed(ex.json.getString("passWordS")))
			throw new Fail(1, "密码格式错误");
		u.passWordS = ex.json.getString("passWordS");
		return ok();
	}

	JSONObject changePw(Exchange ex) throws Exception {
		User u = ex.user();
		checkPasswords(ex, "passWordS", "passWordN");
		u.passWordS = ex.json.getString("passWordN");
		return ok();
	}

	JSONObject changeTruckPw(Exchange ex) throws Exception {
		User u = ex.user();
		checkPasswords(ex, "passWordS");
		u.truckPassWordS = ex.json.getString("passWordS");
		return ok();
	}

	/** 收下上传的崩溃日志 */
	JSONObject err(Exchange ex) throws Exception {
		ex.session();
		JSONArray info = ex.json.getJSONArray("info");
		for (int i = 0; i < info.length(); i++)
			store.crashLogs.add(info.getJSONObject(i));
		return ok();
	}

	/** 该用户的运单中货主一方请求取消的一单 */
	JSONObject getGiveUpWaybill(Exchange ex) throws Exception {
		User u = ex.user();
		for (Waybill w : store.waybills)
			if (w.userId == u.userId && w.auxiliary.equals("3"))
				return ok().put("flag", "1").put("waybillId", w.waybillId);
		return ok().put("flag", "0");
	}

	JSONObject setLocation(Exchange ex) throws Exception {
		User u = ex.user();
		u.latitude = Double.parseDouble(ex.json.getString("latitude"));
		u.longitude = Double.parseDouble(ex.json.getString("longitude"));
		return ok();
	}

	private void checkCode(String phone, String code) throws Fail {
		if (!code.equals(store.codes.get(phone)))
			throw new Fail(1, "验证码错误");
	}

	/** 会话须有未用过的 UUID；各密文须完整 */
	private static void checkPasswords(Exchange ex, String... keys) throws Exception {
		Session s = ex.session();
		if (s.uuid == null)
			throw new Fail(1, "请求已失效，请重试");
		s.uuid = null;
		for (String k : keys)
			if (!wellFormed(ex.json.getString(k)))
				throw new Fail(1, "密码格式错误");
	}

	/** Base64 of whole 128-byte RSA blocks */
	static boolean wellFormed(String cipher) {
		if (cipher.isEmpty() || cipher.length() % 172 != 0)
			return false;
		try {
			for (int i = 0; i < cipher.length(); i += 172)
				if (Base64.getDecoder().decode(cipher.substring(i, i + 172)).length != 128)
					return false;
			return true;
		} catch (IllegalArgumentException e) {
			return false;
		}
	}

	/** 按点分的数字比较版本号 */
	static int compare(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
			if (d != 0)
				return d;
		}
		return 0;
	}
}
