/*
 * Binds a list of scale users to list rows, showing each user's name, avatar and how many
 * kilograms remain to their goal weight. It can also switch the rows into a delete mode, driven by
 * the static AddNewUsers.isDelete flag. The constructor measures the screen once so that getView
 * can size the avatars, and getView fills a cached ViewHold for each row. In delete mode, the
 * delete icon opens a confirmation dialog whose confirm button sends a delete request through
 * QHCHttpRequest. getBitmap is a separate helper that downloads an image in the background.
 */
package com.pritera.healthscale.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvirel.mobilesibu.z_tools.ToolClass;
import com.lanvirel.sibuhome_v3.R;
import com.pritera.healthscale.event.GetElcetroticUserEvent.UserList;
import com.pritera.healthscale.http.QHCHttpRequest;
import com.pritera.healthscale.ui.AddNewUsers;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * 类描述：添加用户界面的适配器
 */
public class UsersAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied. Rows and the delete confirmation both index into this list.
     */
    private List<UserList> data;
    private Context context;
    /**
     * Filled by getHeight in the constructor and used to size avatars to a fifth of the screen
     * width.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Static, so it holds only the most recently opened confirmation dialog; both dialog buttons
     * dismiss through it.
     */
    public static Dialog dialogShow;//确认删除用户界面

	public UsersAdapter(List<UserList> data, Context context) {
		super();
		this.data = data;
		this.context = context;
		// getHeight casts context to Activity, so the adapter must be built with an Activity
		// context.
		getHeight();
	}
	
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as its id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserList user = data.get(position);
		Log.e("TAG", user.toString());
		ViewHold hold;
		// A row is inflated only when no recycled view is offered; otherwise the ViewHold stored
		// as the view's tag is reused, which avoids repeated findViewById lookups.
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_users, null);	
			hold = new ViewHold();
			hold.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
			hold.iv_adapter_right = (ImageView) convertView.findViewById(R.id.iv_adapter_right);
			hold.iv_userdelete = (ImageView) convertView.findViewById(R.id.iv_userdelete);
			hold.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			hold.tv_goal = (TextView) convertView.findViewById(R.id.tv_goal);
			
			//修改帅选头像图片的宽和高
			LayoutParams photo_lp = hold.iv_head.getLayoutParams();
			// The avatar becomes a square one fifth of the screen width: a 1080 px wide screen
			// gives 216 x 216. This is applied only when a row is first inflated.
			photo_lp.width = screenWidth/5;
			photo_lp.height = screenWidth/5;	
			hold.iv_head.setLayoutParams(photo_lp);
			
			convertView.setTag(hold);
		}else{
			hold = (ViewHold) convertView.getTag();
		}
		
		// Every branch below sets a value, even empty text, so a recycled row never keeps the
		// previous user's name, goal text or visibility.
		if(!TextUtils.isEmpty(user.name)){
			hold.tv_name.setText(user.name);
		}else{
			hold.tv_name.setText("");
		}
		
		// Both weights arrive as strings. Text that is not a number makes Float.parseFloat throw
		// NumberFormatException, which is not caught here.
		if(!TextUtils.isEmpty(user.goal_weight) && !TextUtils.isEmpty(user.now_weight)){
			float goal_weight = Float.parseFloat(user.goal_weight);
			float now_weight = Float.parseFloat(user.now_weight);
			// Only a goal above the current weight shows the remaining gap; an equal or lower goal
			// counts as reached.
			if((goal_weight-now_weight)>0){
				float distance = goal_weight - now_weight;
				BigDecimal bigDemicalKg = new BigDecimal(distance);
				// Rounds the gap half-up to one decimal: goal 60 and current 57.25 give 2.75,
				// shown as 2.8 kg.
				distance = bigDemicalKg.setScale(1,BigDecimal.ROUND_HALF_UP).floatValue();
				hold.tv_goal.setText("还差"+distance+"kg\n达成目标");
			}else{
				hold.tv_goal.setText("已完成目标，继续定制目标吧");
			}
			
		}else{
			hold.tv_goal.setText("");
		}
		
		// An empty head path loads the bundled default portrait instead.
		if(!TextUtils.isEmpty(user.head)){
			ToolClass.loadingImage(context, hold.iv_head, user.head, 0);
		}else{
			ToolClass.loadingImage(context, hold.iv_head, null, R.drawable.head_portrait);
		}
		
		// The flag is read at bind time, so a mode switch appears only when rows are bound again.
		if(AddNewUsers.isDelete){
			hold.iv_adapter_right.setVisibility(View.GONE);
			hold.tv_goal.setVisibility(View.GONE);
			hold.iv_userdelete.setVisibility(View.VISIBLE);
			// Re-attached on every bind so the listener carries this row's current position, even
			// on a recycled view.
			DeleteUser(hold.iv_userdelete,position);
		}else{
			hold.iv_adapter_right.setVisibility(View.VISIBLE);
			hold.tv_goal.setVisibility(View.VISIBLE);
			hold.iv_userdelete.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	/**
	 * The position is captured when the row is bound, but the user id is looked up in data only
	 * when the user confirms.
	 */
	private void DeleteUser(ImageView iv_userdelete,final int postion){
		iv_userdelete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				View view = View.inflate(context, R.layout.dialog_delete_user, null);
				// Each tap creates a new dialog and overwrites dialogShow.
				dialogShow = new Dialog(context, R.style.dialog_show_style);
				dialogShow.setContentView(view);
				dialogShow.setCancelable(true);
				dialogShow.show();
				
				Window window = dialogShow.getWindow();
				window.setGravity(Gravity.CENTER);
				window.setWindowAnimations(R.style.my_style);
				TextView dialog_content = (TextView) view.findViewById(R.id.dialog_content);
				Button dialog_button01 = (Button) view.findViewById(R.id.dialog_button01);
				Button dialog_button02 = (Button) view.findViewById(R.id.dialog_button02);
				
				@SuppressWarnings("unused")
				final AddNewUsers users = (AddNewUsers) context;
				
				dialog_content.setText("确定删除此用户?");
				dialog_button01.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dialogShow.dismiss();
					}
				});

				dialog_button02.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						String healthUserId = data.get(postion).id;
						// Only sends the request; this method does not remove the row from data.
						QHCHttpRequest.getInstance().deleteUser(healthUserId, context);
						dialogShow.dismiss();
					}
					
				});
			}
		});
	}
	
	/**
	 * Starts a background download of urlPath and returns null at once. If a bitmap is decoded,
	 * onPostExecute sets it on iv on the main thread; a failed connection or read prints the error
	 * and leaves iv unchanged.
	 */
	public Bitmap getBitmap(String urlPath ,final ImageView iv){
    	 AsyncTask<String , Integer,  Bitmap> asyncTask = new AsyncTask<String, Integer,  Bitmap>() {

             @Override
             protected  Bitmap doInBackground(String...params) {
                 HttpURLConnection conn = null;
                 InputStream is = null;
                 try {
                     URL url = new URL(params[0]);
                     conn = (HttpURLConnection) url.openConnection();
                     is = conn.getInputStream();
                     return BitmapFactory.decodeStream(is);
                 } catch (IOException e) {
                     e.printStackTrace();
                 } finally {
                     // Runs in finally, so the stream is closed and the connection dropped on both
                     // success and failure.
                     if (is != null) {
                         try {
                             is.close();
                         } catch (IOException e) {
                             e.printStackTrace();
                         }
                     }
                     if (conn != null) {
                         conn.disconnect();
                     }
                 }
                 return null;
             }

             @Override
             protected void onPostExecute( Bitmap result) {
                 if( result != null){
                     //回到主线程更新UI
                     iv.setImageBitmap(result);
                 }
             }
         };
         asyncTask.execute(urlPath);
         return null;
     }
	
	/**
	 * Reads the display metrics of the Activity's default display; the constructor calls this
	 * before any row is bound.
	 */
	public void getHeight() {
		// 获取屏幕的宽高
		DisplayMetrics metric = new DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay()
				.getMetrics(metric);
		screenWidth = metric.widthPixels;
		screenHeight = metric.heightPixels;
	}
	
	/**
	 * Holds one row's views and is stored as that row's tag.
	 */
	public class ViewHold{
		private ImageView iv_head;
		private ImageView iv_userdelete;
		private ImageView iv_adapter_right;
		private TextView tv_name;
		private TextView tv_goal;
	}
	
	
}
