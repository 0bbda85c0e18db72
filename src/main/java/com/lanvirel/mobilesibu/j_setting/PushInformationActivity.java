/*
 * Shows a paged list of push messages fetched from a remote JSON endpoint and opens a matching
 * screen when a row is tapped. iniPushInformationData runs each request on a worker thread, parses
 * it with xJsonData and posts the outcome to the handler, which appends the rows to
 * pushInformationLists on the UI thread and refreshes the list or reports a failure. Each request
 * carries lastid, the id of the last row parsed, so loads triggered through onLoad continue from
 * there. frstTag separates the first load, which creates the adapter, from later ones. Taps go
 * through selectType and selectNativetype, which choose the target activity from pushNativeClass.
 */
package com.lanvirel.mobilesibu.j_setting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.lanvirel.mobilesibu.b_video.VideoDetailsActivity;
import com.lanvirel.mobilesibu.c_charity.CommwlItemWebActivity;
import com.lanvirel.mobilesibu.f_announcement.NewNoticeItemActivity;
import com.lanvirel.mobilesibu.i_my.HonorDetailsActivity;
import com.lanvirel.mobilesibu.j_homepage.HomeFileUtils;
import com.lanvirel.mobilesibu.j_homepage.HomeSkipActivity;
import com.lanvirel.mobilesibu.z_tools.CustomListView;
import com.lanvirel.sibuhome_v3.R;
import com.umeng.socialize.utils.Log;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushInformationActivity extends Activity implements CustomListView.OnLoadListener {
	/**
	 * Message codes for the handler; only their distinctness matters, each selecting one case in
	 * handleMessage.
	 */
	private final int OBTAIN_DATA_OK =274;
	private final int OBTAIN_DATA_ERR=275;
	private final int CONECTION_ERR=276;
	private CustomListView coustomListView;
	private MListViewAdatper adatper;
	/**
	 * Id of the last item of the most recently parsed page, sent as the lastid query value; empty
	 * on the first request.
	 */
	private String lastid="";
	/**
	 * True until the first page is shown; decides whether a failed connection shows the error
	 * image and whether a success creates the adapter.
	 */
	private boolean frstTag=true;
	/**
	 * Item count of the latest parsed page, written on the worker thread in xJsonData and read on
	 * the UI thread after the handler receives OBTAIN_DATA_OK.
	 */
	private int dataCount;
	/**
	 * Maps a push type to the activity opened for it; lookups are exact and case-sensitive.
	 */
	private HashMap<String,Class> pushNativeClass;
	/**
	 * Created with the activity on the main thread, so every case runs on the UI thread and may
	 * touch views and the shared list.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case OBTAIN_DATA_OK:
				// Appending here rather than on the worker keeps the adapter's backing list
				// changing only on the UI thread.
				pushInformationLists.addAll((ArrayList<PushInformationEntity>) msg.obj);
				obianinDataOKMethod();
				break;
			case OBTAIN_DATA_ERR:
				obiainDataErrMethod();
				break;
			case CONECTION_ERR:
				conectionErrMethod();
				break;
			default:
				break;
			}
		}
	};

	private ArrayList<PushInformationEntity> pushInformationLists = new ArrayList<PushInformationEntity>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_push_information);
		
		initView();
		iniPushInformationData();
		// The map is filled after the request starts, but it is only read on row taps, which need
		// the adapter the handler attaches after onCreate returns.
		initPushNativeData();
	}


	private void initPushNativeData() {
		pushNativeClass=new HashMap<String, Class>();
		pushNativeClass.put("news", CommwlItemWebActivity.class);
		pushNativeClass.put("charity", CommwlItemWebActivity.class);
		pushNativeClass.put("video", VideoDetailsActivity.class);
		pushNativeClass.put("notice", NewNoticeItemActivity.class);
		pushNativeClass.put("honor", HonorDetailsActivity.class);
	
		pushNativeClass.put("url",HomeSkipActivity.class);
	
	

	}



	private void initView() {

		coustomListView = (CustomListView) findViewById(R.id.pushInformation_main_ll);	
			coustomListView.setOnLoadListener(this);
			
	}
	private void iniPushInformationData()  {
		// lastid is read when the request is built, so each call continues from the page parsed
		// before it.
		final String urlPath="http://api.company.example/gwapi/push/plist?lastid="+lastid;
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				InputStream inputStream=HomeFileUtils.conectionOrInputStram(urlPath);
				// With no stream, a failure before any page has shown adds the error image; a
				// later one just ends the load-more attempt.
				if(inputStream==null)
				{   
					if(frstTag)
					{
						handler.sendEmptyMessage(CONECTION_ERR);
					}else {
						handler.sendEmptyMessage(OBTAIN_DATA_ERR);
						}
					}
					else {
						String jonsStr=HomeFileUtils.inputStreamOrStr(inputStream);
						ArrayList<PushInformationEntity> pushInformation=xJsonData(jonsStr);
                        Log.e("HomeActivity","size:"+(pushInformation==null ? 0 : pushInformation.size()));
						// A null result (bad status or unparsable JSON) and an empty page both go
						// to OBTAIN_DATA_ERR.
						if(pushInformation!=null && pushInformation.size()!=0)
						{
						handler.obtainMessage(OBTAIN_DATA_OK, pushInformation).sendToTarget();
						}
						else {
							handler.sendEmptyMessage(OBTAIN_DATA_ERR);
							}
                   }
			}
		}).start();
		
		
	}

	/**
	 * Returns null when parsing fails or status is not ok in any letter case; otherwise one entity
	 * per data item in order, updating dataCount and lastid as side effects. Example: items with
	 * ids 7, 8, 9 give three entities, dataCount 3 and lastid 9. optString yields an empty string
	 * for missing keys, so the fields are never null.
	 */
	protected ArrayList<PushInformationEntity> xJsonData(String jonsStr) {
		ArrayList<PushInformationEntity> pushInformation=null;
		try {
			JSONObject jsonRootObject =new JSONObject(jonsStr);
			String statusStr=jsonRootObject.optString("status").trim();
			if("ok".equalsIgnoreCase(statusStr))
			{
				pushInformation=new ArrayList<PushInformationEntity>();
				JSONArray array=jsonRootObject.optJSONArray("data");
				dataCount=array.length();
				for(int i=0;i<dataCount;i++)
				{   
					PushInformationEntity pushInformationEntity=new PushInformationEntity();
					JSONObject jsonObject=array.optJSONObject(i);
					pushInformationEntity.id=jsonObject.optString("id").trim();
					pushInformationEntity.type=jsonObject.optString("type").trim();
					pushInformationEntity.url=jsonObject.optString("url").trim();
					pushInformationEntity.type_desc=jsonObject.optString("type_desc").trim();
					pushInformationEntity.title=jsonObject.optString("title").trim();
					pushInformationEntity.time=jsonObject.optString("time").trim();
					pushInformationEntity.cid=jsonObject.optString("cid");
					pushInformation.add(pushInformationEntity);
					
					// Only the final item sets lastid; an empty data array leaves dataCount at 0
					// and lastid unchanged.
					if(i==array.length()-1)
					{
						lastid=pushInformationEntity.id;
					}
				}
				return pushInformation;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return pushInformation;
		
	}
	
	
	
	@SuppressLint("InlinedApi")
	protected void conectionErrMethod() {
		LinearLayout parentLayout=(LinearLayout) coustomListView.getParent();
		LinearLayout ll =new LinearLayout(this);
		LayoutParams containerParams=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		ll.setLayoutParams(containerParams);
		ll.setGravity(Gravity.CENTER);
		
		ImageView errImageView=new ImageView(this);
		LayoutParams layoutParams=new LayoutParams(160,250);
		errImageView.setLayoutParams(layoutParams);
		errImageView.setBackgroundResource(R.drawable.net_no_location);
		ll.addView(errImageView);
		parentLayout.addView(ll,parentLayout.getChildCount()-1);
		
	}


	/**
	 * The first success attaches the adapter and tap listener; later ones end the load-more state,
	 * pass the new page size and redraw rows already appended by the handler.
	 */
	protected void obianinDataOKMethod() {
		if(frstTag)
		{   
			frstTag=false;
			adatper=new MListViewAdatper();
			coustomListView.setAdapter(adatper);
			coustomListView.setOnItemClickListener(new OnItemClickListener() {
                @Override
				public void onItemClick(AdapterView<?> parent,
						View view, int position, long id) {
					selectType(pushInformationLists.get(position));
				}
			});

			coustomListView.setResultSize(dataCount, true);
		}else{
			if(adatper!=null)
			{	
			coustomListView.onLoadComplete();
			coustomListView.setResultSize(dataCount, true);
			adatper.notifyDataSetChanged();
			}
		}
		
	}


	/**
	 * An empty type does nothing. A url type in any letter case with a non-empty url opens the
	 * mapped screen with the address as skip_url; anything else goes to selectNativetype.
	 */
	protected void selectType(PushInformationEntity pushInformationEntity) {
		String type=pushInformationEntity.type;

		String cid=pushInformationEntity.cid;
		String url=pushInformationEntity.url;
		Log.e("HomeActivity","type:"+type);
		Log.e("HomeActivity","cid:"+cid);

		if(type==null || "".equals(type)){
			return;
		}
        
		if("url".equalsIgnoreCase(type)&&!"".equalsIgnoreCase(pushInformationEntity.url))
		{
			Class typeClass=pushNativeClass.get("url");
			Intent intent=new Intent(this, typeClass);
			intent.putExtra("BrokenTag", true);
			intent.putExtra("skip_url", url);
			startActivity(intent);
		}else {  //交与原生界面选择
              selectNativetype(pushInformationEntity);
				}
		
		
	}
	/**
	 * Unmapped types return without navigating. news and charity open the same activity with id
	 * set to cid, and Page 2 or 1 tells them apart. Example: a lowercase url type with an empty
	 * url is found in the map but matches no branch, so its activity starts with no extras.
	 */
	private void selectNativetype(PushInformationEntity pushInformationEntity){
		if (pushNativeClass.get(pushInformationEntity.type) == null) {	// 品牌及没有对应本地页面的类型不跳转
			return;
		}
		Intent intent=new Intent(this,pushNativeClass.get(pushInformationEntity.type));
		String type=pushInformationEntity.type;
		String cid =pushInformationEntity.cid;
		
		if("brand".equals(type))
		{
			return;
		} else if("news".equals(type)){
			Bundle bundle=new Bundle();
			bundle.putString("id", cid);
			bundle.putInt("Page", 2);
			intent.putExtras(bundle);
			
		}
		else if("charity".equals(type)){
			Bundle bundle=new Bundle();
			bundle.putString("id", cid);
			bundle.putInt("Page", 1);
			intent.putExtras(bundle);
				
			}	
		else if("notice".equals(type)){
				Bundle bundle=new Bundle();
				bundle.putBoolean("sartBoolean", true);
				bundle.putString("key", cid);
				intent.putExtras(bundle);
				
			}		
		
		else if("notice".equals(type)){
				Bundle bundle=new Bundle();
				bundle.putBoolean("sartBoolean", true);
				bundle.putString("key", cid);
				intent.putExtras(bundle);
				
			}		
		else if("honor".equals(type)){
			Bundle bundle=new Bundle();
			bundle.putString("id", cid);
			intent.putExtras(bundle);
			
			
			}
		
		else if("video".equals(type)){
			Bundle bundle=new Bundle();
			bundle.putString("id", cid);
			intent.putExtras(bundle);
				
					
			}
		if(intent!=null){
			startActivity(intent);}
	}

	protected void obiainDataErrMethod() {
		coustomListView.onLoadComplete();
		coustomListView.setResultSize(0, false);
	}

	@Override
	public void onLoad() {
		iniPushInformationData();
		
	}
	
	private class MListViewAdatper extends BaseAdapter{

		@Override
		public int getCount() {
			return pushInformationLists.size();
		}

		@Override
		public Object getItem(int position) {
			return pushInformationLists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HoldView	holdView;
			PushInformationEntity entity=pushInformationLists.get(position);
			if(convertView==null)
			{   holdView=new HoldView();
			convertView=View.inflate(PushInformationActivity.this, R.layout.item_pushinformation_listview, null);
			holdView.push_information_main_ll=(LinearLayout) convertView.findViewById(R.id.push_information_item_ll);
			holdView.pushinformation_type_tv=(TextView) convertView.findViewById(R.id.pushinformation_type_tv);
			holdView.pushinformation_time_tv=(TextView) convertView.findViewById(R.id.pushinformation_time_tv);
			holdView.pushinformation_contont_tv=(TextView) convertView.findViewById(R.id.pushinformation_contont_tv);
			convertView.setTag(holdView);
			}else {
				holdView=(HoldView) convertView.getTag();
				}
			
			holdView.pushinformation_contont_tv.setText(entity.title);
			holdView.pushinformation_time_tv.setText(entity.time);
			holdView.pushinformation_type_tv.setText(entity.type_desc);
			
			if(position%2==0){
				holdView.push_information_main_ll.setBackgroundResource(R.color.listview_item_on);
			}else{
					holdView.push_information_main_ll.setBackgroundResource(R.color.pushinformation_color);
				}
			return convertView;
		}
		 private class HoldView {
			    public TextView pushinformation_type_tv,pushinformation_time_tv,pushinformation_contont_tv;
			    public LinearLayout push_information_main_ll;
			}
		
		
		
	}
	 
}
