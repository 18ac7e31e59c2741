/*
 * Models a tracked package: a name, a tracking number and its events, stored with ORMLite (the
 * events as an eagerly loaded foreign collection) and serialized through XStream under the alias
 * objeto. It fills itself from two XML layouts, one with the package as the root and one with it
 * nested under the root, and it can be rebuilt from saved XML. Derived values read the events
 * through getEventoList, a fresh copy, and isEntregaFinalizada, getDias and getEventoMaisAntigo
 * assume the newest event comes first and the oldest last. getUltimoEvento instead scans dates,
 * and compareTo orders packages by that event's date.
 */
package com.tallevex.ctracking.domain;

import com.android.utils.lib.utils.DateUtils;
import com.android.utils.lib.xml.XML;
import com.android.utils.lib.xml.XStreamUtils;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.w3c.dom.Node;

/**
 * Classe Encomenda<br>
 */
@XStreamAlias("objeto")
public class Encomenda implements Serializable, Comparable<Encomenda>
{

	public static final String KEY = "encomenda.key";

	/**
	 * Generated by the database on insert, so it stays null for a package that has not been saved.
	 */
	@DatabaseField(generatedId = true)
	private Long id;

	@DatabaseField
	private String nome;
	@DatabaseField
	private String numero;
	/**
	 * eager = true loads the events along with the package; the parser methods replace this
	 * collection with a plain ArrayList.
	 */
	@ForeignCollectionField(eager = true)
	private Collection<Evento> evento;

	/**
	 * @return the id
	 */
	public Long getId()
	{
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(Long id)
	{
		this.id = id;
	}

	/**
	 * @param evento the evento to set
	 */
	public void setEvento(Collection<Evento> evento)
	{
		this.evento = evento;
	}

	public String getNome()
	{
		return nome;
	}

	public void setNome(String nome)
	{
		this.nome = nome;
	}

	public String getNumero()
	{
		return numero;
	}

	public void setNumero(String numero)
	{
		this.numero = numero;
	}

	public Collection<Evento> getEvento()
	{
		return evento;
	}

	public void setEvento(List<Evento> evento)
	{
		this.evento = evento;
	}

	/**
	 * When the XML has no evento children, evento is left untouched, so a reused object keeps its
	 * previous events; null children are skipped.
	 */
	public void parserXml(String xml, String charset)
	{
		// Traduz o conteudo xml para ojeto node
		Node objeto = XML.getRoot(xml, charset);
		nome = XML.getText(objeto, "nome");
		numero = XML.getText(objeto, "numero");

		List<Node> eventos = XML.getChildren(objeto, "evento");
		if (eventos != null && eventos.size() > 0)
		{
			evento = new ArrayList<>();
			for (Node item : eventos)
			{
				if (item != null)
				{
					Evento ev = new Evento();
					ev.parserXml(item);
					evento.add(ev);
				}
			}

		}

	}

	/**
	 * Unlike parserXml, reads the package from an objeto element under the root and sets only
	 * numero, leaving nome as it was.
	 */
	public void parserXmlCorreios(String xml, String charset)
	{
		// Traduz o conteudo xml para ojeto node
		Node root = XML.getRoot(xml, charset);
		Node objeto = XML.getNode(root, "objeto");
		numero = XML.getText(objeto, "numero");

		List<Node> eventos = XML.getChildren(objeto, "evento");
		if (eventos != null && eventos.size() > 0)
		{
			evento = new ArrayList<>();
			for (Node item : eventos)
			{
				if (item != null)
				{
					Evento ev = new Evento();
					ev.parserXml(item);
					evento.add(ev);
				}
			}

		}

	}

	
	/**
     *  Responsável por verifica se a entrega foi finalizada para o pedido
     * 
     * @return true se o evento mais recente, o primeiro da lista, indica entrega finalizada
     */
    public boolean isEntregaFinalizada(){
        boolean result = false;
        
        if(evento != null && evento.size() != 0){
            // The newest event comes first, as the service lists them (see getDias).
            Evento ev = getEventoList().get(0);
            result = ev.isEntregaFinalizada();
        }
        return result;
    }

    /**
     * @return string xml do objeto, normalmente utilizado para salvar no aparelho
     */
    public String toXml(String charset)
    {
        // Assigns a static field, so the charset stays in effect for later XStreamUtils calls by
        // any caller.
        XStreamUtils.CHARSET = charset;
        return XStreamUtils.toXml(this, true);
    }
	
	public Evento getUltimoEvento()
	{
		Evento result = null;
		List<Evento> list = getEventoList();
		if (list != null && list.size() > 0)
		{
			for (Evento item : list)
			{
				// The first item seeds result and is then compared with itself; each later item
				// replaces result only when DateUtils.isMaior holds for its date against the
				// current one. Returns null when there are no events.
				if (result == null)
				{
					result = item;
				}
				if (DateUtils.isMaior(item.getDate(), result.getDate()))
				{
					result = item;
				}
			}

		}
		return result;

	}

	/**
	 * Rebuilds a package from XML whose root element is objeto, matching the class's XStream
	 * alias.
	 */
	public static Encomenda parserPedidoSalvo(String xml)
	{
		return XStreamUtils.toObject(Encomenda.class, "objeto", xml);
	}

	/**
	 * @return dias que o pedido esteve em transito
	 */
	public int getDias()
	{
		// Measures from the date of the last list item, the oldest, to that of the first, or to
		// now if the first is not a finished delivery. Dates are parsed as dd/MM/yyyy, so times
		// are ignored, and a zero difference is reported as 1.
		int result = 0;
		if (evento != null && evento.size() > 0)
		{
			Evento primeiroEvento = getEventoList().get(getEvento().size() - 1);
			Evento ultimoEvento = getEventoList().get(0);

			Date primeiraData = DateUtils.toDate(primeiroEvento.getData(), "dd/MM/yyyy");
			Date ultimaData = DateUtils.toDate(ultimoEvento.getData(), "dd/MM/yyyy");
			if (!ultimoEvento.isEntregaFinalizada())
			{
				ultimaData = new Date();
			}

			result = (int) DateUtils.getDiferencaDias(primeiraData, ultimaData);

			if (result == 0)
			{
				result = 1;
			}
		}
		return result;
	}

	/**
	 * Returns 0 when either side has no dated latest event. Otherwise compares the dates of the two
	 * packages' latest events.
	 */
	@Override
	public int compareTo(Encomenda other)
	{
		int result = 0;
		if (getUltimoEvento() != null && getUltimoEvento().getDate() != null && other.getUltimoEvento() != null && other.getUltimoEvento().getDate() != null)
		{
			Evento evento2 = other.getUltimoEvento();
			result = getUltimoEvento().getDate().compareTo(evento2.getDate());
		}
		return result;
	}

	private Evento getEventoMaisAntigo()
	{
		Evento result = null;
		// The oldest event is the last element under the newest-first order.
		if (evento != null && evento.size() > 0)
		{
			result = getEventoList().get(evento.size() - 1);
		}
		return result;
	}

	public String getHistoricoCorpoEmail()
	{
		// Lists each event's description, date-time and location in collection order, or a
		// not-found message naming the number when there are no events; a fixed footer is always
		// appended.
		StringBuffer bufferCorpoHistorico = new StringBuffer();
		if (isLocalizado())
		{

			for (Evento evento : evento)
			{
				bufferCorpoHistorico.append("Descrição: ").append(evento.getDescricao()).append("\n");
				bufferCorpoHistorico.append("Data: ").append(evento.getDataHora()).append("\n");

				Destino dest = evento.getDestino();
				if (dest != null)
				{
					bufferCorpoHistorico.append("De: ").append(evento.getLocal()).append(" - ").append(evento.getCidade()).append("/").append(evento.getUf()).append("\n");
					bufferCorpoHistorico.append("Para: ").append(dest.getLocal()).append(" - ").append(dest.getCidade()).append("/").append(dest.getUf()).append("\n");
				}
				else
				{
					bufferCorpoHistorico.append("Em: ").append(evento.getLocal()).append(" - ").append(evento.getCidade()).append("/").append(evento.getUf()).append("\n");
				}
				bufferCorpoHistorico.append("\n\n");
			}
		}
		else
		{
			bufferCorpoHistorico.append("A encomenda [" + numero + "] não foi localizado. Pode ser que ainda não tenha sido registrada no sistema do Correios.");
			bufferCorpoHistorico.append("\n\n");
		}
		bufferCorpoHistorico.append("Informações de rastreio obtidas através do Correios Rastreamento.").append("\n\n");
		bufferCorpoHistorico.append("Baixe a versão Android do 'Correios Rastreamento' em https://play.google.com/store/apps/details?id=com.tallevex.ctracking");
		return bufferCorpoHistorico.toString();
	}

	public boolean isLocalizado()
	{
		return evento != null && evento.size() > 0;
	}

	public List<Evento> getEventoList()
	{
		// Returns a new ArrayList, so changes to it do not touch evento, or null rather than an
		// empty list when there are no events, so callers must check for null.
		List<Evento> list = null;
		if(getEvento() != null && getEvento().size() > 0){
			Evento[] vetor= new Evento[getEvento().size()];
	        getEvento().toArray(vetor);
	        
	        list = new ArrayList<Evento>(Arrays.asList(vetor));
		}
		return list;
	}

}
