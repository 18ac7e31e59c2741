package com.android.utils.lib.xml;

import com.android.utils.lib.utils.StringUtils;

public class XMLUtil {
	/**
	 * Strips line breaks, tabs and "&amp" sequences, and turns a BOM into a space. Null or empty
	 * input yields "".
	 */
	public static String getXml(String xml) {
		if(StringUtils.isNotEmpty(xml)) {
			xml = StringUtils.replace(xml, "\n", "");
			xml = StringUtils.replace(xml, "\uFEFF", " ");
			xml = StringUtils.replace(xml, "\t", "");
			xml = StringUtils.replace(xml, "\r", "");
			xml = StringUtils.replace(xml, "&amp", "");
		} else {
			xml = "";
		}
		return xml;
	}
}
