/*
 * Starts one StandInServer per test class and stops it once the class is done, and gives
 * subclasses helpers to build, recreate and inspect HomeActivity. Each helper that can post work
 * idles the main looper before it returns, so the caller sees the finished state.
 */
package com.tallevex.ctracking;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.tallevex.ctracking.activity.HomeActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubs.StandInServer;

/**
 * Base of the app's tests: the stand-in server behind the JVM proxy, and background tasks run
 * in line so that a test only has to idle the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/**
	 * Static, so it lives across every test of a class; subclasses clear or add its events in
	 * their own setup.
	 */
	protected static StandInServer servidor;

	@BeforeClass
	public static void iniciaServidor() throws Exception {
		servidor = new StandInServer().start().apontarProxy();
	}

	@AfterClass
	public static void paraServidor() {
		servidor.stop();
	}

	@Before
	public void tarefasEmLinha() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Holds the Home that home() built most recently, which recria() recreates; call home() before
	 * recria().
	 */
	protected static ActivityController<HomeActivity> controle;

	protected static HomeActivity home(Intent intent) {
		controle = Robolectric.buildActivity(HomeActivity.class, intent).setup();
		idle();
		return controle.get();
	}

	/** The system destroys the last Home started and brings it back from its saved state. */
	protected static HomeActivity recria() {
		controle.recreate();
		idle();
		return controle.get();
	}

	protected static HomeActivity home() {
		return home(null);
	}

	protected static <T extends View> T view(Activity a, int id) {
		return a.findViewById(id);
	}

	protected static View linha(ListView list, int pos) {
		// Gives the list a size before a row is built; with no convertView passed, the row
		// returned is a fresh view, not the one drawn on screen.
		list.measure(0, 0);
		list.layout(0, 0, 480, 800);
		return list.getAdapter().getView(pos, null, list);
	}
}
