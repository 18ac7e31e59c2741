/*
 * Holds one XML attribute and writes it into a StringBuffer. For name x and value 1 it appends
 * x="1" with no leading space, so the caller adds any separator.
 */
package com.android.utils.lib.xml;

import java.io.Serializable;

public class XmlAttribute implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String value;

	public XmlAttribute(String name, String value) {
		this.name = name;
		this.value = value;
	}

	/**
	 * Escreve name="value" no buffer.
	 */
	public void toString(StringBuffer sb) {
		sb.append(name).append("=\"").append(value).append("\"");
	}
}
