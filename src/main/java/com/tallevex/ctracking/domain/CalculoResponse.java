/*
 * Holds a shipping price and delivery-time quote parsed from an XML reply, with every value kept
 * as text. parserXml fills the fields from the cServico element and sets the three optional fee
 * fields to "0" when they come back empty. Getters return the raw text, except getPrazoEntrega,
 * which appends a business-day unit, and the two getValorTotal methods, which turn the price into
 * a formatted reais amount.
 */
package com.tallevex.ctracking.domain;

import com.android.utils.lib.utils.MoneyUtils;
import com.android.utils.lib.utils.StringUtils;
import com.android.utils.lib.xml.XML;

import java.io.Serializable;

import org.w3c.dom.Node;

/**
 * Resposta para a calculo de preco e tempo
 */
public class CalculoResponse implements Serializable
{
    public static final String KEY = "calculo_response_key";

    private String prazoEntrega;
    private String entregaDomiciliar;
    private String entregaSabado;
    private String valor;
    private String valorMaoPropria;
    private String valorAvisoRecebimento;
    private String valorValorDeclarado;

    /**
     * Each call overwrites every field; all values are read from the cServico child of the
     * document root.
     */
    public void parserXml(String xml, String charset){
        Node root = XML.getRoot(xml, charset);
        Node objeto = XML.getNode(root, "cServico");
        prazoEntrega = XML.getText(objeto, "PrazoEntrega");
        entregaDomiciliar = XML.getText(objeto, "EntregaDomiciliar");
        entregaSabado = XML.getText(objeto, "EntregaSabado");
        valor = XML.getText(objeto, "Valor");
        valorMaoPropria = XML.getText(objeto, "ValorMaoPropria");
        valorAvisoRecebimento = XML.getText(objeto, "ValorAvisoRecebimento");
        valorValorDeclarado = XML.getText(objeto, "ValorValorDeclarado");

        if(StringUtils.isEmpty(valorMaoPropria))
            valorMaoPropria = "0";
        if(StringUtils.isEmpty(valorAvisoRecebimento))
            valorAvisoRecebimento = "0";
        if(StringUtils.isEmpty(valorValorDeclarado))
            valorValorDeclarado = "0";
    }
    
    public String getPrazoEntrega()
	{
    	// Singular only for exactly "1": "1" gives "1 DIA ÚTIL", while "3" gives "3 DIAS ÚTEIS".
    	if(StringUtils.equals("1", prazoEntrega))
    	   return prazoEntrega + " DIA ÚTIL";
    	return prazoEntrega + " DIAS ÚTEIS";
	}

	public void setPrazoEntrega(String prazoEntrega)
	{
		this.prazoEntrega = prazoEntrega;
	}

	public String getEntregaDomiciliar()
	{
		return entregaDomiciliar;
	}

	public void setEntregaDomiciliar(String entregaDomiciliar)
	{
		this.entregaDomiciliar = entregaDomiciliar;
	}

	public String getEntregaSabado()
	{
		return entregaSabado;
	}

	public void setEntregaSabado(String entregaSabado)
	{
		this.entregaSabado = entregaSabado;
	}

	public String getValor()
	{
		return valor;
	}

	public void setValor(String valor)
	{
		this.valor = valor;
	}

	public String getValorMaoPropria()
	{
		return valorMaoPropria;
	}

	public void setValorMaoPropria(String valorMaoPropria)
	{
		this.valorMaoPropria = valorMaoPropria;
	}

	public String getValorAvisoRecebimento()
	{
		return valorAvisoRecebimento;
	}

	public void setValorAvisoRecebimento(String valorAvisoRecebimento)
	{
		this.valorAvisoRecebimento = valorAvisoRecebimento;
	}
	
	public String getValorTotal()
	{
		// A NumberFormatException from parseDouble propagates to the caller if the converted text
		// is not a number.
		double dValor = Double.parseDouble(MoneyUtils.toStringDouble(valor));
		
		return MoneyUtils.formatReais(dValor);
	}

    public String getValorValorDeclarado() {
        return valorValorDeclarado;
    }

    public void setValorValorDeclarado(String valorValorDeclarado) {
        this.valorValorDeclarado = valorValorDeclarado;
    }


    /**
     * Adds a percentage of a caller-supplied declared value to the price; the stored
     * valorValorDeclarado field is not used here.
     */
    public String getValorTotal(String aValorDeclarado, int aPorcentagem)
    {
        double dValor = Double.parseDouble(MoneyUtils.toStringDouble(valor));
        double dValorDeclarado = Double.parseDouble(MoneyUtils.toStringDouble(aValorDeclarado));
        // Divides by 100 before multiplying: a declared value of 200 at 2 gives 200 / 100 * 2 = 4
        // added to the price.
        dValorDeclarado = (dValorDeclarado / 100) * aPorcentagem;

        return MoneyUtils.formatReais(dValor + dValorDeclarado);
    }
}
