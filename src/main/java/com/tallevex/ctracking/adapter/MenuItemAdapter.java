/*
 * Shows each drawer MenuItem as a single text row holding its content, using the platform
 * activated list layout so the checked item can be highlighted.
 */
package com.tallevex.ctracking.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.utils.lib.view.adapter.ListAdapter;
import com.tallevex.ctracking.menu.MenuItem;

import java.util.List;

/**
 * Linhas do menu do drawer: o texto de cada item.
 */
public class MenuItemAdapter extends ListAdapter<MenuItem>
{
    public MenuItemAdapter(Context context, List<MenuItem> itens) {
        super(context, itens);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A recycled row is reused and only its text is replaced, so no per-row state carries
        // over.
        TextView text = (TextView) (convertView != null ? convertView
                : inflater.inflate(android.R.layout.simple_list_item_activated_1, parent, false));
        text.setText(getItem(position).content);
        return text;
    }
}
