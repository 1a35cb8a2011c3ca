/*
 * Reads an ActiveSync WBXML stream into a tree of Node elements named through the EASTags code
 * page tables, and writes such a tree back with inline strings, switching code page only when a
 * node's page differs from the last one written.
 */
package stubs.eas;

import com.zenrivio.apps.easmail.email.activesync.parser.EASTags;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Part of the stand-in ActiveSync server (see EasServer): an ActiveSync WBXML element tree with its own
 * reader and writer, on the public code page tables (EASTags, from MS-ASWBXML). Independent of the
 * client's codec, so that the two check each other.
 */
final class Wbxml {

	/** An element: its code page (namespace), name, text and children. */
	static final class Node {
		final String page, name;
		String text;
		final List<Node> children = new ArrayList<Node>();

		Node(String page, String name) {
			this.page = page;
			this.name = name;
		}

		/** Sets the text; returns this node. */
		Node with(Object value) {
			text = String.valueOf(value);
			return this;
		}

		/** A new child on page, returned. */
		Node add(String page, String name) {
			Node n = new Node(page, name);
			children.add(n);
			return n;
		}

		Node add(String name) {
			return add(page, name);
		}

		/** A text child on this node's page; a null value adds nothing. Returns this node. */
		Node put(String name, Object value) {
			return put(page, name, value);
		}

		Node put(String page, String name, Object value) {
			if (value != null)
				add(page, name).text = String.valueOf(value);
			return this;
		}

		Node child(String name) {
			for (Node n : children)
				if (n.name.equals(name))
					return n;
			return null;
		}

		List<Node> all(String name) {
			List<Node> list = new ArrayList<Node>();
			for (Node n : children)
				if (n.name.equals(name))
					list.add(n);
			return list;
		}

		String text(String name) {
			Node n = child(name);
			return n == null ? null : n.text;
		}

		/** Replaces the first child of the same page and name, or appends. */
		void set(Node value) {
			for (int i = 0; i < children.size(); i++)
				if (children.get(i).name.equals(value.name) && children.get(i).page.equals(value.page)) {
					children.set(i, value);
					return;
				}
			children.add(value);
		}

		Node copy() {
			Node n = new Node(page, name);
			n.text = text;
			for (Node c : children)
				n.children.add(c.copy());
			return n;
		}
	}

	static Node read(InputStream in) throws IOException {
		in.read(); // version
		int publicId = readInt(in);
		if (publicId == 0)
			readInt(in);
		readInt(in); // charset: UTF-8 assumed
		byte[] strings = new byte[readInt(in)];
		readFully(in, strings);
		int page = 0;
		List<Node> stack = new ArrayList<Node>();
		Node root = null;
		for (int b = in.read(); b != -1; b = in.read()) {
			Node top = stack.isEmpty() ? null : stack.get(stack.size() - 1);
			if (b == 0x00) {
				page = in.read();
			} else if (b == 0x01) {
				stack.remove(stack.size() - 1);
			} else if (b == 0x03 || b == 0x83 || b == 0xC3) {
				ByteArrayOutputStream text = new ByteArrayOutputStream();
				if (b == 0x03) {
					for (int c = in.read(); c > 0; c = in.read())
						text.write(c);
				} else if (b == 0x83) {
					for (int i = readInt(in); strings[i] != 0; i++)
						text.write(strings[i]);
				} else {
					byte[] data = new byte[readInt(in)];
					readFully(in, data);
					text.write(data);
				}
				top.text = (top.text == null ? "" : top.text) + text.toString("UTF-8");
			} else {
				// Attributes are not read: the 0x80 bit is masked off, and global tokens other
				// than SWITCH_PAGE, END, STR_I, STR_T and OPAQUE are taken as tags, whereas WBXML
				// defines attribute lists and further tokens such as ENTITY and EXT.
				int token = b & 0x3F;
				String[] names = EASTags.pages[page];
				String pageName = EASTags.PAGE_NAMES[page];
				Node n = new Node(pageName, token - 5 < names.length ? names[token - 5] : "Unknown");
				if (top == null)
					root = n;
				else
					top.children.add(n);
				if ((b & 0x40) != 0)
					stack.add(n);
			}
		}
		if (root == null)
			throw new IOException("empty WBXML document");
		return root;
	}

	static byte[] write(Node root) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(0x03);
		out.write(0x01);
		out.write(0x6A);
		out.write(0x00);
		write(root, out, new int[] { 0 });
		return out.toByteArray();
	}

	private static void write(Node n, ByteArrayOutputStream out, int[] page) {
		int p = indexOf(EASTags.PAGE_NAMES, n.page);
		int token = indexOf(EASTags.pages[p], n.name) + 5;
		if (token < 5)
			throw new IllegalArgumentException("no token for " + n.page + ":" + n.name);
		if (p != page[0]) {
			out.write(0x00);
			out.write(page[0] = p);
		}
		boolean content = n.text != null || !n.children.isEmpty();
		out.write(content ? token | 0x40 : token);
		if (n.text != null) {
			out.write(0x03);
			byte[] text = n.text.getBytes(StandardCharsets.UTF_8);
			out.write(text, 0, text.length);
			out.write(0x00);
		}
		for (Node c : n.children)
			write(c, out, page);
		if (content)
			out.write(0x01);
	}

	private static int indexOf(String[] names, String name) {
		for (int i = 0; i < names.length; i++)
			if (names[i].equals(name))
				return i;
		return -1;
	}

	private static int readInt(InputStream in) throws IOException {
		int result = 0, b;
		do {
			b = in.read();
			if (b == -1)
				throw new IOException("truncated WBXML");
			result = (result << 7) | (b & 0x7F);
		} while ((b & 0x80) != 0);
		return result;
	}

	private static void readFully(InputStream in, byte[] data) throws IOException {
		for (int off = 0, n; off < data.length; off += n)
			if ((n = in.read(data, off, data.length - off)) < 0)
				throw new IOException("truncated WBXML");
	}
}
