/*
 * Reads the emoji list from the assets file once per process, through a lazily created shared
 * instance. It builds two things from it: a map from bracketed text to drawable id, and fixed-size
 * pages for the emoji panel. Each page has 20 emoji cells followed by a delete key.
 * getExpressionString and addFace then turn text into image spans using that map and a helper that
 * scales each drawable to 20dp. Both getFileText and getExpressionString trigger the load, so
 * either may be called first.
 */
package com.lanvirel.mobilesibu.z_tool.expression;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.TypedValue;

import com.lanvirel.sibuhome_v3.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情工具：从 assets/emoji.txt 读出表情（每行"分组,图片名,[文字]"，分组 my 或 native），
 * 按每页 20 个加一个删除键分页；把文字中的 [文字] 换成表情图片。
 */
public class ExpressionUtils {
	public static final String EMOJI_FILE = "emoji.txt";
	/** 每页表情数，第 21 格是删除键 */
	private static final int PAGE_SIZE = 20;
	/**
	 * Matches one bracketed token with no brackets inside it; "[a[b]" yields only "[b]".
	 */
	private static final Pattern FACE_PATTERN = Pattern.compile("\\[[^\\[\\]]+\\]");

	/**
	 * Created on the first getInstace call; the synchronized getter stops two threads from making
	 * two instances.
	 */
	private static ExpressionUtils instance;

	/** 所有表情页：先是 my 组的各页，再是 native 组的各页 */
	public List<List<ChatEmoji>> emojiLists = new ArrayList<List<ChatEmoji>>();
	/** [文字] -> 图片资源 id */
	private final HashMap<String, Integer> emojiMap = new HashMap<String, Integer>();
	private int myPageCount;
	private int nativePageCount;

	public static synchronized ExpressionUtils getInstace() {
		if (instance == null) {
			instance = new ExpressionUtils();
		}
		return instance;
	}

	public int getmyListsPageCount() {
		return myPageCount;
	}

	public int getNativeListPageCount() {
		return nativePageCount;
	}

	/** 读取并解析表情文件（只读一次） */
	public void getFileText(Application context) {
		load(context);
	}

	/**
	 * Synchronized so two callers cannot parse the file at the same time. A non-empty map serves
	 * as the "already loaded" flag, so if no line yields an emoji the file is read again on the
	 * next call.
	 */
	private synchronized void load(Context context) {
		if (!emojiMap.isEmpty()) {
			return;
		}
		List<ChatEmoji> myEmojis = new ArrayList<ChatEmoji>();
		List<ChatEmoji> nativeEmojis = new ArrayList<ChatEmoji>();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					context.getAssets().open(EMOJI_FILE), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				// Lines that do not split into exactly three comma-separated fields are skipped,
				// and so are lines starting with '#'. The '#' test runs on the untrimmed line.
				String[] parts = line.trim().split(",");
				if (parts.length != 3 || line.startsWith("#")) {
					continue;
				}
				// getIdentifier returns 0 when no drawable has that name; such rows are dropped
				// from both the map and the pages.
				int resId = context.getResources().getIdentifier(parts[1], "drawable", context.getPackageName());
				if (resId == 0) {
					continue;
				}
				ChatEmoji emoji = new ChatEmoji();
				emoji.setId(resId);
				emoji.setFaceName(parts[1]);
				emoji.setCharacter(parts[2]);
				// When a bracketed text repeats, the later row's id wins in the map, but both rows
				// still get a panel cell. Only the group "native" goes to the native list; every
				// other group value lands in the my list.
				emojiMap.put(parts[2], resId);
				("native".equals(parts[0]) ? nativeEmojis : myEmojis).add(emoji);
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The my pages are added before the native pages, so native page i sits at index
		// myPageCount + i in emojiLists.
		List<List<ChatEmoji>> pages = new ArrayList<List<ChatEmoji>>();
		myPageCount = addPages(pages, myEmojis);
		nativePageCount = addPages(pages, nativeEmojis);
		emojiLists.addAll(pages);
	}

	/** 按每页 PAGE_SIZE 个分页，不足补空格，末尾加删除键；返回页数 */
	private int addPages(List<List<ChatEmoji>> pages, List<ChatEmoji> emojis) {
		// Ceiling division: 45 emojis give (45 + 19) / 20 = 3 pages, and an empty list gives 0
		// pages.
		int count = (emojis.size() + PAGE_SIZE - 1) / PAGE_SIZE;
		for (int i = 0; i < count; i++) {
			List<ChatEmoji> page = new ArrayList<ChatEmoji>(
					emojis.subList(i * PAGE_SIZE, Math.min((i + 1) * PAGE_SIZE, emojis.size())));
			// Pads a short last page with blank cells so the delete key is always the 21st cell.
			// With 45 emojis, page 3 holds 5 emojis, 15 blanks and the delete key.
			while (page.size() < PAGE_SIZE) {
				ChatEmoji empty = new ChatEmoji();
				empty.setCharacter("");
				page.add(empty);
			}
			ChatEmoji del = new ChatEmoji();
			del.setId(R.drawable.select_expression_del);
			del.setCharacter("");
			page.add(del);
			pages.add(page);
		}
		return count;
	}

	/** 把文字中的 [文字] 换成表情图片 */
	public SpannableString getExpressionString(Context context, String str) {
		// Loads on demand, so text can be converted before the panel has ever been shown.
		load(context);
		SpannableString spannableString = new SpannableString(str == null ? "" : str);
		Matcher matcher = FACE_PATTERN.matcher(spannableString);
		// A token with no entry in the map stays as plain text. Every match decodes and scales its
		// own bitmap.
		while (matcher.find()) {
			Integer resId = emojiMap.get(matcher.group());
			if (resId != null) {
				ImageSpan span = imageSpan(context, resId);
				if (span != null) {
					spannableString.setSpan(span, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}
		return spannableString;
	}

	/** 生成显示为表情图片 imgId 的文字 spannableString */
	public SpannableString addFace(Context context, int imgId, String spannableString) {
		SpannableString spannable = new SpannableString(spannableString);
		ImageSpan span = imageSpan(context, imgId);
		if (span != null) {
			spannable.setSpan(span, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spannable;
	}

	/**
	 * Returns null when the resource cannot be decoded as a bitmap; callers then leave the text
	 * unspanned. Otherwise the image is scaled to a 20dp square, for example 40px at density 2.0.
	 */
	private ImageSpan imageSpan(Context context, int resId) {
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
		if (bitmap == null) {
			return null;
		}
		int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
				context.getResources().getDisplayMetrics());
		return new ImageSpan(context, Bitmap.createScaledBitmap(bitmap, size, size, true));
	}
}
