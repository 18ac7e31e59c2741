/*
 * Checks the rules that Encomenda, CalculoResponse and MoneyUtils follow. Tracking cases build one
 * objeto from event XML shaped like the service's sroxml, then read back the latest event, the
 * delivery state, days in transit, ordering and the mail history. Calculator cases parse a
 * Servicos reply and test Brazilian money text.
 */
package com.tallevex.ctracking.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.utils.lib.utils.MoneyUtils;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The rules the parcel and calculator jobs rest on. */
public class RegrasTest {

	private static String evento(String tipo, String status, String data, String hora) {
		// Each event uses its tipo as descricao and fixed place fields, so tests tell events apart
		// by getDescricao.
		return "<evento><tipo>" + tipo + "</tipo><status>" + status + "</status><data>" + data + "</data><hora>" + hora
				+ "</hora><descricao>" + tipo + "</descricao><local>L</local><cidade>C</cidade><uf>SP</uf></evento>";
	}

	private static Encomenda encomenda(String... eventos) {
		Encomenda e = new Encomenda();
		e.parserXmlCorreios("<sroxml><objeto><numero>SS1BR</numero>" + String.join("", eventos) + "</objeto></sroxml>", "UTF-8");
		return e;
	}

	@Test
	public void entregaFinalizadaSoEmBaixaComStatusConhecido() {
		assertTrue(encomenda(evento("BDE", "01", "01/03/2014", "10:00")).getUltimoEvento().isEntregaFinalizada());
		assertTrue(encomenda(evento("BDR", "09", "01/03/2014", "10:00")).getUltimoEvento().isEntregaFinalizada());
		// BDE/01 and BDR/09 are final, while BDI with status 99 and OEC with status 01 are not, so
		// both type and status decide.
		assertFalse(encomenda(evento("BDI", "99", "01/03/2014", "10:00")).getUltimoEvento().isEntregaFinalizada());
		assertFalse(encomenda(evento("OEC", "01", "01/03/2014", "10:00")).getUltimoEvento().isEntregaFinalizada());
		// newest first, as the service lists them
		assertTrue(encomenda(evento("BDE", "01", "04/03/2014", "10:00"), evento("PO", "01", "01/03/2014", "09:00")).isEntregaFinalizada());
	}

	@Test
	public void ultimoEventoEOMaisRecenteEmQualquerOrdem() {
		Encomenda e = encomenda(evento("PO", "01", "01/03/2014", "10:00"), evento("RO", "01", "03/03/2014", "08:00"),
				evento("OEC", "01", "02/03/2014", "23:00"));
		// RO on 03/03 is listed second yet beats OEC late on 02/03, so the latest event is chosen
		// by date and time, not position; with no events it is null.
		assertEquals("RO", e.getUltimoEvento().getDescricao());
		assertNull(new Encomenda().getUltimoEvento());

		// parcels sort by their latest events, both ways
		Encomenda a = encomenda(evento("RO", "01", "10/03/2014", "10:00"), evento("PO", "01", "01/03/2014", "10:00"));
		Encomenda b = encomenda(evento("RO", "01", "06/03/2014", "10:00"), evento("PO", "01", "05/03/2014", "10:00"));
		// a's latest event, 10/03, is newer than b's, 06/03, so a sorts after b and the reverse
		// comparison agrees.
		assertTrue(a.compareTo(b) > 0);
		assertTrue(b.compareTo(a) < 0);
	}

	@Test
	public void diasEmTransito() {
		// newest first, as the service lists them
		assertEquals(3, encomenda(evento("BDE", "01", "04/03/2014", "10:00"), evento("PO", "01", "01/03/2014", "09:00")).getDias());
		// 04/03 minus 01/03 gives 3; two events on the same day count as 1, not 0.
		assertEquals(1, encomenda(evento("BDE", "01", "01/03/2014", "15:00"), evento("PO", "01", "01/03/2014", "09:00")).getDias());
		String ontem = new SimpleDateFormat("dd/MM/yyyy").format(new Date(System.currentTimeMillis() - 2 * 86400000L));
		// Both events fall on one day two days ago and none is final, yet the result is 2, so an
		// open parcel is counted up to today rather than to its last event.
		assertEquals(2, encomenda(evento("RO", "01", ontem, "10:00"), evento("PO", "01", ontem, "09:00")).getDias());
		assertEquals(0, new Encomenda().getDias());
	}

	@Test
	public void xmlDeRastreioComDestino_eSemEventosMantemOsAnteriores() {
		Encomenda e = encomenda("<evento><tipo>DO</tipo><status>01</status><data>01/03/2014</data><hora>10:00</hora>"
				+ "<descricao>Encaminhado</descricao><local>AC</local><cidade>SAO PAULO</cidade><uf>SP</uf>"
				+ "<destino><local>CTE</local><codigo>1</codigo><cidade>RECIFE</cidade><bairro>B</bairro><uf>PE</uf></destino></evento>",
				evento("PO", "01", "01/03/2014", "08:00"));
		assertEquals("SS1BR", e.getNumero());
		assertEquals(2, e.getEvento().size());
		// The first event listed keeps its own city and also parses the nested destino; the plain
		// second event has none.
		Evento ev = e.getEventoList().get(0);
		assertEquals("SAO PAULO", ev.getCidade());
		assertEquals("RECIFE", ev.getDestino().getCidade());
		assertNull(e.getEventoList().get(1).getDestino());
		assertTrue(e.getHistoricoCorpoEmail().contains("Para: CTE - RECIFE/PE"));

		// A later parserXml with a name but no events keeps the two events already parsed.
		e.parserXml("<objeto><nome>Livro</nome><numero>SS1BR</numero></objeto>", "UTF-8");
		assertEquals("Livro", e.getNome());
		assertEquals(2, e.getEvento().size());
		assertTrue(new Encomenda().getHistoricoCorpoEmail().startsWith("A encomenda [null] não foi localizado."));
	}

	@Test
	public void respostaDoCalculadorETotais() {
		CalculoResponse r = new CalculoResponse();
		r.parserXml("<Servicos><cServico><Valor>1.234,50</Valor><PrazoEntrega>1</PrazoEntrega><EntregaSabado>S</EntregaSabado>"
				+ "</cServico></Servicos>", "UTF-8");
		// PrazoEntrega 1 gives the singular text and 5 gives the plural; a missing ValorMaoPropria
		// reads back as "0".
		assertEquals("1 DIA ÚTIL", r.getPrazoEntrega());
		assertEquals("0", r.getValorMaoPropria());
		assertEquals("R$ 1.234,50", r.getValorTotal());
		// The total grows by 10 percent of 200,00: 1.234,50 + 20,00 = 1.254,50.
		assertEquals("R$ 1.254,50", r.getValorTotal("200,00", 10));
		r.setPrazoEntrega("5");
		assertEquals("5 DIAS ÚTEIS", r.getPrazoEntrega());
	}

	@Test
	public void dinheiroNoFormatoBrasileiro() {
		// Thousand dots are dropped and the comma becomes a point. formatReais rounds 1234567.891
		// to ,89 with dot grouping, and with 0 decimals and false it omits the R$ prefix.
		assertEquals("1234.56", MoneyUtils.toStringDouble("R$ 1.234,56"));
		assertEquals("0.5", MoneyUtils.toStringDouble("0,5"));
		assertEquals("R$ 0,50", MoneyUtils.formatReais(0.5));
		assertEquals("R$ 1.234.567,89", MoneyUtils.formatReais(1234567.891));
		assertEquals("58.258", MoneyUtils.formatReais(58258, 0, false));
	}
}
