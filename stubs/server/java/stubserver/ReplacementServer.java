/*
 * Replacement server for the app's directory server and its radio stream servers. It answers the
 * app's requests from the files in stubs/server/data (channels, areas, cities, programmes, push
 * message, APK, MP3) and keeps device keys, accounts, favourites and play counts in memory.
 * Plain HTTP/1.1 on one port: keep-alive, exact Content-Length, never chunked or gzipped, because
 * the app reads several replies from one raw socket. Streams are ICY MP3 looping data/tone.mp3.
 * Data folder: system property stubserver.data, default stubs/server/data.
 */
package stubserver;

import java.io.*;
import java.net.*;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The constructor loads the config and record files and tone.mp3 once and binds the socket; start
 * then runs accept on a daemon thread. Each accepted socket gets its own daemon thread in serve,
 * which reads the request line, the headers and a body of Content-Length bytes. handle merges the
 * query, the form body and the decrypted data parameters, then dispatches on the path. The
 * account, device, favourite and play maps are shared by all connection threads, and plays counted
 * here raise heat in later lists. stop closes the listening socket, which ends the accept loop,
 * then every client socket it has accepted.
 */
public class ReplacementServer {
	static final Charset GBK = Charset.forName("GBK"), UTF8 = StandardCharsets.UTF_8, ISO = StandardCharsets.ISO_8859_1;
	static final String XML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";

	final File dir;
	final ServerSocket server;
	final Set<Socket> clients = ConcurrentHashMap.newKeySet();
	final Map<String, String> conf = new HashMap<String, String>();
	final List<String[]> channels, areas, cities, programmes, djs, hotsearch;
	final byte[] mp3;
	final Map<String, String[]> accounts = new ConcurrentHashMap<String, String[]>();	// name -> pwd, email, active
	final Map<String, byte[]> favourites = new ConcurrentHashMap<String, byte[]>();		// name -> GBK list
	final Map<String, String> devices = new ConcurrentHashMap<String, String>();		// userid -> passwd
	final Map<String, Integer> plays = new ConcurrentHashMap<String, Integer>();		// channel id -> plays
	final AtomicInteger nextDevice = new AtomicInteger(10001);
	final Random random = new Random();

	ReplacementServer(int port) throws IOException {
		dir = new File(System.getProperty("stubserver.data", "stubs/server/data"));
		for (String[] c : records("server.conf", "="))
			conf.put(c[0], c.length > 1 ? c[1] : "");
		channels = records("channels.dat", "\\|");
		areas = records("arealist.dat", "\\|");
		cities = records("citylist.dat", "\\|");
		programmes = records("programmes.dat", "\\|");
		djs = records("djs.dat", "\\|");
		hotsearch = records("hotsearch.dat", "\\|");
		for (String[] a : records("accounts.dat", "\\|"))
			accounts.put(a[0], new String[] {a[1], a[2], a[3]});
		mp3 = file("tone.mp3");
		server = new ServerSocket();
		server.setReuseAddress(true);
		// the loopback address the hosts file names (property stubserver.host, default 127.0.0.1)
		server.bind(new InetSocketAddress(System.getProperty("stubserver.host", "127.0.0.1"), port));
	}

	public static ReplacementServer start(int port) throws IOException {
		final ReplacementServer s = new ReplacementServer(port);
		Thread t = new Thread() {
			public void run() {
				s.accept();
			}
		};
		t.setDaemon(true);
		t.start();
		return s;
	}

	public void stop() {
		try {
			server.close();
		} catch (IOException e) {
		}
		for (Socket c : clients)
			close(c);
	}

	public static void main(String[] args) throws Exception {
		start(80);
		System.out.println("ReplacementServer listening on port 80");
		Thread.currentThread().join();
	}

	void accept() {
		while (!server.isClosed()) {
			try {
				final Socket c = server.accept();
				clients.add(c);
				Thread t = new Thread() {
					public void run() {
						serve(c);
					}
				};
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				// closed by stop()
			}
		}
	}

	// One connection: requests are answered in turn until the client closes it.
	void serve(Socket c) {
		try {
			InputStream in = new BufferedInputStream(c.getInputStream());
			OutputStream out = new BufferedOutputStream(c.getOutputStream());
			String line;
			while ((line = readLine(in)) != null) {
				if (line.length() == 0)
					continue;
				Map<String, String> head = new HashMap<String, String>();
				for (String h; (h = readLine(in)) != null && h.length() > 0; ) {
					int i = h.indexOf(':');
					if (i > 0)
						head.put(h.substring(0, i).trim().toLowerCase(), h.substring(i + 1).trim());
				}
				byte[] body = new byte[Integer.parseInt(head.getOrDefault("content-length", "0"))];
				new DataInputStream(in).readFully(body);
				handle(line.split(" ")[1], head, body, out);
				out.flush();
				if ("close".equalsIgnoreCase(head.get("connection")))
					break;
			}
		} catch (Exception e) {
			// client went away
		}
		close(c);
	}

	void handle(String target, Map<String, String> head, byte[] body, OutputStream out) throws IOException {
		int q = target.indexOf('?');
		String path = (q < 0 ? target : target.substring(0, q)).replaceFirst("^/+", "");
		Map<String, String> p = form(q < 0 ? "" : target.substring(q + 1));
		String type = head.getOrDefault("content-type", "");
		if (!type.startsWith("multipart"))
			p.putAll(form(new String(body, ISO)));
		if (p.containsKey("data"))
			p.putAll(decrypt(p.get("data")));
		String un = p.getOrDefault("un", "");
		String[] acc = accounts.get(un);
		if (path.startsWith("live/")) {
			stream(path.substring(5).replace(".mp3", ""), head, out);
			return;
		}
		switch (path) {
		case "getAppServer.jsp":
			text(out, conf.get("appserver"));
			break;
		case "getConf.jsp":
			send(out, 200, "text/plain; charset=GBK", getConf(p).getBytes(GBK));
			break;
		case "channelServ/updateV.jsp":
		case "stopRecord.jsp":
		case "exitRecord.jsp":
			text(out, "");
			break;
		case "playRecord.jsp":
		case "playTRecord.jsp":
			plays.merge(p.getOrDefault("chi", ""), 1, Integer::sum);
			text(out, "");
			break;
		case "arealist.dat":
			send(out, 200, "text/plain; charset=GBK", lines(areas).getBytes(GBK));
			break;
		case "recommend.dat":
			send(out, 200, "text/plain; charset=GBK", lines(heated(recommended())).getBytes(GBK));
			break;
		case "hotshow.dat":
			send(out, 200, "text/plain; charset=GBK", lines(heated(hottest())).getBytes(GBK));
			break;
		case "hotsearch.dat":
			send(out, 200, "text/plain; charset=GBK", lines(hotsearch).getBytes(GBK));
			break;
		case "list.zip":
			send(out, 200, "application/octet-stream", channelZip());
			break;
		case "welcome.jpg":
		case "dj.jpg":
			send(out, 200, "image/jpeg", file(path));
			break;
		case "timing.mp3":
			send(out, 200, "audio/mpeg", mp3);
			break;
		case "getRecChannelList.jsp":
			xml(out, known(p) ? channelXml(recommended()) : svcError("channels", "channel"));
			break;
		case "getHotChannelList.jsp":
			xml(out, known(p) ? channelXml(hottest()) : svcError("channels", "channel"));
			break;
		case "getRecProgrList.jsp":
			xml(out, known(p) ? programmeXml(p.getOrDefault("dte", "")) : svcError("programmes", "programme"));
			break;
		case "getProgrInfo.jsp":
			xml(out, programmeInfoXml(p.getOrDefault("pid", "")));
			break;
		case "getUrlList.jsp":
			text(out, "time=600\n" + (channel(p.get("chi")) != null ? "url=" + url("webView/info.jsp") + "\n" : ""));
			break;
		case "webView/info.jsp":
		case "webView/discuss.jsp":
			send(out, 200, "text/html; charset=UTF-8", page(p).getBytes(UTF8));
			break;
		case "userLogin.jsp":
			String pwd = p.getOrDefault("pwd", "");
			text(out, un.isEmpty() || pwd.isEmpty() ? "Parameter_Error" : acc == null || !acc[0].equals(pwd) ? "Fail"
					: "1".equals(acc[2]) ? "Success" : "NoActiv");
			break;
		case "bbs/userReg.jsp":
			text(out, register(un, p.getOrDefault("pwd", ""), p.getOrDefault("eml", "")));
			break;
		case "upSavList.jsp":
			if (acc == null || !acc[0].equals(p.get("pwd"))) {
				text(out, acc == null ? "IDerror" : "passwordError");
				break;
			}
			byte[] list = filePart(body, type);
			favourites.put(un, list);
			text(out, "" + new BufferedReader(new StringReader(new String(list, GBK))).lines().count());
			break;
		case "getSavList.jsp":
			byte[] fav = favourites.get(un);
			if (acc == null || !acc[0].equals(p.get("pwd")))
				text(out, acc == null ? "IDerror" : "passwordError");
			else if (fav == null || fav.length == 0)
				text(out, "NoRecord");
			else
				send(out, 200, "text/plain; charset=GBK", fav);
			break;
		case "upByAd.jsp":
			int have = Integer.parseInt(p.getOrDefault("version", "0"));
			text(out, Integer.parseInt(conf.get("appversionid")) > have ? "1|" + conf.get("apk") : "0");
			break;
		case "getPushMsg.jsp":
			xml(out, pushXml());
			break;
		default:
			if (path.equals(conf.get("apk")))
				send(out, 200, "application/vnd.android.package-archive", file(path.substring(path.lastIndexOf('/') + 1)));
			else
				send(out, 404, "text/plain", "Not Found".getBytes(ISO));
		}
	}

	// getConf.jsp: the device key (issued here on first use) and where everything else lives.
	String getConf(Map<String, String> p) {
		String ui = p.getOrDefault("ui", ""), up = p.getOrDefault("up", "");
		if (ui.isEmpty() || !up.equals(devices.get(ui))) {
			ui = "u" + nextDevice.getAndIncrement();
			up = String.format("%08x", random.nextInt());
			devices.put(ui, up);
		}
		StringBuilder b = new StringBuilder();
		b.append("userid=").append(ui).append("\npasswd=").append(up);
		b.append("\narea=arealist.dat\nrecommend=recommend.dat\nhotshow=hotshow.dat\nchannel=list.zip");
		b.append("\nhotsearch=").append(url("hotsearch.dat")).append("\nwelcome=").append(url("welcome.jpg"));
		b.append("\ndiscussurl=").append(url("webView/discuss.jsp")).append("\nsearchbbs=").append(url("webView/discuss.jsp"));
		b.append("\nregurl=").append(conf.get("reghost")).append("|bbs/userReg.jsp");
		b.append("\ntimingaudio=").append(url("timing.mp3"));
		b.append("\ndefaultradio=").append(String.join("|", channel(conf.get("defaultradio"))));
		b.append("\npushurl=").append(url("getPushMsg.jsp")).append("\npushinterval=").append(conf.get("pushinterval"));
		b.append("\nupdatestr=").append(conf.get("updatestr"));
		String city = localCity(p);
		if (city != null)
			b.append("\nlocalarea=").append(city);
		if (older(p.getOrDefault("vn", ""), conf.get("appversion")))
			b.append("\napk=").append(conf.get("apk")).append("\nforce=").append(conf.get("force"));
		return b.append("\n").toString();
	}

	// Nearest city to la/lo, else the city named in ln, else none.
	String localCity(Map<String, String> p) {
		String best = null, ln = p.getOrDefault("ln", "");
		double la = number(p.get("la")), lo = number(p.get("lo")), d = Double.MAX_VALUE;
		for (String[] c : cities) {
			double x = Double.parseDouble(c[4]) - la, y = Double.parseDouble(c[5]) - lo;
			if (la != 0 && lo != 0 && x * x + y * y < d) {
				d = x * x + y * y;
				best = c[1];
			}
			if (best == null && ln.length() > 0 && (ln.contains(c[1]) || ln.contains(c[2])))
				return c[1];
		}
		return best;
	}

	static double number(String s) {
		try {
			return Double.parseDouble(s);
		} catch (Exception e) {
			return 0;
		}
	}

	static boolean older(String vn, String latest) {
		if (vn.isEmpty())
			return false;
		String[] a = vn.split("\\."), b = latest.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = i < a.length ? Integer.parseInt(a[i]) : 0, y = i < b.length ? Integer.parseInt(b[i]) : 0;
			if (x != y)
				return x < y;
		}
		return false;
	}

	String register(String un, String pwd, String eml) {
		if (un.isEmpty() || pwd.isEmpty() || eml.indexOf('@') <= 0 || un.contains("|"))
			return "Parameter_Error";
		synchronized (accounts) {
			if (accounts.containsKey(un))
				return "DupUserName";
			for (String[] a : accounts.values())
				if (a[1].equalsIgnoreCase(eml))
					return "Fail";
			boolean activ = "1".equals(conf.get("regactiv"));
			accounts.put(un, new String[] {pwd, eml, activ ? "0" : "1"});
			return activ ? "RegSucToActiv" : "Success";
		}
	}

	String[] channel(String id) {
		for (String[] c : channels)
			if (c[0].equals(id))
				return c;
		return null;
	}

	List<String[]> recommended() {
		List<String[]> l = new ArrayList<String[]>();
		for (String id : conf.get("recommend").split(","))
			if (channel(id.trim()) != null)
				l.add(channel(id.trim()));
		return l;
	}

	// Available channels by heat (data heat plus plays recorded here), hottest first.
	List<String[]> hottest() {
		List<String[]> l = new ArrayList<String[]>();
		for (String[] c : channels)
			if ("1".equals(c[11]))
				l.add(c);
		l.sort((a, b) -> heat(b) - heat(a));
		return l.subList(0, Math.min(l.size(), Integer.parseInt(conf.get("hotshow"))));
	}

	int heat(String[] c) {
		return Integer.parseInt(c[7]) + plays.getOrDefault(c[0], 0);
	}

	// Channel records with the heat raised by the plays recorded here.
	List<String[]> heated(List<String[]> l) {
		List<String[]> h = new ArrayList<String[]>();
		for (String[] c : l) {
			String[] d = c.clone();
			d[7] = "" + heat(c);
			h.add(d);
		}
		return h;
	}

	static String lines(List<String[]> l) {
		StringBuilder b = new StringBuilder();
		for (String[] c : l)
			b.append(String.join("|", c)).append("\r\n");
		return b.toString();
	}

	// list.zip: the whole channel list zipped as list.dat, then every byte XOR 'n'.
	byte[] channelZip() throws IOException {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		ZipOutputStream z = new ZipOutputStream(bo);
		z.putNextEntry(new ZipEntry("list.dat"));
		z.write(lines(heated(channels)).getBytes(GBK));
		z.closeEntry();
		z.close();
		byte[] b = bo.toByteArray();
		for (int i = 0; i < b.length; i++)
			b[i] ^= 'n';
		return b;
	}

	// Programme of channel id on air now, or null.
	String[] onAir(String id) {
		String now = new SimpleDateFormat("HH:mm").format(new Date());
		String day = "" + LocalDate.now().getDayOfWeek().getValue();
		for (String[] r : programmes)
			if (r[1].equals(id) && r[5].contains(day) && r[3].compareTo(now) <= 0 && now.compareTo(r[4]) < 0)
				return r;
		return null;
	}

	String djNames(String[] r) {
		StringBuilder b = new StringBuilder();
		for (String id : r[6].split(","))
			for (String[] d : djs)
				if (d[0].equals(id))
					b.append(b.length() > 0 ? " " : "").append(d[1]);
		return b.toString();
	}

	String channelXml(List<String[]> l) {
		StringBuilder b = new StringBuilder(XML + "<channels>");
		String today = LocalDate.now().toString();
		for (String[] c : l) {
			String[] r = onAir(c[0]);
			b.append("<channel>");
			tags(b, "id", c[0], "name", c[1], "name_en", c[2], "type", c[3], "area", c[10], "url", c[5],
					"code_rate", c[9], "status", c[11], "fm", c[12], "progr_id", r == null ? "" : r[0],
					"progr_name", r == null ? "" : r[2], "starttime", r == null ? "" : r[3],
					"endtime", r == null ? "" : r[4], "curdate", today, "djnames", r == null ? "" : djNames(r));
			b.append("</channel>");
		}
		return b.append("</channels>").toString();
	}

	// A device key this server issued (ui/up of getConf); the lists answer others with SVCError.
	boolean known(Map<String, String> p) {
		String up = devices.get(p.getOrDefault("ui", ""));
		return up != null && up.equals(p.get("up"));
	}

	static String svcError(String list, String item) {
		return XML + "<" + list + "><" + item + "><msg>SVCError</msg></" + item + "></" + list + ">";
	}

	// getRecProgrList.jsp: the programmes of day dte (yyyyMMdd) with their channels.
	String programmeXml(String dte) {
		StringBuilder b = new StringBuilder(XML + "<programmes>");
		String day;
		try {
			day = "" + LocalDate.parse(dte, DateTimeFormatter.BASIC_ISO_DATE).getDayOfWeek().getValue();
		} catch (Exception e) {
			return svcError("programmes", "programme");
		}
		List<String[]> l = new ArrayList<String[]>();
		for (String[] r : programmes)
			if (r[5].contains(day) && channel(r[1]) != null)
				l.add(r);
		l.sort((x, y) -> x[3].compareTo(y[3]));
		for (String[] r : l) {
			String[] c = channel(r[1]);
			b.append("<programme>");
			tags(b, "channel_id", c[0], "channel_name", c[1], "channel_name_en", c[2], "channel_type", c[3],
					"channel_area", c[10], "channel_url", c[5], "code_rate", c[9], "channel_status", c[11],
					"channel_fm", c[12], "id", r[0], "name", r[2], "starttime", r[3], "endtime", r[4], "djnames", djNames(r));
			b.append("</programme>");
		}
		return b.append("</programmes>").toString();
	}

	String programmeInfoXml(String pid) {
		StringBuilder b = new StringBuilder(XML + "<programme>");
		for (String[] r : programmes)
			if (r[0].equals(pid)) {
				tags(b, "intro", r[7]);
				for (String id : r[6].split(","))
					for (String[] d : djs)
						if (d[0].equals(id)) {
							b.append("<dj>");
							tags(b, "id", d[0], "name", d[1], "intro", d[2], "profile_url", url(d[3]));
							b.append("</dj>");
						}
			}
		return b.append("</programme>").toString();
	}

	// push.xml with run_time / end_time turned from seconds-from-now into epoch milliseconds.
	String pushXml() throws IOException {
		String x = new String(file("push.xml"), UTF8);
		for (String t : new String[] {"run_time", "end_time"}) {
			int s = x.indexOf("<" + t + ">") + t.length() + 2, e = x.indexOf("</" + t + ">");
			long v = Long.parseLong(x.substring(s, e).trim());
			x = x.substring(0, s) + (v == 0 ? 0 : System.currentTimeMillis() + v * 1000) + x.substring(e);
		}
		return x;
	}

	// Web view pages: the channel chi with today's programmes; kwd lists the channels matching it.
	String page(Map<String, String> p) {
		String[] c = channel(p.get("chi"));
		String kwd = p.getOrDefault("kwd", "");
		StringBuilder b = new StringBuilder("<html><head><meta charset=\"UTF-8\"></head><body>");
		if (c != null) {
			b.append("<h3>").append(esc(c[1])).append(" ").append(esc(c[12])).append("</h3><ul>");
			String day = "" + LocalDate.now().getDayOfWeek().getValue();
			for (String[] r : programmes)
				if (r[1].equals(c[0]) && r[5].contains(day))
					b.append("<li>").append(r[3]).append("-").append(r[4]).append(" ").append(esc(r[2])).append("</li>");
			b.append("</ul>");
		}
		if (kwd.length() > 0) {
			b.append("<p>").append(esc(kwd)).append(":</p><ul>");
			for (String[] r : channels)
				if (r[1].contains(kwd) || r[2].toLowerCase().contains(kwd.toLowerCase()))
					b.append("<li>").append(esc(r[1])).append("</li>");
			b.append("</ul>");
		}
		return b.append("</body></html>").toString();
	}

	// Radio stream: ICY MP3 looping tone.mp3, paced at its bit rate, until the client closes.
	void stream(String id, Map<String, String> head, OutputStream out) throws IOException {
		String[] c = channel(id);
		if (c == null || !"1".equals(c[11])) {
			send(out, 404, "text/plain", "Not Found".getBytes(ISO));
			return;
		}
		int rate = kbps(mp3) * 125;
		int meta = "1".equals(head.get("icy-metadata")) ? rate : 0;
		out.write(("HTTP/1.0 200 OK\r\nContent-Type: audio/mpeg\r\nicy-name: " + c[2] + "\r\nicy-br: " + rate / 125
				+ (meta > 0 ? "\r\nicy-metaint: " + meta : "") + "\r\n\r\n").getBytes(ISO));
		long start = System.currentTimeMillis(), sent = 0;
		int pos = 0;
		String last = "";
		while (true) {
			for (int n = 0; n < rate; ) {
				int k = Math.min(rate - n, mp3.length - pos);
				out.write(mp3, pos, k);
				n += k;
				pos = (pos + k) % mp3.length;
			}
			if (meta > 0) {
				String[] r = onAir(id);
				String t = "StreamTitle='" + c[1] + (r == null ? "" : " - " + r[2]) + "';";
				byte[] m = t.equals(last) ? new byte[0] : t.getBytes(UTF8);
				last = t;
				out.write((m.length + 15) / 16);
				out.write(m);
				out.write(new byte[(m.length + 15) / 16 * 16 - m.length]);
			}
			out.flush();
			sent += rate;
			long wait = start + (sent / rate - 2) * 1000 - System.currentTimeMillis();	// 2 s sent at once
			if (wait > 0) {
				try {
					Thread.sleep(wait);
				} catch (InterruptedException e) {
					return;
				}
			}
		}
	}

	static int kbps(byte[] f) {
		int[] table = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 0};
		for (int i = 0; i + 2 < f.length; i++)
			if ((f[i] & 0xFF) == 0xFF && (f[i + 1] & 0xFE) == 0xFA && table[(f[i + 2] >> 4) & 15] > 0)
				return table[(f[i + 2] >> 4) & 15];	// MPEG-1 layer III
		return 128;
	}

	// Request parameters: "data" is URLEncode(Base64(XOR 'n'(URLEncode(a=b&c=d...)))).
	static Map<String, String> decrypt(String data) {
		byte[] b = Base64.getDecoder().decode(data);
		for (int i = 0; i < b.length; i++)
			b[i] ^= 'n';
		Map<String, String> m = new HashMap<String, String>();
		for (String kv : URLDecoder.decode(new String(b, ISO), UTF8).split("&")) {
			int i = kv.indexOf('=');
			if (i > 0)
				m.put(kv.substring(0, i), kv.substring(i + 1));
		}
		return m;
	}

	static Map<String, String> form(String s) {
		Map<String, String> m = new HashMap<String, String>();
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0)
				m.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), UTF8));
		}
		return m;
	}

	// The one file of a multipart/form-data body.
	static byte[] filePart(byte[] body, String type) {
		String b = new String(body, ISO), bound = "--" + type.substring(type.indexOf("boundary=") + 9).trim();
		int s = b.indexOf("\r\n\r\n", b.indexOf(bound)) + 4;
		return b.substring(s, b.indexOf("\r\n" + bound, s)).getBytes(ISO);
	}

	String url(String path) {
		return "http://" + conf.get("host") + "/" + path;
	}

	static void tags(StringBuilder b, String... kv) {
		for (int i = 0; i < kv.length; i += 2)
			b.append('<').append(kv[i]).append('>').append(esc(kv[i + 1])).append("</").append(kv[i]).append('>');
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	static void text(OutputStream out, String s) throws IOException {
		send(out, 200, "text/plain; charset=UTF-8", s.getBytes(UTF8));
	}

	static void xml(OutputStream out, String s) throws IOException {
		send(out, 200, "text/xml; charset=UTF-8", s.getBytes(UTF8));
	}

	static void send(OutputStream out, int code, String type, byte[] b) throws IOException {
		out.write(("HTTP/1.1 " + code + (code == 200 ? " OK" : " Not Found") + "\r\nContent-Type: " + type
				+ "\r\nContent-Length: " + b.length + "\r\nConnection: Keep-Alive\r\n\r\n").getBytes(ISO));
		out.write(b);
	}

	static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) >= 0 && c != '\n')
			b.write(c);
		if (c < 0 && b.size() == 0)
			return null;
		return b.toString("ISO-8859-1").replace("\r", "");
	}

	byte[] file(String name) throws IOException {
		return Files.readAllBytes(new File(dir, name).toPath());
	}

	// Data lines split by sep; blank lines and '#' comment lines are skipped.
	List<String[]> records(String name, String sep) throws IOException {
		List<String[]> l = new ArrayList<String[]>();
		for (String s : new String(file(name), GBK).split("\r?\n"))
			if (s.trim().length() > 0 && !s.startsWith("#"))
				l.add(s.split(sep, sep.equals("=") ? 2 : -1));
		return l;
	}

	static void close(Socket c) {
		try {
			c.close();
		} catch (IOException e) {
		}
	}
}
