package com.android.utils.lib.contacts;

import android.os.Build;

/**
 * Factory para criar a instncia certa da agenda. Se for o SDK 1.5 ser utilizado a classe Agenda_1_5, se for SDK 2.x ser instanciado 
 * a classe Agenda_2_x.
 */
public abstract class AgendaFactory {
	
	public static Agenda getAgenda() {
		// SDK level 5 and above get the ContactsContract implementation; lower levels use the old
		// Contacts provider.
		boolean android2 = Integer.parseInt(Build.VERSION.SDK) >= 5;
		return android2 ? new Agenda_2_x() : new Agenda_1_5();
	}
	
}
