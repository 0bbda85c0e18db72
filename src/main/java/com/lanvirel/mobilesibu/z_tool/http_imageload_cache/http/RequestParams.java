package com.lanvirel.mobilesibu.z_tool.http_imageload_cache.http;

/**
 * loopj的请求参数
 */
public class RequestParams extends com.loopj.android.http.RequestParams {
}
