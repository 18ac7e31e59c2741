/*
 * Covers background refresh: the alarm, its broadcast, SincEncomendaService, notifications and the
 * preferences that drive them. Each test saves parcels with EncomendasTest.salva against the same
 * server events, then changes servidor and fires the scheduled alarm. The alarm helper follows the
 * real path: it sends the pending operation, idles so the receiver runs, and checks the started
 * service before handling its intent synchronously.
 */
package com.tallevex.ctracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import com.tallevex.ctracking.activity.ConfiguracoesActivity;
import com.tallevex.ctracking.activity.HomeActivity;
import com.tallevex.ctracking.domain.Encomenda;
import com.tallevex.ctracking.infra.AppUtil;
import com.tallevex.ctracking.infra.CorreioService;
import com.tallevex.ctracking.infra.Pref;
import com.tallevex.ctracking.service.SincEncomendaService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.List;

public class AtualizacaoTest extends AppTest {

	private Context ctx;

	@Before
	public void eventos() throws Exception {
		ctx = RuntimeEnvironment.getApplication();
		// Reuses EncomendasTest's setup so servidor is cleared and holds the same base events for
		// both parcels.
		new EncomendasTest().eventos();
	}

	private AlarmManager alarmes() {
		return (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
	}

	private List<Notification> notificacoes() {
		return shadowOf((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	/** What the alarm does when it goes off: the broadcast, then the service it starts. */
	private void disparaAlarme() throws Exception {
		// Takes the next scheduled alarm, so some call must have scheduled one first
		// (agendaAtualizacao, the settings screen or boot).
		ScheduledAlarm alarme = shadowOf(alarmes()).getNextScheduledAlarm();
		alarme.operation.send();
		idle();
		Intent servico = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(SincEncomendaService.class.getName(), servico.getComponent().getClassName());
		// Runs the service's handler on this thread, so notifications and the rescheduled alarm
		// exist when this returns.
		Robolectric.buildIntentService(SincEncomendaService.class, servico).handleIntent();
	}

	@Test
	public void configuracoesMudamPrefEReagendamAoFechar() {
		HomeActivity home = home();
		ListView menu = view(home, R.id.listview_drawer);
		// Drawer position 2 is "Configurações" in the menu order that InicioTest checks.
		menu.performItemClick(linha(menu, 2), 2, 2);
		Intent aberta = shadowOf(home).getNextStartedActivity();
		assertEquals(ConfiguracoesActivity.class.getName(), aberta.getComponent().getClassName());

		ActivityController<ConfiguracoesActivity> c = Robolectric.buildActivity(ConfiguracoesActivity.class, aberta).setup();
		ConfiguracoesActivity conf = c.get();
		assertNotNull(conf.findPreference(Pref.TOQUE_NOTIFICACAO));
		((ListPreference) conf.findPreference(Pref.FREQUENCIA_ATUALIZACAO)).setValue("900");
		((CheckBoxPreference) conf.findPreference(Pref.NOTIFICACAO_ATIVA)).setChecked(false);
		// The list value is stored as the string "900" and read back as the int 900.
		assertEquals(900, Pref.getFrequenciaAtualizacao(ctx));
		assertFalse(Pref.isNotificacaoAtiva(ctx));

		c.pause().stop().destroy();
		// The alarm is rescheduled when the settings screen is destroyed; 900 s becomes a 900_000
		// ms repeat interval.
		assertEquals(900_000L, shadowOf(alarmes()).getNextScheduledAlarm().interval);
	}

	@Test
	public void alarmeRerastreiaENotificaAMudanca_toqueAbreOsDetalhes() throws Exception {
		EncomendasTest.salva(EncomendasTest.LIVRO, "Livro");
		EncomendasTest.salva(EncomendasTest.CAMISA, "Camisa");
		AppUtil.agendaAtualizacao(ctx);
		// Only LIVRO gains an event past what salva stored, so exactly one notification is
		// expected.
		servidor.addEvento(EncomendasTest.LIVRO, "tipo", "BDE", "status", "01", "data", "04/03/2014", "hora", "11:00",
				"descricao", "Entregue", "local", "CDD LAPA", "cidade", "SAO PAULO", "uf", "SP");

		disparaAlarme();
		assertEquals(1, notificacoes().size());
		Notification n = notificacoes().get(0);
		assertEquals("Atualizado: Livro", shadowOf(n).getContentTitle());
		assertEquals("Status: Entregue", shadowOf(n).getContentText());
		assertNotNull(shadowOf(alarmes()).getNextScheduledAlarm());

		// The saved intent is what a tap on the notification would launch; passing it to Home
		// opens that parcel's details, with 2 stored events plus the new one making 3 rows.
		Intent toque = shadowOf(n.contentIntent).getSavedIntent();
		HomeActivity a = home(toque);
		assertEquals("Livro", ((TextView) a.findViewById(R.id.tNome)).getText().toString());
		assertEquals(3, ((ListView) a.findViewById(R.id.listview)).getAdapter().getCount());
	}

	@Test
	public void bootAgendaOAlarme() {
		// Setting the package sends the boot broadcast to this app's receivers.
		ctx.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(ctx.getPackageName()));
		idle();
		// With no frequency chosen, the interval is 3600_000 ms.
		assertEquals(3600_000L, shadowOf(alarmes()).getNextScheduledAlarm().interval);
	}

	@Test
	public void semMudancaOuNotificacaoDesligadaNaoNotifica() throws Exception {
		EncomendasTest.salva(EncomendasTest.LIVRO, "Livro");
		AppUtil.agendaAtualizacao(ctx);
		disparaAlarme();
		// The events on servidor match what salva stored, so nothing changed and nothing is
		// notified.
		assertTrue(notificacoes().isEmpty());

		servidor.addEvento(EncomendasTest.LIVRO, "tipo", "BDE", "status", "01", "data", "04/03/2014", "hora", "11:00", "descricao", "Entregue");
		// commit writes synchronously, so the preference is off before the alarm runs.
		PreferenceManager.getDefaultSharedPreferences(ctx).edit().putBoolean(Pref.NOTIFICACAO_ATIVA, false).commit();
		disparaAlarme();
		assertTrue(notificacoes().isEmpty());
		// Even with notifications off, a run still leaves the next alarm scheduled.
		assertNotNull(shadowOf(alarmes()).getNextScheduledAlarm());
	}

	@Test
	public void encomendaSemEventosOuQueFalhaNaoImpedeAsOutras() throws Exception {
		servidor.addEvento("AA111111111BR", "tipo", "PO", "status", "01", "data", "01/03/2014", "hora", "10:00", "descricao", "Postado");
		// Saved while servidor still has its event; the later falha call makes that parcel fail
		// during the alarm run.
		EncomendasTest.salva("AA111111111BR", "Falha");
		Encomenda semEventos = new Encomenda();
		semEventos.setNumero("XX000000000BR");
		// Stored without tracking, so this parcel has no events when the alarm reaches it.
		CorreioService.atualizarEncomenda(ctx, semEventos);
		EncomendasTest.salva(EncomendasTest.CAMISA, "Camisa");
		servidor.falha("AA111111111BR");
		servidor.addEvento(EncomendasTest.CAMISA, "tipo", "RO", "status", "01", "data", "04/03/2014", "hora", "12:00", "descricao", "Encaminhado");
		AppUtil.agendaAtualizacao(ctx);
		disparaAlarme();
		assertEquals(1, notificacoes().size());
		// Only Camisa is notified, so neither the failing parcel nor the one without events stops
		// the run.
		assertEquals("Atualizado: Camisa", shadowOf(notificacoes().get(0)).getContentTitle());
	}
}
