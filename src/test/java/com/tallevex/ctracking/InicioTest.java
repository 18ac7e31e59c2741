/*
 * Follows a cold start: the launcher intent resolves to SplashActivity, which finishes, schedules
 * the refresh alarm and starts Home. Home is then built from that intent and checked for its
 * drawer items, empty-state layout and subtitle, and for the text helpers leaving containers
 * alone. A landscape configuration change at the end shows the empty state comes back on the
 * recreated activity.
 */
package com.tallevex.ctracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.tallevex.ctracking.activity.HomeActivity;
import com.tallevex.ctracking.activity.SplashActivity;
import com.tallevex.ctracking.fragment.SuperFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

public class InicioTest extends AppTest {

	@Test
	public void splashAbreHomeComMenuListaVaziaEAgendaAtualizacao() {
		Context ctx = RuntimeEnvironment.getApplication();
		Intent launcher = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
		assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
		// Four seconds of main-looper time are enough for the splash to finish and start Home.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

		assertTrue(splash.isFinishing());
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
		AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
		assertNotNull(shadowOf(am).getNextScheduledAlarm());

		// A local controller that hides the inherited field, so recria() would not recreate this
		// Home.
		ActivityController<HomeActivity> controle = Robolectric.buildActivity(HomeActivity.class, next).setup();
		idle();
		HomeActivity home = controle.get();
		ListView menu = view(home, R.id.listview_drawer);
		assertEquals(4, menu.getAdapter().getCount());
		String[] itens = { "Encomendas", "Calcular preço e prazo", "Configurações", "Sobre" };
		for (int i = 0; i < itens.length; i++) {
			assertEquals(itens[i], menu.getAdapter().getItem(i).toString());
		}
		// With no parcels, the empty layout shows and the list layout stays hidden.
		assertEquals(View.VISIBLE, view(home, R.id.layoutNenhumPedido).getVisibility());
		assertEquals(View.GONE, view(home, R.id.layoutListaEncomendas).getVisibility());
		assertEquals("Encomendas", home.getSupportActionBar().getSubtitle());
		// text helpers given the id of a container leave it as it is
		SuperFragment lista = (SuperFragment) home.getSupportFragmentManager().findFragmentById(R.id.conteudo);
		lista.setText(home, R.id.layoutNenhumPedido, "x");
		lista.setText(home, R.id.conteudo, "x");
		home.setText(R.id.layoutNenhumPedido, "x");
		home.setText(R.id.conteudo, "x");

		Configuration deitado = new Configuration(home.getResources().getConfiguration());
		deitado.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// The controller recreates the activity, so controle.get() afterwards returns the new
		// instance.
		controle.configurationChange(deitado);
		idle();
		assertEquals(View.VISIBLE, view(controle.get(), R.id.layoutNenhumPedido).getVisibility());
	}
}
