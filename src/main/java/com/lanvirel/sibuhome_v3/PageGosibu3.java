/*
 * Shows five team members, each with an image, a name, a job label and an intro. onCreate looks up
 * all twenty views and then calls post(), which sends type=android to the team URL. The groups are
 * filled in order from the reply's data array, element 0 into the wu_ group through element 4 into
 * the zhuang_ group. Extra elements are skipped and missing ones leave their views untouched; a
 * network failure or a parse error shows nothing.
 */
package com.lanvirel.sibuhome_v3;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.lanvirel.sibuhome_v3.utils.smartImageView.SmartImageView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 集团队伍
 * */
public class PageGosibu3 extends Activity {

	private SmartImageView wu_img;
	private TextView wu_name,wu_job,wu_intro;
	private SmartImageView wang_img;
	private TextView wang_name,wang_job,wang_intro;
	private SmartImageView chen_img;
	private TextView chen_name,chen_job,chen_intro;
	private SmartImageView wu_img1;
	private TextView wu_name1,wu_job1,wu_intro1;
	private SmartImageView zhuang_img;
	private TextView zhuang_name,zhuang_job,zhuang_intro;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_page_gosibu3);
		
		wu_img=(SmartImageView)findViewById(R.id.wu_img);
		wu_name=(TextView)findViewById(R.id.wu_name);
		wu_job=(TextView)findViewById(R.id.wu_job);
		wu_intro=(TextView)findViewById(R.id.wu_intro);
		wang_img=(SmartImageView)findViewById(R.id.wang_img);
		wang_name=(TextView)findViewById(R.id.wang_name);
		wang_job=(TextView)findViewById(R.id.wang_job);
		wang_intro=(TextView)findViewById(R.id.wang_intro);
		chen_img=(SmartImageView)findViewById(R.id.chen_img);
		chen_name=(TextView)findViewById(R.id.chen_name);
		chen_job=(TextView)findViewById(R.id.chen_job);
		chen_intro=(TextView)findViewById(R.id.chen_intro);
		wu_img1=(SmartImageView)findViewById(R.id.wu_img1);
		wu_name1=(TextView)findViewById(R.id.wu_name1);
		wu_job1=(TextView)findViewById(R.id.wu_job1);
		wu_intro1=(TextView)findViewById(R.id.wu_intro1);
		zhuang_img=(SmartImageView)findViewById(R.id.zhuang_img);
		zhuang_name=(TextView)findViewById(R.id.zhuang_name);
		zhuang_job=(TextView)findViewById(R.id.zhuang_job);
		zhuang_intro=(TextView)findViewById(R.id.zhuang_intro);
		// Called last because the response handler writes into the views looked up above.
		post();
	}
	public void post(){
		String url="http://api.company.example/gwapi/index/team";
		RequestParams params = new RequestParams();
		// The request is a form POST carrying only this one parameter.
		params.put("type", "android");
		AsyncHttpClient client=new AsyncHttpClient();
		client.post(url, params, new AsyncHttpResponseHandler(){

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				// No message is shown on failure; the views keep whatever the layout gave them.
				super.onFailure(arg0, arg1, arg2, arg3);
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				super.onSuccess(arg0, arg1, arg2);
				try{
					String res = new String(arg2, "UTF-8");
					JSONArray array=new JSONObject(res).getJSONArray("data");
					for(int i=0;i<array.length();i++){
						JSONObject item = array.getJSONObject(i);
						String img = item.getString("img");
						String name=item.getString("name");
						String label=item.getString("label");
						// All four keys are required; a missing one throws and the loop stops,
						// while groups already filled from earlier elements stay filled.
						String intro=item.getString("intro");
						
						// The element index alone picks the group and the name in the reply plays
						// no part, so reordering the server data moves people between slots.
						switch (i) {
						case 0:
							wu_img.setImageUrl(img);
							wu_name.setText(name);
							wu_job.setText(label);
							wu_intro.setText(intro);
							break;
						case 1:
							wang_img.setImageUrl(img);
							wang_name.setText(name);
							wang_job.setText(label);
							wang_intro.setText(intro);
							break;
						case 2:
							chen_img.setImageUrl(img);
							chen_name.setText(name);
							chen_job.setText(label);
							chen_intro.setText(intro);
							break;
						
						case 3:
							wu_img1.setImageUrl(img);
							wu_name1.setText(name);
							wu_job1.setText(label);
							wu_intro1.setText(intro);
							break;
						case 4:
							zhuang_img.setImageUrl(img);
							zhuang_name.setText(name);
							zhuang_job.setText(label);
							zhuang_intro.setText(intro);
							break;
						// Elements from index 5 on are read and then dropped.
						default:
							break;
						}
					}

				}catch(Exception e){
					e.printStackTrace();
				}
			
			}
			
		});
		
	}
}
