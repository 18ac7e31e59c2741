/*
 * Keeps running totals of bytes received and sent as a single stored record. logIn and logOut each
 * load it, add the length and save at once.
 */
package com.android.utils.lib.rms;

import android.content.Context;

import com.android.utils.lib.utils.Hash;

import java.io.IOException;

public class HttpBytes extends EntityRMS {

	public static final String TABLE = "http_bytes";

	public long in;
	public long out;

	@Override
	public String getTable() {
		return TABLE;
	}

	@Override
	public void deserialize(Hash h) throws IOException {
		in = h.getLong("in");
		out = h.getLong("out");
	}

	@Override
	public void serialize(Hash h) throws IOException {
		h.put("in", Long.valueOf(in));
		h.put("out", Long.valueOf(out));
	}

	/**
	 * Returns a new object with zero counts when nothing is stored yet.
	 */
	public static HttpBytes get(Context c) {
		HttpBytes obj = (HttpBytes) RMS.getModel(c, HttpBytes.class);
		if (obj == null) {
			obj = new HttpBytes();
		}
		return obj;
	}

	@Override
	public boolean save(Context c) {
		return RMS.save(c, this);
	}

	public void clear(Context c) {
		in = 0;
		out = 0;
		// Saving right away persists the reset; otherwise the old totals would return on the next
		// get.
		save(c);
	}

	public static void logIn(Context c, int length) {
		HttpBytes obj = get(c);
		// If the stored value is in=1000, logging 512 saves in=1512.
		obj.in += length;
		obj.save(c);
	}

	public static void logOut(Context c, int length) {
		HttpBytes obj = get(c);
		obj.out += length;
		obj.save(c);
	}

}
