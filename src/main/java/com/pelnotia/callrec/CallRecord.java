package com.pelnotia.callrec;

import java.io.Serializable;

/**
 * Serializable holder for one recording row. Object fields start null, and the two int fields
 * start at 0.
 */
public class CallRecord implements Serializable {
	private String name;
	private String number;
	private String callLabel;
	private String duration;
	private String date;
	/**
	 * Boxed, so getFavourite returns null until setFavourite is called.
	 */
	private Boolean favourite;
	private String fileName;
	private String sourceTable;
	private String contactName;
	/**
	 * FavourateMenuClickListener also uses this value as the ContactId when deleting a favourite.
	 */
	private int durationSeconds;
	/**
	 * CallRecordAdapter shows a down arrow for 0 and an up arrow for any other value.
	 */
	private int direction ;
	
	public int getDirection() {
		return direction;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public void setFavourite(Boolean favourite) {
		this.favourite = favourite;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public int getDurationSeconds() {
		return durationSeconds;
	}

	public void setDurationSeconds(int durationSeconds) {
		this.durationSeconds = durationSeconds;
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

	public Boolean getFavourite() {
		return favourite;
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
