/*
 * Binds a list of CommentUserDomain records to rows of item_comment, each showing a section label,
 * author details, a like toggle, the comment text and any replies. Each getView call inflates or
 * reuses a row and caches its views in a HoldView. hotNewMethod then sets the section label, and
 * showContent fills in everything else. Replies go into a ListView nested in the row, driven by
 * the inner ReplyAdapter and sized to its full content; tapping a reply opens the CommentPopup at
 * the last touch height. Like taps change the shared CommentUserDomain objects in place, record
 * first and later statuses per comment id in two maps read back by getLaudComment, and can notify
 * a CommentLaudListener.
 */
package com.lanvirel.mobilesibu.n_comment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvirel.mobilesibu.n_comment.definedView.CommentPopup;
import com.lanvirel.mobilesibu.z_tool.expression.ExpressionUtils;
import com.lanvirel.mobilesibu.z_tools.ToolClass;
import com.lanvirel.sibuhome_v3.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CommentAdapter extends BaseAdapter {

	private Context context;
    private ArrayList<CommentUserDomain> commentListDao;
    private NativeLaud nativeLaud;
    /**
     * Fetched from ExpressionUtils.getInstace() on the first content bind, then reused for both
     * comments and replies.
     */
    private ExpressionUtils instace;
	//热评数量
	private int hotSpotCount;
	private CommentPopup popup;
	/**
	 * Y of the last ACTION_UP on any reply list, shared by all rows; the item click that follows
	 * that touch reads it.
	 */
	private int touchY;

	/**
	 * The list reference is stored as given, so later edits to that list show after
	 * notifyDataSetChanged.
	 */
	public CommentAdapter(NativeLaud nativeLaud,ArrayList<CommentUserDomain> commentList,int mostHeatCount,Context context,CommentPopup popup){
	    this.hotSpotCount=mostHeatCount;
		this.commentListDao=commentList;
		this.popup = popup;
		this.context=context;
		this.nativeLaud = new NativeLaud(context);
	}
	@Override
	public int getCount() {return commentListDao==null?0:commentListDao.size();}

	@Override
	public Object getItem(int position) {return commentListDao.get(position);}

	@Override
	public long getItemId(int position) {return position;}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		System.currentTimeMillis();
		HoldView holdView=null;
		if(convertView==null){
			holdView=new HoldView();
			// Inflated without a parent, so the layout's root params are not resolved against the
			// ListView here.
			convertView=LayoutInflater.from(context).inflate(R.layout.item_comment, null);
			holdView.item_comment_hot=(TextView)convertView.findViewById(R.id.item_comment_hot);
			holdView.item_comment_userheadsclpture=(ImageView)convertView.findViewById(R.id.item_comment_userheadsculpture);
			holdView.item_comment_username=(TextView)convertView.findViewById(R.id.item_comment_username);
			holdView.item_comment_area=(TextView)convertView.findViewById(R.id.item_comment_area);
			holdView.item_comment_commenttime=(TextView)convertView.findViewById(R.id.item_comment_commenttime);
			holdView.item_coment_laudCount=(TextView)convertView.findViewById(R.id.item_coment_laudCount);
			holdView.item_comment_laudiv=(ImageView)convertView.findViewById(R.id.item_comment_laudiv);
			holdView.item_comment_reply=(ListView)convertView.findViewById(R.id.item_comment_reply);
			holdView.item_comment_content=(TextView)convertView.findViewById(R.id.item_comment_content);
			holdView.item_comment_locationiv=(ImageView)convertView.findViewById(R.id.item_comment_locationiv);
			holdView.item_comment_useraddress=(TextView)convertView.findViewById(R.id.item_comment_useraddress);
			holdView.item_comment_laud_count = (LinearLayout) convertView.findViewById(R.id.item_comment_laud_count);
			holdView.item_comment_animation = (TextView) convertView.findViewById(R.id.item_comment_animation);
			// The tag lets a recycled row skip findViewById on later binds.
			convertView.setTag(holdView);
		}else{
			holdView=(HoldView)convertView.getTag();
		}
		// Every field is rebound on each call, since a recycled row still shows the previous
		// comment's values.
		hotNewMethod(convertView,position,holdView);
		showContent(convertView,position,holdView);
		System.currentTimeMillis();
		return convertView;
	}
	
	/**
	 * Rebinds every part of the row from the comment at position; the helpers set visibility as
	 * well as text, so no state from a recycled row survives.
	 */
	private void showContent(View convertView, int position,final HoldView holdView) {
	    final CommentUserDomain commentUserDomain=commentListDao.get(position);
	    ToolClass.loadingImage(context, holdView.item_comment_userheadsclpture, commentUserDomain.userHeadSculptureImagePath, R.drawable.fail_loading_big);
        holdView.item_comment_username.setText(commentUserDomain.commentUserName);
        holdView.item_comment_area.setText(commentUserDomain.commentArea);
        holdView.item_comment_commenttime.setText(commentUserDomain.commentUserTime);
        // The count is turned into text first, because passing an int to setText would treat it as
        // a string resource id.
        holdView.item_coment_laudCount.setText(new StringBuilder().append(commentUserDomain.commentLaudCount).toString());
        showlaudiv(holdView,commentUserDomain);
        showReply(holdView.item_comment_reply,commentUserDomain.commentReply,position);
        showCommentContent(holdView.item_comment_content,commentUserDomain.commentUserContent);
        showUserAddress(commentUserDomain,holdView);
        
    }
	
	/**
	 * For no replies the nested list is hidden. Otherwise each bind attaches a new ReplyAdapter,
	 * sets the list height and wires the touch and click listeners that open the popup.
	 */
	@SuppressLint("UseSparseArrays")
	private void showReply(final ListView item_comment_reply,
			ArrayList<CommentUserDomain.Reply> commentReply,final int position) {
		if(commentReply==null||commentReply.size()==0){
			if(item_comment_reply.getVisibility()==View.VISIBLE){
				item_comment_reply.setVisibility(View.GONE);
			}
		}else{
			if(item_comment_reply.getVisibility()==View.GONE){
				item_comment_reply.setVisibility(View.VISIBLE);
			}
			// The data must be set before setAdapter, because the reply adapter's getCount reads
			// the reply list directly.
			ReplyAdapter replyAdapter = new ReplyAdapter(context,position);
			replyAdapter.setCommentReplyData(commentReply);
			item_comment_reply.setAdapter(replyAdapter);
			// Sizing runs after the adapter is set, because it measures the rows that adapter
			// produces.
			setListViewHeightBasedOnChildren(item_comment_reply);
			item_comment_reply.setOnTouchListener(new View.OnTouchListener() {
                
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(event.getAction()==MotionEvent.ACTION_UP){
                        touchY = (int) event.getY();
                    }
                    // Returning false leaves the event to the ListView so its item click still
                    // fires; that click comes after ACTION_UP, so touchY already holds this tap's
                    // height.
                    return false;
                }
            });
			item_comment_reply.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                        int position2, long id) {
                    // position is the comment row and position2 the reply within it; the popup is
                    // anchored to this reply list at the last touch Y.
                    popup.show(item_comment_reply, touchY, 0, position, position2);
                }
            });
		}
	}
	
	/**
	 * Gives a ListView inside another list's row an exact height: all its rows plus the dividers,
	 * so every reply shows without inner scrolling. For three rows of 40 px and a 2 px divider:
	 * 120 + 2 × 2 = 124.
	 */
	private void setListViewHeightBasedOnChildren(ListView listView) {  
          //获取listview的adapter
         ListAdapter listAdapter = listView.getAdapter();   
        if (listAdapter == null) {  
             return;  
         }  
       
         int totalHeight = 0;  
          for (int i = 0, len = listAdapter.getCount(); i < len; i++) { //listAdapter.getCount()返回数据项的数目
           //获取listview的每一个item
              View listItem = listAdapter.getView(i, null, listView);     
              //获取item的高度和
             listItem.measure(0, 0);
             // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height; the
             // views built here are only measured, then dropped.
             totalHeight += listItem.getMeasuredHeight();     
         }  
       
          //获取listview的布局参数
         ViewGroup.LayoutParams params = listView.getLayoutParams();  
            
           //设置高度
          params.height = totalHeight+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));    
            
          // Dividers sit only between rows, hence the count minus one in the height above.
          listView.setLayoutParams(params);  
     }  
	
	/**
	 * Shows the liked icon for status 1 and the unliked one for any other value, then sets the
	 * click handler that toggles the like on the shared comment object.
	 */
	private void showlaudiv(final HoldView holdView, final CommentUserDomain commentDomain) {
	    final String commentId = commentDomain.commentId;
        holdView.item_comment_laudiv.setBackgroundResource(commentDomain.commentLaudStatus==1?R.drawable.laud_on:R.drawable.laud_off);
        holdView.item_comment_laud_count.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			    if(laudClickCount == null){
			        laudClickCount = new HashMap<String, Integer>();
			    }
			    // laudClickCount keeps the status found on the first tap for each comment id.
			    // Later taps store the status they found, before toggling, in copyLaudLickCount,
			    // which getLaudComment merges back.
			    if(laudClickCount.containsKey(commentId)){
			        if(copyLaudLickCount == null){
			            copyLaudLickCount = new HashMap<String, Integer>();
			        }
			        copyLaudLickCount.put(commentId, commentDomain.commentLaudStatus);
			    }else{
			        if(praiseMovementUrlPath == null){
			            praiseMovementUrlPath = new StringBuilder();
			        }
			        // The one builder is emptied before the path is rebuilt, since the same
			        // instance serves every first tap.
			        praiseMovementUrlPath.delete(0, praiseMovementUrlPath.length());
			        praiseMovementUrlPath.append("http://api.comments.example/gwapi/").append("like/operate");
			        laudClickCount.put(commentId, commentDomain.commentLaudStatus);
			        // Only a first tap on a comment whose status is -1 reaches the listener, and
			        // only if one is set.
			        if(listener!=null && commentDomain.commentLaudStatus == -1){
			            listener.onLaudListener(praiseMovementUrlPath, commentDomain.commentId, commentDomain.commentLaudStatus);
			        }
			    }
			    // Status 1 becomes 0 and the count drops by one; any other status, including -1,
			    // becomes 1 and the count rises. Example: status 0 with count 5 becomes status 1
			    // with count 6.
			    if(commentDomain.commentLaudStatus == 1){
			        commentDomain.commentLaudStatus = 0;
			        commentDomain.commentLaudCount--;
			        holdView.item_comment_animation.setBackgroundResource(R.drawable.video_jian);
			        ToolClass.support_animation2(holdView.item_comment_animation,context);
			    }else{
			        commentDomain.commentLaudStatus = 1;
			        commentDomain.commentLaudCount++;
			        holdView.item_comment_animation.setBackgroundResource(R.drawable.video_jia);
			        ToolClass.support_animation1(holdView.item_comment_animation,context);
			    }
		        // Rebinds the visible rows so the icon and count text read the new values from the
		        // changed object.
		        notifyDataSetChanged();
			}
		});
    }
	/**
	 * Shared by comment rows and reply rows: ExpressionUtils turns the raw text into a
	 * SpannableString shown in the given view.
	 */
	private void showCommentContent(TextView item_comment_content,
			String commentUserContent) {
	    if(instace == null){
	        instace = ExpressionUtils.getInstace();
	    }
	    SpannableString spannableString = instace.getExpressionString(context, commentUserContent);
	    item_comment_content.setText(spannableString);
    }
	
	/**
	 * Only an empty string hides the location icon; the address text is set either way.
	 */
	private void showUserAddress(CommentUserDomain commentUserDomain, HoldView holdView) {
	    holdView.item_comment_useraddress.setText(commentUserDomain.commentUserAddress);
	    if("".equals(commentUserDomain.commentUserAddress)){
	        holdView.item_comment_locationiv.setVisibility(View.GONE);
        }else{
            holdView.item_comment_locationiv.setVisibility(View.VISIBLE);
        }
    }
	/**
	 * Shows a section label on the first hot comment and on the first new one, found at index
	 * hotSpotCount because hot comments come first. With hotSpotCount 3, position 0 reads 最热评论
	 * (hottest), position 3 reads 最新评论 (newest), and other rows hide the label. With no hot
	 * comments only position 0 shows it, as newest.
	 */
	private void hotNewMethod(View converView,int postion,HoldView holdView){
	    //根据热评的数量进行判断是否显示“最新评论”
	    if(hotSpotCount>0){
	        if(hotSpotCount!=postion&&postion!=0){
	            holdView.item_comment_hot.setVisibility(View.GONE);
	        }else{
	            holdView.item_comment_hot.setVisibility(View.VISIBLE);
	            holdView.item_comment_hot.setText(postion==0?"最热评论":"最新评论");
	        }
	    }else{
	        //没有热评论
	        if(postion==0){
	            //为第一条信息
	            holdView.item_comment_hot.setVisibility(View.VISIBLE);
	            holdView.item_comment_hot.setText("最新评论");
	        }else{
	            holdView.item_comment_hot.setVisibility(View.GONE);
	        }
	    }
	    
	}

	//保存点赞状态;
	private StringBuilder praiseMovementUrlPath;
	
	/**
	 * Comment id to the status found on the first tap since this adapter was built; null until the
	 * first tap.
	 */
	private HashMap<String,Integer> laudClickCount;
	/**
	 * Comment id to the status found at the latest repeat tap, before that tap toggled it.
	 */
	private HashMap<String,Integer> copyLaudLickCount;
	
	/**
	 * 返回保存点赞状态的集合
	 */
	public HashMap<String,Integer> getLaudComment(){
	    // Drops each entry whose first-tap status matches the later status in copyLaudLickCount,
	    // and overwrites the rest that have a later value with it. The map is changed in place and returned.
	    // It is null if no like was ever tapped.
	    if(laudClickCount!=null){
	        Iterator<Map.Entry<String, Integer>> iterator = laudClickCount.entrySet().iterator();
	        while (iterator.hasNext()) {
	            Map.Entry<String, Integer> laud = iterator.next();
	            if(copyLaudLickCount!=null && copyLaudLickCount.containsKey(laud.getKey())){
	                if(copyLaudLickCount.get(laud.getKey()) == laud.getValue()){
	                    iterator.remove();
	                }else{
	                    laud.setValue(copyLaudLickCount.get(laud.getKey()));
	                }
	            }
	        }
	        return laudClickCount;
	    }else{
	        return laudClickCount;
	    }
	}
	
	/**
	 * 获得本地是否存在点赞的状态;
	 * @return
	 */
	public int getNativeLaun(String commentId){
	    // The NativeLaud is created here if absent, and its stored value for this id is returned.
	    if(nativeLaud == null){
	        nativeLaud = new NativeLaud(context);
	    }
		return nativeLaud.getNativeHashMapUnit(commentId);
	}
	
	/**
	 * Set through setCommentLaudListener and may stay null, in which case like taps only change
	 * local state.
	 */
	public CommentLaudListener listener;
	
	public ArrayList<CommentUserDomain> getCommentList(){
	    // Returns the same list the adapter shows, so changes made through it appear after
	    // notifyDataSetChanged.
	    return this.commentListDao;
	}
	
	/**
	 * View holder stored as each row's tag; one instance per inflated row.
	 */
	class HoldView{
		public TextView item_comment_hot;
		public ImageView item_comment_userheadsclpture;
		public TextView item_comment_username;
		public TextView item_comment_area;
		public TextView item_comment_commenttime;
		public TextView item_coment_laudCount;
		public ImageView item_comment_laudiv;
		public ListView item_comment_reply;
		public TextView item_comment_content;
		public ImageView item_comment_locationiv;
		public TextView item_comment_useraddress;
		public LinearLayout item_comment_laud_count;
		public TextView item_comment_animation;
	}

    /**
     * Adapter for the replies nested in one comment row. setCommentReplyData must be called before
     * it is attached, or getCount fails on the null list.
     */
    public class ReplyAdapter extends BaseAdapter{
        private Context context;
        private ArrayList<CommentUserDomain.Reply> commentReply;
        private int position;
        public ReplyAdapter(Context context,int position){
            this.context = context;
            this.position = position;
        }
        public void setCommentReplyData(ArrayList<CommentUserDomain.Reply> commentReply){
            this.commentReply = commentReply;
        }
        @Override
        public int getCount() {return commentReply.size();}

        @Override
        public Object getItem(int position) {return commentReply.get(position);}

        @Override
        public long getItemId(int position) {return position;}

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CommentUserDomain.Reply reply = commentReply.get(position);
            ReplyHoldView replyholdView = null;
            if(convertView==null){
                replyholdView = new ReplyHoldView();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_comment_reply, null);
                replyholdView.comment_reply_content = (TextView) convertView.findViewById(R.id.comment_reply_content);
                replyholdView.comment_reply_name = (TextView) convertView.findViewById(R.id.comment_reply_name);
                replyholdView.comment_reply_lou = (TextView)convertView.findViewById(R.id.comment_reply_lou);
                convertView.setTag(replyholdView);
            } else {
                replyholdView = (ReplyHoldView) convertView.getTag();
            }
            replyholdView.comment_reply_name.setText(reply.replyUserName);
            replyholdView.comment_reply_lou.setText(reply.replyUserNameLou);
            // Uses the outer adapter's showCommentContent, so replies render their text the same
            // way comments do.
            showCommentContent(replyholdView.comment_reply_content,reply.replyContent);
            return convertView;
        }
        class ReplyHoldView{
            public TextView comment_reply_name;
            public TextView comment_reply_lou;
            public TextView comment_reply_content;
        }
    }
	
	/**
	 * 设置点赞监听器
	 */
	public void setCommentLaudListener(CommentLaudListener listener){
	    this.listener = listener;
	}
	
	/**
	 * 点赞事件监听
	 */
	public interface CommentLaudListener{
	    /**
	     * Receives the rebuilt endpoint path, the comment id and the status as it was before the
	     * tap.
	     */
	    public void onLaudListener(StringBuilder pathUrl,String id,int type);
	}
}
