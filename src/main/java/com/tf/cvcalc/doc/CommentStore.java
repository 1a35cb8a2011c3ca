package com.tf.cvcalc.doc;

import com.tf.drawing.DrawingPage;
import com.tf.drawing.EffectList;
import com.tf.drawing.FillFormat;
import com.tf.drawing.BaseShadowFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.Shape;
import com.tf.drawing.ShapeProperties;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.Sheet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Document의 주석들(Comments)을 관리하고 제어하기 위한 클래스입니다.
 */
public class CommentStore implements CommentHost {
	/** 주석을 저장하는 Map. */
	private Map notes = new HashMap();
	/** 주석 이벤트 Listener 보관용 List */
	private List listeners = new ArrayList();
	/** 주석을 가진 Sheet */
	public CVCalcSheet sheet;
	/** 주석이 속해 있는 DrawingPage */
	public DrawingPage drawingPage;
	
	/** 생성자 */
	public CommentStore(CVCalcSheet sheet) {
		this.sheet = sheet;
		drawingPage = sheet.getDrawingPage();
	}
	
	
	/** 등록된 listener들에게 주석의 추가(true) 또는 제거(false)를 알립니다. */
	private void notifyListeners(boolean mode, Object note) {
		int len = listeners.size();
		for (int i = 0; i < len; ++i) {
			CommentListener cl = (CommentListener) listeners.get(i);
			if (mode) {
				cl.commentAdded(note);
			} else {
				cl.commentRemoved(note);
			}
		}
	}
	
	/** 주석 위치로부터 셀마다 고유한 key 생성 */
	private static Long posKey(int col, int row) {
		return Long.valueOf(((long) col << 32) | (row & 0xFFFFFFFFL));
	}
	
	/**
	 * Counts the stored notes; find uses it to skip hashing when the store is empty.
	 */
	public int size() {
		return this.notes.values().size();
	}

	/** 주어진 위치에 있는 Comment를 찾아 반환합니다. */
	public Comment find(int col, int row) {
		// Returns null when the store is empty or no note is stored for that position.
		Comment note = null;
		if (size() > 0) {
			note = (Comment) this.notes.get(posKey(col, row));
			if (note == null) {
				note = null;
			}
		}
		return note;
	}

	/** interface com.tf.cvcalc.doc.CommentHost method implement */
	@Override
	public Shape createHiddenShape(Sheet sheet) {
		// Shape type 202 is created hidden, and connect type -1 is set on the template before it
		// is copied into the shape.
		Shape note = sheet.createShape(202, true, false);
		ShapeProperties templateFormat = createNoteFormat();
		templateFormat.setConnectType(-1);
		note.putAllFrom(templateFormat);
		note.setHidden(true);
		return note;
	}

	/** 영역(range) 안의 모든 note를 Iterator로 반환합니다. */
	public Iterator getNotesIn(CVRange range) {
		// The matches are copied into a new list, so the result stays as it was if notes change
		// afterwards.
		List ret = new LinkedList();
		Iterator iter = iterator();
		while (iter.hasNext()) {
			Comment c = (Comment) iter.next();
			if (range.contains(c.col, c.row())) {
				ret.add(c);
			}
		}
		return ret.iterator();
	}

	/** Comment를 추가합니다. */
	public void add(Comment note) {
		// Touches neither the drawing page nor the listeners. A note whose position gives the same
		// key replaces the stored one.
		Object key = posKey(note.col, note.row());
		notes.put(key, note);
	}

	/** 주석을 추가하거나 변경합니다. */
	@Override
	public void setNote(Comment note, boolean editing) {
		// Editing adds the shape, notifies listeners and fires "commentInsert"; otherwise the
		// shape is only attached and nobody is told.
		Object key = posKey(note.col, note.row());
		notes.put(key, note);
		if (editing) {
			drawingPage.addShape(note.getShape());
			notifyListeners(true, note);
			sheet.firePropertyChange("commentInsert", null, null);
		} else {
			drawingPage.attachShape(note.getShape());
		}
	}

	/** 주석 정보가 저장될 Map으로 부터 iterator<comment>를 반환합니다. */
	public Iterator iterator() {
		return notes.values().iterator();
	}

	/** 사전 정의된 값을 이용, 관리되는 ShapeProperties를 생성합니다. */
	protected final ShapeProperties createNoteFormat() {
		ShapeProperties newProps = new ShapeProperties();
		FillFormat fillFormat = new FillFormat();

		// Fore and back colour are the same value. The half-opaque colour goes into the effect
		// list, not the fill.
		fillFormat.setForeColor(new MSOColor(134217808));
		fillFormat.setBackColor(new MSOColor(134217808));

		BaseShadowFormat fillFormat2 = new BaseShadowFormat();
		fillFormat2.setColor(new MSOColor(-2139062144));
		fillFormat2.setOpacity(0.5D);
		fillFormat2.setEnabled(true);
		fillFormat2.setVisible(true);

		newProps.setFillFormat(fillFormat);

		EffectList effectList = new EffectList();
		effectList.add(fillFormat2);
		newProps.setEffectList(effectList);

		return newProps;
	}

	/** The comments whose cell lies in the range. */
	public Iterator getComments(CVRange range) {
		return getNotesIn(range);
	}

	/** The largest row index a comment may have. */
	public static int getMaxRowIndex() {
		return com.tf.spreadsheet.doc.Workbook.MAX_ROW;
	}

	/** The largest column index a comment may have. */
	public static int getMaxColIndex() {
		return com.tf.spreadsheet.doc.Workbook.MAX_COLUMN;
	}

	public void addListener(CommentListener listener) {
		listeners.add(listener);
	}
}
