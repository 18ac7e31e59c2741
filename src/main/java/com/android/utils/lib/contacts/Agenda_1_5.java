/*
 * Builds contacts from the legacy Contacts.People provider. Each row gives the id, name and
 * starred flag. Phone numbers come from a separate Phones query, and the photo is loaded through
 * the contact URI. Errors while loading phones are logged and swallowed, so a contact can come
 * back with no numbers.
 */
package com.android.utils.lib.contacts;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.Contacts;
import android.provider.Contacts.People;
import android.provider.Contacts.Phones;
import android.util.Log;

/**
 * Classe respons√°vel pelas funcionalidades da agenda.
 */
public class Agenda_1_5 extends Agenda {

	Agenda_1_5() {
	}

	public Uri getUri() {
		return Contacts.People.CONTENT_URI;
	}
	
	@Override
	public Contato getContato(Context context, Cursor cursor) {
		// Dados bsicos
		long id = cursor.getLong(cursor.getColumnIndexOrThrow(People._ID));
		String nome = cursor.getString(cursor.getColumnIndexOrThrow(People.NAME));
		int starred = cursor.getInt(cursor.getColumnIndexOrThrow(People.STARRED));
		
		Contato c = new Contato();
		c.id = id;
		c.nome = nome;
		// STARRED is read as an int, and only the value 1 marks the contact as a favourite.
		c.favorito = starred == 1;
		
		Log.d(CATEGORIA, "Nome: " + nome);
		
		// Carrega as listas
		loadFones(context, c, id);
		Uri uriContato = c.getUri();
		// Carrega a foto
		Bitmap foto = People.loadContactPhoto(context, uriContato, 0, null);
		c.foto = foto;
		
		return c;
	}
	
	/**
	 * Filters Phones by PERSON_ID. Any exception is logged, and the contact keeps whatever numbers
	 * were added before it was thrown.
	 */
	private void loadFones(Context context, Contato c, long id) {
		try {
			// Pega o fone
			Cursor fones = context.getContentResolver().query(Phones.CONTENT_URI, null,
					Phones.PERSON_ID + " = " + id, null, null);
			while (fones.moveToNext()) {				
				String fone = fones.getString( fones.getColumnIndex( Phones.NUMBER ) );
				Log.d(CATEGORIA, "\tFone: " + fone);
				c.addTelefone(fone);
			}
			fones.close();
		} catch (Exception ex) { 
            Log.e(CATEGORIA, ex.getMessage(), ex);
        }
	}
}
