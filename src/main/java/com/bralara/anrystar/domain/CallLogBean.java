/*
 * Plain holder for one call-log entry: each field is read and written only through its own getter
 * and setter, with no checks, no derived values and only Java's zero and null defaults.
 */
package com.bralara.anrystar.domain;

/**
 * One call of the device's call log.
 */
public class CallLogBean {
	private String number;
	private String name;
	private long date;
	private int type;
	private long duration;

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}
}
