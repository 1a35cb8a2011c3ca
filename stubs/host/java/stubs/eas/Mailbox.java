package stubs.eas;

import stubs.eas.Wbxml.Node;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in ActiveSync server (see EasServer): one user's mailbox, as read from the data file
 * (stubs/host/eas/users.txt): the folders and their items, the device's sync state of each folder, the
 * provisioning policies and keys, the out-of-office settings.
 */
final class Mailbox {

	/** Server id, name and FolderHierarchy type of each folder. */
	static final String[][] FOLDERS = { { "1", "Inbox", "2" }, { "2", "Drafts", "3" }, { "3", "Deleted Items", "4" },
			{ "4", "Sent Items", "5" }, { "5", "Outbox", "6" }, { "6", "Calendar", "8" }, { "7", "Contacts", "9" } };
	static final String INBOX = "1", DELETED = "3", SENT = "4", CALENDAR = "6", CONTACTS = "7";

	/** An item: its ApplicationData; for mail also its text, MIME form and attachments. */
	static final class Item {
		String id;
		Node data;
		int version = 1;
		String text, mime;
		/** The HTML body of a mail written in HTML (its text is the plain form), or null. */
		String html;
		/** The UID of the meeting that a calendar item or a meeting mail is about. */
		String uid;
		List<Mime.Attachment> attachments = new ArrayList<Mime.Attachment>();
	}

	/** What the device holds of a folder after the last Sync: its key and each item's version. */
	static final class SyncState {
		int key;
		Map<String, Integer> known = new HashMap<String, Integer>();
		/** The FilterType that the device sent last (0: all items). */
		int filter;
	}

	/** Days of each Sync FilterType (MS-ASCMD): 0 all, 1 a day, 2 three days, 3 a week, 4 two weeks, 5 a month, 6 three months, 7 six months. */
	private static final int[] FILTER_DAYS = { 0, 1, 3, 7, 14, 30, 90, 180 };

	/**
	 * Whether an item lies in the period of a FilterType: a mail received in it, an event that ends in it or
	 * recurs; contacts and the other filter values take every item.
	 */
	static boolean inPeriod(Item item, int filter) {
		if (filter <= 0 || filter >= FILTER_DAYS.length)
			return true;
		long since = System.currentTimeMillis() - FILTER_DAYS[filter] * 86400000L;
		String received = item.data.text("DateReceived"), end = item.data.text("EndTime");
		if (received != null)
			return java.time.Instant.parse(received).toEpochMilli() >= since;
		if (end != null)
			return item.data.child("Recurrence") != null || EasServer.parse(end) >= since;
		return true;
	}

	final String name, password, address, displayName, title, phone;
	final Map<String, String> policies = new LinkedHashMap<String, String>();
	final Map<String, Map<String, Item>> folders = new LinkedHashMap<String, Map<String, Item>>();
	final Map<String, SyncState> sync = new HashMap<String, SyncState>();
	/** The folders that FolderSync lists: FOLDERS, then the user's folder lines (with their parent's id). */
	final List<String[]> folderList = new ArrayList<String[]>(java.util.Arrays.asList(FOLDERS));
	int folderSyncKey, nextId = 1;
	String policyKey, pendingPolicyKey;
	Node oof;
	/** The folders of the last Ping, which an empty Ping repeats. */
	Node lastPing;

	Mailbox(String[] f) {
		name = f[1];
		password = f[2];
		address = f[3];
		displayName = f[4];
		title = f.length > 5 ? f[5] : null;
		phone = f.length > 6 ? f[6] : null;
		for (String[] folder : FOLDERS)
			folders.put(folder[0], new LinkedHashMap<String, Item>());
		oof = new Node("Settings", "Get").put("OofState", 0);
	}

	static String className(String folderId) {
		return folderId.equals(CALENDAR) ? "Calendar" : folderId.equals(CONTACTS) ? "Contacts" : "Email";
	}

	Item add(String folderId, Node data) {
		Item item = new Item();
		item.id = folderId + ":" + nextId++;
		item.data = data;
		folders.get(folderId).put(item.id, item);
		return item;
	}

	/** A contact's data, as a contact line of the data file gives it. */
	static Node contact(String first, String last, String address, String mobile, String company) {
		return new Node("AirSync", "ApplicationData").put("Contacts", "FirstName", first).put("Contacts", "LastName", last)
				.put("Contacts", "FileAs", last + ", " + first).put("Contacts", "Email1Address", address)
				.put("Contacts", "MobilePhoneNumber", mobile).put("Contacts", "CompanyName", company);
	}

	Item find(String serverId) {
		for (Map<String, Item> items : folders.values())
			if (items.containsKey(serverId))
				return items.get(serverId);
		return null;
	}

	String folderOf(Item item) {
		return item.id.substring(0, item.id.indexOf(':'));
	}

	Item remove(String serverId) {
		Item item = find(serverId);
		if (item != null)
			folders.get(folderOf(item)).remove(serverId);
		return item;
	}

	/** Moves an item under a new server id. */
	Item move(Item item, String folderId) {
		folders.get(folderOf(item)).remove(item.id);
		item.id = folderId + ":" + nextId++;
		folders.get(folderId).put(item.id, item);
		return item;
	}

	/** The items that the device lacks or holds in an older version, and the ids it holds of removed ones. */
	List<Item> changed(String folderId, List<String> deleted) {
		SyncState state = sync.get(folderId);
		Map<String, Integer> known = state == null ? new HashMap<String, Integer>() : state.known;
		List<Item> items = new ArrayList<Item>();
		for (Item item : folders.get(folderId).values())
			if (!known.containsKey(item.id) || known.get(item.id) < item.version)
				items.add(item);
		for (String id : known.keySet())
			if (!folders.get(folderId).containsKey(id))
				deleted.add(id);
		return items;
	}

	/**
	 * A date of the data file: yyyyMMddTHHmmssZ, +NTHHmmssZ / -NTHHmmssZ for that time N days after or before
	 * today (UTC), or +Nm for N minutes from now (to the minute).
	 */
	static String day(String date) {
		if (!date.startsWith("+") && !date.startsWith("-"))
			return date;
		if (date.endsWith("m"))
			return java.time.ZonedDateTime.now(java.time.ZoneOffset.UTC).plusMinutes(Integer.parseInt(date.substring(0, date.length() - 1)))
					.format(java.time.format.DateTimeFormatter.ofPattern("yyyyMMdd'T'HHmm'00Z'"));
		int t = date.indexOf('T');
		return java.time.LocalDate.now(java.time.ZoneOffset.UTC).plusDays(Integer.parseInt(date.substring(0, t)))
				.format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE) + date.substring(t);
	}

	/**
	 * Reads the server's users from the data file: user, policy, mail, contact, event and folder lines, fields split by
	 * '|'. A mail line may add marks (read, flagged, html: its text is HTML) and attachments (file names beside the data file).
	 */
	static void load(Path file, EasServer server) throws IOException {
		Map<String, Mailbox> users = server.users;
		List<String[]> later = new ArrayList<String[]>();
		for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
			String[] f = line.split("\\|", -1);
			if (line.startsWith("#") || f.length < 3)
				continue;
			if (f[0].equals("user"))
				users.put(f[1], new Mailbox(f));
			else
				later.add(f);
		}
		for (String[] f : later) {
			Mailbox box = users.get(f[1]);
			if (f[0].equals("policy")) {
				box.policies.put(f[2], f[3]);
			} else if (f[0].equals("mail")) {
				mail(server, box, f, file.toAbsolutePath().getParent());
			} else if (f[0].equals("contact")) {
				box.add(CONTACTS, contact(f[2], f[3], f[4], f[5], f[6]));
			} else if (f[0].equals("event")) {
				event(server, box, f);
			} else if (f[0].equals("folder")) {
				box.folderList.add(new String[] { f[2], f[3], f[4], f.length > 5 && !f[5].isEmpty() ? f[5] : "0" });
				box.folders.put(f[2], new LinkedHashMap<String, Item>());
			}
		}
	}

	/**
	 * A mail line of the data file: the mail in the user's Inbox, unread unless marked read; marks: read, flagged,
	 * html (its text is HTML), days=N (received N days ago); attachments: file names in dir.
	 */
	static void mail(EasServer server, Mailbox box, String[] f, Path dir) throws IOException {
		Map<String, String> h = new LinkedHashMap<String, String>();
		h.put("From", f[2]);
		h.put("To", "\"" + box.displayName + "\" <" + box.address + ">");
		h.put("Subject", f[3]);
		String text = f[4].replace("\\n", "\n");
		String marks = f.length > 5 ? f[5] : "";
		boolean html = marks.contains("html");
		List<Mime.Attachment> atts = new ArrayList<Mime.Attachment>();
		for (String name : f.length > 6 && f[6].length() > 0 ? f[6].split(",") : new String[0])
			atts.add(new Mime.Attachment(name, Mime.typeOf(name), Files.readAllBytes(dir.resolve(name))));
		Item item = server.store(box, INBOX, Mime.parse(Mime.build(h, html ? Mime.plain(text) : text, atts)),
				marks.contains("read"));
		if (html)
			item.html = text;
		if (marks.contains("flagged"))
			item.data.add("Email", "Flag").put("FlagStatus", 2).put("FlagType", "Flag for follow up");
		java.util.regex.Matcher days = java.util.regex.Pattern.compile("days=(\\d+)").matcher(marks);
		if (days.find())
			item.data.child("DateReceived").text = EasServer.date(new java.util.Date(System.currentTimeMillis()
					- Integer.parseInt(days.group(1)) * 86400000L), true);
	}

	/** An event line of the data file: the event in the user's calendar; a meeting's attendees get its request. */
	static void event(EasServer server, Mailbox box, String[] f) {
		String start = day(f[2]), end = day(f[3]);
		Map<String, String> options = new HashMap<String, String>();
		for (String o : f.length > 6 ? f[6].split(";") : new String[0])
			options.put(o.contains("=") ? o.substring(0, o.indexOf('=')) : o, o.substring(o.indexOf('=') + 1));
		Node data = new Node("AirSync", "ApplicationData").put("Calendar", "TimeZone", EasServer.UTC_ZONE)
				.put("Calendar", "AllDayEvent", options.containsKey("allday") ? 1 : 0);
		if (options.containsKey("text"))
			data.add("AirSyncBase", "Body").put("Type", 1).put("Data", options.get("text"));
		data.put("Calendar", "BusyStatus", 2).put("Calendar", "OrganizerName", box.displayName)
				.put("Calendar", "OrganizerEmail", box.address).put("Calendar", "DTStamp", start)
				.put("Calendar", "EndTime", end).put("Calendar", "Location", f[5]).put("Calendar", "Reminder", 15)
				.put("Calendar", "Sensitivity", 0).put("Calendar", "Subject", f[4]).put("Calendar", "StartTime", start)
				.put("Calendar", "UID", "STANDIN-" + f[1].toUpperCase() + "-" + box.nextId)
				.put("Calendar", "MeetingStatus", options.containsKey("to") ? 1 : 0);
		if (options.containsKey("to")) {
			Node attendees = data.add("Calendar", "Attendees");
			for (String to : options.get("to").split(","))
				attendees.add("Attendee").put("Email", to).put("Name", to).put("AttendeeStatus", 0)
						.put("AttendeeType", 1);
		}
		if (options.containsKey("weekly")) {
			int weekday = 1 << (java.time.LocalDate.parse(start.substring(0, 8),
					java.time.format.DateTimeFormatter.BASIC_ISO_DATE).getDayOfWeek().getValue() % 7);
			data.add("Calendar", "Recurrence").put("Type", 1).put("Occurrences", options.get("weekly"))
					.put("Interval", 1).put("DayOfWeek", weekday);
		}
		if (options.containsKey("daily"))
			data.add("Calendar", "Recurrence").put("Type", 0).put("Occurrences", options.get("daily")).put("Interval", 1);
		if (options.containsKey("except")) {
			// except=ORIGINAL START=NEW START: that occurrence moved, keeping its length
			String[] moved = options.get("except").split("=");
			long length = EasServer.parse(end) - EasServer.parse(start);
			String from = day(moved[1]);
			data.add("Calendar", "Exceptions").add("Exception").put("ExceptionStartTime", day(moved[0]))
					.put("StartTime", from).put("EndTime", EasServer.date(new java.util.Date(EasServer.parse(from)
							+ length), false));
		}
		Item event = box.add(CALENDAR, data);
		if (options.containsKey("to"))
			server.invite(box, event);
	}
}
