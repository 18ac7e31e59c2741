/*
 * Maps two-digit status codes to a label and a message for the user, and resolves a code back to
 * its constant. Several codes share one label, such as "Extraviado" for 09, 31 and 69, so the
 * code, not the label, tells them apart. Every entry except ENTREGUE tells the user to contact the
 * Correios service.
 */
package com.tallevex.ctracking.enums;

import com.android.utils.lib.utils.StringUtils;

public enum Status {

    ENTREGUE("01", "Entregue", "Entregue"),
    EXTRAVIADO("09", "Extraviado", "Acionar atendimento dos Correios."),
    REFUGADO("12", "Refugado", "Acionar atendimento dos Correios."),
    MERCADORIA_AVARIADA("28", "Mercadoria avariada", "Acionar atendimento dos Correios"),
    EXTRAVIADO_2("31", "Extraviado", "Acionar atendimento dos Correios"),
    OBJETO_APREENDIDO("43", "Objeto apreendido por autoridade competente", "Acionar atendimento dos Correios"),
    FALTA_DOCUMENTO_LIBERACAO("44", "Falta documento para liberação para retirada interna", "Acionar atendimento dos Correios"),
    ROUBO_A_CARTEIRO("50", "Roubo a Carteiro", "Acionar atendimento dos Correios"),
    ROUBO_A_VEICULO("51", "Roubo a veículo", "Acionar atendimento dos Correios"),
    ROUBO_A_UNIDADE("52", "Roubo a unidade", "Acionar atendimento dos Correios"),
    EXTRAVIADO_3("69", "Extraviado", "Acionar atendimento dos Correios");

    private String cod;
    private String descricao;
    private String msgUsuario;

    Status(String cod, String descricao, String msgUsuario) {
        this.cod = cod;
        this.descricao = descricao;
        this.msgUsuario = msgUsuario;
    }

    public String getCod() {
        return cod;
    }

    public String getDescricao() {
        return descricao;
    }

    public String getMsgUsuario() {
        return msgUsuario;
    }

    /**
     * Codes are compared as text, so "9" does not match "09"; a code not in the list yields null.
     */
    public static Status fromCodigo(String cod) {
        Status result = null;
        for (Status s : Status.values()) {
            if (StringUtils.equalsIgnoreCase(s.cod, cod)) {
                result = s;
                break;
            }
        }
        return result;
    }

}
