/*
 * Keeps an EditText formatted as currency while the user types. beforeTextChanged saves the
 * current text; afterTextChanged formats the new text, or restores the saved text when the result
 * has too many significant digits. The watcher detaches itself while writing the field, so its own
 * setText does not re-enter afterTextChanged.
 */
package com.android.utils.lib.text.format;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.tallevex.ctracking.fragment.SuperInputFilter;

/**
 * Mostra os digitos como valor com duas casas (1234 vira 12,34), com no maximo maxDigitos
 * digitos. A formatacao e a de SuperInputFilter.
 */
public class CurrencyFormatTextWatcher implements TextWatcher {

	private final EditText editText;
	private final int maxDigitos;
	private final SuperInputFilter formatador;
	/**
	 * Starts empty and holds the text as it was before the latest edit, used to undo an edit that
	 * goes past maxDigitos.
	 */
	private String anterior = "";

	public CurrencyFormatTextWatcher(EditText editText, int maxDigitos) {
		this.editText = editText;
		this.maxDigitos = maxDigitos;
		this.formatador = new SuperInputFilter(editText, maxDigitos);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		anterior = s.toString();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable campo) {
		String texto = campo.toString();
		// Text with no digits at all, such as a lone comma, becomes empty instead of going through
		// the formatter.
		String formatado = texto.replaceAll("\\D", "").isEmpty() ? ""
				: formatador.applyCustomFormat(new StringBuffer(texto)).toString();
		// Digits are counted after removing non-digits and leading zeros; example: with maxDigitos
		// 4, "00,12345" counts 5, so the previous text comes back.
		if (formatado.replaceAll("\\D", "").replaceFirst("^0+", "").length() > maxDigitos) {
			formatado = anterior;
		}
		if (!formatado.equals(texto)) {
			editText.removeTextChangedListener(this);
			editText.setText(formatado);
			// The cursor goes to the end so typing continues after the last digit.
			editText.setSelection(formatado.length());
			editText.addTextChangedListener(this);
		}
	}
}
