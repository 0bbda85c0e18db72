/*
 * Contract for fetching comment lists, paging, posting and reporting comments and replies, and
 * recording likes, with several calls taking a request path.
 */
package com.lanvirel.mobilesibu.n_comment;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 评论数据接口，由 CommentDao 实现。
 */
public interface InterfaceCommentDao {

	ArrayList<CommentUserDomain> getCommentListHDao();

	ArrayList<CommentUserDomain> getCommentListNDao();

	/** 热门在前、最新在后的全部评论 */
	ArrayList<CommentUserDomain> getCommentListDao();

	CommentUserDomain getReplyComment(String pathUrl);

	/** 热门评论条数 */
	int getMostHeatCount();

	/** 举报，返回提示信息 */
	String reportData(String pathUrl);

	/** 发表评论或回复，返回新评论(id 为 "-2" 时内容为错误提示) */
	CommentUserDomain getReplyAddComment(String pathUrl);

	/** 点赞 */
	boolean praiseMovement(String pathUrl);

	/**
	 * The listener type is nested in CommentDao, so this interface depends on that implementation
	 * class.
	 */
	void setOnIsLikeListener(CommentDao.OnIsLikeListener listener);

	/** 评论 id -> 点赞状态(0/1) */
	HashMap<String, Integer> getHashMapLaudState();

	/** 加载下一页，参数为以 "&lastid=" 结尾的地址 */
	ArrayList<CommentUserDomain> getLoadCommentListDao(StringBuilder laodStringBuilder);
}
