/*
 * Shows notices in an expandable list grouped by month, and opens a child's image in another
 * screen when it is tapped. On creation it starts a background probe of the notice URL that only
 * shows a toast, and separately asks HttpRestClient for the notice JSON. The success callback
 * parses the groups and their children into maps and arrays, then posts four messages to
 * MyHandler. The handler turns these into NoticeGroup and NoticeItem lists and, on the last
 * message, installs the adapter. The adapter reads groupList and childList straight from the
 * activity, so both must be built before that last message sets it.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvirel.sibuhome_v3.R;
import com.lanvirel.mobilesibu.z_entity.NoticeGroup;
import com.lanvirel.mobilesibu.z_entity.NoticeItem;
import com.lanvirel.mobilesibu.z_tool.http_imageload_cache.http.AsyncHttpResponseHandler;
import com.lanvirel.mobilesibu.z_tool.http_imageload_cache.http.HttpRestClient;
import com.lanvirel.mobilesibu.z_tool.http_imageload_cache.http.HttpUrls;
import com.lanvirel.mobilesibu.z_tools.StickyLayout;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for group and child clicks; case 4 of the handler registers it on the
 * list.
 */
public class ExpanListMainActivity extends Activity implements ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener{
	
	/**
	 * Holds one list of NoticeItem per group, in the same order as groupList; handler case 2 fills
	 * it and the adapter reads it.
	 */
	private ArrayList<List<NoticeItem>> childList;
    /**
     * Display groups built by handler case 1, one for each entry of the server's mlist.
     */
    private ArrayList<NoticeGroup> groupList;

    private ExpandableListView expandableListView = null;
    private MExpandableListAdapter adapter;

    /**
     * Holds each group's month text and the part of its sedate before the first dot, by group
     * index; only case 1 uses these while it builds groupList.
     */
    private List<String> mouth_list;
    private List<String> year_list;

    private List<String> child_list;
    private ArrayList<List<HashMap<String , Object>>> array_list;
    /**
     * Holds the image URL of every child, indexed [group][child] in JSON order; onChildClick reads
     * it to choose the URL to open.
     */
    private List<List<String>> img_url_list;
    
    private List<HashMap<String , Object>> data_list;
    /**
     * Maps each group id to that group's raw child JSONArray; it is passed to handler case 2.
     */
    HashMap<String , Object> data_map;
    private List<HashMap<String , Object>> group_list;
    private String[] time_str;
    /**
     * Group ids in mlist order; case 2 uses myKey[i] to find the children of group i in data_map.
     */
    private String[] myKey;
    
    private List<String> img_list;
    HashMap<String , String> img_map;
    private String[][] img_url;
    
    private StickyLayout stickyLayout;

    /**
     * Created during field initialization, so the no-argument constructor binds it to the looper
     * of the thread that builds the activity, which is the main thread; handleMessage therefore
     * runs on the UI thread.
     */
    MyHandler handler = new MyHandler();

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expandle_notice);
        
        // Must be found before initData, because the handler later sets the adapter on it.
        expandableListView = (ExpandableListView) findViewById(R.id.myExListView);
        initData();
        
    }
	
    /**
     * 为列表赋值
     */
    void initData(){
    	String type= "android";
    	final String urlStr = HttpUrls.MAIN_SB_CompnyNotice_URL;
    	// Shared by both failure paths of the probe thread, and posted with runOnUiThread because
    	// the probe runs on a worker thread.
    	final Runnable unreachable = new Runnable() {
    		@Override
    		public void run() {
    			Toast.makeText(ExpanListMainActivity.this, "链接不到服务器,请检查你的网络···", Toast.LENGTH_LONG).show();
    		}
    	};
    	// Keeps network I/O off the main thread; nothing waits for this probe, and its result only
    	// decides whether the toast appears.
    	new Thread() {
    		@Override
    		public void run() {
    			try{
					URL url = new URL(urlStr);
					HttpURLConnection conn = (HttpURLConnection)url .openConnection();
					// getResponseCode performs the request on this worker thread. A non-200 code or an
					// exception only shows a toast; the notice request below is still made.
					if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
						runOnUiThread(unreachable);
				
					}
    			}catch (Exception e){
					e.printStackTrace() ;
					runOnUiThread(unreachable);
				}
    		}
    	}.start();
    	// Runs independently of the probe above, so both can show the same toast when the server
    	// is down.
    	HttpRestClient.CompnyNoticeHttp(this, null, type ,new AsyncHttpResponseHandler() {
    		@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				Toast.makeText(ExpanListMainActivity.this, "链接不到服务器,请检查你的网络···", Toast.LENGTH_LONG).show();
				
			}

			@Override
			public void onSuccess(String content) {
				// 解析JSON
				try {
					// Expected shape: an object holding "data", whose "mlist" array lists the
					// groups, and whose other keys are group ids that map to arrays of children.
					// For example, an mlist entry with id "g1" pairs with data["g1"].
					JSONObject OBJ = new JSONObject(content);
					JSONObject data = OBJ.optJSONObject("data");
					JSONArray mlist = data.optJSONArray("mlist");
					Log.i("+++mlist+++",mlist.toString());
					
					// All collections are rebuilt on each success, so results from an earlier
					// response are not appended to.
					array_list = new ArrayList<List<HashMap<String , Object>>>();
					img_url_list=new ArrayList<List<String>>();
					data_list = new ArrayList<HashMap<String , Object>>();
				
					group_list = new ArrayList<HashMap<String , Object>>();
					data_map = new HashMap<String , Object>();
					time_str = new String[mlist.length()];
					
					// Sized to mlist so that myKey[i] lines up with group i.
					myKey = new String[mlist.length()];
					
					img_map=new HashMap<String , String>();
					img_list = new ArrayList<String>();
					for (int i = 0; i < mlist.length(); i++) {
						JSONObject jsonObject = mlist.optJSONObject(i);
						// getString throws JSONException when a key is missing, which ends the
						// whole parse and shows the toast in the catch below.
						String groupId = jsonObject.getString("id");
						HashMap<String , Object> groupMap = new HashMap<String , Object>();
						groupMap.put("id",groupId);
						groupMap.put("month",jsonObject.getString("month"));
						groupMap.put("sedate",jsonObject.getString("sedate"));
						myKey[i] = groupId;
						Log.i("++AAAAAAA++++",myKey[i].toString());
						
						group_list.add(groupMap);

						List<Object> child_map_list = new ArrayList<Object>();
						
						// A fresh list for each group, so each entry of img_url_list holds only
						// that group's URLs.
						child_list=new ArrayList<String>();
						
						// Children sit beside mlist, under a key equal to the group's id.
						JSONArray childArray = data.optJSONArray(groupId);
						for (int j = 0; j < childArray.length(); j++) {
							JSONObject child_jsonObject = childArray.optJSONObject(j);
							HashMap<String , Object> childMap = new HashMap<String , Object>();
							String img = child_jsonObject.getString("img");
							childMap.put("date", child_jsonObject.getString("date"));
							childMap.put("title", child_jsonObject.getString("title"));
							childMap.put("img",img);
							child_map_list.add(childMap);
							
							child_list.add(img);
							
						}
						img_url_list.add(child_list);
						// Stores the raw array; case 2 of the handler parses it again into
						// NoticeItem objects.
						data_map.put(groupId, childArray);
					}
					Log.i("img_url_list",img_url_list.toString());
					Log.e("++++++", content.toString());
					Log.e("+++data_map+++", data_map.toString());
					
					// All four messages go to the same handler without delay, so they are handled
					// in this order: 1 builds groupList, 2 builds childList from it, 0 carries the
					// URLs, and 4 sets the adapter once both lists exist.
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
					e.printStackTrace();
					// Parsing stops before any message is sent, so no adapter is set and the list
					// stays empty.
					Toast.makeText(ExpanListMainActivity.this, "链接不到服务器,请检查你的网络···", Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onStart() {
				super.onStart();
			}
			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
    }

    /**
     * 第一个自定义父item的内部类
     */
    class GroupHolder {
        /**
         * Cached as the tag of a recycled group row, so getGroupView skips findViewById when the
         * row is reused.
         */
        TextView g_title_tv;
        TextView g_time_tv;
        ImageView notice_down;
    }

    /**
     * 第二个自定义item的内部类
     *
     */
    class ChildHolder {
        TextView title_tv;
        TextView time_tv;
        ImageView time_im;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v,
                                int groupPosition, long id) {
        // Returning false lets the list expand or collapse the group in its default way.
        return false;
    }

    /** 
     * 二级节点点击监听器 
     * onChildClick
     */

    @Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {

		// Uses the same group and child positions as the adapter to pick the URL from
		// img_url_list, and hands it to AsyLoadImageActivity under the "key" extra.
		Intent intent=new Intent(ExpanListMainActivity.this, AsyLoadImageActivity.class);
		Bundle bundle =new Bundle();
		bundle.putString("key", img_url_list.get(groupPosition).get(childPosition));
		intent.putExtras(bundle);
		startActivity(intent);
		// Returning true marks the click as handled.
		return true;
	}
    /**
     * 自定义的BaseExpandableListAdapter
     */

    class MExpandableListAdapter extends BaseExpandableListAdapter {
        private Context context;
        private LayoutInflater inflater;

        public MExpandableListAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        /**
         * 返回分组的个数
         */
        @Override
        public int getGroupCount() {
            // Reads the activity's groupList, so the adapter must not be set before handler case 1
            // has run.
            return groupList.size();
        }

        /**
         * 返回每个分组中子元素的个数
         */
        @Override
        public int getChildrenCount(int groupPosition) {
            // Reads the activity's childList, which only exists after handler case 2.
            return childList.get(groupPosition).size();
        }

        /**
         * 返回一个分组对象
         */
        @Override
        public Object getGroup(int groupPosition) {
            return groupList.get(groupPosition);
        }

        /**
         * 返回一个子元素对象
         */
        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return childList.get(groupPosition).get(childPosition);
        }

        /**
         * 返回分组id
         */
        @Override
        public long getGroupId(int groupPosition) {
            // The position serves as the id, so group 2 has id 2; the same holds for children
            // within a group.
            return groupPosition;
        }

        /**
         * 返回子元素id
         */
        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        /**
         * 获得组件并显示每个分组的内容
         */
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            GroupHolder groupHolder;
            // 第一次进来convertView为null
            if (null == convertView) {
                groupHolder = new GroupHolder();
                // Inflated with no parent and tagged with its holder, so a recycled row keeps the
                // views found here.
                convertView = inflater.inflate(R.layout.notic_groudlv_itemxx, null);
                groupHolder.g_title_tv = (TextView) convertView.findViewById(R.id.g_title_tv);
                groupHolder.g_time_tv = (TextView) convertView.findViewById(R.id.g_time_tv);
                groupHolder.notice_down = (ImageView) convertView.findViewById(R.id.notic_down_icon);
                convertView.setTag(groupHolder);
            } else {
                groupHolder = (GroupHolder) convertView.getTag();
            }
            // The title shows the month with 月 and the time shows the year with 年, as handler case
            // 1 sets them.
            groupHolder.g_title_tv.setText(((NoticeGroup) getGroup(groupPosition))
                    .getG_title_tv());
            groupHolder.g_time_tv.setText(((NoticeGroup) getGroup(groupPosition))
                    .getG_time_tv());
            return convertView;
        }

        /**
         * 获得组件并显示每个分组下的子元素的内容
         */
        @Override
        public View getChildView(int groupPosition, int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {
            ChildHolder childHolder;
            if (null == convertView) {
                childHolder = new ChildHolder();
                convertView = inflater.inflate(R.layout.notic_childlv_itemxx, null);
                childHolder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
                childHolder.title_tv = (TextView) convertView.findViewById(R.id.title_tv);
                convertView.setTag(childHolder);
            } else {
                childHolder = (ChildHolder) convertView.getTag();
            }
            childHolder.time_tv.setText(((NoticeItem) getChild(groupPosition, childPosition))
                    .getMi_time_tv());
            // Appending "" turns the title into a String for setText; a null title becomes the
            // text "null".
            childHolder
                    .title_tv
                    .setText(((NoticeItem) getChild(groupPosition, childPosition))
                            .getMi_title_tv()+"");

            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }
    /**
     * Receives the parsed results from the network callback and builds the adapter's data on the
     * handler's thread.
     */
    public class MyHandler extends Handler {
    	public MyHandler() {
    	}
    	/**
    	 * Binds to a given looper instead of the current thread's; the activity uses the
    	 * no-argument constructor.
    	 */
    	public MyHandler(Looper L) {
    		super(L);
    	}
    	// 子类必须覆写此方法,接受数据
    	@Override
    	public void handleMessage(Message msg) {
    		switch (msg.what) {
    		case 0:
    			List<?> imgUrls = (List<?>) msg.obj;
    			break;
    		case 1:
    			Log.i("++++++case 11111111111:++++++++++++++++++", "--------------");
    			// Replaces the field with the same list sent in msg1.
    			group_list =(List<HashMap<String , Object>>) msg.obj;
    			mouth_list=new ArrayList<String>();
    			year_list=new ArrayList<String>();
    			int leng=group_list.size();
    			for(int i=0;i<leng;i++){
    				
    					String ms=group_list.get(i).get("month").toString();
    					// The escaped dot splits on a literal "."; the first piece is taken as the
    					// year. For example, "x.y" gives "x", and a value with no dot is kept
    					// whole.
    					String [] strarray = group_list.get(i).get("sedate").toString().split("\\.");
    					mouth_list.add(ms);
    					year_list.add(strarray[0]);
    			}
                groupList = new ArrayList<NoticeGroup>();
                int[] groupFlags = new int[leng];
                for (int i = 0; i < leng; i++) {
                    NoticeGroup group = new NoticeGroup();
                    // For example, month "7" with year piece "x" gives the title "7月" and the time
                    // "x年".
                    String g_title_tv=mouth_list.get(i)+"月";
                    String g_time_tv=year_list.get(i)+"年";
                    group.setG_title_tv(g_title_tv);
                    group.setG_time_tv(g_time_tv);
                    groupList.add(group);
                }
    			break;
    		case 2:
    			Log.i("++++++case 222222222:+++++++++", "--------------");
    			// This local shadows the field of the same name; both refer to the map sent in
    			// msg2.
    			HashMap<String , Object> data_map=(HashMap ) msg.obj;
                childList = new ArrayList<List<NoticeItem>>();
                // Loops over groupList, so it relies on case 1 having run first and on myKey
                // matching it in length and order.
                for (int i = 0; i < groupList.size(); i++) {  
                  JSONArray jsonArray = (JSONArray) data_map.get(myKey[i]);  
                    List<NoticeItem> childTemp = new ArrayList<NoticeItem>();
                    
                   for (int j = 0; j < jsonArray.length(); j++) {
                   	    try {
							JSONObject obj = (JSONObject) jsonArray.get(j);
							String title_tv=obj.getString("title");
							String time_tv=obj.getString("date");
							// Requires the "img" key; if it is missing, the call throws and this
							// child is dropped.
							obj.getString("img");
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
    			// The same array that onSuccess already stored.
    			myKey=(String[]) msg.obj;
                adapter = new MExpandableListAdapter(ExpanListMainActivity.this);
                expandableListView.setAdapter(adapter);
                // Read right after setAdapter, while every group is still collapsed, so count
                // equals the number of groups and later expansions do not change the loop bound.
                int count = expandableListView.getCount();
                for (int i = 0; i < count; i++) {
                    expandableListView.expandGroup(i);
                }
                // Passing null removes the default expand arrow.
                expandableListView.setGroupIndicator(null);
                expandableListView.setOnChildClickListener(ExpanListMainActivity.this);
                expandableListView.setOnGroupClickListener(ExpanListMainActivity.this);
    			break;
    		default:
    			break;
    		}
    		// Passes the message on to the base Handler, whose handleMessage does nothing.
    		super.handleMessage(msg);
    	}
    }
}
