/*
 * Parses an XML string into a DOM tree and reads element text and attribute values from it, with a
 * matching pair of attribute readers for SAX Attributes. getRoot is the entry point: it encodes
 * the string, parses it with external entities turned off where the parser allows, and returns the
 * root element that the other helpers then search. Lookups return null or "" when nothing is
 * found, while the numeric readers throw RuntimeException for text that is not a number.
 */
package com.android.utils.lib.xml;

import android.content.res.Resources;
import android.util.Log;

import com.android.utils.lib.utils.IOUtils;
import com.android.utils.lib.utils.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.Attributes;

public class XML {

	/**
	 * Public and mutable; the overloads without a charset read it at each call.
	 */
	public static String	CHARSET_DEFAULT	=	"UTF-8";

	public static Node getRoot(String xml) {
		return getRoot(xml, CHARSET_DEFAULT);
	}
	public static Node getRoot(String xml, String charset) {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setValidating(false);
			try {
				// A parser that lacks these features still parses, just without the setting.
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException e) {
				// the parser does not support these features
			}

			// charset only turns the string into bytes; the parser then decodes them from the
			// document's own declaration or byte-order mark, so the two should agree.
			byte[] bytes = xml.getBytes(charset);
			InputStream in = new ByteArrayInputStream(bytes);
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document dom = builder.parse(in);
			Node root = dom.getDocumentElement();
			
			// This XMLException is caught just below and rethrown, like any parse or encoding
			// failure, as a RuntimeException, so callers only see unchecked exceptions.
			if(root == null) {
				throw new XMLException("XML invalido");
			}
			
			return root;
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage(), e);
		}
	}
	
	public static String getAttributeText(Node n, String name) {
		if(n != null) {
			NamedNodeMap attributes = n.getAttributes();
			Node att = attributes.getNamedItem(name);
			if(att != null) {
				String s = att.getNodeValue();
				return StringUtils.trimAll(s);	
			}
		}
		
		return null;
	}
	
	/**
	 * An empty value yields 0, and a decimal comma is accepted, so "3,5" becomes "3.5" and then
	 * 3.5. A null node, or text StringUtils.isDouble rejects, ends in a RuntimeException.
	 */
	public static double getAttributeDouble(Node n, String name) {
		if(n != null) {
			String value = getAttributeText(n, name);
			if(StringUtils.isEmpty(value)) {
				return 0;
			}
			
			value = value.replace(',', '.');
			
			if(StringUtils.isDouble(value)) {
				return Double.parseDouble(value);
			}
		}
		
		throw new RuntimeException("O valor do atributo ["+name+"] n\ufffdo \ufffd do tipo num\ufffdrico.");
	}
	
	public static int getAttributeInt(Node n, String name) {
		// The cast truncates toward zero: "2,9" gives 2 and "-2.9" gives -2.
		return (int) getAttributeDouble(n, name);
	}
	
	/**
	 * Returns the first descendant in document order with that exact tag name, or null.
	 */
	public static Node getNode(Element root, String name) {
		Node node = null;
		if(root != null) {
			NodeList nodes = root.getElementsByTagName(name);
			if(nodes != null) {
				if(nodes.getLength() >= 1) {
					node = nodes.item(0);
				}
			}
		}
		
		return node;
	}
	
	/**
	 * Direct children are checked first, with names compared regardless of case. If none match,
	 * the Element overload looks for the first descendant with that exact, case-sensitive name,
	 * replacing the last child the loop left in item.
	 */
	public static Node getNode(Node node, String tag) {
		Node item = null;
		if(node != null) {
			NodeList childNodes = node.getChildNodes();
			if(childNodes != null) {
				for(int i = 0; i < childNodes.getLength(); i++) {
					item = childNodes.item(i);
					
					if(item != null) {
						String name = item.getNodeName();
						if(tag.equalsIgnoreCase(name)) {
							return item;
						}
					}
				}
				
				Element e = (Element) node;
				item = getNode(e, tag);
			}
		}

		return item;
	}
	
	public static NodeList getNodesList(Element root, String name) {
		return root == null ? null : root.getElementsByTagName(name);
	}
	
	/**
	 * Only the first child node is read, so text split by a comment or inner element yields just
	 * its first piece.
	 */
	public static String getText(Node node, String tag) {
		Node n = getNode(node, tag);
		if(n != null) {
			Node text = n.getFirstChild();
			if(text != null) {
				String s = text.getNodeValue();
				return StringUtils.trimAll(s);
			}
		}
	
		return "";
	}
	
	public static String getText(Node n) {
		if(n != null) {
			Node text = n.getFirstChild();
			if(text != null) {
				String s = text.getNodeValue();
				return StringUtils.trimAll(s);
			}
		}
		
		return "";
	}
	
	public static String getTextTrim(Node node, String tag) {
		String text = getText(node, tag);
		if(text != null) {
			text = text.trim();
		}
		
		return text;
	}
	
	private static final String TAG = "XML";
	
	public static String getXmlFake(Resources resources, int raw) throws IOException {
		return getXmlFake(resources, raw, CHARSET_DEFAULT);
	}
	
	/**
	 * A RuntimeException, such as an unknown resource id, is logged and gives null; an IOException
	 * from reading reaches the caller.
	 */
	public static String getXmlFake(Resources resources, int raw, String charset) throws IOException {
		try {
			InputStream in = resources.openRawResource(raw);
			return IOUtils.toString(in, charset);
		} catch (RuntimeException e) {
			Log.e(TAG, e.getMessage(), e);
		}
		
		return null;
	}
	
	public static String getAttributeText(Attributes n, String name) {
		return n.getValue(name);
	}
	
	public static int getAttributeInt(Attributes n, String name) {
		return (int) getAttributeDouble(n, name);
	}
	
	/**
	 * The rules are the same as the DOM version, except the value is not trimmed first.
	 */
	private static double getAttributeDouble(Attributes n, String name) {
		if(n != null) {
			String value = n.getValue(name);
			if(StringUtils.isEmpty(value)) {
				return 0;
			}
			
			value = value.replace(',', '.');
			
			if(StringUtils.isDouble(value)) {
				return Double.parseDouble(value);
			}
		}
		
		throw new RuntimeException("O valor do atributo ["+name+"] n\ufffdo \ufffd do tipo num\ufffdrico.");
	}
	
	public static List<Node> getChildren(Node node) {
		return getChildren(node, null);
	}
	
	/**
	 * Returns direct children only, in order, including text and comment nodes when name is null;
	 * a non-null name must match exactly. The list is never null.
	 */
	public static List<Node> getChildren(Node node, String name) {
		List<Node> children = new ArrayList<Node>();
		
		if(node != null) {
			NodeList nodes = node.getChildNodes();
			if(nodes != null && nodes.getLength() >= 1) {
				
				for(int i = 0; i < nodes.getLength(); i++) {
					Node n = nodes.item(i);
					
					if(name == null || name.equals(n.getNodeName())) {
						children.add(n);
					}
				}
			}
		}
		return children;
	}
	
	public static Node getChild(Node node, String name) {
		return getNode(node, name);
	}
	
	public static String getChildText(Node node, String name) {
		Node child = getNode(node, name);
		return child != null ? getText(child) : null;
	}
	
	public static String getChildAttributeText(Node node, String name, String attribute) {
		Node child = getNode(node, name);
		return child != null ? getAttributeText(child, attribute) : null;
	}

}
