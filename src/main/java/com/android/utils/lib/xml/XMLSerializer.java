/*
 * Maps an object's declared fields to a flat XML element with one child tag per field, and back.
 * toXml reads public fields directly and others through a "get" method, then renders the result
 * with XmlTag. fromXml parses with XML.getRoot and walks the root's direct children. Each child's
 * text goes into the field whose name, or @XMLTagName name, matches, through a "set" method taking
 * a String when the field is not public. Errors are logged, not thrown.
 */
package com.android.utils.lib.xml;

import android.util.Log;

import com.android.utils.lib.utils.StringUtils;
import com.android.utils.lib.xml.XmlTag.XMLTagName;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Node;

public class XMLSerializer {
	
	private static final String TAG = XMLSerializer.class.getSimpleName();
	
	public static String toXml(Object o) {
		Class<?> cls = o.getClass();
		Field[] fields = cls.getDeclaredFields();
		
		String name = cls.getSimpleName();
		
		if(cls.isAnnotationPresent(XMLTagName.class)) {
			XMLTagName annotation = cls.getAnnotation(XMLTagName.class);
			name = annotation.name();
		}

		XmlTag xml = new XmlTag(name);
		
		
		for (Field field : fields) {
			
			try {
				String fieldName = field.getName();
				
				String result = null;
				
				// getMethod reports a missing getter as NoSuchMethodException, which getValue
				// passes up. The catch below logs it, and that field gets no tag.
				if (Modifier.isPublic(field.getModifiers())) {
					Object obj = field.get(o);
					if(obj != null) {
						// A null value leaves result null, and XmlTag then writes an empty
						// self-closing tag such as "<age/>".
						result = obj.toString();
					}
				} else {
					result = getValue(o, fieldName);
				}
				
				String tagName = fieldName;
				if(field.isAnnotationPresent(XMLTagName.class)) {
					XMLTagName annotation = field.getAnnotation(XMLTagName.class);
					tagName = annotation.name();
				}
				
				xml.addTag(tagName, result);
			} catch (Exception e) {
				Log.e(TAG, e.getMessage(), e);
			}
		}
		
		return xml.toString();
	}
	
	private static String getValue(Object o, String fieldName) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
		String result = "";
		try {

			Class<?> cls = o.getClass();
			
			String methodName = "get"+StringUtils.capitalize(fieldName);
			Method method = cls.getMethod(methodName);
			
			Object obj = method.invoke(o);

			if(obj != null) {
				result = obj.toString();
			} else {
				result = null;
			}
			
		} catch (NoSuchMethodError e) {
			Log.e(TAG, e.getMessage(), e);
		}
		
		return result;
	}

	/**
	 * The setter must take exactly one String parameter. Otherwise NoSuchMethodException reaches
	 * fromXml's catch, and the remaining children are skipped.
	 */
	private static void setValue(Object o, String fieldName, String param) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
		try {

			Class<?> cls = o.getClass();
			
			String methodName = "set"+StringUtils.capitalize(fieldName);
			Method method = cls.getMethod(methodName, String.class);
			method.invoke(o, param);
			
		} catch (NoSuchMethodError e) {
			Log.e(TAG, e.getMessage(), e);
		}
		
	}
	
	/**
	 * This needs an accessible no-argument constructor; if creating the instance fails, null is
	 * returned.
	 */
	public static Object fromXml(Class<?> cls, String xml) {
		Object newInstance = null;
		try {
			newInstance = cls.newInstance();
			newInstance = fromXml(newInstance, xml);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
		
		return newInstance;
	}

	public static Object fromXml(Object newInstance, String xml) {
		return fromXml(newInstance, xml, "UTF-8");
	}
	
	public static Object fromXml(Object newInstance, String xml, String charset) {
		try {

			Class<?> cls = newInstance.getClass();
			Map<String, Field> mapFields = new HashMap<String, Field>();
			Field[] fields = cls.getDeclaredFields();
			
			for (Field field : fields) {
				String tagName = field.getName();
				
				if(field.isAnnotationPresent(XMLTagName.class)) {
					XMLTagName annotation = field.getAnnotation(XMLTagName.class);
					tagName = annotation.name();
				}
				
				// When two fields share a tag name, the later one in getDeclaredFields order wins.
				mapFields.put(tagName, field);
			}
			
			Node root = XML.getRoot(xml, charset);
			List<Node> children = XML.getChildren(root);

			for(Node node : children) {
				String nodeName = node.getNodeName();
				
				String value = XML.getText(node);
				
				Field field = mapFields.get(nodeName);
				
				if(field != null) {
					boolean isPublic = Modifier.isPublic(field.getModifiers());
					if(isPublic) {
						// Field.set rejects a non-String field type. The catch below then stops at
						// this node, leaving earlier fields set.
						field.set(newInstance, value);
					} else {
						setValue(newInstance, field.getName(), value);
					}
				}
			}
			
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
		
		return newInstance;
	}

}
