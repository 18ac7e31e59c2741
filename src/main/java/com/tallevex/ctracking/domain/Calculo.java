/*
 * Serializable holder for the inputs of a price and delivery-time calculation: two CEPs, service
 * and format as enum constants, and measures, weight and declared value as text. It does no checks
 * or conversion. Every field starts null and stays null until it is set.
 */
package com.tallevex.ctracking.domain;

import com.tallevex.ctracking.enums.FormatoEncomenda;
import com.tallevex.ctracking.enums.TipoServico;

import java.io.Serializable;

/**
 * Dados enviados ao calculador de preco e prazo, nos nomes dos parametros do servico.
 */
public class Calculo implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * Field and accessor names follow the calculator's parameter names, so the accessors read
     * getsCepOrigem and setsCepOrigem, with the prefix left lowercase after get and set.
     */
    private String sCepOrigem;
    private String sCepDestino;
    /**
     * Service and format are held as TipoServico and FormatoEncomenda constants rather than raw
     * codes, so whatever builds the request has to turn them into values.
     */
    private TipoServico nCdServico;
    private FormatoEncomenda nCdFormato;
    /**
     * Measures, weight and declared value are kept as the strings typed, unparsed, so decimal
     * separators and blanks pass through unchanged.
     */
    private String nVlComprimento;
    private String nVlLargura;
    private String nVlAltura;
    private String nVlDiametro;
    private String nVlPeso;
    private String nVlValorDeclarado;

    /**
     * Plain accessors with no logic; a getter returns null for anything never set.
     */
    public String getsCepOrigem() {
        return sCepOrigem;
    }

    public void setsCepOrigem(String sCepOrigem) {
        this.sCepOrigem = sCepOrigem;
    }

    public String getsCepDestino() {
        return sCepDestino;
    }

    public void setsCepDestino(String sCepDestino) {
        this.sCepDestino = sCepDestino;
    }

    public TipoServico getnCdServico() {
        return nCdServico;
    }

    public void setnCdServico(TipoServico nCdServico) {
        this.nCdServico = nCdServico;
    }

    public FormatoEncomenda getnCdFormato() {
        return nCdFormato;
    }

    public void setnCdFormato(FormatoEncomenda nCdFormato) {
        this.nCdFormato = nCdFormato;
    }

    public String getnVlComprimento() {
        return nVlComprimento;
    }

    public void setnVlComprimento(String nVlComprimento) {
        this.nVlComprimento = nVlComprimento;
    }

    public String getnVlLargura() {
        return nVlLargura;
    }

    public void setnVlLargura(String nVlLargura) {
        this.nVlLargura = nVlLargura;
    }

    public String getnVlAltura() {
        return nVlAltura;
    }

    public void setnVlAltura(String nVlAltura) {
        this.nVlAltura = nVlAltura;
    }

    public String getnVlDiametro() {
        return nVlDiametro;
    }

    public void setnVlDiametro(String nVlDiametro) {
        this.nVlDiametro = nVlDiametro;
    }

    public String getnVlPeso() {
        return nVlPeso;
    }

    public void setnVlPeso(String nVlPeso) {
        this.nVlPeso = nVlPeso;
    }

    public String getnVlValorDeclarado() {
        return nVlValorDeclarado;
    }

    public void setnVlValorDeclarado(String nVlValorDeclarado) {
        this.nVlValorDeclarado = nVlValorDeclarado;
    }
}
