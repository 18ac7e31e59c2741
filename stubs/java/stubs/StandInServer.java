/*
 * Runs an HTTP server on a loopback port the system picks, so apontarProxy reads it from getPort.
 * addEvento, falha, addCep and addVideo fill in-memory maps that the synchronized handlers read
 * and limpar partly clears. form merges a request body with its query string, and responder writes
 * each reply as text/plain in the charset it is given.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in, on this machine, for the outside services the app and the library call; the app's
 * URLs stay as written and reach it through the JVM proxy setting (apontarProxy). It answers by
 * path:
 * - /sro_bin/sroii_xml.eventos: the post office's tracking service, from its own store of objects
 *   and events (addEvento); an unknown code comes back as an objeto without events, with the
 *   service's error message.
 * - /calculador/CalcPrecoPrazo.aspx: the post office's price and time calculator; it computes the
 *   time from the two CEPs and the price from service, weight and size.
 * - /maps/geo: the geocoder; "200,8,lat,lng" for the CEPs it knows, 602 for the rest.
 * - /feeds/api/users/U/uploads and /feeds/api/playlists/P: the video feed, from its own store,
 *   honouring max-results.
 */
public class StandInServer {

	private static final String ISO = "ISO-8859-1";

	private final HttpServer server;
	private final Map<String, List<Map<String, String>>> objetos = new LinkedHashMap<String, List<Map<String, String>>>();
	private final java.util.Set<String> falhas = new java.util.HashSet<String>();
	private final Map<String, double[]> ceps = new HashMap<String, double[]>();
	private final Map<String, List<String[]>> videos = new HashMap<String, List<String[]>>();

	public StandInServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/sro_bin/sroii_xml.eventos", this::rastreio);
		server.createContext("/calculador/CalcPrecoPrazo.aspx", this::calculador);
		server.createContext("/maps/geo", this::geocoder);
		server.createContext("/feeds/api/", this::feed);
		addCep("01310100", -23.561414, -46.655881);
		addCep("70040010", -15.793889, -47.882778);
		addVideo("users/correios/uploads", "Como rastrear", "2014-05-02T10:00:00.000Z", 95, 1200);
		addVideo("users/correios/uploads", "Como calcular o frete", "2014-04-10T09:30:00.000Z", 140, 800);
		addVideo("users/correios/uploads", "Embalagens", "2014-03-01T08:00:00.000Z", 60, 300);
		addVideo("playlists/PL1", "SEDEX", "2014-02-01T08:00:00.000Z", 30, 100);
	}

	public StandInServer start() {
		server.start();
		return this;
	}

	public void stop() {
		server.stop(0);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** Points this JVM's HTTP proxy at the server, so the app's own URLs reach it. */
	public StandInServer apontarProxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(getPort()));
		return this;
	}

	/**
	 * Adds an event (in time order) to object codigo; campos are name/value pairs of the evento
	 * element (tipo, status, data, hora, descricao, local, codigo, cidade, uf), and
	 * "destino.local"-style names fill its destino.
	 */
	public synchronized void addEvento(String codigo, String... campos) {
		Map<String, String> evento = new LinkedHashMap<String, String>();
		for (int i = 0; i + 1 < campos.length; i += 2) {
			evento.put(campos[i], campos[i + 1]);
		}
		objetos.computeIfAbsent(codigo, k -> new ArrayList<Map<String, String>>()).add(evento);
	}

	/** From now on a request for codigo fails with HTTP 503, as when the service is down. */
	public synchronized void falha(String codigo) {
		falhas.add(codigo);
	}

	public synchronized void limpar() {
		objetos.clear();
		falhas.clear();
	}

	public synchronized void addCep(String cep, double lat, double lng) {
		ceps.put(cep, new double[] { lat, lng });
	}

	/** Adds a video to a feed: "users/U/uploads" or "playlists/P". */
	public synchronized void addVideo(String feed, String titulo, String data, int segundos, long views) {
		videos.computeIfAbsent(feed, k -> new ArrayList<String[]>())
				.add(new String[] { titulo, data, String.valueOf(segundos), String.valueOf(views) });
	}

	private synchronized void rastreio(HttpExchange ex) throws IOException {
		Map<String, String> form = form(ex);
		String codigos = form.getOrDefault("objetos", "").toUpperCase();
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?><sroxml><versao>1.0</versao>");
		List<String> lista = new ArrayList<String>();
		for (int i = 0; i < codigos.length(); i += 13) {
			lista.add(codigos.substring(i, Math.min(codigos.length(), i + 13)));
		}
		xml.append("<qtd>").append(lista.size()).append("</qtd>");
		for (String codigo : lista) {
			if (falhas.contains(codigo)) {
				responder(ex, 503, "Service Unavailable", ISO);
				return;
			}
			xml.append("<objeto><numero>").append(codigo).append("</numero>");
			List<Map<String, String>> eventos = objetos.getOrDefault(codigo, new ArrayList<Map<String, String>>());
			// the service lists the newest event first
			for (int i = eventos.size() - 1; i >= 0; i--) {
				xml.append("<evento>");
				StringBuilder destino = new StringBuilder();
				for (Map.Entry<String, String> c : eventos.get(i).entrySet()) {
					StringBuilder alvo = c.getKey().startsWith("destino.") ? destino : xml;
					String nome = c.getKey().replace("destino.", "");
					alvo.append('<').append(nome).append('>').append(c.getValue()).append("</").append(nome).append('>');
				}
				if (destino.length() > 0) {
					xml.append("<destino>").append(destino).append("</destino>");
				}
				xml.append("</evento>");
			}
			if (eventos.isEmpty()) {
				xml.append("<error>Objeto não encontrado na base de dados dos Correios.</error>");
			}
			xml.append("</objeto>");
		}
		responder(ex, xml.append("</sroxml>").toString(), ISO);
	}

	private void calculador(HttpExchange ex) throws IOException {
		Map<String, String> f = form(ex);
		String origem = f.getOrDefault("sCepOrigem", "").replace("-", "");
		String destino = f.getOrDefault("sCepDestino", "").replace("-", "");
		String servico = f.getOrDefault("nCdServico", "");
		String erro = "";
		String valor = "";
		String declarado = "0,00";
		int prazo = 0;
		if (!origem.matches("\\d{8}")) {
			erro = "CEP de origem inválido.";
		} else if (!destino.matches("\\d{8}")) {
			erro = "CEP de destino inválido.";
		} else {
			// Unlike the real calculator, time and price come only from this formula. For 01310100
			// to 70040010 with a 40-prefixed service, distance is 1 + |0 − 7| = 8 and time is 1 +
			// 8 = 9 days.
			int distancia = origem.substring(0, 5).equals(destino.substring(0, 5)) ? 0
					: 1 + Math.abs(origem.charAt(0) - destino.charAt(0));
			boolean expresso = servico.startsWith("40");
			prazo = expresso ? 1 + distancia : 2 + 2 * distancia;
			if ("3".equals(f.get("nIndicaCalculo"))) {
				double peso = numero(f.get("nVlPeso"));
				double cubico = numero(f.get("nVlComprimento")) * Math.max(1, numero(f.get("nVlLargura")))
						* Math.max(1, numero(f.get("nVlAltura"))) / 6000;
				double tarifa = expresso ? 20 : 12;
				double total = tarifa + 4 * Math.max(peso, cubico) + 3 * distancia;
				valor = reais(total);
				declarado = reais(numero(f.get("nVlValorDeclarado")) / 100);
			}
		}
		String xml = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\" ?><Servicos><cServico>"
				+ "<Codigo>" + servico + "</Codigo><Valor>" + valor + "</Valor>"
				+ "<PrazoEntrega>" + (erro.isEmpty() ? prazo : 0) + "</PrazoEntrega>"
				+ "<ValorMaoPropria>0,00</ValorMaoPropria><ValorAvisoRecebimento>0,00</ValorAvisoRecebimento>"
				+ "<ValorValorDeclarado>" + declarado + "</ValorValorDeclarado>"
				+ "<EntregaDomiciliar>S</EntregaDomiciliar><EntregaSabado>" + (servico.startsWith("40") ? "S" : "N") + "</EntregaSabado>"
				+ "<Erro>" + (erro.isEmpty() ? "0" : "-1") + "</Erro><MsgErro>" + erro + "</MsgErro></cServico></Servicos>";
		responder(ex, xml, ISO);
	}

	private synchronized void geocoder(HttpExchange ex) throws IOException {
		Map<String, String> q = parse(ex.getRequestURI().getRawQuery());
		// Only CEPs added through addCep resolve, with hyphens dropped; the real geocoder also
		// takes free-text addresses.
		double[] c = ceps.get(q.getOrDefault("q", "").replace("-", ""));
		responder(ex, c == null ? "602,0,0,0" : "200,8," + c[0] + "," + c[1], "UTF-8");
	}

	private synchronized void feed(HttpExchange ex) throws IOException {
		String chave = ex.getRequestURI().getPath().substring("/feeds/api/".length());
		Map<String, String> q = parse(ex.getRequestURI().getRawQuery());
		List<String[]> lista = videos.get(chave);
		if (lista == null) {
			responder(ex, 404, "Feed not found", "UTF-8");
			return;
		}
		int max = q.containsKey("max-results") ? Integer.parseInt(q.get("max-results")) : lista.size();
		try {
			JSONArray entry = new JSONArray();
			for (String[] v : lista.subList(0, Math.min(max, lista.size()))) {
				// The video id is built from the title's word characters, so the watch, stream and
				// thumbnail URLs are derived from the title, unlike real YouTube ids.
				String id = v[0].replaceAll("\\W", "");
				JSONObject media = new JSONObject()
						.put("media$player", new JSONArray().put(new JSONObject().put("url", "http://www.youtube.com/watch?v=" + id)))
						.put("media$content", new JSONArray().put(new JSONObject().put("url", "rtsp://v1.cache.youtube.com/" + id + ".3gp")))
						.put("media$thumbnail", new JSONArray().put(new JSONObject().put("url", "http://i.ytimg.com/vi/" + id + "/0.jpg")))
						.put("yt$duration", new JSONObject().put("seconds", v[2]));
				entry.put(new JSONObject().put("title", new JSONObject().put("$t", v[0]))
						.put("updated", new JSONObject().put("$t", v[1]))
						.put("media$group", media)
						.put("yt$statistics", new JSONObject().put("viewCount", v[3])));
			}
			responder(ex, new JSONObject().put("feed", new JSONObject().put("entry", entry)).toString(), "UTF-8");
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}

	private static double numero(String s) {
		try {
			return Double.parseDouble(s.contains(",") ? s.replace(".", "").replace(',', '.') : s);
		} catch (RuntimeException e) {
			return 0;
		}
	}

	private static String reais(double valor) {
		return String.format(java.util.Locale.US, "%.2f", valor).replace('.', ',');
	}

	private static Map<String, String> form(HttpExchange ex) throws IOException {
		InputStream in = ex.getRequestBody();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		String charset = ex.getRequestHeaders().getFirst("Content-Type");
		charset = charset != null && charset.contains("charset=") ? charset.substring(charset.indexOf("charset=") + 8) : ISO;
		Map<String, String> m = parse(out.toString(charset), charset);
		m.putAll(parse(ex.getRequestURI().getRawQuery()));
		return m;
	}

	private static Map<String, String> parse(String query) throws IOException {
		return parse(query, "UTF-8");
	}

	private static Map<String, String> parse(String query, String charset) throws IOException {
		Map<String, String> m = new HashMap<String, String>();
		if (query != null) {
			for (String par : query.split("&")) {
				int i = par.indexOf('=');
				if (i > 0) {
					m.put(URLDecoder.decode(par.substring(0, i), charset), URLDecoder.decode(par.substring(i + 1), charset));
				}
			}
		}
		return m;
	}

	private static void responder(HttpExchange ex, String corpo, String charset) throws IOException {
		responder(ex, 200, corpo, charset);
	}

	private static void responder(HttpExchange ex, int status, String corpo, String charset) throws IOException {
		byte[] bytes = corpo.getBytes(charset);
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=" + charset);
		ex.sendResponseHeaders(status, bytes.length);
		OutputStream out = ex.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
