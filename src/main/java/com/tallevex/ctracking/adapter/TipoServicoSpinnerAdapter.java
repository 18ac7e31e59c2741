/*
 * Spinner adapter for TipoServico constants; each row, closed or dropped down, shows the
 * constant's getDescricao text.
 */
package com.tallevex.ctracking.adapter;

import android.content.Context;

import com.tallevex.ctracking.enums.TipoServico;

public class TipoServicoSpinnerAdapter extends EnumSpinnerAdapter<TipoServico>
{
    public TipoServicoSpinnerAdapter(Context context, TipoServico[] itens) {
        super(context, itens);
    }

    @Override
    protected String getDescricao(TipoServico item) {
        return item.getDescricao();
    }
}
