/*
 * Converts objects to and from XML through XStream with its DOM driver and annotation detection.
 * Reading limits the classes XStream may create to its defaults plus the target type and its
 * package.
 */
package com.android.utils.lib.xml;

import com.android.utils.lib.utils.StringUtils;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

public class XStreamUtils {

	public final static String	CHARSET_ISO = "ISO-8859-1";
	public final static String	CHARSET_UTF = "UTF-8";
	/**
	 * getHeader fills this with ISO-8859-1 when it is empty and keeps that value. The header only
	 * names the encoding; the string itself is not converted.
	 */
	public static String CHARSET;
	
	public static String toXml(Object object) {
		return toXml(object, false);
	}
	
	public static String toXml(Object object, boolean includeHeader) {
		StringBuffer sb = new StringBuffer();
		XStream xStream = new XStream(new DomDriver());
        xStream.autodetectAnnotations(true);
        String xml = xStream.toXML(object);
        
        if(includeHeader) {
        	sb.append(getHeader()).append("\n");
        }
        
        sb.append(xml);
        
		return sb.toString();
	}
	
	@SuppressWarnings("unchecked")
	public static <T> T toObject(Class<T> type, String alias, String xml) {
		XStream xStream = new XStream(new DomDriver());
        xStream.alias(alias, type);
        xStream.autodetectAnnotations(true);
        allowTypes(xStream, type);
        return (T) xStream.fromXML(xml);
	}
	
	private static void allowTypes(XStream xStream, Class<?> type) {
		// XStream's own default permissions (standard types) stay; the type and its package are
		// added to them.
		XStream.setupDefaultSecurity(xStream);
		xStream.allowTypeHierarchy(type);
		Package pkg = type.getPackage();
		// The ".**" wildcard also admits subpackages; a type in the unnamed package gets no
		// wildcard.
		if(pkg != null && StringUtils.isNotEmpty(pkg.getName())) {
			xStream.allowTypesByWildcard(new String[] { pkg.getName() + ".**" });
		}
	}
	
	private static String getHeader() {
		if(StringUtils.isEmpty(CHARSET)) {
			CHARSET = CHARSET_ISO;
		}
		return "<?xml version=\"1.0\" encoding=\""+CHARSET+"\"?>";
	}
	
}
