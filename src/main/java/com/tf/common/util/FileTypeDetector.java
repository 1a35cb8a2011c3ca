/*
 * Classifies a document from its leading bytes and returns an int type code from detect. The
 * checks run in a fixed order (RTF, OLE compound file, ZIP package, XML, HTML tags, then PDF), and
 * the first signature that matches decides the branch. For OLE and ZIP sources the opened file
 * system or package is kept in container so callers can reuse it through getContainer, and the
 * result is cached in type for getType. -2, -3 and -4 mark an OLE, ZIP or XML source whose format
 * was not identified, -5 an encrypted OLE package, and -1 no match.
 */
package com.tf.common.util;

import com.thinkfree.ole.IOleFileSystem;
import com.thinkfree.ole.OleFileSystemFactory;
import com.thinkfree.ole.StorageEntry;
import com.thinkfree.ole.StreamEntry;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

import office.crypt.OleDocumentDecryptor;
import office.docio.DocumentSession;
import office.docio.IoUtils;
import office.docio.RoBinary;
import tfm.xmlpull.XmlPullParsers;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.io.PackageFile;

/**
 * This class detects the type of a document from its signature bytes and contents.
 *
 */
public final class FileTypeDetector {

	private static final byte[] OLE_MAGIC = new byte[] {
		(byte) 0xD0, (byte) 0xCF, (byte) 0x11, (byte) 0xE0,
		(byte) 0xA1, (byte) 0xB1, (byte) 0x1A, (byte) 0xE1 };

	private static final byte[] PDF_MAGIC = "%PDF".getBytes();
	private static final byte[] RTF_MAGIC = "{\\rtf".getBytes();
	private static final byte[] HWP_MAGIC = "HWP Document File".getBytes();
	private static final byte[] ZIP_MAGIC = { 0x50, 0x4B, 0x03, 0x04 };
	private static final byte[] XML_MAGIC = "<?xml".getBytes();
	/**
	 * Accepted values of the little-endian word at offsets 2–3 of the WordDocument stream; see
	 * detectOleType.
	 */
	private static final int[] WORD_FIB_VERSIONS = new int[]{0x21, 0x2d, 0x65, 0x68, 0x68, 0xc1, 0xc2, 0xd9, 0x101, 0x10c, 0x112, 0xc0};

	private RoBinary source;
	private Object container;
	/**
	 * Stays -1 until detect runs, then holds the last code it returned.
	 */
	private int type = -1;

	public FileTypeDetector(RoBinary source) {
		this.source = source;
	}
	
	public static boolean isOle(RoBinary i_source) {
		return IoUtils.startsWith(i_source, OLE_MAGIC);
	}

	public static boolean isRtf(RoBinary i_source) {
		return IoUtils.startsWith(i_source, RTF_MAGIC);
	}

	public static boolean isXml(RoBinary i_source) {		
		return IoUtils.startsWith(i_source, XML_MAGIC);
	}
	
	public static boolean isZip(RoBinary i_source) {
		return IoUtils.startsWith(i_source, ZIP_MAGIC);
	}

	public static boolean isPdf(RoBinary i_source) {
		return IoUtils.startsWith(i_source, PDF_MAGIC);
	}
	
	public final int getType(){
		return type;
	}

	/**
	 * This method detects the type of this file. It checks only specific positions to detect the type.
	 * 
	 * @param i_dsh the session used to open container formats
	 * @return the type code
	 */
	public int detect(DocumentSession i_dsh) {
		// An exception leaves ret at whatever code was reached before it was thrown, since the
		// catch below does not reset it.
		int ret = -1;
		try {
			if (isRtf(source)) {
				ret = 103;
			} else if (isOle(source)) {
				ret = -2;
				IOleFileSystem ole = OleFileSystemFactory.getShared().openFileSystem(source, i_dsh);
				// Stored before inspection, so the container is still available through
				// getContainer if a later check throws.
				container = ole;
				
				if (isHwpFile(ole)) {
					ret = 122;
				} else {
					ret = detectOleType(ole);
				}
			} else if (isZip(source)) {
				ret = -3;
				
				PackageFile pkg = PackageFile.open(source, i_dsh);
				container = pkg;
	
				// Checks are in priority order, so a package holding both document.xml and
				// xl/workbook.xml gets 111.
				if (pkg.hasEntry("word/document.xml") || pkg.hasEntry("document.xml")) {
					ret = 111;
				} else if (pkg.hasEntry("xl/workbook.xml")) {
					ret = 202;
				} else if (pkg.hasEntry("ppt/presentation.xml")) {
					ret = 304;
				}
			} else if (isXml(source)) {
				ret = -4;
				// the root element tells Word and Excel 2003 XML apart
				XmlPullParser xpp = XmlPullParsers.newParser(false);
				InputStream in = source.createInputStream();
				try {
					xpp.setInput(in, "UTF-8");
					// Advances past the prolog to the root start tag; if the parser throws here,
					// the catch keeps ret at -4.
					xpp.nextTag();
					
					String name = xpp.getName();
					if ("wordDocument".equals(name)) {
						ret = 104;
					} else if ("Workbook".equals(name)) {
						ret = 215;
					}
				} finally {
					// Closed in finally so the stream is released even when parsing fails.
					in.close();
				}
			}else if(HtmlDetector.containsHtmlTag(source)){
				ret = 131;
			}else if(isPdf(source)){
				ret = 51;
			}
		} catch (Exception e) {
			CategoryLog.debug(LogCategory.COMMON, "exception log for debug", e);
		}
		return (type = ret);
	}

	private int detectOleType(IOleFileSystem ole) {
		StorageEntry root = ole.getRoot();
		int type = -2;
		
		// An encrypted package gets -5 without reading its Word stream.
		if (OleDocumentDecryptor.hasEncryptionStreams(root)) {
			type = -5;
			StreamEntry stream = (StreamEntry)root.getEntry("EncryptedPackage");
		} else {
			StreamEntry stream = (StreamEntry)root.getEntry("WordDocument");
			if (stream != null) {
				RoBinary bin = stream.getBinary();
				// Reads a little-endian 16-bit value, e.g. bytes C1 00 give 0xC1.
				int fibver = bin.get(2) & 0xff;
				fibver += (bin.get(3) & 0xff) << 8;
				bin.close();
				if (fibver > 0 && isKnownFibVersion(fibver)) {
					// Versions up to 0x68 map to 108 and later ones to 101, e.g. 0x65 gives 108
					// and 0xC1 gives 101.
					type = fibver <= 0x68 ? 108 : 101;
				}
			}
		}
		
		return type;
	}
	
	private static boolean isKnownFibVersion(int version) {
		for (int v : WORD_FIB_VERSIONS) {
			if (v == version) {
				return true;
			}
		}
			
		return false;
	}
	
	private static boolean isHwpFile(IOleFileSystem i_ole) {
		// A file counts as HWP only if its root has a FileHeader stream starting with HWP_MAGIC.
		StreamEntry stream = (StreamEntry)i_ole.getRoot().getEntry("FileHeader");
		if (stream != null) {
			RoBinary bin = stream.getBinary();
			final boolean isHwp = IoUtils.startsWith(bin, HWP_MAGIC);
			bin.close();
			
			return isHwp;
		}
		return false;
	}
	
	public final RoBinary getSource() {
		return source;
	}
	
	public final Object getContainer() {
		return container;
	}
		
}
