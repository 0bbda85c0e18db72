/*
 * Startup screen that decides whether to update the app itself, then makes sure the plugin
 * registered under the test package name is present and current, and finally launches it. onCreate
 * records the start time, registers for EventBus events and starts the version check. Each later
 * step runs in the onEventMainThread handler that matches the type of event posted. initPlugin
 * reads the stored version-check result, so it may run only after that event has arrived. Every
 * successful route ends in a StartMainEvent, which launches the plugin after a minimum wait and
 * closes this screen.
 */
package com.lanvirel.sibuhome_v3.test;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.lanvirel.sibuhome_v3.R;
import com.lanvirel.sibuhome_v3.bean.DownApkEvent;
import com.lanvirel.sibuhome_v3.bean.StartMainEvent;
import com.lanvirel.sibuhome_v3.bean.SystemVersionCheckEvent;
import com.lanvirel.sibuhome_v3.http.SystemHttp;
import com.lanvirel.sibuhome_v3.util.DownApkManager;
import com.lanvirel.sibuhome_v3.util.DownFailDialog;
import com.lanvirel.sibuhome_v3.util.FileUtil;
import com.lanvirel.sibuhome_v3.util.LoadPluginUtil;
import com.lanvirel.sibuhome_v3.util.UpdateVersionDialog;

import core.bean.PluginBean;
import core.dl.utils.DL;
import core.util.GaoDeMapManager;
import core.util.SPUtil;
import core.util.StartKnownPlugin;
import core.util.TS;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TestMainActivity extends Activity {

	private SystemVersionCheckEvent systemVersionCheckEvent;
	private List<PluginBean> updatePluginList=new ArrayList<PluginBean>();
	private long startTime;
	/**
	 * Minimum time in milliseconds between onCreate and launching the plugin, measured from
	 * startTime.
	 */
	private long startWaitTime=1*1000;
	private List<PluginBean> localPluginList;
	static ProgressDialog progressDialog=null;
	/**
	 * Any message starts the plugin and finishes this activity; the only sender is the delayed
	 * message in the StartMainEvent handler.
	 */
	Handler handler=new Handler() 
	  {
			public void handleMessage(Message msg) {
		    	StartKnownPlugin.startPlugin(TestMainActivity.this, TESTMAINAPK_PACKAGENAME,null);//加载动态库
		    	finish();
			};
		};
	    private static final String TESTMAINAPK_PACKAGENAME="com.lanvirel.test";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);//加入这句话显示主界面，就可以显示
		startTime=System.currentTimeMillis();
		EventBus.getDefault().register(this);
		TestSystemHttp.systemVersionCheck(TestMainActivity.this);//检测更新接口
		GaoDeMapManager.getInstance(this).startLocation(180*1000L, 1000.0F);//启动定位
	}
	
	public void onEventMainThread(final SystemVersionCheckEvent event)
	{
		systemVersionCheckEvent=event;
		// No usable answer from the server: skip the app update and go straight to the plugin
		// check.
		if (TextUtils.isEmpty(event.code)||event.data==null) {
			initPlugin();
		}else {
			String versionCode = SystemHttp.getVersionCode(this);
			// Equal version strings mean no app update; any mismatch shows the update dialog
			// instead.
			if (versionCode.equals(event.data.versioncode))
			{
				initPlugin();
			}else {
				final UpdateVersionDialog updateVersionDialog = new UpdateVersionDialog(this);
				final Button update = updateVersionDialog.alertDialog();//dialog的样式
				update.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						downApk(event.data.url, TestMainActivity.this);//下载
					}
				});
			}
			
			
		}
	}
	
	// 下载文件进度
		public void downApk(String url,Context context) {
			// progressDialog is static so that the DownApkEvent handler below can dismiss it.
			progressDialog = new ProgressDialog(context);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setMax(100);
			progressDialog.setTitle("下载进度");
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
			SystemHttp.downApk(url, FileUtil.getPublicDir(this).getAbsolutePath(), progressDialog);
		}
        public void onEventMainThread(DownApkEvent event)
        {
        	progressDialog.dismiss();
        	// An empty localPath means the download failed, so startup carries on with the
        	// installed app.
        	if (TextUtils.isEmpty(event.localPath)) {
				TS.show(this, "下载失败！");
				initPlugin();
			}else {
				Intent intent = new Intent();
	            intent.setAction("android.intent.action.VIEW");
	            intent.addCategory("android.intent.category.DEFAULT");
	            DL.e("准备安装的apk目录："+event.localPath);
	            intent.setDataAndType(Uri.fromFile(new File(event.localPath)),
	                    "application/vnd.android.package-archive");
	            startActivity(intent);		
			}
        }
	public void initPlugin() {
		String localpluginListJson=SPUtil.getString(this, "sibu_pluginList", null);//手机中保存的
		DL.e("本地数据："+localpluginListJson);
		try {
			// If parsing throws, the field keeps its previous value; a null result is replaced by
			// an empty list just below.
			localPluginList=JSON.parseObject(localpluginListJson, new TypeReference<List<PluginBean>>(){});
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (localPluginList==null) {
			localPluginList=new ArrayList<PluginBean>();
		}
		PluginBean localSystemHomeBean= LoadPluginUtil.getPluginBeanByPackageName(localPluginList, TESTMAINAPK_PACKAGENAME);//本地缓存
		PluginBean netSystemHomeBean=LoadPluginUtil.getPluginBeanByPackageName(systemVersionCheckEvent.pluginList, TESTMAINAPK_PACKAGENAME);//网络请求得到的
        // If both entries are known with equal versionCode, the plugin starts at once. If neither
        // is known, the failure dialog is shown. A cached-only entry is dropped when code is "0"
        // and used otherwise. Any other case (server entry only, or differing versions) falls
        // through to the download at the end.
        if (localSystemHomeBean!=null&&netSystemHomeBean!=null) {
        	if (localSystemHomeBean.versionCode.equals(netSystemHomeBean.versionCode)) {
        		EventBus.getDefault().post(new StartMainEvent());//直接进行主页加载
    			return;
			}
		}else if (localSystemHomeBean==null&&netSystemHomeBean==null) {
			DownFailDialog.show(this);//判断网络状况
			return;
		}else if (localSystemHomeBean!=null&&netSystemHomeBean==null) {
			if ("0".equals(systemVersionCheckEvent.code)) {
				localPluginList.remove(localSystemHomeBean);
				SPUtil.saveString(this, "sibu_pluginList", JSON.toJSONString(localPluginList));
				DownFailDialog.show(this);//判断网络状况
				return;
			}
			EventBus.getDefault().post(new StartMainEvent());//直接进行主页加载
			return;
		}
        // The result comes back as a PluginBean event, handled below, whether the download
        // succeeded or failed.
        DownApkManager.downApk(netSystemHomeBean, FileUtil.getDownCacheDir(this).getAbsolutePath(), null);//直接下载最新的

	}
	
	public void onEventMainThread(StartMainEvent bean)
	{
		// Waits only for what remains of startWaitTime: an event 300 ms after onCreate waits 1000
		// - 300 = 700 ms, while one after 1500 ms gives -500, which is clamped to 0.
		long delayTime = startWaitTime-(System.currentTimeMillis()-startTime);
		if (delayTime<0) {
			delayTime=0;
		}
		handler.sendEmptyMessageDelayed(1, delayTime);
	}

	
	public void onEventMainThread(PluginBean event)
	{
        DL.e("下载主测试界面成功！");
        // DownApkManager fills pluginPath only once the downloaded file has been renamed into
        // place, so an empty path means there is no usable plugin file.
        if (!TextUtils.isEmpty(event.pluginPath)) {
	        updateLocalPluginList(event);//更新插件
			EventBus.getDefault().post(new StartMainEvent());//启动
		}else {
			TS.show(this, "下载失败，请稍后再试！");
		}
	}
	
	/**
	 * Replaces the entry with the same packageName by this bean, or appends it, then saves the
	 * list under the key that initPlugin reads.
	 */
	public void updateLocalPluginList(PluginBean event) {

		for (PluginBean pluginBean : localPluginList) {
			if (pluginBean.packageName.equals(event.packageName)) {
				// Breaking right after remove keeps the loop from touching the iterator again,
				// which would throw ConcurrentModificationException.
				localPluginList.remove(pluginBean);
				break;
			}
		}
		localPluginList.add(event);
		//将新的插件列表保存本地
		String pluginListStr=JSON.toJSONString(localPluginList);
		SPUtil.saveString(TestMainActivity.this, "sibu_pluginList", pluginListStr);
	}
	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

}
