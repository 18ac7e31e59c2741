/*
 * Base for list adapters backed by a List: row count, item and id come from list and position, so
 * a subclass only writes getView.
 */
package com.android.utils.lib.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Base dos adapters de lista: a subclasse so escreve getView, usando inflater e list.
 */
public abstract class ListAdapter<T> extends BaseAdapter {

	protected LayoutInflater inflater;
	protected List<T> list;

	public ListAdapter(Context context, List<T> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	public ListAdapter(Context context, T[] vetor) {
		// The array is copied into a new ArrayList, so later changes to the array never reach the
		// adapter.
		this(context, new ArrayList<T>(Arrays.asList(vetor)));
	}

	@Override
	public int getCount() {
		// A null list shows as zero rows instead of throwing.
		return list == null ? 0 : list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
