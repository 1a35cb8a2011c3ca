package com.tf.show.filter.binary.im;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.drawing.filter.EscherRecord;
import com.tf.drawing.filter.MContainer;
import com.tf.io.SeekableInputStream;
import com.tf.show.doc.binaryrecord.ExOleObjStg;
import com.tf.show.filter.binary.record.Document;
import com.tf.show.filter.binary.record.DocumentAtom;
import com.tf.show.filter.binary.record.PContainer;
import com.tf.show.filter.binary.record.SlideListWithText;
import com.tf.show.filter.binary.record.SlidePersistAtom;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import office.docio.DocumentSession;
import office.docio.IoUtils;
import office.docio.RoBinary;

/**
 * Where each persistent object of the "PowerPoint Document" stream starts, by persist id, as the
 * persist pointer blocks give it (a later block's entry for an id replaces an earlier one), and the
 * records read from there.
 */
public class PersistDirectory {

	/** An object's record type, its start (at its header) and its size with the header. */
	private static class Block {
		final int type;
		final int offset;
		final long size;

		Block(int type, int offset, long size) {
			this.type = type;
			this.offset = offset;
			this.size = size;
		}
	}

	private final DocumentSession documentSession;
	private final Map<Integer, Block> blocks = new HashMap<Integer, Block>();
	private RoBinary docBinary;
	private RoBinary pictureBinary;
	private Document document;
	private boolean importMaster;

	public PersistDirectory(DocumentSession documentSession) {
		this.documentSession = documentSession;
	}

	public void addBlock(int type, int id, int offset, long size) {
		blocks.put(Integer.valueOf(id), new Block(type, offset, size));
	}

	public void setDocBinary(RoBinary binary) {
		this.docBinary = binary;
	}

	public RoBinary getPictureBinary() {
		return pictureBinary;
	}

	public void setPictureBinary(RoBinary binary) {
		this.pictureBinary = binary;
	}

	/** Whether the masters are read to be taken into another document. */
	public boolean isImportMaster() {
		return importMaster;
	}

	/** The record of the persistent object, or null when the directory has no such id. */
	private EscherRecord read(long persistId) throws IOException {
		Block block = blocks.get(Integer.valueOf((int) persistId));
		if (block == null || docBinary == null) {
			return null;
		}
		InputStream in = docBinary.createInputStream();
		try {
			((SeekableInputStream) in).seek(block.offset);
			return new ShowRecordReader(in, docBinary, documentSession).getRecord();
		} finally {
			IoUtils.closeQuietly(in);
		}
	}

	/** The document container: the object of type 1000 (the last one when an edit wrote more). */
	public Document getDocument() {
		if (document == null) {
			Integer id = null;
			for (Map.Entry<Integer, Block> e : blocks.entrySet()) {
				if (e.getValue().type == 1000 && (id == null || e.getKey().intValue() > id.intValue())) {
					id = e.getKey();
				}
			}
			try {
				document = id == null ? null : (Document) read(id.intValue());
			} catch (IOException e) {
				CategoryLog.error(LogCategory.SHOW, e.getMessage(), e);
			}
		}
		return document;
	}

	/** The container of a slide, master or notes; null when the object is not of the type. */
	public MContainer createContainer(SlidePersistAtom spa, int type) throws IOException {
		EscherRecord record = read(spa.persistId);
		if (record instanceof PContainer) {
			((PContainer) record).setLoadId(spa.slideId);
		}
		return record instanceof MContainer && record.getRecordType() == type ? (MContainer) record : null;
	}

	/** The notes (1008) of the slide whose notes id is given, or null. */
	public MContainer getNotes(int notesId) throws IOException {
		Document doc = getDocument();
		SlideListWithText list = doc == null ? null : doc.getNotesList();
		for (int i = 0; list != null && i < list.getSlideCount(); i++) {
			SlidePersistAtom spa = list.getSlidePersistAtom(i);
			if (spa.slideId == notesId) {
				return createContainer(spa, 1008);
			}
		}
		return null;
	}

	private MContainer getContainer(long persistId) throws IOException {
		EscherRecord record = persistId == 0 ? null : read(persistId);
		return record instanceof MContainer ? (MContainer) record : null;
	}

	/** The notes master by its persist id, or null. */
	public MContainer getNotesMaster(int persistId) throws IOException {
		return getContainer(persistId & 0xFFFFFFFFL);
	}

	/** The handout master that the document atom names, or null. */
	public MContainer getHandoutMaster() throws IOException {
		Document doc = getDocument();
		DocumentAtom atom = doc == null ? null : doc.getDocumentAtom();
		return atom == null ? null : getContainer(atom.handoutMasterPersistId);
	}

	/** The storage of an embedded object, or null. */
	public ExOleObjStg getOleData(int persistId) throws IOException {
		EscherRecord record = read(persistId);
		return record instanceof ExOleObjStg ? (ExOleObjStg) record : null;
	}

	/** Lets go of the streams and the records read. */
	public void distroy() {
		blocks.clear();
		document = null;
		docBinary = null;
		pictureBinary = null;
	}
}
