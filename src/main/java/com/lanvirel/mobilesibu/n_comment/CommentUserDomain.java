/*
 * Plain data holder for one comment and its replies; all fields are public and the full
 * constructor only assigns each argument to the field of the same name.
 */
package com.lanvirel.mobilesibu.n_comment;

import java.util.ArrayList;

/**
 * 一条评论：作者、时间、内容、位置、点赞数与本地点赞状态，以及其下的回复。
 */
public class CommentUserDomain {

	public String commentId;
	public String userHeadSculptureImagePath;
	public String commentUserName;
	public String commentUserTime;
	public String commentUserContent;
	public String commentUserAddress;
	public int commentLaudCount;
	/**
	 * Replies shown under this comment; null when the object is built with the empty constructor
	 * and never filled.
	 */
	public ArrayList<Reply> commentReply;
	/** 本地点赞状态：1 已赞，0 未赞，-1 未知 */
	public int commentLaudStatus;
	/** 服务器的 is_report */
	public int commentReportStatus;
	public String commentArea;

	/**
	 * Leaves every field at its default: null strings and list, zero counts and statuses.
	 */
	public CommentUserDomain() {
	}

	/**
	 * Takes eleven values in field order; the reply list is stored as given, not copied.
	 */
	public CommentUserDomain(String commentId, String userHeadSculptureImagePath,
			String commentUserName, String commentUserTime, String commentUserContent,
			String commentUserAddress, int commentLaudCount, ArrayList<Reply> commentReply,
			int commentLaudStatus, int commentReportStatus, String commentArea) {
		this.commentId = commentId;
		this.userHeadSculptureImagePath = userHeadSculptureImagePath;
		this.commentUserName = commentUserName;
		this.commentUserTime = commentUserTime;
		this.commentUserContent = commentUserContent;
		this.commentUserAddress = commentUserAddress;
		this.commentLaudCount = commentLaudCount;
		this.commentReply = commentReply;
		this.commentLaudStatus = commentLaudStatus;
		this.commentReportStatus = commentReportStatus;
		this.commentArea = commentArea;
	}

	/** 评论下的一条回复 */
	public static class Reply {
		public String replyContent;
		public String replyUserName;
		/** 楼层 */
		public String replyUserNameLou;
		public String id;

		/**
		 * Arguments map one to one onto the fields in declaration order.
		 */
		public Reply(String replyContent, String replyUserName, String replyUserNameLou, String id) {
			this.replyContent = replyContent;
			this.replyUserName = replyUserName;
			this.replyUserNameLou = replyUserNameLou;
			this.id = id;
		}
	}
}
