/*
 * Fills a Destino from a destino XML node by reading the text of its local, codigo, cidade, bairro
 * and uf children. It maps those fields to a table through ORMLite. Only local, cidade and uf have
 * getters.
 */
package com.tallevex.ctracking.domain;

import com.android.utils.lib.xml.XML;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

import org.w3c.dom.Node;

/**
 * Unidade para onde o objeto foi encaminhado num evento (elemento destino do XML de rastreio).
 */
public class Destino implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * Declared as Long rather than long, so it stays null until ORMLite assigns the generated id
     * on insert.
     */
    @DatabaseField(generatedId = true)
    private Long id;
    @DatabaseField
    private String local;
    @DatabaseField
    private String codigo;
    @DatabaseField
    private String cidade;
    @DatabaseField
    private String bairro;
    @DatabaseField
    private String uf;

    /**
     * Every field is set from the node, so calling this again overwrites all five values.
     */
    public void parserXml(Node destino)
    {
        local = XML.getText(destino, "local");
        codigo = XML.getText(destino, "codigo");
        cidade = XML.getText(destino, "cidade");
        bairro = XML.getText(destino, "bairro");
        uf = XML.getText(destino, "uf");
    }

    public String getLocal()
    {
        return local;
    }

    public String getCidade()
    {
        return cidade;
    }

    public String getUf()
    {
        return uf;
    }
}
