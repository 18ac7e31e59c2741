/*
 * Background sync job run by an IntentService. It only works when notifications are enabled in
 * Pref. For each saved Encomenda that already has a last event, it tracks the item again and
 * compares the date-time of the old and new last events. When they differ, it sends a notification
 * that opens HomeActivity with the updated Encomenda. The finally block schedules the next update
 * whatever the outcome.
 */
package com.tallevex.ctracking.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import com.android.utils.lib.exception.DomainException;
import com.android.utils.lib.utils.NotificacaoUtils;
import com.android.utils.lib.utils.StringUtils;
import com.tallevex.ctracking.R;
import com.tallevex.ctracking.activity.HomeActivity;
import com.tallevex.ctracking.domain.Encomenda;
import com.tallevex.ctracking.domain.Evento;
import com.tallevex.ctracking.infra.AppUtil;
import com.tallevex.ctracking.infra.CorreioService;
import com.tallevex.ctracking.infra.Pref;

import java.io.IOException;
import java.util.List;

public class SincEncomendaService extends IntentService {
	
	public SincEncomendaService() {
		super("SincEncomendaService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		AppUtil.log("Sincronismo iniciado...");
		try {
			boolean notificar = Pref.isNotificacaoAtiva(getBaseContext());
			if (notificar){
				List<Encomenda> pedidosSalvos = CorreioService.getPedidos(getBaseContext());
				// A null or empty saved list does nothing except reschedule.
				if(pedidosSalvos != null && pedidosSalvos.size() > 0){
					Encomenda enc;
					for(Encomenda atual : pedidosSalvos){
						// Each item has its own try, so one failed lookup is logged and the loop
						// goes on with the rest.
						try {
							AppUtil.log("Sincronizando:" + atual.getNumero());					
							Evento ultimoEvento = atual.getUltimoEvento();
							// Items with no previous event are never tracked here.
							if(ultimoEvento != null){
								String dataHoraAntigo = ultimoEvento.getDataHora();								
								enc = CorreioService.rastrearEncomenda(getBaseContext(), atual);
								String dataHoraNovo = enc.getUltimoEvento().getDataHora();
								AppUtil.log("ULTIMO: " + dataHoraAntigo);
								AppUtil.log("NOVO: " + dataHoraNovo);
								// Any difference in the date-time text, including a change to or
								// from null, counts as an update.
								if(!StringUtils.equals(dataHoraAntigo, dataHoraNovo)){
									Bundle param = new Bundle();
									param.putSerializable(Encomenda.KEY, enc);
									// The Encomenda id is the notification id, and the freshly
									// tracked enc goes in the bundle under Encomenda.KEY.
									NotificacaoUtils.sendNotification(getBaseContext(), atual.getId().intValue(), 
											R.drawable.ic_launcher, "Atualizado: " + atual.getNome(), "Status: " + enc.getUltimoEvento().getDescricao(), 
											HomeActivity.class, param, true, Pref.getToqueNotificacao(getBaseContext()));
								}
							}
						} catch (Exception e) {
							AppUtil.logError("Erro sinc: " + e.getMessage());
						}
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			AppUtil.logError(e.getMessage());
		} catch (DomainException e) {
			e.printStackTrace();
			AppUtil.logError(e.getMessage());
		} finally{
			AppUtil.log("Sincronismo encerrado.");
			// Runs even when notifications are off or an error stopped the sync, so the schedule
			// is kept.
			AppUtil.agendaAtualizacao(getBaseContext());
		}
	}
}
