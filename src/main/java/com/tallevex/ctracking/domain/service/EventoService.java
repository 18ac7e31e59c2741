/*
 * Removes every Evento row linked to a given Encomenda, using a field-value query on the
 * encomenda_id column followed by the inherited list delete.
 */
package com.tallevex.ctracking.domain.service;

import android.content.Context;

import com.tallevex.ctracking.domain.Encomenda;
import com.tallevex.ctracking.domain.Evento;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventoService extends Service<Evento> {

    public EventoService(Context context, Class<Evento> clazz) {
        super(context, clazz);
    }

    public void deleteByEncomenda(Encomenda encomenda) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("encomenda_id", encomenda.getId());
        // An Encomenda with no events gives an empty list and a failed query gives null; in both
        // cases no row is deleted.
        List<Evento> eventos = findAllBy(params);
        delete(eventos);
    }
}
