/*
 * Key/value table with its own binary layout. serialize writes the entry count, then for each
 * entry the key, a one-letter type tag and the value; deserialize reads the same layout back in
 * the same order. The LinkedHashMap keeps insertion order, so the same sequence of puts always
 * gives the same bytes.
 */
package com.android.utils.lib.utils;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Tabela chave/valor que se grava em bytes e se le de volta. Guarda Long, Integer, Boolean e
 * String.
 */
public class Hash {

	private final Map<String, Object> map = new LinkedHashMap<String, Object>();

	public void put(String key, Object value) {
		// Putting an existing key replaces its value but keeps its original position in the bytes.
		map.put(key, value);
	}

	/**
	 * 0 quando a chave nao existe.
	 */
	public long getLong(String key) {
		Object o = map.get(key);
		// Integer values are widened to long; a Boolean or String value makes the cast throw
		// ClassCastException.
		return o == null ? 0 : ((Number) o).longValue();
	}

	public byte[] serialize() throws IOException {
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bout);
		// Example: {"a"=5L} takes 16 bytes: 4 for the count, 3 for the key, 1 for the tag and 8
		// for the long.
		out.writeInt(map.size());
		for (Map.Entry<String, Object> e : map.entrySet()) {
			out.writeUTF(e.getKey());
			Object v = e.getValue();
			if (v instanceof Long) {
				out.writeByte('L');
				out.writeLong((Long) v);
			} else if (v instanceof Integer) {
				out.writeByte('I');
				out.writeInt((Integer) v);
			} else if (v instanceof Boolean) {
				out.writeByte('B');
				out.writeBoolean((Boolean) v);
			} else if (v instanceof String) {
				out.writeByte('S');
				out.writeUTF((String) v);
			} else {
				// Any other type, a null value included, stops serialization with an IOException
				// naming the key.
				throw new IOException("Tipo nao suportado: " + e.getKey());
			}
		}
		out.flush();
		return bout.toByteArray();
	}

	public static Hash deserialize(DataInputStream in) throws IOException {
		Hash h = new Hash();
		// A truncated stream throws EOFException from these reads, and no partial Hash is
		// returned.
		int size = in.readInt();
		for (int i = 0; i < size; i++) {
			String key = in.readUTF();
			char tipo = (char) in.readByte();
			switch (tipo) {
			case 'L':
				h.put(key, in.readLong());
				break;
			case 'I':
				h.put(key, in.readInt());
				break;
			case 'B':
				h.put(key, in.readBoolean());
				break;
			case 'S':
				h.put(key, in.readUTF());
				break;
			default:
				// One unknown tag rejects the whole stream, since the reader cannot know how many
				// bytes that value takes.
				throw new IOException("Tipo invalido: " + tipo);
			}
		}
		return h;
	}
}
