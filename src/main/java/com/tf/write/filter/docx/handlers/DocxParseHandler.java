/*
 * Reads the XML parts of a word-processing package into a BaseWriteModel as a namespace-aware SAX
 * callback. start, end and charactersForNsHandler look up a TagAction by element local name in a
 * table built in the constructor, and each action gets this handler and works on its shared state:
 * the many stacks, the style and numbering maps, the properties pool and the drawing context. As
 * the drawing-side resolver it wraps incoming shapes in VML objects, places them in a drawing
 * container and records source-to-new shape ids, which remapShapeIds later applies to connector
 * rules. Images load through getImageIndex, either at once or as a dispatched task tracked per
 * model, and release closes that tracking.
 */
package com.tf.write.filter.docx.handlers;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.common.openxml.NSHandler;
import com.tf.common.openxml.PackageReader;
import com.tf.common.openxml.TagAction;
import com.tf.common.openxml.types.CT_Relationships;
import com.tf.common.util.algo.ArrayStack;
import com.tf.drawing.BlipStore;
import com.tf.drawing.ChildBounds;
import com.tf.drawing.ConnectorRule;
import com.tf.drawing.ConnectorRuleList;
import com.tf.drawing.DrawingContainer;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IClientBounds;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.Shape;
import com.tf.drawing.ShapeList;
import com.tf.drawing.util.BoundsUtil;
import com.tf.write.filter.docx.types.StateTypes;
import com.tf.write.filter.docx.types.TableState;
import com.tf.write.filter.docx.types.TrackChangeAttributes;
import com.tf.write.filter.drawing.PictBulletDrawing;
import com.tf.write.filter.drawing.VmlGroupShape;
import com.tf.write.filter.drawing.VmlSimpleShape;
import com.tf.write.filter.xmlmodel.vml.VmlShape;
import com.tf.write.model.BaseWriteModel;
import com.tf.write.model.DefaultDrawingContext;
import com.tf.write.model.DocumentConstants;
import com.tf.write.model.ElementType;
import com.tf.write.model.ModelElement;
import com.tf.write.model.ModelException;
import com.tf.write.model.ObjectReference;
import com.tf.write.model.PropertiesPool;
import com.tf.write.model.Run;
import com.tf.write.model.TextModel;
import com.tf.write.model.properties.AnnotationProperties;
import com.tf.write.model.properties.DocPr;
import com.tf.write.model.properties.EdnDocProperties;
import com.tf.write.model.properties.EndNoteProperties;
import com.tf.write.model.properties.FieldProperties;
import com.tf.write.model.properties.FntDocProperties;
import com.tf.write.model.properties.FootNoteProperties;
import com.tf.write.model.properties.List;
import com.tf.write.model.properties.ListDef;
import com.tf.write.model.properties.ListProperties;
import com.tf.write.model.properties.ListStyle;
import com.tf.write.model.properties.Lvl;
import com.tf.write.model.properties.LvlOverride;
import com.tf.write.model.properties.ParagraphPropertyResolver;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.properties.Style;
import com.tf.write.model.properties.TableCellProperties;
import com.tf.write.model.properties.TableStyleOverride;
import com.tf.write.model.struct.ColorValue;
import com.tf.write.util.UnitConverter;

import tfm.dispatch.Dispatcher;
import tfm.dispatch.ObjectTask;
import tfm.dispatch.Tracker;
import office.docio.DocumentSession;
import office.docio.RoBinary;
import app.imageformat.ImageFormatDetector;
import tfm.model.ShapeProperties;
import tfm.numbering.ListUtils;
import tfm.picture.PictureFormatContext;
import app.text.format.StoryUtils;
import app.text.format.StyleUtil;
import tfm.vml.RelationResolver;

import java.awt.Rectangle;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * One instance serves one read: the constructor registers a fresh Tracker for the model, and
 * release nulls the context and marks that tracker done, so calls that need the context, such as
 * getImageIndex, cannot run afterwards.
 */
public class DocxParseHandler extends RelationResolver implements NSHandler {
   DocxReadContext context;
   Stack pageStack;
   BaseWriteModel model;
   DefaultDrawingContext drawingDoc;
   PropertiesPool propertiesPool;
   DocPr docPr;
   /**
    * Keyed by local element name only, with no namespace, so elements of the same local name from
    * different namespaces reach the same action.
    */
   private HashMap tagActions;
   private HashMap ignoredTags;
   Style currentStyle;
   EdnDocProperties ednDocProperties;
   EndNoteProperties endNoteProperties;
   FntDocProperties fntDocProperties;
   FootNoteProperties footNoteProperties;
   List currentList;
   ListDef currentListDef;
   Lvl currentLvl;
   ListProperties currentListProperties;
   LvlOverride currentLvlOverride;
   TableStyleOverride currentTableStyleOverride;
   int shapeDepth = 0;
   int textDepth = 0;
   /**
    * The top entry is read as a TextModel by getCurrentParagraph and addShape; for a text box,
    * addShape also reads the entry one below the top, so that case needs at least two entries.
    */
   ArrayStack containerStack = new ArrayStack();
   ModelElement currentContainer;
   ModelElement tempContainer;
   String pendingText;
   ArrayList pendingList = null;
   StringBuilder textBuffer;
   boolean inTextBox = false;
   int nestingDepth = 0;
   int lastRunIndex = -1;
   /**
    * Each of these four ids stays -1 until ensureFieldRunProps adds its field run properties to
    * the pool.
    */
   int fieldStartId = -1;
   int fieldSeparateId = -1;
   int fieldInstructionId = -1;
   int fieldEndId = -1;
   boolean inDrawing = false;
   HashMap numIdMap = new HashMap();
   HashMap abstractNumIdMap = new HashMap();
   StateTypes stateTypes = new StateTypes();
   TableState tableState = new TableState();
   ArrayStack annotationStack = new ArrayStack();
   ArrayStack paragraphPropStack = new ArrayStack();
   ArrayStack runPropStack = new ArrayStack();
   ArrayStack cellPropStack = new ArrayStack();
   ArrayStack cellStack = new ArrayStack();
   ArrayStack rowStack = new ArrayStack();
   ArrayStack tableStack = new ArrayStack();
   ArrayStack sectionStack = new ArrayStack();
   ArrayStack fieldStack = new ArrayStack();
   ArrayStack frameStack = new ArrayStack();
   ArrayStack hyperlinkStack = new ArrayStack();
   ArrayStack bookmarkStack = new ArrayStack();
   HashMap numberingMap = new HashMap();
   /**
    * Static and shared by every handler; remapShapeIds uses it only as the sort order for the main
    * and header shape lists.
    */
   private static final ShapeOrder shapeFilter = new ShapeOrder();
   ShapeProperties resolver = null;
   PictureFormatContext relationshipResolver = null;
   Integer sectionId = 0;
   /**
    * The starting value is replaced by the container's nextShapeId in addShape before it is ever
    * assigned to a shape.
    */
   private long shapeId = 1000L;
   /**
    * Maps a shape's SOURCE_ID (a Long) to the id addShape assigned it; remapShapeIds rewrites
    * connector rule ends through it, so it must be complete before that call.
    */
   HashMap shapeIdMap = new HashMap();
   /**
    * Holds PictBulletDrawing holders; addShape and onShapeEnd act only while it is non-empty, so
    * shapes met with no open holder are left out.
    */
   ArrayStack shapeStack = new ArrayStack();
   ArrayStack vmlStack = new ArrayStack();
   /**
    * Innermost open VmlGroupShape is on top; addShape pushes each group after placing it, so that
    * group's later shapes become its children, and onShapeEnd pops it.
    */
   private ArrayStack groupStack = new ArrayStack();
   int lastShapeIndex = -1;
   HashMap bookmarkIdMap = new HashMap();
   HashMap commentIdMap = new HashMap();
   int tableCount = 0;
   ArrayStack lineStack = new ArrayStack();
   HashMap listLevelMap = new HashMap();
   ArrayStack hyperlinkStackAlt = new ArrayStack();
   /**
    * getStyleMap picks headerStore for headerReference and footerStore for every other name.
    */
   HashMap headerStore = new HashMap();
   HashMap footerStore = new HashMap();
   /**
    * Maps a ListDef to the name of a list style; applyDefaultListLevels fills the def's missing
    * levels from that style.
    */
   HashMap listStyleMap = new HashMap();
   /**
    * registerStyle pushes the renamed id here when a document styleId collides with a different
    * pool style.
    */
   Stack styleIdStack = new Stack();
   /**
    * Maps a document styleId to the pool style id chosen by registerStyle; resolveStyleId reads it
    * first.
    */
   HashMap styleIdMap = new HashMap();
   HashMap paraStyleMap = new HashMap();
   /**
    * These four maps are per style type, so lookupStyleId can hand out different ids for one
    * styleId under different types.
    */
   private HashMap paragraphStyleIds = new HashMap();
   private HashMap tableStyleIds = new HashMap();
   private HashMap characterStyleIds = new HashMap();
   private HashMap numberingIds = new HashMap();
   /**
    * Pool ids for three shared RunProperties entries with outline level 0, 5 and 7, added once in
    * the constructor.
    */
   final int plainRunId;
   final int fiveRunId;
   final int sevenRunId;

   /**
    * Sets up the model links, registers a Tracker, builds the tag table and adds three
    * RunProperties to the pool, whose ids go in the final fields.
    */
   public DocxParseHandler(DocxReadContext context) {
      BaseWriteModel model = context.getModel();
      Tracker tracker = new Tracker();
      // Registered first so that Tracker.lookup(model) in getImageIndex and release finds this
      // tracker.
      Tracker.register(model, tracker);
      this.context = context;
      this.pageStack = context.getPageStack();
      this.model = model;
      this.drawingDoc = (DefaultDrawingContext) model.getDrawingContext();
      this.propertiesPool = model.getPropertiesPool();
      this.docPr = this.propertiesPool.getDocPr();
      // Runs after model, propertiesPool and docPr are assigned, so an action that reads them
      // while being built sees them set.
      this.initTagActions();
      RunProperties plainProperties = new RunProperties();
      plainProperties.setOutlineLevel(0);
      // propertiesPool.add returns the id that runs later use to point at this entry.
      this.plainRunId = this.propertiesPool.add(plainProperties);
      RunProperties fiveProperties = new RunProperties();
      fiveProperties.setOutlineLevel(5);
      this.fiveRunId = this.propertiesPool.add(fiveProperties);
      RunProperties sevenProperties = new RunProperties();
      sevenProperties.setOutlineLevel(7);
      this.sevenRunId = this.propertiesPool.add(sevenProperties);
   }

   // Looks up the id registered for a style name of the given type, optionally allocating a new one.
   private int lookupStyleId(BaseWriteModel model, int styleType, String styleId, boolean create) {
      int id = -1;
      HashMap ids;
      switch(styleType) {
      case 0:
         ids = this.paragraphStyleIds;
         break;
      case 1:
         ids = this.characterStyleIds;
         break;
      case 2:
         ids = this.tableStyleIds;
         break;
      case 3:
         ids = this.numberingIds;
         break;
      // A styleType outside 0 to 3 returns -1 at once and allocates nothing, even when create is
      // true.
      default:
         return id;
      }

      // An id already recorded for this styleId and type is returned unchanged, so repeated
      // registration gives one stable id.
      if (ids.containsKey(styleId)) {
         id = (Integer)ids.get(styleId);
      } else if (create) {
         // A fresh id comes from the pool and is remembered, so the next lookup for this styleId
         // and type returns it without allocating again.
         id = model.getPropertiesPool().newStyleId();
         ids.put(styleId, id);
      }

      return id;
   }

   /**
    * Fetches the binary for relationId through the package reader's cache, detects its image
    * format and stores it at the given 1-based blip index; a missing binary ends the parse with a
    * SAXException.
    */
   static void loadBinaryResource(String relationId, BlipStore blipStore, int index, CT_Relationships relationships, PackageReader reader, DocumentSession session) throws IOException, URISyntaxException, SAXException {
      RoBinary binary = reader.getCache().getRoBinary(relationships, relationId, session);
      if (binary == null) {
         throw new SAXException("resouce not found");
      } else {
         int format = ImageFormatDetector.detectFormat(binary);
         // The relationship target is stored as the source URI because findImageIndex matches on
         // exactly this string to reuse an already loaded image.
         binary.setSourceUri(relationships.getByID(relationId).getTarget().toString());
         blipStore.setBlip(index, format, binary, 0);
      }
   }

   /**
    * Searches the blip store for an entry whose binary source URI equals the relationship's
    * target, giving its index or -1, so several references to one image share one blip.
    */
   private int findImageIndex(String relationId) {
      String target = this.context.getRelationships().getByID(relationId).getTarget().toString();
      BlipStore blipStore = this.drawingDoc.getBlipStore();
      int count = blipStore.getCount();
      int index = 1;

      // Blip indexes are 1-based here, so the scan runs from 1 through count inclusive; each call
      // is linear in the number of stored blips.
      while(index <= count) {
         if (target.equals(blipStore.getEntry(index).getBinary().getSourceUri())) {
            return index;
         }

         ++index;
      }

      return -1;
   }

   private void initTagActions() {
      // Fills the name-to-action table; most entries get their own action built with this handler
      // as a back-reference.
      this.tagActions = new HashMap();
      this.tagActions.put("styles", new StylesAction(this));
      this.tagActions.put("style", new StyleAction(this));
      this.tagActions.put("name", new NameAction(this));
      this.tagActions.put("aliases", new AliasesAction(this));
      this.tagActions.put("basedOn", new BasedOnAction(this));
      this.tagActions.put("next", new NextAction(this));
      this.tagActions.put("link", new LinkAction(this));
      this.tagActions.put("autoRedefine", new AutoRedefineAction(this));
      this.tagActions.put("hidden", new HiddenAction(this));
      this.tagActions.put("semiHidden", new SemiHiddenAction(this));
      this.tagActions.put("personal", new PersonalAction(this));
      this.tagActions.put("personalCompose", new PersonalComposeAction(this));
      this.tagActions.put("personalReply", new PersonalReplyAction(this));
      this.tagActions.put("rsid", new RsidAction(this));
      this.tagActions.put("pPr", new PPrAction(this));
      this.tagActions.put("adjustRightInd", new AdjustRightIndAction(this));
      this.tagActions.put("autoSpaceDE", new AutoSpaceDEAction(this));
      this.tagActions.put("autoSpaceDN", new AutoSpaceDNAction(this));
      this.tagActions.put("bidi", new BidiAction(this));
      this.tagActions.put("contextualSpacing", new ContextualSpacingAction(this));
      this.tagActions.put("framePr", new FramePrAction(this));
      this.tagActions.put("ind", new IndAction(this));
      this.tagActions.put("tabs", new TabsAction(this));
      this.tagActions.put("jc", new JcAction(this));
      this.tagActions.put("keepLines", new KeepLinesAction(this));
      this.tagActions.put("keepNext", new KeepNextAction(this));
      this.tagActions.put("kinsoku", new KinsokuAction(this));
      this.tagActions.put("mirrorIndents", new MirrorIndentsAction(this));
      this.tagActions.put("numPr", new NumPrAction(this));
      this.tagActions.put("ilvl", new IlvlAction(this));
      this.tagActions.put("numId", new NumIdAction(this));
      this.tagActions.put("outlineLvl", new OutlineLvlAction(this));
      this.tagActions.put("overflowPunct", new OverflowPunctAction(this));
      this.tagActions.put("pageBreakBefore", new PageBreakBeforeAction(this));
      this.tagActions.put("pBdr", new PBdrAction(this));
      this.tagActions.put("pStyle", new PStyleAction(this));
      this.tagActions.put("shd", new ShdAction(this));
      this.tagActions.put("snapToGrid", new SnapToGridAction(this));
      this.tagActions.put("spacing", new SpacingAction(this));
      this.tagActions.put("suppressAutoHyphens", new SuppressAutoHyphensAction(this));
      this.tagActions.put("suppressLineNumbers", new SuppressLineNumbersAction(this));
      this.tagActions.put("suppressOverlap", new SuppressOverlapAction(this));
      this.tagActions.put("tab", new TabAction(this));
      this.tagActions.put("textAlignment", new TextAlignmentAction(this));
      this.tagActions.put("textDirection", new TextDirectionAction(this));
      this.tagActions.put("topLinePunct", new TopLinePunctAction(this));
      this.tagActions.put("widowControl", new WidowControlAction(this));
      this.tagActions.put("wordWrap", new WordWrapAction(this));
      this.tagActions.put("rPr", new RPrAction(this));
      this.tagActions.put("b", new BoldAction(this));
      this.tagActions.put("bCs", new BoldCsAction(this));
      this.tagActions.put("bdr", new BdrAction(this));
      this.tagActions.put("caps", new CapsAction(this));
      this.tagActions.put("color", new ColorAction(this));
      this.tagActions.put("cs", new CsAction(this));
      this.tagActions.put("dstrike", new DstrikeAction(this));
      this.tagActions.put("eastAsianLayout", new EastAsianLayoutAction(this));
      this.tagActions.put("effect", new EffectAction(this));
      this.tagActions.put("em", new EmAction(this));
      this.tagActions.put("emboss", new EmbossAction(this));
      this.tagActions.put("fitText", new FitTextAction(this));
      this.tagActions.put("highlight", new HighlightAction(this));
      this.tagActions.put("i", new ItalicAction(this));
      this.tagActions.put("iCs", new ItalicCsAction(this));
      this.tagActions.put("imprint", new ImprintAction(this));
      this.tagActions.put("kern", new KernAction(this));
      this.tagActions.put("lang", new LangAction(this));
      this.tagActions.put("noProof", new NoProofAction(this));
      this.tagActions.put("outline", new OutlineAction(this));
      this.tagActions.put("position", new PositionAction(this));
      this.tagActions.put("rFonts", new RFontsAction(this));
      this.tagActions.put("rPrChange", new RPrChangeAction(this));
      this.tagActions.put("rStyle", new RStyleAction(this));
      this.tagActions.put("rtl", new RtlAction(this));
      this.tagActions.put("shadow", new ShadowAction(this));
      this.tagActions.put("smallCaps", new SmallCapsAction(this));
      this.tagActions.put("specVanish", new SpecVanishAction(this));
      this.tagActions.put("strike", new StrikeAction(this));
      this.tagActions.put("sz", new SzAction(this));
      this.tagActions.put("szCs", new SzCsAction(this));
      this.tagActions.put("u", new UnderlineAction(this));
      this.tagActions.put("vanish", new VanishAction(this));
      this.tagActions.put("vertAlign", new VertAlignAction(this));
      this.tagActions.put("w", new CharScaleAction(this));
      this.tagActions.put("webHidden", new WebHiddenAction(this));
      this.tagActions.put("body", new BodyAction(this));
      this.tagActions.put("p", new ParagraphAction(this));
      this.tagActions.put("r", new RunAction(this));
      this.tagActions.put("br", new BrAction(this));
      this.tagActions.put("cr", new CrAction(this));
      this.tagActions.put("txbxContent", new TxbxContentAction(this));
      this.tagActions.put("pict", new PictAction(this));
      this.tagActions.put("drawing", new DrawingAction(this));
      this.tagActions.put("endnoteRef", new EndnoteRefAction(this));
      this.tagActions.put("endnoteReference", new EndnoteReferenceAction(this));
      this.tagActions.put("footnoteRef", new FootnoteRefAction(this));
      this.tagActions.put("footnoteReference", new FootnoteReferenceAction(this));
      // These two actions are built without the handler, so they cannot reach its shared state.
      this.tagActions.put("noBreakHyphen", new NoBreakHyphenAction());
      this.tagActions.put("object", new ObjectAction(this));
      this.tagActions.put("ptab", new PtabAction(this));
      this.tagActions.put("ruby", new RubyAction(this));
      this.tagActions.put("rubyPr", new RubyPrAction(this));
      this.tagActions.put("rubyAlign", new RubyAlignAction(this));
      this.tagActions.put("hps", new HpsAction(this));
      this.tagActions.put("hpsRaise", new HpsRaiseAction(this));
      this.tagActions.put("hpsBaseText", new HpsBaseTextAction());
      this.tagActions.put("lid", new LidAction(this));
      this.tagActions.put("rt", new RtAction(this));
      this.tagActions.put("rubyBase", new RubyBaseAction(this));
      this.tagActions.put("sym", new SymAction(this));
      // Not an element name: charactersForNsHandler looks up this key to route character data, so
      // it cannot clash with a real local name.
      this.tagActions.put("thinkfree:t", new TextAction(this));
      this.tagActions.put("tbl", new TblAction(this));
      this.tagActions.put("tblGrid", new TblGridAction(this));
      this.tagActions.put("gridCol", new GridColAction(this));
      this.tagActions.put("tblPr", new TblPrAction(this));
      this.tagActions.put("tblPrEx", new TblPrExAction(this));
      this.tagActions.put("bidiVisual", new BidiVisualAction(this));
      this.tagActions.put("tblBorders", new TblBordersAction(this));
      // Each border side gets its own BorderAction instance rather than one shared instance.
      this.tagActions.put("top", new BorderAction(this));
      this.tagActions.put("left", new BorderAction(this));
      this.tagActions.put("bottom", new BorderAction(this));
      this.tagActions.put("right", new BorderAction(this));
      this.tagActions.put("insideH", new BorderAction(this));
      this.tagActions.put("insideV", new BorderAction(this));
      this.tagActions.put("tl2br", new BorderAction(this));
      this.tagActions.put("tr2bl", new BorderAction(this));
      this.tagActions.put("bar", new BorderAction(this));
      this.tagActions.put("between", new BorderAction(this));
      this.tagActions.put("tblCellMar", new TblCellMarAction(this));
      this.tagActions.put("tblCellSpacing", new TblCellSpacingAction(this));
      this.tagActions.put("tblInd", new TblIndAction(this));
      this.tagActions.put("tblLayout", new TblLayoutAction(this));
      this.tagActions.put("tblLook", new TblLookAction(this));
      this.tagActions.put("tblOverlap", new TblOverlapAction(this));
      this.tagActions.put("tblpPr", new TblpPrAction(this));
      this.tagActions.put("tblPrChange", new TblPrChangeAction(this));
      this.tagActions.put("tblStyle", new TblStyleAction(this));
      this.tagActions.put("tblStyleColBandSize", new TblStyleColBandSizeAction(this));
      this.tagActions.put("tblStyleRowBandSize", new TblStyleRowBandSizeAction(this));
      this.tagActions.put("tblW", new TblWAction(this));
      this.tagActions.put("tr", new TrAction(this));
      this.tagActions.put("trPr", new TrPrAction(this));
      this.tagActions.put("cnfStyle", new CnfStyleAction(this));
      this.tagActions.put("cantSplit", new CantSplitAction(this));
      this.tagActions.put("gridAfter", new GridAfterAction(this));
      this.tagActions.put("gridBefore", new GridBeforeAction(this));
      this.tagActions.put("tblHeader", new TblHeaderAction(this));
      this.tagActions.put("trHeight", new TrHeightAction(this));
      this.tagActions.put("trPrChange", new TrPrChangeAction(this));
      this.tagActions.put("wAfter", new WAfterAction(this));
      this.tagActions.put("wBefore", new WBeforeAction(this));
      this.tagActions.put("tc", new TcAction(this));
      this.tagActions.put("tcPr", new TcPrAction(this));
      this.tagActions.put("gridSpan", new GridSpanAction(this));
      this.tagActions.put("hMerge", new HMergeAction(this));
      this.tagActions.put("hmerge", new HMergeAction(this));
      this.tagActions.put("vMerge", new VMergeAction(this));
      this.tagActions.put("vmerge", new VMergeAction(this));
      this.tagActions.put("noWrap", new NoWrapAction(this));
      this.tagActions.put("tcBorders", new TcBordersAction(this));
      this.tagActions.put("tcFitText", new TcFitTextAction(this));
      this.tagActions.put("tcMar", new TcMarAction(this));
      this.tagActions.put("tcW", new TcWAction(this));
      this.tagActions.put("vAlign", new VAlignAction(this));
      this.tagActions.put("tblStylePr", new TblStylePrAction(this));
      this.tagActions.put("sectPr", new SectPrAction(this));
      this.tagActions.put("cols", new ColsAction(this));
      this.tagActions.put("col", new ColAction(this));
      this.tagActions.put("docGrid", new DocGridAction(this));
      this.tagActions.put("headerReference", new HeaderReferenceAction(this));
      this.tagActions.put("footerReference", new FooterReferenceAction(this));
      this.tagActions.put("formProt", new FormProtAction(this));
      this.tagActions.put("lnNumType", new LnNumTypeAction(this));
      this.tagActions.put("noEndnote", new NoEndnoteAction(this));
      this.tagActions.put("paperSrc", new PaperSrcAction(this));
      this.tagActions.put("pgBorders", new PgBordersAction(this));
      this.tagActions.put("pgMar", new PgMarAction(this));
      this.tagActions.put("pgNumType", new PgNumTypeAction(this));
      this.tagActions.put("pgSz", new PgSzAction(this));
      this.tagActions.put("rtlGutter", new RtlGutterAction(this));
      this.tagActions.put("titlePg", new TitlePgAction(this));
      this.tagActions.put("type", new TypeAction(this));
      this.tagActions.put("activeWritingStyle", new ActiveWritingStyleAction(this));
      this.tagActions.put("alignBordersAndEdges", new AlignBordersAndEdgesAction(this));
      this.tagActions.put("alwaysMergeEmptyNamespace", new AlwaysMergeEmptyNamespaceAction(this));
      this.tagActions.put("alwaysShowPlaceholderText", new AlwaysShowPlaceholderTextAction(this));
      this.tagActions.put("attachedTemplate", new AttachedTemplateAction(this));
      this.tagActions.put("autoFormatOverride", new AutoFormatOverrideAction(this));
      this.tagActions.put("autoHyphenation", new AutoHyphenationAction(this));
      this.tagActions.put("bookFoldPrinting", new BookFoldPrintingAction(this));
      this.tagActions.put("bookFoldPrintingSheets", new BookFoldPrintingSheetsAction(this));
      this.tagActions.put("bookFoldRevPrinting", new BookFoldRevPrintingAction(this));
      this.tagActions.put("bordersDoNotSurroundFooter", new BordersDoNotSurroundFooterAction(this));
      this.tagActions.put("bordersDoNotSurroundHeader", new BordersDoNotSurroundHeaderAction(this));
      this.tagActions.put("characterSpacingControl", new CharacterSpacingControlAction(this));
      this.tagActions.put("clickAndTypeStyle", new ClickAndTypeStyleAction(this));
      this.tagActions.put("clrSchemeMapping", new ClrSchemeMappingAction(this));
      this.tagActions.put("consecutiveHyphenLimit", new ConsecutiveHyphenLimitAction(this));
      this.tagActions.put("defaultTableStyle", new DefaultTableStyleAction(this));
      this.tagActions.put("defaultTabStop", new DefaultTabStopAction(this));
      this.tagActions.put("displayBackgroundShape", new DisplayBackgroundShapeAction(this));
      this.tagActions.put("displayHorizontalDrawingGridEvery", new DisplayHorizontalDrawingGridEveryAction(this));
      this.tagActions.put("displayVerticalDrawingGridEvery", new DisplayVerticalDrawingGridEveryAction(this));
      this.tagActions.put("documentType", new DocumentTypeAction(this));
      this.tagActions.put("doNotDisplayPageBoundaries", new DoNotDisplayPageBoundariesAction(this));
      this.tagActions.put("doNotHyphenateCaps", new DoNotHyphenateCapsAction(this));
      this.tagActions.put("doNotShadeFormData", new DoNotShadeFormDataAction(this));
      this.tagActions.put("doNotValidateAgainstSchema", new DoNotValidateAgainstSchemaAction(this));
      this.tagActions.put("drawingGridHorizontalOrigin", new DrawingGridHorizontalOriginAction(this));
      this.tagActions.put("drawingGridHorizontalSpacing", new DrawingGridHorizontalSpacingAction(this));
      this.tagActions.put("drawingGridVerticalOrigin", new DrawingGridVerticalOriginAction(this));
      this.tagActions.put("drawingGridVerticalSpacing", new DrawingGridVerticalSpacingAction(this));
      this.tagActions.put("embedTrueTypeFonts", new EmbedTrueTypeFontsAction(this));
      this.tagActions.put("endnotePr", new EndnotePrAction(this));
      this.tagActions.put("numFmt", new NumFmtAction(this));
      this.tagActions.put("numRestart", new NumRestartAction(this));
      this.tagActions.put("numStart", new NumStartAction(this));
      this.tagActions.put("pos", new PosAction(this));
      this.tagActions.put("endnote", new EndnoteAction(this));
      this.tagActions.put("evenAndOddHeaders", new EvenAndOddHeadersAction(this));
      this.tagActions.put("footnotePr", new FootnotePrAction(this));
      this.tagActions.put("footnote", new FootnoteAction(this));
      this.tagActions.put("formsDesign", new FormsDesignAction(this));
      this.tagActions.put("gutterAtTop", new GutterAtTopAction(this));
      this.tagActions.put("hideGrammaticalErrors", new HideGrammaticalErrorsAction(this));
      this.tagActions.put("hideSpellingErrors", new HideSpellingErrorsAction(this));
      this.tagActions.put("hyphenationZone", new HyphenationZoneAction(this));
      this.tagActions.put("ignoreMixedContent", new IgnoreMixedContentAction(this));
      this.tagActions.put("linkStyles", new LinkStylesAction(this));
      this.tagActions.put("mirrorMargins", new MirrorMarginsAction(this));
      this.tagActions.put("noLineBreaksAfter", new NoLineBreaksAfterAction(this));
      this.tagActions.put("noLineBreaksBefore", new NoLineBreaksBeforeAction(this));
      this.tagActions.put("noPunctuationKerning", new NoPunctuationKerningAction(this));
      this.tagActions.put("printFormsData", new PrintFormsDataAction(this));
      this.tagActions.put("printFractionalCharacterWidth", new PrintFractionalCharacterWidthAction(this));
      this.tagActions.put("printPostScriptOverText", new PrintPostScriptOverTextAction(this));
      this.tagActions.put("printTwoOnOne", new PrintTwoOnOneAction(this));
      this.tagActions.put("proofState", new ProofStateAction(this));
      this.tagActions.put("removePersonalInformation", new RemovePersonalInformationAction(this));
      this.tagActions.put("revisionView", new RevisionViewAction(this));
      this.tagActions.put("saveFormsData", new SaveFormsDataAction(this));
      this.tagActions.put("saveInvalidXml", new SaveInvalidXmlAction(this));
      this.tagActions.put("savePreviewPicture", new SavePreviewPictureAction(this));
      this.tagActions.put("themeFontLang", new ThemeFontLangAction(this));
      this.tagActions.put("view", new ViewAction(this));
      this.tagActions.put("zoom", new ZoomAction(this));
      this.tagActions.put("numPicBullet", new NumPicBulletAction(this));
      this.tagActions.put("abstractNum", new AbstractNumAction(this));
      this.tagActions.put("lvl", new LvlAction(this));
      this.tagActions.put("multiLevelType", new MultiLevelTypeAction(this));
      this.tagActions.put("nsid", new NsidAction(this));
      this.tagActions.put("tmpl", new TmplAction(this));
      this.tagActions.put("styleLink", new StyleLinkAction(this));
      this.tagActions.put("numStyleLink", new NumStyleLinkAction(this));
      this.tagActions.put("isLgl", new IsLglAction(this));
      this.tagActions.put("legacy", new LegacyAction(this));
      this.tagActions.put("lvlJc", new LvlJcAction(this));
      this.tagActions.put("lvlPicBulletId", new LvlPicBulletIdAction(this));
      this.tagActions.put("lvlRestart", new LvlRestartAction(this));
      this.tagActions.put("lvlText", new LvlTextAction(this));
      this.tagActions.put("start", new StartAction(this));
      this.tagActions.put("suff", new SuffAction(this));
      this.tagActions.put("num", new NumAction(this));
      this.tagActions.put("abstractNumId", new AbstractNumIdAction(this));
      this.tagActions.put("lvlOverride", new LvlOverrideAction(this));
      this.tagActions.put("startOverride", new StartOverrideAction(this));
      this.tagActions.put("fldChar", new FldCharAction(this));
      this.tagActions.put("fldSimple", new FldSimpleAction(this));
      this.tagActions.put("hyperlink", new HyperlinkAction(this));
      this.tagActions.put("bookmarkStart", new BookmarkStartAction(this));
      this.tagActions.put("bookmarkEnd", new BookmarkEndAction(this));
      this.tagActions.put("commentRangeStart", new CommentRangeStartAction(this));
      this.tagActions.put("commentRangeEnd", new CommentRangeEndAction(this));
      this.tagActions.put("commentReference", new CommentReferenceAction(this));
      this.tagActions.put("comment", new CommentAction(this));
      this.tagActions.put("compat", new CompatAction(this));
      this.tagActions.put("wpJustification", new WpJustificationAction(this));
      this.tagActions.put("noTabHangInd", new NoTabHangIndAction(this));
      this.tagActions.put("noLeading", new NoLeadingAction(this));
      this.tagActions.put("spaceForUL", new SpaceForULAction(this));
      this.tagActions.put("noColumnBalance", new NoColumnBalanceAction(this));
      this.tagActions.put("balanceSingleByteDoubleByteWidth", new BalanceSingleByteDoubleByteWidthAction(this));
      this.tagActions.put("noExtraLineSpacing", new NoExtraLineSpacingAction(this));
      this.tagActions.put("doNotLeaveBackslashAlone", new DoNotLeaveBackslashAloneAction(this));
      this.tagActions.put("ulTrailSpace", new UlTrailSpaceAction(this));
      this.tagActions.put("doNotExpandShiftReturn", new DoNotExpandShiftReturnAction(this));
      this.tagActions.put("spacingInWholePoints", new SpacingInWholePointsAction(this));
      this.tagActions.put("lineWrapLikeWord6", new LineWrapLikeWord6Action(this));
      this.tagActions.put("printBodyTextBeforeHeader", new PrintBodyTextBeforeHeaderAction(this));
      this.tagActions.put("printColBlack", new PrintColBlackAction(this));
      this.tagActions.put("wpSpaceWidth", new WpSpaceWidthAction(this));
      this.tagActions.put("showBreaksInFrames", new ShowBreaksInFramesAction(this));
      this.tagActions.put("subFontBySize", new SubFontBySizeAction(this));
      this.tagActions.put("suppressBottomSpacing", new SuppressBottomSpacingAction(this));
      this.tagActions.put("suppressTopSpacing", new SuppressTopSpacingAction(this));
      this.tagActions.put("suppressTopSpacingWP", new SuppressTopSpacingWPAction(this));
      this.tagActions.put("suppressSpBfAfterPgBrk", new SuppressSpBfAfterPgBrkAction(this));
      this.tagActions.put("swapBordersFacingPages", new SwapBordersFacingPagesAction(this));
      this.tagActions.put("convMailMergeEsc", new ConvMailMergeEscAction(this));
      this.tagActions.put("truncateFontHeightsLikeWP6", new TruncateFontHeightsLikeWP6Action(this));
      this.tagActions.put("mwSmallCaps", new MwSmallCapsAction(this));
      this.tagActions.put("usePrinterMetrics", new UsePrinterMetricsAction(this));
      this.tagActions.put("wrapTrailSpaces", new WrapTrailSpacesAction(this));
      this.tagActions.put("footnoteLayoutLikeWW8", new FootnoteLayoutLikeWW8Action(this));
      this.tagActions.put("shapeLayoutLikeWW8", new ShapeLayoutLikeWW8Action(this));
      this.tagActions.put("alignTablesRowByRow", new AlignTablesRowByRowAction(this));
      this.tagActions.put("forgetLastTabAlignment", new ForgetLastTabAlignmentAction(this));
      this.tagActions.put("adjustLineHeightInTable", new AdjustLineHeightInTableAction(this));
      this.tagActions.put("autoSpaceLikeWord95", new AutoSpaceLikeWord95Action(this));
      this.tagActions.put("noSpaceRaiseLower", new NoSpaceRaiseLowerAction(this));
      this.tagActions.put("doNotUseHTMLParagraphAutoSpacing", new DoNotUseHTMLParagraphAutoSpacingAction(this));
      this.tagActions.put("layoutRawTableWidth", new LayoutRawTableWidthAction(this));
      this.tagActions.put("layoutTableRowsApart", new LayoutTableRowsApartAction(this));
      this.tagActions.put("useWord97LineBreakRules", new UseWord97LineBreakRulesAction(this));
      this.tagActions.put("selectFldWithFirstOrLastChar", new SelectFldWithFirstOrLastCharAction(this));
      this.tagActions.put("applyBreakingRules", new ApplyBreakingRulesAction(this));
      this.tagActions.put("doNotWrapTextWithPunct", new DoNotWrapTextWithPunctAction(this));
      this.tagActions.put("doNotUseEastAsianBreakRules", new DoNotUseEastAsianBreakRulesAction(this));
      this.tagActions.put("useWord2002TableStyleRules", new UseWord2002TableStyleRulesAction(this));
      this.tagActions.put("growAutofit", new GrowAutofitAction(this));
      this.tagActions.put("useFELayout", new UseFELayoutAction(this));
      this.tagActions.put("optimizeForBrowser", new OptimizeForBrowserAction(this));
      this.tagActions.put("relyOnVML", new RelyOnVMLAction(this));
      this.tagActions.put("allowPNG", new AllowPNGAction(this));
      this.tagActions.put("doNotRelyOnCSS", new DoNotRelyOnCSSAction(this));
      this.tagActions.put("doNotSaveAsSingleFile", new DoNotSaveAsSingleFileAction(this));
      this.tagActions.put("doNotOrganizeInFolder", new DoNotOrganizeInFolderAction(this));
      this.tagActions.put("doNotUseLongFileNames", new DoNotUseLongFileNamesAction(this));
      this.tagActions.put("pixelsPerInch", new PixelsPerInchAction(this));
      this.tagActions.put("targetScreenSz", new TargetScreenSzAction(this));
      FontAction fontAction = new FontAction(this);
      this.tagActions.put("font", fontAction);
      // One FontInfoAction serves all seven font detail tags and is built around the FontAction,
      // so the details can go to the font currently being read.
      FontInfoAction fontInfoAction = new FontInfoAction(fontAction);
      this.tagActions.put("panose1", fontInfoAction);
      this.tagActions.put("charset", fontInfoAction);
      this.tagActions.put("family", fontInfoAction);
      this.tagActions.put("pitch", fontInfoAction);
      this.tagActions.put("sig", fontInfoAction);
      this.tagActions.put("altName", fontInfoAction);
      this.tagActions.put("notTrueType", fontInfoAction);
      this.tagActions.put("cellDel", new CellDelAction(this));
      this.tagActions.put("cellIns", new CellInsAction(this));
      this.tagActions.put("del", new DelAction(this));
      this.tagActions.put("ins", new InsAction(this));
      this.tagActions.put("moveFrom", new MoveFromAction(this));
      this.tagActions.put("moveTo", new MoveToAction(this));
      this.tagActions.put("numberingChange", new NumberingChangeAction(this));
      this.tagActions.put("pPrChange", new PPrChangeAction(this));
      // rPrChange, tblPrChange and trPrChange were put earlier as well; HashMap.put replaces the
      // earlier instance, so the later one is used.
      this.tagActions.put("rPrChange", new RPrChangeAction(this));
      this.tagActions.put("sectPrChange", new SectPrChangeAction(this));
      this.tagActions.put("tblPrChange", new TblPrChangeAction(this));
      this.tagActions.put("trPrChange", new TrPrChangeAction(this));
      this.tagActions.put("tcPrChange", new TcPrChangeAction(this));
      this.tagActions.put("trackRevisions", new TrackRevisionsAction(this));
   }

   /**
    * Multiplies before dividing in int arithmetic: 7 gives 1400 / 100 = 14, and an odd result of
    * the product is cut toward zero by the division.
    */
   int doubleValue(int value) {
      return value * 200 / 100;
   }

   /**
    * Maps a referenced styleId to a pool style id of the wanted type: first through styleIdMap,
    * then through the pool by id, then through the per-type maps without allocating; -1 when none
    * matches.
    */
   int resolveStyleId(String styleId, int styleType, BaseWriteModel model, PropertiesPool pool) {
      int id = -1;
      Integer registered = (Integer)this.styleIdMap.get(styleId);
      if (registered != null) {
         int actualType = pool.getStyle(registered.intValue()).getType();
         // A registered style of another type is rejected outright with -1, and the pool and
         // per-type fallbacks are skipped for it.
         if (actualType != styleType) {
            CategoryLog.d(LogCategory.WRITE, "문서에는 style(styleId=\"" + styleId + "\")가 존재하나, 찾으려는 Type인 " + styleType + "이 아니라, " + actualType + "으로 존재합니다. 해당 스타일을 무시합니다..");
            return -1;
         }

         id = (Integer)this.styleIdMap.get(styleId);
      }

      // Reached when the styleId was never registered in this document; the pool's own styles come
      // first, then ids already reserved in the per-type maps.
      if (id == -1) {
         CategoryLog.d(LogCategory.WRITE, "문서에 존재하지 않는 style(styleId=\"" + styleId + "\")을 참조하는 서식이 나타났습니다.");
         CategoryLog.d(LogCategory.WRITE, "Write default-style을 지정합니다.");
         id = pool.findStyleId(styleId);
         if (id == -1) {
            id = this.lookupStyleId(model, styleType, styleId, false);
         }
      }

      return id;
   }

   /**
    * Chooses the pool id for a style being defined: a pool style with the same name and type is
    * reused unless forceNew is set, otherwise a per-type id is allocated; either way styleId is
    * mapped to the result in styleIdMap.
    */
   int registerStyle(String styleName, String styleId, boolean forceNew, int styleType, BaseWriteModel model, PropertiesPool pool) {
      int id;
      // forceNew skips the name search, so a new per-type id is always allocated or reused from
      // the per-type map.
      if (forceNew) {
         id = -1;
      } else {
         id = pool.findStyleId(styleName, styleType);
      }

      if (id == -1) {
         id = this.lookupStyleId(model, styleType, styleId, true);
         this.styleIdMap.put(styleId, id);
      } else {
         // Reusing a style by name can leave styleId pointing at a different pool style; for
         // example name hit 12 but id hit 30 pushes styleId plus "_tfo_" onto styleIdStack while
         // keeping 12.
         int existingId = pool.findStyleId(styleId);
         if (existingId != -1 && existingId != id) {
            CategoryLog.d(LogCategory.WRITE, "Write default-style과에 styleId가 겹치는 style이 발견되었습니다");
            String renamedId = styleId + "_tfo_";
            CategoryLog.d(LogCategory.WRITE, "styleId 변환 : " + styleId + " -> " + renamedId);
            this.styleIdStack.push(renamedId);
         }

         // A name match of the wrong type is not reused; the style gets a per-type id instead.
         if (pool.getStyle(id).getType() != styleType) {
            id = this.lookupStyleId(model, styleType, styleId, true);
         }

         this.styleIdMap.put(styleId, id);
      }

      return id;
   }

   /**
    * A VML shape's bounds are read in points (a number without a unit as twips); a shape in the
    * text keeps them in twips, as the layout measures the page, and a group's child its numbers
    * as written, in its group's coordinate space.
    */
   @Override
   public Rectangle adjustBounds(Rectangle bounds, GroupShape parent) {
      // parent is not consulted: every component is scaled by 20, so a 72 by 36 rectangle at (10,
      // 5) becomes 1440 by 720 at (200, 100).
      return new Rectangle(bounds.x * 20, bounds.y * 20, bounds.width * 20, bounds.height * 20);
   }

   @Override
   public IClientBounds createBounds(Rectangle rectangle, GroupShape group) {
      // Inside a group the rectangle is turned into ratios of the group's coordinate space bounds,
      // wrapped in ChildBounds; a top-level shape keeps the rectangle as absolute
      // RectangularBounds.
      IClientBounds bounds;
      if (group != null) {
         RatioBounds ratioBounds = BoundsUtil.toRatioBounds(group.getCoordinateSpace().getBounds(), rectangle);
         bounds = new ChildBounds(ratioBounds);
      } else {
         RectangularBounds rectangularBounds = new RectangularBounds();
         bounds = rectangularBounds;
         rectangularBounds.setRectangle(rectangle);
      }

      return bounds;
   }

   ColorValue withFullAlpha(ColorValue color) {
      // AUTO is returned as the same constant so identity checks against it still hold; any other
      // color gets its top eight bits set, so RGB 0x00336699 becomes 0xFF336699.
      return color == ColorValue.AUTO ? ColorValue.AUTO : new ColorValue(-16777216 | color.getRgb());
   }

   // Collects the sorted cell boundary offsets of all rows, merging offsets that lie within a small tolerance.
   ArrayList computeTabStops(ModelElement table) {
      ArrayList offsets = new ArrayList();
      // Two offsets closer than this tolerance count as one boundary; the value is half of what
      // UnitConverter gives for 5.
      int tolerance = (int)(UnitConverter.convert(5, 1.0F, 0) / 2.0F);
      int rowCount = table.getChildCount();

      for(int row = 0; row < rowCount; ++row) {
         ModelElement tableRow = table.getChild(row);
         // The last child of each row is left out, so a row with three children contributes two
         // cell offsets.
         int cellCount = tableRow.getChildCount() - 1;
         // position carries across the cells of one row and is reset per row, so each search
         // starts where the previous cell's offset was placed or matched.
         int position = 0;
         int offset = 0;

         for(int cell = 0; cell < cellCount; ++cell) {
            ModelElement tableCell = tableRow.getChild(cell);
            TableCellProperties properties = this.propertiesPool.getTableCellProperties(tableCell.getPropertiesId());
            // Offsets are running sums of defined widths, i.e. right edges: widths 1000 and 2000
            // give 1000 and 3000; a cell without a defined width repeats the previous offset.
            if (properties != null && properties.isDefined(3)) {
               offset += properties.getWidth();
            }

            // Stops on a match within tolerance, which adds nothing, or at the first larger entry,
            // where the offset is inserted; a later row with 1000 and 2500 turns [1000, 3000] into
            // [1000, 2500, 3000].
            for(; position < offsets.size(); ++position) {
               int existing = (Integer)offsets.get(position);
               if (offset >= existing - tolerance && offset <= existing + tolerance) {
                  break;
               }

               if (offset < existing) {
                  offsets.add(position, Integer.valueOf(offset));
                  break;
               }
            }

            // Reaching the end without a match or a larger entry means the offset is beyond all
            // known ones, so it is appended.
            if (position == offsets.size()) {
               offsets.add(new Integer(offset));
            }
         }
      }

      return offsets;
   }

   public HashMap getStyleMap(String tagName) {
      // Only the exact string headerReference selects headerStore; any other value, null included,
      // gives footerStore.
      return "headerReference".equals(tagName) ? this.headerStore : this.footerStore;
   }

   /**
    * Ends the read: drops the context, cleans up the model's stories and marks the tracker done,
    * then may dispatch a follow-up ObjectTask for the model.
    */
   public void release() {
      this.context = null;
      BaseWriteModel model = this.model;
      StoryUtils.cleanupStory(model);
      Tracker.lookup(model).markDone();
      // The ObjectTask is dispatched only with an active dispatcher and only while the model's
      // tracker counter still equals Tracker.initialCounter.
      if (Dispatcher.isActive() && Tracker.initialCounter == Tracker.lookup(model).getCounter()) {
         Dispatcher.dispatch(new ObjectTask(model));
      }

   }

   @Override
   public void onShapeEnd(Shape shape) {
      // Undoes addShape's pushes for a finished shape: a group pops the group stack and every
      // shape pops one VML wrapper; with no open holder nothing is popped, matching addShape doing
      // nothing then.
      if (!this.shapeStack.isEmpty()) {
         if (shape instanceof GroupShape && !this.groupStack.isEmpty()) {
            this.groupStack.pop();
         }

         if (!this.vmlStack.isEmpty()) {
            this.vmlStack.pop();
         }
      }

   }

   @Override
   public void addShape(Shape shape, int zKey) {
      // Shapes arriving with no open holder are dropped entirely: no id, no wrapper, no container.
      if (!this.shapeStack.isEmpty()) {
         DrawingContainer container = this.drawingDoc.getContainer(0);
         // The id always comes from the main container, whichever container the shape ends up in,
         // so ids stay unique across containers.
         this.shapeId = container.nextShapeId();
         shape.setShapeID(this.shapeId);
         // The source id is mapped to the new id for remapShapeIds and then removed from the
         // shape.
         if (shape.isDefined(Shape.SOURCE_ID)) {
            this.shapeIdMap.put((Long)shape.get(Shape.SOURCE_ID), this.shapeId);
            shape.remove(Shape.SOURCE_ID);
         }

         VmlShape vmlShape;
         // Groups get a VmlGroupShape and every other shape a VmlSimpleShape, both carrying the
         // new id as a string.
         if (shape instanceof GroupShape) {
            vmlShape = new VmlGroupShape(shape, Long.toString(this.shapeId));
         } else {
            vmlShape = new VmlSimpleShape(shape, false);
            ((VmlSimpleShape)vmlShape).setId(Long.toString(this.shapeId));
         }

         this.vmlStack.push(vmlShape);
         // Children attach to a group only when a group is open and the holder already holds a
         // VmlGroupShape; otherwise the shape becomes the holder's shape and goes into a
         // container.
         if (!this.groupStack.isEmpty() && ((PictBulletDrawing)this.shapeStack.peek()).getShape() instanceof VmlGroupShape) {
            // nested inside a group: the shape belongs to the innermost open group
            ((VmlGroupShape)this.groupStack.peek()).addChild(vmlShape);
         } else {
            ((PictBulletDrawing)this.shapeStack.peek()).setShape(vmlShape);
            // A zKey of 0 is treated as none and not stored on the shape.
            if (zKey != 0) {
               shape.setZKey(new Integer(zKey));
            }

            // container still holds the main container from above; with no open text container it
            // switches to container 2, and header or footer text switches it to container 1.
            if (this.containerStack.isEmpty()) {
               container = this.drawingDoc.getContainer(2);
            } else {
               ElementType type = ((TextModel)this.containerStack.peek()).getFirstNode().getElementType();
               if (DocumentConstants.HEADER != type && DocumentConstants.FOOTER != type) {
                  if (DocumentConstants.TEXT_BOX == type) {
                     // A text box decides by its parent: the entry one below the top must be a
                     // header or footer for the shape to go to container 1.
                     ElementType parentType = ((TextModel)this.containerStack.get(this.containerStack.size() - 2)).getFirstNode().getElementType();
                     if (DocumentConstants.HEADER == parentType || DocumentConstants.FOOTER == parentType) {
                        container = this.drawingDoc.getContainer(1);
                     }
                  }
               } else {
                  container = this.drawingDoc.getContainer(1);
               }
            }

            // Only shapes placed at top level join a container's shape list; group children stay
            // inside their group's wrapper.
            container.getShapeList().add(shape);
            shape.setContainer(container);
         }

         // Pushed after placement so this group's own shapes, arriving next, attach to it as
         // children.
         if (shape instanceof GroupShape) {
            this.groupStack.add((VmlGroupShape)vmlShape);
         }
      }

   }

   void applyDefaultListLevels(PropertiesPool pool) {
      // For each ListDef tied to a list style, looks up the style's list definition and copies its
      // levels into the def where the def has none.
      for(ListDef listDef : (Set<ListDef>)this.listStyleMap.keySet()) {
         int propertiesId = ((ListStyle)StyleUtil.findStyleByName(pool, (String)this.listStyleMap.get(listDef))).getParagraphPropertiesId();
         if (propertiesId != -1) {
            ArrayList styleLevels = ListUtils.getListDef(pool, pool.getParagraphProperties(propertiesId).getListProperties().getListId()).getLevels();
            int size = styleLevels.size();
            ArrayList ownLevels = listDef.getLevels();
            // A def with no level list takes every level of the style's list in order.
            if (ownLevels == null) {
               for(int level = 0; level < size; ++level) {
                  listDef.addLevel((Lvl)styleLevels.get(level));
               }
               continue;
            }

            // Otherwise only the slots that are null in the def's own list are filled from the
            // style at the same index.
            for(int level = 0; level < size; ++level) {
               if (ownLevels.get(level) == null) {
                  listDef.addLevel((Lvl)styleLevels.get(level));
               }
            }
         }
      }

   }

   void appendRunText(ModelElement parent, Run run, String text) {
      try {
         // The run's range starts at the text model's current end: with last index 40, appending
         // "abc" gives offsets 40 to 43.
         int start = run.getTextModel().getLastIndex();
         run.getTextModel().append(text);
         int end = text.length() + start;
         run.setStartOffset(start);
         run.setEndOffset(end);
         parent.addChild(run);
         RunProperties properties = this.propertiesPool.getRunProperties(run.getPropertiesId());
         if (properties != null && properties.getAnnotation() != null) {
            this.model.getAnnotationManager().applyAnnotations(run);
         }

         // Run properties with outline level 2 carry a story id in the scaling slot; the
         // ObjectReference of that story gets this run's start offset and text model index as its
         // anchor.
         if (properties != null && properties.getOutlineLevel() == 2 && properties.getScaling() != -1) {
            Integer objectId = properties.getScaling();
            ObjectReference reference = (ObjectReference)run.getDocument().getStory(objectId.intValue());
            reference.setOffset(start);
            reference.setOwner(run.getTextModel().getIndex());
         }
      } catch (ModelException e) {
         e.printStackTrace();
      }

   }

   void applyParagraphEffects(ModelElement paragraph, BaseWriteModel model, PropertiesPool pool) {
      // Only paragraphs whose properties carry an annotation are handed to the annotation manager.
      if (pool.getParagraphProperties(paragraph.getPropertiesId()).getAnnotation() != null) {
         model.getAnnotationManager().applyAnnotations(paragraph);
      }

   }

   void applyListProperties(ModelElement paragraph, BaseWriteModel model, PropertiesPool pool) {
      // A paragraph counts as a list item only when its effective list properties have a list id
      // above 0; those paragraphs are registered with the undo manager.
      ListProperties listProperties = ParagraphPropertyResolver.getEffectiveListProperties(pool.getParagraphProperties(paragraph.getPropertiesId()), pool);
      if (listProperties != null && listProperties.getListId() > 0) {
         model.getUndoManager().addListParagraph(paragraph, listProperties);
      }

   }

   // Appends text to the last run when it has the same properties, otherwise creates a new run.
   void appendTextRun(ModelElement parent, String text, int propertiesId) {
      boolean appended = false;
      int childCount = parent.getChildCount();
      // Merging is tried only when the parent has at least two children, and the last child is
      // then taken to be a Run.
      if (childCount > 1) {
         Run lastRun = (Run)parent.getChild(childCount - 1);
         if (propertiesId == lastRun.getPropertiesId()) {
            try {
               // The end offset grows by the text length before the text is appended: a run ending
               // at 15 with "xy" ends at 17.
               lastRun.setEndOffset(lastRun.getEndOffset() + text.length());
               lastRun.getTextModel().append(text);
               appended = true;
            } catch (ModelException e) {
               e.printStackTrace();
            }
         }
      }

      // With different properties, or after a failed merge, a new run is created on the parent's
      // text model and positioned through appendRunText.
      if (!appended) {
         Run run = parent.getTextModel().createRun(DocumentConstants.RUN, parent);
         run.setPropertiesId(propertiesId);
         this.appendRunText(parent, run, text);
      }

   }

   boolean isIgnoredTag(String tagName) {
      // Built lazily on first call; only key presence matters, as containsKey is used and every
      // value is null.
      if (this.ignoredTags == null) {
         this.ignoredTags = new HashMap();
         this.ignoredTags.put("body", null);
         this.ignoredTags.put("p", null);
         this.ignoredTags.put("num", null);
         this.ignoredTags.put("tbl", null);
         this.ignoredTags.put("tc", null);
         this.ignoredTags.put("tr", null);
         this.ignoredTags.put("ins", null);
         this.ignoredTags.put("del", null);
         this.ignoredTags.put("moveFrom", null);
         this.ignoredTags.put("moveTo", null);
         this.ignoredTags.put("txbxContent", null);
         this.ignoredTags.put("rt", null);
         this.ignoredTags.put("rubyBase", null);
         this.ignoredTags.put("comment", null);
         this.ignoredTags.put("fldSimple", null);
         this.ignoredTags.put("deg", null);
         this.ignoredTags.put("den", null);
         this.ignoredTags.put("docPartBody", null);
         this.ignoredTags.put("e", null);
         this.ignoredTags.put("endnote", null);
         this.ignoredTags.put("fName", null);
         this.ignoredTags.put("footnote", null);
         this.ignoredTags.put("ftr", null);
         this.ignoredTags.put("hdr", null);
         this.ignoredTags.put("hyperlink", null);
         this.ignoredTags.put("lim", null);
         this.ignoredTags.put("oMath", null);
         this.ignoredTags.put("sdtContent", null);
         this.ignoredTags.put("smartTag", null);
         this.ignoredTags.put("sub", null);
         this.ignoredTags.put("sup", null);
      }

      return this.ignoredTags.containsKey(tagName);
   }

   void readAnnotation(AnnotationProperties properties, Attributes attributes) throws SAXException {
      // The id is always stored as a string; author and date only when present, the date as
      // milliseconds. The filled properties are pushed on annotationStack for later handling.
      properties.setId(String.valueOf(TrackChangeAttributes.getId(attributes)));
      if (TrackChangeAttributes.hasAuthor(attributes)) {
         properties.setAuthor(TrackChangeAttributes.getAuthor(attributes));
      }

      if (TrackChangeAttributes.hasDate(attributes)) {
         properties.setDate(TrackChangeAttributes.getDate(attributes).getTime());
      }

      this.annotationStack.push(properties);
   }

   @Override
   public int getImageIndex(String relationId) throws IOException, URISyntaxException, SAXException {
      DocxReadContext context = this.context;
      BlipStore blipStore = this.drawingDoc.getBlipStore();
      int index = this.findImageIndex(relationId);
      if (index < 0) {
         index = Tracker.lookup(this.model).nextValue();
         // With an active dispatcher the load is deferred to an ImageLoadTask carrying the current
         // paragraph's index and last index, which needs a non-empty container stack; without one
         // the binary loads immediately, and a missing binary ends the parse.
         if (Dispatcher.isActive()) {
            TextModel paragraph = this.getCurrentParagraph();
            Dispatcher.dispatch(new ImageLoadTask(paragraph.getIndex(), paragraph.getLastIndex(), this.model, relationId, blipStore, index, context.getRelationships(), context.getPackageReader(), context.getSession()));
         } else {
            loadBinaryResource(relationId, blipStore, index, context.getRelationships(), context.getPackageReader(), context.getSession());
         }
      }

      return index;
   }

   public void setSectionId(Integer sectionId) {
      this.sectionId = sectionId;
   }

   // Sorts the shapes of the main and header drawings and maps connector rule ids to the newly assigned shape ids.
   public void remapShapeIds(ArrayList mainRules, ArrayList headerRules) {
      // Sorts the main and header shape lists by ShapeOrder, then rewrites connector rule ends
      // through shapeIdMap and adds the rules to the main or header rule list.
      ShapeList mainShapes = this.drawingDoc.getContainer(0).getShapeList();
      int mainCount = mainShapes.getCount();
      if (mainCount > 0) {
         mainShapes.sort(shapeFilter);

         for(int index = 0; index < mainCount; ++index) {
            // ORDER_KEY is removed once the list is sorted, since the sort is what reads it.
            mainShapes.getShape(index).remove(Shape.ORDER_KEY);
         }
      }

      ShapeList headerShapes = this.drawingDoc.getContainer(1).getShapeList();
      int headerCount = headerShapes.getCount();
      if (headerCount > 0) {
         headerShapes.sort(shapeFilter);

         for(int index = 0; index < headerCount; ++index) {
            headerShapes.getShape(index).remove(Shape.ORDER_KEY);
         }
      }

      if (mainRules != null) {
         ConnectorRuleList rules = this.drawingDoc.getConnectorRules(0);

         for(ConnectorRule rule : (ArrayList<ConnectorRule>)mainRules) {
            // An end whose id is not in the map keeps its original id; the same three checks are
            // applied to the header rules.
            if (this.shapeIdMap.containsKey(rule.getShapeA())) {
               rule.setShapeA(((Long)this.shapeIdMap.get(Long.valueOf(rule.getShapeA()))).longValue());
            }

            if (this.shapeIdMap.containsKey(rule.getShapeB())) {
               rule.setShapeB(((Long)this.shapeIdMap.get(Long.valueOf(rule.getShapeB()))).longValue());
            }

            if (this.shapeIdMap.containsKey(rule.getConnectorShape())) {
               rule.setConnectorShape(((Long)this.shapeIdMap.get(Long.valueOf(rule.getConnectorShape()))).longValue());
            }

            // Every rule is added, remapped or not, so a rule whose shape ids were never mapped
            // still joins the list.
            rules.add(rule);
         }
      }

      if (headerRules != null) {
         ConnectorRuleList rules = this.drawingDoc.getConnectorRules(1);

         for(ConnectorRule rule : (ArrayList<ConnectorRule>)headerRules) {
            if (this.shapeIdMap.containsKey(rule.getShapeA())) {
               rule.setShapeA(((Long)this.shapeIdMap.get(Long.valueOf(rule.getShapeA()))).longValue());
            }

            if (this.shapeIdMap.containsKey(rule.getShapeB())) {
               rule.setShapeB(((Long)this.shapeIdMap.get(Long.valueOf(rule.getShapeB()))).longValue());
            }

            if (this.shapeIdMap.containsKey(rule.getConnectorShape())) {
               rule.setConnectorShape(((Long)this.shapeIdMap.get(Long.valueOf(rule.getConnectorShape()))).longValue());
            }

            rules.add(rule);
         }
      }

   }

   public void setResolver(ShapeProperties resolver) {
      this.resolver = resolver;
   }

   public void setRelationshipResolver(PictureFormatContext relationshipResolver) {
      this.relationshipResolver = relationshipResolver;
   }

   public ArrayStack getContainerStack() {
      return this.containerStack;
   }

   @Override
   public void charactersForNsHandler(char[] chars, int start, int length) throws SAXException {
      // Character data is passed as the first argument of start with null attributes; SAX may
      // split one text node into several calls, each reaching the action separately.
      TagAction action = (TagAction)this.tagActions.get("thinkfree:t");
      if (action != null) {
         action.start(new String(chars, start, length), null);
      }

   }

   public DocxReadContext getContext() {
      return this.context;
   }

   public TextModel getCurrentParagraph() {
      // Casts the top of the container stack to TextModel; the stack must be non-empty.
      return (TextModel)this.containerStack.peek();
   }

   public void clearStacks() {
      // containerStack, lineStack, hyperlinkStackAlt, styleIdStack and pageStack are left as they
      // are.
      this.annotationStack.clear();
      this.shapeStack.clear();
      this.vmlStack.clear();
      this.groupStack.clear();
      this.sectionStack.clear();
      this.tableStack.clear();
      this.paragraphPropStack.clear();
      this.cellStack.clear();
      this.rowStack.clear();
      this.runPropStack.clear();
      this.cellPropStack.clear();
      this.fieldStack.clear();
      this.bookmarkStack.clear();
      this.hyperlinkStack.clear();
      this.frameStack.clear();
   }

   @Override
   public void end(String uri, String localName) throws SAXException {
      // The namespace uri is ignored and names without an action are skipped, so unknown elements
      // pass through silently.
      TagAction action = (TagAction)this.tagActions.get(localName);
      if (action != null) {
         action.end(localName);
      }
   }

   public Integer getSectionId() {
      return this.sectionId;
   }

   public PictureFormatContext getRelationshipResolver() {
      return this.relationshipResolver;
   }

   @Override
   public void onEnd() {
   }

   public ShapeProperties getResolver() {
      return this.resolver;
   }

   // Registers the run properties used for field characters once per document.
   void ensureFieldRunProps() {
      // Guarded by fieldStartId alone: the four pool entries are added together, in the order
      // start, separate, instruction, end, each with an unlocked field.
      if (this.fieldStartId == -1) {
         RunProperties startProperties = new RunProperties();
         FieldProperties startField = new FieldProperties();
         startField.setLocked(false);
         startField.setType("start");
         startProperties.setField(startField);
         this.fieldStartId = this.propertiesPool.add(startProperties);
         RunProperties separateProperties = new RunProperties();
         FieldProperties separateField = new FieldProperties();
         separateField.setLocked(false);
         separateField.setType("separate");
         separateProperties.setField(separateField);
         this.fieldSeparateId = this.propertiesPool.add(separateProperties);
         RunProperties instructionProperties = new RunProperties();
         FieldProperties instructionField = new FieldProperties();
         instructionField.setLocked(false);
         instructionField.setType("instruction");
         instructionProperties.setField(instructionField);
         this.fieldInstructionId = this.propertiesPool.add(instructionProperties);
         RunProperties endProperties = new RunProperties();
         FieldProperties endField = new FieldProperties();
         endField.setLocked(false);
         endField.setType("end");
         endProperties.setField(endField);
         this.fieldEndId = this.propertiesPool.add(endProperties);
      }

   }

   @Override
   public void start(String uri, String localName, Attributes attributes) throws SAXException {
      // Same lookup as end: uri is ignored, the local name selects the action, and elements
      // without an action are skipped.
      TagAction action = (TagAction)this.tagActions.get(localName);
      if (action != null) {
         action.start(localName, attributes);
      }

   }
}
