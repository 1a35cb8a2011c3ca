package com.tf.write.filter.xmlmodel.wordml;

import com.tf.write.filter.Assertions;
import com.tf.write.util.UnitConverter;
import app.convert2.Renderable;
import tfm.xml.XmlWriter;

/**
 * Holds the document-wide settings and writes them as one w:docPr element. Boolean settings are
 * packed as bits in two ints, flags and webFlags. Numeric and enumerated settings are plain
 * fields, and nested settings are objects that write their own XML.
 */
public class WordSettings implements Renderable {

  /**
   * A set of flags that contains document settings.
   */  
  private int flags = 0;
  
  /**
   * The flag for auto hyphenation. This is related to 'w:autoHyphenation' element. 
   * <p> - 0 : off.</p>
   * <p> - 1 : on.</p>
   */  
  public boolean isAutoHyphenation() { 
    return (flags & 0x1) != 0; 
  }
  
  public void setAutoHyphenation(boolean b) { 
    // Sets or clears a single bit and leaves the rest untouched. For example, flags 0x10 with b
    // true gives 0x11, and 0x11 with b false gives 0x10 again.
    flags = b ? flags | 0x1 : flags & ~0x1; 
  }

  /**
   * The flag for not hyphenating words in all uppercase. This is related to 'w:doNotHyphenateCaps' element.
   * <p> - 0 : off.</p>
   * <p> - 1 : on.</p>
   */  
  public boolean isDoNotHyphenateCaps() { 
    return (flags & 0x2) != 0; 
  }
  
  public void setDoNotHyphenateCaps(boolean b) { 
    flags = b ? flags | 0x2 : flags & ~0x2; 
  }

  /**
   * The flag for displaying the background of the document. This is related to 'w:displayBackgroundShape' element.
   * <p> - 0 : off.</p>
   * <p> - 1 : on.</p>
   */  
  public boolean isDisplayBackgroundShape() { 
    return (flags & 0x10) != 0; 
  }
  
  public void setDisplayBackgroundShape(boolean b) { 
    flags = b ? flags | 0x10 : flags & ~0x10; 
  }
  
  /**
   * The flag for printing PostScript over text. This is related to 'w:printPostScriptOverText' element.
   * <p> - 0 : off.</p>
   * <p> - 1 : on.</p>
   */  
  public boolean isPrintPostScriptOverText() { 
    return (flags & 0x20) != 0; 
  }
  
  public void setPrintPostScriptOverText(boolean b) { 
    flags = b ? flags | 0x20 : flags & ~0x20; 
  }

  /**
   * The flag for printing fractional character widths. This is related to 'w:printFractionalCharacterWidth' element.
   * <p> - 0 : off.</p>
   * <p> - 1 : on.</p>
   */  
  public boolean isPrintFractionalCharacterWidth() { 
    return (flags & 0x40) != 0; 
  }
  
  public void setPrintFractionalCharacterWidth(boolean b) { 
    flags = b ? flags | 0x40 : flags & ~0x40; 
  }

  /**
   * The flag for printing only form data. This is related to 'w:printFormsData' element.
   * <p> - 0 : off.</p>
   * <p> - 1 : on.</p>
   */  
  public boolean isPrintFormsData() { 
    return (flags & 0x80) != 0; 
  }

  public void setPrintFormsData(boolean b) { 
    flags = b ? flags | 0x80 : flags & ~0x80; 
  }
  
  /**
   * The flag for saving only form data as the data saved in a document. This is related to 'w:saveFormsData' element.
   * <p> - 0 : off.</p>
   * <p> - 1 : on.</p>
   */  
  public boolean isSaveFormsData() { 
    // The bit values do not follow the declaration order: saveFormsData is 0x800, while the three
    // font flags below use 0x100, 0x400 and 0x200. Check the full set of used bits before adding
    // one.
    return (flags & 0x800) != 0; 
  }

  /**
   * The flag for embedding TrueType fonts. This is related to 'w:embedTrueTypeFonts' element.
   * <p> - 0 : off.</p>
   * <p> - 1 : on.</p>
   */  
  public boolean isEmbedTrueTypeFonts() { 
    return (flags & 0x100) != 0; 
  }

  /**
   * The flag for that defines whether the embedded fonts can include only those characters that are used within the document or not. This is related to 'w:saveSubsetFonts' element.
   * <p> - 0 : off.</p>
   * <p> - 1 : on.</p>
   */  
  public boolean isSaveSubsetFonts() { 
    return (flags & 0x400) != 0; 
  }

  /**
   * The flag for not embedding system fonts. This is related to 'w:doNotEmbedSystemFonts' element.
   * <p> - 0 : off.</p>
   * <p> - 1 : on.</p>
   */  
  public boolean isDoNotEmbedSystemFonts() { 
    return (flags & 0x200) != 0; 
  }

  /**
   * Swap the left and right margins on odd and even pages. This is related to 'w:mirrorMargins' element.
   * <p> - 0 : off.</p>
   * <p> - 1 : on.</p>
   */
  public boolean isMirrorMargins() { 
    return (flags & 0x1000) != 0; 
  }

  /**
   * The flag for aligning borders and edges. This is related to 'w:alignBordersAndEdges' element. 
   * <p> - 0 : off.</p>
   * <p> - 1 : on.</p>
   */
  public boolean isAlignBordersAndEdges() { 
    return (flags & 0x2000) != 0; 
  }

  /**
   * The flag for borders not surrounding the header. This is related to 'w:bordersDontSurroundHeader' element. 
   * <p> - 0 : off.</p>
   * <p> - 1 : on.</p>
   */
  public boolean isBordersDontSurroundHeader() { 
    return (flags & 0x4000) != 0; 
  }

  /**
   * The flag for borders not surrounding the footer. This is related to 'w:bordersDontSurroundFooter' element. 
   * <p> - 0 : off.</p>
   * <p> - 1 : on.</p>
   */
  public boolean isBordersDontSurroundFooter() { 
    return (flags & 0x8000) != 0; 
  }

  /**
   * Place the gutter margin setting at the top of the document rather than at the side. This is related to 'w:gutterAtTop' element. 
   * <p> - 0 : off.</p>
   * <p> - 1 : on.</p>
   */
  public boolean isGutterAtTop() { 
    return (flags & 0x10000) != 0; 
  }

  /**
   * Hide spelling errors that are detected while spell checking within this document. This is related to 'w:hideSpellingErrors' element. 
   * <p> - 0 : off.</p>
   * <p> - 1 : on.</p>
   */
  public boolean isHideSpellingErrors() { 
    return (flags & 0x20000) != 0; 
  }

  /**
   * Hide grammatical errors that are detected while checking grammar within this document. This is related to 'w:hideGrammaticalErrors' element. 
   * <p> - 0 : off.</p>
   * <p> - 1 : on.</p>
   */
  public boolean isHideGrammaticalErrors() { 
    return (flags & 0x40000) != 0; 
  }

  /**
   * The flag for forms design mode. This is related to 'w:formsDesign' element. 
   * <p> - 0 : off.</p>
   * <p> - 1 : on.</p>
   */
  public boolean isFormsDesign() { 
    return (flags & 0x80000) != 0; 
  }

  /**
   * The flag for linking styles. This is related to 'w:linkStyles' element. 
   * <p> - 0 : off.</p>
   * <p> - 1 : on.</p>
   */
  public boolean isLinkStyles() { 
    return (flags & 0x100000) != 0; 
  }

  /**
   * Track all revisions in a document. This is related to 'w:trackRevisions' element. 
   * <p> - 0 : off.</p>
   * <p> - 1 : on.</p>
   */
  public boolean isTrackRevisions() { 
    return (flags & 0x200000) != 0; 
  }

  /**
   * Indicate that document text should not be changed through AutoFormat technology. This is related to 'w:autoFormatOverride' element. 
   * <p> - 0 : off.</p>
   * <p> - 1 : on.</p>
   */
  public boolean isAutoFormatOverride() { 
    return (flags & 0x400000) != 0; 
  }

  /**
   * The flag for showing the envelope. This is related to 'w:showEnvelope' element. 
   * <p> - 0 : off.</p>
   * <p> - 1 : on.</p>
   */
  public boolean isShowEnvelope() { 
    return (flags & 0x800000) != 0; 
  }

  /**
   * Specifies whether even and odd headers and footers are used. This is related to 'w:evenAndOddHeaders' element.
   * <p> - 0 : off.</p>
   * <p> - 1 : on.</p>
   */
  public boolean isEvenAndOddHeaders() { 
    return (flags & 0x1000000) != 0; 
  }

  /**
   * The flag for reverse book fold printing. This is related to 'w:bookFoldRevPrinting' element.
   * <p> - 0 : off.</p>
   * <p> - 1 : on.</p>
   */
  public boolean isBookFoldRevPrinting() { 
    return (flags & 0x2000000) != 0; 
  }

  /**
   * The flag for book fold printing. This is related to 'w:bookFoldPrinting' element.
   * <p> - 0 : off.</p>
   * <p> - 1 : on.</p>
   */
  public boolean isBookFoldPrinting() { 
    return (flags & 0x4000000) != 0; 
  }

  /**
   * The flag for using the margins as the drawing grid origin. This is related to 'w:useMarginsForDrawingGridOrigin' element.
   * <p> - 0 : off.</p>
   * <p> - 1 : on.</p>
   */
  public boolean isUseMarginsForDrawingGridOrigin() { 
    return (flags & 0x8000000) != 0; 
  }

  public void setUseMarginsForDrawingGridOrigin(boolean b) { 
    // 0xf7ffffff is the complement of 0x8000000 written out. If the bit ever changes, this mask
    // must change with it, or the setter will clear the wrong setting.
    flags = b ? flags | 0x8000000 : flags & 0xf7ffffff; 
  }

  /**
   * Specifies whether shaded form field data should be displayed when protected forms are displayed on screen. This is related to 'w:doNotShadeFormData' element.
   * <p> - 0 : off.</p>
   * <p> - 1 : on.</p>
   */
  public boolean isDoNotShadeFormData() { 
    return (flags & 0x10000000) != 0; 
  }

  public void setDoNotShadeFormData(boolean b) { 
    // 0xefffffff is ~0x10000000. Keep the mask and the bit in step.
    flags = b ? flags | 0x10000000 : flags & 0xefffffff; 
  }

  /**
   * Specifies whether kerning of punctuation characters should be done. This is related to 'w:punctuationKerning' element.
   * <p> - 0 : off.</p>
   * <p> - 1 : on.</p>
   */
  public boolean isPunctuationKerning() { 
    return (flags & 0x20000000) != 0; 
  }

  public void setPunctuationKerning(boolean b) { 
    // 0xdfffffff is ~0x20000000. Keep the mask and the bit in step.
    flags = b ? flags | 0x20000000 : flags & 0xdfffffff; 
  }

  /**
   * Prints two pages side by side on a single sheet of paper. This is related to 'w:printTwoOnOne' element.
   * <p> - 0 : off.</p>
   * <p> - 1 : on.</p>
   */
  public boolean isPrintTwoOnOne() {
    return (flags & 0x40000000) != 0; 
  }

  public void setPrintTwoOnOne(boolean b) { 
    // 0xbfffffff is ~0x40000000. Keep the mask and the bit in step.
    flags = b ? flags | 0x40000000 : flags & 0xbfffffff; 
  }

  /**
   * Use strict character-based rules for first and last character punctuation. This is related to 'w:strictFirstAndLastChars' element.
   * <p> - 0 : off.</p>
   * <p> - 1 : on.</p>
   */
  public boolean isStrictFirstAndLastChars() { 
    // 0x80000000 is the sign bit, so flags is negative whenever this setting is on. The test must
    // stay "!= 0"; a "> 0" test would read every setting as off once this bit is set.
    return (flags & 0x80000000) != 0; 
  }

  public void setStrictFirstAndLastChars(boolean b) { 
    // 0x7fffffff clears only the sign bit. Every other bit of flags is kept, so this equals flags
    // & ~0x80000000.
    flags = b ? flags | 0x80000000 : flags & 0x7fffffff; 
  }

  /**
   * All 32 bits of flags are taken, from 0x1 through 0x80000000, including 0x4 and 0x8 used
   * further down. New boolean settings go here instead. This int uses bits 0x1 through 0x10000.
   */
  private int webFlags = 0;
  
  /**
   * Specifies whether the saved Web page is optimized for a Web browser. This is related to 'w:optimizeForBrowser' element. 
   * <p> - 0 : off.</p>
   * <p> - 1 : on.</p>
   */
  public boolean isOptimizeForBrowser() { 
    return (webFlags & 0x1) != 0; 
  }
  
  public void setOptimizeForBrowser(boolean b) { 
    webFlags = b ? webFlags | 0x1 : webFlags & ~0x1; 
  }

  /**
   * Boolean value that specifies whether VML should be relied on for rendering when opening a Web page. This is related to 'w:relyOnVML' element. 
   * <p> - 0 : off.</p>
   * <p> - 1 : on.</p>
   */
  public boolean isRelyOnVML() { 
    return (webFlags & 0x2) != 0; 
  }

  /**
   * Boolean value that specifies whether Portable Network Graphics (PNG) can be used when opening a Web page. This is related to 'w:allowPNG' element. 
   * <p> - 0 : off.</p>
   * <p> - 1 : on.</p>
   */
  public boolean isAllowPNG() { 
    return (webFlags & 0x4) != 0; 
  }

  /**
   * Boolean value that specifies whether using CSS should be relied on when saving a Web page. This is related to 'w:doNotRelyOnCSS' element. 
   * <p> - 0 : off.</p>
   * <p> - 1 : on.</p>
   */
  public boolean isDoNotRelyOnCSS() { 
    return (webFlags & 0x8) != 0; 
  }

  /**
   * Boolean value that specifies whether Web pages should not be saved as a single file. This is related to 'w:doNotSaveWebPagesAsSingleFile' element. 
   * <p> - 0 : off.</p>
   * <p> - 1 : on.</p>
   */
  public boolean isDoNotSaveWebPagesAsSingleFile() { 
    return (webFlags & 0x10) != 0; 
  }

  /**
   * Boolean value that specifies whether graphics and supporting files should be organized in separate folders. This is related to 'w:doNotOrganizeInFolder' element. 
   * <p> - 0 : off.</p>
   * <p> - 1 : on.</p>
   */
  public boolean isDoNotOrganizeInFolder() { 
    return (webFlags & 0x20) != 0; 
  }

  /**
   * Boolean value that specifies whether long file names can be used on generated files. This is related to 'w:doNotUseLongFileNames' element. 
   * <p> - 0 : off.</p>
   * <p> - 1 : on.</p>
   */
  public boolean isDoNotUseLongFileNames() { 
    return (webFlags & 0x40) != 0; 
  }

  /**
   * The flag for saving a preview picture. This is related to 'w:savePreviewPicture' element. 
   * <p> - 0 : off.</p>
   * <p> - 1 : on.</p>
   */
  public boolean isSavePreviewPicture() { 
    return (webFlags & 0x80) != 0; 
  }

  /**
   * Cause all saved XML to validate against the associated schema upon being saved. This is related to 'w:validateAgainstSchema' element. 
   * <p> - 0 : off.</p>
   * <p> - 1 : on.</p>
   */
  public boolean isValidateAgainstSchema() { 
    return (webFlags & 0x100) != 0; 
  }

  public void setValidateAgainstSchema(boolean b) { 
    webFlags = b ? webFlags | 0x100 : webFlags & ~0x100; 
  }

  /**
   * Specifies whether XML content should be saved when it does not validate against the schema. This is related to 'w:saveInvalidXML' element. 
   * <p> - 0 : off.</p>
   * <p> - 1 : on.</p>
   */
  public boolean isSaveInvalidXML() { 
    return (webFlags & 0x200) != 0; 
  }

  /**
   * Specifies whether mixed content should be ignored. This is related to 'w:ignoreMixedContent' element. 
   * <p> - 0 : off.</p>
   * <p> - 1 : on.</p>
   */
  public boolean isIgnoreMixedContent()  { 
    return (webFlags & 0x400) != 0; 
  }

  /**
   * Specifies whether XML content should always use placeholder text for content controls when inserting into the document. This is related to 'w:alwaysShowPlaceholderText' element. 
   * <p> - 0 : off.</p>
   * <p> - 1 : on.</p>
   */
  public boolean isAlwaysShowPlaceholderText () { 
    return (webFlags & 0x800) != 0; 
  }

  /**
   * Specifies whether invalid XML should not be underlined. This is related to 'w:doNotUnderlineInvalidXML' element. 
   * <p> - 0 : off.</p>
   * <p> - 1 : on.</p>
   */
  public boolean isDoNotUnderlineInvalidXML  () { 
    return (webFlags & 0x1000) != 0; 
  }

  /**
   * Specifies whether the Word schema should be removed on save. This is related to 'w:removeWordSchemaOnSave' element. 
   * <p> - 0 : off.</p>
   * <p> - 1 : on.</p>
   */
  public boolean isRemoveWordSchemaOnSave () { 
    return (webFlags & 0x2000) != 0; 
  }

  /**
   * Specifies whether XSLT should be used when saving. This is related to 'w:useXSLTWhenSaving' element. 
   * <p> - 0 : off.</p>
   * <p> - 1 : on.</p>
   */
  public boolean isUseXSLTWhenSaving () { 
    return (webFlags & 0x4000) != 0; 
  }

  /**
   * Specifies whether XML tags should be shown. This is related to 'w:showXMLTags' element. 
   * <p> - 0 : off.</p>
   * <p> - 1 : on.</p>
   */
  public boolean isShowXMLTags () { 
    return (webFlags & 0x8000) != 0; 
  }

  /**
   * Specifies whether the empty namespace should always be merged. This is related to 'w:alwaysMergeEmptyNamespace' element. 
   * <p> - 0 : off.</p>
   * <p> - 1 : on.</p>
   */
  public boolean isAlwaysMergeEmptyNamespace () { 
    return (webFlags & 0x10000) != 0; 
  }

  /**
   * writePixelsPerInch leaves out the element when the value equals this default.
   */
  public static final int DEFAULT_PIXELS_PER_INCH = UnitConverter.DEFAULT_DPI;

  /**
   * writeHyphenation leaves out w:hyphenationZone when the value equals this default.
   */
  public static final int HYPHENATION_ZONE_DEFAULT = 360;
  
  /**
   * With the default of 0, w:consecutiveHyphenLimit is not written.
   */
  public static final int CONSECUTIVE_HYPHEN_LIMIT_DEFAULT = 0;
  
  /**
   * The maximum number of consecutive lines that are allowed to end with a hyphenated word break. This is related to 'w:consecutiveHyphenLimit'
   * element.<br>
   * minInclusive = 0<br/>
   * maxInclusive = 32767.
   */
  private int consecutiveHyphenLimit = CONSECUTIVE_HYPHEN_LIMIT_DEFAULT;

  public int getConsecutiveHyphenLimit() { 
    return consecutiveHyphenLimit; 
  }

  public void setConsecutiveHyphenLimit(int i) { 
    if (Assertions.enabled) {
      // The range is checked only when Assertions.enabled is set. Otherwise an out-of-range value
      // is stored and written as it is.
      Assertions.check(i >= 0 && i <= 32767, "invalid", true);
    }
    consecutiveHyphenLimit = i; 
  }

  /**
   * The hyphenation zone. This is related to 'w:hyphenationZone'
   * element.<br>
   * minInclusive = 0<br>
   * maxInclusive = 31680<br>
   * default value = 360
   */
  private int hyphenationZone = HYPHENATION_ZONE_DEFAULT;

  public int getHyphenationZone() {
    return hyphenationZone; 
  }

  public void setHyphenationZone(int i) { 
    if (Assertions.enabled) {
      // Checked only when assertions are enabled. Otherwise any int is stored and later written.
      Assertions.check(i >= 0 && i <= 31680, "invalid", true);
    }
    hyphenationZone = i; 
  }

  /**
   * The distance between default tab stops. This setting is related to 'w:defaultTabStop'
   * element.<br>
   * default value = 720
   */  
  public int defaultTabStop = 720;

  /**
   * These numbers are only internal codes. The text that is written comes from viewName.
   */
  public static final int VIEW_NONE = 0;
  public static final int VIEW_PRINT = 1;
  public static final int VIEW_OUTLINE = 2;
  public static final int VIEW_MASTER_PAGES = 3;
  public static final int VIEW_NORMAL = 4;
  public static final int VIEW_WEB = 5;
  
  /**
   * The document view to apply when opened. This is related to 'w:view' element.
   * <p> - VIEW_NONE = 0;</p>
   * <p> - VIEW_PRINT = 1;</p>
   * <p> - VIEW_OUTLINE = 2;</p>
   * <p> - VIEW_MASTER_PAGES = 3;</p>
   * <p> - VIEW_NORMAL = 4;</p>
   * <p> - VIEW_WEB = 5;</p>
   */
  private int view = VIEW_PRINT;

  public int getView() { 
    return view; 
  }

  public void setView(int i) {
    if (Assertions.enabled) {
      // Checked only when assertions are enabled. An unchecked stray value makes viewName return
      // null, and writeView then skips the element.
      Assertions.check(i == VIEW_NONE || i == VIEW_NORMAL || i == VIEW_PRINT || i == VIEW_OUTLINE || i == VIEW_WEB || i == VIEW_MASTER_PAGES, "invalid", true);
    }
    view = i; 
  }

  /**
   * Maps each VIEW_ constant to the attribute text written in w:view. A null return means no
   * element is written.
   */
  private String viewName() {
    switch(this.getView()) {
      case VIEW_NONE: return "none";
      case VIEW_PRINT: return "print";
      case VIEW_OUTLINE: return "outline";
      case VIEW_MASTER_PAGES: return "master-pages";
      case VIEW_NORMAL: return "normal";
      case VIEW_WEB: return "web";
      default:
        if (Assertions.enabled)
          Assertions.check(false, "invalid", true);
        return null;
    }
  }

  /**
   * Internal codes; zoomTypeName turns them into the written text.
   */
  public static final int ZOOM_TYPE_NONE = 0;
  public static final int ZOOM_TYPE_FULL_PAGE = 1;
  public static final int ZOOM_TYPE_BEST_FIT = 2;
  public static final int ZOOM_TYPE_TEXT_FIT = 3;

  /**
   * The zoom type that the document is viewed in.
   * <p> - ZOOM_TYPE_NONE = 0;</p>
   * <p> - ZOOM_TYPE_FULL_PAGE = 1;</p>
   * <p> - ZOOM_TYPE_BEST_FIT = 2;</p>
   * <p> - ZOOM_TYPE_TEXT_FIT = 3;</p>
   */
  private int zoomType = ZOOM_TYPE_NONE;

  public int getZoomType() {
    return zoomType; 
  }

  public void setZoomType(int i) { 
    if (Assertions.enabled) {
      // Checked only when assertions are enabled. An unchecked stray value leaves w:zoom without a
      // w:val.
      Assertions.check(i == ZOOM_TYPE_NONE || i == ZOOM_TYPE_FULL_PAGE || i == ZOOM_TYPE_BEST_FIT || i == ZOOM_TYPE_TEXT_FIT, "invalid", true);
    }
    zoomType = i; 
  }

  /**
   * Maps each ZOOM_TYPE_ constant to the text written in the w:val of w:zoom. A null return means
   * no w:val.
   */
  private String zoomTypeName() {
    switch(this.getZoomType()) {
      case ZOOM_TYPE_NONE: return "none";
      case ZOOM_TYPE_FULL_PAGE: return "full-page";
      case ZOOM_TYPE_BEST_FIT: return "best-fit";
      case ZOOM_TYPE_TEXT_FIT: return "text-fit";
      default:
        if (Assertions.enabled)
          Assertions.check(false, "invalid", true);
        return null;
    }
  }

  /**
   * The zoom percentage. This is related to 'w:percent' attribute.<br>
   * minInclusive = 10<br>
   * maxInclusive = 500.<br>
   * default value = 100.<br>
   * Zero is also accepted.
   */
  private int zoomPercent = 100;

  public int getZoomPercent() { 
    return zoomPercent; 
  }

  public void setZoomPercent(int i) { 
    if (Assertions.enabled) {
      // && binds tighter than ||, so this accepts 10 through 500 inclusive, or exactly 0.
      Assertions.check(i >= 10 && i <= 500 || i == 0, "invalid", true);
    }
    zoomPercent = i; 
  }

  public ProofState documentProtection = null;

  /**
   * The path of the attached template. This is related to 'w:attachedTemplate'
   * element.
   */
  public String attachedTemplate = "";

  /**
   * Internal codes; documentTypeName turns them into the written text.
   */
  public static final int DOCUMENT_TYPE_NOT_SPECIFIED = 0;
  public static final int DOCUMENT_TYPE_LETTER = 1;
  public static final int DOCUMENT_TYPE_EMAIL = 2;

  /**
   * The type of document being displayed.
   * <p> - DOCUMENT_TYPE_NOT_SPECIFIED = 0;</p>
   * <p> - DOCUMENT_TYPE_LETTER = 1;</p>
   * <p> - DOCUMENT_TYPE_EMAIL = 2;</p>
   */  
  private int documentType = DOCUMENT_TYPE_NOT_SPECIFIED;

  public int getDocumentType() { 
    return documentType; 
  }

  public void setDocumentType(int i) {
    if (Assertions.enabled) {
      // Checked only when assertions are enabled. An unchecked stray value makes writeDocumentType
      // skip the element.
      Assertions.check(i == DOCUMENT_TYPE_NOT_SPECIFIED || i == DOCUMENT_TYPE_LETTER || i == DOCUMENT_TYPE_EMAIL, "invalid", true);
    }
    documentType = i; 
  }

  /**
   * Maps each DOCUMENT_TYPE_ constant to its w:val text. Note the hyphen in "e-mail".
   */
  private String documentTypeName() {
    switch(this.getDocumentType()) {
      case DOCUMENT_TYPE_NOT_SPECIFIED: return "not-specified";
      case DOCUMENT_TYPE_LETTER: return "letter";
      case DOCUMENT_TYPE_EMAIL: return "e-mail";
      default:
        if (Assertions.enabled)
          Assertions.check(false, "invalid", true);
        return null;
    }
  }

  public RevisionView colorSchemeMapping = null;

  public DocumentProtection writingStyles = null;

  public ClickAndTypeStyle documentVariables = null;

  public DefaultTableStyle tableStyles = null;

  public FootnotePr latentStyles = null;

  public EndnotePr mailMerge = null;

  /**
   * The number of sheets that shall be bound together as a single unit when printing. This is related to 'w:bookFoldPrintingSheets' element.<br>
   * The value is expected to be a multiple of four.<br>
   * minInclusive = -4
   */
  private int bookFoldPrintingSheets = 0;

  public int getBookFoldPrintingSheets() { 
    return bookFoldPrintingSheets; 
  }

  public void setBookFoldPrintingSheets(int i) { 
    if (Assertions.enabled) {
      // Java's % keeps the sign of the dividend. For example -4 % 4 is 0 and passes, but -2 % 4 is
      // -2 and fails. Together with the next check, the accepted values are -4, 0, 4, 8 and so on.
      if (i % 4 != 0)
        Assertions.check(false, "the parameter is not a multiple of four.", true);

      // Each rule is checked separately, so a value such as -6 fails both checks.
      if (i < -4)
        Assertions.check(false, "the parameter is less than -4", true);
    }
    bookFoldPrintingSheets = i; 
  }

  /**
   * The horizontal drawing grid spacing. This is related to 'w:drawingGridHorizontalSpacing'
   * element.<br>
   * default value = 180
   */
  public int drawingGridHorizontalSpacing = 180;

  /**
   * The vertical drawing grid spacing. This is related to 'w:drawingGridVerticalSpacing'
   * element.<br>
   * default value = 180
   */
  public int drawingGridVerticalSpacing = 180;

  /**
   * This is related to 'w:displayHorizontalDrawingGridEvery'
   * element.<br>
   * default value = 0
   */  
  public int displayHorizontalDrawingGridEvery = 0;

  /**
   * This is related to 'w:displayVerticalDrawingGridEvery'
   * element.<br>
   * default value = 2
   */  
  public int displayVerticalDrawingGridEvery = 2;

  public int getDrawingGridHorizontalOrigin() {
    return drawingGridHorizontalOrigin; 
  }

  /**
   * The horizontal drawing grid origin. This is related to 'w:drawingGridHorizontalOrigin'
   * element.<br>
   * default value = 1701
   */
  public int drawingGridHorizontalOrigin = 1701;

  /**
   * The vertical drawing grid origin. This is related to 'w:drawingGridVerticalOrigin'
   * element.<br>
   * default value = 1985
   */  
  public int drawingGridVerticalOrigin = 1985;

  public CharacterSpacingControl footnoteProperties = null;

  /**
   * Written inside the 'w:noLineBreaksAfter' element.
   */
  public KinsokuProps noLineBreaksAfter = null;

  /**
   * Written inside the 'w:noLineBreaksBefore' element.
   */
  public KinsokuProps noLineBreaksBefore = null;

  /**
   * The number of pixels per inch. This property is related to the 'w:pixelsPerInch' element.<br/>
   * default value = DEFAULT_PIXELS_PER_INCH
   */ 
  public int pixelsPerInch = DEFAULT_PIXELS_PER_INCH;

  public TargetScreenSize shapeDefaults = null;

  public Compat compatibility = null;

  /**
   * A new instance starts with flags 0xC010 (0x4000 | 0x8000 | 0x10) and webFlags 0x101 (0x1 |
   * 0x100). Both footnoteProperties and compatibility are non-null, so their XML is written unless
   * a caller sets them back to null.
   */
  public WordSettings() {
    this.setBordersDontSurroundHeader(true);
    this.setBordersDontSurroundFooter(true);
    this.setDisplayBackgroundShape(true);
    this.setOptimizeForBrowser(true);
    this.setValidateAgainstSchema(true);
    footnoteProperties = new CharacterSpacingControl(0);
    compatibility = new Compat();
  }

  @Override
  public void writeProps(WordDocumentWriter p, XmlWriter xw) {
    // The calls below set the order of the children inside w:docPr. A new element must be placed
    // at its position in that sequence, not appended at the end. Each write method must leave
    // every element it opens closed, so that the endElement at the bottom closes w:docPr itself.
    xw.startElement("w:docPr");

    writeView(xw);
    writeZoom(p, xw);
    writeRemovePersonalInformation(xw);
    writeDontDisplayPageBoundaries(xw);
    writeDisplayBackgroundShape(xw);
    writePrintPostScriptOverText(xw);
    writePrintFractionalCharacterWidth(xw);
    writePrintFormsData(xw);
    writeEmbedTrueTypeFonts(xw);
    writeDoNotEmbedSystemFonts(xw);
    writeSaveSubsetFonts(xw);
    writeSaveFormsData(xw);
    writeMirrorMargins(xw);
    writeAlignBordersAndEdges(xw);
    writeBordersDontSurroundHeader(xw);
    writeBordersDontSurroundFooter(xw);
    writeGutterAtTop(xw);
    writeHideSpellingErrors(xw);
    writeHideGrammaticalErrors(xw);
    writeDocumentProtection(p, xw);
    writeFormsDesign(xw);
    writeAttachedTemplate(xw);
    writeLinkStyles(xw);
    writeDocumentType(xw);
    writeColorSchemeMapping(p, xw);
    writeTrackRevisions(xw);
    writeWritingStyles(p, xw);
    writeAutoFormatOverride(xw);
    writeDefaultTabStop(xw);
    writeHyphenation(p, xw);
    writeShowEnvelope(xw);
    writeDocumentVariables(p, xw);
    writeTableStyles(p, xw);
    writeEvenAndOddHeaders(xw);
    writeBookFoldRevPrinting(xw);
    writeBookFoldPrinting(xw);
    writeBookFoldPrintingSheets(xw);
    writeDrawingGridHorizontalSpacing(xw);
    writeDrawingGridVerticalSpacing(xw);
    writeDisplayHorizontalDrawingGridEvery(xw);
    writeDisplayVerticalDrawingGridEvery(xw);
    writeDrawingGridOrigin(xw);
    writeDoNotShadeFormData(xw);
    writePunctuationKerning(xw);
    writeFootnoteProperties(p, xw);
    writePrintTwoOnOne(xw);
    writeStrictFirstAndLastChars(xw);
    writeNoLineBreaksAfter(p, xw);
    writeNoLineBreaksBefore(p, xw);
    writeOptimizeForBrowser(xw);
    writeRelyOnVML(xw);
    writeAllowPNG(xw);
    writeDoNotRelyOnCSS(xw);
    writeDoNotSaveWebPagesAsSingleFile(xw);
    writeDoNotOrganizeInFolder(xw);
    writeDoNotUseLongFileNames(xw);
    writePixelsPerInch(xw);
    writeShapeDefaults(p, xw);
    writeSavePreviewPicture(xw);
    writeValidateAgainstSchema(xw);
    writeSaveInvalidXML(xw);
    writeIgnoreMixedContent(xw);
    writeAlwaysShowPlaceholderText(xw);
    writeDoNotUnderlineInvalidXML(xw);
    writeRemoveWordSchemaOnSave(xw);
    writeUseXSLTWhenSaving(xw);
    writeShowXMLTags(xw);
    writeAlwaysMergeEmptyNamespace(xw);
    writeLatentStyles(p, xw);
    writeMailMerge(p, xw);
    writeCompatibility(p, xw);

    // Closes the w:docPr opened at the top. It relies on every write call above leaving its own
    // elements closed.
    xw.endElement(); // </w:docPr>
  }
  
  // <w:zoom>

  public void writeZoom(WordDocumentWriter p, XmlWriter xw) {
    xw.startElement("w:zoom");
    // No w:val is written for ZOOM_TYPE_NONE, or for a value outside the constants, where
    // zoomTypeName gives null. The element itself is always written.
    if (this.getZoomType() != ZOOM_TYPE_NONE && zoomTypeName() != null)
      xw.addAttribute("w:val", zoomTypeName());
    // The percent is always written, including 0 and the default 100.
    xw.addAttribute("w:percent", Integer.toString(this.getZoomPercent()));
    xw.endElement();
  }
  
  // <w:view>

  public void writeView(XmlWriter xw) {
    // Only a value outside the VIEW_ constants, where viewName returns null, skips the element.
    // VIEW_NONE is still written, as w:val="none".
    if (viewName() != null) {
      xw.startElement("w:view");
      xw.addAttribute("w:val", viewName());
      xw.endElement();
    }
  }
  
  // <w:removePersonalInformation>

  public boolean isRemovePersonalInformation() { 
    // Bits 0x4 and 0x8 of flags are assigned here, not with the other accessors above.
    return (flags & 0x4) != 0; 
  }
  
  public void setRemovePersonalInformation(boolean b) { 
    flags = b ? flags | 0x4 : flags & ~0x4; 
  }

  public void writeRemovePersonalInformation(XmlWriter xw) {
    if (isRemovePersonalInformation())
      xw.emptyElement("w:removePersonalInformation");
  }
  
  // <w:dontDisplayPageBoundaries>

  public boolean isDontDisplayPageBoundaries() { 
    return (flags & 0x8) != 0; 
  }
  
  public void setDontDisplayPageBoundaries(boolean b) { 
    flags = b ? flags | 0x8 : flags & ~0x8; 
  }

  public void writeDontDisplayPageBoundaries(XmlWriter xw) {
    if (isDontDisplayPageBoundaries())
      xw.emptyElement("w:dontDisplayPageBoundaries");
  }

  // <w:displayBackgroundShape>

  public void writeDisplayBackgroundShape(XmlWriter xw) {
    if (isDisplayBackgroundShape())
      xw.emptyElement("w:displayBackgroundShape");
  }
  
  // <w:printPostScriptOverText>

  public void writePrintPostScriptOverText(XmlWriter xw) {
    if (isPrintPostScriptOverText())
      xw.emptyElement("w:printPostScriptOverText");
  }
  
  // <w:printFractionalCharacterWidth>

  public void writePrintFractionalCharacterWidth(XmlWriter xw) {
    if (isPrintFractionalCharacterWidth())
      xw.emptyElement("w:printFractionalCharacterWidth");
  }
  
  // <w:printFormsData>

  public void writePrintFormsData(XmlWriter xw) {
    if (isPrintFormsData())
      xw.emptyElement("w:printFormsData");
  }
  
  // <w:saveFormsData>

  public void writeSaveFormsData(XmlWriter xw) {
    if (isSaveFormsData())
      xw.emptyElement("w:saveFormsData");
  }
  
  // <w:embedTrueTypeFonts>

  public void writeEmbedTrueTypeFonts(XmlWriter xw) {
    if (isEmbedTrueTypeFonts())
      xw.emptyElement("w:embedTrueTypeFonts");
  }
  
  // <w:doNotEmbedSystemFonts>

  public void writeDoNotEmbedSystemFonts(XmlWriter xw) {
    if (isDoNotEmbedSystemFonts())
      xw.emptyElement("w:doNotEmbedSystemFonts");
  }
  
  // <w:saveSubsetFonts>

  public void writeSaveSubsetFonts(XmlWriter xw) {
    if (isSaveSubsetFonts())
      xw.emptyElement("w:saveSubsetFonts");
  }

  // <w:mirrorMargins>

  public void setMirrorMargins(boolean b) { 
    flags = b ? flags | 0x1000 : flags & ~0x1000; 
  }

  public void writeMirrorMargins(XmlWriter xw) {
    if (isMirrorMargins())
      xw.emptyElement("w:mirrorMargins");
  }

  // <w:alignBordersAndEdges>
  // <w:bordersDontSurroundHeader>
  // <w:bordersDontSurroundFooter>
  
  public void setAlignBordersAndEdges(boolean b) { 
    flags = b ? flags | 0x2000 : flags & ~0x2000; 
  }

  public void writeAlignBordersAndEdges(XmlWriter xw) {
    if (isAlignBordersAndEdges())
      xw.emptyElement("w:alignBordersAndEdges");
  }

  public void setBordersDontSurroundHeader(boolean b) { 
    flags = b ? flags | 0x4000 : flags & ~0x4000; 
  }

  public void writeBordersDontSurroundHeader(XmlWriter xw) {
    if (isBordersDontSurroundHeader())
      xw.emptyElement("w:bordersDontSurroundHeader");
  }

  public void setBordersDontSurroundFooter(boolean b) { 
    flags = b ? flags | 0x8000 : flags & ~0x8000; 
  }

  public void writeBordersDontSurroundFooter(XmlWriter xw) {
    if (isBordersDontSurroundFooter())
      xw.emptyElement("w:bordersDontSurroundFooter");
  }
  
  // <w:gutterAtTop>

  public void setGutterAtTop(boolean b) { 
    flags = b ? flags | 0x10000 : flags & ~0x10000; 
  }

  public void writeGutterAtTop(XmlWriter xw) {
    if (isGutterAtTop())
      xw.emptyElement("w:gutterAtTop");
  }

  // <w:hideSpellingErrors>

  public void writeHideSpellingErrors(XmlWriter xw) {
    if (isHideSpellingErrors())
      xw.emptyElement("w:hideSpellingErrors");
  }
  
  // <w:hideGrammaticalErrors>

  public void writeHideGrammaticalErrors(XmlWriter xw) {
    if (isHideGrammaticalErrors())
      xw.emptyElement("w:hideGrammaticalErrors");
  }
  
  // <w:formsDesign>
  
  public void writeFormsDesign(XmlWriter xw) {
    if (isFormsDesign())
      xw.emptyElement("w:formsDesign");
  }

  // <w:attachedTemplate>

  public void writeAttachedTemplate(XmlWriter xw) {
    // Only null suppresses this element. The field starts as an empty string, so a default
    // instance writes w:attachedTemplate with an empty w:val.
    if (attachedTemplate != null) {
      xw.startElement("w:attachedTemplate");
      xw.addAttribute("w:val", attachedTemplate);
      xw.endElement();
    }
  }

  // <w:linkStyles>

  public void setLinkStyles(boolean b) { 
    flags = b ? flags | 0x100000 : flags & ~0x100000; 
  }

  public void writeLinkStyles(XmlWriter xw) {
    if (isLinkStyles())
      xw.emptyElement("w:linkStyles");
  }

  // <w:documentType>

  public void writeDocumentType(XmlWriter xw) {
    // DOCUMENT_TYPE_NOT_SPECIFIED and unknown values both produce no element. Only letter and
    // e-mail are written.
    if (this.getDocumentType() != DOCUMENT_TYPE_NOT_SPECIFIED && documentTypeName() != null) {
      xw.startElement("w:documentType");
      xw.addAttribute("w:val", documentTypeName());
      xw.endElement();
    }
  }
  
  // <w:trackRevisions>

  public void setTrackRevisions(boolean b) { 
    flags = b ? flags | 0x200000 : flags & ~0x200000; 
  }

  public void writeTrackRevisions(XmlWriter xw) {
    if (isTrackRevisions())
      xw.emptyElement("w:trackRevisions");
  }
  
  // <w:autoFormatOverride>
  
  public void writeAutoFormatOverride(XmlWriter xw) {
    if (isAutoFormatOverride())
      xw.emptyElement("w:autoFormatOverride");
  }

  // <w:defaultTabStop>

  public void writeDefaultTabStop(XmlWriter xw) {
    // Always written, even at the default of 720.
    xw.startElement("w:defaultTabStop");
    xw.addAttribute("w:val", Integer.toString(defaultTabStop));
    xw.endElement();
  }

  // <w:autoHyphenation>
  // <w:consecutiveHyphenLimit>
  // <w:hyphenationZone>
  // <w:doNotHyphenateCaps>

  public void writeHyphenation(WordDocumentWriter p, XmlWriter xw) {
    // These four elements come out in this fixed order. The two numeric ones appear only when they
    // differ from their defaults.
    if (isAutoHyphenation())
      xw.emptyElement("w:autoHyphenation");
    if (getConsecutiveHyphenLimit() != CONSECUTIVE_HYPHEN_LIMIT_DEFAULT) {
      xw.startElement("w:consecutiveHyphenLimit");
      xw.addAttribute("w:val", Integer.toString(getConsecutiveHyphenLimit()));
      xw.endElement();
    }
    if (getHyphenationZone() != HYPHENATION_ZONE_DEFAULT) {
      xw.startElement("w:hyphenationZone");
      xw.addAttribute("w:val", Integer.toString(getHyphenationZone()));
      xw.endElement();
    }
    if (isDoNotHyphenateCaps())
      xw.emptyElement("w:doNotHyphenateCaps");
  }

  // <w:showEnvelope>

  public void writeShowEnvelope(XmlWriter xw) {
    if (isShowEnvelope())
      xw.emptyElement("w:showEnvelope");
  }

  // <w:evenAndOddHeaders>

  public void setEvenAndOddHeaders(boolean b) { 
    // 0xfeffffff is ~0x1000000. Keep the mask and the bit in step.
    flags = b ? flags | 0x1000000 : flags & 0xfeffffff; 
  }

  public void writeEvenAndOddHeaders(XmlWriter xw) {
    if (isEvenAndOddHeaders())
      xw.emptyElement("w:evenAndOddHeaders");
  }
  
  // <w:bookFoldRevPrinting>

  public void setBookFoldRevPrinting(boolean b) { 
    // 0xfdffffff is ~0x2000000. Keep the mask and the bit in step.
    flags = b ? flags | 0x2000000 : flags & 0xfdffffff; 
  }

  public void writeBookFoldRevPrinting(XmlWriter xw) {
    if (isBookFoldRevPrinting())
      xw.emptyElement("w:bookFoldRevPrinting");
  }
 
  // <w:bookFoldPrinting>

  public void setBookFoldPrinting(boolean b) { 
    // 0xfbffffff is ~0x4000000. Keep the mask and the bit in step.
    flags = b ? flags | 0x4000000 : flags & 0xfbffffff; 
  }

  public void writeBookFoldPrinting(XmlWriter xw) {
    if (isBookFoldPrinting())
      xw.emptyElement("w:bookFoldPrinting");
  }

  // <w:bookFoldPrintingSheets>

  public void writeBookFoldPrintingSheets(XmlWriter xw) {
    // 0, the initial value, is left out. Any other accepted value, including -4, is written.
    if (getBookFoldPrintingSheets() != 0) {
      xw.startElement("w:bookFoldPrintingSheets");
      xw.addAttribute("w:val", Integer.toString(getBookFoldPrintingSheets()));
      xw.endElement();
    }
  }
  
  // <w:drawingGridHorizontalSpacing>
  
  public void writeDrawingGridHorizontalSpacing(XmlWriter xw) {
    // 180 repeats the field's initial value. If the default changes, change this test too, or the
    // default will start being written.
    if (drawingGridHorizontalSpacing != 180) {
      xw.startElement("w:drawingGridHorizontalSpacing");
      xw.addAttribute("w:val", Integer.toString(drawingGridHorizontalSpacing));
      xw.endElement();
    }
  }
  
  // <w:drawingGridVerticalSpacing>

  public void writeDrawingGridVerticalSpacing(XmlWriter xw) {
    // 180 repeats the field's initial value. If the default changes, change this test too.
    if (drawingGridVerticalSpacing != 180) {
      xw.startElement("w:drawingGridVerticalSpacing");
      xw.addAttribute("w:val", Integer.toString(drawingGridVerticalSpacing));
      xw.endElement();
    }
  }

  // <w:displayHorizontalDrawingGridEvery>

  public void writeDisplayHorizontalDrawingGridEvery(XmlWriter xw) {
    // Only a value of 1 is left out. The field starts at 0, so a default instance still writes
    // this element with w:val="0".
    if (displayHorizontalDrawingGridEvery != 1) {
      xw.startElement("w:displayHorizontalDrawingGridEvery");
      xw.addAttribute("w:val", Integer.toString(displayHorizontalDrawingGridEvery));
      xw.endElement();
    }
  }
  
  // <w:displayVerticalDrawingGridEvery>

  public void writeDisplayVerticalDrawingGridEvery(XmlWriter xw) {
    // Only a value of 1 is left out. The field starts at 2, so a default instance writes this
    // element with w:val="2".
    if (displayVerticalDrawingGridEvery != 1) {
      xw.startElement("w:displayVerticalDrawingGridEvery");
      xw.addAttribute("w:val", Integer.toString(displayVerticalDrawingGridEvery));
      xw.endElement();
    }
  }
  
  // <w:useMarginsForDrawingGridOrigin>
  // <w:drawingGridHorizontalOrigin>
  // <w:drawingGridVerticalOrigin>

  public void writeDrawingGridOrigin(XmlWriter xw) {
    // Both origin values are written only while the useMarginsForDrawingGridOrigin bit is set.
    // Otherwise 1701 and 1985, or any values assigned, never reach the output.
    if (this.isUseMarginsForDrawingGridOrigin()) {
      xw.emptyElement("w:useMarginsForDrawingGridOrigin");

      xw.startElement("w:drawingGridHorizontalOrigin");
      xw.addAttribute("w:val", Integer.toString(this.getDrawingGridHorizontalOrigin()));
      xw.endElement();

      xw.startElement("w:drawingGridVerticalOrigin");
      // Reads the field directly, while the horizontal origin above goes through its getter. Both
      // give the stored value.
      xw.addAttribute("w:val", Integer.toString(drawingGridVerticalOrigin));
      xw.endElement();
    }
  }

  // <w:doNotShadeFormData>

  public void writeDoNotShadeFormData(XmlWriter xw) {
    if (isDoNotShadeFormData())
      xw.emptyElement("w:doNotShadeFormData");
  }

  // <w:punctuationKerning>

  public void writePunctuationKerning(XmlWriter xw) {
    if (isPunctuationKerning())
      xw.emptyElement("w:punctuationKerning");
  }

  // <w:printTwoOnOne>

  public void writePrintTwoOnOne(XmlWriter xw) {
    if (isPrintTwoOnOne())
      xw.emptyElement("w:printTwoOnOne");
  }

  // <w:strictFirstAndLastChars>

  public void writeStrictFirstAndLastChars(XmlWriter xw) {
    if (isStrictFirstAndLastChars())
      xw.emptyElement("w:strictFirstAndLastChars");
  }

  /**
   * Written only when non-null. The object writes its own element, so nothing wraps it here.
   */
  public void writeFootnoteProperties(WordDocumentWriter p, XmlWriter xw) {
    if (footnoteProperties != null) {
      footnoteProperties.writeProps(p, xw);
    }
  }

  // <w:noLineBreaksAfter>

  public void writeNoLineBreaksAfter(WordDocumentWriter p, XmlWriter xw) {
    // The w:noLineBreaksAfter wrapper is opened here and closed after the content.
    // noLineBreaksAfter writes only what goes inside it.
    if (noLineBreaksAfter != null) {
      xw.startElement("w:noLineBreaksAfter");
      noLineBreaksAfter.writeProps(p, xw);
      xw.endElement();
    }
  }
  
  // <w:noLineBreaksBefore>

  public void writeNoLineBreaksBefore(WordDocumentWriter p, XmlWriter xw) {
    // Same as above: the wrapper is written here, and noLineBreaksBefore supplies only the inner
    // content.
    if (noLineBreaksBefore != null) {
      xw.startElement("w:noLineBreaksBefore");
      noLineBreaksBefore.writeProps(p, xw);
      xw.endElement();
    }
  }

  // <w:optimizeForBrowser>

  public void writeOptimizeForBrowser(XmlWriter xw) {
    if (isOptimizeForBrowser())
      xw.emptyElement("w:optimizeForBrowser");
  }

  // <w:relyOnVML>

  public void writeRelyOnVML(XmlWriter xw) {
    if (isRelyOnVML())
      xw.emptyElement("w:relyOnVML");
  }

  // <w:allowPNG>

  public void writeAllowPNG(XmlWriter xw) {
    if (isAllowPNG())
      xw.emptyElement("w:allowPNG");
  }

  // <w:doNotRelyOnCSS>

  public void writeDoNotRelyOnCSS(XmlWriter xw) {
    if (isDoNotRelyOnCSS())
      xw.emptyElement("w:doNotRelyOnCSS");
  }

  // <w:doNotSaveWebPagesAsSingleFile>

  public void writeDoNotSaveWebPagesAsSingleFile(XmlWriter xw) {
    if (isDoNotSaveWebPagesAsSingleFile())
      xw.emptyElement("w:doNotSaveWebPagesAsSingleFile");
  }

  // <w:doNotOrganizeInFolder>

  public void writeDoNotOrganizeInFolder(XmlWriter xw) {
    if (isDoNotOrganizeInFolder())
      xw.emptyElement("w:doNotOrganizeInFolder");
  }
  
  // <w:doNotUseLongFileNames>

  public void writeDoNotUseLongFileNames(XmlWriter xw) {
    if (isDoNotUseLongFileNames())
      xw.emptyElement("w:doNotUseLongFileNames");
  }
  
  // <w:pixelsPerInch>

  public void writePixelsPerInch(XmlWriter xw) {
    // Written only when the value differs from UnitConverter.DEFAULT_DPI, so a value equal to the
    // converter default never appears in the output.
    if (pixelsPerInch != DEFAULT_PIXELS_PER_INCH) {
      xw.startElement("w:pixelsPerInch");
      xw.addAttribute("w:val", Integer.toString(pixelsPerInch));
      xw.endElement();
    }
  }

  // <w:savePreviewPicture>

  public void writeSavePreviewPicture(XmlWriter xw) {
    if (isSavePreviewPicture())
      xw.emptyElement("w:savePreviewPicture");
  }

  // <w:validateAgainstSchema>

  public void writeValidateAgainstSchema(XmlWriter xw) {
    // Unlike most flags, the off state is written explicitly as w:val="off" instead of omitting
    // the element. This element is therefore always present. The same holds for saveInvalidXML,
    // ignoreMixedContent and alwaysShowPlaceholderText below.
    if (isValidateAgainstSchema()) {
      xw.emptyElement("w:validateAgainstSchema");
    }
    else {
      xw.startElement("w:validateAgainstSchema");
      xw.addAttribute("w:val", "off");
      xw.endElement();
    }
  }
  
  // <w:saveInvalidXML>

  public void writeSaveInvalidXML(XmlWriter xw) {
    // Always written: an empty element when on, w:val="off" when off.
    if (isSaveInvalidXML())
      xw.emptyElement("w:saveInvalidXML");
    else {
      xw.startElement("w:saveInvalidXML");
      xw.addAttribute("w:val", "off");
      xw.endElement();
    }
  }
  
  // <w:ignoreMixedContent>

  public void writeIgnoreMixedContent(XmlWriter xw) {
    // Always written: an empty element when on, w:val="off" when off.
    if (isIgnoreMixedContent())
      xw.emptyElement("w:ignoreMixedContent");
    else {
      xw.startElement("w:ignoreMixedContent");
      xw.addAttribute("w:val", "off");
      xw.endElement();
    }
  }
  
  // <w:alwaysShowPlaceholderText>

  public void writeAlwaysShowPlaceholderText(XmlWriter xw) {
    // Always written: an empty element when on, w:val="off" when off.
    if (isAlwaysShowPlaceholderText())
      xw.emptyElement("w:alwaysShowPlaceholderText");
    else {
      xw.startElement("w:alwaysShowPlaceholderText");
      xw.addAttribute("w:val", "off");
      xw.endElement();
    }
  }
  
  // <w:doNotUnderlineInvalidXML>

  public void writeDoNotUnderlineInvalidXML(XmlWriter xw) {
    if (isDoNotUnderlineInvalidXML())
      xw.emptyElement("w:doNotUnderlineInvalidXML");
  }

  // <w:removeWordSchemaOnSave>

  public void writeRemoveWordSchemaOnSave(XmlWriter xw) {
    if (isRemoveWordSchemaOnSave())
      xw.emptyElement("w:removeWordSchemaOnSave");
  }

  // <w:useXSLTWhenSaving>

  public void writeUseXSLTWhenSaving(XmlWriter xw) {
    if (isUseXSLTWhenSaving())
      xw.emptyElement("w:useXSLTWhenSaving");
  }
  
  // <w:showXMLTags>

  public void writeShowXMLTags(XmlWriter xw) {
    if (isShowXMLTags())
      xw.emptyElement("w:showXMLTags");
  }
  
  // <w:alwaysMergeEmptyNamespace>

  public void writeAlwaysMergeEmptyNamespace(XmlWriter xw) {
    if (isAlwaysMergeEmptyNamespace())
      xw.emptyElement("w:alwaysMergeEmptyNamespace");
  }

  /**
   * Skipped when null. When present, the object writes its complete element itself, with no
   * wrapper added here. The same pattern is used for the other nested settings below.
   */
  public void writeDocumentProtection(WordDocumentWriter p, XmlWriter xw) {
    if (documentProtection != null) {
      documentProtection.writeProps(p, xw);
    }
  }

  public void writeWritingStyles(WordDocumentWriter p, XmlWriter xw) {
    if (writingStyles != null) {
      writingStyles.writeProps(p, xw);
    }
  }

  public void writeDocumentVariables(WordDocumentWriter p, XmlWriter xw) {
    if (documentVariables != null) {
      documentVariables.writeProps(p, xw);
    }
  }

  public void writeTableStyles(WordDocumentWriter p, XmlWriter xw) {
    if (tableStyles != null) {
      tableStyles.writeProps(p, xw);
    }
  }

  public void writeLatentStyles(WordDocumentWriter p, XmlWriter xw) {
    if (latentStyles != null) {
      latentStyles.writeProps(p, xw);
    }
  }

  public void writeMailMerge(WordDocumentWriter p, XmlWriter xw) {
    if (mailMerge != null) {
      mailMerge.writeProps(p, xw);
    }
  }

  public void writeShapeDefaults(WordDocumentWriter p, XmlWriter xw) {
    if (shapeDefaults != null) {
      shapeDefaults.writeProps(p, xw);
    }
  }

  public void writeColorSchemeMapping(WordDocumentWriter p, XmlWriter xw) {
    if (colorSchemeMapping != null) {
      colorSchemeMapping.writeProps(p, xw);
    }
  }

  /**
   * The constructor sets compatibility, so this is written by default and is always the last child
   * of w:docPr.
   */
  public void writeCompatibility(WordDocumentWriter p, XmlWriter xw) {
    if (compatibility != null) {
      compatibility.writeProps(p, xw);
    }
  }
  
}
