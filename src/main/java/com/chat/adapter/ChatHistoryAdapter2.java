/*
 * Feeds a pinned-section list of recent conversations, grouped under three headers: today,
 * yesterday and earlier. generatePinnedItems walks the chat API's history contact list, drops any
 * contact whose conversation has no last message, sorts each remaining id by its last message time
 * into one of three buckets that each start with a header item, and appends the buckets in that
 * order. notifyDataSetChanged rebuilds this list before the base class refreshes the view. getView
 * draws a header row or a conversation row from one layout by hiding parts of it, and the item
 * type doubles as the view type the pinned list uses to choose which rows stick.
 */
package com.chat.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvirel.sibuhome_v3.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import core.chat.api.SixinChatAPI;
import core.chat.api.message.SixinContact;
import core.chat.api.message.SixinConversation;
import core.chat.api.message.SixinMessage;
import core.chat.api.message.TextMessageBody;
import core.chat.utils.XQUtils;
import core.chat.utils.image.ImageLoaderUtil;
import core.chat.utils.other.DateUtils;
import core.chat.views.drop.WaterDrop;
import core.chat.views.imageview.SmartImageView;
import core.chat.views.listview.PinnedSectionListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ChatHistoryAdapter2 extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
	private static final String TAG = "ChatHistoryAdapter2";

	private Context context;
	/**
	 * Flat list of headers and contact rows in display order; positions given to getView, getItem
	 * and getItemViewType index into it.
	 */
	private List<PinnedItem> historyPinnedItems = new ArrayList<>();

	public ChatHistoryAdapter2(Context context) {
		super();
		this.context = context;
		// No clearing is needed here because the list is still empty.
		generatePinnedItems(false);
	}

	/**
	 * With isClear false, items are appended to whatever the list already holds, so that mode fits
	 * only an empty list.
	 */
	private synchronized void generatePinnedItems(boolean isClear) {
		if (isClear) {
			historyPinnedItems.clear();
		}

		ArrayList<PinnedItem> todayList = new ArrayList<PinnedItem>();
		ArrayList<PinnedItem> yesterdayList = new ArrayList<PinnedItem>();
		ArrayList<PinnedItem> earlierList = new ArrayList<PinnedItem>();

		// Header items keep their label text in the userId field, which getView shows.
		PinnedItem today = new PinnedItem(PinnedItem.PINNED, "今天");
		PinnedItem yesterday = new PinnedItem(PinnedItem.PINNED, "昨天");
		PinnedItem earlier = new PinnedItem(PinnedItem.PINNED, "更早");

		todayList.add(today);
		yesterdayList.add(yesterday);
		earlierList.add(earlier);

		// Removing from a CopyOnWriteArrayList while iterating is allowed: the iterator walks a
		// snapshot, so it neither throws nor skips the next id.
		CopyOnWriteArrayList<String> historyList = SixinChatAPI.getInstance().getHistoryContactList();
		Iterator<String> iterator = historyList.iterator();
		while (iterator.hasNext()) {
			String userId = iterator.next();
			SixinConversation conversation = SixinChatAPI.getInstance().getConversation(userId);

			// 防止数据异常
			SixinMessage message = conversation.getLastMessage();
			if (message == null) {
				// The id is removed from the shared history list itself, not only left out of this
				// adapter.
				historyList.remove(userId);
				continue;
			}
			long msgTime = message.msgTime;
			long currentTime = System.currentTimeMillis();

			PinnedItem item = new PinnedItem(PinnedItem.NOTPIN, userId);
			// Example: a message sent earlier today goes to todayList, one from yesterday to
			// yesterdayList, and one from last week to earlierList.
			if (DateUtils.isSameDay(msgTime, currentTime)) {
				todayList.add(item);
			} else if (DateUtils.isYesterday(msgTime, currentTime)) {
				yesterdayList.add(item);
			} else {
				earlierList.add(item);
			}
		}
		// Every bucket keeps its header even when it has no contacts; getView hides a header not
		// followed by a contact row.
		historyPinnedItems.addAll(todayList);
		historyPinnedItems.addAll(yesterdayList);
		historyPinnedItems.addAll(earlierList);
	}

	@Override
	public void notifyDataSetChanged() {
		// Rebuilding first makes getCount report the new size when the list view asks again.
		generatePinnedItems(true);
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return historyPinnedItems.size();
	}

	@Override
	public PinnedItem getItem(int position) {
		return historyPinnedItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view may come from either row type, so both branches set the visibility of
		// list_item_layout and historyTimeTv.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.chat_activity_history_item_left, parent,
					false);

		}
		SmartImageView avatar = (SmartImageView) XQUtils.ViewHolder.get(convertView, R.id.avatar);
		TextView name = (TextView) XQUtils.ViewHolder.get(convertView, R.id.msg_ptr_itemTitle);
		WaterDrop unreadLabel = (WaterDrop) XQUtils.ViewHolder.get(convertView, R.id.unread_msg_number);
		TextView message = (TextView) XQUtils.ViewHolder.get(convertView, R.id.msg_ptr_itemContent);
		TextView time = (TextView) XQUtils.ViewHolder.get(convertView, R.id.msg_ptr_itemTime);
		TextView historyTimeTv = (TextView) XQUtils.ViewHolder.get(convertView, R.id.history_timestamp);
		ImageView msgState = (ImageView) XQUtils.ViewHolder.get(convertView, R.id.msg_state);

		View list_item_layout = XQUtils.ViewHolder.get(convertView, R.id.list_item_layout);
		View historyLine = XQUtils.ViewHolder.get(convertView, R.id.chat_history_line);

		PinnedItem item = historyPinnedItems.get(position);
		if (item.type == PinnedItem.PINNED) {
			list_item_layout.setVisibility(View.GONE);

			// Example: for [today header, yesterday header, contact A], position 0 is followed by
			// a header and hides its label, position 1 shows "昨天" because A follows it, and a
			// header in last position is hidden.
			if (position + 1 < historyPinnedItems.size()) {
				PinnedItem nextItem = historyPinnedItems.get(position + 1);
				if (nextItem != null && nextItem.type != PinnedItem.PINNED) {
					historyTimeTv.setVisibility(View.VISIBLE);
					historyTimeTv.setText(item.userId);
				} else {
					historyTimeTv.setVisibility(View.GONE);
				}
			} else {
				historyTimeTv.setVisibility(View.GONE);
			}

		} else {
			historyLine.setVisibility(View.VISIBLE);
			list_item_layout.setVisibility(View.VISIBLE);
			historyTimeTv.setVisibility(View.GONE);

			String userid = item.userId;
			SixinContact user = SixinChatAPI.getInstance().getSixinContact(userid);

			// A contact unknown to the API gets a placeholder built from its id, so the row can
			// still be drawn.
			if (user == null) {
				user = new SixinContact(null, userid);
			}

			String username = user.getUsername();
			String touxiangString = user.getTouxiangUrl();

			// 群聊（类型3或以"g"开头的id）显示群头像
			if (user.getChatType() == SixinContact.CHATTYPE_GROUP || userid.startsWith("g")) {
				// URLs of ten characters or fewer are treated as missing, and the default group
				// image is shown.
				if (touxiangString != null && touxiangString.length() > 10) {
					avatar.setGroupAnnulusImageUrl(10, 0, touxiangString);
				} else {
					avatar.setImageResource(R.drawable.ic_chat_group_avater_default);
				}
			} else {
				ImageLoader.getInstance().displayImage(touxiangString, avatar, ImageLoaderUtil.getImageLoaderOptions());
			}
			if (username != null) {
				name.setText(username);
			} else {
				name.setText("");
			}

			SixinConversation conversation = SixinChatAPI.getInstance().getConversation(userid);

			conversation.getIsMustTop();

			// INVISIBLE rather than GONE keeps the badge's space in the layout, so the row does
			// not shift.
			if (conversation.getUnreadMsgCount() > 0) {
				unreadLabel.setText(String.valueOf(conversation.getUnreadMsgCount()));
				unreadLabel.setVisibility(View.VISIBLE);
			} else {
				unreadLabel.setVisibility(View.INVISIBLE);
			}

			// With no messages, message, time and msgState are not set here.
			if (conversation.getMsgCount() != 0) {
				SixinMessage lastMessage = conversation.getLastMessage();
				// 实时显示最新消息
				message.setText(getMessageDigest(lastMessage, context));
				time.setText(DateUtils.getTimestampString(new Date(lastMessage.msgTime)));

				// The state icon shows only for outgoing messages whose sending failed.
				if (lastMessage.direct == SixinMessage.Direct.SEND && lastMessage.status == SixinMessage.Status.FAIL) {
					msgState.setVisibility(View.VISIBLE);
				} else {
					msgState.setVisibility(View.GONE);
				}
			}
		}

		return convertView;
	}

	String getStrng(Context context, int resId) {
		return context.getResources().getString(resId);
	}

	/**
	 * Maps a message to its list preview: text messages show their body, other listed types show a
	 * label from resources, and any other type gives an empty string.
	 */
	private String getMessageDigest(SixinMessage message, Context context) {
		String digest;
		switch (message.type) {
		case LOCATION:
			// A received location formats the sender id into the resource string and returns at
			// once; a sent one uses the plain prefix.
			if (message.direct == SixinMessage.Direct.RECEIVE) {
				digest = getStrng(context, R.string.location_recv);
				digest = String.format(digest, message.from_id);
				return digest;
			} else {
				digest = getStrng(context, R.string.location_prefix);
			}
			break;
		case IMAGE:
			digest = getStrng(context, R.string.picture);
			break;
		case VOICE:
			digest = getStrng(context, R.string.voice);
			break;
		case VIDEO:
			digest = getStrng(context, R.string.video);
			break;
		case TXT:
			// A TXT message's body must be a TextMessageBody, or the cast throws
			// ClassCastException.
			TextMessageBody txtBody = (TextMessageBody) message.body;
			digest = txtBody.getMessage();
			break;
		case FILE:
			digest = getStrng(context, R.string.file);
			break;
		default:
			Log.e(TAG, "错误，不支持类型！");
			return "";
		}

		return digest;
	}

	@Override
	public boolean isItemViewTypePinned(int viewType) {
		// The pinned list keeps a row stuck at the top when its view type equals the header type.
		return viewType == PinnedItem.PINNED;
	}

	@Override
	public int getViewTypeCount() {
		// getItemViewType returns the item type directly, so both type constants must lie between
		// 0 and 1, as BaseAdapter requires.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return historyPinnedItems.get(position).type;
	}
}
