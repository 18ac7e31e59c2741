/*
 * Checked exception that carries only a message, so callers must catch or declare it.
 */
package com.android.utils.lib.exception;

/**
 * Erro de regra de negocio, com a mensagem que deve ser exibida ao usuario.
 */
public class DomainException extends Exception {

	private static final long serialVersionUID = 1L;

	public DomainException(String msg) {
		super(msg);
	}
}
