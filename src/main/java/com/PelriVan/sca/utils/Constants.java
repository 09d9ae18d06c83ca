package com.PelriVan.sca.utils;

/**
 * Keys of the shared preferences that the screens read and write.
 */
public class Constants {

	public static final String PREF_USER_TYPE = "user_type";
	public static final String PREF_USER_IP = "user_ip";
	public static final String PREF_LOGIN_NAME = "login_name";
	public static final String PREF_USER_NAME = "user_name";
	public static final String PREF_PASSWORD = "password";
	public static final String PREF_DIsplayname = "display_name";
	public static final String PREF_ACCOUNT_STATUS = "account_status";
	public static final String MobileNo = "mobile_no";
}
