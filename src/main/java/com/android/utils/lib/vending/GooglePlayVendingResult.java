/*
 * Pairs a response code with a message; isSuccess is true only for code 0, so every other code,
 * negative ones included, counts as a failure.
 */
package com.android.utils.lib.vending;

/**
 * Resultado de uma operacao de compra: codigo de resposta do Google Play (0 = ok) e mensagem.
 */
public class GooglePlayVendingResult {

	private final int response;
	private final String message;

	public GooglePlayVendingResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public boolean isSuccess() {
		return response == GooglePlayVendingHelper.RESULT_OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	@Override
	public String toString() {
		// Example: code 6 with message "Erro" prints "[6] Erro".
		return "[" + response + "] " + message;
	}
}
