/*
 * Lets the user pick a province, then a city, then a county, one list level at a time, with the
 * lists loaded from AddressDbUtil. Each tap stores the chosen id and name in the sticky
 * AddressDomain, or in a new one if none exists, and adds the name to a running label. It then
 * reloads the same list with the next level. When that step throws, the catch treats the pick as
 * final: it posts the domain again as sticky and returns the label with RESULT_OK.
 */
package com.lanvirel.mobilesibu.h_discovery.personal.receive_address;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvirel.mobilesibu.z_tool.wheel_realize.main_project.RecodeEntity;
import com.lanvirel.mobilesibu.z_tool.wheel_realize.main_project.util.AddressDbUtil;
import com.lanvirel.mobilesibu.z_tools.L;
import com.lanvirel.sibuhome_v3.R;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ProvinceActivity extends Activity {
	//发送地址数据
	public static final String KEY_USER_DATA = "0x1234";
	//发送省市区地址数据
	public static final String KEY_USER_ADDRESS = "000XX1";
	private ListView province_listview;
	@SuppressLint("UseSparseArrays")
	private List<RecodeEntity> data;
	private ProvinceAdapter adapter;
	private AddressDbUtil util;
	/**
	 * 1 means province, 2 city and 3 county. It goes up by one on each tap, before the next level
	 * is loaded.
	 */
	private int level = 1;
	/**
	 * Names are joined with a trailing space, for example "P C D ".
	 */
	private String address = "";
	private LinearLayout province_ll;
	private TextView province_textview;
	// 添加一个对象 用于装都对象 然后返回
	AddressDomain addressDomain;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_province);
		findView();
		util = new AddressDbUtil(this);
		obainData();
		addressDomain = EventBus.getDefault().getStickyEvent(AddressDomain.class); // 获取要操作的对象
		if (addressDomain == null) {
			addressDomain = new AddressDomain();
		}
		handlerData();
	}

	private void handlerData() {
		// The adapter shares the data list, so getData refills it in place and calls
		// notifyDataSetChanged to refresh the view.
		adapter = new ProvinceAdapter(data, this);
		province_listview.setAdapter(adapter);
		province_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					RecodeEntity recodeEntity = data.get(position);
					if (level == 1) {
						addressDomain.provinceId = recodeEntity.id;
						addressDomain.province = recodeEntity.areaname;
					} else if (level == 2) {
						addressDomain.cityId = recodeEntity.id;
						addressDomain.city = recodeEntity.areaname;
					} else if (level == 3) {
						addressDomain.countyId = recodeEntity.id;
						addressDomain.county = recodeEntity.areaname;
					}
					address = address + recodeEntity.areaname + " ";
					if (level == 1) {
						// At level 1 both id arguments are the province id; for province 11 this
						// calls getData(11, 11, 2). Deeper levels pass the row's parentid and id.
						getData(recodeEntity.id, recodeEntity.id, ++level);
					} else {
						getData(recodeEntity.parentid, recodeEntity.id,
								++level);
					}
					// 显示已选择的地址
					if (province_ll.getVisibility() == View.GONE) {
						province_ll.setVisibility(View.VISIBLE);
					}
					province_textview.setText(address);

				} catch (Exception e) {
					// 没有下一级数据时完成选择并返回
					e.printStackTrace();
					L.e("选择完成" + "addressDomain=" + addressDomain);
					// Replaces the sticky AddressDomain, so onActivityResult in the editing screen
					// reads this object.
					EventBus.getDefault().postSticky(addressDomain);
					Intent intent = new Intent();
					intent.putExtra(KEY_USER_ADDRESS, address);
					 setResult(Activity.RESULT_OK, intent);
					 finish();
				}
			}
		});
	}

	private void obainData() {
		data = util.getProvinceData(0, level);
	}

	private void getData(int id, int pid, int level) {
		Log.e("TAG", "id:" + id + "-->pid:" + pid + "-->" + level);
		List<RecodeEntity> list = util.getData(id, pid, level);
		// A null result leaves the current list and adapter unchanged.
		if (list != null) {
			data.clear();
			data.addAll(list);
			adapter.notifyDataSetChanged();
		}
	}

	private void findView() {
		province_listview = (ListView) findViewById(R.id.province_listview);
		province_ll = (LinearLayout) findViewById(R.id.province_ll);
		province_textview = (TextView) findViewById(R.id.province_textview);
	}

}
