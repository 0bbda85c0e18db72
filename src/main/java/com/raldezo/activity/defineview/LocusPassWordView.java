/*
 * Pattern grid used to set a new pattern. It always draws the track, whatever the stored
 * preference says, and saves a given pattern under the same per-user key that verifyPassword
 * reads.
 */
package com.raldezo.activity.defineview;

import android.content.Context;
import android.util.AttributeSet;

import com.raldezo.activity.utils.SharedPreferencesUitls;

/**
 * 设置手势密码用的点阵，总是显示轨迹；resetPassWord 把新密码保存为当前用户的手势密码。
 */
public class LocusPassWordView extends LocusPassView {

	/**
	 * Adds nothing to the parent listener type, so its instances can be passed to
	 * setOnCompleteListener.
	 */
	public interface OnCompleteListener extends LocusPassView.OnCompleteListener {
	}

	public LocusPassWordView(Context context) {
		this(context, null);
	}

	public LocusPassWordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Set after the parent constructor runs, overriding the value it read from preferences.
		mShowTrack = true;
	}

	/** 保存新的手势密码（键 motion_password + uid） */
	public void resetPassWord(String password) {
		String uid = SharedPreferencesUitls.getString(getContext(), "uid", "");
		SharedPreferencesUitls.saveString(getContext(), "motion_password" + uid, password);
	}
}
