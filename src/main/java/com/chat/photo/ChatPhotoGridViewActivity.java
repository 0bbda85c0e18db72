/*
 * Reuses the core album grid, with two changes: this package's viewer activity shows large images,
 * and after sending it returns to ChatActivity2 with the current chat target.
 */
package com.chat.photo;

import com.chat.ui.ChatActivity2;

import core.chat.api.SixinChatAPI;

/**
 * ChatActivity2的相册选图：与core.chat.photo.ChatPhotoGridViewActivity相同，
 * 浏览大图和发送后回到ChatActivity2
 */
public class ChatPhotoGridViewActivity extends core.chat.photo.ChatPhotoGridViewActivity {

	@Override
	protected Class<?> getViewPagerClass() {
		return ChatPhotoViewPagerActivity.class;
	}

	@Override
	protected void jumpChatActivity() {
		ChatActivity2.jumpChatActivity(this, SixinChatAPI.getInstance().mCurrentToChatId);
	}
}
