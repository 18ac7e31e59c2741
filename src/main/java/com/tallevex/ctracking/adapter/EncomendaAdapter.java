/*
 * Binds each tracked package to a recycled list row, showing its name, tracking number, and the
 * description and date-time of its latest event. A row is inflated only when none is offered for
 * reuse, and its four text views are cached in a ViewHolder kept as the view's tag, so later calls
 * only rebind data.
 */
package com.tallevex.ctracking.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.utils.lib.view.adapter.RefreshAdapter;
import com.tallevex.ctracking.R;
import com.tallevex.ctracking.domain.Encomenda;
import com.tallevex.ctracking.domain.Evento;

import java.util.List;

public class EncomendaAdapter extends RefreshAdapter<Encomenda>
{
    public EncomendaAdapter(Context aContext, List<Encomenda> aListEncomenda) {
        super(aContext, aListEncomenda);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        final ViewHolder holder;
        // A null convertView means no row is available for reuse; otherwise its tag must already
        // hold the ViewHolder set below, or the cast fails.
        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.encomenda_item, null);

            holder.tNome = (TextView) convertView.findViewById(R.id.tNome);
            holder.tCodigo = (TextView) convertView.findViewById(R.id.tCodigo);
            holder.tStatus = (TextView) convertView.findViewById(R.id.tStatus);
            holder.tData = (TextView) convertView.findViewById(R.id.tData);

            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        // list and inflater are inherited from RefreshAdapter; position must lie within the list's
        // bounds.
        Encomenda v = list.get(position);

        holder.tNome.setText(v.getNome());
        holder.tCodigo.setText(v.getNumero());
        // The latest event is chosen by date, not by list position. It is null when the package
        // has no events, and a recycled row is then cleared.
        Evento e = v.getUltimoEvento();
        if(e != null){
            holder.tStatus.setText(e.getDescricao());
            holder.tData.setText(e.getDataHora());
        } else {
            holder.tStatus.setText("");
            holder.tData.setText("");
        }


        return convertView;
    }

    static class ViewHolder
    {
        public TextView tNome;
        public TextView tCodigo;
        public TextView tStatus;
        public TextView tData;
    }
}
