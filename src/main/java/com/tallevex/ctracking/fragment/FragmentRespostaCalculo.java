/*
 * Shows the result of a shipping cost and delivery-time calculation. The inputs are a Calculo
 * request and its CalculoResponse, both read from the fragment's argument Bundle. onCreateView
 * first hides every optional row and note. It then switches on the chosen service to pick a logo,
 * fill the delivery-time text and reveal the rows that apply, and finally shows the object row
 * whenever a price came back. The options menu opens the calculator info screen, and the
 * new-calculation button pops the back stack.
 */
package com.tallevex.ctracking.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.android.utils.lib.utils.StringUtils;
import com.tallevex.ctracking.R;
import com.tallevex.ctracking.activity.SuperActivity;
import com.tallevex.ctracking.domain.Calculo;
import com.tallevex.ctracking.domain.CalculoResponse;
import com.tallevex.ctracking.infra.AppUtil;

public class FragmentRespostaCalculo extends SuperFragment {

	public FragmentRespostaCalculo() {
		super(null);
	}

	/**
	 * Both objects are stored as Serializable arguments instead of fields, so they survive the
	 * fragment being recreated through the no-argument constructor; the keys must match the ones
	 * read back in onCreateView.
	 */
	public FragmentRespostaCalculo(SuperActivity superAct, Calculo c, CalculoResponse response) {
		super(superAct);
		
		Bundle args = new Bundle();
		args.putSerializable("calculo_key", c);
		args.putSerializable(CalculoResponse.KEY, response);
		
		this.setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_resposta_calculo, container, false);
		ImageView imgLogoSedex = (ImageView)view.findViewById(R.id.imgLogoSedex);

		// Every optional row and note starts hidden, and the service switch below shows only those
		// that apply.
		TableRow rowValor = (TableRow)view.findViewById(R.id.rowValor);
		rowValor.setVisibility(View.GONE);

		TableRow rowEntrega = (TableRow)view.findViewById(R.id.rowEntrega);
		rowEntrega.setVisibility(View.GONE);

		TableRow rowObjeto = (TableRow)view.findViewById(R.id.rowObjeto);
		rowObjeto.setVisibility(View.GONE);

		TextView tObsConfirmarValor = (TextView)view.findViewById(R.id.tObsConfirmarValor);		
		tObsConfirmarValor.setVisibility(View.GONE);
		
		TextView tObs = (TextView)view.findViewById(R.id.tObs);		
		tObs.setVisibility(View.GONE);
		
		Bundle args = getArguments();
		Calculo c = (Calculo)args.getSerializable("calculo_key");
		CalculoResponse response = (CalculoResponse)args.getSerializable(CalculoResponse.KEY);
		
		setText(view, R.id.tCepOrigem, c.getsCepOrigem());
		setText(view, R.id.tCepDestino, c.getsCepDestino());
		setText(view, R.id.tServicoEnvio, c.getnCdServico().getDescricao());
		setText(view, R.id.tObjeto, c.getnCdFormato().getDescricao());
		// A case-insensitive "s" from getEntregaSabado extends the range to Saturday, marked with
		// an asterisk; any other value, null included, gives Monday to Friday.
		setText(view, R.id.tDiasEntrega, "Segunda à " + ("s".equalsIgnoreCase(response.getEntregaSabado()) ? "Sábado*" : "Sexta-feira"));
		
		// A non-empty getValor shows the price row and the confirm-value note, filled from
		// getValorTotal(); the two pay-on-delivery cases below overwrite that same text field.
		if(StringUtils.isNotEmpty(response.getValor())){
			rowValor.setVisibility(View.VISIBLE);
			setText(view, R.id.tValor, response.getValorTotal());
			tObsConfirmarValor.setVisibility(View.VISIBLE);
		}
				
		switch (c.getnCdServico()) {
		case PAC:
			imgLogoSedex.setImageResource(R.drawable.logo_pac);
			// The prefix is joined with the raw response value, so a prazo of "5" displays as "Dia
			// da Postagem + 5".
			setText(view, R.id.tPrazoEntrega, "Dia da Postagem + " + response.getPrazoEntrega());
			tObs.setVisibility(View.VISIBLE);
			rowObjeto.setVisibility(View.VISIBLE);
			
			break;

		case SEDEX:
			imgLogoSedex.setImageResource(R.drawable.logo_sedex);
			
			tObs.setVisibility(View.VISIBLE);
			rowEntrega.setVisibility(View.GONE);
			rowObjeto.setVisibility(View.VISIBLE);
			
			setText(view, R.id.tPrazoEntrega, "Dia da Postagem + " + response.getPrazoEntrega());
			break;
			
		case SEDEX_10:
			imgLogoSedex.setImageResource(R.drawable.logo_sedex_dez);
			
			rowObjeto.setVisibility(View.VISIBLE);
			
			setText(view, R.id.tPrazoEntrega, "Entrega até às 10 horas da manhã do dia útil seguinte ao dia da postagem.");
			break;
			
		case SEDEX_HOJE:
			imgLogoSedex.setImageResource(R.drawable.logo_sedex_hoje);
			
			rowObjeto.setVisibility(View.VISIBLE);
			
			setText(view, R.id.tPrazoEntrega, "Entrega no mesmo dia da postagem.");
			break;
			
		case SEDEX_PAGAMENTO_NA_ENTREGA:
			imgLogoSedex.setImageResource(R.drawable.logo_sedex);
			// Pay-on-delivery services replace the price text with getValorTotal called with the
			// declared value and 10; the price row itself still shows only when getValor was
			// non-empty.
			setText(view, R.id.tValor, response.getValorTotal(c.getnVlValorDeclarado(), 10));
			setText(view, R.id.tPrazoEntrega, "Dia da Postagem + " + response.getPrazoEntrega());
			setText(view, R.id.tEntrega, "A entrega será realizada na agência mais próxima do endereço do destinatário.");
			rowEntrega.setVisibility(View.VISIBLE);
			
			tObs.setVisibility(View.VISIBLE);
			
			break;
			
		case PAC_PAGAMENTO_NA_ENTREGA:
			imgLogoSedex.setImageResource(R.drawable.logo_pac);
			setText(view, R.id.tValor, response.getValorTotal(c.getnVlValorDeclarado(), 10));
			setText(view, R.id.tPrazoEntrega, "Dia da Postagem + " + response.getPrazoEntrega());
			setText(view, R.id.tEntrega, "A entrega será realizada na agência mais próxima do endereço do destinatário.");
			rowEntrega.setVisibility(View.VISIBLE);
			
			tObs.setVisibility(View.VISIBLE);
			rowObjeto.setVisibility(View.VISIBLE);
			
			break;
			
		// Any other service falls back to a generic logo and hides the object row, though the
		// check after the switch can show it again.
		default:
			imgLogoSedex.setImageResource(R.drawable.logo_ect_correios);

			rowObjeto.setVisibility(View.GONE);
			tObs.setVisibility(View.VISIBLE);
			setText(view, R.id.tPrazoEntrega, "Dia da Postagem + " + response.getPrazoEntrega());
			
			break;
		}
				
		// This runs after the switch so that, with a price present, the object row is shown even
		// for services whose case hid it, such as the default one.
		if(StringUtils.isNotEmpty(response.getValor())){
			rowObjeto.setVisibility(View.VISIBLE);	
		}
		
		Button btNovoCalculo = (Button)view.findViewById(R.id.btNovoCalculo);
		btNovoCalculo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Pops the top back-stack entry, going back to the screen that was shown before
				// this result.
				getFragmentManager().popBackStack();
			}
		});
		
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setSubtitulo("Calculador");
		// Without this call onCreateOptionsMenu is never invoked and the info item does not
		// appear.
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_calculador, menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {		
		switch (item.getItemId()) {
		case R.id.info:
			AppUtil.replace(getSuperActivity(), R.id.conteudo, new FragmentSobreCalculador(getSuperActivity()), true);
			return true;
		default:
			// Returning false for other items lets the activity or other fragments handle them.
			return false;
		}
		
	}
}
