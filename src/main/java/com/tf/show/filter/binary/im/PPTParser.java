package com.tf.show.filter.binary.im;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.drawing.filter.DrawingConverter;
import com.tf.drawing.filter.EscherRecord;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MHeader;
import com.tf.drawing.filter.MRecord;
import com.tf.show.doc.ShowCore;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.ShowLayout;
import com.tf.show.doc.ShowSlide;
import com.tf.show.doc.SlideBase;
import com.tf.show.doc.text.ParagraphUtils;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.filter.DocumentFilterException;
import com.tf.show.filter.SlideLayoutBuilder;
import com.tf.show.filter.binary.record.Document;
import com.tf.show.filter.binary.record.ExOleObjAtom;
import com.tf.show.filter.binary.record.MainMaster;
import com.tf.show.filter.binary.record.SlideAtom;
import com.tf.show.filter.binary.record.SlideListWithText;
import com.tf.show.filter.binary.record.SlidePersistAtom;

import com.tf.drawing.ColorMap;
import com.tf.drawing.ColorScheme;
import com.tf.drawing.DrawingContainer;
import com.tf.drawing.Shape;
import com.tf.drawing.MSOColor;
import com.tf.drawing.RearGestureHandler;
import com.tf.drawing.util.DrawingDefaults;
import com.tf.show.filter.binary.record.ColorSchemeAtom;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import office.docio.DocumentSession;
import tfm.shapes.ThemeUri;
import tfm.theme.ThemeContext;

/**
 * Builds the show model from the records of a binary presentation: the document's settings, then
 * the masters (a title master becomes its master's title layout), then the slides with their text,
 * shapes, notes and animations. Subclasses may leave masters, layouts and slides unloaded and read
 * them later through parseEmptyMaster, parseEmptyLayout and parseSlide.
 */
public class PPTParser extends ShowParser {

	protected PersistDirectory _pptDoc;
	private final DocumentSession documentSession;

	/** The number of pictures read so far; -1 when they are not counted. */
	protected int blipCount;
	protected boolean ignoreBlipCount;
	/** The number of slides listed so far. */
	protected int progressValue;

	/** Masters left unloaded, with their persist atoms. */
	protected Map notLoadedMasterMap = new HashMap();
	/** Layouts left unloaded, with the record they are read from. */
	protected Map notLoadedLayoutMap = new HashMap();
	/** The layouts made from title masters, by the title master's slide id. */
	protected Map layoutSlideIdMap = new HashMap();

	private DocumentRecordConverter converter;
	private TextRecordConverter textConverter;
	private DrawingConverter drawingConverter;

	public PPTParser(PersistDirectory pptDoc, ShowDoc document, DocumentSession documentSession) {
		super(document);
		this._pptDoc = pptDoc;
		this.documentSession = documentSession;
	}

	public DocumentSession getDocumentSession() {
		return documentSession;
	}

	public PersistDirectory getPersistDirectory() {
		return _pptDoc;
	}

	protected DocumentRecordConverter createDocumentConverter() {
		return new DocumentRecordConverter(this);
	}

	protected DocumentRecordConverter getConverter() {
		if (converter == null) {
			converter = createDocumentConverter();
		}
		return converter;
	}

	public TextRecordConverter getTextConverter() {
		if (textConverter == null) {
			textConverter = new TextRecordConverter(_showDoc, _pptDoc);
		}
		return textConverter;
	}

	public DrawingConverter getDrawingConverter() {
		if (drawingConverter == null) {
			drawingConverter = new ShowDFConverter(new ShapeRecordConverter(this)) {
				/** The shape that the background record makes is the slide's, layout's or master's background. */
				@Override
				protected void convertBackground(MContainer container, DrawingContainer target) {
					int count = target.getShapeList().size();
					super.convertBackground(container, target);
					if (target instanceof SlideBase && target.getShapeList().size() > count) {
						Shape background = target.getShapeList().get(count);
						target.getShapeList().remove(background);
						((SlideBase) target).setBackgroundShape(background);
					}
				}
			};
		}
		return drawingConverter;
	}

	/** Reads the document's settings, lists, fonts and styles. */
	public void makeDocument() {
		if (_pptDoc.getDocument() == null) {
			throw new DocumentFilterException(1006);
		}
		// the text of a binary document that says nothing else: 18 points, plain, in the text
		// colour (scheme index 1), left aligned
		SimpleAttributeSet formatDefaults = new SimpleAttributeSet();
		ParagraphUtils.setFontSize(formatDefaults, 18f);
		ParagraphUtils.setBold(formatDefaults, false);
		ParagraphUtils.setItalic(formatDefaults, false);
		ParagraphUtils.setUnderline(formatDefaults, false);
		ParagraphUtils.setTextColorIndex(formatDefaults, 1);
		ParagraphUtils.setAlignment(formatDefaults, 0);
		_showDoc.getDefaultCharacterAttributes().setResolveParent(formatDefaults);
		SlideLayoutBuilder.initMasterStyles(_showDoc);
		getConverter().initDocument(_showDoc, _pptDoc);
	}

	protected ShowSlide createEmptyMaster() {
		return new ShowSlide(_showDoc);
	}

	protected ShowLayout createEmptyLayout() {
		return new ShowLayout(_showDoc);
	}

	protected SlideBase createEmptySlide(int id) {
		SlideBase slide = new SlideBase(_showDoc);
		slide.setId(id);
		return slide;
	}

	/** The container of a master (a main master, or a slide for a title master). */
	protected MContainer createMasterContainer(PersistDirectory pptDoc, SlidePersistAtom spa) throws DocumentFilterException {
		try {
			MContainer container = pptDoc.createContainer(spa, 1016);
			return container != null ? container : pptDoc.createContainer(spa, 1006);
		} catch (IOException e) {
			throw new DocumentFilterException(1006, e);
		}
	}

	/**
	 * Lists the masters. A main master becomes a master; a title master (a slide container in the
	 * master list) becomes the title layout of the master it follows.
	 */
	public void makeMasterList() {
		Document document = _pptDoc.getDocument();
		SlideListWithText masters = document.getMasterList();
		int count = masters == null ? 0 : masters.getSlideCount();
		for (int i = 0; i < count; i++) {
			SlidePersistAtom spa = masters.getSlidePersistAtom(i);
			MContainer container = createMasterContainer(_pptDoc, spa);
			if (container instanceof MainMaster) {
				ShowSlide master = createEmptyMaster();
				master.setId(spa.slideId);
				_showDoc.addTemplateSlide(master);
				if (master.isUnloaded()) {
					notLoadedMasterMap.put(master, spa);
				} else {
					fillMasterContent(master, container);
				}
				fireParserEvent(1, master, i);
			} else if (container != null) {
				SlideAtom atom = (SlideAtom) container.findChild(1007);
				ShowSlide master = atom == null ? null : (ShowSlide) _showDoc.getSlideById(atom.masterId);
				if (master == null) {
					continue;
				}
				ShowLayout layout = createEmptyLayout();
				layout.setId(spa.slideId);
				_showDoc.addLayout(layout, master);
				layoutSlideIdMap.put(Integer.valueOf(spa.slideId), layout);
				if (layout.isUnloaded()) {
					notLoadedLayoutMap.put(layout, spa);
				} else {
					fillTitleLayoutContent(layout, container);
				}
				fireParserEvent(3, layout, _showDoc.getLayoutCount() - 1);
			}
		}
		if (_showDoc.getMasters().isEmpty()) {
			_showDoc.addTemplateSlide(SlideLayoutBuilder.createDefaultMaster(_showDoc));
		}
	}

	/** Reads the slides, each with its outline text, shapes and notes. */
	public void makeSlideList() {
		progressValue = 0;
		try {
			SlideListWithText slides = _pptDoc.getDocument().getSlideList();
			int count = slides == null ? 0 : slides.getSlideCount();
			for (int i = 0; i < count; i++) {
				SlidePersistAtom spa = slides.getSlidePersistAtom(i);
				SlideBase slide = createEmptySlide(spa.slideId);
				_showDoc.addSlide(slide);
				parseSlide(slides.getSlideRecord(i), _pptDoc.createContainer(spa, 1006), slide);
				fireParserEvent(3, slide, i);
				progressValue++;
			}
			if (count == 0) {
				addTitleSlideAtDefaultDocument();
			}
		} catch (IOException e) {
			throw new DocumentFilterException(1006, e);
		} finally {
			fireParserEvent(4);
		}
	}

	/**
	 * Reads a slide: its outline text (the records after its persist atom, one story from each text
	 * header on), then its shapes, which take their text from those stories, and its notes.
	 */
	protected void parseSlide(MRecord[] outline, MContainer container, SlideBase slide) {
		if (container == null) {
			return;
		}
		ArrayList<EscherRecord> texts = new ArrayList<EscherRecord>();
		MContainer text = null;
		for (int i = 0; outline != null && i < outline.length; i++) {
			if (outline[i].getRecordType() == 3999) {
				text = new MContainer(new MHeader(0xF, 0, 0, 0L));
				texts.add(text);
			}
			if (text != null) {
				text.addRecord(outline[i]);
			}
		}
		getConverter().createSlideText(_showDoc.indexOf(slide), texts, _showDoc, _pptDoc);
		getConverter().initSlide(_showDoc, slide, _pptDoc, container);
		getConverter().initNotes(slide, container, _pptDoc);
	}

	/** Reads a master's text styles and shapes. */
	protected void fillMasterContent(ShowSlide master, MContainer container) {
		master.setThemeUri(createTheme(container));
		master.setColorMap(createColorMap());
		getConverter().initMasterStyle(_showDoc, master, (MainMaster) container, _pptDoc.getDocument().getBulletImages());
		getConverter().initSlide(_showDoc, master, _pptDoc, container);
	}

	/**
	 * The theme of a master: the document's, with the colours of the master's colour scheme (2032,
	 * red, green and blue in the low bytes) when it has one (background, text, shadow, title, fill, accent, hyperlink, followed hyperlink
	 * as light 1, dark 1, light 2, dark 2, accent 1 and 2, hyperlink and followed hyperlink).
	 */
	private URI createTheme(MContainer container) {
		MRecord record = container.findChild(2032);
		if (!(record instanceof ColorSchemeAtom)) {
			return _showDoc.getThemeUri();
		}
		ColorScheme scheme = new ColorScheme();
		RearGestureHandler[] names = { RearGestureHandler.lt1, RearGestureHandler.dk1, RearGestureHandler.lt2,
				RearGestureHandler.dk2, RearGestureHandler.accent1, RearGestureHandler.accent2, RearGestureHandler.hlink,
				RearGestureHandler.folHlink };
		ColorScheme defaults = DrawingDefaults.createColorScheme();
		for (RearGestureHandler name : RearGestureHandler.values()) {
			if (defaults.getSchemeColor(name) != null) {
				scheme.setColor(name, defaults.getSchemeColor(name));
			}
		}
		for (int i = 0; i < names.length; i++) {
			scheme.setColor(names[i], new MSOColor((int) (((ColorSchemeAtom) record).getColor(i) & 0xFFFFFF)));
		}
		URI uri = ThemeUri.toUri("ppt/theme/theme" + (_showDoc.getPictureContexts().size() + 1) + ".xml");
		ThemeContext theme = (ThemeContext) SlideLayoutBuilder.createDefaultTheme();
		theme.setColorScheme(scheme);
		_showDoc.putTheme(uri, theme);
		return uri;
	}

	/**
	 * The colour map of a binary master: the binary format's scheme indexes (0 background, 1 text,
	 * 2 shadow, 3 title, 4 fill, 5 accent, 6 hyperlink, 7 followed hyperlink), which reach the map
	 * as the names of those positions, go to the theme's colours that hold them; the theme's own
	 * names map as usual.
	 */
	private static ColorMap createColorMap() {
		ColorMap map = DrawingDefaults.createColorMap();
		RearGestureHandler[] theme = { RearGestureHandler.lt1, RearGestureHandler.dk1, RearGestureHandler.lt2,
				RearGestureHandler.dk2, RearGestureHandler.accent1, RearGestureHandler.accent2, RearGestureHandler.hlink,
				RearGestureHandler.folHlink };
		for (int i = 0; i < theme.length; i++) {
			map.put(RearGestureHandler.fromIndex(i), theme[i]);
		}
		return map;
	}

	/** Reads a layout from a master's records. */
	protected void fillLayoutContent(ShowLayout layout, MContainer container) {
		getConverter().initSlide(_showDoc, layout, _pptDoc, container);
	}

	/** Reads the title layout from a title master's records. */
	protected void fillTitleLayoutContent(ShowLayout layout, MContainer container) {
		layout.setKind(ShowCore.TITLE);
		getConverter().initSlide(_showDoc, layout, _pptDoc, container);
	}

	/** A blank layout of the layout's master, for a layout that has no records. */
	protected ShowLayout fillDefaultLayoutContent(ShowLayout layout) {
		return SlideLayoutBuilder.createSlideLayout(ShowCore.BLANK, _showDoc.getMaster(layout));
	}

	/** A layout of the master from a slide layout atom's data (the layout's geometry and placeholders). */
	protected ShowLayout makeZipLayout(ShowSlide master, int[] data) {
		if (master == null || data == null || data.length < 12) {
			return null;
		}
		SlideAtom atom = new SlideAtom();
		atom.data = data;
		atom.layout = atom.readSInt4(0);
		atom.placeholderIds = new short[8];
		for (int i = 0; i < 8; i++) {
			atom.placeholderIds[i] = (short) data[4 + i];
		}
		return SlideLayoutBuilder.createSlideLayout(getConverter().getLayoutType(atom), master);
	}

	public ShowLayout getLayoutFrom(int layoutId) {
		return _showDoc.getLayoutById(layoutId);
	}

	public boolean isLoadedSlideContainer(SlideBase slide) {
		return true;
	}

	public boolean parseEmptyMaster(ShowSlide master) {
		return true;
	}

	public boolean parseEmptyLayout(ShowLayout layout) {
		return true;
	}

	/** Logs the embedded objects of the external object list whose storage the file lacks. */
	public void checkExObjList() {
		Document document = _pptDoc.getDocument();
		MContainer list = document == null ? null : (MContainer) document.findChild(1033);
		if (list == null) {
			return;
		}
		for (MRecord r : list.getChildren()) {
			if (r instanceof MContainer) {
				MRecord atom = ((MContainer) r).findChild(4035);
				try {
					if (atom instanceof ExOleObjAtom && _pptDoc.getOleData(((ExOleObjAtom) atom).storageId) == null) {
						CategoryLog.warn(LogCategory.SHOW, "embedded object " + ((ExOleObjAtom) atom).objectId + " has no storage");
					}
				} catch (IOException e) {
					CategoryLog.warn(LogCategory.SHOW, e.getMessage(), e);
				}
			}
		}
	}
}
