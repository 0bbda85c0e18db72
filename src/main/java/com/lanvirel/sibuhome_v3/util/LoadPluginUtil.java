/*
 * Loads plugin APK files through DLPluginManager and keeps a JSON list of known plugins in
 * persistent storage under the key sibu_pluginList. loadPlugin parses the APK and records its
 * first declared activity as the launcher, then inserts or replaces the bean in the stored list.
 * If loading throws, the bean is instead removed from the list and its APK file is deleted. Each
 * method reads and writes the whole list with fastjson, so they share only the stored string and
 * no in-memory state. Loading one specific main package also posts a StartMainEvent on the default
 * EventBus.
 */
package com.lanvirel.sibuhome_v3.util;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.lanvirel.sibuhome_v3.bean.StartMainEvent;

import core.bean.PluginBean;
import core.dl.internal.DLPluginManager;
import core.dl.internal.DLPluginPackage;
import core.dl.utils.DL;
import core.util.SPUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class LoadPluginUtil {

    public static void loadPlugin(Context activity, PluginBean pluginBean){
        //动态加载插件
        try {
            DLPluginPackage dlPluginPackage = DLPluginManager.getInstance(activity).loadApk(pluginBean.pluginPath);
            // Only the first activity in the package's declared order becomes the launcher; a
            // plugin with no activities keeps whatever launcherActivityName it already had.
            if (dlPluginPackage.packageInfo.activities != null && dlPluginPackage.packageInfo.activities.length > 0) {
                pluginBean.launcherActivityName =  dlPluginPackage.packageInfo.activities[0].name;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a null package result that fails on the dereference above,
            // drops the plugin from storage and deletes its file; the method then returns without
            // saving or posting.
            delPluginBean(activity, pluginBean);
            return;
        }

        updateLocalPluginList(activity, pluginBean);
        if("cn.pritera.plugin.mainapk".equals(pluginBean.packageName)) {
            EventBus.getDefault().post(new StartMainEvent());
        }
    }

    /**
     * Linear scan that returns the first bean whose packageName equals the given one, or null for
     * a null list, an empty name or no match.
     */
    public static PluginBean getPluginBeanByPackageName(List<PluginBean> list, String packageName){
        if(list == null || TextUtils.isEmpty(packageName))
            return null;
        for(PluginBean item: list){
            if(packageName.equals(item.packageName))
                return item;
        }
        return null;
    }

    public static void updateLocalPluginList(Context activity, PluginBean pluginbean){
        String localpluginListJson = SPUtil.getString(activity, "sibu_pluginList", null);
        LinkedList<PluginBean> localPluginList = null;
        try {
            localPluginList = JSON.parseObject(localpluginListJson, new TypeReference< LinkedList<PluginBean>>(){});
        }catch (Exception e){
            e.printStackTrace();
        }
        if(localPluginList == null)
            localPluginList = new LinkedList<>();

        boolean isfind = false;
        // A matching entry is removed and the new bean is appended at the end, so the list keeps
        // one entry per package name and the latest update sits last.
        for(int i=0; i<localPluginList.size();i++){
            if(localPluginList.get(i).packageName.equals(pluginbean.packageName)){
                localPluginList.remove(i);
                localPluginList.add(pluginbean);
                isfind = true;
                break;
            }
        }

        if(!isfind)
            localPluginList.add(pluginbean);
        SPUtil.saveString(activity, "sibu_pluginList", JSON.toJSONString(localPluginList));
    }

    public static void delPluginBean(Context activity, PluginBean bean){
        String localpluginListJson = SPUtil.getString(activity, "sibu_pluginList", null);
        DL.e("本地数据："+localpluginListJson);
        List<PluginBean> localPluginList = null;
        try {
            localPluginList = JSON.parseObject(localpluginListJson, new TypeReference< List<PluginBean>>(){});
        }catch (Exception e){
            e.printStackTrace();
        }
        // A missing or unparsable stored string leaves storage untouched, but the plugin file is
        // still deleted below.
        if(localPluginList != null) {
            localPluginList.remove(bean);
            SPUtil.saveString(activity, "sibu_pluginList", JSON.toJSONString(localPluginList));
        }
        if(bean!=null) {
            File file = new File(bean.pluginPath);
            if(file.exists() && file.isFile()) {
                file.delete();
            }
        }
    }
}
