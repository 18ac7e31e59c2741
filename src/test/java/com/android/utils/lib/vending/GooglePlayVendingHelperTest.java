/*
 * Tests GooglePlayVendingHelper through setup, inventory query, purchase flow and consume against
 * a billing service bound inside Robolectric. Purchase data is signed with an RSA key made fresh
 * for each test. AsyncTask work runs inline and the main looper is idled after each call, so
 * callbacks have run before the assertions. Callbacks write into resultado and compra, which each
 * call overwrites.
 */
package com.android.utils.lib.vending;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;

import com.android.vending.billing.BillingServiceStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

@RunWith(RobolectricTestRunner.class)
public class GooglePlayVendingHelperTest {

	private static final String COMPRA = "{\"productId\":\"doacao_1\",\"purchaseToken\":\"t1\"}";

	private KeyPair chaves;
	private GooglePlayVendingResult resultado;
	private Purchase compra;

	@Before
	public void prepara() throws Exception {
		// AsyncTask bodies run on the calling thread, so only main-looper posts remain to be
		// idled.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Clears owned and consumed purchases left over from the previous test.
		BillingServiceStandIn.limpar();
		KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
		g.initialize(1024);
		chaves = g.generateKeyPair();
	}

	private String assina(String dados) throws Exception {
		Signature s = Signature.getInstance("SHA1withRSA");
		s.initSign(chaves.getPrivate());
		s.update(dados.getBytes("UTF-8"));
		// Signs the UTF-8 bytes with SHA1withRSA and returns Base64 without line breaks; the
		// helper accepts a purchase only when this matches its data.
		return Base64.encodeToString(s.sign(), Base64.NO_WRAP);
	}

	private GooglePlayVendingHelper helper(boolean comServico, boolean comChave) {
		Application app = RuntimeEnvironment.getApplication();
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		// Without the service, the bind action is declared unbindable, so setup reports failure.
		if (comServico) {
			shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
					new ComponentName("com.android.vending", BillingServiceStandIn.class.getName()),
					Robolectric.setupService(BillingServiceStandIn.class).onBind(bind));
		} else {
			shadowOf(app).declareActionUnbindable(bind.getAction());
		}
		// The helper receives only the public key, or null to test setup without one.
		String chave = comChave ? Base64.encodeToString(chaves.getPublic().getEncoded(), Base64.NO_WRAP) : null;
		GooglePlayVendingHelper h = new GooglePlayVendingHelper(app, chave);
		h.startSetup(r -> resultado = r);
		shadowOf(Looper.getMainLooper()).idle();
		return h;
	}

	private void consulta(GooglePlayVendingHelper h) {
		h.queryInventoryAsync((r, inv) -> {
			resultado = r;
			// compra is null when doacao_1 is not owned.
			compra = inv.getPurchase("doacao_1");
		});
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void semServicoDeBillingOSetupFalha() {
		helper(false, true);
		assertTrue(resultado.isFailure());
	}

	@Test
	public void compraNaoPagaEResultadoDeOutroPedido() {
		GooglePlayVendingHelper h = helper(true, true);
		assertTrue(resultado.isSuccess());
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		h.launchPurchaseFlow(a, "doacao_1", 11111, (r, p) -> {
			resultado = r;
			compra = p;
		}, "");
		assertEquals(11111, shadowOf(a).getLastIntentSenderRequest().requestCode);
		// A request code the helper did not start is left unhandled.
		assertFalse(h.handleActivityResult(999, Activity.RESULT_OK, null));
		assertTrue(h.handleActivityResult(11111, Activity.RESULT_CANCELED, null));
		assertTrue(resultado.isFailure());
		assertNull(compra);
		// Once answered, the same request code is no longer claimed.
		assertFalse(h.handleActivityResult(11111, Activity.RESULT_CANCELED, null));
	}

	@Test
	public void soCompraAssinadaComAChaveEAceita() throws Exception {
		BillingServiceStandIn.possuir(COMPRA, assina(COMPRA));
		GooglePlayVendingHelper h = helper(true, true);
		consulta(h);
		assertTrue(resultado.isSuccess());
		assertEquals("doacao_1", compra.getSku());
		h.consumeAsync(compra, (p, r) -> resultado = r);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(resultado.isSuccess());
		// Consuming hands the service the purchase token t1.
		assertEquals("t1", BillingServiceStandIn.getConsumidos().get(0));

		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		h.launchPurchaseFlow(a, "doacao_1", 7, (r, p) -> resultado = r, "");
		Intent pago = new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", COMPRA)
				.putExtra("INAPP_DATA_SIGNATURE", assina("{}"));
		assertTrue(h.handleActivityResult(7, Activity.RESULT_OK, pago));
		assertTrue(resultado.isFailure());

		BillingServiceStandIn.possuir(COMPRA, assina("{}"));
		consulta(h);
		// One owned purchase with a mismatched signature fails the whole query.
		assertTrue(resultado.isFailure());
		h.dispose();
	}

	@Test
	public void semChaveNenhumaCompraPassa() throws Exception {
		BillingServiceStandIn.possuir(COMPRA, assina(COMPRA));
		// With no public key, even a correctly signed purchase fails.
		consulta(helper(true, false));
		assertTrue(resultado.isFailure());
	}
}
