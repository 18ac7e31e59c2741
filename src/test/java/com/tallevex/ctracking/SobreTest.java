package com.tallevex.ctracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.android.vending.billing.BillingServiceStandIn;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtilLight;
import com.tallevex.ctracking.activity.HomeActivity;
import com.tallevex.ctracking.infra.AppUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

public class SobreTest extends AppTest {

	/** The host's part: Play services present on this device. */
	@Implements(GooglePlayServicesUtilLight.class)
	public static class ShadowPlayServicesPresente {
		/**
		 * Returning SUCCESS is what makes the donation button VISIBLE in the tests configured with
		 * this shadow.
		 */
		@Implementation
		public static int isGooglePlayServicesAvailable(Context context) {
			return ConnectionResult.SUCCESS;
		}
	}

	@Before
	public void lojaLimpa() {
		BillingServiceStandIn.limpar();
	}

	private static HomeActivity abreSobre() {
		Context app = RuntimeEnvironment.getApplication();
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName("com.android.vending", BillingServiceStandIn.class.getName()),
				Robolectric.setupService(BillingServiceStandIn.class).onBind(bind));
		HomeActivity a = home();
		ListView menu = view(a, R.id.listview_drawer);
		// Position 3 selects the fourth row; idle() lets the click's work finish before the
		// asserts read the views.
		menu.performItemClick(linha(menu, 3), 3, 3);
		idle();
		return a;
	}

	@Test
	public void semPlayServicesMostraAPaginaSemBotao() {
		HomeActivity a = abreSobre();
		assertEquals(View.GONE, a.findViewById(R.id.btDoarGooglePlay).getVisibility());
		assertEquals("file:///android_asset/paypal.html", shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadedUrl());
	}

	@Test
	@Config(shadows = ShadowPlayServicesPresente.class)
	public void doacaoTerminaSemPagamento() throws Exception {
		HomeActivity a = abreSobre();
		assertEquals(View.VISIBLE, a.findViewById(R.id.btDoarGooglePlay).getVisibility());
		a.findViewById(R.id.btDoarGooglePlay).performClick();
		idle();
		// The buy PendingIntent returned by getBuyIntent is started for a result under the first
		// donation's request code.
		assertEquals(AppUtil.REQUEST_CODE_DOACAO_1, shadowOf(a).getLastIntentSenderRequest().requestCode);

		// the Play Store's screen closes unpaid
		Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
		// onActivityResult is protected on Activity, so reflection calls it, here with
		// RESULT_CANCELED and a null data Intent.
		result.setAccessible(true);
		result.invoke(a, AppUtil.REQUEST_CODE_DOACAO_1, Activity.RESULT_CANCELED, null);
		idle();
		assertEquals("Erro na transação. Por favor tente novamente.", ShadowToast.getTextOfLatestToast());
		assertFalse(PreferenceManager.getDefaultSharedPreferences(a).getBoolean(AppUtil.DOACAO_1, false));
	}

	@Test
	@Config(shadows = ShadowPlayServicesPresente.class)
	public void compraPossuidaSemChaveNaoPassaNaVerificacao() {
		BillingServiceStandIn.possuir("{\"productId\":\"doacao_1\",\"purchaseToken\":\"t1\"}", "YXNzaW5hdHVyYQ==");
		abreSobre();
		// The signature does not verify for the app, so opening the screen must neither consume
		// the owned purchase nor set the flag.
		assertTrue(BillingServiceStandIn.getConsumidos().isEmpty());
		assertFalse(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getBoolean(AppUtil.DOACAO_1, false));
	}
}
