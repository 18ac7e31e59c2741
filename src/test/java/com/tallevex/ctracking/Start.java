package com.tallevex.ctracking;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubs.StandInServer;

/**
 * The start (mvn -B test -Dtest=Start): launches the manifest's launcher activity under
 * Robolectric with the stand-in server running, waits out the splash, prints what Home shows and
 * saves target/home.png. Left out of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		StandInServer servidor = new StandInServer().start().apontarProxy();
		Context ctx = RuntimeEnvironment.getApplication();
		Intent launcher = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
		Activity splash = Robolectric.buildActivity(classe(launcher), launcher).setup().get();
		// Advancing the main looper's clock runs the splash's delayed work. Robolectric only
		// records started Intents, so the next activity has to be built from that Intent.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		Intent next = shadowOf(splash).getNextStartedActivity();
		Activity home = Robolectric.buildActivity(classe(next), next).setup().visible().get();
		ListView lista = home.findViewById(R.id.listview);
		View vazio = home.findViewById(R.id.layoutNenhumPedido);
		// Real sleeps give asynchronous loading time to finish: up to 100 rounds of 100 ms plus a
		// looper idle, about 10 seconds, until the empty view shows or the list has an adapter.
		for (int i = 0; i < 100 && vazio.getVisibility() != View.VISIBLE && lista.getAdapter() == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}

		ActionBar bar = ((AppCompatActivity) home).getSupportActionBar();
		System.out.println("Title: " + bar.getTitle());
		System.out.println("Subtitle: " + bar.getSubtitle());
		ListAdapter menu = ((ListView) home.findViewById(R.id.listview_drawer)).getAdapter();
		for (int i = 0; i < menu.getCount(); i++) {
			System.out.println("Drawer: " + menu.getItem(i));
		}
		if (vazio.getVisibility() == View.VISIBLE) {
			System.out.println("Empty view: " + ((TextView) ((android.view.ViewGroup) vazio).getChildAt(0)).getText());
		} else {
			for (int i = 0; i < lista.getAdapter().getCount(); i++) {
				// Each row is made fresh by getView with no view to recycle, then its four text
				// fields are printed.
				View row = lista.getAdapter().getView(i, null, lista);
				System.out.println("Row: " + texto(row, R.id.tNome) + " | " + texto(row, R.id.tCodigo) + " | "
						+ texto(row, R.id.tStatus) + " | " + texto(row, R.id.tData));
			}
		}

		View tela = home.getWindow().getDecorView();
		// EXACTLY specs and a layout from 0,0 to 480,800 give the view tree the bitmap's size
		// before drawing.
		tela.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		tela.layout(0, 0, 480, 800);
		Bitmap png = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		// Real pixels are drawn because the class runs in Robolectric's NATIVE graphics mode.
		tela.draw(new Canvas(png));
		File arquivo = new File("target/home.png");
		try (FileOutputStream out = new FileOutputStream(arquivo)) {
			// PNG is lossless, so the quality argument of 100 has no effect.
			png.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen: " + arquivo.getAbsolutePath());
		servidor.stop();
	}

	private static String texto(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static Class<? extends Activity> classe(Intent intent) throws ClassNotFoundException {
		// The Intent must name an explicit component; its class is loaded by name, and asSubclass
		// throws ClassCastException if it is not an Activity.
		return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
	}
}
