package com.zalnofen.model;

public class UserInfo {

	
	/**
	 * Static, so the process holds one token shared by every UserInfo. The other fields are
	 * separate for each instance.
	 */
	private static String token;

	String phone;
	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public static String getToken() {
		return token;
	}

	public static void setToken(String token) {
		UserInfo.token = token;
	}

	String name;
	String email;
	String photoUrl;

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public String getEmail() {
		return email;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
