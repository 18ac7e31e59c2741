/*
 * Base class for records stored by RMS: getTable gives the storage key, and the two abstract
 * methods move fields to and from a Hash.
 */
package com.android.utils.lib.rms;

import android.content.Context;

import com.android.utils.lib.utils.Hash;

import java.io.DataOutputStream;
import java.io.IOException;

public abstract class EntityRMS {

	protected int rsId;

	public abstract String getTable();

	public abstract void deserialize(Hash h) throws IOException;

	public abstract void serialize(Hash h) throws IOException;

	public final int getRsId() {
		return rsId;
	}

	public final void setRsId(int rsId) {
		this.rsId = rsId;
	}

	public boolean save(Context c) {
		return RMS.save(c, this);
	}

	protected void writeUTF(String s, DataOutputStream out) throws IOException {
		// DataOutputStream.writeUTF throws on null, so null is written as "" and reads back as
		// empty.
		out.writeUTF(s == null ? "" : s);
	}

}
