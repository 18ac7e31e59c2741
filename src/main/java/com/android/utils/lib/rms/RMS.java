/*
 * Stores entities as hex-encoded Hash bytes in one private SharedPreferences file, keyed by each
 * entity's table name, so each table holds one record. getModel instantiates the class only to
 * learn that key, then decodes the stored string. save encodes the entity and overwrites the key,
 * and delete removes it. Every failure is rethrown unchecked.
 */
package com.android.utils.lib.rms;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.utils.lib.utils.Hash;
import com.android.utils.lib.utils.HexaUtils;
import com.android.utils.lib.utils.IOUtils;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class RMS {

	private static final String PREF_ID = "RMS";

	/**
	 * Salva uma string nas preferencias do RMS.
	 */
	protected static void setString(Context c, String uuid, String valor) {
		SharedPreferences pref = c.getSharedPreferences(PREF_ID, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(uuid, valor);
		editor.commit();
	}

	/**
	 * Retorna um boolean das preferencias do RMS (false se nao existir).
	 */
	protected static boolean getBoolean(Context c, String uuid) {
		SharedPreferences pref = c.getSharedPreferences(PREF_ID, Context.MODE_PRIVATE);
		return pref.getBoolean(uuid, false);
	}
	
	/**
	 * Salva um boolean nas preferencias do RMS.
	 */
	protected static void setBoolean(Context c, String uuid, boolean b) {
		SharedPreferences pref = c.getSharedPreferences(PREF_ID, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean(uuid, b);
		editor.commit();
	}

	/**
	 * Retorna uma string das preferencias do RMS (null se nao existir).
	 */
	protected static String getString(Context c, String uuid) {
		return c.getSharedPreferences(PREF_ID, Context.MODE_PRIVATE).getString(uuid, null);
	}

	public static EntityRMS getModel(Context c, Class<? extends EntityRMS> cls) {
		try {
			// Requires an accessible no-arg constructor; the instance is created even when nothing
			// is stored, because only it can supply the key.
			EntityRMS entity = cls.newInstance();
			String table = entity.getTable();
			String hexa = getString(c, table);
			// A missing key yields null, which callers such as HttpBytes.get replace with a
			// default.
			if (hexa == null) {
				entity = null;
			} else {
				byte[] ab = HexaUtils.toBytesFromHexa(hexa);
				ByteArrayInputStream bin = new ByteArrayInputStream(ab);
				DataInputStream dataIn = new DataInputStream(bin);
				Hash h = Hash.deserialize(dataIn);
				entity.deserialize(h);
				IOUtils.closeQuietly(bin);
				IOUtils.closeQuietly(dataIn);
			}
			return entity;
		} catch (Exception e) {
			// Reflection, decoding and deserialize errors reach callers as RuntimeException, not
			// IOException.
			throw new RuntimeException(e.getMessage(), e);
		}
	}

	public static boolean save(Context c, EntityRMS entity) {
		try {
			String table = entity.getTable();
			Hash h = new Hash();
			entity.serialize(h);
			// Preferences hold only strings, so bytes become hex here and getModel reverses this
			// with toBytesFromHexa.
			byte[] ab = h.serialize();
			String hexa = HexaUtils.toHexaString(ab);
			setString(c, table, hexa);
			// Success returns true, and failure throws instead of returning false.
			return true;
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage(), e);
		}
	}

	public static boolean delete(Context c, EntityRMS entity) {
		try {
			String table = entity.getTable();
			// SharedPreferences treats putString with null as removing the key, so getModel then
			// returns null.
			setString(c, table, null);
			return true;
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage(), e);
		}
	}

}
