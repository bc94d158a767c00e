/*
 * Holds a registering user's name, password and email, all given to the constructor and each
 * changeable later through its own setter.
 */
package com.nornenix.lifecalendar.model;

/**
 * 注册用户
 */
public class User {

	private String username;
	/**
	 * Stored exactly as passed in; nothing in this class hashes, trims or checks it.
	 */
	private String password;
	private String email;

	public User(String username, String password, String email) {
		this.username = username;
		this.password = password;
		this.email = email;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

}
