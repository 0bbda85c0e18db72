/*
 * Holds one home-page banner item. JSONObject is not Serializable, so custom serialization writes
 * the share object as its JSON string after the default fields and rebuilds it on read.
 */
package com.lanvirel.mobilesibu.j_homepage;

import com.lanvirel.mobilesibu.z_entity.ShareParameter;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页banner数据
 */
public class HomeBannerEntity implements Serializable {

	/**
	 * 数据的标题
	 */
	public String title;
	/**
	 * 网站图片
	 */
	public String img;
	/**
	 * 类型
	 */
	public String type;
	/**
	 * 网址
	 */

	public String url;
	/**
	 * 分享
	 */
	public JSONObject share;
	public ShareParameter shareP;
	/**
	 * id
	 */
	public String id;
	/**
	 * status
	 */
	public String status;
	
	/**
	 * type_desc
	 */
	
	public String type_desc;

	/**
	 * share is nulled during defaultWriteObject so the default pass skips it. The finally block
	 * restores it even if writing throws, and the string form is written afterwards.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		JSONObject s = share;
		share = null;
		try {
			out.defaultWriteObject();
		} finally {
			share = s;
		}
		out.writeObject(s == null ? null : s.toString());
	}

	/**
	 * Reads in the same order as writeObject: first the default fields, then the share string.
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		String s = (String) in.readObject();
		try {
			share = s == null ? null : new JSONObject(s);
		} catch (JSONException e) {
			// A malformed share string is reported as an IOException, like any other stream
			// failure.
			throw new IOException(e.getMessage());
		}
	}

}
