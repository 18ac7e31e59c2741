/*
 * Builds Contato objects from ContactsContract rows. Each row supplies the id, display name and
 * starred flag. Phones, e-mails and the photo come from separate queries keyed by the contact id.
 * Phone numbers are queried only when the row reports having any, while e-mails are always
 * queried. The id, name and STARRED columns must exist or getColumnIndexOrThrow raises, but phone
 * and e-mail rows without the expected column are simply skipped.
 */
package com.android.utils.lib.contacts;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Log;

import com.android.utils.lib.utils.IOUtils;

import java.io.InputStream;

/**
 * Classe responsvel pelas funcionalidades da agenda.
 */
public class Agenda_2_x extends Agenda {

	Agenda_2_x() {
	}

	public Uri getUri() {
		return android.provider.ContactsContract.Contacts.CONTENT_URI;
	}
	
	public Contato getContato(Context context, Cursor cur) {
		// r os dados bsicos
		Contato c = new Contato();
		Log.d("livro", ">>> _id");
		Log.d("livro", cur.getColumnIndex( ContactsContract.Contacts._ID ) + "" );
		// Obtm o nome do contato
		long id = cur.getLong( cur.getColumnIndexOrThrow( ContactsContract.Contacts._ID ) );
		String nome = cur.getString(cur.getColumnIndexOrThrow( ContactsContract.Contacts.DISPLAY_NAME ) );
		
		c.foto = loadFoto(context, id);
		
		// Pega o fone
		boolean temFone = false;
        // HAS_PHONE_NUMBER may be absent from the cursor. In that case the exception is ignored
        // and the contact is treated as having no phone, so loadFones is never called for it.
        try {
            String hasPhone = cur.getString(cur.getColumnIndexOrThrow( ContactsContract.Contacts.HAS_PHONE_NUMBER ) );
            temFone = "1".equals(hasPhone);
        } catch(IllegalArgumentException ex) {
            
        }

		Log.d(CATEGORIA, "Nome: " + nome);
		if (temFone){
		// Se houver fone
			loadFones(context, c, id);
		}
		loadEmails(context, c, id);
        
		// STARRED is read as a string and compared with "1". Null or any other value leaves
		// favorito false.
		String favoritoStr = cur.getString(cur.getColumnIndexOrThrow(ContactsContract.Contacts.STARRED));
		boolean favorito = "1".equals(favoritoStr);
		
		c.favorito = favorito;
		c.id = id;
		c.nome = nome;
		
		return c;
	}
	
	/**
	 * The numeric id is concatenated straight into the selection, so id 42 yields "CONTACT_ID =
	 * 42". Rows lacking a NUMBER column add nothing.
	 */
	private void loadFones(Context context, Contato c, long id) {
			// Pega o fone
			Cursor fones = context.getContentResolver().query( android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
					android.provider.ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id, null, null);
			
			while (fones.moveToNext()) {
				int indexFone = fones.getColumnIndex( android.provider.ContactsContract.CommonDataKinds.Phone.NUMBER );
				if (indexFone != -1){
					String fone = fones.getString( indexFone );
					Log.d(CATEGORIA, "\tFone: " + fone);
					c.addTelefone(fone);
				}
			}
			fones.close();
	}
	
	private void loadEmails(Context context, Contato c, long id) {
			// Pega o email
			Cursor emails = context.getContentResolver().query( android.provider.ContactsContract.CommonDataKinds.Email.CONTENT_URI, 
					null, android.provider.ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = " + id, null, null);
			
			while (emails.moveToNext()) {
				int indexEmail = emails.getColumnIndex( android.provider.ContactsContract.CommonDataKinds.Email.DATA );
				if (indexEmail != -1){
					String email = emails.getString( indexEmail );
					Log.d(CATEGORIA, "\tEmail: " + email);
					c.addEmail(email);
				}
			}
			emails.close();
	}
	
	/**
	 * Returns null when the provider has no photo stream for the contact. Otherwise it decodes the
	 * stream into a bitmap and closes the stream quietly.
	 */
	private Bitmap loadFoto(Context context, long id) {
		Bitmap b = null;

		ContentResolver cr = context.getContentResolver();
		Uri uri = ContentUris.withAppendedId(android.provider.ContactsContract.Contacts.CONTENT_URI, id );
	
		InputStream in = android.provider.ContactsContract.Contacts.openContactPhotoInputStream( cr, uri );
		if (in != null) {
		    b = BitmapFactory.decodeStream(in);
		    IOUtils.closeQuietly(in);
		}	
	
		return b;
		
	}
}
