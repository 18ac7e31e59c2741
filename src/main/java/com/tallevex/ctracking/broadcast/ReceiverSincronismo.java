/*
 * Reacts to a broadcast by starting the package sync service and then scheduling the next run,
 * logging banners around the start. The END banner is written as soon as startService returns,
 * which does not wait for the service's work.
 */
package com.tallevex.ctracking.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.utils.lib.utils.DateUtils;
import com.tallevex.ctracking.infra.AppUtil;
import com.tallevex.ctracking.service.SincEncomendaService;

import java.util.Date;

public class ReceiverSincronismo extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AppUtil.log("=============================");
        AppUtil.log("======== START SINC "+ DateUtils.getDate(new Date(), "dd/MM/yyyy HH:mm:ss") +"========");
        AppUtil.log("=============================");
        Intent startServiceIntent = new Intent(context, SincEncomendaService.class);
        context.startService(startServiceIntent);
        AppUtil.log("=============================");
        AppUtil.log("======== END SINC ========");
        AppUtil.log("=============================");

        //proxima atualicao
        AppUtil.agendaAtualizacao(context);
    }
}
