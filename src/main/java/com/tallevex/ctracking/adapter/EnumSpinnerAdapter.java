/*
 * Base spinner adapter over an array of constants. The closed view and the dropdown rows both go
 * through linha, which differs only in the platform layout used. Each row shows the text a
 * subclass returns from getDescricao.
 */
package com.tallevex.ctracking.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.utils.lib.view.adapter.ListAdapter;

/**
 * Spinner de constantes de um enum; cada linha mostra a descricao da constante.
 */
public abstract class EnumSpinnerAdapter<T> extends ListAdapter<T>
{
    public EnumSpinnerAdapter(Context context, T[] itens) {
        super(context, itens);
    }

    protected abstract String getDescricao(T item);

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        return linha(android.R.layout.simple_spinner_item, position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent)
    {
        return linha(android.R.layout.simple_spinner_dropdown_item, position, convertView, parent);
    }

    private View linha(int layout, int position, View convertView, ViewGroup parent)
    {
        // A recycled convertView is reused as is and only its text is reset; the cast relies on
        // both platform layouts producing a TextView.
        TextView text = (TextView) (convertView != null ? convertView : inflater.inflate(layout, parent, false));
        text.setText(getDescricao(getItem(position)));
        return text;
    }
}
