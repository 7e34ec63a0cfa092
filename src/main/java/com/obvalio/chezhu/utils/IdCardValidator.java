package com.obvalio.chezhu.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 18位居民身份证号校验：地区码（省级）、出生日期、校验码
 */
public class IdCardValidator {

	// 省级行政区划代码，即身份证号的前两位
	private static final String PROVINCES = ",11,12,13,14,15,21,22,23,31,32,33,34,35,36,37,41,42,43,44,45,46,50,51,52,53,54,61,62,63,64,65,71,81,82,";

	// 前17位的加权因子
	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };

	// 加权和除以11的余数对应的校验码
	private static final String CHECK_CODES = "10X98765432";

	public static boolean isValid(String idCard) {
		if (idCard == null || !idCard.matches("\\d{17}[0-9Xx]"))
			return false;
		if (!PROVINCES.contains("," + idCard.substring(0, 2) + ","))
			return false;
		// 出生日期 yyyyMMdd：须是真实日期，不早于1900年，不晚于今天
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
		format.setLenient(false);
		try {
			Date birthday = format.parse(idCard.substring(6, 14));
			if (Integer.parseInt(idCard.substring(6, 10)) < 1900 || birthday.after(new Date()))
				return false;
		} catch (ParseException e) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++)
			sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
		return CHECK_CODES.charAt(sum % 11) == Character.toUpperCase(idCard.charAt(17));
	}
}
