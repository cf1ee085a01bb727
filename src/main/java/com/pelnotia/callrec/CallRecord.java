/*
 * Holds one call recording row for the list screens: caller name and number, call label, date,
 * duration, the recording's file name, the table it was read from and its row id. The list
 * adapters read it to fill their rows, and it implements Serializable so a whole record can be
 * stored or passed as one object. Every field starts as null or 0 until its setter runs.
 */
package com.pelnotia.callrec;

import java.io.Serializable;

public class CallRecord implements Serializable {
	private String name;
	private String number;
	private String callLabel;
	/**
	 * Kept as text; both list adapters parse it with Integer.parseInt, so text that is not a whole
	 * number leaves their duration cell unset.
	 */
	private String duration;
	private String date;
	/**
	 * Ticked on the delete screen. Boxed, so getSelected returns null until setSelected is called.
	 */
	private Boolean selected;
	private String fileName;
	/**
	 * Table name the row came from; ContactCallRecordAdapter shows the down arrow only when this
	 * equals ContactInfoForIncomingCall.
	 */
	private String sourceTable;
	private String storedDate;
	/**
	 * The row's ContactId. FavourateMenuClickListener deletes a favourite by it.
	 */
	private int contactId;
	/**
	 * CallRecordAdapter shows the down arrow for 0 and the up arrow for any other value.
	 */
	private int direction ;
	
	public int getDirection() {
		return direction;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public void setSelected(Boolean selected) {
		this.selected = selected;
	}

	public void setStoredDate(String storedDate) {
		this.storedDate = storedDate;
	}

	public int getContactId() {
		return contactId;
	}

	public void setContactId(int contactId) {
		this.contactId = contactId;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getDate() {
		return date;
	}

	public void setSourceTable(String sourceTable) {
		this.sourceTable = sourceTable;
	}

	public Boolean getSelected() {
		return selected;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getSourceTable() {
		return sourceTable;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFileName() {
		return fileName;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getName() {
		return name;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getNumber() {
		return number;
	}

	public void setCallLabel(String callLabel) {
		this.callLabel = callLabel;
	}

	public String getDuration() {
		return duration;
	}

	public String getCallLabel() {
		return callLabel;
	}

}
