/*
 * Shows the scale users linked to this account or device in a list, and starts the Bluetooth scale
 * connection once the first user list arrives. obtainUsers asks the server by stored uid, or by
 * device IMEI when there is none, and onEventMainThread(GetElcetroticUserEvent) refills the users
 * list that the adapter shows. The visibility of layout_right doubles as the mode switch. When it
 * is visible the screen is in browse mode and tapping a row opens that user's details; when it is
 * gone the screen is in delete mode, and the static isDelete flag is set to match. On destroy,
 * Bluetooth is closed, and the radio is switched off only if this screen turned it on.
 */
package com.pritera.healthscale.ui;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import cn.pritera.senssunble.BleConnectEvent;
import cn.pritera.senssunble.SibuBleAPI;

import com.lanvirel.sibuhome_v3.R;
import com.pritera.healthscale.adapter.UsersAdapter;
import com.pritera.healthscale.event.DeleteUserEvent;
import com.pritera.healthscale.event.GetElcetroticUserEvent;
import com.pritera.healthscale.http.QHCHttpRequest;
import com.raldezo.activity.utils.SharedPreferencesUitls;

import core.chat.api.SL;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加新用户
 */
public class AddNewUsers extends Activity implements View.OnClickListener {
	private List<GetElcetroticUserEvent.UserList> users;
	private UsersAdapter adapter;
	private ListView lv_users;
	private LinearLayout layout_left, layout_right;
	/**
	 * Static and public; it is set true exactly when onClick hides layout_right (delete mode) and
	 * false whenever layout_right is shown again by onClick, the left button or onKeyDown.
	 */
	public static boolean isDelete = false;
	private String uid = "";
	private BluetoothAdapter mAdapter;
	/**
	 * True only when Bluetooth was turned on through this screen's enable request.
	 */
	private boolean bleEnabledHere = false;
	/**
	 * Counts user-list events so that startBlooth runs only for the first one; later reloads after
	 * onRestart or a delete do not request Bluetooth again.
	 */
	private int startTimes = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.addnewusers);
		EventBus.getDefault().register(this);
		initUI();
		initValue();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			// Request code 1 is the one startBlooth uses for the system enable-Bluetooth dialog.
			case 1:
				if (resultCode == Activity.RESULT_OK) {
					Toast.makeText(this, "蓝牙已经开启", Toast.LENGTH_SHORT).show();
					bleEnabledHere = true;
					SibuBleAPI.getInstance().startBle(this);
				} else if (resultCode == Activity.RESULT_CANCELED) {
					Toast.makeText(this, "不允许蓝牙开启", Toast.LENGTH_SHORT).show();
					// If the user refuses to turn Bluetooth on, the screen closes.
					finish();
				}
				break;
		}
	}
	
	public void startBlooth() {
		mAdapter = BluetoothAdapter.getDefaultAdapter();
		if (mAdapter == null) {
			Toast.makeText(AddNewUsers.this, "本机没有找到蓝牙硬件或驱动！",
					Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		// 开启蓝牙
		if (!mAdapter.isEnabled()) {
			Intent mIntent = new Intent(
					BluetoothAdapter.ACTION_REQUEST_ENABLE);
			// The BLE start is deferred to onActivityResult, which runs it only when the user
			// accepts.
			startActivityForResult(mIntent, 1);
		} else {
			SL.e(getClass().getName(), "startBlooth--蓝牙已经开启");
			SibuBleAPI.getInstance().startBle(this);
			
		}
	}
	
	public void initUI() {
		lv_users = (ListView) findViewById(R.id.lv_users);
		layout_right = (LinearLayout) findViewById(R.id.layout_right);
		layout_left = (LinearLayout) findViewById(R.id.layout_left);
		View footView = getLayoutInflater().inflate(
				R.layout.lv_users_footview, null);
		lv_users.addFooterView(footView);
		LinearLayout layout_addnewusers = (LinearLayout) footView
				.findViewById(R.id.layout_addnewusers);
		layout_addnewusers.setOnClickListener(this);
		lv_users.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Rows open details only in browse mode; in delete mode (layout_right gone)
					// taps on rows are ignored here.
					if (layout_right.getVisibility() == View.VISIBLE) {
						// The footer row's position equals users.size(), so it is skipped here.
						if (position < users.size()) {
							GetElcetroticUserEvent.UserList userList = users.get(position);
							Log.e("TAG", "点击listview" + userList.toString());
							// Posted sticky so the detail screen still receives the user even
							// though it registers with EventBus after this post.
							EventBus.getDefault().postSticky(userList);
							HealthNowDetailActivity.jump(AddNewUsers.this);
						}
					}
					
				}
			});
		layout_right.setOnClickListener(this);
		layout_left.setOnClickListener(this);
	}
	
	
	public void initValue() {
		users = new ArrayList<GetElcetroticUserEvent.UserList>();
		adapter = new UsersAdapter(users, this);
		lv_users.setAdapter(adapter);
		obtainUsers();
	}
	
	private void obtainUsers() {
		// Without a stored uid, the device IMEI identifies the caller instead; either way the list
		// is filled in onEventMainThread(GetElcetroticUserEvent).
		uid = SharedPreferencesUitls.getString(this, "uid", "");
		if (!TextUtils.isEmpty(uid)) {
			QHCHttpRequest.getInstance().getElectronicScaleUser(null, uid, this);
		} else {
			String Imei = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getDeviceId();// Imei码
			Log.e("TAG", String.valueOf(Imei));
			QHCHttpRequest.getInstance().getElectronicScaleUser(Imei, null,
					this);
		}
	}
	
	/**
	 * 蓝牙连接结果的回调
	 */
	public void onEventMainThread(BleConnectEvent event) {
		SL.e(this.getClass().getName(), "蓝牙信息回调=" + event.toString());
		if (event.flag == BleConnectEvent.FLAG_CONNECTED) {
			Toast.makeText(this, "蓝牙连接成功！", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "蓝牙连接失败！", Toast.LENGTH_SHORT).show();
		}
		
	}
	
	/*
	 * 获取所有用户的值
	 */
	public void onEventMainThread(GetElcetroticUserEvent event) {
		SL.e(getClass().getName(), "<------所有用户的值------->"+event.toString());
		// A null or empty reply leaves the current list untouched; after a delete the list was
		// already cleared, so an empty reply then shows no rows.
		if (event.userList != null && event.userList.size() > 0) {
			users.clear();
			users.addAll(event.userList);
			Log.e(this.getClass().getName(), users.size()+ "");
			adapter.notifyDataSetChanged();
		}
		// 调用蓝牙进行开启
		if(startTimes<1){
			startBlooth();
		}
		startTimes++;
		
	}
	
	public void onEventMainThread(DeleteUserEvent event) {
		// Code "0" means success: the list is emptied and reloaded from the server, and the dialog
		// held in UsersAdapter.dialogShow is dismissed.
		if ("0".equals(event.code)) {
			users.clear();
			adapter.notifyDataSetChanged();
			obtainUsers();
			Toast.makeText(this, "删除用户成功", Toast.LENGTH_SHORT).show();
			UsersAdapter.dialogShow.dismiss();
		} else {
			Toast.makeText(this, "删除用户失败", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Toggles between browse and delete mode; notifyDataSetChanged makes the rows redraw
			// for the new mode.
			case R.id.layout_right:
				if(layout_right.getVisibility()==View.VISIBLE){
					layout_right.setVisibility(View.GONE);
					isDelete = true;
				}else{
					layout_right.setVisibility(View.VISIBLE);
					isDelete = false;
				}
				adapter.notifyDataSetChanged();
				break;
			case R.id.layout_left:
				// In delete mode the left button only leaves delete mode; in browse mode it closes
				// the screen.
				if (layout_right.getVisibility() == View.GONE) {
					layout_right.setVisibility(View.VISIBLE);
					isDelete = false;
					adapter.notifyDataSetChanged();
				} else {
					finish();
				}
				break;
			// 添加新用户
			case R.id.layout_addnewusers:
				UserInfoEditActivity.jump(AddNewUsers.this, 0);
				break;
			default:
				break;
		}
	}
	
	
	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);//反注册EventBus
		SibuBleAPI.getInstance().closeBle(this);
		// The radio is turned off only when this screen enabled it, so Bluetooth that was already
		// on stays on.
		if (mAdapter != null && bleEnabledHere) {
			mAdapter.disable();
		}
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads the users when the screen comes back from another activity, for example after
		// adding a user in UserInfoEditActivity.
		obtainUsers();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In delete mode, Back returns to browse mode and consumes the key; otherwise default
		// handling reaches onBackPressed, which finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (layout_right.getVisibility() == View.GONE) {
				layout_right.setVisibility(View.VISIBLE);
				isDelete = false;
				adapter.notifyDataSetChanged();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
}
