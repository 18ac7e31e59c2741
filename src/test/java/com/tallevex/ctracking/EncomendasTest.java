/*
 * Covers the parcel list, details, add, edit, delete with undo, and refresh, all against events on
 * servidor. Setup resets servidor to two events for LIVRO and one for CAMISA, and salva tracks a
 * parcel and persists it, so tests can read it back with banco(). The helpers open Home, tap or
 * long-press list rows, and idle afterwards, so list, database and dialogs are up to date when the
 * assertions run.
 */
package com.tallevex.ctracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.ShareActionProvider;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tallevex.ctracking.activity.HomeActivity;
import com.tallevex.ctracking.domain.Encomenda;
import com.tallevex.ctracking.infra.CorreioApplication;
import com.tallevex.ctracking.infra.CorreioService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.List;

public class EncomendasTest extends AppTest {

	/**
	 * Package-visible so AtualizacaoTest can reuse the same numbers and events.
	 */
	static final String LIVRO = "SS123456789BR";
	static final String CAMISA = "PB987654321BR";

	@Before
	public void eventos() {
		// servidor is shared by the whole class, so events left by earlier tests are cleared
		// first.
		servidor.limpar();
		// Only this first event carries destino fields, which the details row shows as "Para:".
		servidor.addEvento(LIVRO, "tipo", "PO", "status", "01", "data", "01/03/2014", "hora", "10:00",
				"descricao", "Postado", "local", "AC CENTRAL", "cidade", "SAO PAULO", "uf", "SP",
				"destino.local", "CTE JAGUARE", "destino.cidade", "SAO PAULO", "destino.uf", "SP");
		servidor.addEvento(LIVRO, "tipo", "OEC", "status", "01", "data", "03/03/2014", "hora", "08:30",
				"descricao", "Saiu para entrega", "local", "CDD LAPA", "cidade", "SAO PAULO", "uf", "SP");
		servidor.addEvento(CAMISA, "tipo", "PO", "status", "01", "data", "02/03/2014", "hora", "09:00",
				"descricao", "Postado", "local", "AC RIO", "cidade", "RIO DE JANEIRO", "uf", "RJ");
	}

	/**
	 * Tracks the parcel against servidor's current events; banco() finds it afterwards, so the
	 * call also stores it.
	 */
	static Encomenda salva(String numero, String nome) throws Exception {
		Encomenda e = new Encomenda();
		e.setNumero(numero);
		e.setNome(nome);
		return CorreioService.rastrearEncomenda(RuntimeEnvironment.getApplication(), e);
	}

	static List<Encomenda> banco() {
		return CorreioApplication.getInstance().getEncomendaService().findAll();
	}

	static String texto(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static void digita(HomeActivity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	static void clica(HomeActivity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	/**
	 * Calls the long-click listener directly with a fresh row; in these tests, item 0 refreshes, 1
	 * edits and 2 deletes.
	 */
	static AlertDialog opcoes(HomeActivity a, int pos) {
		ListView list = view(a, R.id.listview);
		list.getOnItemLongClickListener().onItemLongClick(list, linha(list, pos), pos, pos);
		idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * Starts a new Home, replacing the one recria() would use, then taps the row so details open
	 * in that same activity.
	 */
	static HomeActivity detalhes(int pos) {
		HomeActivity a = home();
		ListView list = view(a, R.id.listview);
		list.performItemClick(linha(list, pos), pos, pos);
		idle();
		return a;
	}

	@Test
	public void listaMostraNomeCodigoUltimoStatusEData_eToqueAbreDetalhes() throws Exception {
		salva(LIVRO, "Livro");
		Encomenda semEventos = new Encomenda();
		semEventos.setNumero("XX000000000BR");
		// Stored with no events, so it sits in the list without a status or date.
		CorreioService.atualizarEncomenda(RuntimeEnvironment.getApplication(), semEventos);
		HomeActivity a = home();
		assertEquals(View.VISIBLE, view(a, R.id.layoutListaEncomendas).getVisibility());
		ListView list = view(a, R.id.listview);
		View linha = linha(list, 0);
		assertEquals("Livro", texto(linha, R.id.tNome));
		assertEquals(LIVRO, texto(linha, R.id.tCodigo));
		assertEquals("Saiu para entrega", texto(linha, R.id.tStatus));
		assertEquals("03/03/2014 08:30", texto(linha, R.id.tData));
		// the row recycled for a parcel without events shows no status of the one before
		linha = list.getAdapter().getView(1, linha, list);
		assertEquals("XX000000000BR", texto(linha, R.id.tCodigo));
		assertEquals("", texto(linha, R.id.tStatus));
		assertEquals("", texto(linha, R.id.tData));

		a = detalhes(0);
		assertEquals("Livro", texto(a.getWindow().getDecorView(), R.id.tNome));
	}

	@Test
	public void bancoVazioImportaOsXmlDaVersaoAnterior() throws Exception {
		// Legacy data: one XML per parcel in a package-named folder on external storage, read when
		// the database is empty.
		File dir = new File(Environment.getExternalStorageDirectory(), "com.tallevex.ctracking");
		dir.mkdirs();
		String xml = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?><objeto><nome>Relógio</nome><numero>" + CAMISA
				+ "</numero><evento><tipo>PO</tipo><status>01</status><data>02/03/2014</data><hora>09:00</hora>"
				+ "<descricao>Postado</descricao><local>AC RIO</local><cidade>RIO DE JANEIRO</cidade><uf>RJ</uf></evento></objeto>";
		try (FileOutputStream out = new FileOutputStream(new File(dir, CAMISA + ".xml"))) {
			// Written as ISO-8859-1 to match the declared encoding, so the accent in "Relógio"
			// survives the import.
			out.write(xml.getBytes("ISO-8859-1"));
		}
		HomeActivity a = home();
		View linha = linha((ListView) view(a, R.id.listview), 0);
		assertEquals("Relógio", texto(linha, R.id.tNome));
		assertEquals(1, banco().size());
		assertEquals(1, banco().get(0).getEvento().size());
	}

	@Test
	public void adicionaCodigoConhecidoComEventos() {
		HomeActivity a = home();
		clica(a, R.id.btn_add);
		// Typed in lower case, stored in upper case; with no name given, the number becomes the
		// name.
		digita(a, R.id.tCodigo, "ss123456789br");
		clica(a, R.id.btSalvar);
		assertEquals("Código de rastreio cadastrado com sucesso.", ShadowToast.getTextOfLatestToast());
		Encomenda e = banco().get(0);
		assertEquals(LIVRO, e.getNumero());
		assertEquals(LIVRO, e.getNome());
		assertEquals(2, e.getEvento().size());
		assertEquals("Saiu para entrega", e.getUltimoEvento().getDescricao());
	}

	@Test
	public void codigoDesconhecidoPedeConfirmacao_simSalvaNaoDescarta() {
		HomeActivity a = home();
		clica(a, R.id.btn_add);
		digita(a, R.id.tCodigo, "XX000000000BR");
		digita(a, R.id.tNome, "Presente");
		clica(a, R.id.btSalvar);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(d).getMessage().toString().startsWith("O código de rastreio [XX000000000BR] não foi localizado."));
		// Negative discards the parcel; saving again shows the same prompt, and positive then
		// stores it as not found.
		d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(banco().isEmpty());

		clica(a, R.id.btSalvar);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(1, banco().size());
		assertEquals("Presente", banco().get(0).getNome());
		assertFalse(banco().get(0).isLocalizado());
	}

	@Test
	public void codigoVazioMostraAlerta() {
		HomeActivity a = home();
		clica(a, R.id.btn_add);
		clica(a, R.id.btSalvar);
		assertEquals("Informe o código de rastreio.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertTrue(banco().isEmpty());
	}

	@Test
	public void detalhesMostramHistorico_atualizarRerastreia_compartilharLevaOHistorico() throws Exception {
		salva(LIVRO, "Livro");
		HomeActivity a = detalhes(0);
		View v = a.getWindow().getDecorView();
		assertEquals(LIVRO, texto(v, R.id.tCodigo));
		// The posting date comes from the first event, while the list showed the latest one.
		assertEquals("Postado em 01/03/2014 10:00", texto(v, R.id.tDataPostagem));
		// Only the prefix is checked, because the days in transit depend on the current date until
		// the parcel is delivered.
		assertTrue(texto(v, R.id.tTempo).startsWith("Dias em trânsito: "));
		ListView historico = view(a, R.id.listview);
		assertEquals(2, historico.getAdapter().getCount());
		// Position 1 is the posting event, so the history lists the newest event first.
		View postado = linha(historico, 1);
		assertEquals("De: AC CENTRAL - SAO PAULO/SP", texto(postado, R.id.tOrigem));
		assertEquals("Para: CTE JAGUARE - SAO PAULO/SP", texto(postado, R.id.tDestino));

		servidor.addEvento(LIVRO, "tipo", "BDE", "status", "01", "data", "03/03/2014", "hora", "15:00",
				"descricao", "Entregue", "local", "CDD LAPA", "cidade", "SAO PAULO", "uf", "SP");
		clica(a, R.id.btn_atualizar);
		assertEquals(3, historico.getAdapter().getCount());
		// With the delivery event on 03/03, transit counts from 01/03 to 03/03: 2 days.
		assertEquals("Dias em trânsito: 2", texto(v, R.id.tTempo));

		MenuBuilder menu = new MenuBuilder(a);
		a.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		ShareActionProvider share = (ShareActionProvider) MenuItemCompat.getActionProvider(menu.findItem(R.id.action_share));
		// ShareActionProvider keeps its share intent in ActivityChooserModel, which is not public;
		// reflection fetches the model for the default history file and reads the intent the
		// activity set.
		Class<?> modelo = Class.forName("android.support.v7.widget.ActivityChooserModel");
		Method get = modelo.getDeclaredMethod("get", android.content.Context.class, String.class);
		get.setAccessible(true);
		Object m = get.invoke(null, a, ShareActionProvider.DEFAULT_SHARE_HISTORY_FILE_NAME);
		Method getIntent = modelo.getDeclaredMethod("getIntent");
		getIntent.setAccessible(true);
		Intent intent = (Intent) getIntent.invoke(m);
		assertEquals(Intent.ACTION_SEND, intent.getAction());
		assertEquals("Rastreio: Livro - Cód.: " + LIVRO, intent.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(intent.getStringExtra(Intent.EXTRA_TEXT).contains("Descrição: Entregue"));
		assertTrue(share != null);
	}

	@Test
	public void editarMudaSoONome() throws Exception {
		salva(LIVRO, "Livro");
		HomeActivity a = detalhes(0);
		clica(a, R.id.btn_editar);
		// While editing, the code field is disabled, so only the name can change.
		assertFalse(a.findViewById(R.id.tCodigo).isEnabled());
		digita(a, R.id.tNome, "Livro de receitas");
		clica(a, R.id.btSalvar);
		Encomenda e = banco().get(0);
		assertEquals("Livro de receitas", e.getNome());
		assertEquals(LIVRO, e.getNumero());
		assertEquals(2, e.getEvento().size());
	}

	@Test
	public void editarPeloMenuDaLista() throws Exception {
		salva(LIVRO, "Livro");
		HomeActivity a = home();
		shadowOf(opcoes(a, 0)).clickOnItem(1);
		idle();
		digita(a, R.id.tNome, "Outro");
		clica(a, R.id.btSalvar);
		assertEquals("Outro", banco().get(0).getNome());
	}

	@Test
	public void deletarPeloMenu_eDesfazerTrazDeVolta() throws Exception {
		salva(LIVRO, "Livro");
		salva(CAMISA, "Camisa");
		HomeActivity a = home();
		// Deletes row 0, which is LIVRO, since CAMISA is what remains.
		shadowOf(opcoes(a, 0)).clickOnItem(2);
		idle();
		assertEquals(1, banco().size());
		assertEquals(CAMISA, banco().get(0).getNumero());
		ListView list = view(a, R.id.listview);
		assertEquals(1, list.getAdapter().getCount());
		// The under-bar message offers undo; tapping btDesfazer restores the parcel in both the
		// database and the list.
		assertEquals("Deletado", texto(a.getWindow().getDecorView(), R.id.tUnderBarMessage));

		clica(a, R.id.btDesfazer);
		assertEquals(2, banco().size());
		assertEquals(2, ((ListView) view(a, R.id.listview)).getAdapter().getCount());
	}

	@Test
	public void deletarPelosDetalhes() throws Exception {
		salva(LIVRO, "Livro");
		HomeActivity a = detalhes(0);
		clica(a, R.id.btn_deletar);
		assertTrue(banco().isEmpty());
		assertEquals("Deletado", texto(a.getWindow().getDecorView(), R.id.tUnderBarMessage));
		clica(a, R.id.btDesfazer);
		assertEquals(1, banco().size());
		// brought back by the system, the list keeps the parcel that the undo saved
		recria();
		// Recreating Home must neither lose the restored parcel nor store it twice.
		assertEquals(1, banco().size());
	}

	@Test
	public void atualizarUmPeloMenu_eTodasPeloBotao() throws Exception {
		salva(LIVRO, "Livro");
		salva(CAMISA, "Camisa");
		servidor.addEvento(LIVRO, "tipo", "BDE", "status", "01", "data", "04/03/2014", "hora", "11:00", "descricao", "Entregue");
		servidor.addEvento(CAMISA, "tipo", "RO", "status", "01", "data", "04/03/2014", "hora", "12:00", "descricao", "Encaminhado");
		HomeActivity a = home();
		ListView list = view(a, R.id.listview);
		// Refreshing row 0 alone leaves CAMISA on its old status until the refresh-all button
		// runs.
		shadowOf(opcoes(a, 0)).clickOnItem(0);
		idle();
		assertEquals("Entregue", texto(linha(list, 0), R.id.tStatus));
		assertEquals("Postado", texto(linha(list, 1), R.id.tStatus));

		clica(a, R.id.btn_atualizar_tudo);
		// Looked up again after refresh-all, before reading the rows.
		list = view(a, R.id.listview);
		assertEquals("Encaminhado", texto(linha(list, 1), R.id.tStatus));
	}
}
