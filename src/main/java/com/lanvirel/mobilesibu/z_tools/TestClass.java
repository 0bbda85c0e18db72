/*
 * Passes the test context to ToolClass.getDeviceId and logs the id; with no assertions, the test
 * fails only if a call throws.
 */
package com.lanvirel.mobilesibu.z_tools;

import android.test.AndroidTestCase;
import android.util.Log;

public class TestClass extends AndroidTestCase {
	public TestClass() {
	}

	public void testGetUUID()
	{
		getUUID();
	}
	public void getUUID()
	{

		Log.e("TAG","getUUID");
		ToolClass.getDeviceId(mContext);

		Log.e("TAG", "魅族设备id是:" + ToolClass.getDeviceId(mContext));
	}
}
