/*
 * Holds the process-wide application instance and builds, on demand, one persistence service each
 * for Encomenda, Evento and Destino; other classes reach them through getInstance. The instance is
 * set only in onCreate, so getInstance fails if called before the framework has created this
 * Application.
 */
package com.tallevex.ctracking.infra;

import android.app.Application;
import android.util.Log;

import com.tallevex.ctracking.domain.Destino;
import com.tallevex.ctracking.domain.Encomenda;
import com.tallevex.ctracking.domain.Evento;
import com.tallevex.ctracking.domain.service.DestinoService;
import com.tallevex.ctracking.domain.service.EncomendaService;
import com.tallevex.ctracking.domain.service.EventoService;

/**
 * Classe para prover serviços
 *
 */
public class CorreioApplication extends Application {
	
	public static final int NOTIFICATION_ID = 999;
	
	private static CorreioApplication instance = null;
	private EncomendaService encomendaService;
	private EventoService eventoService;
	private DestinoService destinoService;

	private String param;

	
	/**
	 * Throws instead of returning null, so failing to register this class as the application
	 * surfaces at the first call.
	 */
	public static CorreioApplication getInstance() {
		if (instance == null) {
			throw new IllegalStateException("Configure o AndroidManifest.xml");
		}
		return instance;
	}

	public EncomendaService getEncomendaService() {
		// Created on first request with the base context and cached; every later call returns the
		// same object. The other two getters follow the same pattern.
		if (encomendaService == null) {
			encomendaService = new EncomendaService(getBaseContext(), Encomenda.class);
		}
		
		return encomendaService;
	}
	
	public EventoService getEventoService() {
		if (eventoService == null) {
			eventoService = new EventoService (getBaseContext(), Evento.class);
		}
		
		return eventoService;
	}

	public DestinoService getDestinoService() {
		if (destinoService == null) {
			destinoService = new DestinoService (getBaseContext(), Destino.class);
		}
		
		return destinoService;
	}

	@Override
	public void onCreate() {
		Log.i(AppUtil.getTag(), getClass().getSimpleName() + ".onCreate()");
		instance = this;
	}
	
	/**
	 * Plain in-memory value with no persistence, so it is lost when the process ends.
	 */
	public void setParam(String param) {
		this.param = param;
	}
	
	public String getParam() {
		return param;
	}

}
