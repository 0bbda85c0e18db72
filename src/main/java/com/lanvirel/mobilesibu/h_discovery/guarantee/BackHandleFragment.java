/*
 * Subclasses decide in onBackPressed whether they consumed the back key. The base class only finds
 * the host and registers itself.
 */
package com.lanvirel.mobilesibu.h_discovery.guarantee;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * 能拦截返回键的Fragment：显示时把自己告诉宿主Activity（须实现BackHandledInterface），
 * 宿主在返回键时先调用onBackPressed，返回true表示已处理。
 */
public abstract class BackHandleFragment extends Fragment {

	protected BackHandledInterface mBackHandledInterface;

	/**
	 * @return true 表示返回键已被本Fragment处理
	 */
	public abstract boolean onBackPressed();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getActivity() instanceof BackHandledInterface) {
			mBackHandledInterface = (BackHandledInterface) getActivity();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Registering in onStart means the host asks whichever fragment started most recently. If
		// the host lacks the interface, nothing is registered.
		if (mBackHandledInterface != null) {
			mBackHandledInterface.setSelectedFragment(this);
		}
	}
}
