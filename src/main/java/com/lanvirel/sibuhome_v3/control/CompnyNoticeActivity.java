/*
 * Shows company notices as a list of time and title rows drawn from NoticeTextData, and opens a
 * detail page for the tapped row. MylistAdapter asks NoticeTextData for the row count and reads
 * the time and title arrays by position, reusing row views through a NoticeItemHolder stored in
 * each view's tag. Taps on rows 0 to 7 each start one of the GPage0 to GPage7 activities; a tap on
 * any other row does nothing.
 */
package com.lanvirel.sibuhome_v3.control;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvirel.sibuhome_v3.GPage0Activity;
import com.lanvirel.sibuhome_v3.GPage6Activity;
import com.lanvirel.sibuhome_v3.GPage7Activity;
import com.lanvirel.sibuhome_v3.R;
import com.lanvirel.sibuhome_v3.dao.GPage1Activity;
import com.lanvirel.sibuhome_v3.dao.GPage2Activity;
import com.lanvirel.sibuhome_v3.dao.GPage3Activity;
import com.lanvirel.sibuhome_v3.dao.GPage4Activity;
import com.lanvirel.sibuhome_v3.dao.GPage5Activity;
import com.lanvirel.sibuhome_v3.dao.NoticeItemHolder;
import com.lanvirel.sibuhome_v3.dao.NoticeTextData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 公司通知事件界面
 */
@SuppressLint("ResourceAsColor")
public class CompnyNoticeActivity extends Activity{
	
	
	private ListView glistView;     //时间轴列表
	private TextView title_tv;      //标题文字
	private TextView time_tv;       //时间文字
	private TextView comp_notice_button;    //公司通知有关事件身份切换
	private ImageView gonto;         //箭头图片
	/**
	 * Set by getView to the last row it drew, which need not be the row the user touched, since
	 * the list draws rows in varying order while scrolling.
	 */
	public int itemPosition=0;         //记录当前操作的序号
	

	@Override
	
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_compny_notice);
		
		
		glistView = (ListView)findViewById(R.id.glist_view);		
		List< Map<String, Object> > list = new ArrayList< Map<String,Object> >();
		
		final MylistAdapter mAdapter = new MylistAdapter(this);
		
		glistView.setAdapter(mAdapter);
		glistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Row index maps one-to-one to a page, e.g. tapping the fourth row (position 3)
				// opens GPage3Activity; positions above 7 match no case.
				switch(position){
				case 0:
					Intent intent0 = new Intent(CompnyNoticeActivity.this,GPage0Activity.class);
					startActivity(intent0);
					break;
				case 1:
					Intent intent1 = new Intent(CompnyNoticeActivity.this,GPage1Activity.class);
					startActivity(intent1);
					break;
				case 2:
					Intent intent2 = new Intent(CompnyNoticeActivity.this,GPage2Activity.class);
					startActivity(intent2);
					break;
				case 3:
					Intent intent3 = new Intent(CompnyNoticeActivity.this,GPage3Activity.class);
					startActivity(intent3);
					break;
				case 4:
					Intent intent4 = new Intent(CompnyNoticeActivity.this,GPage4Activity.class);
					startActivity(intent4);
					break;
				case 5:
					Intent intent5 = new Intent(CompnyNoticeActivity.this,GPage5Activity.class);
					startActivity(intent5);
					break;
				case 6:
					Intent intent6 = new Intent(CompnyNoticeActivity.this,GPage6Activity.class);
					startActivity(intent6);
					break;
				case 7:
					Intent intent7 = new Intent(CompnyNoticeActivity.this,GPage7Activity.class);
					startActivity(intent7);
					break;
				}
			}
		});
	} 
	
	/*
	 * ListView的适配器
	 * */
	public class MylistAdapter extends BaseAdapter implements Filterable{

		private LayoutInflater mInflater;
		
		public MylistAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}  

		@Override
		public int getCount() {
			// The row count comes from NoticeTextData, so the time and title arrays must each hold
			// at least this many entries or getView indexes past their end.
			return NoticeTextData.getCount();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			NoticeItemHolder item;
			itemPosition = position;
			// A new NoticeTextData is created for each row drawn, and both arrays are fetched
			// before deciding whether to inflate or reuse the row view.
			NoticeTextData noticeData = new NoticeTextData();
			String[] time;
			String[] title;
			
			
			time=noticeData.getTime_text();
			title = noticeData.getTitle_text();
			
			// The first time a row slot is drawn its child views are looked up once and kept in a
			// holder on the tag; recycled rows skip findViewById and take the holder back from the
			// tag.
			if(convertView == null){
				item = new NoticeItemHolder();
				// 获取list_notice_item视图
				convertView = mInflater.inflate(R.layout.list_notice_item, null);
				item.time_tv = (TextView)convertView.findViewById(R.id.time_tv);
				item.title_tv = (TextView)convertView.findViewById(R.id.title_tv);
				item.gonto = (ImageView) convertView.findViewById(R.id.gonto);

				convertView.setTag(item);
			}else{
				item = (NoticeItemHolder)convertView.getTag();
			}
			
			// The text is set on both paths, since a recycled view still shows the text of the row
			// it last held.
			item.time_tv.setText(time[position].toString());
			item.title_tv.setText(title[position].toString());
			item.gonto.setBackgroundResource(R.drawable.jtgg_icon_jiantou);
			
			return convertView;
		}

		@Override
		public Filter getFilter() {
			return null;
		}
		
		
	}

}
