/*
 * Drives a shipping calculator screen with two requests, one for delivery time and one for price.
 * Spinner listeners write the chosen service, parcel format and weight into fields and show or
 * hide the matching input sections. Each button reads the CEP fields, checks them with validar(),
 * builds a Calculo and hands it to startTask() as a Transacao. That Transacao calls CorreioService
 * and, when a response comes back, replaces the content area with FragmentRespostaCalculo. The
 * options menu adds an info entry that opens FragmentSobreCalculador.
 */
package com.tallevex.ctracking.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.android.utils.lib.infra.Transacao;
import com.android.utils.lib.text.format.CurrencyFormatTextWatcher;
import com.android.utils.lib.utils.StringUtils;
import com.tallevex.ctracking.R;
import com.tallevex.ctracking.activity.SuperActivity;
import com.tallevex.ctracking.adapter.EmbalagemSpinnerAdapter;
import com.tallevex.ctracking.adapter.FormatoEncomendaSpinnerAdapter;
import com.tallevex.ctracking.adapter.TipoServicoSpinnerAdapter;
import com.tallevex.ctracking.domain.Calculo;
import com.tallevex.ctracking.domain.CalculoResponse;
import com.tallevex.ctracking.enums.Embalagem;
import com.tallevex.ctracking.enums.FormatoEncomenda;
import com.tallevex.ctracking.enums.TipoServico;
import com.tallevex.ctracking.infra.AppUtil;
import com.tallevex.ctracking.infra.CorreioService;
import com.tallevex.ctracking.utils.fragment.FragmentUtil;

public class FragmentCalculador extends SuperFragment {

	/**
	 * Null until the format spinner reports a selection. validar() rejects null before any switch
	 * on it.
	 */
	private FormatoEncomenda formatoEncomenda;
	/**
	 * Null until the service spinner reports a selection; validar() rejects null before any button
	 * builds a request.
	 */
	private TipoServico tipoServico;
	/**
	 * Text of the chosen weight entry, stored as is and passed to setnVlPeso() only by the price
	 * request. No check here requires it, so a price request built before a weight selection
	 * carries whatever value the field still holds.
	 */
	private String pesoEstimado;

	public FragmentCalculador() {
		super(null);
	}

	public FragmentCalculador(SuperActivity superActivity) {
		super(superActivity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_calculador, container, false);

		final LinearLayout layoutCalculoPreco = (LinearLayout) rootView.findViewById(R.id.layoutCalculoPreco);
		final LinearLayout layoutTipoObjeto = (LinearLayout) rootView.findViewById(R.id.layoutTipoObjeto);
		final LinearLayout layoutCaixaPacote = (LinearLayout) rootView.findViewById(R.id.layoutCaixaPacote);
		final LinearLayout layoutEnvelope = (LinearLayout) rootView.findViewById(R.id.layoutEnvelope);
		final LinearLayout layoutRoloPrisma = (LinearLayout) rootView.findViewById(R.id.layoutRoloPrisma);
		final LinearLayout layoutValorDeclarado = (LinearLayout) rootView.findViewById(R.id.layoutValorDeclarado);

		EditText tValorDeclarado = (EditText) rootView.findViewById(R.id.tValorDeclarado);
		// Formats the declared value as currency while the user types; the price request later
		// reads this formatted text back through getText().
		tValorDeclarado.addTextChangedListener(new CurrencyFormatTextWatcher(tValorDeclarado, 9));

		Button btCalcularPrazo = (Button) rootView.findViewById(R.id.btCalcularPrazo);
		btCalcularPrazo.setOnClickListener(onClickCalcularPrazo());

		Button btCalcularPreco = (Button) rootView.findViewById(R.id.btCalcularPreco);
		btCalcularPreco.setOnClickListener(onClickCalcularPreco());

		Spinner comboTipoServico = (Spinner) rootView.findViewById(R.id.comboTipoServico);
		comboTipoServico.setAdapter(new TipoServicoSpinnerAdapter(getBaseContext(), TipoServico.values()));
		comboTipoServico.setOnItemSelectedListener(onItemSelectedTipoServico(layoutTipoObjeto, layoutCalculoPreco, layoutValorDeclarado));

		Spinner comboFormatoEncomenda = (Spinner) rootView.findViewById(R.id.comboFormatoEncomenda);
		comboFormatoEncomenda.setAdapter(new FormatoEncomendaSpinnerAdapter(getBaseContext(), FormatoEncomenda.values()));
		comboFormatoEncomenda.setOnItemSelectedListener(onItemSelectedFormatoEncomenda(layoutCaixaPacote, layoutEnvelope,
				layoutRoloPrisma));

		Spinner comboEmbalagem = (Spinner) rootView.findViewById(R.id.comboEmbalagemPreset);
		comboEmbalagem.setAdapter(new EmbalagemSpinnerAdapter(getBaseContext(), Embalagem.values()));
		comboEmbalagem.setOnItemSelectedListener(onItemSelectedEmbalagemPreset());

		Spinner comboPesoEstimado = (Spinner) rootView.findViewById(R.id.comboPesoEstimado);
		comboPesoEstimado.setOnItemSelectedListener(onItemSelectedPesoEstimado());

		return rootView;
	}

	/**
	 * Keeps pesoEstimado in step with the weight spinner; clearing the selection leaves the last
	 * stored value in place.
	 */
	private OnItemSelectedListener onItemSelectedPesoEstimado() {

		return new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> adapter, View view, int pos, long id) {
				pesoEstimado = adapter.getSelectedItem().toString();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}

		};
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_calculador, menu);
	}

	/**
	 * Returns true only for the info item; any other id returns false, which under Android's menu
	 * contract lets other handlers process it.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {
		case R.id.info:
			AppUtil.replace(getSuperActivity(), R.id.conteudo, new FragmentSobreCalculador(getSuperActivity()), true);
			break;
		default:
			handled = false;
		}
		return handled;
	}

	/**
	 * Builds the time request from the two CEPs, the service and the format, leaving dimension,
	 * weight and declared-value inputs unread.
	 */
	private OnClickListener onClickCalcularPrazo() {
		return new OnClickListener() {

			@Override
			public void onClick(View v) {
				final String cepOrigem = getText(getView(), R.id.tCepOrigem);
				final String cepDestino = getText(getView(), R.id.tCepDestino);

				// validar() must run before any Calculo is built. It guarantees tipoServico and
				// formatoEncomenda are not null, and a switch on a null enum throws
				// NullPointerException. The time request sends only the CEPs, service and format,
				// with no dimensions, weight or declared value.
				String mensagemValidacao = validar(cepOrigem, cepDestino);
				if (StringUtils.isNotEmpty(mensagemValidacao)) {
					AppUtil.alertDialog(getActivity(), mensagemValidacao);
					return;
				} else {
					Calculo calculo = new Calculo();
					calculo.setsCepDestino(cepDestino);
					calculo.setsCepOrigem(cepOrigem);
					calculo.setnCdServico(tipoServico);
					calculo.setnCdFormato(formatoEncomenda);
					startTask(transacaoCalcularPrazo(calculo));
				}
			}
		};
	}

	/**
	 * Builds the price request through a fixed chain of checks; the first missing value shows one
	 * alert and returns, so no task starts.
	 */
	private OnClickListener onClickCalcularPreco() {
		return new OnClickListener() {

			@Override
			public void onClick(View v) {
				final String cepOrigem = getText(getView(), R.id.tCepOrigem);
				final String cepDestino = getText(getView(), R.id.tCepDestino);

				String mensagemValidacao = validar(cepOrigem, cepDestino);
				if (StringUtils.isNotEmpty(mensagemValidacao)) {
					AppUtil.alertDialog(getActivity(), mensagemValidacao);
					return;
				} else {
					// Every dimension field is read whatever the format, but only those that
					// belong to the current format are checked and copied into the Calculo. Hiding
					// a section does not clear its text.
					String comprimento = getText(getView(), R.id.tComprimento);
					String altura = getText(getView(), R.id.tAltura);
					String larguraCaixaPacote = getText(getView(), R.id.tLarguraCaixaPacote);
					String larguraEnvelope = getText(getView(), R.id.tLarguraEnvelope);
					String diametro = getText(getView(), R.id.tDiametro);
					String valorDeclarado = getText(getView(), R.id.tValorDeclarado);

					// Only the two cash-on-delivery services require a declared value; every other
					// service accepts an empty one.
					switch (tipoServico) {
					case SEDEX_PAGAMENTO_NA_ENTREGA:
					case PAC_PAGAMENTO_NA_ENTREGA:
						if (StringUtils.isEmpty(valorDeclarado)) {
							AppUtil.alertDialog(getActivity(), "Informe o valor do objeto.");
							return;
						}
						break;
					default:
						break;
					}

					Calculo calculo = new Calculo();
					// Example: CAIXA_PACOTE with length "30", width empty and height "10" stops at
					// the width alert, so height is never checked. Rolls need diameter and then
					// length, envelopes need length and then the envelope width. A format outside
					// these three cases sets no dimensions.
					switch (formatoEncomenda) {
					case CAIXA_PACOTE:
						if (StringUtils.isEmpty(comprimento)) {
							AppUtil.alertDialog(getActivity(), "Infome o comprimento do objeto");
							return;
						} else if (StringUtils.isEmpty(larguraCaixaPacote)) {
							AppUtil.alertDialog(getActivity(), "Infome a largura do objeto");
							return;
						} else if (StringUtils.isEmpty(altura)) {
							AppUtil.alertDialog(getActivity(), "Infome a altura do objeto");
							return;
						}
						calculo.setnVlComprimento(comprimento);
						calculo.setnVlLargura(larguraCaixaPacote);
						calculo.setnVlAltura(altura);
						break;
					case ROLO_PRISMA:
						if (StringUtils.isEmpty(diametro)) {
							AppUtil.alertDialog(getActivity(), "Infome o diâmetro do objeto");
							return;
						} else if (StringUtils.isEmpty(comprimento)) {
							AppUtil.alertDialog(getActivity(), "Infome o comprimento do objeto");
							return;
						}
						calculo.setnVlComprimento(comprimento);
						calculo.setnVlDiametro(diametro);
						break;
					case ENVELOPE:
						if (StringUtils.isEmpty(comprimento)) {
							AppUtil.alertDialog(getActivity(), "Infome o comprimento do objeto");
							return;
						} else if (StringUtils.isEmpty(larguraEnvelope)) {
							AppUtil.alertDialog(getActivity(), "Infome a largura do objeto");
							return;
						}
						calculo.setnVlComprimento(comprimento);
						calculo.setnVlLargura(larguraEnvelope);
						break;
					default:
						break;
					}

					// Fields shared by every format are set after the dimension checks, so a
					// Calculo is filled only when every check has passed.
					calculo.setsCepDestino(cepDestino);
					calculo.setsCepOrigem(cepOrigem);
					calculo.setnCdServico(tipoServico);
					calculo.setnCdFormato(formatoEncomenda);
					calculo.setnVlPeso(pesoEstimado);
					calculo.setnVlValorDeclarado(valorDeclarado);

					startTask(transacaoCalcularPreco(calculo));
				}
			}

		};
	}

	/**
	 * Returns the first failing check's message in a fixed order (origin CEP, destination CEP,
	 * service, format), or null when all pass. If both CEPs are empty, only the origin message
	 * comes back.
	 */
	public String validar(String cepOrigem, String cepDestino) {
		if (StringUtils.isEmpty(cepOrigem)) {
			return "Informe o CEP de origem";
		} else if (StringUtils.isEmpty(cepDestino)) {
			return "Informe o CEP de destino";
		} else if (tipoServico == null) {
			return "Tipo Serviço não informado";
		} else if (formatoEncomenda == null) {
			return "Formato Encomenda não informado";
		} else {
			return null;
		}
	}

	/**
	 * execute() stores the service result in a field that updateView() reads; the Calculo passed
	 * in goes into the result screen along with the response.
	 */
	private Transacao transacaoCalcularPrazo(final Calculo calculo) {
		return new Transacao() {
			private CalculoResponse calcularPrazo;

			@Override
			public void execute() throws Exception {
				calcularPrazo = CorreioService.calcularPrazo(getBaseContext(), calculo);
			}

			@Override
			public void updateView() {
				// A null response leaves the calculator on screen with no message from this
				// method.
				if (calcularPrazo != null) {
					FragmentUtil.replace(getSuperActivity(), R.id.conteudo, new FragmentRespostaCalculo(getSuperActivity(),
							calculo, calcularPrazo), true);
				}
			}
		};
	}

	private Transacao transacaoCalcularPreco(final Calculo calculo) {
		return new Transacao() {
			// Same flow as transacaoCalcularPrazo, with the price response.
			private CalculoResponse calcularPreco;

			@Override
			public void execute() throws Exception {
				calcularPreco = CorreioService.calcularPreco(getBaseContext(), calculo);
			}

			@Override
			public void updateView() {
				if (calcularPreco != null) {
					FragmentUtil.replace(getSuperActivity(), R.id.conteudo, new FragmentRespostaCalculo(getSuperActivity(),
							calculo, calcularPreco), true);
				}
			}
		};
	}

	/**
	 * Stores the chosen service and shows or hides the price, object-type and declared-value
	 * sections as a group. Example: CARTA_SIMPLES hides all three, while SEDEX or PAC shows all
	 * three. A service outside the listed cases leaves visibility as it was.
	 */
	private OnItemSelectedListener onItemSelectedTipoServico(final LinearLayout layoutTipoObjeto,
			final LinearLayout layoutCalculoPreco, final LinearLayout layoutValorDeclarado) {

		return new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> adapter, View view, int pos, long id) {
				TipoServicoSpinnerAdapter tipoServicoAdapter = (TipoServicoSpinnerAdapter) adapter.getAdapter();
				tipoServico = tipoServicoAdapter.getItem(pos);

				switch (tipoServico) {
				case PAC:
				case SEDEX_PAGAMENTO_NA_ENTREGA:
				case PAC_PAGAMENTO_NA_ENTREGA:
					layoutCalculoPreco.setVisibility(View.VISIBLE);
					layoutTipoObjeto.setVisibility(View.VISIBLE);
					layoutValorDeclarado.setVisibility(View.VISIBLE);
					break;
				case AEROGRAMA:
				case CARTA_REGISTRADA:
				case CARTA_SIMPLES:
				case CARTAO_POSTAL:
				case E_SEDEX:
				case IMPRESSO:
				case MALA_DIRETA_POSTAL_DOMICILIAR:
				case MALA_DIRETA_POSTAL_NAO_URGENTE:
				case MALA_DIRETA_POSTAL_URGENTE:
				case MALOTE:
				case PAC_GRANDES_FORMATOS:
					layoutCalculoPreco.setVisibility(View.GONE);
					layoutTipoObjeto.setVisibility(View.GONE);
					layoutValorDeclarado.setVisibility(View.GONE);
					break;
				case SEDEX:
				case SEDEX_10:
				case SEDEX_12:
				case SEDEX_HOJE:
					layoutTipoObjeto.setVisibility(View.VISIBLE);
					layoutCalculoPreco.setVisibility(View.VISIBLE);
					layoutValorDeclarado.setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}

		};
	}

	/**
	 * Stores the chosen format and shows exactly one of the three dimension sections: box/package,
	 * envelope or roll/prism. A format outside these cases leaves all three as they were.
	 */
	private OnItemSelectedListener onItemSelectedFormatoEncomenda(final LinearLayout layoutCaixaPacote,
			final LinearLayout layoutEnvelope, final LinearLayout layoutRoloPrisma) {
		return new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> adapter, View view, int pos, long id) {
				FormatoEncomendaSpinnerAdapter formatoEncomendaAdapter = (FormatoEncomendaSpinnerAdapter) adapter.getAdapter();
				formatoEncomenda = formatoEncomendaAdapter.getItem(pos);

				switch (formatoEncomenda) {
				case CAIXA_PACOTE:
					layoutRoloPrisma.setVisibility(View.GONE);
					layoutCaixaPacote.setVisibility(View.VISIBLE);
					layoutEnvelope.setVisibility(View.GONE);
					break;
				case ROLO_PRISMA:
					layoutRoloPrisma.setVisibility(View.VISIBLE);
					layoutCaixaPacote.setVisibility(View.GONE);
					layoutEnvelope.setVisibility(View.GONE);
					break;
				case ENVELOPE:
					layoutRoloPrisma.setVisibility(View.GONE);
					layoutCaixaPacote.setVisibility(View.GONE);
					layoutEnvelope.setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}

		};
	}

	/**
	 * Casts the spinner's adapter to EmbalagemSpinnerAdapter and reads the item at the selected
	 * position.
	 */
	private OnItemSelectedListener onItemSelectedEmbalagemPreset() {
		return new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> adapter, View view, int pos, long id) {
				EmbalagemSpinnerAdapter embalagemAdapter = (EmbalagemSpinnerAdapter) adapter.getAdapter();
				Embalagem item = embalagemAdapter.getItem(pos);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}

		};
	}

	/**
	 * setHasOptionsMenu(true) is what makes Android call onCreateOptionsMenu() and
	 * onOptionsItemSelected() for this fragment; without it the info item never appears.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setSubtitulo("Calculador");
		setHasOptionsMenu(true);
	}
}
