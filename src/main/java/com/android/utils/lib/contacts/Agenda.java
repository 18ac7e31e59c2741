package com.android.utils.lib.contacts;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Classe abstrata responsvel pelas funcionalidades da agenda. Essa classe
 * funciona para o SDK 1.5 e SDK 2.x.
 * 
 * Para utilizar no SDK 1.5 ser instancia a classe Agenda_1_5
 * Para utilizar no SDK 2.x ser instancia a classe Agenda_2_x
 */
public abstract class Agenda {
	String CATEGORIA = "Agenda";

	
	/**
	 * Subclasses pick the provider URI; every query and derived contact URI in this class starts
	 * from it.
	 */
	public abstract Uri getUri();
	public abstract Contato getContato(Context context, Cursor cur);
	
	/**
	 * One Contato per row, in cursor order. The cursor is closed even when mapping a row throws.
	 */
	public List<Contato> getContatos(Context context) {
		Uri uri = getUri();
		// Obtm o contedor de contatos
		List<Contato> contatos = new ArrayList<Contato>();
		Cursor c = context.getContentResolver().query(uri, null, null, null, null);
		try {
			while (c.moveToNext()) {
				Contato contato = getContato(context, c);
				contatos.add(contato);
			}
			return contatos;
		} finally {
			c.close();
		}
	}	

	public Contato getContato(Context context, long id){
		// The id becomes a path segment, e.g. id 42 gives getUri() followed by "/42".
		Uri uri = Uri.withAppendedPath(getUri(), String.valueOf(id));
		return getContato(context, uri);
	}
	
	/**
	 * Returns null when the query yields no row. Otherwise only the first row is mapped, and the
	 * contact keeps the URI it was read from.
	 */
	public Contato getContato(Context context, Uri uri) {
		Contato contato = null;
		Cursor c = null;
		try {
			c = context.getContentResolver().query(uri, null, null, null, null);
			if (c.moveToNext()) {
				contato = getContato(context, c);
				contato.setUri(uri);
			}
			return contato;
		} finally {
			c.close();
		}
	}

	/**
	 * The caller owns the returned cursor and must close it.
	 */
	public Cursor getCursor(Context contexto, Uri uri){
		// Obtm o contedor de contatos
		return contexto.getContentResolver().query(uri, null, null, null, null);
	}
	
}
