/*
 * Names the three parcel shapes, each with a numeric string code and a label, and finds a shape by
 * its label regardless of case, returning null when none matches.
 */
package com.tallevex.ctracking.enums;

import com.android.utils.lib.utils.StringUtils;

public enum FormatoEncomenda {

    CAIXA_PACOTE("1", "Caixa/Pacote"),
    ROLO_PRISMA("2", "Rolo/Prisma"),
    ENVELOPE("3", "Envelope");

    /**
     * Read through getCod; the only lookup here searches labels, not codes.
     */
    private String cod;
    private String descricao;

    private FormatoEncomenda(String cod, String descricao) {
        this.cod = cod;
        this.descricao = descricao;
    }

    public String getCod() {
        return cod;
    }

    public String getDescricao() {
        return descricao;
    }

    public static FormatoEncomenda getByNome(String formatoEncomendaNome) {
        FormatoEncomenda result = null;
        for (FormatoEncomenda formato : FormatoEncomenda.values()) {
            if (StringUtils.equalsIgnoreCase(formato.descricao, formatoEncomendaNome)) {
                result = formato;
                break;
            }
        }
        return result;
    }

}
