/*
 * Loads the company notice list over HTTP and shows it as an expandable list of month groups, each
 * holding dated notice rows. The response callback parses the JSON into per-group arrays and lists
 * that share one index order, then posts four messages to MyHandler. The handler builds groupList,
 * then childList, then installs the adapter and listeners, so the messages must be handled in the
 * order they are sent. The adapter, the pinned header and the child click handler all read these
 * shared fields by group and child position, and tapping a notice opens ImageLoadActivity with
 * that notice's image URL.
 */
package com.lanvirel.sibuhome_v3.expandable;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvirel.sibuhome_v3.R;
import com.lanvirel.sibuhome_v3.expandable.ui.MyStickyExpandableListView;
import com.lanvirel.sibuhome_v3.expandable.ui.StickyLayout;
import com.lanvirel.sibuhome_v3.utils.http.AsyncHttpResponseHandler;
import com.lanvirel.sibuhome_v3.utils.http.HttpRestClient;
import com.lanvirel.sibuhome_v3.utils.http.HttpUrls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExtempMainActivity extends Activity implements
		ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener,
		MyStickyExpandableListView.OnHeaderUpdateListener, StickyLayout.OnGiveUpTouchEventListener{
	private MyStickyExpandableListView expandableListView;
	private MyexpandableListAdapter adapter;
	/**
	 * Group rows for the adapter, built by message 1; entry i matches myKey[i], time_str[i] and
	 * img_url_list.get(i).
	 */
	private ArrayList<NoticeGroup> groupList;
	/**
	 * Notice rows per group, built by message 2 in the same group order as groupList, so the
	 * adapter can index both lists with one group position.
	 */
	private ArrayList<List<NoticeItem>> childList;
	private StickyLayout stickyLayout;

	private ArrayList<List<HashMap<String,Object>>> array_list;
	
	private  List<HashMap<String,Object>> group_list;
	private List<HashMap<String,Object>> data_list;
	private  List<String> child_list;
	/**
	 * Image URL of each notice per group, in the same order as the notice rows, so onChildClick
	 * can look one up by the tapped positions.
	 */
	private List<List<String >> img_url_list;
	HashMap<String,Object>  data_map;
	private String[][] img_url;
	/**
	 * The sedate text of each mlist entry, shown as that group's time line.
	 */
	private String[] time_str;
	HashMap<String,String>  img_map;
	private List<String> mouth_list;
	private List<String> img_list;
	
	/**
	 * Group ids from mlist in response order; each id is also the key of that group's notice array
	 * inside data.
	 */
	private String[] myKey;
	/**
	 * Created while the activity is built on the main thread, so this handler runs its messages
	 * there and may touch views.
	 */
	MyHandler handler = new MyHandler();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.extemp_main);
		expandableListView = (MyStickyExpandableListView) findViewById(R.id.expandablelist);
		stickyLayout = (StickyLayout) findViewById(R.id.sticky_layout);
		
		Log.e("++++++", " +++111111111+++++++++ ");
		// Only starts the request; the list has no adapter until the response's messages are
		// handled.
		initData();

		Log.e("++++++", " ++++++22222222222++++++ ");
	}
						
	/**
	 * Requests the notices and, on success, parses them into the fields and hands them to handler;
	 * view work waits for the handler.
	 */
	void initData(){
		
		String type = "android";
		String url = HttpUrls.MAIN_SB_CompnyNotice_URL;
						
		HttpRestClient.CompnyNoticeHttp(this, null, type, new AsyncHttpResponseHandler() {
							
			@Override
			public void onSuccess(String content) {
								
				 try {
						// Expected shape: data holds an mlist array of groups (id, month, sedate),
						// and each group's notices (date, title, img) sit in data under that
						// group's id.
						JSONObject OBJ = new JSONObject(content);
						JSONObject data = OBJ.optJSONObject("data");
						
						
						JSONArray mlist = data.optJSONArray("mlist");
						Log.i("+++mlist+++", mlist.toString());
					
					
						array_list = new ArrayList<List<HashMap<String,Object>>>();
						img_url_list = new ArrayList<List<String>>();
						data_list = new ArrayList<HashMap<String,Object>>();
						group_list = new ArrayList<HashMap<String,Object>>();
						data_map = new HashMap<String,Object>();
						
						// Sized to mlist so slot i always belongs to group i.
						time_str = new String[mlist.length()];
						myKey = new String[mlist.length()];
						img_map = new HashMap<String,String>();
					
						img_list = new ArrayList<String>();
					
						for(int i = 0; i < mlist.length();i++){
					
							JSONObject jsonObject = mlist.optJSONObject(i);
							String k = jsonObject.getString("id");
							
							HashMap<String,Object> map = new HashMap<String,Object>();
														
							map.put("id", k);
							map.put("month", jsonObject.getString("month"));
							map.put("sedate", jsonObject.getString("sedate"));
							time_str[i] = jsonObject.getString("sedate");
							
							myKey[i] = k;
							Log.i("++AAAAAAA++++", myKey[i].toString());
							group_list.add(map);
							List<Object> child_map_list = new ArrayList<Object>();
						
							// A new list per group; it becomes img_url_list's entry for this
							// group, with URLs in notice order.
							child_list = new ArrayList<String>();
							// The notice array for this group, found in data under the group's id.
							JSONArray v = data.optJSONArray(k); 
														
							for (int j = 0; j < v.length(); j++) {
														
								 JSONObject child_jsonObject = v
									.optJSONObject(j);
														
								HashMap<String,Object> map2 = new HashMap<String,Object>();
														
								String img = child_jsonObject.getString("img");
								map2.put("date", child_jsonObject.getString("date"));
								map2.put("title", child_jsonObject.getString("title"));
								map2.put("img", img);
			                   	child_map_list.add(map2);
			                   	child_list.add(img);
							}
														
						img_url_list.add(child_list);
						// Keeps the raw JSONArray; message 2 parses it again into NoticeItem
						// objects.
						data_map.put(k, v);
			
						}
						
						Log.i("img_url_list", img_url_list.toString());
						Log.e("++++++", content.toString());
						Log.e("+++data_map+++", data_map.toString());
						
						// Messages queue in send order: 1 builds the groups, 2 builds the notices
						// using groupList's size, 0 carries the image URLs, 4 installs the adapter
						// once both lists exist; handling 2 or 4 earlier would read a list that is
						// still null.
						Message msg1 = handler.obtainMessage();
						msg1.what = 1;
						msg1.obj = group_list;
						handler.sendMessage(msg1);
						
						Message msg2 = handler.obtainMessage();
						msg2.what = 2;
						msg2.obj = data_map;
						handler.sendMessage(msg2);
						
						Message msg3 = handler.obtainMessage();
						msg3.what = 0;
						msg3.obj = img_url_list;
						handler.sendMessage(msg3);
						
						Message msg4 = handler.obtainMessage();
						msg4.what = 4;
						msg4.obj = myKey;
						handler.sendMessage(msg4);
														
				} catch (JSONException e) {
						// Any missing field or malformed JSON lands here; no message is sent, so
						// the list stays empty and a toast asks the user to check the network.
						e.printStackTrace();
					Toast.makeText(ExtempMainActivity.this.getBaseContext(), "请检查你的网络···",Toast.LENGTH_LONG).show();
				}
						}
							
			public void onStart() {
							
					super.onStart();
								
			}
							
			public void onFinish() {
							
				super.onFinish();
			
						}
			});
	}
		
	public class MyHandler extends Handler{
	
		public MyHandler(){

		}
	
		public MyHandler(Looper looper){
			super(looper);
		}
	
		@Override
		public void handleMessage(Message msg){
			switch(msg.what){
				case 0: List<List<String>> img_url_list = (List<List<String>>) msg.obj;
						break;
				case 1: Log.i("++++++case 11111111111:++++++++++++++++++", "--------------"); 
						group_list = (List<HashMap<String, Object>>) msg.obj;
						mouth_list = new ArrayList<String>();
						int leng = group_list.size();
						for(int i = 0; i< leng;i++){
							String s = group_list.get(i).get("month").toString();
						
									mouth_list.add(s);
						}
						groupList = new ArrayList<NoticeGroup>();
						int p[] = new int[leng];
						for(int i = 0; i < (leng) ; i++){
						NoticeGroup group = new NoticeGroup();
						// Example: a group whose month is "8" gets the title "8月份公告", with
						// time_str[i] as its time line.
						String g_title_tv = mouth_list.get(i).toString() + "月份公告";
						String g_time_tv  = time_str[i];
                        group.setG_title_tv(g_title_tv);
					    group.setG_time_tv(g_time_tv);
					    groupList.add(group);
						
						}
					
						break;
				case 2: 
						Log.i("++++++case 222222222:+++++++++", "--------------");
						HashMap<String,Object> data_map = (HashMap<String,Object>) msg.obj;
						childList = new ArrayList<List<NoticeItem>>();
						
						// Needs groupList from message 1 and myKey, which onSuccess filled before
						// sending anything; group i's notices are found under myKey[i].
						for(int i = 0; i < groupList.size(); i++){
							JSONArray jsonArray = (JSONArray) (data_map.get(myKey[i]));
							List<NoticeItem> childTemp = new ArrayList<NoticeItem>();
							for(int j=0; j < jsonArray.length(); j++){
								try {
									JSONObject obj = (JSONObject) jsonArray.get(j);
									String title_tv = obj.getString("title");
									String time_tv = obj.getString("date");
									String img_str = obj.getString("img");
									NoticeItem item = new NoticeItem();
									item.setMi_title_tv(title_tv);
									item.setMi_time_tv(time_tv);
	
								childTemp.add(item);
								
								
								} catch (JSONException e) {

									e.printStackTrace();
								}
										
							}
																
							childList.add(childTemp);
					
						}
					
				break;
				case 4:
						Log.i("++++++case 44444444444:+++++++++", "--------------");
						// Same array already stored in myKey; the adapter is created only here,
						// after both lists are built.
						myKey = (String[]) msg.obj;
						adapter = new MyexpandableListAdapter(ExtempMainActivity.this);
						expandableListView.setAdapter(adapter); 
				
						// Right after setAdapter every group is collapsed, so the list's count
						// equals the group count and the loop expands each group.
						int count = expandableListView.getCount();
									
						for(int i=0; i<count; i++){	
							expandableListView.expandGroup(i);
																										
						}
						// Hides the built-in indicator; getGroupView draws its own arrow icon
						// instead.
						expandableListView.setGroupIndicator(null);
						// Listeners are set only after the adapter exists, because
						// updatePinnedHeader reads from adapter.
						expandableListView.setOnHeaderUpdateListener(ExtempMainActivity.this);
						expandableListView.setOnChildClickListener(ExtempMainActivity.this);
						expandableListView.setOnGroupClickListener(ExtempMainActivity.this);
						stickyLayout.setOnGiveUpTouchEventListener(ExtempMainActivity.this);
						break;
					
				default: break;
			}
			super.handleMessage(msg);
		}
	}
	
	/**
	 * Reads groupList and childList from the activity on every call and keeps no copy, so
	 * replacing those lists needs the list to refresh.
	 */
	class MyexpandableListAdapter extends BaseExpandableListAdapter {

		private Context context;
		private LayoutInflater inflater;

		public MyexpandableListAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getGroupCount() {
			return groupList.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return childList.get(groupPosition).size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return groupList.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return childList.get(groupPosition).get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			// A recycled row keeps its holder in its tag, so findViewById runs once per inflated
			// row.
			GroupHolder groupHolder;
			if (convertView == null) {
				groupHolder = new GroupHolder();
				convertView = inflater.inflate(R.layout.notic_groudlv_item,
						null);
				groupHolder.g_title_tv = (TextView) convertView
						.findViewById(R.id.g_title_tv);
				groupHolder.g_time_tv = (TextView) convertView
						.findViewById(R.id.g_time_tv);
				groupHolder.notice_down = (ImageView) convertView
						.findViewById(R.id.notic_down_icon);
				convertView.setTag(groupHolder);
			} else {
				groupHolder = (GroupHolder) convertView.getTag();
			}
			
			groupHolder.g_title_tv.setText(((NoticeGroup) getGroup(groupPosition))
					.getG_title_tv());
			groupHolder.g_time_tv.setText(((NoticeGroup) getGroup(groupPosition))
					.getG_time_tv());
			// The arrow icon follows the group's expanded state each time the row is bound.
			if (isExpanded) {
				groupHolder.notice_down.setImageResource(R.drawable.notice_shearhead_shang);
			} else {
				groupHolder.notice_down.setImageResource(R.drawable.notice_shearhead);
			}
			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			ChildHolder childHolder;
			if (convertView == null) {
				childHolder = new ChildHolder();
				convertView = inflater.inflate(R.layout.notic_childlv_item,
						null);
				childHolder.time_tv = (TextView) convertView
						.findViewById(R.id.time_tv);
				childHolder.title_tv = (TextView) convertView
						.findViewById(R.id.title_tv);
				childHolder.time_im = (ImageView) convertView.findViewById(R.id.time_im);
				
				convertView.setTag(childHolder);
			} else {
				childHolder = (ChildHolder) convertView.getTag();
			}
			// Every notice row shows the same time icon.
			int time_icon = R.drawable.notice_time_icon;
			
			childHolder.time_tv.setText(((NoticeItem) getChild(groupPosition,
					childPosition)).getMi_time_tv());
			childHolder.title_tv.setText(((NoticeItem) getChild(groupPosition,
					childPosition)).getMi_title_tv()+"");
			childHolder.time_im.setImageResource(time_icon);
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

	}

	/**
	 * Views of one group row, cached in the row's tag.
	 */
	class GroupHolder {
		ImageView notice_down;
		TextView g_title_tv;
		TextView g_time_tv;
	}

	/**
	 * Views of one notice row, cached in the row's tag.
	 */
	class ChildHolder {
		TextView time_tv;
		TextView title_tv;
		ImageView time_im;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		// 返回false则由列表继续处理本次点击（展开/收起）
		return false;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		
		// Looks up the image URL with the tapped row's group and child positions and passes it to
		// ImageLoadActivity under "key".
		Intent intent = new Intent(this,ImageLoadActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("key", img_url_list.get(groupPosition).get(childPosition));
		intent.putExtras(bundle);
		startActivity(intent);
	
		return false;
	}

	@Override
	public View getPinnedHeader() {
		View headerView = (ViewGroup)  getLayoutInflater().inflate(
				R.layout.notic_groudlv_item, null);
		headerView.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		return headerView;
	}

	@Override
	public void updatePinnedHeader(View headerView, int firstVisibleGroupPos) {
		NoticeGroup firstVisibleGroup = (NoticeGroup) adapter
				.getGroup(firstVisibleGroupPos);
		TextView g_title_tv = (TextView) headerView
				.findViewById(R.id.g_title_tv);
		TextView g_time_tv = (TextView) headerView
				.findViewById(R.id.g_time_tv);
		ImageView notice_down = (ImageView) headerView
				.findViewById(R.id.notic_down_icon);
		g_title_tv.setText(firstVisibleGroup.getG_title_tv());
		g_time_tv.setText(firstVisibleGroup.getG_time_tv());
		notice_down.setImageResource(R.drawable.notice_shearhead);
	}

	@Override
	public boolean giveUpTouchEvent(MotionEvent event) {
		if (expandableListView.getFirstVisiblePosition() == 0) {
			View view = expandableListView.getChildAt(0);
			if (view != null && view.getTop() >= 0) {
				return true;
			}
		}
		return false;
	}

}
