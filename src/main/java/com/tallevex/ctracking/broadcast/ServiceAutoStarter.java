/*
 * On any broadcast it receives, logs the call and schedules the next periodic update through
 * AppUtil, without starting a sync itself.
 */
package com.tallevex.ctracking.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tallevex.ctracking.infra.AppUtil;

public class ServiceAutoStarter extends BroadcastReceiver   {

    public void onReceive(Context context, Intent intent) {
        AppUtil.log("ServiceAutoStarter.onReceive");
        AppUtil.agendaAtualizacao(context);
    }
}
