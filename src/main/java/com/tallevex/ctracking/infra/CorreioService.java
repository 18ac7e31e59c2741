/*
 * Calls the remote tracking and price/delivery-time web services and keeps tracked parcels in the
 * local database. Each remote call builds a form map and POSTs it in ISO-8859-1 using a fresh
 * HttpClientImpl. The XML reply is then checked for an error element and parsed into a domain
 * object. Tracking replies are stored through atualizarEncomenda, which also handles importing
 * parcels saved as XML files on external storage. All persistence goes through the services held
 * by CorreioApplication, so its onCreate must have run before any of these methods.
 */
package com.tallevex.ctracking.infra;

import android.content.Context;
import android.os.Environment;

import com.android.utils.lib.cript.Cript;
import com.android.utils.lib.exception.DomainException;
import com.android.utils.lib.network.HttpClientImpl;
import com.android.utils.lib.utils.AndroidUtils;
import com.android.utils.lib.utils.FileUtils;
import com.android.utils.lib.utils.StringUtils;
import com.android.utils.lib.xml.XML;
import com.android.utils.lib.xml.XMLUtil;
import com.tallevex.ctracking.domain.Calculo;
import com.tallevex.ctracking.domain.CalculoResponse;
import com.tallevex.ctracking.domain.Destino;
import com.tallevex.ctracking.domain.Encomenda;
import com.tallevex.ctracking.domain.Evento;
import com.tallevex.ctracking.domain.service.DestinoService;
import com.tallevex.ctracking.domain.service.EncomendaService;
import com.tallevex.ctracking.domain.service.EventoService;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Node;

public class CorreioService {
	
	public static final String URL_CALCULADOR = "http://ws.correios.com.br/calculador/CalcPrecoPrazo.aspx?nCdEmpresa=YOUR_COMPANY_CODE&sDsSenha=YOUR_PASSWORD&StrRetorno=xml";
	public static final String URL_RASTREIO = "http://websro.correios.com.br/sro_bin/sroii_xml.eventos?usuario=ECT&senha=SRO&tipo=L&resultado=T";
	
	static {
		// These are static timeouts shared by every HttpClientImpl, set once when this class
		// loads: 20000 for waiting on data and 5000 for connecting.
		HttpClientImpl.TIMEOUT_WAITING_DATA = 20000;
		HttpClientImpl.TIMEOUT_CONNECTION 	= 5000;
	}
	
	public static HttpClientImpl getHttpClient(Context context) {
		// The context is not used; each call returns a new client.
		return new HttpClientImpl();
	}
	
	private static void validaResponse(Context context, String response) throws DomainException {

		validaXml(response);

	}

	private static void validaXml(String response)
			throws DomainException {
		// An empty reply counts as a failure, not as the absence of an error.
		if (StringUtils.isEmpty(response)) {
			throw new DomainException("Nenhum dado retornado! (XML vazio)");
		}
		
		String xml = XMLUtil.getXml(response);
		Node root = XML.getRoot(xml, getCharset());
		String erro = null;
		if (root != null) {
			// Only a text child named error under the root is checked. If no root is obtained,
			// erro stays null and the reply is accepted.
			erro = XML.getText(root, "error");
		}
		AppUtil.log("Erro: " + erro);
		if (StringUtils.isNotEmpty(erro)) {
			throw new DomainException(erro);
		}
	}

	

	private static void validaResponseCalculoPrazoPreco(Context context, String response)
			throws DomainException {

		// Runs the generic error check first, then also rejects a non-empty MsgErro inside the
		// cServico node.
		validaXml(response);
		
		String xml = XMLUtil.getXml(response);
		Node root = XML.getRoot(xml, getCharset());
		if (root != null) {
			Node cServico = XML.getNode(root, "cServico");
			String erro = null;
			if (cServico != null) {
				erro = XML.getText(cServico, "MsgErro");
			}
			AppUtil.log("Erro: " + erro);
			if (StringUtils.isNotEmpty(erro)) {
				throw new DomainException(erro);
			}
		}
	}

	private static String getCharset() {
		// The same charset is used for posting, for XML parsing and for reading saved files.
		return "ISO-8859-1";
	}

	public static List<Encomenda> getPedidos(Context context) throws IOException, DomainException {

		EncomendaService encomendaService = CorreioApplication.getInstance().getEncomendaService();
		
		List<Encomenda> pedidos = encomendaService.findAll();
		
		// The import runs only when the database is empty and the installed version name is
		// exactly "2.0". Otherwise the database contents are returned as they are.
		if (pedidos == null || pedidos.size()<=0) {

			if (StringUtils.equals(AndroidUtils.getAppVersionName(context), "2.0")) {
				// Importa as encomendas salvas em arquivos XML
				List<Encomenda> lPedidos = getPedidosXML(context);
				if (lPedidos != null && lPedidos.size()>0) {
					Iterator<Encomenda> iterator = lPedidos.iterator();
					while (iterator.hasNext()) {
						Encomenda encomenda = iterator.next();
						atualizarEncomenda(context, encomenda);
					}
	
					
				}
			}
			
		}
		
		// Re-read after a possible import so the returned list includes the rows that
		// atualizarEncomenda saved.
		pedidos = encomendaService.findAll();
		
		return pedidos;
		
	}
	
	private static List<Encomenda> getPedidosXML(Context context) throws IOException, DomainException {

		File dirTemp = new File(getPathFiles(context));
		if (!dirTemp.exists()) {
			dirTemp.mkdir();
		}
		
		List<Encomenda> pedidos = new ArrayList<Encomenda>();

		File[] files 		= dirTemp.listFiles();
		if (files!=null) {
			for (File file : files) {
				if (file!= null) {
					// Only files whose names end in .xml are parsed; every other file in the
					// directory is skipped.
					if (file.getName().endsWith(".xml")) {
						String xml = FileUtils.readFileToString(context, file, getCharset());
						AppUtil.log("=============== GET " + file.getName() + " ================");
						AppUtil.log("=========================================");
						Encomenda e = new Encomenda();
						e.parserXml(xml, getCharset());
						pedidos.add(e);
					}
				}
			}
		}
		
		
		// Sorted by Encomenda's natural order and then reversed, which gives descending order.
		Collections.sort(pedidos);
		Collections.reverse(pedidos);
		
		AppUtil.log("================================");
		AppUtil.log("PEDIDOS: " + pedidos.size());
		AppUtil.log("================================");

		return pedidos;
	}

	public static String getPathFiles(Context baseContext) {
		// The directory is named after the package and sits at the root of external storage. mkdir
		// creates only that last level. The returned path ends with a slash so a file name can be
		// appended directly.
		File dirTemp 	= new File(Environment.getExternalStorageDirectory().getAbsoluteFile(), "/" + AndroidUtils.getPackageName(baseContext)+"/");
		if (!dirTemp.exists()) {
			dirTemp.mkdir();
		}
		return dirTemp.getAbsolutePath()+"/";
	}

	public static boolean atualizarEncomenda(Context context, Encomenda encomenda) {

		AppUtil.log("=============== SAVE " + encomenda.getNumero() + " ================");

		DestinoService destinoService = CorreioApplication.getInstance().getDestinoService();
		EventoService eventoService = CorreioApplication.getInstance().getEventoService();
		EncomendaService encomendaService = CorreioApplication.getInstance().getEncomendaService();
		
		
		// Parcels are matched by numero. An existing row lends its id, so saveOrUpdate updates it
		// instead of inserting a duplicate, and its stored nome is kept when the incoming one is
		// empty.
		Encomenda eBanco = encomendaService.findBy("numero", encomenda.getNumero());
		if (eBanco != null) {
			encomenda.setId(eBanco.getId());
			if (StringUtils.isEmpty(encomenda.getNome())) {
				encomenda.setNome(eBanco.getNome());
			}
		}
		// The parcel is saved first, and its stored events are deleted, before the incoming events
		// are attached to it.
		encomendaService.saveOrUpdate(encomenda);
		
		// Exclui os eventos
		eventoService.deleteByEncomenda(encomenda);

		// Adiciona os eventos
		Collection<Evento> evento = encomenda.getEvento();
		// Events are replaced as a whole. The old ones were deleted above, and each non-null
		// incoming event is saved after its Destino, with its back-reference set to this parcel.
		if (evento !=null) {
			Iterator<Evento> iteratorEvento = evento.iterator();
			while (iteratorEvento.hasNext()) {
				Evento e = iteratorEvento.next();
				if (e!=null) {
					Destino destino = e.getDestino();
					if (destino != null) {
						destinoService.saveOrUpdate(destino);
					}
					e.setEncomenda(encomenda);
					
					eventoService.saveOrUpdate(e);
				}
			}
		}

		AppUtil.log("=========================================");

		// Always returns true; exceptions from the persistence services are not caught here.
		return true;
	}

	public static Encomenda rastrearEncomenda(Context context, Encomenda e) throws DomainException, IOException {
		AppUtil.log("rastrearEncomenda:" + e.getNumero());
		HttpClientImpl http = getHttpClient(context);

		Map<String, String> param = new HashMap<String, String>();
		// The parcel number is sent in the objetos field.
		param.put("objetos", e.getNumero());

		String response = http.doPost(URL_RASTREIO, param, getCharset());
		AppUtil.log("Response rastrearEncomenda:" + response);
		
		// A DomainException from validation or parsing is logged and swallowed, so the parcel is
		// returned unchanged and is not saved. An IOException from the POST still propagates.
		try {
			validaResponse(context, response);
			e.parserXmlCorreios(response, getCharset());
			atualizarEncomenda(context, e);
		} catch(DomainException ex) {
			AppUtil.log("Encomenda não localizada:" + response);
		}
		
		return e;
	}

	public static boolean deletarEncomenda(Context context, Encomenda encomenda) {
		
		EncomendaService encomendaService = CorreioApplication.getInstance().getEncomendaService();
		encomendaService.delete(encomenda);
		return true;
	}

	public static CalculoResponse calcularPrazo(Context context, Calculo calculo)
			throws DomainException, IOException {
		AppUtil.log("calcularPrazo - de:" + calculo.getsCepOrigem() + " para: " + calculo.getsCepDestino() );
		HttpClientImpl http = getHttpClient(context);
		
		// LOG_ON is static, so switching it on here keeps logging on for later requests until
		// calcularPreco sets it to AppUtil.LOG_APP.
		HttpClientImpl.LOG_ON = 	true;

		Map<String, String> param = new HashMap<String, String>();
		// Differs from calcularPreco only in sending nIndicaCalculo "2" and in leaving out the
		// dimensions, weight and declared value.
		param.put("nIndicaCalculo", "2");
		param.put("sCepOrigem", calculo.getsCepOrigem());
		param.put("sCepDestino", calculo.getsCepDestino());
		param.put("nCdFormato", calculo.getnCdFormato().getCod());
		param.put("nCdServico", calculo.getnCdServico().getCod());

		String response = http.doPost(URL_CALCULADOR, param, getCharset());
		AppUtil.log("Response calcularPrazo:" + response);
		
		// Unlike rastrearEncomenda, validation failures here propagate to the caller.
		validaResponseCalculoPrazoPreco(context, response);
		
		CalculoResponse calculoResponse = new CalculoResponse();
		calculoResponse.parserXml(response, getCharset());
		
		return calculoResponse;
	}

	public static CalculoResponse calcularPreco(Context context, Calculo calculo)
			throws DomainException, IOException {
		AppUtil.log("calcularPreco - de:" + calculo.getsCepOrigem() + " para: " + calculo.getsCepDestino() );
		HttpClientImpl http = getHttpClient(context);
		
		HttpClientImpl.LOG_ON = 	AppUtil.LOG_APP;

		Map<String, String> param = new HashMap<String, String>();
		// Sends nIndicaCalculo "3" together with the package measurements, weight and declared
		// value, all taken as strings from Calculo.
		param.put("nIndicaCalculo", "3");
		param.put("sCepOrigem", calculo.getsCepOrigem());
		param.put("sCepDestino", calculo.getsCepDestino());
		param.put("nCdFormato", calculo.getnCdFormato().getCod());
		param.put("nCdServico", calculo.getnCdServico().getCod());
		param.put("nVlComprimento", calculo.getnVlComprimento());
		param.put("nVlLargura", calculo.getnVlLargura());
		param.put("nVlAltura", calculo.getnVlAltura());
		param.put("nVlDiametro", calculo.getnVlDiametro());
		param.put("nVlPeso", calculo.getnVlPeso());
		param.put("nVlValorDeclarado", calculo.getnVlValorDeclarado());

		String response = http.doPost(URL_CALCULADOR, param, getCharset());
		AppUtil.log("Response calcularPreco:" + response);
		
		validaResponseCalculoPrazoPreco(context, response);
		
		CalculoResponse calculoResponse = new CalculoResponse();
		calculoResponse.parserXml(response, getCharset());
		
		return calculoResponse;
	}
	
	public static String getChaveApp(Context context) {
		String chaveApp = null;
		try {
			String chave = "274D632C6C4BA11D0C114E1C7CB2BE6650BC49369C93A22278982C7C5FD0BA7B2921E991B62094125E861F1401A499700640B5793D125A1C6AB291181D1EDD5B1105D69916A9A3DE7509FF829A5826DCF4015782005908602342E83207B172F6722CA164121E0F34713456874BFC01AA6917CB3263AEFDDDA4488F4E3407C30B43CD3A0987E874E2B63881E39F1F88BF64ADDFE550989640FB7C6DA451B81B39F1BE8AD1E6FA5818A1BC3B5C77A27CB3D93292749AFB460DF291E657CD01233A2AC4FC46604D7863690FB4ADB4B85A0F2542A1A0688D1290C8E197134A98C56EA0574ABFF355688D96ECD57C0B911200B89AEFB20CEB47901227908576A7E962E415FE432AAE9047FE5F14C2866D545203E4E3FBEDA1326D604A68917CDF80BF3F5637C621EF5BF4876CE9735C035A92FC5FAEC06C81F8045EECFFAC207A378B24B160BD3EDB38A35C70BB3CCE7B4662BA9864DBF8983747795CAF02B4EE72F7F98A173F661187D15A68CC78BD40FFD418FBDE601E6AA10CD200CC91AF4F8AA6995326FB5B61171B3DC5A8D6BB34818F";
			// The constant is decrypted with the package name as the key, so the result depends on
			// the installed package. Any exception is swallowed, in which case null is returned.
			chaveApp = Cript.decrypt(AndroidUtils.getPackageName(context), chave);
		} catch (Exception e) {
		}
		return chaveApp;
	}

}
