package com.zalnofen.model;

/**
 * Plain data holder. Every value except liked and saved is a String, and nothing here parses or
 * checks it.
 */
public class Deal {

	String id;
	String title;
	String code;
	String summary;
	String thumbnail;
	String author;
	String store;
	String expiry;
	String url;
	String price;
	String discount;
	String likes;
	String comments;
	boolean liked;
	boolean saved;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLiked(boolean liked) {
		this.liked = liked;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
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

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getSummary() {
		return summary;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getAuthor() {
		return author;
	}

	public void setStore(String store) {
		this.store = store;
	}

	public String getStore() {
		return store;
	}

	public void setExpiry(String expiry) {
		this.expiry = expiry;
	}

	public String getExpiry() {
		return expiry;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPrice() {
		return price;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getDiscount() {
		return discount;
	}

	/**
	 * Debug text covers only the id, the counters and the two flags. Title, url and the other
	 * fields are left out.
	 */
	@Override
	public String toString() {
		return "Deal id:" + this.getId() + " likes:" + getLikes() + " comments:" + getComments() + " liked:" + isLiked()
				+ " saved:" + isSaved();
	}
}
