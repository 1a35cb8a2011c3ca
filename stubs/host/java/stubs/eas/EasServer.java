package stubs.eas;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import stubs.eas.Mailbox.Item;
import stubs.eas.Mailbox.SyncState;
import stubs.eas.Wbxml.Node;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the Exchange ActiveSync server that the mail client talks to (see README), written from the
 * public protocol documents (MS-ASHTTP, MS-ASCMD, MS-ASWBXML, MS-ASPROV, MS-ASAIRS) for protocol versions
 * 2.5, 12.0 and 12.1. It listens on 127.0.0.1: HTTPS on the port of the setting eas.port (0 or unset: a free
 * port, then written back to eas.port), plain HTTP as well when eas.http.port is set. Its users and their
 * first mail, contacts, events and policies come from the data file named by eas.users
 * (stubs/host/eas/users.txt); its certificate from eas.keystore (stubs/host/eas/server.p12, issued by the
 * CA that the app's raw/emm_cacerts trusts). State is kept in memory: mail sent by one user reaches the
 * others' inboxes, sync keys advance, device changes are kept and server changes come back on the next
 * Sync or end a waiting Ping (held at most eas.ping.max seconds).
 */
public final class EasServer implements HttpHandler {

	/** A TIME_ZONE_INFORMATION block of UTC, base64. */
	static final String UTC_ZONE = Base64.getEncoder().encodeToString(new byte[172]);
	private static final String WBXML = "application/vnd.ms-sync.wbxml";
	private static final String[] REPLIES = { null, "Accepted", "Tentative", "Declined" };
	private static final String[] REPLY_CLASSES = { null, "Pos", "Tent", "Neg" };

	final Map<String, Mailbox> users = new LinkedHashMap<String, Mailbox>();
	private final SecureRandom random = new SecureRandom();
	private ExecutorService threads = Executors.newCachedThreadPool();
	private SSLContext ssl;
	private int port;
	private HttpsServer https;
	private HttpServer http;
	private boolean stopped;

	/** Starts the server on the ports and with the data of the settings (system properties). */
	public static EasServer start() throws IOException {
		EasServer server = new EasServer();
		Mailbox.load(Paths.get(System.getProperty("eas.users", "stubs/host/eas/users.txt")), server);
		try {
			char[] password = System.getProperty("eas.keystore.password", "stand-in-eas").toCharArray();
			KeyStore keys = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream(System.getProperty("eas.keystore", "stubs/host/eas/server.p12"))) {
				keys.load(in, password);
			}
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(keys, password);
			SSLContext ssl = SSLContext.getInstance("TLS");
			ssl.init(kmf.getKeyManagers(), null, null);
			server.ssl = ssl;
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException("stand-in ActiveSync server: no certificate", e);
		}
		server.listen(Integer.getInteger("eas.port", 0));
		System.setProperty("eas.port", String.valueOf(server.getPort()));
		CertificateServer.start();
		if (System.getProperty("eas.http.port") != null) {
			server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("eas.http.port")), 0);
			server.http.createContext("/", server);
			server.http.setExecutor(server.threads);
			server.http.start();
			System.setProperty("eas.http.port", String.valueOf(server.http.getAddress().getPort()));
		}
		return server;
	}

	private void listen(int port) throws IOException {
		https = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		https.createContext("/", this);
		https.setExecutor(threads);
		https.start();
		this.port = https.getAddress().getPort();
	}

	/** Back after a stop, on the same port, with the users and their state as they were. */
	public void restart() throws IOException {
		synchronized (this) {
			stopped = false;
		}
		threads = Executors.newCachedThreadPool();
		listen(port);
	}

	public int getPort() {
		return port;
	}

	public void stop() {
		synchronized (this) {
			stopped = true;
			notifyAll();
		}
		https.stop(0);
		if (http != null)
			http.stop(0);
		threads.shutdownNow();
	}

	/** A contact added to a user's Contacts on the server (as from the user's other devices or web access). */
	public synchronized void addContact(String user, String first, String last, String address, String mobile,
			String company) {
		users.get(user).add(Mailbox.CONTACTS, Mailbox.contact(first, last, address, mobile, company));
		notifyAll();
	}

	/** A user's contact deleted on the server (as from the user's other devices), found by its first name. */
	public synchronized void deleteContact(String user, String firstName) {
		Mailbox box = users.get(user);
		for (Item item : new ArrayList<Item>(box.folders.get(Mailbox.CONTACTS).values()))
			if (firstName.equals(item.data.text("FirstName")))
				box.remove(item.id);
		notifyAll();
	}

	/** What a user's Contacts folder holds, one line a contact: its fields as name=value (the picture: its size). */
	public synchronized List<String> contacts(String user) {
		List<String> out = new ArrayList<String>();
		for (Item item : users.get(user).folders.get(Mailbox.CONTACTS).values()) {
			StringBuilder sb = new StringBuilder();
			for (Node field : item.data.children)
				sb.append(sb.length() > 0 ? " " : "").append(field.name).append('=').append(field.name.equals("Picture")
						? Base64.getDecoder().decode(field.text).length + "B" : field.text);
			out.add(sb.toString());
		}
		return out;
	}

	/** Sends a message (RFC 822 text) from a user, as SendMail with SaveInSent does. */
	public synchronized void send(String user, String mime) {
		deliver(users.get(user), mime, true);
	}

	/**
	 * What a user's mail folder (by its name) holds, one line a mail: its subject, then " read", " flagged" and
	 * " high" (importance) as marked, then " +" and each attachment's name.
	 */
	public synchronized List<String> mail(String user, String folderName) {
		List<String> out = new ArrayList<String>();
		for (String[] f : users.get(user).folderList)
			if (f[1].equals(folderName))
				for (Item item : users.get(user).folders.get(f[0]).values()) {
					Node flag = item.data.child("Flag");
					StringBuilder sb = new StringBuilder(item.data.text("Subject"));
					sb.append("1".equals(item.data.text("Read")) ? " read" : "");
					sb.append(flag != null && "2".equals(flag.text("FlagStatus")) ? " flagged" : "");
					sb.append("2".equals(item.data.text("Importance")) ? " high" : "");
					for (Mime.Attachment a : item.attachments)
						sb.append(" +").append(a.name);
					out.add(sb.toString());
				}
		return out;
	}

	/**
	 * A user's out-of-office setting, for the tests: "OofState=N", the times if set, then each audience's
	 * message as " Audience(enabled)=reply".
	 */
	public synchronized String oof(String user) {
		Node oof = users.get(user).oof;
		StringBuilder sb = new StringBuilder("OofState=").append(oof.text("OofState"));
		for (String time : new String[] { "StartTime", "EndTime" })
			if (oof.text(time) != null)
				sb.append(' ').append(time).append('=').append(oof.text(time));
		for (Node message : oof.all("OofMessage"))
			for (Node n : message.children)
				if (n.name.startsWith("AppliesTo"))
					sb.append(' ').append(n.name).append('(').append(message.text("Enabled")).append(")=")
							.append(message.text("ReplyMessage"));
		return sb.toString();
	}

	/** Adds a mail as a mail line of the data file gives it (mail|user|from|subject|text[|marks|attachments]). */
	public synchronized void mail(String line) throws IOException {
		String[] f = line.split("\\|", -1);
		Mailbox.mail(this, users.get(f[1]), f,
				Paths.get(System.getProperty("eas.users", "stubs/host/eas/users.txt")).toAbsolutePath().getParent());
		notifyAll();
	}

	/** Adds an event as an event line of the data file gives it (event|user|start|end|subject|location[|options]). */
	public synchronized void event(String line) {
		String[] f = line.split("\\|", -1);
		Mailbox.event(this, users.get(f[1]), f);
		notifyAll();
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] chunk = new byte[8192];
			InputStream in = ex.getRequestBody();
			for (int n; (n = in.read(chunk)) > 0;)
				buffer.write(chunk, 0, n);
			byte[] body = buffer.toByteArray();
			String path = ex.getRequestURI().getPath().toLowerCase();
			Mailbox user = authenticate(ex.getRequestHeaders().getFirst("Authorization"));
			if (user == null) {
				ex.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"ActiveSync\"");
				reply(ex, 401, "text/plain", new byte[0]);
			} else if (path.startsWith("/autodiscover")) {
				autodiscover(ex, user);
			} else if (!path.startsWith("/microsoft-server-activesync")) {
				reply(ex, 404, "text/plain", new byte[0]);
			} else if (ex.getRequestMethod().equalsIgnoreCase("OPTIONS")) {
				ex.getResponseHeaders().set("MS-Server-ActiveSync", "12.1");
				ex.getResponseHeaders().set("MS-ASProtocolVersions", "2.5,12.0,12.1");
				ex.getResponseHeaders().set("MS-ASProtocolCommands", "Sync,SendMail,SmartForward,SmartReply,GetAttachment,"
						+ "FolderSync,MoveItems,MeetingResponse,Search,Settings,Ping,ItemOperations,Provision,ValidateCert");
				ex.getResponseHeaders().set("Allow", "OPTIONS,POST");
				reply(ex, 200, "text/plain", new byte[0]);
			} else {
				command(ex, user, body);
			}
		} catch (Exception e) {
			e.printStackTrace();
			reply(ex, 500, "text/plain", new byte[0]);
		} finally {
			ex.close();
		}
	}

	private void command(HttpExchange ex, Mailbox user, byte[] body) throws IOException {
		Map<String, String> query = new HashMap<String, String>();
		String raw = ex.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		String cmd = query.containsKey("Cmd") ? query.get("Cmd") : "";
		String version = ex.getRequestHeaders().getFirst("MS-ASProtocolVersion");
		version = version == null ? "12.0" : version;
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		Node request = body.length > 0 && type != null && type.contains("vnd.ms-sync") ? Wbxml.read(new ByteArrayInputStream(body))
				: null;
		Node response;
		synchronized (this) {
			String key = ex.getRequestHeaders().getFirst("X-MS-PolicyKey");
			if (!cmd.equals("Provision") && !user.policies.isEmpty() && (user.policyKey == null || !user.policyKey.equals(key))) {
				reply(ex, 449, "text/plain", new byte[0]);
				return;
			}
			switch (cmd) {
			case "Provision":
				response = provision(user, request);
				break;
			case "FolderSync":
				response = folderSync(user, request);
				break;
			case "Sync":
				response = sync(user, request, version);
				break;
			case "Ping":
				response = ping(user, request);
				break;
			case "ItemOperations":
				response = itemOperations(user, request, version);
				break;
			case "Search":
				response = search(user, request, version);
				break;
			case "Settings":
				response = settings(user, request);
				break;
			case "MoveItems":
				response = moveItems(user, request);
				break;
			case "MeetingResponse":
				response = meetingResponse(user, request);
				break;
			case "ValidateCert":
				response = validateCert(request);
				break;
			case "SendMail":
			case "SmartReply":
			case "SmartForward":
				response = sendMail(user, cmd, request, new String(body, StandardCharsets.UTF_8), query);
				break;
			case "GetAttachment":
				Mime.Attachment a = attachment(user, query.get("AttachmentName"));
				if (a == null)
					reply(ex, 500, "text/plain", new byte[0]);
				else
					reply(ex, 200, a.type, a.data);
				return;
			default:
				reply(ex, 501, "text/plain", new byte[0]);
				return;
			}
		}
		reply(ex, 200, WBXML, response == null ? new byte[0] : Wbxml.write(response));
	}

	private static void reply(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		if (body.length > 0)
			ex.getResponseBody().write(body);
	}

	/** Basic authentication; the user may be written as name, DOMAIN\name or address. */
	private Mailbox authenticate(String header) {
		if (header == null || !header.startsWith("Basic "))
			return null;
		String pair = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
		int colon = pair.indexOf(':');
		if (colon < 0)
			return null;
		String name = pair.substring(pair.lastIndexOf('\\', colon) + 1, colon);
		for (Mailbox box : users.values())
			if ((box.name.equalsIgnoreCase(name) || box.address.equalsIgnoreCase(name))
					&& box.password.equals(pair.substring(colon + 1)))
				return box;
		return null;
	}

	private Mailbox byAddress(String address) {
		for (Mailbox box : users.values())
			if (box.address.equalsIgnoreCase(address))
				return box;
		return null;
	}

	private void autodiscover(HttpExchange ex, Mailbox user) throws IOException {
		String host = ex.getRequestHeaders().getFirst("Host");
		String url = (ex instanceof HttpsExchange ? "https://" : "http://")
				+ (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort()) + "/Microsoft-Server-ActiveSync";
		String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
				+ "<Autodiscover xmlns=\"http://schemas.microsoft.com/exchange/autodiscover/responseschema/2006\">"
				+ "<Response xmlns=\"http://schemas.microsoft.com/exchange/autodiscover/mobilesync/responseschema/2006\">"
				+ "<Culture>en:us</Culture><User><DisplayName>" + user.displayName + "</DisplayName><EMailAddress>"
				+ user.address + "</EMailAddress></User><Action><Settings><Server><Type>MobileSync</Type><Url>" + url
				+ "</Url><Name>" + url + "</Name></Server></Settings></Action></Response></Autodiscover>";
		reply(ex, 200, "text/xml", xml.getBytes(StandardCharsets.UTF_8));
	}

	private Node provision(Mailbox user, Node req) {
		Node response = new Node("Provision", "Provision").put("Status", 1);
		Node asked = req == null || req.child("Policies") == null ? null : req.child("Policies").child("Policy");
		if (asked == null)
			return response;
		String type = asked.text("PolicyType");
		Node policy = response.add("Policies").add("Policy").put("PolicyType", type);
		String ack = asked.text("PolicyKey");
		if (ack == null) {
			user.pendingPolicyKey = String.valueOf(1 + random.nextInt(Integer.MAX_VALUE - 1));
			policy.put("Status", 1).put("PolicyKey", user.pendingPolicyKey);
			Node data = policy.add("Data");
			if ("MS-WAP-Provisioning-XML".equals(type)) {
				Map<String, String> p = user.policies;
				data.text = "<wap-provisioningdoc><characteristic type=\"SecurityPolicy\"><parm name=\"4131\" value=\""
						+ ("1".equals(p.get("DevicePasswordEnabled")) ? 0 : 1) + "\"/></characteristic>"
						+ "<characteristic type=\"Registry\"><characteristic type=\"HKLM\\Comm\\Security\\Policy\\LASSD\">"
						+ "<parm name=\"DeviceWipeThreshold\" value=\"" + p.get("MaxDevicePasswordFailedAttempts") + "\"/>"
						+ "<parm name=\"MinimumPasswordLength\" value=\"" + p.get("MinDevicePasswordLength") + "\"/>"
						+ "<parm name=\"AEFrequencyValue\" value=\"" + p.get("MaxInactivityTimeDeviceLock") + "\"/>"
						+ "</characteristic></characteristic></wap-provisioningdoc>";
			} else {
				Node doc = data.add("EASProvisionDoc");
				for (Map.Entry<String, String> e : user.policies.entrySet())
					doc.put(e.getKey(), e.getValue());
			}
		} else if (ack.equals(user.pendingPolicyKey)) {
			user.policyKey = String.valueOf(1 + random.nextInt(Integer.MAX_VALUE - 1));
			user.pendingPolicyKey = null;
			policy.put("Status", 1).put("PolicyKey", user.policyKey);
		} else {
			policy.put("Status", 5);
		}
		return response;
	}

	private Node folderSync(Mailbox user, Node req) {
		String key = req.text("SyncKey");
		Node response = new Node("FolderHierarchy", "FolderSync");
		if (!"0".equals(key) && !String.valueOf(user.folderSyncKey).equals(key))
			return response.put("Status", 9);
		Node changes = new Node("FolderHierarchy", "Changes");
		if ("0".equals(key)) {
			user.folderSyncKey++;
			user.sync.clear();
			changes.put("Count", user.folderList.size());
			for (String[] f : user.folderList)
				changes.add("Add").put("ServerId", f[0]).put("ParentId", f.length > 3 ? f[3] : "0").put("DisplayName", f[1])
						.put("Type", f[2]);
		} else {
			changes.put("Count", 0);
		}
		response.put("Status", 1).put("SyncKey", user.folderSyncKey).children.add(changes);
		return response;
	}

	private Node sync(Mailbox user, Node req, String version) {
		Node response = new Node("AirSync", "Sync");
		Node collections = response.add("Collections");
		for (Node c : req.child("Collections").all("Collection")) {
			String folder = c.text("CollectionId"), key = c.text("SyncKey");
			Node out = collections.add("Collection").put("Class", c.text("Class"));
			SyncState state = user.sync.get(folder);
			if (!user.folders.containsKey(folder)) {
				out.put("SyncKey", key).put("CollectionId", folder).put("Status", 8);
				continue;
			} else if ("0".equals(key)) {
				state = new SyncState();
				state.key = 1;
				user.sync.put(folder, state);
				out.put("SyncKey", 1).put("CollectionId", folder).put("Status", 1);
				continue;
			} else if (state == null || !String.valueOf(state.key).equals(key)) {
				out.put("SyncKey", 0).put("CollectionId", folder).put("Status", 3);
				continue;
			}
			state.key++;
			out.put("SyncKey", state.key).put("CollectionId", folder).put("Status", 1);
			// the period of the items that the device wants: it keeps what it sent last when it sends none
			if (c.child("Options") != null && c.child("Options").text("FilterType") != null)
				state.filter = Integer.parseInt(c.child("Options").text("FilterType"));
			Node responses = new Node("AirSync", "Responses");
			if (c.child("Commands") != null)
				for (Node command : c.child("Commands").children)
					apply(user, folder, state, command, responses, c, version);
			if (!"0".equals(c.text("GetChanges"))) {
				int window = c.text("WindowSize") != null ? Integer.parseInt(c.text("WindowSize")) : 100;
				List<String> deleted = new ArrayList<String>();
				List<Item> changed = user.changed(folder, deleted);
				// items out of the period: not sent, and taken off the device (SoftDelete) where it holds them
				List<String> outside = new ArrayList<String>();
				for (Item item : user.folders.get(folder).values())
					if (!Mailbox.inPeriod(item, state.filter)) {
						changed.remove(item);
						if (state.known.containsKey(item.id))
							outside.add(item.id);
					}
				Node commands = new Node("AirSync", "Commands");
				int sent = 0;
				for (String id : deleted) {
					if (sent++ >= window)
						break;
					commands.add("Delete").put("ServerId", id);
					state.known.remove(id);
				}
				for (String id : outside) {
					if (sent++ >= window)
						break;
					commands.add("SoftDelete").put("ServerId", id);
					state.known.remove(id);
				}
				for (Item item : changed) {
					if (sent++ >= window)
						break;
					Node command = commands.add(state.known.containsKey(item.id) ? "Change" : "Add").put("ServerId", item.id);
					command.children.add(render(item, c.child("Options"), version));
					state.known.put(item.id, item.version);
				}
				if (!commands.children.isEmpty())
					out.children.add(commands);
				if (deleted.size() + outside.size() + changed.size() > window)
					out.add("MoreAvailable");
			}
			if (!responses.children.isEmpty())
				out.children.add(responses);
		}
		return response;
	}

	/** Applies one command that the device sent in a Sync. */
	private void apply(Mailbox user, String folder, SyncState state, Node command, Node responses, Node collection,
			String version) {
		String id = command.text("ServerId");
		Node data = command.child("ApplicationData");
		Item item = id == null ? null : user.find(id);
		if (command.name.equals("Add")) {
			item = user.add(folder, data);
			state.known.put(item.id, item.version);
			if (folder.equals(Mailbox.CALENDAR))
				invite(user, item);
			responses.add("Add").put("Class", version.equals("2.5") ? Mailbox.className(folder) : null)
					.put("ClientId", command.text("ClientId")).put("ServerId", item.id).put("Status", 1);
		} else if (command.name.equals("Change")) {
			if (item == null || !user.folderOf(item).equals(folder)) {
				responses.add("Change").put("ServerId", id).put("Status", 8);
				return;
			}
			if (item.text != null) {
				// mail: only the fields sent change (read, flag, importance)
				for (Node field : data.children)
					item.data.set(field);
			} else {
				String uid = item.data.text("UID");
				// a series' exceptions that the change leaves out stay as they were
				Node kept = item.data.child("Exceptions"), sent = data.child("Exceptions");
				if (kept != null && sent == null)
					data.children.add(kept);
				for (Node x : kept != null && sent != null ? kept.all("Exception") : new ArrayList<Node>()) {
					boolean replaced = false;
					for (Node y : sent.all("Exception"))
						replaced |= x.text("ExceptionStartTime").equals(y.text("ExceptionStartTime"));
					if (!replaced)
						sent.children.add(x);
				}
				item.data = data;
				if (uid != null && data.child("UID") == null)
					data.put("Calendar", "UID", uid);
			}
			item.version++;
			state.known.put(item.id, item.version);
		} else if (command.name.equals("Delete")) {
			state.known.remove(id);
			if (item != null && item.text != null && !folder.equals(Mailbox.DELETED)
					&& !"0".equals(collection.text("DeletesAsMoves")))
				user.move(item, Mailbox.DELETED);
			else if (item != null)
				user.remove(id);
		} else if (command.name.equals("Fetch")) {
			Node fetch = responses.add("Fetch").put("ServerId", id).put("Status", item == null ? 8 : 1);
			if (item != null)
				fetch.children.add(render(item, collection.child("Options"), version));
		}
	}

	/** An item's ApplicationData as the device asked for it; mail gets its body and attachments here. */
	private static Node render(Item item, Node options, String version) {
		Node data = item.data.copy();
		if (item.text == null)
			return data;
		boolean v25 = version.equals("2.5");
		if (!item.attachments.isEmpty()) {
			Node atts = data.add(v25 ? "Email" : "AirSyncBase", "Attachments");
			for (int i = 0; i < item.attachments.size(); i++) {
				Mime.Attachment a = item.attachments.get(i);
				String ref = item.id + ":" + i;
				if (v25)
					atts.add("Attachment").put("AttMethod", 1).put("AttSize", a.data.length).put("DisplayName", a.name)
							.put("AttName", ref);
				else
					atts.add("Attachment").put("DisplayName", a.name).put("FileReference", ref).put("Method", 1)
							.put("EstimatedDataSize", a.data.length);
			}
		}
		Node preference = options == null ? null : options.child("BodyPreference");
		boolean mime = options != null && "2".equals(options.text("MIMESupport"));
		if (v25) {
			if (mime)
				data.put("Email", "MIMETruncated", 0).put("Email", "MIMESize", item.mime.length()).put("Email", "MIMEData",
						item.mime);
			else
				data.put("Email", "BodyTruncated", 0).put("Email", "Body", item.text);
			return exchangeOrder(data);
		}
		int type = preference != null && preference.text("Type") != null ? Integer.parseInt(preference.text("Type")) : 1;
		String text = type == 4 ? item.mime
				: type == 2 && item.html != null ? item.html
				: type == 2 ? "<html><body>" + item.text.replace("&", "&amp;").replace("<", "&lt;").replace("\n", "<br>")
						+ "</body></html>" : item.text;
		Node body = data.add("AirSyncBase", "Body").put("Type", type == 2 || type == 4 ? type : 1).put("EstimatedDataSize",
				text.length());
		String limit = preference == null ? null : preference.text("TruncationSize");
		if (limit != null && text.length() > Integer.parseInt(limit)) {
			body.put("Truncated", 1);
			text = text.substring(0, Integer.parseInt(limit));
		}
		body.put("Data", text);
		return exchangeOrder(data);
	}

	/**
	 * Exchange's order of a mail's fields: the body and attachments before MessageClass and MeetingRequest (the
	 * tree's EASEmailSyncParser reads a meeting request's fields into the event that MessageClass started, after
	 * the body).
	 */
	private static Node exchangeOrder(Node data) {
		List<Node> last = new ArrayList<Node>();
		for (Node n : data.children)
			if (n.name.equals("MessageClass") || n.name.equals("MeetingRequest"))
				last.add(n);
		data.children.removeAll(last);
		data.children.addAll(last);
		return data;
	}

	/** Files a message in a folder of a mailbox, with the Email fields that Sync sends. */
	synchronized Item store(Mailbox box, String folder, Mime msg, boolean read) {
		String importance = msg.header("importance") == null ? "" : msg.header("importance").toLowerCase();
		Node data = new Node("AirSync", "ApplicationData").put("Email", "To", msg.header("to")).put("Email", "Cc", msg.header("cc"))
				.put("Email", "From", msg.header("from")).put("Email", "ReplyTo", msg.header("reply-to"))
				.put("Email", "Subject", msg.header("subject") == null ? "" : msg.header("subject"))
				.put("Email", "DateReceived", date(new Date(), true)).put("Email", "ThreadTopic", msg.header("subject"))
				.put("Email", "Importance", importance.equals("high") ? 2 : importance.equals("low") ? 0 : 1)
				.put("Email", "Read", read ? 1 : 0).put("Email", "MessageClass", "IPM.Note");
		Item item = box.add(folder, data);
		item.text = msg.text;
		item.attachments = msg.attachments;
		Map<String, String> headers = new LinkedHashMap<String, String>();
		for (String h : new String[] { "From", "To", "Cc", "Subject" })
			headers.put(h, msg.header(h));
		headers.put("Date", new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", java.util.Locale.US).format(new Date()));
		item.mime = Mime.build(headers, item.text, item.attachments);
		notifyAll();
		return item;
	}

	/** Delivers a message to each of its recipients that has a mailbox here, and to the sender's Sent Items. */
	private void deliver(Mailbox sender, String raw, boolean saveInSent) {
		Mime msg = Mime.parse(raw);
		if (msg.header("from") == null)
			msg.headers.put("from", "\"" + sender.displayName + "\" <" + sender.address + ">");
		String bcc = msg.headers.remove("bcc");
		for (Mailbox to : recipients(msg.header("to") + "," + msg.header("cc") + "," + bcc)) {
			store(to, Mailbox.INBOX, msg, false);
			Node oof = to.oof;
			if (!"0".equals(oof.text("OofState")) && to != sender && oof.child("OofMessage") != null) {
				Map<String, String> h = new LinkedHashMap<String, String>();
				h.put("From", "\"" + to.displayName + "\" <" + to.address + ">");
				h.put("To", sender.address);
				h.put("Subject", "Automatic reply: " + msg.header("subject"));
				String text = oof.child("OofMessage").text("ReplyMessage");
				store(sender, Mailbox.INBOX, Mime.parse(Mime.build(h, text == null ? "" : text, new ArrayList<Mime.Attachment>())),
						false);
			}
		}
		if (saveInSent)
			store(sender, Mailbox.SENT, msg, true);
	}

	private List<Mailbox> recipients(String addresses) {
		List<Mailbox> list = new ArrayList<Mailbox>();
		Matcher m = Pattern.compile("[\\w.+-]+@[\\w.-]+").matcher(addresses);
		while (m.find()) {
			Mailbox box = byAddress(m.group());
			if (box != null && !list.contains(box))
				list.add(box);
		}
		return list;
	}

	/** SendMail, SmartReply, SmartForward: in 12.x the body is the message, in the WBXML form it is Mime. */
	private Node sendMail(Mailbox user, String cmd, Node req, String body, Map<String, String> query) {
		String raw = req != null ? req.text("Mime") : body;
		boolean save = req != null ? req.child("SaveInSentItems") != null : "T".equalsIgnoreCase(query.get("SaveInSent"));
		Node source = req == null ? null : req.child("Source");
		String itemId = source != null ? source.text("ItemId") : query.get("ItemId");
		if (itemId == null && source != null)
			itemId = source.text("LongId");
		if (!cmd.equals("SendMail")) {
			Item original = itemId == null ? null : user.find(itemId);
			if (original == null)
				return new Node("ComposeMail", cmd).put("Status", 150);
			Mime msg = Mime.parse(raw);
			Map<String, String> headers = new LinkedHashMap<String, String>();
			for (String h : new String[] { "From", "To", "Cc", "Bcc", "Subject", "Importance" })
				headers.put(h, msg.header(h));
			List<Mime.Attachment> atts = new ArrayList<Mime.Attachment>(msg.attachments);
			if (cmd.equals("SmartForward"))
				atts.addAll(original.attachments);
			raw = Mime.build(headers, msg.text + "\r\n\r\n-----Original Message-----\r\nFrom: "
					+ original.data.text("From") + "\r\nSubject: " + original.data.text("Subject") + "\r\n\r\n" + original.text,
					atts);
		}
		deliver(user, raw, save);
		return null;
	}

	/** Meeting requests in the inboxes of an event's attendees that have a mailbox here. */
	void invite(Mailbox organizer, Item event) {
		Node data = event.data;
		if (data.child("UID") == null)
			data.put("Calendar", "UID", "STANDIN-" + Long.toHexString(random.nextLong()).toUpperCase());
		if (data.child("OrganizerEmail") == null)
			data.put("Calendar", "OrganizerName", organizer.displayName).put("Calendar", "OrganizerEmail", organizer.address);
		Node attendees = data.child("Attendees");
		if (attendees == null)
			return;
		StringBuilder to = new StringBuilder();
		for (Node a : attendees.all("Attendee"))
			to.append(to.length() > 0 ? ", " : "").append(a.text("Email"));
		for (Mailbox box : recipients(to.toString()))
			if (box != organizer)
				meetingMail(organizer, box, event, "IPM.Schedule.Meeting.Request", data.text("Subject"), to.toString());
	}

	/** A mail about a meeting (request or reply) from one user to another, with its MeetingRequest fields. */
	private void meetingMail(Mailbox from, Mailbox to, Item event, String messageClass, String subject, String recipients) {
		Node e = event.data;
		Map<String, String> h = new LinkedHashMap<String, String>();
		h.put("From", "\"" + from.displayName + "\" <" + from.address + ">");
		h.put("To", recipients);
		h.put("Subject", subject);
		Node body = e.child("Body");
		String text = body != null && body.text("Data") != null ? body.text("Data") : "";
		Item mail = store(to, Mailbox.INBOX, Mime.parse(Mime.build(h, text, new ArrayList<Mime.Attachment>())), false);
		mail.uid = e.text("UID");
		mail.data.set(new Node("Email", "MessageClass").with(messageClass));
		byte[] uid = e.text("UID").getBytes(StandardCharsets.UTF_8);
		ByteArrayOutputStream blob = new ByteArrayOutputStream();
		blob.write(new byte[] { 4, 0, 0, 0, (byte) 0x82, 0, (byte) 0xE0, 0, 0x74, (byte) 0xC5, (byte) 0xB7, 0x10, 0x1A,
				(byte) 0x82, (byte) 0xE0, 8 }, 0, 16);
		blob.write(new byte[20], 0, 20);
		blob.write(new byte[] { (byte) (uid.length + 13), 0, 0, 0 }, 0, 4);
		byte[] tag = "vCal-Uid\1\0\0\0".getBytes(StandardCharsets.US_ASCII);
		blob.write(tag, 0, tag.length);
		blob.write(uid, 0, uid.length);
		blob.write(0);
		String reminder = e.text("Reminder");
		mail.data.add("Email", "MeetingRequest").put("AllDayEvent", e.text("AllDayEvent") == null ? "0" : e.text("AllDayEvent"))
				.put("StartTime", longDate(e.text("StartTime"))).put("DTStamp", longDate(e.text("DTStamp")))
				.put("EndTime", longDate(e.text("EndTime"))).put("InstanceType", 0).put("Location", e.text("Location"))
				.put("Organizer", e.text("OrganizerEmail")).put("Reminder", reminder == null ? null : Integer.parseInt(reminder) * 60)
				.put("ResponseRequested", 1).put("Sensitivity", 0).put("BusyStatus", 2)
				.put("TimeZone", e.text("TimeZone") == null ? UTC_ZONE : e.text("TimeZone"))
				.put("GlobalObjId", Base64.getEncoder().encodeToString(blob.toByteArray()));
	}

	private Node meetingResponse(Mailbox user, Node req) {
		Node response = new Node("MeetingResponse", "MeetingResponse");
		for (Node request : req.all("Request")) {
			int answer = Integer.parseInt(request.text("UserResponse"));
			Node result = response.add("Result").put("RequestId", request.text("RequestId"));
			Item mail = user.find(request.text("RequestId"));
			Node meeting = mail == null ? null : mail.data.child("MeetingRequest");
			Item event = mail == null ? null : event(user, mail.uid != null ? mail.uid : mail.data.text("UID"));
			if (mail == null || answer < 1 || answer > 3 || (meeting == null && event == null)) {
				result.put("Status", 2);
				continue;
			}
			Mailbox organizer = byAddress(meeting != null ? meeting.text("Organizer") : event.data.text("OrganizerEmail"));
			Item source = organizer == null ? null : event(organizer, mail.uid != null ? mail.uid : mail.data.text("UID"));
			if (answer == 3 && event != null) {
				user.remove(event.id);
			} else if (answer != 3 && event == null && source != null) {
				event = user.add(Mailbox.CALENDAR, source.data.copy());
			}
			if (event != null && answer != 3) {
				event.data.set(new Node("Calendar", "ResponseType").with(answer == 1 ? 3 : 2));
				event.data.set(new Node("Calendar", "BusyStatus").with(answer == 1 ? 2 : 1));
				event.version++;
			}
			if (mail != event && user.folderOf(mail).equals(Mailbox.INBOX))
				user.move(mail, Mailbox.DELETED);
			result.put("Status", 1).put("CalendarId", answer != 3 && event != null ? event.id : null);
			if (source != null && organizer != user) {
				Node attendees = source.data.child("Attendees");
				for (Node a : attendees == null ? new ArrayList<Node>() : attendees.all("Attendee"))
					if (user.address.equalsIgnoreCase(a.text("Email"))) {
						a.set(new Node("Calendar", "AttendeeStatus").with(answer == 1 ? 3 : answer == 2 ? 2 : 4));
					}
				source.version++;
				// as a server does, no mail to the organizer: the client sends its own reply, or none
			}
		}
		return response;
	}

	private static Item event(Mailbox box, String uid) {
		for (Item item : box.folders.get(Mailbox.CALENDAR).values())
			if (uid != null && uid.equals(item.data.text("UID")))
				return item;
		return null;
	}

	private synchronized Node ping(Mailbox user, Node req) {
		if (req == null)
			req = user.lastPing;
		if (req == null)
			return new Node("Ping", "Ping").put("Status", 3);
		user.lastPing = req;
		long wait = Math.min(req.text("HeartbeatInterval") == null ? 480 : Long.parseLong(req.text("HeartbeatInterval")),
				Long.getLong("eas.ping.max", 480));
		long end = System.currentTimeMillis() + wait * 1000;
		while (true) {
			Node changed = new Node("Ping", "Folders");
			for (Node folder : req.child("Folders").all("Folder")) {
				String id = folder.text("Id");
				if (user.folders.containsKey(id) && pending(user, id))
					changed.put("Folder", id);
			}
			if (!changed.children.isEmpty()) {
				Node response = new Node("Ping", "Ping").put("Status", 2);
				response.children.add(changed);
				return response;
			}
			long left = end - System.currentTimeMillis();
			if (left <= 0 || stopped)
				return new Node("Ping", "Ping").put("Status", 1);
			try {
				wait(left);
			} catch (InterruptedException e) {
				return new Node("Ping", "Ping").put("Status", 1);
			}
		}
	}

	/**
	 * Whether a Sync of the folder would send the device something in the period that it syncs: an item of the
	 * period added or changed, one deleted, or one that it holds gone out of the period.
	 */
	private static boolean pending(Mailbox user, String folder) {
		List<String> deleted = new ArrayList<String>();
		SyncState state = user.sync.get(folder);
		int filter = state == null ? 0 : state.filter;
		for (Item item : user.changed(folder, deleted))
			if (Mailbox.inPeriod(item, filter))
				return true;
		for (Item item : user.folders.get(folder).values())
			if (state != null && state.known.containsKey(item.id) && !Mailbox.inPeriod(item, filter))
				return true;
		return !deleted.isEmpty();
	}

	private Node itemOperations(Mailbox user, Node req, String version) {
		Node response = new Node("ItemOperations", "ItemOperations").put("Status", 1);
		Node results = response.add("Response");
		for (Node fetch : req.all("Fetch")) {
			Node out = results.add("Fetch");
			String ref = fetch.text("FileReference");
			if (ref != null) {
				Mime.Attachment a = attachment(user, ref);
				out.put("Status", a == null ? 15 : a.data.length == 0 ? 10 : 1).put("AirSyncBase", "FileReference", ref);
				if (a != null && a.data.length > 0)
					out.add("Properties").put("AirSyncBase", "ContentType", a.type).put("Data",
							Base64.getEncoder().encodeToString(a.data));
				continue;
			}
			String id = fetch.text("ServerId") != null ? fetch.text("ServerId") : fetch.text("LongId");
			Item item = id == null ? null : user.find(id);
			if (item == null) {
				out.put("Status", 6);
				continue;
			}
			String folder = user.folderOf(item);
			out.put("Status", 1).put("AirSync", "CollectionId", folder).put("AirSync", "ServerId", item.id).put("AirSync", "Class",
					Mailbox.className(folder));
			out.add("Properties").children.addAll(render(item, fetch.child("Options"), version).children);
		}
		return response;
	}

	/** An attachment by its file reference: item id, ':', index. */
	private static Mime.Attachment attachment(Mailbox user, String ref) {
		int colon = ref == null ? -1 : ref.lastIndexOf(':');
		Item item = colon < 0 ? null : user.find(ref.substring(0, colon));
		try {
			return item == null ? null : item.attachments.get(Integer.parseInt(ref.substring(colon + 1)));
		} catch (RuntimeException e) {
			return null;
		}
	}

	private Node search(Mailbox user, Node req, String version) {
		Node store = req.child("Store");
		String text = find(store.child("Query"), "FreeText");
		text = (text != null ? text : store.child("Query").text == null ? "" : store.child("Query").text).toLowerCase();
		Node response = new Node("Search", "Search").put("Status", 1);
		Node out = response.add("Response").add("Store").put("Status", 1);
		List<Node> results = new ArrayList<Node>();
		if ("GAL".equalsIgnoreCase(store.text("Name"))) {
			for (Mailbox box : users.values())
				if ((box.displayName + " " + box.name + " " + box.address).toLowerCase().contains(text)) {
					String[] names = box.displayName.split(" ", 2);
					Node result = new Node("Search", "Result");
					result.add("Properties").put("GAL", "DisplayName", box.displayName).put("GAL", "Phone", box.phone)
							.put("GAL", "Title", box.title).put("GAL", "Alias", box.name).put("GAL", "FirstName", names[0])
							.put("GAL", "LastName", names.length > 1 ? names[1] : "").put("GAL", "EmailAddress", box.address);
					results.add(result);
				}
		} else {
			String only = find(store.child("Query"), "CollectionId");
			for (Map.Entry<String, Map<String, Item>> folder : user.folders.entrySet())
				if ((only == null ? Mailbox.className(folder.getKey()).equals("Email") : folder.getKey().equals(only)))
					for (Item item : folder.getValue().values())
						if (item.text != null && (item.data.text("Subject") + " " + item.data.text("From") + " "
								+ item.data.text("To") + " " + item.text).toLowerCase().contains(text)) {
							Node result = new Node("Search", "Result").put("AirSync", "Class", "Email").put("LongId", item.id)
									.put("AirSync", "CollectionId", folder.getKey());
							result.add("Properties").children.addAll(render(item, store.child("Options"), version).children);
							results.add(result);
						}
		}
		String range = store.child("Options") == null ? null : store.child("Options").text("Range");
		int first = range == null ? 0 : Integer.parseInt(range.split("-")[0]);
		int last = Math.min(results.size() - 1, range == null ? 99 : Integer.parseInt(range.split("-")[1]));
		for (int i = first; i <= last; i++)
			out.children.add(results.get(i));
		if (last >= first)
			out.put("Range", first + "-" + last);
		out.put("Total", results.size());
		return response;
	}

	private static String find(Node node, String name) {
		if (node == null)
			return null;
		if (node.name.equals(name))
			return node.text;
		for (Node child : node.children) {
			String text = find(child, name);
			if (text != null)
				return text;
		}
		return null;
	}

	private Node settings(Mailbox user, Node req) {
		Node response = new Node("Settings", "Settings").put("Status", 1);
		Node oof = req.child("Oof");
		if (oof != null) {
			Node out = response.add("Oof").put("Status", 1);
			if (oof.child("Get") != null) {
				Node get = user.oof.copy();
				if (get.child("OofMessage") == null)
					for (String applies : new String[] { "AppliesToInternal", "AppliesToExternalKnown", "AppliesToExternalUnknown" }) {
						Node message = get.add("OofMessage");
						message.add(applies);
						message.put("Enabled", 0).put("ReplyMessage", "").put("BodyType", "Text");
					}
				out.children.add(get);
			}
			if (oof.child("Set") != null) {
				user.oof = new Node("Settings", "Get");
				for (Node n : oof.child("Set").children)
					user.oof.children.add(n.copy());
			}
		}
		for (String name : new String[] { "DeviceInformation", "DevicePassword" })
			if (req.child(name) != null)
				response.add(name).put("Status", 1);
		if (req.child("UserInformation") != null)
			response.add("UserInformation").put("Status", 1).add("Get").add("EmailAddresses").put("SMTPAddress", user.address);
		return response;
	}

	private Node moveItems(Mailbox user, Node req) {
		Node response = new Node("Move", "MoveItems");
		for (Node move : req.all("Move")) {
			String source = move.text("SrcMsgId"), target = move.text("DstFldId");
			Item item = user.find(source);
			Node out = response.add("Response").put("SrcMsgId", source);
			if (item == null) {
				out.put("Status", 1);
			} else if (!user.folders.containsKey(target)) {
				out.put("Status", 2);
			} else if (target.equals(user.folderOf(item))) {
				out.put("Status", 4);
			} else {
				SyncState from = user.sync.get(user.folderOf(item)), to = user.sync.get(target);
				if (from != null)
					from.known.remove(source);
				user.move(item, target);
				if (to != null)
					to.known.put(item.id, item.version);
				out.put("Status", 3).put("DstMsgId", item.id);
			}
		}
		return response;
	}

	private static Node validateCert(Node req) {
		Node response = new Node("ValidateCert", "ValidateCert").put("Status", 1);
		for (Node cert : req.child("Certificates").all("Certificate")) {
			int status = 1;
			try {
				((X509Certificate) CertificateFactory.getInstance("X.509")
						.generateCertificate(new ByteArrayInputStream(Base64.getMimeDecoder().decode(cert.text)))).checkValidity();
			} catch (java.security.cert.CertificateExpiredException | java.security.cert.CertificateNotYetValidException e) {
				status = 7;
			} catch (Exception e) {
				status = 10;
			}
			response.add("Certificate").put("Status", status);
		}
		return response;
	}

	/** A date as Email fields write it (2025-03-01T09:00:00.000Z) or as Calendar fields do (20250301T090000Z). */
	static String date(Date date, boolean email) {
		SimpleDateFormat format = new SimpleDateFormat(email ? "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'" : "yyyyMMdd'T'HHmmss'Z'");
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(date);
	}

	/** The time of a Calendar field's date (20250301T090000Z). */
	static long parse(String calendarDate) {
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'");
			format.setTimeZone(TimeZone.getTimeZone("UTC"));
			return format.parse(calendarDate).getTime();
		} catch (ParseException e) {
			throw new IllegalArgumentException(calendarDate, e);
		}
	}

	private static String longDate(String calendarDate) {
		if (calendarDate == null)
			return null;
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'");
			format.setTimeZone(TimeZone.getTimeZone("UTC"));
			return date(format.parse(calendarDate), true);
		} catch (ParseException e) {
			return calendarDate;
		}
	}
}
