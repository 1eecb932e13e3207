/*
 * A plain holder filled by its setters and read by its getters, with no checks. Each String field
 * and the Long photo id stay null until set, and contactId starts at 0.
 */
package com.zentalix.rock.gdtraffic.vo;

/**
 * A contact of the phone with its first number and the key it sorts by.
 */
public class ContactBean {
	private String displayName;
	private String phoneNum;
	private String sortKey;
	private int contactId;
	/**
	 * This is a boxed Long, so null means no photo id was set, unlike the int contactId.
	 */
	private Long photoId;
	private String lookUpKey;

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getSortKey() {
		return sortKey;
	}

	public void setSortKey(String sortKey) {
		this.sortKey = sortKey;
	}

	public int getContactId() {
		return contactId;
	}

	public void setContactId(int contactId) {
		this.contactId = contactId;
	}

	/**
	 * This setter accepts null, and null leaves the photo id unset.
	 */
	public void setPhotoId(Long photoId) {
		this.photoId = photoId;
	}

	public void setLookUpKey(String lookUpKey) {
		this.lookUpKey = lookUpKey;
	}
}
