/*
 * Holds one address-book contact and turns it into intents for viewing, e-mailing, dialing,
 * calling and texting. Phones and e-mails live in lazily created insertion-ordered sets, so
 * duplicates are dropped. The first value added is the default used by the single-argument
 * actions. The URI is the one set explicitly or, failing that, one derived from the id and the
 * factory-selected Agenda.
 */
package com.android.utils.lib.contacts;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.Contacts;

import com.android.utils.lib.utils.StringUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class Contato {
	public long id;
	public String nome;
	public Bitmap foto;
	public boolean favorito;
	
	private Uri uri;
	private Set<String> emails;
	private Set<String> fones;
	
	public String getDesc(){
		return nome + " - " + getFone(); 
	}
	
	/**
	 * Loads a photo only when none is cached, passing iconePadrao as the legacy loader's default
	 * resource. The result is kept for later calls.
	 */
	public Bitmap getFoto(Context context, int iconePadrao) {
		if (foto == null){
			// Carrega a foto no modo lazy se a foto fr null.
			Uri uriContato = getUri();
			foto = Contacts.People.loadContactPhoto(context, uriContato, iconePadrao, null);
		}
		return foto;
	}
	
	/**
	 * A derived URI is not stored, so each call without setUri rebuilds it. For example, id 7
	 * appends "7" to the Agenda's base URI.
	 */
	public Uri getUri(){
		Uri uri = this.uri;
		if (this.uri == null){
			Agenda agenda = AgendaFactory.getAgenda();
			uri = Uri.withAppendedPath(agenda.getUri(), String.valueOf(id));
		}
		return uri;
	}
	
	public void visualizar(Context contexto){
		// Monta a uri do contato.
		Uri uri = getUri();
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		contexto.startActivity(intent);
	}
	
	/**
	 * Does nothing when there is no e-mail. Otherwise it sends a plain-text ACTION_SEND addressed
	 * to the first e-mail.
	 */
	public void email(Context contexto){
		String email = getEmail();
		if (StringUtils.isNotEmpty(email)){
			Intent i = new Intent(Intent.ACTION_SEND);
			i.setType("text/plain");
			i.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{email});
			contexto.startActivity(i);
		}
	}
	
	
	public void discar(Context contexto){
		String fone = getFone();
		discar(contexto, fone);
	}

	/**
	 * A null number, as from a contact with no phones, starts nothing. ACTION_DIAL only opens the
	 * dialer with the number filled in.
	 */
	public void discar(Context contexto, String fone){
		if (fone != null) {
			// Fone a discar
			Uri uri = Uri.parse("tel:" + fone);
			// Cria a intent
			Intent intent = new Intent(Intent.ACTION_DIAL, uri);
			contexto.startActivity(intent);
		}
	}
	
	public void ligar(Context contexto){
		String fone = getFone();		
		ligar(contexto, fone);
	}
	
	/**
	 * Unlike discar, ACTION_CALL places the call directly instead of only opening the dialer.
	 */
	public void ligar(Context contexto, String fone){
		if (fone != null) {
			// Fone a discar
			Uri uri = Uri.parse("tel:" + fone);
			// Cria a intent
			Intent intent = new Intent(Intent.ACTION_CALL, uri);
			contexto.startActivity(intent);
		}
	}
	
	public void sms(Context contexto){
		String fone = getFone();			
		sms(contexto, fone);
	}
	
	public void sms(Context contexto, String fone ){
		if (fone != null) {
			// Cria a intent para o SMS
			Uri uri = Uri.parse("sms:" + fone);
			// Cria a intent
			Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
			contexto.startActivity(intent );
		}
	}
	
	public void addTelefone(String fone) {
		getFones().add(fone);
	}

	public Set<String> getFones() {
		if (fones == null) {
			fones = new LinkedHashSet<String>();
		}
		return fones;
	}

	public List<String> getFonesList() {
		return new ArrayList<String>(getFones());
	}

	/**
	 * Copies the set into a list to pick the first inserted number, and returns null when the set
	 * is empty.
	 */
	public String getFone() {
		return getFones().isEmpty() ? null : new ArrayList<String>(getFones()).get(0);
	}


	public void setUri(Uri uri) {
		this.uri = uri;
	}
	
	
	public void addEmail(String email) {
		getEmails().add(email);
	}
	
    public Set<String> getEmails() {
        if(emails==null)
        {
        	emails=new LinkedHashSet<String>();
        }
        return emails;
    }
    
    public List<String> getEmailsList() {
    	return new ArrayList<String>(getEmails());
    }
    
    public String getEmail() {
    	return getEmails().isEmpty() ? null : new ArrayList<String>(getEmails()).get(0);
    }
}
