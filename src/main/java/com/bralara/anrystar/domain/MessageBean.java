/*
 * Holds one SMS or one conversation summary as plain fields with no validation; implementing
 * Serializable lets an instance travel in an Intent extra or Bundle, and every field here
 * (Strings, an int and an enum) is itself serializable.
 */
package com.bralara.anrystar.domain;

import java.io.Serializable;

/**
 * One SMS, or one conversation's newest SMS with the conversation's message count. The date is
 * already formatted for display.
 */
public class MessageBean implements Serializable {

	/**
	 * Whether the message was received by the device or sent from it.
	 */
	public enum MessageType {
		RECEIVE, SEND
	}

	private String id;
	private String threadId;
	private String address;
	private String body;
	private String date;
	/**
	 * Meaningful only for a conversation summary; for a single message it stays 0 unless set.
	 */
	private int count;
	private MessageType type;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getThreadId() {
		return threadId;
	}

	public void setThreadId(String threadId) {
		this.threadId = threadId;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public MessageType getType() {
		return type;
	}

	public void setType(MessageType type) {
		this.type = type;
	}
}
