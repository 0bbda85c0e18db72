/*
 * Holds code, msg and a list of Version entries, each giving id, type, version, createtime, url,
 * status and describe as Strings.
 */
package com.raldezo.bean;

import java.util.List;

public class ApkVersion
{
    public String code;

    public String msg;

    public List<Version> appVersion;

    public class Version
    {
        public String id;

        public String type;

        public String version;

        public String createtime;

        public String url;

        public String status;

        public String describe;

    }

}
