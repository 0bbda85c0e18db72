/*
 * Shows one page of the guarantee screen, chosen by the "itemButtonViewId" argument: the new-order
 * entry gets the order form layout and every other entry gets a shared generic layout. In onCreate
 * it reads the last saved delivery row from customstable and picks the layout; onCreateView
 * inflates that layout; onActivityCreated then wires the order form. On the order form, the name,
 * phone and address fields are filled from the saved row, and tapping any of six form rows opens a
 * PaymentsFragment inside the form's own fill_order_fragment container. The fragment never
 * consumes back presses, so the activity pops its back stack instead.
 */
package com.lanvirel.mobilesibu.h_discovery.guarantee;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvirel.sibuhome_v3.R;

@SuppressLint("ValidFragment")
public class GuaranteeFragment extends BackHandleFragment {
	
		/**
		 * Set by initView in onCreate and inflated in onCreateView, so onCreate must have run
		 * first.
		 */
		private int viewLayoutId;
		private Context mContext;
		private View currentView;
		
		private int[] intArray;
		private boolean hadIntercept;
		private int itenButtonViewId;
		private String nameStr, phoneStr, addressStr;
		/**
		 * Open only during onCreate; queryCursor depends on it being open.
		 */
		private SQLiteDatabase db = null;
		
		
		public GuaranteeFragment() {
		}
		
		/**
		 * Used by the activity and by MakeAddressFragment; the array is stored but not read in the
		 * shown code.
		 */
		public GuaranteeFragment(int[] intArray) {
			
			this.intArray = intArray;
		
		}
		
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			Log.e("GuaranteeFragment", "onActivityResult");
			super.onActivityResult(requestCode, resultCode, data);
		}
		
		@Override
		public void onAttach(Activity activity) {
			Log.e("GuaranteeFragment", "onAttach");
			super.onAttach(activity);
		}
		
		@Override
		public void onResume() {
			Log.e("GuaranteeFragment", "onResume");
			super.onResume();
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			Log.e("GuaranteeFragment", "onCreate");
			
			// The name and version given here are overridden inside DataBaseHelper, which always
			// uses DB_NAME at version 1.
			DataBaseHelper help_db = new DataBaseHelper(getActivity(), "myorder", null, 1);
			
			db = help_db.getReadableDatabase();
			if (db != null) {
				
				Cursor c = queryCursor();
				// Keeps only the row the cursor returns last, for example the one
				// MakeAddressFragment just inserted; with an empty table the three strings stay
				// null and the form fields end up blank.
				if (c.moveToLast()) {
					
					nameStr = c.getString(c.getColumnIndex("name"));
					phoneStr = c.getString(c.getColumnIndex("phone"));
					addressStr = c.getString(c.getColumnIndex("address"));
				}
				c.close();
			}

			db.close();
			
			// Arguments must have been set, as both shown callers do; a fragment built without
			// them would fail here.
			itenButtonViewId = getArguments().getInt("itemButtonViewId");
			// Must come after the id is read, since the layout choice depends on it.
			initView();
			
		}
		
		
		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			
			super.onActivityCreated(savedInstanceState);
			Log.e("GuaranteeFragment", "onActivityCreated");
			// Runs after the activity has created its views, so the order form's views can be
			// found through the activity.
			onPageStart();
			
		}
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
			Log.e("GuaranteeFragment", "onCreateView");
			mContext = getActivity();
			Log.e("mContext :", mContext+"");
			// Inflates the layout chosen in initView.
			currentView = inflater.inflate(viewLayoutId, container, false);
			currentView.setClickable(true);
			
			return currentView;
		}

		@Override
		public void onStart() {
			Log.e("GuaranteeFragment", "onStart");
			super.onStart();
		}
		
		public void onPageStart() {
			// Only the new-order page needs extra wiring; the generic layout has no handlers.
			if (itenButtonViewId != 0) {
				switch (itenButtonViewId) {
				case R.id.new_order:
					findNewOrderView();
					break;
				}
			}
			super.onStart();
		}

		
		/**
		 * 初始化担保信息界面的控件
		 */
		private void initView() {

			// An id of 0 leaves viewLayoutId unset.
			if (itenButtonViewId != 0) {
				switch (itenButtonViewId) {
				case R.id.guarantee_scroll_linoutt:
					
					viewLayoutId = R.layout.fragment_a;
					break;
				case R.id.all_order:
					
					viewLayoutId = R.layout.fragment_a;
					
					break;
				case R.id.new_order:
					viewLayoutId = R.layout.new_order_fragment;
					break;
				case R.id.tobeaccepted:
					viewLayoutId = R.layout.fragment_a;
				
					break;
				case R.id.draftorder:
					
					viewLayoutId = R.layout.fragment_a;
					
					break;
				case R.id.wallet:
					viewLayoutId = R.layout.fragment_a;
					break;
				case R.id.helpcenters:
					
					viewLayoutId = R.layout.fragment_a;
					break;
				case R.id.feedback:
					viewLayoutId = R.layout.fragment_a;
					break;
				// Any id not listed above also falls back to the generic layout.
				default:
					
					viewLayoutId = R.layout.fragment_a;
					break;
				}
			}
		}
		
		
		private void findNewOrderView() {
			
			// The new_order_fragment layout must contain all six ids, otherwise setOnClickListener
			// on a missing view throws.
			int[] fill_order = new int[] { R.id.fill_address_relayout, R.id.wares_relayout, 
										R.id.pay_style,R.id.send_style, R.id.bill_massage, 
										R.id.goto_pay_button };
			
			
			for (int j = 0; j < fill_order.length; j++) {
				
				// Looked up through the activity rather than currentView, which relies on the
				// inflated page already being attached.
				View fillOrderItem = getActivity().findViewById(fill_order[j]);
				
				fillOrderItem.setOnClickListener(fillOrderItemOnClickListener);
			}
			
			TextView name_edit = (TextView) getActivity().findViewById(R.id.name_edit);
			TextView phonte_edit = (TextView) getActivity().findViewById(R.id.phonte_edit);
			TextView address_edit = (TextView) getActivity().findViewById(R.id.address_edit);
			
			// A null string sets the field to empty, which is what happens when no row has been
			// saved yet.
			name_edit.setText(nameStr);
			phonte_edit.setText(phoneStr);
			address_edit.setText(addressStr);
			
			
		}
		
		private View.OnClickListener fillOrderItemOnClickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.e("v.getId() :", v.getId()+"");
				Log.e("itenButtonViewId :", itenButtonViewId+"");
				
				// The clicked row's id goes along as "fillOrderItemID", so the payments page knows
				// which row opened it.
				PaymentsFragment paymentsFragment = new PaymentsFragment();
				
				Bundle bundle = new Bundle();
				bundle.putInt("fillOrderItemID", v.getId());
				
				
				paymentsFragment.setArguments(bundle);
				
				//在这里将他跳转开启了
				FragmentManager fm = getFragmentManager();
				FragmentTransaction ft = fm.beginTransaction();
				
				ft.setCustomAnimations(R.anim.fpush_left_in, R.anim.fpush_left_out, R.anim.fback_left_in, R.anim.fback_right_out);
				// Replaces only the inner fill_order_fragment container of the order form, leaving
				// the outer guarantee_top content in place.
				ft.replace(R.id.fill_order_fragment, paymentsFragment, "GuaranteeActivity");
				ft.addToBackStack("tag2");
				ft.commit();
				
			}
		};
		
		 /**
		  * 读取数据库数据 获取数据的cursor
		  */
		 public Cursor queryCursor() {

			// Returns every row of customstable; the caller must close the cursor and must call
			// this while db is open.
			return db.rawQuery("SELECT * FROM customstable", null); // 游标
		 }
		 
		/**
		 * Always false, so the activity pops its back stack for this page.
		 */
		public boolean onBackPressed() {
			
			return false;
		}
}
