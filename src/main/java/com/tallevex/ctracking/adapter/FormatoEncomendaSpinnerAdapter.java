/*
 * Spinner adapter for FormatoEncomenda constants, labeling each row with the constant's
 * getDescricao text through EnumSpinnerAdapter's shared row code.
 */
package com.tallevex.ctracking.adapter;

import android.content.Context;

import com.tallevex.ctracking.enums.FormatoEncomenda;

public class FormatoEncomendaSpinnerAdapter extends EnumSpinnerAdapter<FormatoEncomenda>
{
    public FormatoEncomendaSpinnerAdapter(Context context, FormatoEncomenda[] itens) {
        super(context, itens);
    }

    @Override
    protected String getDescricao(FormatoEncomenda item) {
        return item.getDescricao();
    }
}
