/*
 * Gives Destino entities the generic lookup, save and delete operations of Service, adding none of
 * its own.
 */
package com.tallevex.ctracking.domain.service;

import android.content.Context;

import com.tallevex.ctracking.domain.Destino;

public class DestinoService extends Service<Destino> {

    public DestinoService(Context context, Class<Destino> clazz) {
        super(context, clazz);
    }
}
