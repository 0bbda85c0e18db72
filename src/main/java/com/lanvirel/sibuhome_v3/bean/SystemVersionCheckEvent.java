/*
 * Holds the plugin-list response that SystemHttp.systemVersionCheck parses from JSON with fastjson
 * and posts sticky. On a parse or network failure, an instance with every field null is posted
 * instead.
 */
package com.lanvirel.sibuhome_v3.bean;

import core.bean.PluginBean;

import java.util.List;

public class SystemVersionCheckEvent {

    public DataEntity data;
    public String msg;
    public String code;
    /**
     * Filled from the JSON key pluginList, and null when the response lacks it.
     */
    public List<PluginBean> pluginList;
    public static class DataEntity {
        public String url;
        public String versioncode;

        @Override
        public String toString() {
            return "DataEntity{" +
                    "versioncode='" + versioncode + '\'' +
                    ", url='" + url + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "SystemVersionCheckEvent{" +
                "msg='" + msg + '\'' +
                ", code='" + code + '\'' +
                ", data=" + data +
                ", pluginList=" + pluginList +
                '}';
    }
}
