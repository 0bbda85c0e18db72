/*
 * Shows a delivery-address page filled with the name, phone and address taken from a map given at
 * construction. If the fragment is recreated, the values come back from saved state instead. Its
 * four controls let the user save the entry and return to a fresh order form, insert it as a row,
 * go back past the "tag3" back-stack entry, or clear the table and the shown fields. Every
 * database action opens its own DataBaseHelper connection and closes it when done.
 */
package com.lanvirel.mobilesibu.h_discovery.guarantee;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvirel.mobilesibu.z_tools.T;
import com.lanvirel.sibuhome_v3.R;

import java.util.Map;

@SuppressLint("ValidFragment")
public class MakeAddressFragment extends BackHandleFragment implements View.OnClickListener {
	
	private String name, phone, address;
	private boolean isChack,hadIntercept;
	private TextView addressText, nameText, phoneNumText;
	private View addAddressView;
	SQLiteDatabase db = null;
	/**
	 * Expected to hold "name", "phone" and "address" entries; read only on a first creation, when
	 * there is no saved state.
	 */
	private Map textStrMap; // 使用键值对将数据查出来
	

	public MakeAddressFragment() {
	}

	/**
	 * The no-argument constructor leaves the map null, so that path only works when saved state is
	 * present.
	 */
	public MakeAddressFragment(Map textStrMap) {
		
		this.textStrMap = textStrMap;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the three values so that a recreated instance can restore them in onCreate without
		// the map.
		outState.putString("name", name);
		outState.putString("phone", phone);
		outState.putString("address", address);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The early return keeps a recreated fragment, whose map is null, from reaching the map
		// lookups below.
		if (savedInstanceState != null) {
			name = savedInstanceState.getString("name");
			phone = savedInstanceState.getString("phone");
			address = savedInstanceState.getString("address");
			return;
		}
		// Each key must be present: a missing entry makes toString throw. Surrounding whitespace
		// is trimmed.
		name = textStrMap.get("name").toString().trim();
		phone = textStrMap.get("phone").toString().trim();
		address = textStrMap.get("address").toString().trim();
		
		
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		addAddressView = inflater.inflate(R.layout.add_edit_address, container, false);
		addAddressView.setClickable(true);
		
		return addAddressView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		
		super.onActivityCreated(savedInstanceState);
		
		// Views are looked up through the activity, so this must run after the layout is attached,
		// which is why it happens here and not in onCreateView.
		findView();
		
		nameText.setText(name);
		phoneNumText.setText(phone);
		addressText.setText(address);
	}

	private void findView() {
		
		// Keeps references to the three text views so deleteAddress can clear them later.
		nameText = (TextView) getActivity().findViewById(R.id.name);
		phoneNumText = (TextView) getActivity().findViewById(R.id.phnoe_num);
		addressText = (TextView) getActivity().findViewById(R.id.detail_address);

		getActivity().findViewById(R.id.add_address_linlayout).setOnClickListener(this);
		getActivity().findViewById(R.id.address_check_box).setOnClickListener(this);
		getActivity().findViewById(R.id.edit_view).setOnClickListener(this);
		getActivity().findViewById(R.id.delete_view).setOnClickListener(this);

	}
	
	 /**
     * 将该地址处理为默认选择地址
     */
	public void defaultSet(View view) {
		
		Log.e("点击了控件：", "defaultSet");
		
		DataBaseHelper help_db = new DataBaseHelper(getActivity(), "myorder", null, 1);
		db = help_db.getWritableDatabase();
		ContentValues cv = new ContentValues();
		
		cv.put("name", name);
		cv.put("phone", phone);
		cv.put("address", address);
		
		// Adds a new row on every tap; nothing checks for an existing identical row.
		db.insert("customstable", null, cv); // 将数据存到数据库里的表中
	
		cv.clear();
		db.close();
	}
	
	public void editAddress(View view) {
		Log.e("点击了控件：", "editAddress");
		// Pops every entry above the one named "tag3" and that entry too.
		getFragmentManager().popBackStack("tag3", FragmentManager.POP_BACK_STACK_INCLUSIVE);
		
	}
	
	public void deleteAddress(View view) {
		Log.e("点击了控件：", "deleteAddress");
		DataBaseHelper help_db = new DataBaseHelper(getActivity(), "myorder", null, 1);
		db = help_db.getWritableDatabase();
		// The statement string starts by deleting every row of customstable.
		String sql = "delete from 'customstable'"+";"+
				"select * from sqlite_sequence;"+
				"update sqlite_sequence set seq=0 where name='customstable';";
		
		db.execSQL(sql);
		db.close();
		
		// Clears the on-screen fields so they match the emptied table.
		nameText.setText(null);
		phoneNumText.setText(null);
		addressText.setText(null);
	}
	
	
	public void add_address(View view) {

		// The length of the three values joined serves as a completeness check. Example: name "Li"
		// (2), an 11-digit phone (11) and an 8-character address join to 21 characters, which
		// passes; the same name and phone with no address give 13, which fails and shows the
		// prompt instead.
		String str = name+phone+address;
		
		if (str.length() > 20) {

			Log.e("name", "!"+str.toString()+"!");
			DataBaseHelper help_db = new DataBaseHelper(getActivity(), "myorder", null, 1);

			// This local db shadows the field, and the connection is closed right after the
			// insert.
			SQLiteDatabase db = help_db.getWritableDatabase();
			
				ContentValues cv = new ContentValues();

				cv.put("name", name);
				cv.put("phone", phone);
				cv.put("address", address);

				db.insert("customstable", null, cv); // 将数据存到数据库里的表中
				cv.clear();
				db.close();
			
			// Builds the new-order page, so the GuaranteeFragment opened below reads the row just
			// inserted and fills the order form with it.
			int[] intArray = new int[] { R.id.new_order };
			Bundle bunle;
			
			GuaranteeFragment guaranteeFragment = new GuaranteeFragment(intArray);
			int backStackCount = getFragmentManager().getBackStackEntryCount();
			// Queues one pop for each back-stack entry counted here; the replace committed below
			// is queued after them, so the new order page ends up as the only entry.
			for (int i = 0; i < backStackCount; i++) {
				Log.e("backStackCount:", backStackCount+"");
				getFragmentManager().popBackStack();
			}

			bunle = new Bundle();
			bunle.putInt("itemButtonViewId", intArray[0]);

			guaranteeFragment.setArguments(bunle);
			FragmentManager fm = getFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			// Shows the fresh order page in the activity's top container.
			ft.replace(R.id.guarantee_top, guaranteeFragment, "GuaranteeActivity");
			ft.addToBackStack("arg4");
			ft.commit();

		}else{

			T.showShort(getActivity(), "请您填写完整收货信息！");
		}

	}

	
	@Override
	public void onClick(View v) {
		
		// Dispatches the four controls wired in findView; any other id is ignored.
		switch (v.getId()) {

		case R.id.add_address_linlayout:

			add_address(v);
			break;
			
		case R.id.address_check_box:
			
			
			defaultSet(v);
			break;
			
		case R.id.edit_view:
			
			editAddress(v);
			break;

		case R.id.delete_view:
			
			deleteAddress(v);
			break;
		default:
			break;
		}
		
	}

	/**
	 * Always false, leaving the back press to the activity's back-stack handling.
	 */
	@Override
	public boolean onBackPressed() {
		
		return false;
	}
	
}
