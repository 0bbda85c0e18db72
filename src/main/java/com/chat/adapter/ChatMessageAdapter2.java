/*
 * Shows the messages of one conversation, looked up once by chat id from SixinChatAPI, as list
 * rows. getView fetches the message at a position. It reuses the recycled row only when that row
 * already holds a ViewHolder under the key getItemViewType gives for the message's type and
 * direction; otherwise it inflates a layout through createViewByMessage and tags a new holder on
 * it with buildHolder. It then loads the avatar for received messages, passes the row to the
 * handler for the message type, and shows or hides the timestamp. The text, voice and image
 * handlers can end in sendMsgInBackground, which sets the progress and failure icons and starts
 * sends.
 */
package com.chat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chat.onclicklistener.VoicePlayClickListener;
import com.chat.ui.ChatWebviewActivity;
import com.chat.utils.UploadFileTool;
import com.lanvirel.sibuhome_v3.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import core.chat.api.SL;
import core.chat.api.SixinChatAPI;
import core.chat.api.message.ImageMessageBody;
import core.chat.api.message.OrderMessageBody;
import core.chat.api.message.SixinContact;
import core.chat.api.message.SixinConversation;
import core.chat.api.message.SixinMessage;
import core.chat.api.message.TextMessageBody;
import core.chat.api.message.VoiceMessageBody;
import core.chat.onclicklistener.chatMessageLongClickListener;
import core.chat.utils.image.ImageLoaderUtil;
import core.chat.utils.other.DateUtils;
import core.chat.views.imageview.SmartImageView;
import core.ui.emoji.EmojiTextView;

import java.sql.Date;

/**
 * 
 * Description: 聊天消息列表Adapter
 */
public class ChatMessageAdapter2 extends BaseAdapter  {

	/**
	 * Log tag built from the runtime class name, so a subclass logs under its own name.
	 */
	private final String TAG = getClass().getName();

	private Context context;

	private LayoutInflater inflater;
	/**
	 * Read only in getView, where it turns on the speaker's own avatar and name lookup for
	 * received messages.
	 */
	private boolean isGroupChat = false;
	/**
	 * Fetched once in the constructor; getCount and getView query it on every call and keep no
	 * copy of the messages in the adapter.
	 */
	private SixinConversation conversation;

	private static final int MESSAGE_TYPE_RECV_TXT =126-16;
	private static final int MESSAGE_TYPE_SENT_TXT = MESSAGE_TYPE_RECV_TXT+1;
	private static final int MESSAGE_TYPE_RECV_IMAGE =1147-16;
	private static final int MESSAGE_TYPE_SENT_IMAGE = 1121;
	private static final int MESSAGE_TYPE_RECV_VOICE = 187-16;
	private static final int MESSAGE_TYPE_SENT_VOICE = 161;
	private static final int MESSAGE_TYPE_invalid =-1;

	public ChatMessageAdapter2( Context context,String toChatid) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.conversation = SixinChatAPI.getInstance().getConversation(
				toChatid);

	}

	/**
	 * notifyDataSetChanged makes the list call getView again for visible rows, which is also when
	 * sendMsgInBackground re-checks in-progress sends for the timeout.
	 */
	public void refresh() {
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {

		return conversation.getMsgCount();

	}

	@Override
	public Object getItem(int position) {

		return null;
	}

	/**
	 * Ids are just positions, so a row's id changes when messages are inserted before it.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		SixinMessage message = conversation.getMessage(position);
		final SixinContact from_contact = SixinChatAPI.getInstance()
				.getSixinContact(message.from_id);

		// The tag key depends on type and direction, so a recycled row built for another kind of
		// message has no tag under this key and a fresh layout is inflated instead.
		if (convertView != null && convertView.getTag(getItemViewType(message)) != null) {
			holder = (ViewHolder) convertView.getTag(getItemViewType(message));
		} else {
			convertView = createViewByMessage(message, position);
			holder = buildHolder(convertView, message);
		}

		// Starts as the sender's avatar; in group chats it may be replaced below by the speaker's
		// own avatar.
		String touxiangImgUrl = from_contact.getTouxiangUrl();
		from_contact.getUserid();
		// Sent messages skip this block, so only received rows get an avatar loaded here.
		if (message.direct != SixinMessage.Direct.SEND ) {

			if(isGroupChat ){
				String whosayId=message.whosayId;
				// The speaker id must be non-empty and digits only; otherwise the row keeps the
				// sender's avatar and the name field is not set.
				if(!TextUtils.isEmpty(whosayId) && TextUtils.isDigitsOnly(whosayId)){
					SixinContact whosContact=SixinChatAPI.getInstance().getSixinContact(whosayId);
					String whosayidTouxiang=whosContact.getTouxiangUrl();
					// An empty avatar URL for the speaker falls back to the sender's URL rather
					// than clearing it.
					if(!TextUtils.isEmpty(whosayidTouxiang)){
						touxiangImgUrl=whosayidTouxiang;
					}
					Log.i(TAG,"联系人群whosayId--"+message.whosayId+"--头像地址whosayidTouxiang："+whosayidTouxiang);
					holder.tv_username.setText(whosContact.getUsername());

					holder.head_iv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

						}});
				}
			}
			Log.i(TAG,"联系人from_id-"+message.from_id+"--头像地址："+touxiangImgUrl);
			// A null URL loads nothing; the loader is initialised before each display call and
			// then fills head_iv.
			if(touxiangImgUrl!=null){
				ImageLoaderUtil.initImageLoader2(context);
				ImageLoader.getInstance().displayImage(touxiangImgUrl, holder.head_iv, ImageLoaderUtil.getImageLoaderOptions());
			}

		}

		// Types without a case here, such as VIDEO, FILE and LOCATION, still get a row from
		// createViewByMessage, but no content is bound to it.
		switch (message.type) {
			case TXT:
				handleTextMessage(message, holder, position);
				break;
			case IMAGE:
				handleImageMessage(message, holder, position, convertView);
				break;
			case VOICE:
				handleVoiceMessage(message, holder, position,  convertView);
				break;
			case ORDER:
				handleOrderMessage(message, holder);
				break;

			default:
				break;
		}


		// Looked up on every call because the timestamp view is not part of the ViewHolder.
		TextView timestamp = (TextView) convertView.findViewById(R.id.timestamp);
		// The first row always shows its time; later rows are compared with the previous message's
		// time using DateUtils.isCloseEnough.
		if (position == 0) {
			timestamp.setText(DateUtils.getTimestampString(new Date(
					message.msgTime)));
			timestamp.setVisibility(View.VISIBLE);
		} else {
			// 两条消息时间离得如果稍长，显示时间
			if (DateUtils.isCloseEnough(message.msgTime, conversation.getMessage(position - 1).msgTime)) {
				timestamp.setVisibility(View.GONE);
			} else {
				timestamp.setText(DateUtils.getTimestampString(new Date(
						message.msgTime)));
				timestamp.setVisibility(View.VISIBLE);
			}
		}

	
		return convertView;
	}

	/**
	 * 订单消息：显示默认订单图片，接收的订单点击后打开订单页面
	 * @param message
	 * @param holder
	 */
	private void handleOrderMessage(SixinMessage message, final ViewHolder holder) {

		if (holder.iv != null) {
			holder.iv.setImageResource(R.drawable.ic_chat_kuaigou_order_img_default);/*复用视图时先重置为默认图片*/
		}
		// The cast expects an ORDER message to carry an OrderMessageBody; the final local lets the
		// click listener read it later.
		final OrderMessageBody orderMessageBody = (OrderMessageBody) message.body;
		SL.e(TAG, "有订单消息orderMessageBody=" + orderMessageBody);

		// Only received orders become clickable, and the order URL is read when the click happens,
		// not when the row is bound.
		if (message.direct == SixinMessage.Direct.RECEIVE) {
			holder.iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ChatWebviewActivity.jumpChatWebviewActivity(context, orderMessageBody.getOrderUrl());
				}
			});
		}


	}

	private void handleTextMessage(SixinMessage message, final ViewHolder holder, int position) {
		// The SPANNABLE buffer type stores the text as a Spannable, so spans can be applied to it
		// after setText.
		holder.tv.setText(((TextMessageBody) message.body).getMessage(), TextView.BufferType.SPANNABLE);
		holder.tv.setOnLongClickListener(new chatMessageLongClickListener(context,message,this));
		// Text has no file step, so it is marked DEALOK on every bind. Voice and images instead
		// use dealStatus to choose between re-upload and send.
		message.dealStatus= SixinMessage.DealStatus.DEALOK;
		sendMsgInBackground(message, holder);
	}

	private void handleVoiceMessage(SixinMessage message, ViewHolder holder, final int position, View convertView) {

		final VoiceMessageBody voiceBody = (VoiceMessageBody) message.body;
		// The play listener is given the holder and the unread marker view along with the message.
		holder.timeLength.setText(voiceBody.getVoiceLengthShow());
		holder.ll_container.setOnClickListener(new VoicePlayClickListener(message, holder, holder.iv_read_status, this, context));
		if (message.direct ==SixinMessage.Direct.RECEIVE) {
			// A received voice message hides its unread marker once it is acked, and shows it
			// again while it is not.
			if (message.isAcked && holder.iv_read_status != null
					&& holder.iv_read_status.getVisibility() == View.VISIBLE) {
				holder.iv_read_status.setVisibility(View.GONE);
			} else if (!message.isAcked && holder.iv_read_status != null) {
				holder.iv_read_status.setVisibility(View.VISIBLE);
			}
		} else {

			// For sent voice, a DEALFAIL file is uploaded again by message id. DEALOK goes on to
			// the send-state check, and any other dealStatus does nothing on this bind.
			if(message.dealStatus== SixinMessage.DealStatus.DEALFAIL){
				UploadFileTool.uploadMessage(message.msgId);
			}else if(message.dealStatus== SixinMessage.DealStatus.DEALOK){
				sendMsgInBackground(message, holder);
			}
		}

	}

	private void handleImageMessage(SixinMessage message, final ViewHolder holder, final int position, View convertView) {

		ImageMessageBody imgBody = (ImageMessageBody) message.body;
		if (message.direct ==SixinMessage.Direct.SEND) {
			if(imgBody.getLocalUrl()!=null){
				// The local path is turned into a URI for the image loader by prefixing file:/.
				String bitmaPath="file:/"+imgBody.getLocalUrl();
				SL.e(TAG, "发送图片路径="+bitmaPath );
				ImageLoader.getInstance().displayImage(bitmaPath,holder.iv, ImageLoaderUtil.getNormalImgOptions());
				// Same upload-or-send choice as for voice: the file is re-uploaded only when
				// dealStatus is DEALFAIL.
				if(message.dealStatus== SixinMessage.DealStatus.DEALFAIL){
					UploadFileTool.uploadMessage(message.msgId);
				}else if(message.dealStatus== SixinMessage.DealStatus.DEALOK){
					sendMsgInBackground(message, holder);
				}
			} else {
				// With no local path, the loader is still called with a null URI, so the recycled
				// view goes through the loader's empty-URI handling.
				ImageLoader.getInstance().displayImage(null, holder.iv, ImageLoaderUtil.getNormalImgOptions());
			}
		}else{
			// Received images come from the server URL; when it is null, nothing is loaded.
			if(imgBody.getServerUrl()!=null){
				ImageLoader.getInstance().displayImage(imgBody.getServerUrl(),holder.iv, ImageLoaderUtil.getNormalImgOptions());
				SL.e(TAG, "接收的图片的地址"+imgBody.getServerUrl());
			}

		}
		// Returning false leaves the long press unconsumed.
		holder.iv.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				return false;
			}
		});
		holder.iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {


			}
		});

	}

	/**
	 * Set by getView for the row being bound and then passed to the type handlers, so it refers
	 * only to the last bound row.
	 */
	private ViewHolder holder;

	/**
	 * 发送消息
	 *
	 * @param message
	 * @param holder
	 */
	public void sendMsgInBackground(SixinMessage message, ViewHolder holder) {

		// Only outgoing messages have a send state; received ones leave this method untouched.
		if (message.direct == SixinMessage.Direct.SEND) {
			// Java picks the matching case whatever the order, so default runs only for statuses
			// other than SUCCESS, FAIL and INPROGRESS. Default is the only branch that calls
			// sendMessage. The null checks cover layouts that lack a progress bar or status icon.
			switch (message.status) {
				case SUCCESS:
					// send success
					if (holder.pb != null)
						holder.pb.setVisibility(View.GONE);
					if (holder.staus_iv != null)
						holder.staus_iv.setVisibility(View.GONE);
					break;
				default:
					if (holder.pb != null)
						holder.pb.setVisibility(View.VISIBLE);
					if (holder.staus_iv != null)
						holder.staus_iv.setVisibility(View.GONE);
					SixinChatAPI.getInstance().sendMessage(message);
					break;
				case FAIL:

					if (holder.pb != null)
						holder.pb.setVisibility(View.GONE);
					if (holder.staus_iv != null)
						holder.staus_iv.setVisibility(View.VISIBLE);
					break;
				case INPROGRESS:


					if (holder.pb != null)
						holder.pb.setVisibility(View.VISIBLE);
					if (holder.staus_iv != null)
						holder.staus_iv.setVisibility(View.GONE);
					// A msgTime of 0 skips the timeout. Otherwise, a message sent at t and bound
					// at t+6000 ms gives 6000 > 5000, so its status becomes FAIL, while exactly
					// 5000 ms stays in progress. Only the field changes here, so the failure icon
					// appears on the next bind.
					if(message.msgTime!=0){
						long time = System.currentTimeMillis()- message.msgTime;
						SL.e("发送超时time=" +time );
						if(time>5*1000){
							message.status= SixinMessage.Status.FAIL;
						}
					}
					break;
			}
		}

	}

	/**
	 * 得到与消息类型type对应在adapter(getView)中用以设置convertView的tag
	 *
	 * @param sixinMessage
	 * @return
	 */
	public int getItemViewType(SixinMessage sixinMessage) {

		// Each type/direction pair needs its own key, because the key both stores and finds the
		// holder on a view. Other types are keyed by the layout and direction they inflate.
		if (sixinMessage.type == SixinMessage.Type.TXT) {
			// This is an overload, not BaseAdapter's getItemViewType(int), so the list still sees
			// one view type and recycles rows across all message kinds. View.setTag(int, Object)
			// accepts only application resource ids as keys, which is why resource ids are
			// returned; they serve only as distinct keys.
			return (sixinMessage.direct == SixinMessage.Direct.RECEIVE ? R.string.store_url
					: R.string.goods_freightage);
		} else if (sixinMessage.type == SixinMessage.Type.IMAGE) {
			return sixinMessage.direct == SixinMessage.Direct.RECEIVE ? 2131625245
					: 2131625235;
		} else if (sixinMessage.type == SixinMessage.Type.VOICE) {
			return (sixinMessage.direct == SixinMessage.Direct.RECEIVE ? R.string.notice_4
					: R.string.default_card);
		} else if (sixinMessage.type == SixinMessage.Type.ORDER) {
			return (sixinMessage.direct == SixinMessage.Direct.RECEIVE ? R.layout.chat_received_picture
					: R.layout.chat_send_picture);
		}

		return (sixinMessage.direct == SixinMessage.Direct.RECEIVE ? R.layout.chat_received_message
				: R.layout.chat_send_message);


	}

	/**
	 * 返回对应于type的view 根据消息方向设置adapter中的convertview
	 *
	 * @param message
	 * @param position
	 * @return
	 */
	private View createViewByMessage(SixinMessage message, int position) {
		View convertView;
		// The layout chosen here must contain the ids that buildHolder looks up for the same type.
		// IMAGE and ORDER share the picture layouts, and VIDEO, FILE, LOCATION and TXT share the
		// plain message layouts.
		switch (message.type) {

			case IMAGE:
				if(message.direct == SixinMessage.Direct.RECEIVE ){
					convertView = inflater.inflate(
							R.layout.chat_received_picture, null);
				}else{
					convertView = inflater.inflate(
							R.layout.chat_send_picture, null);
				}

				break;
			case VIDEO:
			case FILE:
				convertView = message.direct == SixinMessage.Direct.RECEIVE ? inflater
						.inflate(R.layout.chat_received_message, null) : inflater
						.inflate(R.layout.chat_send_message, null);
				break;
			case LOCATION:
				convertView = message.direct == SixinMessage.Direct.RECEIVE ? inflater
						.inflate(R.layout.chat_received_message, null) : inflater
						.inflate(R.layout.chat_send_message, null);
				break;
			case VOICE:
				if(message.direct == SixinMessage.Direct.RECEIVE ){
					convertView = inflater.inflate(
							R.layout.chat_received_voice, null);
				}else{
					convertView = inflater.inflate(
							R.layout.chat_send_voice, null);
				}

				break;
			case ORDER:
				if(message.direct == SixinMessage.Direct.RECEIVE ){
					convertView = inflater.inflate(
							R.layout.chat_received_picture, null);
				}else{
					convertView = inflater.inflate(
							R.layout.chat_send_picture, null);
				}
				break;
			case TXT:
			default:
				convertView = message.direct == SixinMessage.Direct.RECEIVE ? inflater
						.inflate(R.layout.chat_received_message, null) : inflater
						.inflate(R.layout.chat_send_message, null);
				break;

		}
		return convertView;
	}


	/**
	 * 根据消息type找到对应的viewholder
	 *
	 * @param convertView
	 * @param message
	 * @return
	 */
	private ViewHolder buildHolder(View convertView, SixinMessage message ) {
		// Views missing from a layout come back null from findViewById, so holder fields for other
		// types stay null and several callers check before use.
		ViewHolder holder = new ViewHolder();

		try {

			holder.head_iv = (SmartImageView) convertView.findViewById(R.id.iv_userhead);
			holder.tv_ack = (TextView) convertView.findViewById(R.id.tv_ack);
			holder.staus_iv = (ImageView) convertView.findViewById(R.id.msg_status);
			// pb_sending is looked up for every type; a received voice row replaces it below with
			// chat_receive_pb.
			holder.pb = (ProgressBar) convertView.findViewById(R.id.pb_sending);

			if (message.direct == SixinMessage.Direct.SEND) {

			} else if (message.direct == SixinMessage.Direct.RECEIVE) {
				holder.tv_username = (TextView) convertView.findViewById(R.id.tv_userid);
			}
			if (message.type == SixinMessage.Type.TXT) {
				holder.tv = (EmojiTextView) convertView
						.findViewById(R.id.tv_chatcontent);
			}  else if (message.type == SixinMessage.Type.IMAGE) {
				holder.pb = (ProgressBar) convertView.findViewById(R.id.pb_sending);
				holder.iv = (SmartImageView) convertView.findViewById(R.id.iv_pictureContent);

			} else if (message.type == SixinMessage.Type.VOICE) {
				holder.playBtn= (ImageView) convertView.findViewById(R.id.iv_voice);
				holder.timeLength = (TextView) convertView.findViewById(R.id.tv_length);
				holder.ll_container = (LinearLayout) convertView.findViewById(R.id.chat_voice_contetn_bg);
				if (message.direct == SixinMessage.Direct.RECEIVE) {
					holder.iv_read_status = (ImageView) convertView.findViewById(R.id.iv_unread_voice);
					holder.pb = (ProgressBar) convertView.findViewById(R.id.chat_receive_pb);
				}

			} else if (message.type == SixinMessage.Type.ORDER) {
				holder.pb = (ProgressBar) convertView.findViewById(R.id.pb_sending);
				holder.iv =(SmartImageView) convertView.findViewById(R.id.iv_pictureContent);
			}


		} catch (Exception e) {
			e.printStackTrace();
		}

		// Tagging under the type and direction key is what lets getView find and reuse this holder
		// later.
		convertView.setTag(getItemViewType(message), holder);

		return holder;
	}


	/**
	 * Caches a row's child views so recycled rows skip findViewById; which fields are set depends
	 * on the type and direction the row was built for.
	 */
	public static class ViewHolder {
		SmartImageView head_iv;
		EmojiTextView tv;
		public ProgressBar pb;
		SmartImageView iv;
		public ImageView playBtn;
		TextView tv_ack;
		TextView tv_delivered;
		TextView timeLength;
		TextView tv_file_name;
		TextView tv_file_size;
		TextView tv_file_download_state;
		ImageView staus_iv;
		ImageView iv_read_status;
		LinearLayout ll_container;
		TextView tv_username;
		TextView videosize;
		View chattingClickArea;
	}


	}
