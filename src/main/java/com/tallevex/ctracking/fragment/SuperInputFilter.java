/*
 * Formats numeric input typed into an EditText as a decimal amount, with a comma before the last
 * two digits and a dot before every further group of three. The constructor stores the length
 * limit and attaches a watcher that keeps the caret at the end of the text. The filter strips any
 * currency symbol and separators from the inserted text and rejects it when what remains is longer
 * than the limit. Otherwise it puts the separators back. removeCustomFormat runs in filter and
 * again inside applyCustomFormat, so text that is already formatted passes through without its
 * separators doubling.
 */
package com.tallevex.ctracking.fragment;

import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.widget.EditText;

import com.android.utils.lib.utils.StringUtils;

public class SuperInputFilter implements InputFilter {
	
	/**
	 * Regular expression for a bracketed three-digit group followed by groups of three, two and
	 * two digits joined by hyphens.
	 */
	public static final String MASK_TELEFONE = "\\(\\d{3}\\)\\d{3}\\-\\d{2}\\-\\d{2}";
	
	/**
	 * Maximum length accepted by formataCampo, measured after the separators have been removed.
	 */
	private int maxLenght;

    public SuperInputFilter(final EditText editText, int tamanho) {

    	maxLenght = tamanho;
    	
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable campo) {
            	String valor = campo.toString();

            	// The filter rewrites the text as a whole, so the caret is moved to the end after
            	// every change; further digits then append to the amount.
            	editText.setSelection(valor.length());
            	
            }
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                    int arg2, int arg3) { }
            @Override
            public void onTextChanged(CharSequence arg0, int arg1,
                    int arg2, int arg3) { }
       });
    }

    

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
            int dend) {

    	// Only the inserted source text is reformatted, and dest and the replaced range are not
    	// consulted, so the returned value replaces just that range.
    	StringBuffer valor = new StringBuffer(source.toString());

    	valor = removeCustomFormat(valor);
    	
    	return formataCampo(valor.toString());
    }
	
	protected String formataCampo(String valor) {

		if (StringUtils.isNotEmpty(valor)) {
			
	    	// The limit is inclusive: with maxLenght 5, "12345" is formatted and "123456" becomes
	    	// the empty string.
	    	if (valor.length() <= maxLenght ) {

	            valor = applyCustomFormat(new StringBuffer(valor)).toString();
	                        
	    	} else {
	    		// Longer than the limit: the input is refused.
	    		valor = "";
	    	}

    	}
		
		return valor;
	}
	
    public StringBuffer applyCustomFormat(StringBuffer text) {
        
    	StringBuffer buffer = removeCustomFormat(text);
        
        int qtdeDecimais = 2;
        
        if (qtdeDecimais == 2) {
        	// Pads to at least three digits so there is always one integer digit before the comma:
        	// "5" becomes "005" and "12" becomes "012". Only one of the two checks can fire,
        	// because the first leaves three characters.
        	if (buffer.length()==1) {
        		buffer.insert(0, "00");
        	}
        	if (buffer.length()==2) {
        		buffer.insert(0, "0");
        }
        } else if (qtdeDecimais == 3) {
        	if (buffer.length()==1) {
        		buffer.insert(0, "000");
        	}
        	if (buffer.length()==2) {
        		buffer.insert(0, "00");
        	}
        	if (buffer.length()==3) {
        		buffer.insert(0, "0");
        	}
        } else if (qtdeDecimais == 4) {
        	if (buffer.length()==1) {
        		buffer.insert(0, "000");
        	}
        	if (buffer.length()==2) {
        		buffer.insert(0, "00");
        	}
        	if (buffer.length()==3) {
        		buffer.insert(0, "0");
        	}
	} else {
	    throw new RuntimeException("Campo suporte somente decimais 2 ou 3");
	}
        
        // The comma goes before the last two digits. Each dot threshold grows by four because a
        // group is three digits plus the separator inserted before it. For example, "123456789"
        // becomes "1234567,89" (length 10), then "1234.567,89" (length 11), then "1.234.567,89".
        if (buffer.length() > qtdeDecimais) {buffer.insert(buffer.length()-qtdeDecimais,',');}
        if (buffer.length() > 6)  {buffer.insert(buffer.length()-6,'.');}
        if (buffer.length() > 10) {buffer.insert(buffer.length()-10,'.');}
        if (buffer.length() > 14) {buffer.insert(buffer.length()-14,'.');}
        if (buffer.length() > 18) {buffer.insert(buffer.length()-18,'.');}
        if (buffer.length() > 22) {buffer.insert(buffer.length()-22,'.');}
        if (buffer.length() > 26) {buffer.insert(buffer.length()-26,'.');}
        if (buffer.length() > 30) {buffer.insert(buffer.length()-30,'.');}
        
        return buffer;
	}

	private StringBuffer removeCustomFormat(StringBuffer textOriginal) {

		// Remove o simbolo da moeda, os zeros iniciais e os separadores
		String semSimbolo = textOriginal.toString().replace("R$", "").replace(" ", "");
		StringBuffer bufferCopia = new StringBuffer(semSimbolo);

		String valor = bufferCopia.toString();
		// Both checks read valor, the text as it was before any deletion. So "0,05" loses two
		// characters and then one more, leaving "5". "0,12" loses only its leading zero and
		// becomes "12" once the comma is dropped.
		if (valor.indexOf("0,0") == 0) {
			bufferCopia.delete(0, 2);
		}
		if (valor.indexOf("0,") == 0) {
			bufferCopia.delete(0, 1);
		}

		char[] caracteres = bufferCopia.toString().toCharArray();
		StringBuffer semSeparadores = new StringBuffer();
		for (char c : caracteres) {
			// Dots and commas are dropped; every other character, letters included, is kept and
			// counts toward the length limit.
			if (c == ',' || c == '.') {

			} else {
				semSeparadores.append(c);
			}
		}

		return semSeparadores;
	}


}
