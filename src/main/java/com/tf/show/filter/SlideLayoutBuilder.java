/*
 * Builds the default parts of a presentation model: slide layouts chosen by a layout kind, a
 * default master slide, a default theme, and document-wide text styles. createSlideLayout gives a
 * new layout a scheme-colored background and adds placeholders through addLayoutPlaceholders,
 * createLayoutPlaceholder and createPlaceholderShape. It then empties their text and, when a
 * source slide is given, attaches the layout to that slide's document and copies shapes from it.
 * createDefaultMaster fills the title, body, other and header/footer text styles through
 * applyStyleDefaults, then adds five placeholders through addHeaderFooterText. Every method is
 * static and no state is shared between calls, but initMasterStyles should run before
 * createDefaultMaster so the master can copy the document's theme URI.
 */
package com.tf.show.filter;

import com.tf.common.i18n.LocaleText;
import com.tf.common.i18n.LocaleUtil;
import com.tf.drawing.FillFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.SchemeColor;
import com.tf.drawing.Shape;
import com.tf.drawing.ShapeList;
import com.tf.drawing.StyleRef;
import com.tf.drawing.StyleRefType;
import com.tf.drawing.TextFormat;
import com.tf.drawing.filter.MHeader;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.FloatRectangularBounds;
import com.tf.show.doc.PaperSize;
import com.tf.show.doc.ShowCore;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.ShowLayout;
import com.tf.show.doc.ShowSlide;
import com.tf.show.doc.SlideBase;
import com.tf.show.doc.SlideLinkInfo;
import com.tf.show.doc.binaryrecord.FontCollection;
import com.tf.show.doc.drawingmodel.DrawingModelShape;
import com.tf.show.doc.drawingmodel.PlaceholderKind;
import com.tf.show.doc.text.AttributeSetCache;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TextStyleKind;
import com.tf.show.doc.text.TabSet;
import com.tf.show.doc.text.ParagraphUtils;
import com.tf.show.doc.text.TextAttributes;
import com.tf.show.doc.text.TextStoryUtils;
import com.tf.show.doc.text.TextStory;
import com.tf.show.doc.text.BlipLeafParser;

import java.net.URI;

import tfm.strings.TableStyleLookup;
import tfm.font2.FontManager;
import tfm.model.FontSpec;
import tfm.model.GeometryRecord;
import tfm.model.PictureSpec;
import tfm.model.ScopePair;
import tfm.model.ShapeProperties;
import tfm.shapes.PlaceholderFactory;
import tfm.shapes.PlaceholderUtil;
import tfm.shapes.SlidePlaceholderUtil;
import tfm.shapes.RecordFactory;
import tfm.shapes.ShowUtil;
import tfm.shapes.ThemeUri;
import tfm.theme.ColorResolver;
import tfm.theme.PictureContext;
import tfm.theme.ThemeContext;

/**
 * Builds slide layouts, masters, and theme/style defaults.
 * Handles layout kinds, placeholder geometry, text styling, and theme fallback fonts.
 */
public class SlideLayoutBuilder {

	/**
	 * Creates one placeholder of the given kind, styles its text, adds it to the layout and
	 * returns it so callers can still change its type or index. If a context slide is given and
	 * already holds a shape found by findFirstShapeInDoc (code 1 for TITLE, code 2 for BODY,
	 * OBJECT and VERTICAL_BODY), the preset bounds are cleared. Vertical kinds get text direction
	 * 1, SECTION_TITLE gets anchor 0, and a set of body and caption kinds get anchor 2. Other
	 * kinds keep the text format from the factory.
	 */
	private static Shape createLayoutPlaceholder(ShowLayout layout, ShowSlide contextSlide,
			PlaceholderKind kind) {
		Shape placeholder = createPlaceholderShape(layout, kind);
		if (contextSlide != null) {
			// Stays false for every kind not named in the switch below, so those placeholders keep
			// the bounds set by createPlaceholderShape even when a context slide exists.
			boolean reuseBounds = false;
			switch (kind) {
			case TITLE:
				reuseBounds = PlaceholderUtil.findFirstShapeInDoc(
						contextSlide, 1) != null;
				break;
			case BODY:
			case OBJECT:
			case VERTICAL_BODY:
				reuseBounds = PlaceholderUtil.findFirstShapeInDoc(
						contextSlide, 2) != null;
				break;
			}
			// drop the own bounds when the slide already has a matching shape
			if (reuseBounds) {
				placeholder.setBounds(null);
			}
		}

		// A fresh TextFormat is built on each call but attached only in the listed cases; the
		// default branch leaves the shape's existing format untouched.
		TextFormat tf = new TextFormat();
		switch (kind) {
		case VERTICAL_BODY:
		case VERTICAL_TITLE:
		case VERTICAL_BODY_2:
		case VERTICAL_BODY_3:
		case VERTICAL_RIGHT_HALF_BODY:
			// All five vertical kinds share exactly this setting and set no anchor, so they keep
			// the anchor default of a new TextFormat.
			tf.setTextDirection(1);
			placeholder.setTextFormat(tf);
			break;
		case SECTION_TITLE:
			tf.setAnchor(0);
			placeholder.setTextFormat(tf);
			break;
		case SECTION_BODY:
		case QUARTER_BODY_1:
		case QUARTER_BODY_3:
		case CAPTION_TITLE:
		case PICTURE_TITLE:
			tf.setAnchor(2);
			placeholder.setTextFormat(tf);
			break;
		default:
			break;
		}

		// The story is fetched after the text format is attached, and every styling step below
		// writes into this same story.
		TextStory textStory = TextStoryUtils.getTextStory(placeholder);

		// Only TITLE and VERTICAL_TITLE count as titles here; CENTER_TITLE, SECTION_TITLE,
		// CAPTION_TITLE and PICTURE_TITLE take the non-title path when the layout kind value is
		// -1.
		boolean isTitle = kind == PlaceholderKind.TITLE ||
				kind == PlaceholderKind.VERTICAL_TITLE;
		// non-title placeholders of a layout without a known kind only get the body levels
		if (!isTitle && layout.getKind().getValue() == -1) {
			// These are the same two steps applyLevelStyles runs for BODY-like kinds, so on such a
			// layout the kind-specific sizes and margins are skipped for every non-title kind.
			clearBodyLevels(textStory);
			applyLocaleToRange(textStory);
		} else {
			applyLevelStyles(textStory, kind);
		}

		// The shape joins the layout only after it has been styled. Callers in
		// addLayoutPlaceholders that change its type or index therefore do so on a shape already
		// in the layout.
		layout.addShape(placeholder);
		return placeholder;
	}

	/**
	 * Builds a placeholder shape by applying the default template and placeholder metadata from the owning doc/slide.
	 *
	 * @param containerDoc the doc/slide providing templates and registry info
	 * @param kind         placeholder kind
	 * @return a configured placeholder shape
	 */
	private static Shape createPlaceholderShape(
			SlideBase containerDoc, PlaceholderKind kind) {
		// The factory takes both the placeholder type and the index from the kind. The lines below
		// then set the shape's own type, fill flag and bounds, which take precedence over anything
		// the template supplied.
		DrawingModelShape dms = PlaceholderFactory.createPlaceholderFromDoc(
				containerDoc, kind.getPlaceholderType(), kind.getPlaceholderIndex());
		dms.setShapeType(1);
		dms.setOwnBooleanProperty(Shape.FILLED, false);
		dms.setOwnObjectProperty(Shape.BOUNDS,
				new FloatRectangularBounds(kind.getBounds()));
		return dms;
	}

	/**
	 * Builds a TITLE layout and appends it to the document's layout list. createSlideLayout
	 * attaches a document only when source is non-null, so with a null source the layout is
	 * registered only if it already reports a document.
	 */
	public static ShowLayout createTitleSlideLayout(ShowSlide source) {
		ShowLayout titleLayout = createSlideLayout(ShowCore.TITLE, source);
		ShowDoc doc = titleLayout.getDocument();
		if (doc != null) {
			doc.getLayouts().add(titleLayout);
		}
		return titleLayout;
	}

	/**
	 * Builds a layout of the given kind. A null source yields a layout that has placeholders and a
	 * name but no document. A non-null source also attaches the layout to that slide's document
	 * and copies the slide's title and body shapes into it.
	 */
	public static ShowLayout createSlideLayout(ShowCore kind, ShowSlide source) {
		ShowLayout layout = new ShowLayout();
		// The kind has to be set before addLayoutPlaceholders runs, because
		// createLayoutPlaceholder reads layout.getKind().getValue(); getLayoutName reads it again
		// at the end.
		layout.setKind(kind);
		layout.setLinkInfo(new SlideLinkInfo(0, 0,
				true, true, true));

		DrawingModelShape sp = new DrawingModelShape();
		MSOColor bgColor = new MSOColor(0);
		// The background is filled with scheme color bg1, set up the same way as the background
		// reference in createDefaultMaster.
		bgColor.setColorType(8);
		bgColor.setColorValue(SchemeColor.bg1.getIndex());
		FillFormat fill = new FillFormat();
		fill.setFilled(true);
		fill.setColor(bgColor);
		sp.setFillFormat(fill);
		layout.setBackgroundShape(sp);

		addLayoutPlaceholders(layout, source, kind);
		// Runs after every placeholder exists. It removes all text from each shape that
		// isMediaPlaceholder does not accept, while the named paragraph styles set during creation
		// stay in place.
		clearNonPlaceholderText(layout);

		// Without a source, no document is attached and the background shape never gets a
		// generated id.
		if (source != null) {
			layout.setDocument(source.getDocument());
			// The id is generated only after the document is attached, and only in this branch.
			sp.setShapeID(layout.generateShapeId());
			// Sets the document again and resets the layout id to 0 before copying shapes from the
			// source slide.
			populateSlideFromLayout(source, layout);
		}

		// The name is chosen last; for kinds that getLayoutName does not list, it is whatever name
		// the new layout already carries.
		layout.setName(getLayoutName(layout));
		return layout;
	}

	/**
	 * Maps each known layout kind to a localized string through TableStyleLookup. The OBJECT kind
	 * uses the content-layout key, and kinds built from CLIP_ART or MEDIA placeholders have keys
	 * of their own.
	 */
	public static String getLayoutName(ShowLayout layout) {
		String name;
		ShowCore kind = layout.getKind();
		switch (kind) {
		case TITLE:
			name = TableStyleLookup.getString("IDS_NAME_TITLE_SLIDE_LAYOUT");
			break;
		case TITLE_AND_OBJECT:
			name = TableStyleLookup.getString("IDS_NAME_TITLE_BODY_LAYOUT");
			break;
		case SECTION_HEADER:
			name = TableStyleLookup.getString("IDS_NAME_SECTION_HEAD_LAYOUT");
			break;
		case TWO_OBJECTS:
			name = TableStyleLookup.getString("IDS_NAME_TWO_CONTENTS_LAYOUT");
			break;
		case TWO_TEXT_AND_TWO_OBJECTS:
			name = TableStyleLookup.getString("IDS_NAME_TWO_TEXT_TWO_CONTENTS_LAYOUT");
			break;
		case TITLE_ONLY:
			name = TableStyleLookup.getString("IDS_NAME_TITLE_ONLY_LAYOUT");
			break;
		case TITLE_OBJECT_AND_CAPTION:
			name = TableStyleLookup.getString("IDS_NAME_CAPTIOIN_CONTENTS_LAYOUT");
			break;
		case PICTURE_AND_CAPTION:
			name = TableStyleLookup.getString("IDS_NAME_CAPTION_PICTURE_LAYOUT");
			break;
		case VERTICAL_TEXT:
			name = TableStyleLookup.getString("IDS_NAME_TITLE_VERTICAL_TEXT_LAYOUT");
			break;
		case VERTICAL_TITLE_AND_TEXT:
			name = TableStyleLookup.getString("IDS_NAME_VERTICAL_TITLE_LAYOUT");
			break;
		case OBJECT:
			name = TableStyleLookup.getString("IDS_NAME_CONTENT_LAYOUT");
			break;
		case OBJECT_AND_TWO_OBJECT:
			name = TableStyleLookup.getString("IDS_NAME_CONTENT_TWO_CONTENT_LAYOUT");
			break;
		case TWO_OBJECTS_AND_OBJECT:
			name = TableStyleLookup.getString("IDS_NAME_TWO_CONTENTS_CONTENT_LAYOUT");
			break;
		case FOUR_OBJECTS:
			name = TableStyleLookup.getString("IDS_NAME_FOUR_CONTENT_LAYOUT");
			break;
		case TEXT_AND_OBJECT:
			name = TableStyleLookup.getString("IDS_NAME_TEXT_CONTENT_LAYOUT");
			break;
		case OBJECT_AND_TEXT:
			name = TableStyleLookup.getString("IDS_NAME_CONTENT_TEXT_LAYOUT");
			break;
		case TEXT_AND_TWO_OBJECTS:
			name = TableStyleLookup.getString("IDS_NAME_TEXT_TWO_CONTENT_LAYOUT");
			break;
		case TWO_OBJECTS_AND_TEXT:
			name = TableStyleLookup.getString("IDS_NAME_TWO_CONTENT_TEXT_LAYOUT");
			break;
		case TEXT_OVER_OBJECT:
			name = TableStyleLookup.getString("IDS_NAME_TEXT_OVER_CONTENT_LAYOUT");
			break;
		case OBJECT_OVER_TEXT:
			name = TableStyleLookup.getString("IDS_NAME_CONTENT_OVER_TEXT_LAYOUT");
			break;
		case TWO_OBJECTS_OVER_TEXT:
			name = TableStyleLookup.getString("IDS_NAME_TWO_CONTENT_OVER_TEXT_LAYOUT");
			break;
		case VERTICAL_TITLE_AND_TEXT_OVER_CHART:
			name = TableStyleLookup.getString("IDS_NAME_VERTICAL_TITLE_TEXT_OVER_CONTENT_LAYOUT");
			break;
		case CLIP_ART_AND_VERTICAL_TEXT:
			name = TableStyleLookup.getString("IDS_NAME_CLIPART_VERTICAL_TEXT_LAYOUT");
			break;
		case TEXT_AND_CLIP_ART:
			name = TableStyleLookup.getString("IDS_NAME_TEXT_CLIPART_LAYOUT");
			break;
		case CLIP_ART_AND_TEXT:
			name = TableStyleLookup.getString("IDS_NAME_CLIPART_TEXT_LAYOUT");
			break;
		case TEXT_AND_MEDIA:
			name = TableStyleLookup.getString("IDS_NAME_TEXT_MEDIA_LAYOUT");
			break;
		case MEDIA_AND_TEXT:
			name = TableStyleLookup.getString("IDS_NAME_MEDIA_TEXT_LAYOUT");
			break;
		case TABLE:
			name = TableStyleLookup.getString("IDS_NAME_TITLE_TABLE_LAYOUT");
			break;
		case BLANK:
			name = TableStyleLookup.getString("IDS_NAME_BLANK_LAYOUT");
			break;
		// Unlisted kinds return the layout's current name unchanged, so a repeated call never
		// replaces a name given elsewhere.
		default:
			name = layout.getName();
			break;
		}
		return name;
	}

	/**
	 * Creates a theme whose shape properties hold a picture spec with a pair of font schemes named
	 * "Office", an office theme and an empty geometry record. Default color schemes and a
	 * localized name are then added, and applyThemeFonts may replace the fonts.
	 */
	public static PictureContext createDefaultTheme() {
		ShapeProperties spBgProps = new ShapeProperties();
		PictureSpec fillSpec = new PictureSpec();
		ScopePair resolverPair = new ScopePair();
		// The first and second slots each get their own font scheme object; applyThemeFonts writes
		// primary, secondary and tertiary fonts into first and second of the pair returned by
		// getTreeRoot.
		resolverPair.first = ColorResolver.createFontScheme();
		resolverPair.second = ColorResolver.createFontScheme();
		resolverPair.name = "Office";
		fillSpec.shapeProps = resolverPair;
		fillSpec.nonVisual = ColorResolver.createOfficeTheme();
		spBgProps.picture = fillSpec;
		spBgProps.geometry = new GeometryRecord();

		ThemeContext theme = new ThemeContext(spBgProps);
		theme.setColorScheme(com.tf.drawing.util.DrawingDefaults.createColorScheme());
		theme.setExtraSchemes(com.tf.drawing.util.DrawingDefaults.createExtraSchemes());
		theme.setName(TableStyleLookup.getString("IDS_NAME_DEFAULT_THEME"));
		// Fonts are applied last, after the schemes and name, and change anything only when the
		// default locale is CJK.
		applyThemeFonts(theme);
		return theme;
	}

	/**
	 * Sets up the document's font collection, its default theme and the
	 * default text style of each of the nine levels.
	 *
	 * @param dmg the document to initialize
	 */
	public static void initMasterStyles(ShowDoc dmg) {
		// The font collection starts with a single entry, Arial.
		MHeader font2Header = RecordFactory.createHeader(2005);
		FontCollection font2 = new FontCollection(font2Header);
		font2.addFont("Arial");
		dmg.setFontCollection(font2);

		// The same URI is set as the document's theme URI and used as the key for the new theme.
		// createDefaultMaster later copies this URI onto the master, so this method needs to run
		// first.
		URI packageItem = ThemeUri.toUri("ppt/theme/theme1.xml");
		dmg.setThemeUri(packageItem);
		PictureContext picCxt = createDefaultTheme();
		dmg.putTheme(packageItem, picCxt);

		// Covers levels 0 through 8. The left margin grows by 720 per level: level 0 gets 0, level
		// 3 gets 2160 and level 8 gets 5760.
		for (int i = 0; i < 9; i++) {
			// The attributes returned for each level are edited in place and nothing is written
			// back afterwards. DEFAULT matches no case in applyStyleDefaults, so only the base
			// defaults apply, including 18 pt size and the tx1 color.
			TextAttributes paraAttr = (TextAttributes) dmg.getTextStyle(TextStyleKind.DEFAULT, i, null);
			applyStyleDefaults(TextStyleKind.DEFAULT, paraAttr);
			ParagraphUtils.setIndentLevel(paraAttr, i);
			ParagraphUtils.setLeftMargin(paraAttr, i * 720);
		}
	}

	/**
	 * Adds the placeholders of a layout kind in a fixed order, title first where there is one.
	 * Some results have their placeholder type or index changed after creation through
	 * PlaceholderUtil. The TITLE kind uses CENTER_TITLE and CENTER_SUBTITLE rather than TITLE and
	 * BODY.
	 */
	private static void addLayoutPlaceholders(ShowLayout layout, ShowSlide contextSlide, ShowCore kind) {
		switch (kind) {
		case TITLE:
			//title
			createLayoutPlaceholder(layout, contextSlide, PlaceholderKind.CENTER_TITLE);
			//body
			createLayoutPlaceholder(layout, contextSlide, PlaceholderKind.CENTER_SUBTITLE);
			break;
		case TITLE_AND_OBJECT:
			//title
			createLayoutPlaceholder(layout, contextSlide, PlaceholderKind.TITLE);
			//object
			createLayoutPlaceholder(layout, contextSlide, PlaceholderKind.OBJECT);
			break;
		case SECTION_HEADER:
			//title
			createLayoutPlaceholder(layout, contextSlide, PlaceholderKind.SECTION_TITLE);
			//body
			createLayoutPlaceholder(layout, contextSlide, PlaceholderKind.SECTION_BODY);
			break;
		case TWO_OBJECTS:
			//title
			createLayoutPlaceholder(layout, contextSlide, PlaceholderKind.TITLE);
			//left object
			createLayoutPlaceholder(layout, contextSlide, PlaceholderKind.LEFT_HALF_OBJECT);
			//right object
			createLayoutPlaceholder(layout, contextSlide, PlaceholderKind.RIGHT_HALF_OBJECT);
			break;
		case TWO_TEXT_AND_TWO_OBJECTS:
			//title
			createLayoutPlaceholder(layout, contextSlide, PlaceholderKind.TITLE);
			//left text
			createLayoutPlaceholder(layout, contextSlide, PlaceholderKind.QUARTER_BODY_1);
			//left object
			createLayoutPlaceholder(layout, contextSlide, PlaceholderKind.QUARTER_BODY_2);
			//right text
			createLayoutPlaceholder(layout, contextSlide, PlaceholderKind.QUARTER_BODY_3);
			//right object
			createLayoutPlaceholder(layout, contextSlide, PlaceholderKind.QUARTER_BODY_4);
			break;
		case TITLE_ONLY:
			//title
			createLayoutPlaceholder(layout, contextSlide, PlaceholderKind.TITLE);
			break;
		case TITLE_OBJECT_AND_CAPTION:
			//caption title
			createLayoutPlaceholder(layout, contextSlide, PlaceholderKind.CAPTION_TITLE);
			//caption body
			createLayoutPlaceholder(layout, contextSlide, PlaceholderKind.CAPTION_BODY);
			//caption half body
			createLayoutPlaceholder(layout, contextSlide, PlaceholderKind.CAPTION_HALF_BODY);
			break;
		case PICTURE_AND_CAPTION:
			//picture title
			createLayoutPlaceholder(layout, contextSlide, PlaceholderKind.PICTURE_TITLE);
			//picture
			createLayoutPlaceholder(layout, contextSlide, PlaceholderKind.PICTURE);
			//picture body
			createLayoutPlaceholder(layout, contextSlide, PlaceholderKind.PICTURE_BODY);
			break;
		case VERTICAL_TEXT:
			//title
			createLayoutPlaceholder(layout, contextSlide, PlaceholderKind.TITLE);
			//body
			createLayoutPlaceholder(layout, contextSlide, PlaceholderKind.VERTICAL_BODY);
			break;
		case VERTICAL_TITLE_AND_TEXT:
			//vertical title
			createLayoutPlaceholder(layout, contextSlide, PlaceholderKind.VERTICAL_TITLE);
			//vertical body
			createLayoutPlaceholder(layout, contextSlide, PlaceholderKind.VERTICAL_BODY_2);
			break;
		// This kind adds a single object placeholder and no title.
		case OBJECT:
			//object
			createLayoutPlaceholder(layout, contextSlide, PlaceholderKind.OBJECT);
			break;
		case OBJECT_AND_TWO_OBJECT:
			//title
			createLayoutPlaceholder(layout, contextSlide, PlaceholderKind.TITLE);
			//left object
			createLayoutPlaceholder(layout, contextSlide, PlaceholderKind.LEFT_HALF_OBJECT);
			//right-top object
			createLayoutPlaceholder(layout, contextSlide, PlaceholderKind.QUARTER_OBJECT_2);
			//right-bottom object
			PlaceholderUtil.setPlaceholderType(createLayoutPlaceholder(layout, contextSlide,
			                                                           PlaceholderKind.QUARTER_OBJECT_4), 3);
			break;
		// The lower-left quarter has its placeholder type changed to 2 and the right half to 3
		// after creation; the upper-left quarter keeps the type it got from its kind.
		case TWO_OBJECTS_AND_OBJECT:
			//title
			createLayoutPlaceholder(layout, contextSlide, PlaceholderKind.TITLE);
			//left-top object
			createLayoutPlaceholder(layout, contextSlide, PlaceholderKind.QUARTER_OBJECT_1);
			//left-bottom object
			PlaceholderUtil.setPlaceholderType(createLayoutPlaceholder(layout, contextSlide,
			                                                           PlaceholderKind.QUARTER_OBJECT_3), 2);
			//right object
			PlaceholderUtil.setPlaceholderType(createLayoutPlaceholder(layout, contextSlide,
			                                                           PlaceholderKind.RIGHT_HALF_OBJECT), 3);
			break;
		case FOUR_OBJECTS:
			//title
			createLayoutPlaceholder(layout, contextSlide, PlaceholderKind.TITLE);
			//left-top object
			createLayoutPlaceholder(layout, contextSlide, PlaceholderKind.QUARTER_OBJECT_1);
			//right-top object
			createLayoutPlaceholder(layout, contextSlide, PlaceholderKind.QUARTER_OBJECT_2);
			//left-bottom object
			createLayoutPlaceholder(layout, contextSlide, PlaceholderKind.QUARTER_OBJECT_3);
			//right-bottom object
			createLayoutPlaceholder(layout, contextSlide, PlaceholderKind.QUARTER_OBJECT_4);
			break;
		// In the text-and-object kinds, the half placeholder holding text is re-indexed to 2 after
		// creation. It has already been styled with the LEFT_HALF_OBJECT or RIGHT_HALF_OBJECT
		// level sizes, because the index change comes after createLayoutPlaceholder returns.
		case TEXT_AND_OBJECT:
			//title
			createLayoutPlaceholder(layout, contextSlide, PlaceholderKind.TITLE);
			//text
			PlaceholderUtil.setPlaceholderIndex(createLayoutPlaceholder(layout, contextSlide,
			                                                            PlaceholderKind.LEFT_HALF_OBJECT), 2);
			//object
			createLayoutPlaceholder(layout, contextSlide, PlaceholderKind.RIGHT_HALF_OBJECT);
			break;
		case OBJECT_AND_TEXT:
			//title
			createLayoutPlaceholder(layout, contextSlide, PlaceholderKind.TITLE);
			//object
			createLayoutPlaceholder(layout, contextSlide, PlaceholderKind.LEFT_HALF_OBJECT);
			//text
			PlaceholderUtil.setPlaceholderIndex(createLayoutPlaceholder(layout, contextSlide,
			                                                            PlaceholderKind.RIGHT_HALF_OBJECT), 2);
			break;
		case TEXT_AND_TWO_OBJECTS:
			//title
			createLayoutPlaceholder(layout, contextSlide, PlaceholderKind.TITLE);
			//left text
			PlaceholderUtil.setPlaceholderIndex(createLayoutPlaceholder(layout, contextSlide,
			                                                            PlaceholderKind.LEFT_HALF_OBJECT), 2);
			//right-top object
			createLayoutPlaceholder(layout, contextSlide, PlaceholderKind.QUARTER_OBJECT_2);
			//right-bottom object
			PlaceholderUtil.setPlaceholderType(createLayoutPlaceholder(layout, contextSlide,
			                                                           PlaceholderKind.QUARTER_OBJECT_4), 3);
			break;
		case TWO_OBJECTS_AND_TEXT:
			//title
			createLayoutPlaceholder(layout, contextSlide, PlaceholderKind.TITLE);
			//left-top object
			createLayoutPlaceholder(layout, contextSlide, PlaceholderKind.QUARTER_OBJECT_1);
			//left-bottom object
			PlaceholderUtil.setPlaceholderType(createLayoutPlaceholder(layout, contextSlide,
			                                                           PlaceholderKind.QUARTER_OBJECT_3), 2);
			//right text
			Shape record = createLayoutPlaceholder(layout, contextSlide, PlaceholderKind.RIGHT_HALF_OBJECT);
			// The right half needs both an index change and a type change, so it is kept in a
			// local instead of being wrapped in a single call.
			PlaceholderUtil.setPlaceholderIndex(record, 2);
			PlaceholderUtil.setPlaceholderType(record, 3);
			break;
		case TEXT_OVER_OBJECT:
			//title
			createLayoutPlaceholder(layout, contextSlide, PlaceholderKind.TITLE);
			//top text
			PlaceholderUtil.setPlaceholderIndex(createLayoutPlaceholder(layout, contextSlide,
			                                                            PlaceholderKind.TOP_HALF_OBJECT), 2);
			//bottom object
			createLayoutPlaceholder(layout, contextSlide, PlaceholderKind.BOTTOM_HALF_OBJECT);
			break;
		case OBJECT_OVER_TEXT:
			//title
			createLayoutPlaceholder(layout, contextSlide, PlaceholderKind.TITLE);
			//top object
			createLayoutPlaceholder(layout, contextSlide, PlaceholderKind.TOP_HALF_OBJECT);
			//bottom text
			PlaceholderUtil.setPlaceholderIndex(createLayoutPlaceholder(layout, contextSlide,
			                                                            PlaceholderKind.BOTTOM_HALF_OBJECT), 2);
			break;
		case TWO_OBJECTS_OVER_TEXT:
			//title
			createLayoutPlaceholder(layout, contextSlide, PlaceholderKind.TITLE);
			//left object
			createLayoutPlaceholder(layout, contextSlide, PlaceholderKind.QUARTER_OBJECT_1);
			//right object
			createLayoutPlaceholder(layout, contextSlide, PlaceholderKind.QUARTER_OBJECT_2);
			//bottom text
			PlaceholderUtil.setPlaceholderIndex(createLayoutPlaceholder(layout, contextSlide,
			                                                            PlaceholderKind.BOTTOM_HALF_OBJECT), 2);
			break;
		// The chart placeholder is created from the CHART kind and then re-indexed to 9;
		// VERTICAL_BODY_3 gets vertical text direction but no level styles in applyLevelStyles.
		case VERTICAL_TITLE_AND_TEXT_OVER_CHART:
			//vertical title
			createLayoutPlaceholder(layout, contextSlide, PlaceholderKind.VERTICAL_TITLE);
			//vertical object
			createLayoutPlaceholder(layout, contextSlide, PlaceholderKind.VERTICAL_BODY_3);
			//chart
			PlaceholderUtil.setPlaceholderIndex(createLayoutPlaceholder(layout, contextSlide,
			                                                            PlaceholderKind.CHART), 9);
			break;
		// The clip art and media slots reuse the half-object kinds and differ from them only by
		// the index set afterwards (12 for clip art, 14 for media).
		case CLIP_ART_AND_VERTICAL_TEXT:
			//title
			createLayoutPlaceholder(layout, contextSlide, PlaceholderKind.TITLE);
			// clip art
			PlaceholderUtil.setPlaceholderIndex(createLayoutPlaceholder(layout, contextSlide,
			                                                            PlaceholderKind.LEFT_HALF_OBJECT), 12);
			//vertical object
			createLayoutPlaceholder(layout, contextSlide, PlaceholderKind.VERTICAL_RIGHT_HALF_BODY);
			break;
		case TEXT_AND_CLIP_ART:
			//title
			createLayoutPlaceholder(layout, contextSlide, PlaceholderKind.TITLE);
			//body
			PlaceholderUtil.setPlaceholderIndex(createLayoutPlaceholder(layout, contextSlide,
			                                                            PlaceholderKind.LEFT_HALF_OBJECT), 2);
			// clip art
			PlaceholderUtil.setPlaceholderIndex(createLayoutPlaceholder(layout, contextSlide,
			                                                            PlaceholderKind.RIGHT_HALF_OBJECT), 12);
			break;
		case CLIP_ART_AND_TEXT:
			//title
			createLayoutPlaceholder(layout, contextSlide, PlaceholderKind.TITLE);
			// clip art
			PlaceholderUtil.setPlaceholderIndex(createLayoutPlaceholder(layout, contextSlide,
			                                                            PlaceholderKind.LEFT_HALF_OBJECT), 12);
			//body
			PlaceholderUtil.setPlaceholderIndex(createLayoutPlaceholder(layout, contextSlide,
			                                                            PlaceholderKind.RIGHT_HALF_OBJECT), 2);
			break;
		case TEXT_AND_MEDIA:
			//title
			createLayoutPlaceholder(layout, contextSlide, PlaceholderKind.TITLE);
			//body
			PlaceholderUtil.setPlaceholderIndex(createLayoutPlaceholder(layout, contextSlide,
			                                                            PlaceholderKind.LEFT_HALF_OBJECT), 2);
			// media
			PlaceholderUtil.setPlaceholderIndex(createLayoutPlaceholder(layout, contextSlide,
			                                                            PlaceholderKind.RIGHT_HALF_OBJECT), 14);
			break;
		case MEDIA_AND_TEXT:
			//title
			createLayoutPlaceholder(layout, contextSlide, PlaceholderKind.TITLE);
			// media
			PlaceholderUtil.setPlaceholderIndex(createLayoutPlaceholder(layout, contextSlide,
			                                                            PlaceholderKind.LEFT_HALF_OBJECT), 14);
			//body
			PlaceholderUtil.setPlaceholderIndex(createLayoutPlaceholder(layout, contextSlide,
			                                                            PlaceholderKind.RIGHT_HALF_OBJECT), 2);
			break;
		// The table slot is built from the OBJECT kind and re-indexed to 11, so it gets the OBJECT
		// bounds and body levels.
		case TABLE:
			//title
			createLayoutPlaceholder(layout, contextSlide, PlaceholderKind.TITLE);
			//table
			PlaceholderUtil.setPlaceholderIndex(createLayoutPlaceholder(layout, contextSlide,
			                                                            PlaceholderKind.OBJECT), 11);
			break;
		// BLANK and any other unlisted kind add no placeholders, leaving the layout with only its
		// background shape.
		default:
			break;
		}
	}

	/**
	 * Copies into the layout the first shapes that findFirstShapeInDoc returns on the slide for
	 * codes 3, 5 and 4, in that order, skipping codes with no match. It then applies the master
	 * and sizes the layout to the document's slide size. The slide must have a document, because
	 * its slide size is read here.
	 */
	private static void populateSlideFromLayout(ShowSlide slide, ShowLayout layout) {
		// The layout id is reset to 0 even though the document was already set by
		// createSlideLayout.
		layout.setId(0);
		layout.setDocument(slide.getDocument());
		Shape title = PlaceholderUtil.findFirstShapeInDoc(slide, 3);
		if (title != null) {
			SlidePlaceholderUtil.appendShape(layout, title);
		}
		Shape centerBodyShape = PlaceholderUtil.findFirstShapeInDoc(slide, 5);
		if (centerBodyShape != null) {
			SlidePlaceholderUtil.appendShape(layout, centerBodyShape);
		}
		Shape sectionShape = PlaceholderUtil.findFirstShapeInDoc(slide, 4);
		if (sectionShape != null) {
			SlidePlaceholderUtil.appendShape(layout, sectionShape);
		}
		// The master is applied only after the copied shapes are in the layout, and paper size and
		// finishing come after that.
		SlidePlaceholderUtil.applyMaster(layout, slide);
		LayoutHelper.applyPaperSize(layout, PaperSize.create(), slide.getDocument().getSlideSize());
		LayoutHelper.finishLayout(layout);
	}

	/**
	 * Creates the master placeholder for one text style kind, attaches it to the slide and adds
	 * it. DATEANDTIME and SLIDENUMBER get a single "*" character that carries a field attribute;
	 * TITLE, BODY and FOOTER get no inserted text.
	 */
	private static void addHeaderFooterText(ShowSlide doc, TextStyleKind styleKind) {
		Shape placeholder = createHeaderFooterShape(doc, styleKind);
		TextStory tsDate = TextStoryUtils.getTextStory(placeholder);
		if (styleKind == TextStyleKind.DATEANDTIME) {
			// The attribute set comes from a shared cache and is released only after insertString
			// has used it. A release before the insert would hand back a set that is still in use.
			SimpleAttributeSet attr = AttributeSetCache.acquire();
			// The two field branches differ only in the BlipLeafParser arguments; both also carry
			// the default-locale text settings.
			ParagraphUtils.setField(attr, new BlipLeafParser(0x0FF8, 0));
			applyLocaleText(attr);
			// Inserted at offset 0 of the new placeholder's story, so the field character is the
			// first and only inserted content.
			TextStoryUtils.insertString(tsDate, 0, "*", attr);
			AttributeSetCache.release(attr);
		} else if (styleKind == TextStyleKind.SLIDENUMBER) {
			SimpleAttributeSet attr = AttributeSetCache.acquire();
			ParagraphUtils.setField(attr, new BlipLeafParser(0x0FD8, -1));
			applyLocaleText(attr);
			TextStoryUtils.insertString(tsDate, 0, "*", attr);
			AttributeSetCache.release(attr);
		}
		// The placeholder is attached to the slide before it is added to the slide's shape list.
		TextStoryUtils.attachToSlide(placeholder, doc);
		doc.addShape(placeholder);
	}

	/**
	 * Writes the base paragraph and character defaults shared by all kinds, then applies the
	 * overrides of the kind in the switch below. DEFAULT and OTHER match no case and keep only the
	 * base values.
	 */
	private static void applyStyleDefaults(TextStyleKind kind, TextAttributes paragraphAttributes) {
		ParagraphUtils.setAlignment(paragraphAttributes, 0);
		ParagraphUtils.setLatinFontRef(paragraphAttributes, 0x03eb);
		ParagraphUtils.setEastAsianFontRef(paragraphAttributes, 0x03ec);
		ParagraphUtils.setComplexFontRef(paragraphAttributes, 0x03ed);
		ParagraphUtils.setItalic(paragraphAttributes, false);
		ParagraphUtils.setUnderline(paragraphAttributes, false);
		ParagraphUtils.setFirstLineIndent(paragraphAttributes, 0);
		ParagraphUtils.setLineSpacing(paragraphAttributes, 100);
		// 360 * 4 gives a default tab size of 1440.
		ParagraphUtils.setDefaultTabSize(paragraphAttributes, 360 * 4);
		ParagraphUtils.setFontSize(paragraphAttributes, 18f);
		ParagraphUtils.setShadow(paragraphAttributes, false);
		ParagraphUtils.setEmboss(paragraphAttributes, false);
		ParagraphUtils.setCharScale(paragraphAttributes, 100);
		ParagraphUtils.setBold(paragraphAttributes, false);
		ParagraphUtils.setStrikethrough(paragraphAttributes, false);
		ParagraphUtils.setSmallCaps(paragraphAttributes, false);
		ParagraphUtils.setBaseline(paragraphAttributes, 0);
		ParagraphUtils.setKerning(paragraphAttributes, 0);
		//font color
		DrawingMLMSOColor fontColor = new DrawingMLMSOColor(0);
		fontColor.setColorType(8);
		fontColor.setColorValue(SchemeColor.tx1.getIndex());
		FillFormat fontFF = new FillFormat();
		fontFF.setColor(fontColor);
		ParagraphUtils.setFill(paragraphAttributes, fontFF);

		// The kind-specific values are written after the base ones so they replace them: for
		// example a TITLE ends at 44 pt and alignment 1 instead of 18 pt and alignment 0.
		switch (kind) {
		case TITLE:
			ParagraphUtils.setAlignment(paragraphAttributes, 1);
			ParagraphUtils.setLatinFontRef(paragraphAttributes, 1000);
			ParagraphUtils.setEastAsianFontRef(paragraphAttributes, 1001);
			ParagraphUtils.setComplexFontRef(paragraphAttributes, 1002);
			ParagraphUtils.setBulletEnabled(paragraphAttributes, false);
			ParagraphUtils.setSpaceBefore(paragraphAttributes, 0);
			ParagraphUtils.setIndentLevel(paragraphAttributes, 0);
			ParagraphUtils.setLeftMargin(paragraphAttributes, 0);
			ParagraphUtils.setFontSize(paragraphAttributes, 44F);
			break;
		case BODY:
			ParagraphUtils.setSpaceBefore(paragraphAttributes, 20);
			ParagraphUtils.setBulletEnabled(paragraphAttributes, true);
			ParagraphUtils.setCustomBullet(paragraphAttributes, true);
			ParagraphUtils.setBulletFont(paragraphAttributes, 0);
			break;
		// The three header/footer kinds end at 12 pt with margin 0 and a 0.75 scale on the tx1
		// color.
		case FOOTER:
		case DATEANDTIME:
		case SLIDENUMBER:
			ParagraphUtils.setFontSize(paragraphAttributes, 12f);
			ParagraphUtils.setLeftMargin(paragraphAttributes, 0);
			fontColor.addOperation(com.tf.drawing.color.operations.ColorOperations.scale(0.75f));
			break;
		}
	}

	/**
	 * Applies the default locale's text settings and a language id of 1033 when that locale is
	 * CJK, otherwise 0.
	 */
	private static void applyLocaleText(TabSet paragraphAttributes) {
		ParagraphUtils.setLocaleText(paragraphAttributes,
				LocaleText.forLocale(ShowUtil.getDefaultLocale()));
		ParagraphUtils.setLanguageId(paragraphAttributes,
				LocaleUtil.isCjk(ShowUtil.getDefaultLocale()) ? 1033 : 0);
	}

	/**
	 * Applies the locale attributes to the whole story without replacing other character
	 * attributes. The range is at least 1 long: an empty story still gets them on offset 0 to 1,
	 * while a story of length 5 is covered over all 5.
	 */
	private static void applyLocaleToRange(TextStory textStory) {
		SimpleAttributeSet attrs = AttributeSetCache.acquire();
		applyLocaleText(attrs);
		textStory.setCharacterAttributes(0, Math.max(textStory.getLength(), 1), attrs, false);
		AttributeSetCache.release(attrs);
	}

	/**
	 * Sets the named title or body styles that fit the placeholder kind, then applies the locale
	 * to the whole story. Kinds not listed, such as the QUARTER_OBJECT kinds, CHART,
	 * VERTICAL_BODY_3 and VERTICAL_RIGHT_HALF_BODY, get only the locale step.
	 */
	private static void applyLevelStyles(TextStory textStory, PlaceholderKind kind) {
		switch (kind) {
		case TITLE:
		case VERTICAL_TITLE:
		case CENTER_TITLE:
			textStory.setNamedAttribute(TextStyleKind.TITLE, 0, null);
			break;
		case BODY:
		case OBJECT:
		case VERTICAL_BODY:
		case VERTICAL_BODY_2:
			clearBodyLevels(textStory);
			break;
		case SECTION_TITLE:
			// Declared inside this case but in scope for the later cases of the same switch block,
			// each of which assigns it before use; bodyLevel further down is shared the same way.
			TextAttributes paraAttr;
			paraAttr = textStory.setNamedAttribute(TextStyleKind.TITLE, 0, null);
			ParagraphUtils.setIndentLevel(paraAttr, 0);
			ParagraphUtils.setFontSize(paraAttr, 40F);
			ParagraphUtils.setAlignment(paraAttr, 0);
			ParagraphUtils.setBold(paraAttr, true);
			break;
		case SECTION_BODY:
			for (int i = 0; i < 9; i++) {
				paraAttr = textStory.setNamedAttribute(TextStyleKind.BODY, i, null);
				ParagraphUtils.setIndentLevel(paraAttr, i);
				ParagraphUtils.setFirstLineIndent(paraAttr, 0);
				ParagraphUtils.setLeftMargin(paraAttr, i * 360 * 2);
				ParagraphUtils.setBulletEnabled(paraAttr, false);
				// Size steps down by 2 per level with a floor of 14: level 0 gets 20, level 1 gets
				// 18, level 2 gets 16, and levels 3 through 8 get 14.
				ParagraphUtils.setCharFontSize((TabSet) paraAttr, (float) Math.max(20 - 2 * i, 14));
				//set default font color
				DrawingMLMSOColor fontColor = new DrawingMLMSOColor(0);
				fontColor.setColorType(8);
				fontColor.setColorValue(SchemeColor.tx1.getIndex());
				fontColor.addOperation(com.tf.drawing.color.operations.ColorOperations.scale(0.75f));
				FillFormat fontFF = new FillFormat();
				fontFF.setColor(fontColor);
				ParagraphUtils.setFill(paraAttr, fontFF);
			}
			// The start of the second paragraph element minus 1 is the end of the first paragraph.
			// Removing from there to the end leaves one paragraph: if element 1 starts at offset
			// 7, removal starts at 6 and takes length - 6 characters. A second element must exist
			// at this point.
			int bodyLevel = textStory.getRootElement().getElement(1).getStartOffset() - 1;
			TextStoryUtils.remove(textStory, bodyLevel, textStory.getLength() - bodyLevel);
			break;
		case QUARTER_BODY_1:
		case QUARTER_BODY_3:
			for (int i = 0; i < 9; i++) {
				paraAttr = textStory.setNamedAttribute(TextStyleKind.BODY, i, null);
				ParagraphUtils.setIndentLevel(paraAttr, i);
				ParagraphUtils.setFirstLineIndent(paraAttr, 0);
				ParagraphUtils.setLeftMargin(paraAttr, i * 360 * 2);
				// Level 0 gets 22, level 1 gets 20, level 2 gets 18, and levels 3 through 8 stay
				// at the floor of 16.
				ParagraphUtils.setCharFontSize((TabSet) paraAttr, (float) Math.max(22 - 2 * i, 16));
				ParagraphUtils.setBold(paraAttr, true);
				ParagraphUtils.setBulletEnabled(paraAttr, false);
			}
			bodyLevel = textStory.getRootElement().getElement(1).getStartOffset() - 1;
			TextStoryUtils.remove(textStory, bodyLevel, textStory.getLength() - bodyLevel);
			break;
		case CAPTION_TITLE:
		case PICTURE_TITLE:
			paraAttr = textStory.setNamedAttribute(TextStyleKind.TITLE, 0, null);
			ParagraphUtils.setIndentLevel(paraAttr, 0);
			ParagraphUtils.setFontSize(paraAttr, 20F);
			ParagraphUtils.setAlignment(paraAttr, 0);
			ParagraphUtils.setBold(paraAttr, true);
			break;
		case CENTER_SUBTITLE:
			// Each of the nine body levels gets the same centered alignment, no bullet and a
			// 0.75-scaled tx1 color; no size is set here.
			for (int i = 0; i < 9; i++) {
				paraAttr = textStory.setNamedAttribute(TextStyleKind.BODY, i, null);
				ParagraphUtils.setIndentLevel(paraAttr, i);
				ParagraphUtils.setFirstLineIndent(paraAttr, 0);
				ParagraphUtils.setLeftMargin(paraAttr, i * 360 * 2);
				ParagraphUtils.setAlignment(paraAttr, 1);
				ParagraphUtils.setBulletEnabled(paraAttr, false);
				//set default font color
				DrawingMLMSOColor fontColor = new DrawingMLMSOColor(0);
				fontColor.setColorType(8);
				fontColor.setColorValue(SchemeColor.tx1.getIndex());
				fontColor.addOperation(com.tf.drawing.color.operations.ColorOperations.scale(0.75f));
				FillFormat fontFF = new FillFormat();
				fontFF.setColor(fontColor);
				ParagraphUtils.setFill(paraAttr, fontFF);
			}
			break;
		case LEFT_HALF_OBJECT:
		case RIGHT_HALF_OBJECT:
			for (int i = 0; i < 9; i++) {
				paraAttr = textStory.setNamedAttribute(TextStyleKind.BODY, i, null);
				ParagraphUtils.setIndentLevel(paraAttr, i);
				// Steps down by 4 per level with a floor of 18: 28, 24, 20, then 18 from level 3
				// on.
				ParagraphUtils.setCharFontSize((TabSet) paraAttr, (float) Math.max(28 - 4 * i, 18));
			}
			break;
		case QUARTER_BODY_2:
		case QUARTER_BODY_4:
			for (int i = 0; i < 9; i++) {
				paraAttr = textStory.setNamedAttribute(TextStyleKind.BODY, i, null);
				ParagraphUtils.setIndentLevel(paraAttr, i);
				// Level 0 is set with setFontSize to 24; the other levels use the stepped
				// character size, 18 at level 1 and 16 from level 2 on.
				if (i == 0) {
					ParagraphUtils.setFontSize(paraAttr, 24F);
				} else {
					ParagraphUtils.setCharFontSize((TabSet) paraAttr, (float) Math.max(20 - 2 * i, 16));
				}
			}
			break;
		case CAPTION_BODY:
			for (int i = 0; i < 9; i++) {
				paraAttr = textStory.setNamedAttribute(TextStyleKind.BODY, i, null);
				ParagraphUtils.setIndentLevel(paraAttr, i);
				// Steps down by 4 per level with a floor of 20: 32, 28, 24, then 20 from level 3
				// on.
				ParagraphUtils.setCharFontSize((TabSet) paraAttr, (float) Math.max(32 - 4 * i, 20));
			}
			break;
		case CAPTION_HALF_BODY:
		case PICTURE_BODY:
			for (int i = 0; i < 9; i++) {
				paraAttr = textStory.setNamedAttribute(TextStyleKind.BODY, i, null);
				ParagraphUtils.setIndentLevel(paraAttr, i);
				ParagraphUtils.setFirstLineIndent(paraAttr, 0);
				ParagraphUtils.setLeftMargin(paraAttr, i * 360 * 2);
				// Level 3 would compute 8, so the floor gives 9; the sizes run 14, 12, 10, then 9.
				ParagraphUtils.setCharFontSize((TabSet) paraAttr, (float) Math.max(14 - 2 * i, 9));
				ParagraphUtils.setBulletEnabled(paraAttr, false);
			}
			bodyLevel = textStory.getRootElement().getElement(1).getStartOffset() - 1;
			TextStoryUtils.remove(textStory, bodyLevel, textStory.getLength() - bodyLevel);
			break;
		case PICTURE:
			for (int i = 0; i < 9; i++) {
				paraAttr = textStory.setNamedAttribute(TextStyleKind.BODY, i, null);
				ParagraphUtils.setIndentLevel(paraAttr, i);
				ParagraphUtils.setFirstLineIndent(paraAttr, 0);
				ParagraphUtils.setLeftMargin(paraAttr, i * 360 * 2);
				// Steps down by 2 with a floor of 20, reached at level 6: 32, 30, 28, 26, 24, 22,
				// 20, 20, 20.
				ParagraphUtils.setCharFontSize((TabSet) paraAttr, (float) Math.max(32 - 2 * i, 20));
				ParagraphUtils.setBulletEnabled(paraAttr, false);
			}
			break;
		}
		// Runs for every kind, including those with no case above.
		applyLocaleToRange(textStory);
	}

	/**
	 * Changes the fonts only when the default locale is CJK; otherwise the theme is left as it is.
	 * One FontSpec holding the body font fills the primary and secondary slots of both schemes,
	 * and a second one holding Arial fills both tertiary slots.
	 */
	public static void applyThemeFonts(PictureContext themeCxt) {
		if (LocaleUtil.isCjk(ShowUtil.getDefaultLocale())) {
			String bodyFont = FontManager.getBodyFontName();
			ScopePair root = themeCxt.getTreeRoot();
			FontSpec bodyFontSpec = new FontSpec();
			bodyFontSpec.typeface = bodyFont;
			FontSpec otherFontSpec = new FontSpec();
			otherFontSpec.typeface = "Arial";
			root.first.primary = bodyFontSpec;
			root.first.secondary = bodyFontSpec;
			root.first.tertiary = otherFontSpec;
			root.second.primary = bodyFontSpec;
			root.second.secondary = bodyFontSpec;
			root.second.tertiary = otherFontSpec;
		}
	}

	/**
	 * Maps a text style kind to its placeholder kind and builds the shape with autofit mode 1.
	 * Only the five listed kinds are valid, because any other leaves phType null and
	 * createPlaceholderShape reads it.
	 */
	private static Shape createHeaderFooterShape(ShowSlide doc, TextStyleKind kind) {
		PlaceholderKind phType = null;
		switch (kind) {
		case TITLE:
			//title
			phType = PlaceholderKind.TITLE;
			break;
		case BODY:
			//body
			phType = PlaceholderKind.BODY;
			break;
		case DATEANDTIME:
			//date
			phType = PlaceholderKind.DATEANDTIME;
			break;
		case FOOTER:
			//footer
			phType = PlaceholderKind.FOOTER;
			break;
		case SLIDENUMBER:
			//slide number
			phType = PlaceholderKind.SLIDENUMBER;
			break;
		}
		Shape placeholder = createPlaceholderShape(doc, phType);
		TextFormat tf = new TextFormat();
		// Every kind except BODY gets anchor 1; BODY keeps the anchor default of a new TextFormat.
		if (kind != TextStyleKind.BODY) {
			tf.setAnchor(1);
		}
		tf.setAutofitMode(1);
		placeholder.setTextFormat(tf);
		return placeholder;
	}

	/**
	 * Builds a master slide with a scheme-colored background reference, title, body, other and
	 * header/footer text styles, and five placeholders. With a null document, the styles and
	 * placeholders are still built, but no document, theme URI, background id or paper size is
	 * set.
	 */
	public static ShowSlide createDefaultMaster(ShowDoc dmg) {
		ShowSlide master = new ShowSlide();
		master.setLinkInfo(new SlideLinkInfo(0, 0,
				false, false, false));
		// -2147483647 is Integer.MIN_VALUE + 1.
		master.setId(-2147483647);
		master.setColorMap(com.tf.drawing.util.DrawingDefaults.createColorMap());

		DrawingModelShape bgShape = new DrawingModelShape();
		bgShape.setContainer(master);
		StyleRef bgref = new StyleRef();
		// The background comes from a style reference with index 1001 whose color is scheme color
		// bg1, set up like the layout background in createSlideLayout.
		bgref.setIndex(1001);
		DrawingMLMSOColor bgColor = new DrawingMLMSOColor(0);
		bgColor.setColorType(8);
		bgColor.setColorValue(SchemeColor.bg1.getIndex());
		bgref.setColor(bgColor);
		bgShape.addStyleRef(StyleRefType.bgRef, bgref);
		master.setBackgroundShape(bgShape);

		TextAttributes paraAttr;
		paraAttr = (TextAttributes) master.getTextStyle(TextStyleKind.TITLE, 0, null);
		applyStyleDefaults(TextStyleKind.TITLE, paraAttr);

		// Both arrays hold one entry per body level and are indexed by the loop counter, so each
		// must keep nine entries.
		final int[] leftIndents = {540, 1170, 1800, 2520, 3240, 3960, 4680, 5400, 6120};
		final int[] bulletChars = {8226, 8211, 8226, 8211, 187, 8226, 8226, 8226, 8226};

		for (int i = 0; i < 9; i++) {
			paraAttr = (TextAttributes) master.getTextStyle(TextStyleKind.BODY, i, null);
			applyStyleDefaults(TextStyleKind.BODY, paraAttr);
			ParagraphUtils.setIndentLevel(paraAttr, i);
			ParagraphUtils.setLeftMargin(paraAttr, leftIndents[i]);
			ParagraphUtils.setBulletChar(paraAttr, bulletChars[i]);
			// The hanging indent rises by 90 per level but is capped at -360: level 0 gets -540,
			// level 1 gets -450, and level 2 and every later level get -360.
			ParagraphUtils.setFirstLineIndent(paraAttr, Math.min(i * 90 - 540, -360));
			// The same 32 - 4 * i sizing with a floor of 20 as CAPTION_BODY: 32, 28, 24, then 20.
			ParagraphUtils.setCharFontSize((TabSet) paraAttr, (float) Math.max(32 - 4 * i, 20));
		}
		for (int i = 0; i < 9; i++) {
			paraAttr = (TextAttributes) master.getTextStyle(TextStyleKind.OTHER, i, null);
			applyStyleDefaults(TextStyleKind.OTHER, paraAttr);
			ParagraphUtils.setIndentLevel(paraAttr, i);
			ParagraphUtils.setLeftMargin(paraAttr, i * 360 * 2);
		}
		// Looked up after the OTHER loop has filled level 0, so the date, footer and slide-number
		// styles all get that level as their parent.
		TextAttributes parentAttrs = (TextAttributes) master.findTextStyle(TextStyleKind.OTHER, 0);
		paraAttr = (TextAttributes) master.getTextStyle(TextStyleKind.DATEANDTIME, 0, parentAttrs);
		// The date style keeps alignment 0 from the defaults, while footer and slide number are
		// set to 1 and 2 below.
		applyStyleDefaults(TextStyleKind.DATEANDTIME, paraAttr);
		ParagraphUtils.setIndentLevel(paraAttr, 0);
		paraAttr = (TextAttributes) master.getTextStyle(TextStyleKind.FOOTER, 0, parentAttrs);
		applyStyleDefaults(TextStyleKind.FOOTER, paraAttr);
		ParagraphUtils.setIndentLevel(paraAttr, 0);
		ParagraphUtils.setAlignment(paraAttr, 1);

		paraAttr = (TextAttributes) master.getTextStyle(TextStyleKind.SLIDENUMBER, 0, parentAttrs);
		applyStyleDefaults(TextStyleKind.SLIDENUMBER, paraAttr);
		ParagraphUtils.setIndentLevel(paraAttr, 0);
		ParagraphUtils.setAlignment(paraAttr, 2);
		// The placeholders are added after all styles exist, in the order title, body, date,
		// footer, slide number, which is the order they take in the master's shape list.
		addHeaderFooterText(master, TextStyleKind.TITLE);
		addHeaderFooterText(master, TextStyleKind.BODY);
		addHeaderFooterText(master, TextStyleKind.DATEANDTIME);
		addHeaderFooterText(master, TextStyleKind.FOOTER);
		addHeaderFooterText(master, TextStyleKind.SLIDENUMBER);
		if (dmg != null) {
			master.setDocument(dmg);
			master.setThemeUri(dmg.getThemeUri());
			bgShape.setShapeID(master.generateShapeId());
			LayoutHelper.applyPaperSize(master, PaperSize.create(),
					dmg.getSlideSize());
		}
		// Called whether or not dmg is null.
		TextStoryUtils.linkMaster(dmg, master);
		return master;
	}

	/**
	 * Clears the text of every shape on the layout, skipping the shapes
	 * accepted by {@code isMediaPlaceholder}.
	 */
	private static void clearNonPlaceholderText(ShowLayout layout) {
		// The list size is read on every pass; removing text changes no shapes, so the indices
		// stay valid.
		ShapeList shapeCollection = layout.getShapes();

		for (int i = 0; i < shapeCollection.size(); i++) {
			Shape shape = shapeCollection.get(i);

			if (PlaceholderUtil.isMediaPlaceholder(shape)) {
				continue;
			}

			TextStory textStory = TextStoryUtils.getTextStory(shape);

			// Removes from offset 0 for the full length, leaving the story empty; a story that is
			// already empty is passed a length of 0.
			TextStoryUtils.remove(textStory, 0, textStory.getLength());
		}
	}

	/**
	 * Sets up the body style levels 0-8 of the story.
	 *
	 * @param ts the text story
	 */
	private static void clearBodyLevels(TextStory ts) {
		// Each of the nine levels is set with a null parent argument; no other attribute is
		// written here.
		for (int i = 0; i < 9; i++) {
			ts.setNamedAttribute(TextStyleKind.BODY, i, null);
		}
	}
}
