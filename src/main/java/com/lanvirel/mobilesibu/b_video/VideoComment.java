/*
 * Detail fields of one video as parsed by VideoDetailsActivity; counts stay strings and share data
 * stays raw JSON.
 */
package com.lanvirel.mobilesibu.b_video;

import org.json.JSONObject;

public class VideoComment {
	public int id;
	public String title;
	public String intro;
	public int type;
	public String like;
	public String commtent;
	public String duration;
	public String desc;
	public int is_like;
	public String video_url;
	public String date;
	public JSONObject share;

}
