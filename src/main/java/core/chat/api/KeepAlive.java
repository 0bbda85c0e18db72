/*
 * Keeps the chat connection alive with an AlarmManager wakeup alarm 90 seconds ahead. The alarm
 * fires once; each time it arrives here, onReceive sets it again and then checks the connection.
 * If the user is logged in, the check does nothing. If the user is connected but not logged in, it
 * logs in again. Otherwise it starts SixinChatService. The constructor registers the receiver,
 * startKeepAlive sets the first alarm, and stopKeepAlive unregisters the receiver and cancels the
 * alarm. Both start and stop run on the handler passed to the constructor.
 */
package core.chat.api;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;

import core.chat.api.socket.SixinChatService;

import java.util.UUID;

/**
 * Android实现AlarmManager的进程活跃机制
 */
public class KeepAlive extends BroadcastReceiver {
	protected String TAG = getClass().getName();

	public static final String ACTION_KEEP_ALIVE = "core.chat.api.action_keep_alive";
	public static final int ALIVE_INTERVAL = 1000 * 90; 	//90s触发一次
	private Handler oshandler;
	private Context context;
	/**
	 * The random stamp makes the action differ for each instance, so one instance's alarm never
	 * reaches another instance's receiver.
	 */
	public String ACTION_STAMP = UUID.randomUUID().toString();  //在长连接不断开的情况下必须唯一

	private boolean regist = false;
	/** Android 12+ requires the mutability of a PendingIntent to be stated. */
	private static final int PENDING_IMMUTABLE = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
	public KeepAlive(Context ctx, Handler handler) {
		oshandler = handler;
		context = ctx;
		//注册广播
		IntentFilter intentFilter = new IntentFilter(ACTION_KEEP_ALIVE + "." + ACTION_STAMP);
		
		// Registered on the application context, so the receiver does not depend on ctx staying
		// alive.
		// The alarm broadcast comes from this app's own PendingIntent, so the receiver is not
		// exported (Android 13+ requires saying so).
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.getApplicationContext().registerReceiver(this, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.getApplicationContext().registerReceiver(this, intentFilter);
		}
		regist = true;
	}
	
	protected void le(String msg) {
		SL.e(TAG, msg);
	}

	public void startKeepAlive() {
		// Both start and stop post to the same handler, so their work runs on its thread in the
		// order they were called.
		oshandler.post(new Runnable() {
			
			@Override
			public void run() {
				setAlarm();				
			}
		});
		
		le("startKeepAlive启动");
	}

	@SuppressLint("NewApi")
	private void setAlarm() {
		try {
			AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			Intent i = new Intent();
			i.setAction(ACTION_KEEP_ALIVE + "." + ACTION_STAMP);
			// The same action and request code 0 give an equal PendingIntent here and in
			// stopKeepAlive, so setting the alarm again replaces the pending alarm instead of
			// adding one, and cancel finds it.
			PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT | PENDING_IMMUTABLE);

			// From API 19 on, plain set may be deferred or batched, so setExact is used to keep
			// the interval.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				// For example, if elapsedRealtime is 1,000,000 ms, the alarm fires at 1,090,000
				// ms; this clock counts deep sleep, and WAKEUP wakes the device.
				am.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + ALIVE_INTERVAL, pi);
			}else{
				am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + ALIVE_INTERVAL, pi);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void stopKeepAlive() {
		oshandler.post(new Runnable() {
			
			@Override
			public void run() {
					// Unregistering comes before cancelling, so a broadcast already on its way no
					// longer reaches this receiver and cannot set the alarm again.
					if(regist) context.getApplicationContext().unregisterReceiver(KeepAlive.this); 
					try {
						AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
						Intent i = new Intent();
						i.setAction(ACTION_KEEP_ALIVE+"."+ACTION_STAMP);
						PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT | PENDING_IMMUTABLE);
						am.cancel(pi);
					} catch (Exception e) {
						e.printStackTrace();
					}
			}
		});
		
		
		le("stop keepalive");
	}

	protected void onHandleIntent(Intent intent) {
		String action = intent.getAction();
		// Only this instance's stamped action sets the alarm again; other intents are ignored
		// here.
		if ((ACTION_KEEP_ALIVE + "." + ACTION_STAMP).equals(action)) {
			le("keep alive.." + action);
			setAlarm();
		}
	}

	@Override
	public void onReceive(Context context, final Intent intent) {
		
		onHandleIntent(intent);
		// The connection check runs on every broadcast received, after the next alarm has been
		// set.
		checkConnectState();
	}
	public void checkConnectState(){
		boolean isLogin = SixinChatAPI.getInstance().getLoginState();
		if(isLogin){
			SL.i(TAG, "登录状态，无需启动聊天服务");
		}else{
			if(SixinChatAPI.getInstance().isConnected){
				SL.i(TAG, "聊天服务已是连接状态-执行重新登录操作");
				SixinChatAPI.getInstance().reLogin();
			}else{
				le("服务未连接，启动服务连接");
				context.startService(new Intent(context, SixinChatService.class));
			}
		}
	}

}
