/*
 * Checked exception holding an XML error message, either given directly or copied from a wrapped
 * exception.
 */
package com.android.utils.lib.xml;

public class XMLException extends Exception {

	private static final long serialVersionUID = -286867190032984134L;

	public XMLException(Exception e) {
		super(e.getMessage(), e);
	}

	public XMLException(String msg) {
		super(msg);
	}
	
}
