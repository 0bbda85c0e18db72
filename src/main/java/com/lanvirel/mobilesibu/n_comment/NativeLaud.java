/*
 * Persists comment like states in a private SharedPreferences file, one int per comment id.
 */
package com.lanvirel.mobilesibu.n_comment;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * 本地保存的点赞状态(评论 id -> 0/1)，存于 SharedPreferences。
 */
public class NativeLaud {

	private static final String SHARE_NAME = "comment_laud";
	private SharedPreferences share;

	public NativeLaud(Context context) {
		// Every instance opens the same comment_laud file, so all instances share the stored
		// states.
		share = context.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE);
	}

	/** 本地记录的点赞状态，没有记录时为 -1 */
	public int getNativeHashMapUnit(String commentId) {
		return share.getInt(commentId, -1);
	}

	/** 合并保存点赞状态 */
	public void setNativeHashMap(HashMap<String, Integer> laudHash) {
		if (laudHash == null) {
			return;
		}
		SharedPreferences.Editor editor = share.edit();
		// Only the given ids are written; states already stored for other ids remain.
		for (Map.Entry<String, Integer> entry : laudHash.entrySet()) {
			editor.putInt(entry.getKey(), entry.getValue());
		}
		// commit writes synchronously before returning.
		editor.commit();
	}
}
