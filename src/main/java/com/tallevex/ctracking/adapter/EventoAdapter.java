/*
 * Renders each tracking event as a row with its description, date-time and location, reusing rows
 * through a tag-held ViewHolder. The adapter can be built from a list or an array of events. When
 * an event carries a destination, the row reads as a movement from the event's place to that
 * destination; otherwise it shows only where the event happened.
 */
package com.tallevex.ctracking.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.utils.lib.view.adapter.ListAdapter;
import com.tallevex.ctracking.R;
import com.tallevex.ctracking.domain.Destino;
import com.tallevex.ctracking.domain.Evento;

import java.util.List;

public class EventoAdapter extends ListAdapter<Evento>{

	public EventoAdapter(Context aContext, List<Evento> aListEvento) {
		super(aContext, aListEvento);
	}
	
	public EventoAdapter(Context aContext, Evento[] aVetorEvento) {
		super(aContext, aVetorEvento);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		final ViewHolder holder;
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.encomenda_item_detalhes, null);
			
			holder.tDescricao = (TextView) convertView.findViewById(R.id.tDescricao);
			holder.tData = (TextView) convertView.findViewById(R.id.tData);
			holder.tOrigem = (TextView) convertView.findViewById(R.id.tOrigem);
			holder.tDestino = (TextView) convertView.findViewById(R.id.tDestino);
			
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		Evento v = list.get(position);
		
		holder.tDescricao.setText(v.getDescricao());
		holder.tData.setText("Data: " + v.getDataHora());
		Destino dest = v.getDestino();
		// Without a destination, the destination view is made INVISIBLE rather than GONE, so it
		// keeps its space. Visibility is set in both branches because a recycled row may carry the
		// state of an earlier event.
		if(dest != null){
			holder.tOrigem.setText("De: " + v.getLocal() + " - " + v.getCidade() + "/" + v.getUf());
			holder.tDestino.setVisibility(View.VISIBLE);
			holder.tDestino.setText("Para: " + dest.getLocal() + " - " + dest.getCidade() + "/" + dest.getUf());
		} else {
			holder.tOrigem.setText("Em: " + v.getLocal() + " - " + v.getCidade() + "/" + v.getUf());
			holder.tDestino.setVisibility(View.INVISIBLE);
		}
		
		return convertView;
	}
	
	class ViewHolder
	{
		public TextView tDescricao;
		public TextView tData;
		public TextView tOrigem;
		public TextView tDestino;
	}
}
