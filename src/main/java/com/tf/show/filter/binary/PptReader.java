/*
 * Reads a binary slide-show file stored in an OLE compound file and builds a PersistDirectory that
 * maps persist ids to each record's type, offset and size. createPptPersistDirectory validates the
 * container, then scans the "PowerPoint Document" stream header by header. It buffers every record
 * of type 6002 as a PersistPtrIncrementalBlock; setPersistDirectory then seeks to each offset
 * those blocks list and registers the record found there. The scan position is kept in the shared
 * _length field, which createRecordHeader also advances while skipping zero padding. read() hands
 * the directory to PPTParser and compacts the result, and the property sets captured during the
 * scan feed getDocumentProperties.
 */
package com.tf.show.filter.binary;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.drawing.filter.MHeader;
import com.tf.io.XFile;
import com.tf.io.SeekableInputStream;
import com.tf.show.doc.DocumentProperties;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.ShowLayout;
import com.tf.show.doc.ShowSlide;
import com.tf.show.doc.SlideBase;
import com.tf.show.filter.AbstractShowReader;
import com.tf.show.filter.DocumentFilterException;
import com.tf.show.filter.binary.im.PPTParser;
import com.tf.show.filter.binary.im.PersistDirectory;
import com.tf.show.filter.binary.record.CurrentUserAtom;
import com.tf.show.filter.binary.record.PersistPtrIncrementalBlock;
import com.thinkfree.ole.Entry;
import com.thinkfree.ole.IOleFileSystem;
import com.thinkfree.ole.OleFileSystemFactory;
import com.thinkfree.ole.PropertySet;
import com.thinkfree.ole.StorageEntry;
import com.thinkfree.ole.StreamEntry;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import lombok.SneakyThrows;
import tfm.shapes.FileTimeUtil;
import office.docio.DocumentSession;
import office.docio.FileBinary;
import office.docio.IoUtils;
import office.docio.RoBinary;
import office.crypt.Decryptor;
import office.crypt.OleDocumentDecryptor;

public class PptReader extends AbstractShowReader {

	/**
	 * Created in the constructor and filled by createPptPersistDirectory, which returns this same
	 * instance.
	 */
	private PersistDirectory m_persistDir = null;

	/** stream의 위치 parsing을 위해 */
	private int _length = 0;

	public PptReader(DocumentSession documentSession) {
		super(documentSession);
		m_persistDir = new PersistDirectory(documentSession);
	}

	/**
	 * Decodes one incremental block. Each run starts with a 4-byte word whose first uint16 plus
	 * the low 4 bits of the second form a 20-bit start id, and the second uint16 shifted right by
	 * 4 gives the offset count. Example: bytes 05 00 21 00 give id 5 + (1 << 16) = 65541 and count
	 * 0x21 >> 4 = 2, so two 4-byte offsets follow, for ids 65541 and 65542.
	 */
	private void addEntry(InputStream stream, PersistPtrIncrementalBlock block)
			throws IOException {
		int i = 0;
		// A run is decoded only while at least four bytes remain; a shorter tail is ignored.
		while (i + 3 < Array.getLength(block.data)) {

			// 1. PersistRef
			int persist_id = readUInt2(block.data[i], block.data[i + 1]);
			int highBits = (readUInt2(block.data[i + 2], block.data[i + 3]) & 0xf);
			if (highBits > 0) {
				persist_id += (highBits << 16);
			}

			// 2. cPersist
			int len_block = (readUInt2(block.data[i + 2], block.data[i + 3]) >> 4);
			i += 4;

			// Stops early when the block runs out of bytes, even if the count promises more
			// offsets.
			for (int j = 0; j < len_block && i + 3 < Array.getLength(block.data); j++) {
				long offsetToPersist = readLong(block.data[i],
						block.data[i + 1], block.data[i + 2], block.data[i + 3]);
				// If the seek fails, the failure is logged and the header is read from wherever
				// the stream currently stands.
				try {
					((SeekableInputStream) stream).seek(offsetToPersist);
				} catch (Exception e) {
					CategoryLog.error(LogCategory.SHOW, e.getMessage(), e);
				}

				MHeader recordHeader = null;

				// With encryption type 2, the 8 header bytes are read raw and passed to decrypt
				// together with the current persist id before they are decoded.
				Decryptor decryptor = OleDocumentDecryptor.getInstance();
				// ENCRYPTION BLOCK STARTS HERE
				if (decryptor != null && decryptor.getEncryptionType() == 2) {
					byte[] bytes = new byte[8];
					stream.read(bytes);
					recordHeader = readHeader(decryptor.decrypt(bytes, persist_id));
				} // ENCRYPTION ENDS HERE
				else {
					recordHeader = readHeader(stream);
				}

				// the position moves on to the next offset whether or not a header was read
				if (recordHeader != null) {
					addPersistObject(stream, recordHeader, persist_id);
				}
				// Ids within a run are consecutive, so each offset takes the next id whether or
				// not a header was found there.
				persist_id++;
				i += 4;
			}
		}
	}

	/**
	 * The stream sits just past the 8-byte header, so the record starts 8 bytes earlier and its
	 * full size is the body plus 8. Example: a header ending at position 1008 with length 40 is
	 * stored as offset 1000, size 48. Any exception is logged and not rethrown.
	 */
	private void addPersistObject(InputStream stream, MHeader recordHeader,
			int id) {

		SeekableInputStream sis = (SeekableInputStream) stream;

		try {
			int type = recordHeader.getType();

			int offset = (int) sis.getPosition() - 8;
			long size = recordHeader.getLength() + 8L;
			m_persistDir.addBlock(type, id, offset, size);

			stream.skip(recordHeader.getLength());

		} catch (Exception e) {
			CategoryLog.error(LogCategory.SHOW, e.getMessage(), e);
		}
	}

	/**
	 * Check wherther the document is supported or not.
	 * 
	 * @param entry
	 *            Storage of the document.
	 * @throws DocumentFilterException
	 *             The document is not supported.
	 */
	private void check(StorageEntry entry) throws DocumentFilterException {
		// The order of checks decides the exception code: EncryptedSummary first, then PP40, then
		// Current User.
		if (entry.getEntry("EncryptedSummary") != null) {
			throw new DocumentFilterException(1004);
		}
		if (entry.getEntry("PP40") != null) {
			throw new DocumentFilterException(1003);
		}
		Entry currentUserEntry = entry.getEntry("Current User");
		if (currentUserEntry != null) {
			checkCurrentUserStream((StreamEntry) currentUserEntry);
		} else {
			// Without a Current User stream, a storage that has encryption streams gets its own
			// code; any other storage gets 1002.
			if (OleDocumentDecryptor.hasEncryptionStreams(entry)) {
				throw new DocumentFilterException(1104);
			}
			throw new DocumentFilterException(1002);
		}
	}

	/**
	 * Check the content of 'Current User' stream in the document.
	 * 
	 * @param currentUserEntry
	 *            'Current User' stream.
	 * @throws DocumentFilterException
	 *             The document is not supported.
	 */
	private void checkCurrentUserStream(StreamEntry currentUserEntry) throws DocumentFilterException {

		// The stream must hold at least 12 bytes. After the record header, the atom's token must
		// equal NORMAL_DOCUMENT and its version must equal 1012. The ENCRYPTED_DOCUMENT token gets
		// a separate code, and any IOException, including a short read, becomes 1003.
		InputStream currentUserStream = null;

		try {
			// If stream is not exists or stream size is less than 12
			// the document is not supported.
			if (currentUserEntry == null || currentUserEntry.getSize() < 12) {
				throw new DocumentFilterException(1003);
			}

			// open the stream
			currentUserStream = currentUserEntry.getBinary().createInputStream();
			readHeader(currentUserStream);
			CurrentUserAtom userAtom = createCurrentUserAtom(currentUserStream);
			if (userAtom == null) {
				throw new DocumentFilterException(1003);
			} else if (userAtom.headerToken == ENCRYPTED_DOCUMENT) {
				throw new DocumentFilterException(1004);
			} else if (userAtom.headerToken != NORMAL_DOCUMENT || userAtom.docFileVersion != 1012) {
				throw new DocumentFilterException(1003);
			}
		} catch (IOException e) {
			throw new DocumentFilterException(1003);
		} finally {
			// if currentUserStream is opened, close it.
			if (currentUserStream != null) {
				try {
					currentUserStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	// read CurrentUserAtm
	private CurrentUserAtom createCurrentUserAtom(InputStream stream) throws EOFException {
		// Reads five little-endian fields in a fixed order, 4+4+4+2+2 = 16 bytes; EOFException is
		// thrown if the stream ends first.
		CurrentUserAtom currentUserAtom = new CurrentUserAtom();
		currentUserAtom.size = readUInt4(stream);
		currentUserAtom.headerToken = readSInt4(stream);
		currentUserAtom.offsetToCurrentEdit = readUInt4(stream);
		currentUserAtom.lenUserName = readUInt2(stream);
		currentUserAtom.docFileVersion = readUInt2(stream);

		return currentUserAtom;
	}

	private PersistPtrIncrementalBlock createPersistPtrIncrementalBlock(
			InputStream stream, MHeader rhead) {
		// Copies the record body into an int array, one unsigned byte per element.
		PersistPtrIncrementalBlock ppib = new PersistPtrIncrementalBlock();
		long length = rhead.getLength();
		int size = 0;
		try {
			SeekableInputStream sis = (SeekableInputStream) stream;
			long remaining = (long) sis.getLength() - sis.getPosition();
			// The size is the header length clamped to the bytes left in the stream and never
			// below zero. Example: length 100 with 60 bytes remaining gives 60. If the length
			// lookup fails, size stays 0 and the data array is empty.
			size = (int) Math.max(0L, Math.min(length, remaining));
		} catch (Exception e) {
			CategoryLog.error(LogCategory.SHOW, e.getMessage(), e);
		}

		ppib.data = new int[size];

		try {
			for (int i = 0; i < size; i++) {
				ppib.data[i] = readUByte(stream);
			}
		} catch (Exception e) {
			CategoryLog.error(LogCategory.SHOW, e.getMessage(), e);
		}
		return ppib;
	}

	// read RecordHeader
	private MHeader createRecordHeader(InputStream stream) throws EOFException {
		// Reads the 8-byte header as little-endian uint16 version/instance, uint16 type and uint32
		// length.
		int recVerInstance = 0;
		int recType = 0;
		long recLen = 0L;

		recVerInstance = readUInt2(stream);
		recType = readUInt2(stream);
		recLen = readUInt4(stream);

		// An all-zero header is skipped: the zero bytes after it are passed
		// over and the header is read from the first non-zero byte on.
		if (recVerInstance == 0 && recType == 0 && recLen == 0) {
			// _length takes the 8 zero bytes plus every byte read while searching, so the scan
			// loop in createPptPersistDirectory stays in step with the stream.
			_length += 8;// alreay read 8byte.
			int tempValue = 0;
			while (tempValue == 0) {
				try {
					tempValue = readUByte(stream);
					_length++;
				} catch (EOFException e) {
					break;
				}
			}
			// If only zeros remain before end of stream, null is returned and the caller adds
			// nothing further to _length.
			if (tempValue != 0) {
				recVerInstance = read(stream);
				// The first non-zero byte becomes the high byte and the next byte the low byte.
				// Example: 0x12 followed by 0x34 gives 0x1234.
				recVerInstance = (tempValue << 8) + recVerInstance;
				recType = readUInt2(stream);
				recLen = readUInt4(stream);
			} else
				return null;

		}

		// The low 4 bits and bits 4 to 15 are passed separately, and the length is narrowed to
		// int. Example: 0x0123 gives 3 and 0x12.
		MHeader header = new MHeader(recVerInstance & 0x0F,
									(recVerInstance & 0xFFF0) >> 4,
									recType, 
									(int)recLen);
		
		return header;
	}

	/**
	 * Returns -1 both at end of stream and when read throws (the exception is logged), so callers
	 * detect both by a negative value.
	 */
	private final int read(InputStream stream) {
		int ch = -1;
		try {
			ch = stream.read();
		} catch (Exception e) {
			CategoryLog.warn(LogCategory.SHOW, e.getMessage(), e);
		}

		return ch;
	}

	/**
	 * Copies each property id that is present onto the matching setter, and absent ones keep their
	 * defaults. Nothing happens until createPptPersistDirectory has loaded the property set.
	 */
	private void readDocumentSummaryInformation(DocumentProperties info) {
		if (documentInformation == null) {
			return;
		}

		String category = documentInformation
				.getPropertyString(2);
		if (category != null) {
			info.setCategory(category);
		}

		String company = documentInformation
				.getPropertyString(15);
		if (company != null) {
			info.setCompany(company);
		}

		Integer hiddenSlides = documentInformation
				.getPropertyInt(9);
		if (hiddenSlides != null) {
			info.setHiddenSlideCount(hiddenSlides);
		}

		Integer lines = documentInformation
				.getPropertyInt(5);
		if (lines != null) {
			info.setLineCount(lines);
		}

		Boolean linksDirty = documentInformation
				.getPropertyBoolean(16);
		if (linksDirty != null) {
			info.setLinksDirty(linksDirty);
		}

		String manager = documentInformation
				.getPropertyString(14);
		if (manager != null) {
			info.setManager(manager);
		}

		Integer mmClips = documentInformation
				.getPropertyInt(10);
		if (mmClips != null) {
			info.setMultimediaClipCount(mmClips);
		}

		Integer notes = documentInformation
				.getPropertyInt(8);
		if (notes != null) {
			info.setNoteCount(notes);
		}

		Integer paragraphs = documentInformation
				.getPropertyInt(6);
		if (paragraphs != null) {
			info.setParagraphCount(paragraphs);
		}

		String presentationFormat = documentInformation
				.getPropertyString(3);
		if (presentationFormat != null) {
			info.setPresentationFormat(presentationFormat);
		}

		Boolean scaleCrop = documentInformation
				.getPropertyBoolean(11);
		if (scaleCrop != null) {
			info.setScaleCrop(scaleCrop);
		}
		
		Integer slides = documentInformation
				.getPropertyInt(7);
		if(slides != null){
			info.setSlideCount(slides);
		}
	}

	/**
	 * Read {@link MHeader} from a decrypted 8-byte buffer.
	 * 
	 * @param data
	 *            The data to read.
	 * @return the record header
	 * @throws EOFException
	 */
	private MHeader readHeader(byte[] data) throws EOFException {
		int recVerInstance = 0;
		int recType = 0;
		long recLen = 0L;

		// Decodes the same layout as createRecordHeader, but from the decrypted buffer and without
		// the zero-padding search or any change to _length.
		recVerInstance = (int) OleDocumentDecryptor.bytesToUInt16(data, 0);
		readUInt2(data, 0);

		recType = (int) OleDocumentDecryptor.bytesToUInt16(data, 2);
		readUInt2(data, 2);

		recLen = OleDocumentDecryptor.bytesToUInt32(data, 4);

		MHeader header = new MHeader(recVerInstance & 0x0F,
				                     (recVerInstance & 0xFFF0) >> 4,
				                     recType, 
				                     (int)recLen);
		
		return header;
	}

	/**
	 * Delegates to createRecordHeader, so the zero-padding search and the _length updates apply to
	 * every stream header.
	 */
	private MHeader readHeader(InputStream stream) throws EOFException {
		return createRecordHeader(stream);
	}

	/**
	 * Assembles four byte values little-endian with ch1 lowest. Example: 00 10 00 00 gives 0x1000
	 * = 4096.
	 */
	private final long readLong(final int ch1, final int ch2, final int ch3,
			final int ch4) {
		long rst = ((ch4) << 24) + ((ch3) << 16) + ((ch2) << 8) + ((ch1) << 0);
		return rst;
	}

	/**
	 * Little-endian and signed, so a top byte of 0x80 or more yields a negative result; ORing the
	 * four values is negative only if some read returned -1.
	 */
	private final int readSInt4(InputStream stream) throws EOFException {
		int ch1, ch2, ch3, ch4;

		ch1 = read(stream);
		ch2 = read(stream);
		ch3 = read(stream);
		ch4 = read(stream);

		if ((ch1 | ch2 | ch3 | ch4) < 0)
			throw new EOFException();

		return ((ch1 << 0) + (ch2 << 8) + (ch3 << 16) + (ch4 << 24));
	}

	/**
	 * Maps summary property ids onto the setters, and ids that are absent are skipped. Editing
	 * time goes through FileTimeUtil.dateToMinutes and is set only when that returns non-null.
	 */
	private void readSummaryInformation(DocumentProperties info) {

		if (summaryInformation == null) {
			return;
		}

		Date creationTime = summaryInformation
				.getPropertyDate(12);
		if (creationTime != null) {
			info.setCreated(creationTime);
		}

		String author = summaryInformation.getPropertyString(4);
		if (author != null) {
			info.setAuthor(author);
		}

		String comments = summaryInformation
				.getPropertyString(6);

		if (comments != null) {
			info.setComments(comments);
		}

		String keywords = summaryInformation.getPropertyString(5);
		if (keywords != null) {
			info.setKeywords(keywords);
		}

		String lastAuthor = summaryInformation
				.getPropertyString(8);
		if (lastAuthor != null) {
			info.setLastAuthor(lastAuthor);
		}

		Date lastPrinted = summaryInformation
				.getPropertyDate(11);
		if (lastPrinted != null) {
			info.setLastPrinted(lastPrinted);
		}

		Date lastSaved = summaryInformation
				.getPropertyDate(13);
		if (lastSaved != null) {
			info.setLastSaved(lastSaved);
		}

		Integer revisionNumber = summaryInformation
				.getPropertyInt(9);
		if (revisionNumber != null) {
			info.setRevisionNumber(revisionNumber);
		}

		String subject = summaryInformation
				.getPropertyString(3);

		if (subject != null) {
			info.setSubject(subject);
		}

		String title = summaryInformation
				.getPropertyString(2);
		if (title != null) {
			info.setTitle(title);
		}

		String appName = summaryInformation
				.getPropertyString(18);
		if (appName != null) {
			info.setApplicationName(appName);
		}

		Integer numCharacters = summaryInformation
				.getPropertyInt(16);
		if (numCharacters != null) {
			info.setCharacterCount(numCharacters);
		}

		Integer security = summaryInformation
				.getPropertyInt(19);
		if (security != null) {
			info.setSecurity(security);
		}

		Integer pageCount = summaryInformation
				.getPropertyInt(14);
		if (pageCount != null) {
			info.setPageCount(pageCount);
		}

		String templateName = summaryInformation
				.getPropertyString(7);
		if (templateName != null) {
			info.setTemplate(templateName);
		}

		BigInteger totalEditingTime = FileTimeUtil.dateToMinutes(summaryInformation.getPropertyDate(10));
		if (totalEditingTime != null) {
			info.setTotalEditingTime(totalEditingTime);
		}

		Integer numWords = summaryInformation
				.getPropertyInt(15);
		if (numWords != null) {
			info.setWordCount(numWords);
		}
	}

	/**
	 * stream에서 1byte를 읽어 int로 만들기
	 * 
	 * @param stream
	 *            the InputStream
	 * @return int
	 */
	private final int readUByte(InputStream stream) throws EOFException {
		int ch1;

		// The -1 from read is turned into EOFException so that callers can stop a loop on it.
		ch1 = read(stream);
		if (ch1 < 0)
			throw new EOFException();
		return ch1;
	}

	/**
	 * byte 2개로 2byte unsigned data만들기
	 * 
	 * @param ch1
	 *            하위 byte 값
	 * @param ch2
	 *            상위 byte 값
	 * @return int
	 */
	private final int readUInt2(int ch1, int ch2) {
		// Example: ch1 0x34 and ch2 0x12 give 0x1234.
		return ((ch2) << 8) + ((ch1) << 0);
	}

	/**
	 * stream에서 2byte unsigned data만들기
	 * 
	 * @param stream
	 *            the InputStream
	 * @return 2byte unsigned data
	 */
	private final int readUInt2(InputStream stream) throws EOFException {
		int ch1, ch2;

		ch1 = read(stream);
		ch2 = read(stream);
		if ((ch2 | ch1) < 0)
			throw new EOFException();
		return ((ch1 << 0) + (ch2 << 8));
	}

	/**
	 * byte array의 index에서 2개로 2byte unsigned data만들기
	 * 
	 * @param buf
	 *            byte array
	 * @param off
	 *            index
	 * @return 2byte unsigned data
	 */
	private final int readUInt2(byte[] buf, final int off) throws EOFException {
		int ch1 = buf[off + 0] & 0xFF;
		int ch2 = buf[off + 1] & 0xFF;
		if ((ch1 | ch2) < 0)
			throw new EOFException();
		return ((ch1 << 0) + (ch2 << 8));
	}

	/**
	 * The arithmetic is in long, so FF FF FF FF stays positive as 4294967295.
	 */
	private final long readUInt4(InputStream stream) throws EOFException {
		long ch1, ch2, ch3, ch4;

		ch1 = read(stream);
		ch2 = read(stream);
		ch3 = read(stream);
		ch4 = read(stream);

		if ((ch4 | ch3 | ch2 | ch1) < 0)
			throw new EOFException();

		return ((ch1 << 0) + (ch2 << 8) + (ch3 << 16) + (ch4 << 24));
	}

	private void setPersistDirectory(InputStream stream, List list)
			throws IOException {
		// Blocks are handled in the order they were met in the stream; how a repeated persist id
		// is treated is left to PersistDirectory.addBlock.
		for (Iterator it = list.iterator(); it.hasNext();) {
			PersistPtrIncrementalBlock block = (PersistPtrIncrementalBlock) it
					.next();
			addEntry(stream, block);
		}

		((SeekableInputStream) stream).seek(0L);
	}

	/**
	 * skip record
	 * 
	 * @param stream
	 *            the InputStream
	 * @param len
	 *            length to skip
	 */
	private final void skipRecord(InputStream stream, long len) {
		// seek the stream
		try {
			// A failed skip is logged; the caller still advances _length by the full body length.
			stream.skip(len);
		} catch (Exception e) {
			CategoryLog.warn(LogCategory.SHOW, e.getMessage(), e);
		}
	}

	/**
	 * Reads the first eight bytes and compares them with a fixed signature. A failed read, a
	 * result that is not 8 bytes long, or any mismatch raises 1002.
	 */
	@Override
	public void check(RoBinary binary) throws DocumentFilterException {
		byte header[] = null;

		// In error case, the document is not supported.
		try {
			header = binary.copyToBytes(0, 8);
		} catch (Exception e) {
			throw new DocumentFilterException(1002);
		}

		if (header == null
				|| header.length != 8
				|| (header[0] != (byte) 0xD0 || header[1] != (byte) 0xCF 
						|| header[2] != (byte) 0x11 || header[3] != (byte) 0xE0 
						|| header[4] != (byte) 0xA1 || header[5] != (byte) 0xB1 
						|| header[6] != (byte) 0x1A	|| header[7] != (byte) 0xE1)) {
			throw new DocumentFilterException(1002);
		}
	}

	public PersistDirectory createPersistDirectory(String filePath) {
		XFile xfile = new XFile(filePath);
		FileBinary binary = null;
		try {
			// A zero-length file selects case 2, which leaves binary null, and that null is passed
			// on as it is.
			switch (xfile.length() == 0 ? 2 : 0) {
			case 0:
				File file = new File(filePath);
				binary = RoBinary.createFileRoBinary(file);
				break;
			case 2:
				break;
			}
		} catch (Exception e) {
			CategoryLog.error(LogCategory.SHOW, e.getMessage(), e);
		}
		return createPptPersistDirectory(binary);
	}

	public PersistDirectory createPersistDirectory(byte[] simpleDoc) {
		// Wraps the in-memory bytes so they go through the same path as a file.
		return createPptPersistDirectory(RoBinary.createByteArrayBinary(simpleDoc));
	}

	/**
	 * Compared against the headerToken of the current-user atom in checkCurrentUserStream.
	 */
	static final int ENCRYPTED_DOCUMENT = 0xF3D1C4DF;
	static final int NORMAL_DOCUMENT = 0xE391C05F;
	/**
	 * Both property sets are assigned at the end of createPptPersistDirectory and read by
	 * getDocumentProperties.
	 */
	private PropertySet documentInformation;
	private PropertySet summaryInformation;
	@SneakyThrows
	public PersistDirectory createPptPersistDirectory(RoBinary binary) {
		
		try {
		
			IOleFileSystem fileSystem = OleFileSystemFactory.getShared()
					.openFileSystem(binary, documentSession);
			StorageEntry rootEntry = fileSystem.getRoot();
	
			InputStream inputStream = null;
	
			Decryptor decryptor = OleDocumentDecryptor.getInstance();
	
			// The storage checks run only when there is no decryptor or it does not report
			// encryption type 2.
			if(decryptor == null || decryptor.isEncryptionType(2) == false){
				check(rootEntry);
			}
	
			Entry powerPointDocument = rootEntry.getEntry("PowerPoint Document");
			if (powerPointDocument == null) {
				throw new DocumentFilterException(1002);
			}
	
			// From here binary refers to the document stream, and the directory keeps it through
			// setDocBinary.
			binary = ((StreamEntry) powerPointDocument).getBinary();
			m_persistDir.setDocBinary(binary);
	
			// ENCRYPTION BLOCK STARTS HERE
			if(decryptor != null && decryptor.isEncryptionType(2)){
				inputStream = OleDocumentDecryptor.getInstance().openStream("PowerPoint Document");
			} 
			// ENCRYPTION BLOCK ENDS HERE
			else {
				inputStream = binary.createInputStream();
			}
	
			try {
			int size = ((SeekableInputStream) inputStream).getLength();
			int headerSize = 8;
			MHeader recHead = null;
			List list = new ArrayList();
	
			// The loop continues while a full 8-byte header still fits by the _length count, and
			// an EOFException ends it early. Only type 6002 records are kept; every other record
			// body is skipped.
			while (_length + headerSize <= size) {
				try {
					recHead = readHeader(inputStream);
					if (recHead != null) {
						int type = recHead.getType();
						if (type == 6002) {
							PersistPtrIncrementalBlock ppib = createPersistPtrIncrementalBlock(
									inputStream, recHead);
							list.add(ppib);
						} else {
							skipRecord(inputStream, recHead.getLength());
						}
						// Adds the header and the body; padding bytes were already counted inside
						// createRecordHeader.
						_length += headerSize + recHead.getLength();
					}
				} catch (EOFException e) {
					break;
				}
			}
	
			// Offsets are resolved only after the whole stream has been scanned, by seeking on the
			// same seekable stream.
			setPersistDirectory(inputStream, list);
			} finally {
				// Closes the stream whether the scan succeeds or throws.
				IoUtils.closeQuietly(inputStream);
			}
	
			// read 'Pictures' stream to set the picture binary.
			StreamEntry pictureEntry = (StreamEntry)rootEntry.getEntry("Pictures");
			// The picture binary is set only when the Pictures stream exists and is non-empty.
			if (pictureEntry != null && pictureEntry.getSize() != 0) {
				binary = pictureEntry.getBinary();
				this.m_persistDir.setPictureBinary(binary);
			}
	
			// ENCRYPTION BLOCK STARTS HERE
			if (decryptor != null && decryptor.isEncryptionType(2)) {
				// Every set not flagged as document summary is taken as summary information, so
				// with several such sets the last one wins. A null array falls back to reading
				// both sets from the storage.
				PropertySet[] propertySets = decryptor.getPropertySets();
				if (propertySets != null) {
					for (int i = 0; i < propertySets.length; ++i) {
						if (propertySets[i].isDocumentSummaryInformation()) {
							documentInformation = propertySets[i];
						} else {
							summaryInformation = propertySets[i];
						}
					}
				} else {
					summaryInformation = rootEntry.getPropertySet(fileSystem,
							"\005SummaryInformation");
					documentInformation = rootEntry.getPropertySet(fileSystem,
							"\005DocumentSummaryInformation");
				}
			} // ENCRYPTION BLOCK ENDS HERE
			else {
				summaryInformation = rootEntry.getPropertySet(fileSystem,
						"\005SummaryInformation");
				documentInformation = rootEntry.getPropertySet(fileSystem,
						"\005DocumentSummaryInformation");
			}
	
			return m_persistDir;

		} catch (IOException e) {
			CategoryLog.error(LogCategory.SHOW, e.getMessage(), e);
			// Logs the IOException and rethrows it as code 1006 with the original as its cause.
			throw new DocumentFilterException(1006, e);
		}
	}

	/**
	 * Applies summary information first and then document summary information; if neither was
	 * loaded, the properties stay at their defaults.
	 */
	@Override
	public DocumentProperties getDocumentProperties() {
		DocumentProperties properties = new DocumentProperties();
		readSummaryInformation(properties);
		readDocumentSummaryInformation(properties);
		return properties;
	}

	public PersistDirectory getPersistDirectory() {
		return m_persistDir;
	}

	/**
	 * Builds the directory, then runs the parser in the order document, masters, slides. A
	 * DocumentFilterException is rethrown; any other exception is printed and processing goes on.
	 */
	@Override
	@SneakyThrows
	public void read(RoBinary binary, ShowDoc document) throws DocumentFilterException {
		PPTParser parser = null;

		PersistDirectory persistDirectory = createPptPersistDirectory(binary);

		parser = new PPTParser(persistDirectory, document, documentSession);

		try {
			parser.setParserListeners(parserListeners);

			parser.makeDocument();
			parser.makeMasterList();
			parser.makeSlideList();
		} catch (DocumentFilterException e) {
			throw (e);
		} catch (Exception e) {
			e.printStackTrace(System.err);
		} finally {
			// Runs on both success and failure, and before checkExObjList and the compaction
			// below.
			persistDirectory.distroy();
		}

		parser.checkExObjList();

		document.getActionImageHandler().process();

		// Compacts slides, layouts and masters in turn once parsing and action-image processing
		// are done.
		for (SlideBase slide : (ArrayList<SlideBase>) document.getSlides()) {
			slide.compact();
		}
		for (ShowLayout slideLayout : (ArrayList<ShowLayout>) document.getLayouts()) {
			slideLayout.compact();
		}
		for (SlideBase masterSlide : (ArrayList<SlideBase>) document.getMasters()) {
			masterSlide.compact();
		}

	}

	/**
	 * seek record
	 * 
	 * @param stream
	 *            the InputStream
	 * @param len
	 *            length to skip
	 */
	public void seekRecord(InputStream stream, long len) {
		// seek the stream
		try {
			// Same as skipRecord but public, and a failure is logged at error level instead of
			// warn.
			stream.skip(len);
		} catch (Exception e) {
			CategoryLog.error(LogCategory.SHOW, e.getMessage(), e);
		}
	}
}
