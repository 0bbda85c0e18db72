/*
 * Hosts the guarantee screen: eight tappable entries each open a GuaranteeFragment in the
 * guarantee_top container, and a side drawer holds two menu lists plus a login icon and button.
 * Each opened fragment gets the id of the tapped entry as the "itemButtonViewId" argument and
 * picks its layout from it. Transactions go on the back stack, so onBackPressed first asks the
 * fragment registered through setSelectedFragment, then pops one entry, and only finishes the
 * normal way when the stack is empty. Drawer list taps and login taps only show short messages.
 */
package com.lanvirel.mobilesibu.h_discovery.guarantee;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvirel.mobilesibu.j_maintab.MenuAdapter;
import com.lanvirel.mobilesibu.z_tools.T;
import com.lanvirel.mobilesibu.z_tools.ToolClass;
import com.lanvirel.sibuhome_v3.R;

public class GuaranteeActivity extends FragmentActivity implements BackHandledInterface, View.OnClickListener, AdapterView.OnItemClickListener {

	
	protected static final String CuaTAG = "GuaranteeActivity";
	/**
	 * Ids of the eight entry views; the same array is passed to every GuaranteeFragment the
	 * entries open.
	 */
	private int[] intArray;
	private View currentView;
	private View pageView;
	private Bundle bunle;
	//侧边菜单的变量
	private DrawerLayout mDrawerLayout;
	private boolean drawerArrowColor;
	private Context context; // 上下文对象
	private LinearLayout menu_layout;
	private ImageView loginIcon;
	private TextView loginButtonp;
	private ListView listview1, listview2;
	private int[] up_images, down_images;
	private int[] up_texts, downtexts;
	/**
	 * Starts true but is not read anywhere in the shown code.
	 */
	private boolean MenuIsOpen = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cuarantee);
		
		// Must run after setContentView, because both setup methods look their views up in the
		// inflated layout.
		initView();
		
		findMenuView();
		
	}

	/**
	 * 初始化担保信息界面的控件
	 */
	private void initView() {
		
		// The layout must contain every id listed here: findViewById returns null for a missing
		// one, and setOnClickListener on it would throw.
		intArray = new int[] { R.id.guarantee_scroll_linoutt, R.id.all_order, R.id.new_order, R.id.tobeaccepted, 
							   R.id.draftorder, R.id.wallet, R.id.helpcenters, R.id.feedback };
		
		pageView = findViewById(R.id.guarantee_top);
		
		
		for (int i = 0; i < intArray.length; i++) {
			
			View itemButtonView = findViewById(intArray[i]);
			Log.e("intArray"+i, intArray[i]+"");
			itemButtonView.setOnClickListener(guaranteeOnClickListener);
		}
	}
	
	
	private void setCurrentView(View v) {
		if (currentView != null && currentView.getId() != v.getId()) {
			
			currentView.setEnabled(true);
		}

		v.setEnabled(false);
		currentView = v;
	}
	
	/**
	 * Shared by all eight entries; the clicked view's id is the only thing that tells the new
	 * fragment which page to show.
	 */
	private View.OnClickListener guaranteeOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			GuaranteeFragment guaranteeFragment = new GuaranteeFragment(intArray);
			
			bunle = new Bundle();
			bunle.putInt("itemButtonViewId", v.getId());
			
			guaranteeFragment.setArguments(bunle);
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			ft.setCustomAnimations(R.anim.fback_left_in, R.anim.fback_right_out, R.anim.fback_left_in, R.anim.fback_right_out);
			// Replacing guarantee_top swaps out whatever that container shows, and addToBackStack
			// lets a back press reverse this swap and restore the previous content.
			ft.replace(R.id.guarantee_top, guaranteeFragment, CuaTAG);
			ft.addToBackStack("tag1");
			ft.commit();
			
		}
	};
	

	/**
	 * Set by setSelectedFragment; stays null until a fragment registers, and then back presses
	 * skip straight to the back-stack handling.
	 */
	private BackHandleFragment mBackHandedFragment;
	
	@Override
	public void setSelectedFragment(BackHandleFragment selectedFragment) {
		
		this.mBackHandedFragment = selectedFragment;
	}


	@Override
	public void onBackPressed() {
		// A registered fragment that returns true consumes the press; GuaranteeFragment and
		// MakeAddressFragment both return false, so the press falls through here.
		if (mBackHandedFragment == null || !mBackHandedFragment.onBackPressed()) {
			// With nothing on the back stack the default handling runs; for example, pressing back
			// on the bare guarantee screen leaves the activity.
			if(getSupportFragmentManager().getBackStackEntryCount() == 0){
				
				super.onBackPressed();
				return ;
             }
			else {

				// Otherwise exactly one transaction is undone, such as returning from an opened
				// GuaranteeFragment to the entry list.
				getSupportFragmentManager().popBackStack();
			}
		}
	}
	
	
	/**
	 * 查找该activity主页面的侧边菜单栏布局控件等
	 */
	private void findMenuView() {
		// Must be assigned before the adapters and toasts below use it.
		context = this;
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		menu_layout = (LinearLayout) findViewById(R.id.menu_layout);
		loginIcon = (ImageView) findViewById(R.id.loginIcon); // 登陆图标
		loginButtonp = (TextView) findViewById(R.id.loginButtonp); // 登陆按钮
		loginIcon.setOnClickListener(this);
		loginButtonp.setOnClickListener(this);
		
		up_images = new int[] { R.drawable.home, R.drawable.warrant,
				R.drawable.ordergoods, R.drawable.empower, R.drawable.seller };
		
		up_texts = new int[] { R.string.up_menu1, R.string.up_menu2,
				R.string.up_menu3, R.string.up_menu4, R.string.up_menu5, };
		
		down_images = new int[] { R.drawable.empower, R.drawable.empower,
				R.drawable.setup, R.drawable.empower, R.drawable.empower,
				R.drawable.setup, };
		
		downtexts = new int[] { R.string.down_menu6, R.string.down_menu7,
				R.string.down_menu8, R.string.down_menu6, R.string.down_menu7,
				R.string.down_menu8 };
		
		listview1 = (ListView) findViewById(R.id.listview1);
		listview2 = (ListView) findViewById(R.id.listview2);
		// Top list gets five icon and text pairs and bottom list six; each adapter takes its
		// images and texts as parallel arrays of equal length.
		listview1.setAdapter(new MenuAdapter(up_images, up_texts, context));
		listview2.setAdapter(new MenuAdapter(down_images, downtexts, context));
		ToolClass.setListViewHeightBasedOnChildren(listview1); // 测量显示高度
		ToolClass.setListViewHeightBasedOnChildren(listview2); // 测量显示高度
		listview1.setOnItemClickListener(this);
		listview2.setOnItemClickListener(this);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Both lists share this handler, so position alone does not say which list was tapped.
		switch (position) {
		case 0:
			// The list is told apart by its adapter count: 5 means the top list and 6 the bottom.
			// Example: position 2 in listview2 gives a count of 6, which fails the first test and
			// matches the second, so the bottom-list text is shown. This only works while the two
			// arrays differ in length.
			if (parent.getAdapter().getCount() == up_texts.length) {
				Toast.makeText(context, "首页", Toast.LENGTH_SHORT).show();
			} else if (parent.getAdapter().getCount() == downtexts.length) {

				Toast.makeText(context, "设置", Toast.LENGTH_SHORT).show();
			}
			break;

		case 1:
			if (parent.getAdapter().getCount() == up_texts.length) {
				Toast.makeText(context, "担保", Toast.LENGTH_SHORT).show();
			} else if (parent.getAdapter().getCount() == downtexts.length) {

				Toast.makeText(context, "设置", Toast.LENGTH_SHORT).show();
			}
			break;

		case 2:
			if (parent.getAdapter().getCount() == up_texts.length) {
				Toast.makeText(context, "订货", Toast.LENGTH_SHORT).show();
			} else if (parent.getAdapter().getCount() == downtexts.length) {

				Toast.makeText(context, "设置", Toast.LENGTH_SHORT).show();
			}
			break;

		case 3:
			if (parent.getAdapter().getCount() == up_texts.length) {
				Toast.makeText(context, "授权", Toast.LENGTH_SHORT).show();
			} else if (parent.getAdapter().getCount() == downtexts.length) {

				Toast.makeText(context, "设置", Toast.LENGTH_SHORT).show();
			}
			break;

		case 4:
			if (parent.getAdapter().getCount() == up_texts.length) {
				Toast.makeText(context, "开店", Toast.LENGTH_SHORT).show();
			} else if (parent.getAdapter().getCount() == downtexts.length) {

				Toast.makeText(context, "设置", Toast.LENGTH_SHORT).show();
			}
			break;
		// Position 5 exists only in the six-item bottom list.
		case 5:
			if (parent.getAdapter().getCount() == up_texts.length) {
				Toast.makeText(context, "开店", Toast.LENGTH_SHORT).show();
			} else if (parent.getAdapter().getCount() == downtexts.length) {

				Toast.makeText(context, "设置", Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// The icon and the text button only differ in the message shown.
		switch (v.getId()) {

		case R.id.loginIcon:
			T.showShort(context, "点击了登录图标了");
			break;

		case R.id.loginButtonp:

			T.showShort(context, "点击了登录按钮了");
			break;
		default:
			break;
		}
	}
}
