/*
 * Spinner adapter for Embalagem constants; each row shows the constant's getDescricao text, and
 * row inflation comes from EnumSpinnerAdapter.
 */
package com.tallevex.ctracking.adapter;

import android.content.Context;

import com.tallevex.ctracking.enums.Embalagem;

public class EmbalagemSpinnerAdapter extends EnumSpinnerAdapter<Embalagem>
{
    public EmbalagemSpinnerAdapter(Context context, Embalagem[] itens) {
        super(context, itens);
    }

    @Override
    protected String getDescricao(Embalagem item) {
        return item.getDescricao();
    }
}
