/*
 * Drives the price and delivery-time calculator opened from the drawer in HomeActivity. Fields and
 * spinners are set through helpers that idle after each selection, so the sections that depend on
 * the chosen service and format are already shown or hidden. Results are read back from the result
 * views, and validation is read from the message of the latest AlertDialog, in the order the
 * checks fire.
 */
package com.tallevex.ctracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.view.menu.MenuBuilder;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.tallevex.ctracking.activity.HomeActivity;
import com.tallevex.ctracking.enums.FormatoEncomenda;
import com.tallevex.ctracking.enums.TipoServico;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class CalculadorTest extends AppTest {

	private HomeActivity a;

	@Before
	public void abreCalculador() {
		a = home();
		ListView menu = view(a, R.id.listview_drawer);
		// Drawer position 1 is "Calcular preço e prazo".
		menu.performItemClick(linha(menu, 1), 1, 1);
		idle();
	}

	private void digita(int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	private void escolhe(int spinner, Enum<?> item) {
		// Depends on each spinner listing its items in the enum's declaration order, so the
		// ordinal is the position.
		escolhe(spinner, item.ordinal());
	}

	private void escolhe(int spinner, int pos) {
		((Spinner) view(a, spinner)).setSelection(pos);
		// The selection listener runs from the main looper, so it has to drain before the sections
		// change.
		idle();
	}

	private String texto(int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private String clicaEAlerta(int botao) {
		a.findViewById(botao).performClick();
		idle();
		// Reads the most recent dialog; when a click opens no new one, the result is the message
		// of an earlier dialog.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private void preenche(TipoServico servico, FormatoEncomenda formato) {
		digita(R.id.tCepOrigem, "01310100");
		digita(R.id.tCepDestino, "70040010");
		escolhe(R.id.comboTipoServico, servico);
		escolhe(R.id.comboFormatoEncomenda, formato);
	}

	@Test
	public void calculaPrazo() {
		preenche(TipoServico.SEDEX, FormatoEncomenda.CAIXA_PACOTE);
		a.findViewById(R.id.btCalcularPrazo).performClick();
		idle();
		// 1 dia + distancia 1 + |0 - 7| entre as regioes dos CEPs
		assertEquals("Dia da Postagem + 9 DIAS ÚTEIS", texto(R.id.tPrazoEntrega));
		assertEquals("SEDEX", texto(R.id.tServicoEnvio));
		// A delivery-time result hides the value row; only a price result shows it.
		assertEquals(View.GONE, a.findViewById(R.id.rowValor).getVisibility());
	}

	@Test
	public void calculadorEResultadoVoltamComHomeRecriada() {
		// Recreating before filling shows the calculator itself survives; recreating after shows
		// the result does too, and back returns to the form with the typed CEP kept.
		a = recria();
		preenche(TipoServico.SEDEX, FormatoEncomenda.CAIXA_PACOTE);
		a.findViewById(R.id.btCalcularPrazo).performClick();
		idle();
		a = recria();
		assertEquals("Dia da Postagem + 9 DIAS ÚTEIS", texto(R.id.tPrazoEntrega));
		a.onBackPressed();
		idle();
		assertEquals("01310100", texto(R.id.tCepOrigem));
	}

	@Test
	public void cartasCalculamPrazoSemBotaoDePreco() {
		// AEROGRAMA, o primeiro servico, vem escolhido
		digita(R.id.tCepOrigem, "80010000");
		digita(R.id.tCepDestino, "30130000");
		idle();
		// Letter services hide the price button, so only the delivery time can be computed.
		assertFalse(a.findViewById(R.id.btCalcularPreco).isShown());
		a.findViewById(R.id.btCalcularPrazo).performClick();
		idle();
		// 2 dias + 2 x (1 + |8 - 3|)
		assertEquals("Dia da Postagem + 14 DIAS ÚTEIS", texto(R.id.tPrazoEntrega));
		// A new calculation returns to the form with both CEPs kept, so the second result needs no
		// retyping.
		a.findViewById(R.id.btNovoCalculo).performClick();
		idle();
		escolhe(R.id.comboTipoServico, TipoServico.CARTA_REGISTRADA);
		a.findViewById(R.id.btCalcularPrazo).performClick();
		idle();
		assertEquals("CARTA REGISTRADA", texto(R.id.tServicoEnvio));
		assertEquals("Dia da Postagem + 14 DIAS ÚTEIS", texto(R.id.tPrazoEntrega));
	}

	@Test
	public void calculaPrecoDeCaixa() {
		preenche(TipoServico.PAC, FormatoEncomenda.CAIXA_PACOTE);
		digita(R.id.tComprimento, "20");
		digita(R.id.tLarguraCaixaPacote, "15");
		digita(R.id.tAltura, "10");
		// Weight position 2, which the comments in this file count as 2 kg.
		escolhe(R.id.comboPesoEstimado, 2);
		// Checks the spinner's shown row, not just the selected enum, so the label matches the
		// service being priced.
		assertEquals("PAC", ((TextView) ((Spinner) view(a, R.id.comboTipoServico)).getSelectedView()).getText().toString());
		a.findViewById(R.id.btCalcularPreco).performClick();
		idle();
		// 12 + 4 x max(2 kg; 20x15x10/6000) + 3 x 8
		assertEquals("R$ 44,00", texto(R.id.tValor));
		assertEquals("Dia da Postagem + 18 DIAS ÚTEIS", texto(R.id.tPrazoEntrega));
		assertEquals(View.VISIBLE, a.findViewById(R.id.rowValor).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.rowObjeto).getVisibility());
	}

	@Test
	public void pagamentoNaEntregaSomaDezPorCentoDoValorDeclarado() {
		preenche(TipoServico.SEDEX_PAGAMENTO_NA_ENTREGA, FormatoEncomenda.ENVELOPE);
		a.findViewById(R.id.btCalcularPrazo).performClick();
		idle();
		assertEquals("Dia da Postagem + 9 DIAS ÚTEIS", texto(R.id.tPrazoEntrega));
		assertEquals(View.GONE, a.findViewById(R.id.rowValor).getVisibility());
		a.findViewById(R.id.btNovoCalculo).performClick();
		idle();
		digita(R.id.tComprimento, "30");
		digita(R.id.tLarguraEnvelope, "20");
		escolhe(R.id.comboPesoEstimado, 2);
		// A cash-on-delivery price needs a declared value, so the first attempt only alerts.
		assertEquals("Informe o valor do objeto.", clicaEAlerta(R.id.btCalcularPreco));
		digita(R.id.tValorDeclarado, "10000");
		// The field reads the typed digits as cents: 10000 becomes 100,00.
		assertEquals("100,00", texto(R.id.tValorDeclarado));
		a.findViewById(R.id.btCalcularPreco).performClick();
		idle();
		// valor 20 + 4 x 2 kg + 3 x 8 = 52,00, mais 10 % de 100,00
		assertEquals("R$ 62,00", texto(R.id.tValor));
		assertEquals(View.VISIBLE, a.findViewById(R.id.rowEntrega).getVisibility());
	}

	@Test
	public void validacoesNaOrdem() {
		assertEquals("Informe o CEP de origem", clicaEAlerta(R.id.btCalcularPrazo));
		digita(R.id.tCepOrigem, "01310100");
		assertEquals("Informe o CEP de destino", clicaEAlerta(R.id.btCalcularPrazo));
		preenche(TipoServico.SEDEX, FormatoEncomenda.CAIXA_PACOTE);
		assertEquals("Infome o comprimento do objeto", clicaEAlerta(R.id.btCalcularPreco));
		digita(R.id.tComprimento, "20");
		assertEquals("Infome a largura do objeto", clicaEAlerta(R.id.btCalcularPreco));
		// Switching the format to a roll requires a diameter instead of a width, even with the
		// length already typed.
		escolhe(R.id.comboFormatoEncomenda, FormatoEncomenda.ROLO_PRISMA);
		assertEquals("Infome o diâmetro do objeto", clicaEAlerta(R.id.btCalcularPreco));
		digita(R.id.tCepDestino, "7004");
		// Only 4 digits, so the delivery-time button rejects the destination.
		assertEquals("CEP de destino inválido.", clicaEAlerta(R.id.btCalcularPrazo));
	}

	@Test
	public void servicoEFormatoMostramAsSecoes() {
		escolhe(R.id.comboTipoServico, TipoServico.CARTA_REGISTRADA);
		assertEquals(View.GONE, a.findViewById(R.id.layoutCalculoPreco).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.layoutValorDeclarado).getVisibility());
		escolhe(R.id.comboTipoServico, TipoServico.SEDEX_10);
		assertEquals(View.VISIBLE, a.findViewById(R.id.layoutCalculoPreco).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.layoutTipoObjeto).getVisibility());
		escolhe(R.id.comboFormatoEncomenda, FormatoEncomenda.ENVELOPE);
		assertEquals(View.VISIBLE, a.findViewById(R.id.layoutEnvelope).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.layoutCaixaPacote).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.layoutRoloPrisma).getVisibility());
	}

	@Test
	public void infoAbreSobreECujoLinkAbreONavegador() {
		MenuBuilder menu = new MenuBuilder(a);
		// Inflates the options menu into a MenuBuilder built here, because the test has no real
		// action bar to open it from.
		a.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		a.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.info));
		idle();
		a.findViewById(R.id.tLinkEquipeVendasCorreios).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		// The About screen's link opens a view intent for the web host, not an in-app screen.
		assertEquals("www.correios.com.br", i.getData().getHost());
	}
}
