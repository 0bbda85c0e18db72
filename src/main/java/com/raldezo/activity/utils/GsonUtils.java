package com.raldezo.activity.utils;

import com.google.gson.Gson;

/**
 * JSON 与对象互转
 */
public class GsonUtils {
	private static final Gson gson = new Gson();

	/** JSON 转对象，JSON 为空或格式不对时返回 null */
	public static <T> T json2Bean(String json, Class<T> clazz) {
		if (json == null) {
			return null;
		}
		try {
			return gson.fromJson(json, clazz);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String bean2Json(Object bean) {
		return gson.toJson(bean);
	}
}
