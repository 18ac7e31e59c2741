/*
 * Lists packaging options, each with a display label and its dimensions in centimetres, which are
 * handed out as strings. Envelopes are flat, so their height is 0. A lookup by label returns the
 * constant whose description matches, ignoring case.
 */
package com.tallevex.ctracking.enums;

import com.android.utils.lib.utils.StringUtils;

public enum Embalagem {

    /**
     * Every constant below uses the four-argument constructor, so diametro stays 0 for all of
     * them.
     */
    CAIXA_DE_ENCOMENDA_B("Caixa de Encomenda 'B' (16 x 11 x 6 cm)", 16, 11, 6),
    CAIXA_ENCOMENDA_01("Caixa Encomenda 01 (18 x 13,5 x 9 cm)", 18, 13.5, 9),
    CAIXA_ENCOMENDA_02("Caixa Encomenda 02 (27 x 18 x 9 cm)", 27, 18, 9),
    CAIXA_ENCOMENDA_03("Caixa Encomenda 03 (27 x 22,5 x 13,5 cm)", 27, 22.5, 13.5),
    CAIXA_ENCOMENDA_04("Caixa Encomenda 04 (36 x 27 x 18 cm)", 36, 27, 18),
    CAIXA_ENCOMENDA_05("Caixa Encomenda 05 (54 x 36 x 27 cm)", 54, 36, 27),
    CAIXA_ENCOMENDA_06("Caixa Encomenda 06 (36 x 27 x 27 cm)", 36, 27, 27),
    CAIXA_ENCOMENDA_07("Caixa Encomenda 07 (36 x 28 x 4 cm)", 36, 28, 4),
    /**
     * Flat envelopes pass altura 0, which getAltura reports as "0.0".
     */
    ENVELOPE_BOLHA_GRANDE("Envelope Bolha Grande (20 x 28 cm)", 20, 28, 0),
    ENVELOPE_BOLHA_MEDIO("Envelope Bolha Médio (21 x 18 cm)", 21, 18, 0),
    ENVELOPE_SEDEX_PLASTICO_GRANDE("Envelope SEDEX Plástico Grande (40 x 28 cm)", 40, 28, 0),
    ENVELOPE_SEDEX_PLASTICO_MEDIO("Envelope SEDEX Plástico Médio (35,3 x 25 cm)", 35.3, 25, 0);

    private String descricao;
    private double comprimento;
    private double largura;
    private double altura;
    private double diametro;

    private Embalagem(String descricao, double comprimento, double largura, double altura) {
        this.descricao = descricao;
        this.comprimento = comprimento;
        this.largura = largura;
        this.altura = altura;
    }

    /**
     * This form sets a diameter in place of width and height, leaving largura and altura at 0.
     */
    private Embalagem(String descricao, double comprimento, double diametro) {
        this.descricao = descricao;
        this.comprimento = comprimento;
        this.diametro = diametro;
    }

    public String getDescricao() {
        return descricao;
    }

    /**
     * String.valueOf on a double always adds a decimal part, so 16 becomes "16.0" while 13.5 stays
     * "13.5".
     */
    public String getComprimento() {
        return String.valueOf(comprimento);
    }

    public String getLargura() {
        return String.valueOf(largura);
    }

    public String getAltura() {
        return String.valueOf(altura);
    }

    public String getDiametro() {
        return String.valueOf(diametro);
    }

    /**
     * Matches the full label, dimensions included, for example "caixa encomenda 01 (18 x 13,5 x 9
     * cm)"; returns null when no label matches.
     */
    public static Embalagem getByNome(String embalagemNome) {
        Embalagem result = null;
        for (Embalagem embalagem : Embalagem.values()) {
            if (StringUtils.equalsIgnoreCase(embalagem.descricao, embalagemNome)) {
                result = embalagem;
                break;
            }
        }
        return result;
    }

}
