/*
 * Robolectric tests of the shared library, covering contacts read through a provider registered in
 * the test and a SQLite session with transactions. They also cover byte counters kept in
 * preferences, XML serialization including an Encomenda round trip, and CEP geocoding, map intents
 * and overlays. The rest cover video lists, signature drawing saved as PNG and DocImageSDK pixel
 * operations. Each test builds its own objects and shares only the application context from ctx().
 */
package com.android.utils.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.MotionEvent;

import com.android.utils.lib.assinatura.AssinaturaUtil;
import com.android.utils.lib.assinatura.AssinaturaView;
import com.android.utils.lib.contacts.AgendaFactory;
import com.android.utils.lib.contacts.Contato;
import com.android.utils.lib.db.LogErro;
import com.android.utils.lib.db.Parametro;
import com.android.utils.lib.db.Session;
import com.android.utils.lib.db.SessionFactory;
import com.android.utils.lib.db.Transaction;
import com.android.utils.lib.gps.Coordenada;
import com.android.utils.lib.map.GeoUtils;
import com.android.utils.lib.map.ImagemOverlay;
import com.android.utils.lib.rms.HttpBytes;
import com.android.utils.lib.xml.XMLSerializer;
import com.android.utils.lib.xml.XmlTag;
import com.android.utils.lib.xml.XmlTag.XMLTagName;
import com.android.utils.lib.youtube.YouTubeHelper;
import com.android.utils.lib.youtube.YouTubeVideoInfoList;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.tallevex.ctracking.AppTest;
import com.tallevex.ctracking.R;
import com.tallevex.ctracking.domain.Encomenda;
import com.zenvetec.DocImageSDK.DocImageSDK;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;

public class BibliotecaTest extends AppTest {

	private static Context ctx() {
		return RuntimeEnvironment.getApplication();
	}

	/** The caller's contacts, served as the device's contacts provider would. */
	public static class Contatos extends ContentProvider {
		/**
		 * Columns the contact rows are served with; has_phone_number and starred come as "1" or
		 * "0" text.
		 */
		private static final String[] CONTATO = { "_id", "display_name", "has_phone_number", "starred" };

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			List<String> p = uri.getPathSegments();
			// A path of contacts alone or contacts/<id> returns contact rows: contacts lists Ana
			// then Bruno, and contacts/2 returns only Bruno.
			if (p.get(0).equals("contacts") && p.size() < 3) {
				MatrixCursor c = new MatrixCursor(CONTATO);
				if (p.size() == 1 || p.get(1).equals("1")) {
					c.addRow(new Object[] { 1, "Ana", "1", "1" });
				}
				if (p.size() == 1 || p.get(1).equals("2")) {
					c.addRow(new Object[] { 2, "Bruno", "0", "0" });
				}
				return c;
			}
			// Any other path is a data query: a phones segment selects the phone number column,
			// and anything else selects the email column.
			String coluna = p.contains("phones") ? ContactsContract.CommonDataKinds.Phone.NUMBER : ContactsContract.CommonDataKinds.Email.DATA;
			MatrixCursor c = new MatrixCursor(new String[] { coluna });
			// Only selections ending in "= 1", as for contact 1, get a row, so Ana has one phone
			// and one email and Bruno has none.
			if (p.contains("phones") && selection.endsWith("= 1")) {
				c.addRow(new Object[] { "11 5555-0001" });
			} else if (p.contains("emails") && selection.endsWith("= 1")) {
				c.addRow(new Object[] { "ana@exemplo.com" });
			}
			return c;
		}

		/**
		 * Write and type requests are not served: each of these methods returns null or 0.
		 */
		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	@Test
	public void contatosListadosLidosPorIdEAcoes() {
		// The provider is registered under the contacts authority, so AgendaFactory's queries
		// reach Contatos.
		Robolectric.setupContentProvider(Contatos.class, ContactsContract.AUTHORITY);
		List<Contato> todos = AgendaFactory.getAgenda().getContatos(ctx());
		assertEquals(2, todos.size());
		// Bruno, listed second, gets no phones because the data query answers only contact 1.
		assertTrue(todos.get(1).getFonesList().isEmpty());

		Contato ana = AgendaFactory.getAgenda().getContato(ctx(), 1);
		assertEquals("Ana", ana.nome);
		// favorito comes from the starred column, which is "1" for Ana.
		assertTrue(ana.favorito);
		assertEquals("11 5555-0001", ana.getFone());
		assertEquals("ana@exemplo.com", ana.getEmail());

		// A real activity is needed so the intents started by discar and email can be read back
		// through its shadow.
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		ana.discar(a);
		Intent discar = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, discar.getAction());
		// The number goes into the tel URI exactly as stored, spaces included.
		assertEquals("tel:11 5555-0001", discar.getData().toString());
		ana.email(a);
		assertArrayEquals(new String[] { "ana@exemplo.com" }, shadowOf(a).getNextStartedActivity().getStringArrayExtra(Intent.EXTRA_EMAIL));
	}

	@Test
	public void sessaoSalvaLeListaAtualizaApagaETransacao() {
		SessionFactory factory = new SessionFactory();
		// The factory is configured once with a name, a version and a schema resource, and
		// getSession must use the same name.
		factory.configure(ctx(), "utils.db", 1, R.raw.schema);
		Session s = factory.getSession(ctx(), "utils.db");

		// saveOrUpdate inserts an object that has no id and returns the new row id, which get then
		// reads back.
		long idLog = s.saveOrUpdate(new LogErro("falhou", new IllegalStateException("x")));
		LogErro log = (LogErro) s.get(LogErro.class, idLog);
		assertEquals("falhou", log.message);
		// The exception is stored as text that includes its class name and message.
		assertTrue(log.exception.contains("IllegalStateException: x"));

		Parametro p = new Parametro();
		p.nome = "url";
		p.valor = "a";
		// Keeping the returned id makes the next saveOrUpdate an update, so only one Parametro row
		// exists, holding b.
		p.id = s.saveOrUpdate(p);
		p.valor = "b";
		s.saveOrUpdate(p);
		List<?> todos = s.findAll(Parametro.class);
		assertEquals(1, todos.size());
		assertEquals("b", ((Parametro) todos.get(0)).valor);
		// delete reports one row removed, after which get returns null.
		assertEquals(1, s.delete(p));
		assertNull(s.get(Parametro.class, p.id));

		// Id 0 makes the next save an insert again; rollback then discards it and commit keeps it.
		p.id = 0;
		Transaction t = s.beginTransaction();
		s.saveOrUpdate(p);
		t.rollback();
		assertTrue(s.findAll(Parametro.class).isEmpty());
		t = s.beginTransaction();
		s.saveOrUpdate(p);
		t.commit();
		assertEquals(1, s.findAll(Parametro.class).size());
		factory.close();
	}

	@Test
	public void httpBytesSomaEGuardaEmHexa() {
		// The in counts add up, 100 plus 20 giving 120, and out is 40. The pair is kept in the RMS
		// preferences under HttpBytes.TABLE as uppercase hexadecimal text.
		HttpBytes.logIn(ctx(), 100);
		HttpBytes.logIn(ctx(), 20);
		HttpBytes.logOut(ctx(), 40);
		HttpBytes b = HttpBytes.get(ctx());
		assertEquals(120, b.in);
		assertEquals(40, b.out);
		assertTrue(ctx().getSharedPreferences("RMS", 0).getString(HttpBytes.TABLE, "").matches("[0-9A-F]+"));
	}

	/**
	 * The annotation renames the class element to pessoa and the email field to mail; nome keeps
	 * its field name.
	 */
	@XMLTagName(name = "pessoa")
	public static class Pessoa {
		public String nome;
		@XMLTagName(name = "mail")
		private String email;

		public String getEmail() {
			return email;
		}

		public void setEmail(String email) {
			this.email = email;
		}
	}

	@Test
	public void xmlSerializerTagsEXStream() {
		Pessoa p = new Pessoa();
		p.nome = "Ana";
		p.setEmail("ana@exemplo.com");
		String xml = XMLSerializer.toXml(p);
		// Elements come out in field order, nome before mail, with no declaration and no
		// whitespace.
		assertEquals("<pessoa><nome>Ana</nome><mail>ana@exemplo.com</mail></pessoa>", xml);
		Pessoa lida = (Pessoa) XMLSerializer.fromXml(Pessoa.class, xml);
		assertEquals("Ana", lida.nome);
		assertEquals("ana@exemplo.com", lida.getEmail());

		XmlTag tag = new XmlTag("a");
		tag.setAttribute("x", "1");
		tag.addTag("b", "v");
		// Attributes are written inside the opening tag, and children as nested elements holding
		// their text.
		assertEquals("<a x=\"1\"><b>v</b></a>", tag.toXml());

		Encomenda e = new Encomenda();
		e.setNome("Relógio");
		e.setNumero("SS123456789BR");
		e.parserXmlCorreios("<sroxml><objeto><numero>SS123456789BR</numero><evento><tipo>PO</tipo><data>01/03/2014</data>"
				+ "<hora>10:00</hora><descricao>Postado</descricao></evento></objeto></sroxml>", "UTF-8");
		// The order is written in ISO-8859-1 and parsed back; the accented name and the last event
		// survive the round trip.
		Encomenda volta = Encomenda.parserPedidoSalvo(e.toXml("ISO-8859-1"));
		assertEquals("Relógio", volta.getNome());
		assertEquals("Postado", volta.getUltimoEvento().getDescricao());
	}

	@Test
	public void geocodificaCep_desenhaETocaOverlay() throws Exception {
		// CEP 01310100 resolves to these coordinates within 1e-9.
		Coordenada c = GeoUtils.getLocationByCep(ctx(), "01310100");
		assertEquals(-23.561414, c.getLatitude(), 1e-9);
		assertEquals(-46.655881, c.getLongitude(), 1e-9);
		try {
			// An unknown CEP makes getLocationByCep throw an IOException whose message carries
			// response code 602.
			GeoUtils.getLocationByCep(ctx(), "99999999");
			fail();
		} catch (IOException e) {
			assertEquals("Invalid Response Code [602]", e.getMessage());
		}

		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		GeoUtils.showMap(a, -23.5, -46.6, 15);
		// showMap starts an intent with a geo URI of the form geo:lat,lng?z=zoom.
		assertEquals("geo:-23.5,-46.6?z=15", shadowOf(a).getNextStartedActivity().getDataString());

		MapView mapa = new MapView(a);
		// The map is laid out at 400 by 400 so it can project points before draw and onTap.
		mapa.layout(0, 0, 400, 400);
		ImagemOverlay overlay = new ImagemOverlay(new GeoPoint(0, 0), R.drawable.ic_launcher);
		overlay.draw(new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)), mapa, false);
		// GeoPoint takes microdegrees. A tap 0.1 degree from the overlay at 0,0 is a hit and shows
		// a toast with its coordinates, while a tap 2 degrees away is not.
		assertTrue(overlay.onTap(new GeoPoint(100000, 100000), mapa));
		assertEquals("Clicou sobre o Overlay: 100000,100000", ShadowToast.getTextOfLatestToast());
		assertFalse(overlay.onTap(new GeoPoint(2000000, 0), mapa));
	}

	@Test
	public void listaDeVideosRespeitaMaxResults() throws Exception {
		// The second argument caps the list: 2 here, against 3 entries without it.
		YouTubeVideoInfoList lista = YouTubeHelper.loadUploadedVideosList("correios", 2);
		assertEquals(2, lista.list.size());
		assertEquals("Como rastrear", lista.list.get(0).title);
		assertEquals(95, lista.list.get(0).durationSeconds);
		assertEquals(1200, lista.list.get(0).viewCount);
		assertEquals(3, YouTubeHelper.loadUploadedVideosList("correios").list.size());
		assertEquals("SEDEX", YouTubeHelper.loadPlaylistVideosList("PL1").list.get(0).title);
	}

	/**
	 * Native graphics mode makes drawing produce real pixels, which the PNG checks depend on.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void assinaturaViraPng() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		AssinaturaView v = new AssinaturaView(a);
		v.layout(0, 0, 200, 100);
		long t = SystemClock.uptimeMillis();
		// Together these events draw one horizontal stroke from x 10 to x 190 along y 50 on the
		// 200 by 100 view.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 50, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 190, 50, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 190, 50, 0));
		byte[] png = AssinaturaUtil.toBytes(a, v);
		Bitmap b = BitmapFactory.decodeByteArray(png, 0, png.length);
		assertEquals(200, b.getWidth());
		// A pixel on the stroke is opaque black, and one 40 pixels above it is fully transparent.
		assertEquals(0xFF000000, b.getPixel(100, 50));
		assertEquals(0, b.getPixel(100, 10));
	}

	@Test
	public void docImageInverteECinza() {
		// The 2 and 1 match the two-by-one pixel data used below.
		DocImageSDK sdk = new DocImageSDK(2, 1);
		int[] px = { 0xFF000000, 0xFF10FF20 };
		assertEquals(0, sdk.Invert(px));
		// Invert returns 0 and replaces each colour channel with 255 minus its value, keeping
		// alpha: channels 10 FF 20 become EF 00 DF.
		assertArrayEquals(new int[] { 0xFFFFFFFF, 0xFFEF00DF }, px);
		sdk.ToGreyscale(px, 0);
		// (0xEF x 30 + 0 x 59 + 0xDF x 11) / 100 = 96
		assertArrayEquals(new int[] { 0xFFFFFFFF, 0xFF606060 }, px);

		Bitmap bm = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
		bm.setPixel(0, 0, 0xFF000000);
		bm.setPixel(1, 0, 0xFFFFFFFF);
		// The Bitmap overload inverts the bitmap in place, swapping black and white.
		assertEquals(0, sdk.Invert(bm));
		assertEquals(0xFFFFFFFF, bm.getPixel(0, 0));
		assertEquals(0xFF000000, bm.getPixel(1, 0));
	}
}
