/*
 * Pairs each postal service with its five-digit numeric code and a label, and finds a service by
 * label regardless of case.
 */
package com.tallevex.ctracking.enums;

import com.android.utils.lib.utils.StringUtils;

public enum TipoServico {

    AEROGRAMA("85480", "AEROGRAMA"),
    CARTA_REGISTRADA("10014", "CARTA REGISTRADA"),
    CARTA_SIMPLES("10030", "CARTA SIMPLES"),
    CARTAO_POSTAL("16012", "CARTÃO POSTAL"),
    E_SEDEX("81019", "e-SEDEX"),
    IMPRESSO("20010", "IMPRESSO"),
    MALA_DIRETA_POSTAL_DOMICILIAR("14036", "MALA DIRETA POSTAL DOMICILIAR"),
    MALA_DIRETA_POSTAL_NAO_URGENTE("14010", "MALA DIRETA POSTAL NÃO URGENTE"),
    MALA_DIRETA_POSTAL_URGENTE("14028", "MALA DIRETA POSTAL URGENTE"),
    MALOTE("44105", "MALOTE"),
    PAC("41106", "PAC"),
    PAC_GRANDES_FORMATOS("41300", "PAC GRANDES FORMATOS"),
    PAC_PAGAMENTO_NA_ENTREGA("41262", "PAC PAGAMENTO NA ENTREGA"),
    SEDEX("40010", "SEDEX"),
    SEDEX_10("40215", "SEDEX 10"),
    SEDEX_12("40169", "SEDEX 12"),
    SEDEX_HOJE("40290", "SEDEX HOJE"),
    SEDEX_PAGAMENTO_NA_ENTREGA("40819", "SEDEX PAGAMENTO NA ENTREGA");

    private String cod;
    private String descricao;

    TipoServico(String cod, String descricao) {
        this.cod = cod;
        this.descricao = descricao;
    }

    /**
     * The code is kept as text and is not searched; getByNome compares labels only.
     */
    public String getCod() {
        return cod;
    }

    public String getDescricao() {
        return descricao;
    }

    /**
     * Labels must match in full: "sedex 10" and "E-SEDEX" find SEDEX_10 and E_SEDEX, while "SEDEX
     * 1" matches nothing and yields null. The loop stops at the first match, and each label is
     * distinct.
     */
    public static TipoServico getByNome(String tipoServicoNome) {
        TipoServico result = null;
        for (TipoServico tipoServico : TipoServico.values()) {
            if (StringUtils.equalsIgnoreCase(tipoServico.descricao, tipoServicoNome)) {
                result = tipoServico;
                break;
            }
        }
        return result;
    }

}
