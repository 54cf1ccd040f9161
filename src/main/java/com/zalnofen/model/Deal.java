/*
 * Plain data holder for one deal, filled through setters and read through getters, with no parsing
 * or checking. Counts such as likes and comments are kept as strings, and liked and saved are
 * flags that start false.
 */
package com.zalnofen.model;

public class Deal {

	/**
	 * Every string field stays null until its setter is called.
	 */
	String couponCode;
	String destinationUrl;
	/**
	 * code has a setter but no getter, so it can be set but not read back through this class.
	 */
	String code;
	String retailer;
	String id;
	String description;
	String postedOn;
	String expireDate;
	String label;
	String title;
	String image;
	String likes;
	String comments;
	/**
	 * liked and saved change only through setLiked and setSaved; the likes string is not updated
	 * with them.
	 */
	boolean liked;
	boolean saved;

	public String getCouponCode() {
		return couponCode;
	}

	public void setCouponCode(String couponCode) {
		this.couponCode = couponCode;
	}

	public void setLiked(boolean liked) {
		this.liked = liked;
	}

	public String getDestinationUrl() {
		return destinationUrl;
	}

	public void setDestinationUrl(String destinationUrl) {
		this.destinationUrl = destinationUrl;
	}

	public void setSaved(boolean saved) {
		this.saved = saved;
	}

	public String getComments() {
		return comments;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public boolean isLiked() {
		return liked;
	}

	public void setLikes(String likes) {
		this.likes = likes;
	}

	public boolean isSaved() {
		return saved;
	}

	public String getLikes() {
		return likes;
	}

	public void setRetailer(String retailer) {
		this.retailer = retailer;
	}

	public String getRetailer() {
		return retailer;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	public void setPostedOn(String postedOn) {
		this.postedOn = postedOn;
	}

	public String getPostedOn() {
		return postedOn;
	}

	public void setExpireDate(String expireDate) {
		this.expireDate = expireDate;
	}

	public String getExpireDate() {
		return expireDate;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getImage() {
		return image;
	}

	/**
	 * Debug text covers only the coupon code, the counters and the two flags. Title, URL and the
	 * other fields are left out.
	 */
	@Override
	public String toString() {
		// The value printed after "Deal id:" is the coupon code; the id field itself is not
		// printed.
		return "Deal id:" + this.getCouponCode() + " likes:" + getLikes() + " comments:" + getComments() + " liked:" + isLiked()
				+ " saved:" + isSaved();
	}
}
