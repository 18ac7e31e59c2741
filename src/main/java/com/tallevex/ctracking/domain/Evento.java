/*
 * Reads one evento node of the tracking XML into text fields and an optional nested Destino, and
 * is stored through ORMLite linked to its Encomenda. Date and time stay as raw strings and are
 * joined and parsed only when getDate is called.
 */
package com.tallevex.ctracking.domain;

import com.android.utils.lib.utils.DateUtils;
import com.android.utils.lib.xml.XML;
import com.j256.ormlite.field.DatabaseField;
import com.tallevex.ctracking.enums.Status;

import java.io.Serializable;
import java.util.Date;

import org.w3c.dom.Node;

/**
 * Um evento do rastreio (elemento evento do XML do Correios).
 */
public class Evento implements Serializable
{
    private static final long serialVersionUID = 1L;

    @DatabaseField(generatedId = true)
    private Long id;
    @DatabaseField
    private String tipo;
    @DatabaseField
    private String status;
    @DatabaseField
    private String data;
    @DatabaseField
    private String hora;
    @DatabaseField
    private String descricao;
    @DatabaseField
    private String local;
    @DatabaseField
    private String codigo;
    @DatabaseField
    private String cidade;
    @DatabaseField
    private String uf;
    /**
     * This is set only through setEncomenda, never by parserXml, so the owner must be attached
     * before saving; the row keeps the owner's id in encomenda_id.
     */
    @DatabaseField(foreign = true, columnName = "encomenda_id")
    private Encomenda encomenda;
    /**
     * foreignAutoRefresh makes ORMLite load the whole Destino row when an Evento is read, not just
     * its id.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private Destino destino;

    public void parserXml(Node evento)
    {
        tipo = XML.getText(evento, "tipo");
        status = XML.getText(evento, "status");
        data = XML.getText(evento, "data");
        hora = XML.getText(evento, "hora");
        descricao = XML.getText(evento, "descricao");
        local = XML.getText(evento, "local");
        codigo = XML.getText(evento, "codigo");
        cidade = XML.getText(evento, "cidade");
        uf = XML.getText(evento, "uf");
        // destino stays null when the event has no destino child, so callers of getDestino must
        // check for it.
        Node nodeDestino = XML.getNode(evento, "destino");
        if (nodeDestino != null)
        {
            destino = new Destino();
            destino.parserXml(nodeDestino);
        }
    }

    /**
     * Entrega finalizada: baixa (BDE, BDI ou BDR) com um status de enums.Status.
     */
    public boolean isEntregaFinalizada()
    {
        // For example, tipo BDE with a status that Status.fromCodigo knows gives true, while tipo
        // PO gives false whatever the status.
        boolean baixa = "BDE".equals(tipo) || "BDI".equals(tipo) || "BDR".equals(tipo);
        return baixa && Status.fromCodigo(status) != null;
    }

    /**
     * "dd/MM/yyyy HH:mm"
     */
    public String getDataHora()
    {
        // For data 01/03/2014 and hora 10:00 this yields "01/03/2014 10:00", the pattern getDate
        // parses; a missing part becomes the text null.
        return data + " " + hora;
    }

    public Date getDate()
    {
        return DateUtils.toDate(getDataHora(), "dd/MM/yyyy HH:mm");
    }

    public String getData()
    {
        return data;
    }

    public String getDescricao()
    {
        return descricao;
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

    public Destino getDestino()
    {
        return destino;
    }

    public void setEncomenda(Encomenda encomenda)
    {
        this.encomenda = encomenda;
    }
}
