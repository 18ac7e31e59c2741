/*
 * Enumerates event type abbreviations, each with a descriptive label; several abbreviations, such
 * as CAR, CMR and CUN, share the same label. With no lookup method of its own, an abbreviation
 * resolves to its constant through valueOf, which matches the name exactly and throws
 * IllegalArgumentException for unknown names.
 */
package com.tallevex.ctracking.enums;

public enum Tipo {

    BDE("", "Baixa de distribuição externa"),
    BDI("", "Baixa de distribuição interna"),
    BDR("", "Baixa Corretiva"),
    CAR("", "Conferência de lista de registro"),
    CD("", "Conferência de nota de despacho"),
    CMR("", "Conferência de lista de registro"),
    CO("", "Coleta de objetos"),
    CUN("", "Conferência de lista de registro"),
    DO("", "Expedição de nota de despacho"),
    EST("", "Estorno"),
    FC("", "Função complementar"),
    IDC("", "Indenização de objetos"),
    IE("", "Comunicação de irregularidade de expedição"),
    IT("", "Passagem interna de objetos"),
    LDI("", "Lista de distribuição interna"),
    OEC("", "Lista de objetos entregues ao carteiro"),
    PAR("", "Conferência Unidade Internacional"),
    PMT("", "Partida meio de transporte"),
    PO("", ""),
    RO("", "Expedição de lista de registro"),
    TR("", "");

    private String cod;
    private String descricao;

    Tipo(String cod, String descricao) {
        this.cod = cod;
        this.descricao = descricao;
    }

    public String getCod() {
        return cod;
    }

    public String getDescricao() {
        return descricao;
    }
}
