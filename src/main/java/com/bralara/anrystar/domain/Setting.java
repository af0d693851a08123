/*
 * Plain holder for one settings-list row; nothing here checks that type is 0, 1 or 2, so any other
 * value passes through unchanged to whoever reads it.
 */
package com.bralara.anrystar.domain;

import android.graphics.drawable.Drawable;

/**
 * A row of the settings list. Type 0 is a section header, 1 a switch row, 2 a row that opens
 * something; tipimg is the optional "new" badge.
 */
public class Setting {
	private String title;
	private int type;
	private String key;
	private Drawable titlephoto;
	private Drawable tipimg;
	/**
	 * Holds the on or off state of a type 1 switch row; other row types simply leave it at its
	 * default of false.
	 */
	private boolean enbale;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public Drawable getTitlephoto() {
		return titlephoto;
	}

	public void setTitlephoto(Drawable titlephoto) {
		this.titlephoto = titlephoto;
	}

	public Drawable getTipimg() {
		return tipimg;
	}

	public void setTipimg(Drawable tipimg) {
		this.tipimg = tipimg;
	}

	public boolean isEnbale() {
		return enbale;
	}

	public void setEnbale(boolean enbale) {
		this.enbale = enbale;
	}
}
