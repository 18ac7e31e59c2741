/*
 * Lets callers swap the adapter's list after creation: refresAdapter replaces the reference and
 * calls notifyDataSetChanged so the attached view rebuilds its rows, and getList returns the
 * current one.
 */
package com.android.utils.lib.view.adapter;

import android.content.Context;

import java.util.List;

/**
 * ListAdapter cuja lista pode ser trocada, redesenhando as linhas.
 */
public abstract class RefreshAdapter<T> extends ListAdapter<T> {

	public RefreshAdapter(Context context, List<T> list) {
		super(context, list);
	}

	public void refresAdapter(List<T> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public List<T> getList() {
		return list;
	}
}
