/*
 * Shows a name list from a string resource, sorted by sort letter, with a side bar that jumps to a
 * letter and a header search box that filters as the user types. Tapping a row saves the chosen
 * name under "classify" with "tag" set to true, opens MainTabActivity, and finishes. showDateList
 * always points at the list the adapter last received, so click positions index the rows actually
 * shown.
 */
package com.lanvirel.mobilesibu.m_classify;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvirel.mobilesibu.j_maintab.MainTabActivity;
import com.lanvirel.sibuhome_v3.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 
 * @Title: ClassifyActivity  
 * @Description:公司分类页面
 */
public class ClassifyActivity extends Activity {

	private ClearEditText mClearEditText; // 搜索输入框
	private ListView classsifyListView;
	private CharacterParser characterParser;
	private SortAdapter adapter;
	private PinyinComparator pinyinComparator;
	private SideBar sideBar;
	private TextView dialog;
	private SharedPreferences sharedPreferences;
	private List<SortModel> sourceDateList;
	private List<SortModel> showDateList;// 当前列表显示的数据
	/**
	 * Read from the "classify" preference, defaulting to a fixed sample name.
	 */
	private String typeStr;//当前选择的公司的服务类型

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_classify);
		initShareDate();
		initViews();
	}

	private void initShareDate() {
		sharedPreferences = getSharedPreferences("Mobilesibu", Context.MODE_PRIVATE);
		if (sharedPreferences != null) {
			typeStr = sharedPreferences.getString("classify", "示例企业");
		}
	}

	private void initViews() {
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		sideBar = (SideBar) findViewById(R.id.classify_sideBar);
		dialog = (TextView) findViewById(R.id.classify_digol_tv);
		sideBar.setTextView(dialog);
		sideBar.setOnTouchingLetterChangedListener(
				new SideBar.OnTouchingLetterChangedListener() {
					@Override
					public void onTouchingLetterChanged(String s) {
						// 该字母首次出现的位置
						int position = adapter.getPositionForSection(s.charAt(0));
						if (position != -1) {
							// 列表有一个头部，数据行从列表位置 1 开始
							classsifyListView.setSelection(position + 1);
						}
					}
				});
		classsifyListView = (ListView) findViewById(R.id.classify_lv);
		View headerView = View.inflate(this, R.layout.item_classify_header, null);
		// The header is added as not selectable, so data rows arrive with positions shifted by
		// one, hence position - 1 below.
		classsifyListView.addHeaderView(headerView, null, false);
		classsifyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				SharedPreferences.Editor edit = sharedPreferences.edit();
				edit.putString("classify", showDateList.get(position - 1).getName());
				edit.putBoolean("tag", true);
				// commit writes synchronously, before MainTabActivity is started.
				edit.commit();
				Intent intent = new Intent(ClassifyActivity.this,
						MainTabActivity.class);
				startActivity(intent);
				finish();
			}
		});

		TextView classif_type_tv = (TextView) headerView
				.findViewById(R.id.classif_type_tv);
		// An empty stored value also shows the default name.
		classif_type_tv.setText(("".equals(typeStr) ? "示例企业" : typeStr));

		sourceDateList = filledData(getResources().getStringArray(
				R.array.countries));
		ImageView soso_iv = (ImageView) findViewById(R.id.classify_soso_iv);
		soso_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 若点击搜索回到第一页
				classsifyListView.setSelection(0);
			}
		});

		// After sorting, showDateList and the adapter share the same list object as
		// sourceDateList.
		Collections.sort(sourceDateList, pinyinComparator);
		showDateList = sourceDateList;
		adapter = new SortAdapter(this, sourceDateList);
		classsifyListView.setAdapter(adapter);

		mClearEditText = (ClearEditText) headerView.findViewById(R.id.classify_input_tv);
		mClearEditText.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				filterData(s.toString());
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});

	}

	private List<SortModel> filledData(String[] date) {
		List<SortModel> mSortList = new ArrayList<SortModel>();

		for (int i = 0; i < date.length; i++) {
			SortModel sortModel = new SortModel();
			sortModel.setName(date[i]);
			String pinyin = characterParser.getSelling(date[i]);
			// Only the first character of getSelling's result is used: for a result such as
			// "beijing" it becomes "B". Characters outside A-Z leave the sort letters unset.
			String sortString = pinyin.substring(0, 1).toUpperCase();
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			}

			mSortList.add(sortModel);
		}
		return mSortList;

	}

	private void filterData(String filterStr) {
		List<SortModel> filterDateList = new ArrayList<SortModel>();
		Log.e("HomeActivity", "filterStr:" + filterStr);
		// An empty query restores the full source list, which is then sorted again below.
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = sourceDateList;
		} else {
			filterDateList.clear();
			for (SortModel sortModel : sourceDateList) {
				String name = sortModel.getName();
				// A row matches if its name contains the query or its getSelling form starts with
				// it; both checks are case-sensitive.
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(
						filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}

		Collections.sort(filterDateList, pinyinComparator);
		// Updated together with the adapter so the click handler indexes the filtered rows.
		showDateList = filterDateList;
		adapter.updateListView(filterDateList);
	}

}
