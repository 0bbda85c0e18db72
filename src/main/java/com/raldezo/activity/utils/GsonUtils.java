/*
 * Converts between JSON and objects through one shared Gson instance. That instance skips every
 * field whose declared type is View or a subclass of it. A failed parse comes back as null instead
 * of an exception.
 */
package com.raldezo.activity.utils;

import android.view.View;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * JSON 与对象互转。列表项上挂着的行控件（View 类型的字段）不参与转换。
 */
public class GsonUtils {
	/**
	 * Built once and used by both methods. shouldSkipClass never excludes a whole class, so only
	 * fields are filtered, and they are filtered by their declared type.
	 */
	private static final Gson gson = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
		@Override
		public boolean shouldSkipField(FieldAttributes f) {
			return View.class.isAssignableFrom(f.getDeclaredClass());
		}

		@Override
		public boolean shouldSkipClass(Class<?> clazz) {
			return false;
		}
	}).create();

	/** JSON 转对象，JSON 为空或格式不对时返回 null */
	public static <T> T json2Bean(String json, Class<T> clazz) {
		if (json == null) {
			return null;
		}
		try {
			// Any exception from Gson, such as one for malformed JSON, is printed and turned into
			// null, so callers must check for null.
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
