/*
 * Fetches comment data over the network through HomeFileUtils and parses the JSON into
 * CommentUserDomain lists. The constructor loads the first page at once and keeps the hot list,
 * the new list and both joined with hot comments first. It also keeps the id of the last parsed
 * comment, which getLoadCommentListDao appends to request the next page. Reporting, posting a
 * reply and sending a like each make their own request and reduce the reply to a message, a
 * comment object or a success flag. Like statuses on loaded comments come from an OnIsLikeListener
 * each time getCommentListDao is called.
 */
package com.lanvirel.mobilesibu.n_comment;

import com.lanvirel.mobilesibu.j_homepage.HomeFileUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentDao implements InterfaceCommentDao {

	/**
	 * Optional source of saved like statuses; without it getCommentListDao resets each status to
	 * 0.
	 */
	private OnIsLikeListener listener;

	private ArrayList<CommentUserDomain> commentListData;
	/**
	 * Null when hlist is absent or empty; its size is the hot count given to the adapter.
	 */
	private ArrayList<CommentUserDomain> hlistData;
	/**
	 * Null when nlist is absent or empty.
	 */
	private ArrayList<CommentUserDomain> nlistData;
	
	/*
	 * 评论信息的最后一个的id，主要是为刷新数据使用
	 */
	private String lastId;

	/**
	 * Requests and parses synchronously; commentListData ends null if no stream was opened or
	 * parsing threw.
	 */
	public CommentDao(String httpUrlPath){
		InputStream netWorkStream = connectedNetwork(httpUrlPath);
		commentListData = netWorkStream == null ? null : handleJson(netWorkStream);
	}
	
	/**
	 * Parses the objects in order and records the last one's id in lastId. Because nlist is parsed
	 * after hlist, lastId ends on the final new comment, and each loaded page moves it forward.
	 */
	private ArrayList<CommentUserDomain> getlistData(JSONArray jsonArray){
		ArrayList<CommentUserDomain> list = new ArrayList<CommentUserDomain>();
		CommentUserDomain commentUserDomain = null;
		JSONObject jsonObject = null;
		for(int i = 0;i < jsonArray.length(); i++){
			jsonObject = jsonArray.optJSONObject(i);
			commentUserDomain = xCommentUserDomain(jsonObject);
			if(jsonArray.length() -1 == i){
				lastId = commentUserDomain.commentId;
			}
			list.add(commentUserDomain);
		}
		return list;
	}
	
	/**
	 * Missing string fields become empty strings and missing ints 0; replies are parsed only from
	 * a non-empty reply array, otherwise null.
	 */
	private CommentUserDomain xCommentUserDomain(JSONObject jsonObject) {
		JSONArray jsonArray = jsonObject.optJSONArray("reply");
		String id = jsonObject.optString("id").trim();
		CommentUserDomain commentUserDomain = new CommentUserDomain(id,
                jsonObject.optString("avatar").trim(), 
                jsonObject.optString("username").trim(),
                jsonObject.optString("time").trim(),
                jsonObject.optString("content").trim(),
                jsonObject.optString("address").trim(),
                jsonObject.optInt("like"), 
                jsonArray !=null && jsonArray.length()>0?getReplyData(jsonArray):null, 
                0, 
                jsonObject.optInt("is_report"),
                jsonObject.optString("area").trim());
		return commentUserDomain;
	}
	
	public ArrayList<CommentUserDomain.Reply> getReplyData(JSONArray jsonArray) {
		ArrayList<CommentUserDomain.Reply> replyList = new ArrayList<CommentUserDomain.Reply>();
		JSONObject jsonObject = null;
		CommentUserDomain.Reply reply = null;
		for(int i = 0;i < jsonArray.length(); i++){
			jsonObject = jsonArray.optJSONObject(i);
			reply = new CommentUserDomain.Reply(jsonObject.optString("content").trim(), 
					jsonObject.optString("username").trim(),
					jsonObject.optString("floor").trim(),
					jsonObject.optString("id").trim());
			replyList.add(reply);
		}
		return replyList;
	}

	/**
	 * The status is compared ignoring case. A response that is not ok still yields an empty list,
	 * while a parse exception returns null. Example: hlist of 2 and nlist of 10 give 12 items, hot
	 * first, and getMostHeatCount returns 2.
	 */
	private ArrayList<CommentUserDomain> handleJson(InputStream netWorkStream) {
		ArrayList<CommentUserDomain> dao = null;
		String netWorkStr = HomeFileUtils.inputStreamOrStr(netWorkStream);
		JSONObject jsonRoot = null;
		try {
			jsonRoot = new JSONObject(netWorkStr);
			JSONObject jsonRootChild = null;
			if ("ok".equalsIgnoreCase(jsonRoot.optString("status").trim())) {
				jsonRootChild = jsonRoot.optJSONObject("data");
			}
			if(jsonRootChild != null){
				JSONArray jsongChildHArray = jsonRootChild.optJSONArray("hlist");
				if(jsongChildHArray != null){
					// An empty array leaves the field null rather than holding an empty list.
					hlistData = jsongChildHArray.length()>0?getlistData(jsongChildHArray):null;
				}
				JSONArray jsongChildNArray = jsonRootChild.optJSONArray("nlist");
				if(jsongChildNArray != null){
					nlistData = jsongChildNArray.length()>0?getlistData(jsongChildNArray):null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return dao;
		}
		commentListData = new ArrayList<CommentUserDomain>();
		if(hlistData!=null){
		    commentListData.addAll(hlistData);
		}
		if(nlistData!=null){
		    commentListData.addAll(nlistData);
		}
		dao = commentListData;
		return dao;
	}

	private InputStream connectedNetwork(String httpUrlPath) {
		return HomeFileUtils.conectionOrInputStram(httpUrlPath);
	}

	@Override
    public ArrayList<CommentUserDomain> getCommentListNDao() {
        return nlistData;
    }

    @Override
    public ArrayList<CommentUserDomain> getCommentListHDao() {
        return hlistData;
    }

    @Override
	public ArrayList<CommentUserDomain> getCommentListDao() {
	    // Each call overwrites every comment's like status with the listener's value for its id,
	    // or 0, and returns the same list object.
	    if(commentListData != null){
            for (CommentUserDomain commentData : commentListData) {
                commentData.commentLaudStatus = listener == null? 0 :listener.getSaveIsLikeStatu(commentData.commentId);
            }
        }
		return commentListData;
	}

	@Override
	public CommentUserDomain getReplyComment(String pathUrl) {
		return null;
	}
	
	@Override
	public int getMostHeatCount() {
	    return hlistData == null? 0:hlistData.size();
	}

    @Override
    public String reportData(String pathUrl) {
        InputStream netWorkStream = connectedNetwork(pathUrl);
        return netWorkStream==null? "举报失败":reportJson(netWorkStream);
    }
    
    private String reportJson(InputStream netWorkStream){
    	String netWorkStr = HomeFileUtils.inputStreamOrStr(netWorkStream);
	    if(netWorkStr!=null){
	   	 return netWorkStr.equals("")?"举报失败":reportXjson(netWorkStr);
	    }
 	   return "举报失败";
    }
    
    private String reportXjson(String netWorkStr){
    	String message = "举报失败";
    	JSONObject jsonObjectRoot;
		try {
			jsonObjectRoot = new JSONObject(netWorkStr);
			String status = jsonObjectRoot.optString("status");
			// An ok status reads msg from data; any other status reads the top-level msg.
			message = "ok".equals(status)?jsonObjectRoot.optJSONObject("data").optString("msg"):jsonObjectRoot.optString("msg");
		} catch (JSONException e) {
			e.printStackTrace();
		}
        return message;
    }

    @Override
    public CommentUserDomain getReplyAddComment(String pathUrl) {
        InputStream netWorkStream = connectedNetwork(pathUrl);
        return netWorkStream==null?null:replayAddCommentData(netWorkStream);
    }
    
    private CommentUserDomain replayAddCommentData(InputStream netWorkStream){
       String netWorkStr = HomeFileUtils.inputStreamOrStr(netWorkStream);
       return  netWorkStr==null||"".equals(netWorkStr)?null:replayAddXjson(netWorkStr);
    }
    
    private CommentUserDomain replayAddXjson(String netWorkStr){
    	CommentUserDomain replyDao = null;
    	try {
			JSONObject objectRoot = new JSONObject(netWorkStr);
			if("ok".equals(objectRoot.optString("status"))){
				replyDao = xCommentUserDomain(objectRoot.optJSONObject("data"));
			}else if("error".equals(objectRoot.optString("status"))){
				replyDao = xCommentErro(objectRoot.optString("msg"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	return replyDao;
    }
    
    private CommentUserDomain xCommentErro(String message){
    	CommentUserDomain replyDao = new CommentUserDomain();
    	replyDao.commentId = "-2";
    	replyDao.commentUserContent = message;
    	return replyDao;
    }

	@Override
	public boolean praiseMovement(String pathUrl) {
		boolean status = false;
		InputStream netWorkStream = connectedNetwork(pathUrl);
		return netWorkStream==null?status:xPraiseMovement(netWorkStream);
	}
	
	private boolean xPraiseMovement(InputStream netWorkStream){
		boolean status = false;
		try {
			String netWorkStr = HomeFileUtils.inputStreamOrStr(netWorkStream);
			JSONObject object = new JSONObject(netWorkStr);
			String statuscode = object.optString("status").trim();
			if("ok".equals(statuscode)){
				status = true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return status;
	}

	@Override
	public void setOnIsLikeListener(OnIsLikeListener listener) {
		this.listener = listener;
	}

	@Override
	public HashMap<String, Integer> getHashMapLaudState() {
		HashMap<String, Integer> laudHash = null;
		if(commentListData!=null){
			laudHash = new HashMap<String, Integer>();
			for (CommentUserDomain s : commentListData){
				if(s.commentLaudStatus==1||s.commentLaudStatus==0){
					laudHash.put(s.commentId, s.commentLaudStatus);
				}
			}
			return laudHash;
		}else{
			return laudHash;
		}
	}
	
	@Override
	public ArrayList<CommentUserDomain> getLoadCommentListDao(StringBuilder laodStringBuilder) {
		ArrayList<CommentUserDomain> dao = null;
		try {
			laodStringBuilder.append(lastId);
			InputStream netWorkStream = connectedNetwork(laodStringBuilder.toString());
			laodStringBuilder.delete(0, laodStringBuilder.length());
			String netWorkStr = HomeFileUtils.inputStreamOrStr(netWorkStream);
			JSONObject jsonObject = new JSONObject(netWorkStr);
			if ("ok".equals(jsonObject.optString("status"))) {
				JSONArray jsonArrayChild = jsonObject.optJSONArray("data");
				if(netWorkStream != null){
					dao = getlistData(jsonArrayChild);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dao;
	}
	
	/**
	 * 获取本地点赞状态的监听器
	 */
	public interface OnIsLikeListener {
		public int getSaveIsLikeStatu(String commentId);
	}
}
