/*
 * Keeps app settings and user details as key-value pairs in one private SharedPreferences file,
 * behind a single process-wide instance from getInstance. Each put method writes one key and
 * commits at once. Each get returns the stored value or a default: null for most strings, false
 * for the flags, and "0" for the notification id, attend id and counter. The login password is
 * kept as a salted PBKDF2 hash in "salt:hash" form. isLoginPwd checks a candidate by rehashing it
 * with the stored salt, while a value stored without a colon is compared as plain text.
 */
package com.elbevex.dypatiladmin;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class SchoolBuzzPreferences {

	private final String PREF_CONTACT_ID = "contactid";
	/**
	 * Used as a key inside the "Preferences" file, not as a file name; putMyPrefsFile and
	 * getMyPrefsFile write and read it.
	 */
	private final String PREFS_NAME = "MyPrefsFile";

	private final String PREF_DEVICETOKEN = "devicetoken";
	private final String PREF_CHAT_SOUND = "chatsound";

	private final String PREF_STUDENT_ID = "studentid";
	private final String PREF_STUDENT_NAME = "student_name";
	private final String PREF_STUDENT_CLASS = "student_class";
	private final String PREF_PARENT_NAME = "parent_name";
	private final String PREF_PARENT_EMAIL = "parent_email";

	private final String PREF_PARENT_CONTACT = "parent_contact";
	private final String PREF_PARENT_SECONDARYCONTACT = "secondary_contact";
	private final String PREF_PARENT_ADDRESS = "parent_address";
	private final String PREF_NOTIFICATION_ID = "NotificationId";
	private final String PREF_ATTENDS_ID = "AttendId";

	private final String PREF_POPUPSHOW_SUCCESS = "popupshow";

	private final String PREF_LOGIN_PASSWORD = "login_password";
	private final String PREF_LOGIN_SUCCESS = "Login_Success";
	private final String PREF_NOTIFICATION_TAG = "notifications_tag";
	private final String PREF_TAG = "tag";
	private final String PREF_NOTIFICATION_UCOUNT = "uCounter_tag";
	private final String PREF_NOTIFICATION_UOK = "uOK";
	private final String PREF_NOTIFICATION_UCANCEL = "uCANCEL";

	private final String PREF_STOP_NAME = "stop_name";
	private final String PREF_STOP_DISTANCE = "stop_distance";
	private final String PREF_SCHOOL_ID = "schoolid";
	private final String PREF_MOBILE_NO = "mobileno";
	private final String LEAVE_REQ = "leaveRequest";

	private SharedPreferences mPreference;
	private Context mContext;
	/**
	 * Built on the first getInstance call and then returned to every caller.
	 */
	private static SchoolBuzzPreferences sCommonPref;

	private SchoolBuzzPreferences(Context context) {

		mContext = context;
		mPreference = mContext
				.getSharedPreferences("Preferences", Context.MODE_PRIVATE);

	}

	/**
	 * Only the first caller's context is stored; later calls return the existing instance and
	 * ignore their argument.
	 */
	public static SchoolBuzzPreferences getInstance(Context context) {
		if (sCommonPref == null) {
			sCommonPref = new SchoolBuzzPreferences(context);
		}
		return sCommonPref;
	}

	public void putLoginSuccess(Boolean LoginSuccess) {
		// commit writes to storage before returning; its success flag is not checked, here or in
		// any other setter.
		mPreference.edit().putBoolean(PREF_LOGIN_SUCCESS, LoginSuccess)
				.commit();
	}

	/**
	 * Returns false when nothing has been stored yet.
	 */
	public Boolean getLoginSuccess() {
		return mPreference.getBoolean(PREF_LOGIN_SUCCESS, false);
	}

	public void putPopupWindow(Boolean Success) {
		mPreference.edit().putBoolean(PREF_POPUPSHOW_SUCCESS, Success).commit();
	}

	public Boolean getPopupWindow() {

		return mPreference.getBoolean(PREF_POPUPSHOW_SUCCESS, false);
	}

	public void putStopName(String stopname) {
		mPreference.edit().putString(PREF_STOP_NAME, stopname).commit();
	}

	public String getStopName() {
		return mPreference.getString(PREF_STOP_NAME, null);
	}

	public void putStopDistance(String stopdistance) {
		mPreference.edit().putString(PREF_STOP_DISTANCE, stopdistance).commit();
	}

	public String getStopDistance() {
		return mPreference.getString(PREF_STOP_DISTANCE, null);
	}

	public void putTag(String tag) {
		mPreference.edit().putString(PREF_TAG, tag).commit();
	}

	public String getTag() {
		return mPreference.getString(PREF_TAG, null);
	}

	public void putMobileNo(String mobileno) {
		mPreference.edit().putString(PREF_MOBILE_NO, mobileno).commit();
	}

	public String getMobileNo() {
		return mPreference.getString(PREF_MOBILE_NO, null);
	}

	/** Keeps only a salted hash of the password, as "salt:hash". */
	public void putLoginPwd(String login_pwd) {
		// A new 16-byte random salt on each call means the same password stored twice gives
		// different strings. Base64 with NO_WRAP turns the salt into 24 characters ending in "==",
		// which never contain ':'.
		byte[] salt = new byte[16];
		new SecureRandom().nextBytes(salt);
		mPreference.edit().putString(PREF_LOGIN_PASSWORD,
				hashPwd(login_pwd, Base64.encodeToString(salt, Base64.NO_WRAP))).commit();
	}

	public String getLoginPwd() {
		return mPreference.getString(PREF_LOGIN_PASSWORD, null);
	}

	/** True when the password is the stored one; one stored in clear before hashing is compared as it is. */
	public boolean isLoginPwd(String login_pwd) {
		// With no stored value, or one without ':', the candidate is compared as plain text
		// ignoring case, and a null stored value gives false. Otherwise the text before the first
		// ':' is taken as the salt and the candidate is hashed with it. The two whole "salt:hash"
		// strings must then match exactly. A null candidate throws.
		String stored = getLoginPwd();
		if (stored == null || stored.indexOf(':') < 0) {
			return login_pwd.equalsIgnoreCase(stored);
		}
		return stored.equals(hashPwd(login_pwd, stored.substring(0, stored.indexOf(':'))));
	}

	/**
	 * The salt is a Base64 string; one that is not valid Base64 makes Base64.decode throw
	 * IllegalArgumentException.
	 */
	private String hashPwd(String login_pwd, String salt) {
		try {
			// PBKDF2 with HMAC-SHA1, 10000 iterations and a 160-bit key gives 20 bytes, which
			// Base64 turns into 28 characters.
			byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(new PBEKeySpec(
					login_pwd.toCharArray(), Base64.decode(salt, Base64.NO_WRAP), 10000, 160)).getEncoded();
			// The salt string is returned unchanged in front, so hashing again with the prefix of
			// a stored value reproduces that value.
			return salt + ":" + Base64.encodeToString(hash, Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			// A missing algorithm is rethrown unchecked, so callers need no try block.
			throw new IllegalStateException(e);
		}
	}

	public void putNotificationId(String notifi_id) {
		mPreference.edit().putString(PREF_NOTIFICATION_ID, notifi_id).commit();
	}

	public String getNotificationId() {
		// Defaults to "0" rather than null, as getAttendsId and getuCounter also do.
		return mPreference.getString(PREF_NOTIFICATION_ID, "0");
	}

	public void putAttendsId(String attend_id) {
		mPreference.edit().putString(PREF_ATTENDS_ID, attend_id).commit();
	}

	public String getAttendsId() {
		return mPreference.getString(PREF_ATTENDS_ID, "0");
	}

	public void putuCounter(String uCounter) {
		mPreference.edit().putString(PREF_NOTIFICATION_UCOUNT, uCounter)
				.commit();
	}

	public String getuCounter() {
		return mPreference.getString(PREF_NOTIFICATION_UCOUNT, "0");
	}

	public void putnotificationTag(String notifiy_tag) {
		mPreference.edit().putString(PREF_NOTIFICATION_TAG, notifiy_tag)
				.commit();
	}

	public String getnotificationTag() {
		return mPreference.getString(PREF_NOTIFICATION_TAG, null);
	}

	public void putParent_secondarycontact(String secondarycontact) {
		mPreference.edit().putString(PREF_PARENT_SECONDARYCONTACT, secondarycontact).commit();
	}

	public String getParent_secondarycontact() {
		return mPreference.getString(PREF_PARENT_SECONDARYCONTACT, null);
	}

	public void putContactId(String contactId) {
		mPreference.edit().putString(PREF_CONTACT_ID, contactId).commit();
	}

	public String getContactId() {
		return mPreference.getString(PREF_CONTACT_ID, null);
	}

	public void putChatSound(String chatsound) {
		mPreference.edit().putString(PREF_CHAT_SOUND, chatsound).commit();
	}

	public String getChatSound() {
		return mPreference.getString(PREF_CHAT_SOUND, null);
	}

	public void putMyPrefsFile(String MyPrefsFile) {
		mPreference.edit().putString(PREFS_NAME, MyPrefsFile).commit();
	}

	public String getMyPrefsFile() {
		return mPreference.getString(PREFS_NAME, null);
	}

	public void putSchoolId(String schoolid) {
		mPreference.edit().putString(PREF_SCHOOL_ID, schoolid).commit();
	}

	public String getSchoolId() {
		return mPreference.getString(PREF_SCHOOL_ID, null);
	}

	public void putDeviceToken(String deviceToken) {
		mPreference.edit().putString(PREF_DEVICETOKEN, deviceToken).commit();
	}

	public String getDeviceToken() {
		return mPreference.getString(PREF_DEVICETOKEN, null);
	}

	public void putStudent_Id(String Student_Id) {
		mPreference.edit().putString(PREF_STUDENT_ID, Student_Id).commit();
	}

	public String getStudent_Id() {
		return mPreference.getString(PREF_STUDENT_ID, null);
	}

	public void putStudent_Name(String Student_Name) {
		mPreference.edit().putString(PREF_STUDENT_NAME, Student_Name).commit();
	}

	public String getStudent_Name() {
		return mPreference.getString(PREF_STUDENT_NAME, null);
	}

	public void putStudent_class(String Student_class) {
		mPreference.edit()
				.putString(PREF_STUDENT_CLASS, Student_class).commit();
	}

	public String getStudent_class() {
		return mPreference.getString(PREF_STUDENT_CLASS, null);
	}

	public void putParent_name(String Parent_name) {
		mPreference.edit().putString(PREF_PARENT_NAME, Parent_name).commit();
	}

	public String getParent_name() {
		return mPreference.getString(PREF_PARENT_NAME, null);
	}

	public void putParent_EmailId(String Parent_EmailId) {
		mPreference.edit().putString(PREF_PARENT_EMAIL, Parent_EmailId)
				.commit();
	}

	public String getParent_EmailId() {
		return mPreference.getString(PREF_PARENT_EMAIL, null);
	}

	public void putParent_Address(String Parent_Address) {
		mPreference.edit().putString(PREF_PARENT_ADDRESS, Parent_Address)
				.commit();
	}

	public String getParent_Address() {
		return mPreference.getString(PREF_PARENT_ADDRESS, null);
	}

	public void putParent_contact(String Parent_contact) {
		mPreference.edit().putString(PREF_PARENT_CONTACT, Parent_contact)
				.commit();
	}

	public String getParent_contact() {
		return mPreference.getString(PREF_PARENT_CONTACT, null);
	}

	/**
	 * DeleteRequest clears this flag after every delete attempt, whatever the result.
	 */
	public void putLeavereq(boolean bln) {
		mPreference.edit().putBoolean(LEAVE_REQ, bln).commit();

	}
	public Boolean getLeavereq() {
		return mPreference.getBoolean(LEAVE_REQ, false);
	}

}
