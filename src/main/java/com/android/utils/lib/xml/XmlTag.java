/*
 * Builds XML text from a tree of tags, each with a name, an optional text value, attributes and
 * child tags. toXml renders a tag into its buffer, recursing into children between the opening and
 * closing parts.
 */
package com.android.utils.lib.xml;

import java.io.Serializable;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.List;

public class XmlTag implements Serializable {
	
	private static final long serialVersionUID = -4943198144007193540L;
	
	/**
	 * start and end append here, so calling them outside toXml adds to output left from earlier
	 * renders.
	 */
	private StringBuffer sb = new StringBuffer();
	private List<XmlTag> children = new ArrayList<XmlTag>();
	private List<XmlAttribute> attributes = new ArrayList<XmlAttribute>();
	
	@Retention(value=RetentionPolicy.RUNTIME)
	@Target(value={ElementType.FIELD, ElementType.TYPE})
	public @interface XMLTagName {
		String name();
	}

	private String name;
	private String value;
	
	public XmlTag(String name) {
		this.name = name;
	}
	
	public XmlTag(String name, String value) {
		this.name = name;
		this.value = value;
	}
	
	public XmlTag addTag(String name) {
		XmlTag tag = new XmlTag(name);
		children.add(tag);
		
		return tag;
	}

	public XmlTag addTag(String name, String value) {
		XmlTag tag = new XmlTag(name, value);
		children.add(tag);
		
		return tag;
	}
	
	public XmlAttribute setAttribute(String name, String value) {
		XmlAttribute attribute = new XmlAttribute(name, value);
		attributes.add(attribute);
		
		return attribute;
	}
	
	public void start() {
		sb.append("<").append(name);
		
		//attributes 
		for(XmlAttribute attribute : attributes) {
			sb.append(" ");
			attribute.toString(sb);
		}
		
		if(isSintaxeFecharResumida()) {
			sb.append("/>");
		} else {
			sb.append(">");	
		}
		
	}

	/**
	 * An empty-string value is not null, so it gives "<a></a>" rather than "<a/>".
	 */
	private boolean isSintaxeFecharResumida() {
		return value == null && (children == null || children.isEmpty());
	}
	
	/**
	 * The value is written after the children: tag "a" with value "v" and child "b" renders as
	 * "<a><b/>v</a>".
	 */
	public void end() {
		if(!isSintaxeFecharResumida()) {
			if(value != null) {
				sb.append(value);	
			}
			sb.append("</").append(name).append(">");	
		}
	}
	
	public String toXml() {
		// rebuild from scratch so repeated calls give the same output
		sb.setLength(0);
		start();
			for(XmlTag sub : children) {
				sb.append(sub.toXml());
			}
		end();
		
		return sb.toString();
	}
	
	@Override
	public String toString() {
		return toXml();
	}
	
	public String getName() {
		return name;
	}

	public void setValue(String value) {
		this.value = value;
	}
	
	public String getValue() {
		return value;
	}
}
