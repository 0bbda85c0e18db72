/*
 * Fills in the review-specific callbacks of ListViewActivity. It parses each JSON page into
 * BeautyReviewDomaint items and records the last item's id as the paging cursor, builds recycled
 * row views, and chooses the screen and extras opened on a tap. For each page, the base class's
 * loader calls getLaodDataList and then getLastId on a background thread, while gettView and
 * getIntentBundle run on the UI thread.
 */
package com.lanvirel.mobilesibu.i_beauty_review;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvirel.mobilesibu.c_charity.CommwlItemWebActivity;
import com.lanvirel.mobilesibu.z_tools.ToolClass;
import com.lanvirel.sibuhome_v3.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("ResourceAsColor")
public class BeautyReiew2Activity extends ListViewActivity<BeautyReviewDomaint> implements ListViewActivity.GetListViewDataListener<BeautyReviewDomaint>{
	private LinearLayout buty_rivew_layout;
	private TextView beauty_title;
	private TextView beauty_tip;

	private Context context = this;
	private String urlPath;
	/**
	 * Paging cursor: the id of the last item parsed so far. It is written on the loader thread
	 * during parsing and read right after that by getLastId.
	 */
	private String lastid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Starting at "0" keeps getLastId consistent with the dao's initial cursor when the first
		// page parses to no items.
		lastid = "0";
		// super.onCreate starts the first load, so this listener must be set before it.
		setListViewDataListener(this);
		super.onCreate(savedInstanceState);
	}

	@Override
	public String getUrlPath() {
		urlPath = "http://api.beauty-review.example/gwapi/beauty/blist";
		return urlPath;
	}

	@Override
	public Class getItentClass() {
		return CommwlItemWebActivity.class;
	}

	@Override
	public Bundle getIntentBundle(BeautyReviewDomaint t) {
		// The bundle is never null, so the base class always sends these three extras instead of
		// falling back to the bare id.
		Bundle bundle = new Bundle();
		bundle.putInt("Page", 6);//6----美丽点评
		bundle.putString("id", t.id);
		bundle.putString("title", t.title);
		return bundle;
	}

	@Override
	public ArrayList<BeautyReviewDomaint> getLaodDataList(String jsonString) {
		ArrayList<BeautyReviewDomaint> beautyReViewList = new ArrayList<BeautyReviewDomaint>();
		try{
			JSONObject json = new JSONObject(jsonString);
			BeautyReviewDomaint brDomaint;
			// A missing "data" array makes optJSONArray return null, so length() throws, the catch
			// prints the error and the method returns null. An empty array returns an empty list
			// and leaves lastid unchanged.
			JSONArray dataJsonArray = json.optJSONArray("data");
			for(int i = 0; i<dataJsonArray.length(); i++){
				brDomaint = new BeautyReviewDomaint();
				JSONObject dataChild = dataJsonArray.optJSONObject(i);
				brDomaint.id = dataChild.optString("id");
				brDomaint.tip = dataChild.optString("tip");
				brDomaint.title = dataChild.optString("title");
				brDomaint.public_time = dataChild.optString("public_time");
				brDomaint.cover = dataChild.optString("cover");
				beautyReViewList.add(brDomaint);
				if(i == (dataJsonArray.length()-1)){//判断时是否在最后一条数据
					// The last item's id becomes the cursor: for example, ids 12, 9, 5 leave
					// lastid at "5".
					lastid = brDomaint.id  = dataChild.optString("id");
				}
			}
			return beautyReViewList;
		}catch(Exception e){
			e.printStackTrace();
		}
		// Null here reaches the dao's addAll, and the dao turns the resulting exception into a
		// failed load.
		return null;
	}

	@Override
	public String getLastId() {
		Log.e("lastid:", lastid);
		return lastid;
	}

	@Override
	public View gettView(int position, View convertView,
			ViewGroup parent, Context context,
			ArrayList<BeautyReviewDomaint> allDataList) {
		Holder holder;
		// Rows are recycled. A view is inflated and its child views cached in a Holder only when
		// convertView is null; otherwise the cached Holder is reused.
		if(convertView == null){
			holder = new Holder();
			convertView = LayoutInflater.from(getBaseContext()).inflate(R.layout.beauty_review_item, null);
			holder.cover_image = (ImageView)convertView.findViewById(R.id.beauty_im);
			holder.title_textView = (TextView)convertView.findViewById(R.id.beauty_title);  
			holder.time_textView = (TextView)convertView.findViewById(R.id.beauty_time);
			convertView.setTag(holder);
		}else {
			holder = (Holder)convertView.getTag();
		}
		BeautyReviewDomaint brDomaint = allDataList.get(position);
		Log.e("allDataList.get(position):", allDataList.get(position).toString());
		ToolClass.loadingImage(context, holder.cover_image, brDomaint.cover, R.drawable.beauty_item_bg);
		holder.title_textView.setText(brDomaint.title);
		holder.time_textView.setText(brDomaint.public_time);
		return convertView;
	}

	/**
	 * Caches a row's child views so they are looked up once per inflated row.
	 */
	private class Holder{
		public ImageView cover_image;
		public TextView title_textView;
		public TextView tip_textView;
		public TextView time_textView;
	}
}
