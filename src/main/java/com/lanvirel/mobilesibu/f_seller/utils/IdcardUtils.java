/*
 * Checks a mainland resident ID number. It returns an empty string when the number passes, or a
 * message naming the first check that failed. The checks run in order: length, digits, birth date,
 * region prefix, then the check character for 18-digit numbers.
 */
package com.lanvirel.mobilesibu.f_seller.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 身份证号校验
 */
public class IdcardUtils {
	/** 18位号码前17位的加权因子 */
	private static final int[] POWER = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	/** 校验码（按加权和 mod 11 取） */
	private static final String[] VERIFY = { "1", "0", "X", "9", "8", "7", "6", "5", "4", "3", "2" };
	/** 省级行政区代码 */
	private static final String PROVINCES = ",11,12,13,14,15,21,22,23,31,32,33,34,35,36,37,41,42,43,44,45,46,50,51,52,53,54,61,62,63,64,65,71,81,82,91,";

	/**
	 * 校验身份证号
	 *
	 * @return 合法时返回 ""，否则返回错误说明
	 */
	public static String IDCardValidate(String IDStr) throws ParseException {
		if (IDStr == null) {
			return "身份证号码不能为空。";
		}
		String id = IDStr.trim().toUpperCase();
		if (id.length() != 15 && id.length() != 18) {
			return "身份证号码长度应该为15位或18位。";
		}
		// 15位号码补成18位的前17位
		String ai = id.length() == 18 ? id.substring(0, 17) : id.substring(0, 6) + "19" + id.substring(6, 15);
		// ai holds 17 characters for both lengths. For 15-digit input, "19" is inserted after the
		// six-digit region code, so characters 6 to 14 are always the yyyyMMdd birth date.
		if (!ai.matches("\\d+")) {
			return "身份证15位号码都应为数字 ; 18位号码除最后一位外，都应为数字。";
		}
		// 出生日期
		String birth = ai.substring(6, 14);
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		// Strict parsing rejects dates such as 19990230 instead of rolling them into March.
		format.setLenient(false);
		Date date;
		try {
			date = format.parse(birth);
		} catch (ParseException e) {
			return "身份证生日无效。";
		}
		Calendar born = Calendar.getInstance();
		born.setTime(date);
		Calendar now = Calendar.getInstance();
		if (born.after(now) || now.get(Calendar.YEAR) - born.get(Calendar.YEAR) > 150) {
			return "身份证生日不在有效范围。";
		}
		// 地区码
		if (!PROVINCES.contains("," + ai.substring(0, 2) + ",")) {
			return "身份证地区编码错误。";
		}
		// 校验码
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (ai.charAt(i) - '0') * POWER[i];
		}
		// Each of the 17 digits is multiplied by its weight, and the sum mod 11 picks the expected
		// last character; a remainder of 2 gives X. Input was upper-cased, so a lowercase x also
		// matches.
		String code = VERIFY[sum % 11];
		// 15-digit numbers have no check character, so only the earlier checks apply to them.
		if (id.length() == 18 && !id.substring(17).equals(code)) {
			return "身份证无效，不是合法的身份证号码";
		}
		return "";
	}
}
