/*
 * Drawer menu entry pairing an id with its label text; toString returns the label, so adapters
 * that print the item show it.
 */
package com.tallevex.ctracking.menu;

/**
 * Item do menu do drawer.
 */
public class MenuItem {

	public String id;
	public String content;

	public MenuItem(String id, String content) {
		this.id = id;
		this.content = content;
	}

	@Override
	public String toString() {
		return content;
	}
}
