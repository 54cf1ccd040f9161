package com.zalnofen.model;

public class UserInfo {

	
	/**
	 * Static, so the process holds one comment count shared by every UserInfo. The other fields
	 * are separate for each instance.
	 */
	private static String commentCount;

	String username;
	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public static String getCommentCount() {
		return commentCount;
	}

	public static void setCommentCount(String commentCount) {
		UserInfo.commentCount = commentCount;
	}

	String commentId;
	String comment;
	String photoUrl;

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public String getComment() {
		return comment;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}
}
