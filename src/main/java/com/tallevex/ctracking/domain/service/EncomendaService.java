/*
 * Deletes an Encomenda by first querying every row whose id column equals its id and then deleting
 * that result list through the inherited Service methods.
 */
package com.tallevex.ctracking.domain.service;

import android.content.Context;

import com.tallevex.ctracking.domain.Encomenda;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EncomendaService extends Service<Encomenda> {

    public EncomendaService(Context context, Class<Encomenda> clazz) {
        super(context, clazz);
    }

    public void delete(Encomenda encomenda) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", encomenda.getId());
        // A failed query yields null, which delete(List) skips, so nothing is removed in that
        // case.
        List<Encomenda> encomendas = findAllBy(params);
        delete(encomendas);
    }
}
