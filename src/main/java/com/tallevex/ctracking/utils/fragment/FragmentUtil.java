/*
 * Static helpers that begin, fill and commit a FragmentTransaction in one call. Some use an
 * activity's support FragmentManager, and others use a parent fragment's child FragmentManager.
 * Each call commits its own transaction at once.
 */
package com.tallevex.ctracking.utils.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class FragmentUtil {

	/**
	 * Shorthand for replace without adding to the back stack, so Back does not undo it.
	 */
	public static void replace(FragmentActivity fragmentOrigem,
			int layout, Fragment novoFragment){
		replace(fragmentOrigem, layout, novoFragment, false);
	}
	
	public static void replace(FragmentActivity fragmentOrigem,
			int layout, Fragment novoFragment, boolean permiteVoltarBotaoFisico) {
		FragmentTransaction fragmentTransaction = getFragmentTransacaction(fragmentOrigem);
		fragmentTransaction.replace(layout, novoFragment);
		if(permiteVoltarBotaoFisico){
			// With a back stack entry, the Back button reverses this replace.
			fragmentTransaction.addToBackStack(null);
		}
		fragmentTransaction.commit();
	}

	private static FragmentTransaction getFragmentTransacaction(
			FragmentActivity fragmentOrigem) {
		return fragmentOrigem.getSupportFragmentManager().beginTransaction();
	}
	
	public static void add(FragmentActivity fragmentOrigem,
			int layout, SuperFragment novoFragment) {
		FragmentTransaction fragmentTransaction = getFragmentTransacaction(fragmentOrigem);
		// Tagged with the simple class name, so two fragments of the same class share a tag.
		fragmentTransaction.add(layout, novoFragment, novoFragment.getClass().getSimpleName());
		fragmentTransaction.commit();
	}
	
	/**
	 * Works on the parent's child manager, so the child must have been added through it, as the
	 * add below does.
	 */
	public static void remove(Fragment parent, Fragment child){
		FragmentManager childFragmentManager = parent.getChildFragmentManager();	
		childFragmentManager.beginTransaction().remove(child).commit();
	}
	
	public static void add(Fragment parent, int layout, Fragment child){
		FragmentManager childFragmentManager = parent.getChildFragmentManager();	
		childFragmentManager.beginTransaction().add(layout, child).commit();
	}
	
	public static void replace(Fragment parent, int layout, Fragment child, boolean permiteVoltarBotaoFisico){
		FragmentManager childFragmentManager = parent.getChildFragmentManager();	
		FragmentTransaction t = childFragmentManager.beginTransaction();
		t.replace(layout, child);
		if(permiteVoltarBotaoFisico){
			t.addToBackStack(null);
		}
		t.commit();
	}
	
}
