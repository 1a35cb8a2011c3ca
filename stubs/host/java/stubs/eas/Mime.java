/*
 * Parses a raw message into its headers, first text body, calendar part and attachments by
 * recursing through multipart bodies, and builds a message as one base64 text part, wrapped with
 * base64 attachments in a multipart/mixed body when there are any.
 */
package stubs.eas;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the stand-in ActiveSync server (see EasServer): the small MIME reader and writer it needs for
 * the mail that clients send (SendMail, SmartReply, SmartForward) and the mail it hands out as MIME:
 * headers (RFC 2047 words decoded), the first text part, attachments, a text/calendar part.
 */
final class Mime {

	static final class Attachment {
		final String name, type;
		final byte[] data;

		Attachment(String name, String type, byte[] data) {
			this.name = name;
			this.type = type;
			this.data = data;
		}
	}

	final Map<String, String> headers = new LinkedHashMap<String, String>();
	String text;
	String calendar;
	final List<Attachment> attachments = new ArrayList<Attachment>();

	String header(String name) {
		return headers.get(name.toLowerCase());
	}

	static Mime parse(String raw) {
		Mime mime = new Mime();
		mime.part(raw, true);
		if (mime.text == null)
			mime.text = "";
		return mime;
	}

	/** Reads one entity (its headers and body); the message's own headers are kept. */
	private void part(String raw, boolean top) {
		int split = raw.indexOf("\r\n\r\n");
		int skip = 4;
		if (split < 0 || (raw.indexOf("\n\n") >= 0 && raw.indexOf("\n\n") < split)) {
			split = raw.indexOf("\n\n");
			skip = 2;
		}
		String head = split < 0 ? raw : raw.substring(0, split);
		String body = split < 0 ? "" : raw.substring(split + skip);
		Map<String, String> h = new LinkedHashMap<String, String>();
		for (String line : head.replaceAll("\r?\n[ \t]+", " ").split("\r?\n")) {
			int colon = line.indexOf(':');
			if (colon > 0)
				h.put(line.substring(0, colon).trim().toLowerCase(), decodeWords(line.substring(colon + 1).trim()));
		}
		if (top)
			headers.putAll(h);
		String type = h.containsKey("content-type") ? h.get("content-type") : "text/plain";
		String lower = type.toLowerCase();
		if (lower.startsWith("multipart/")) {
			String boundary = param(type, "boundary");
			if (boundary == null)
				return;
			String[] parts = body.split("(^|\r?\n)--" + Pattern.quote(boundary));
			for (int i = 1; i < parts.length; i++) {
				if (parts[i].startsWith("--"))
					break;
				part(parts[i].replaceFirst("^[ \t]*\r?\n", ""), false);
			}
			return;
		}
		byte[] data = decode(body, h.get("content-transfer-encoding"));
		String disposition = h.containsKey("content-disposition") ? h.get("content-disposition") : "";
		String name = param(disposition, "filename");
		if (name == null)
			name = param(type, "name");
		String charsetName = param(type, "charset");
		Charset charset = charsetName != null && Charset.isSupported(charsetName) ? Charset.forName(charsetName)
				: StandardCharsets.UTF_8;
		if (lower.startsWith("text/calendar")) {
			calendar = new String(data, charset);
		} else if (name == null && text == null && lower.startsWith("text/") && !disposition.startsWith("attachment")) {
			text = new String(data, charset);
			if (lower.startsWith("text/html"))
				text = plain(text);
		} else {
			// A second or later text part with no file name becomes an attachment here, since only
			// the first one fills text.
			attachments.add(new Attachment(name != null ? name : "attachment", lower.split(";")[0].trim(), data));
		}
	}

	/** The plain text of an HTML text. */
	static String plain(String html) {
		return html.replaceAll("(?i)<br\\s*/?>|</p>", "\n").replaceAll("<[^>]*>", "").replace("&lt;", "<")
				.replace("&gt;", ">").replace("&amp;", "&");
	}

	/** The MIME type of a file by its extension. */
	static String typeOf(String name) {
		String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
		switch (ext) {
		case "docx":
			return "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
		case "png":
			return "image/png";
		case "jpg":
			return "image/jpeg";
		case "pdf":
			return "application/pdf";
		default:
			return "application/octet-stream";
		}
	}

	private static String param(String header, String name) {
		// An RFC 2231 value such as filename*=UTF-8''x comes back undecoded, charset prefix
		// included, and split forms such as filename*0 are not matched.
		Matcher m = Pattern.compile("(?i);\\s*" + name + "\\*?=\\s*(\"([^\"]*)\"|[^;\\s]+)").matcher(header);
		return m.find() ? (m.group(2) != null ? m.group(2) : m.group(1)) : null;
	}

	private static byte[] decode(String body, String encoding) {
		encoding = encoding == null ? "" : encoding.trim().toLowerCase();
		if (encoding.equals("base64"))
			return Base64.getMimeDecoder().decode(body.trim());
		if (encoding.equals("quoted-printable"))
			return quotedPrintable(body.replaceAll("=\r?\n", ""), false);
		return body.getBytes(StandardCharsets.UTF_8);
	}

	private static byte[] quotedPrintable(String s, boolean underscoreIsSpace) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '=' && i + 2 < s.length()) {
				try {
					out.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
					i += 2;
					continue;
				} catch (RuntimeException e) {
					// a lone '=' stays
				}
			}
			if (c == '_' && underscoreIsSpace)
				c = ' ';
			byte[] b = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
			out.write(b, 0, b.length);
		}
		return out.toByteArray();
	}

	/** Decodes RFC 2047 encoded words (=?charset?B|Q?text?=). */
	static String decodeWords(String value) {
		Matcher m = Pattern.compile("=\\?([^?]+)\\?([bBqQ])\\?([^?]*)\\?=(\\s+(?==\\?))?").matcher(value);
		StringBuffer out = new StringBuffer();
		while (m.find()) {
			Charset cs = Charset.isSupported(m.group(1)) ? Charset.forName(m.group(1)) : StandardCharsets.UTF_8;
			byte[] b = m.group(2).equalsIgnoreCase("B") ? Base64.getDecoder().decode(m.group(3))
					: quotedPrintable(m.group(3), true);
			m.appendReplacement(out, Matcher.quoteReplacement(new String(b, cs)));
		}
		m.appendTail(out);
		return out.toString();
	}

	/** Writes a message: a text body, then each attachment in base64. */
	static String build(Map<String, String> headers, String text, List<Attachment> attachments) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> h : headers.entrySet())
			if (h.getValue() != null)
				sb.append(h.getKey()).append(": ").append(encodeWord(h.getValue())).append("\r\n");
		sb.append("MIME-Version: 1.0\r\n");
		String textPart = "Content-Type: text/plain; charset=utf-8\r\nContent-Transfer-Encoding: base64\r\n\r\n"
				+ Base64.getMimeEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8)) + "\r\n";
		if (attachments.isEmpty())
			return sb.append(textPart).toString();
		String boundary = "stand-in-" + Integer.toHexString(text.hashCode()) + attachments.size();
		sb.append("Content-Type: multipart/mixed; boundary=\"").append(boundary).append("\"\r\n\r\n");
		sb.append("--").append(boundary).append("\r\n").append(textPart);
		for (Attachment a : attachments)
			sb.append("--").append(boundary).append("\r\nContent-Type: ").append(a.type).append("; name=\"")
					.append(a.name).append("\"\r\nContent-Disposition: attachment; filename=\"").append(a.name)
					.append("\"\r\nContent-Transfer-Encoding: base64\r\n\r\n")
					.append(Base64.getMimeEncoder().encodeToString(a.data)).append("\r\n");
		return sb.append("--").append(boundary).append("--\r\n").toString();
	}

	private static String encodeWord(String value) {
		for (int i = 0; i < value.length(); i++)
			if (value.charAt(i) > 126)
				return "=?UTF-8?B?" + Base64.getEncoder().encodeToString(value.getBytes(StandardCharsets.UTF_8)) + "?=";
		return value;
	}
}
