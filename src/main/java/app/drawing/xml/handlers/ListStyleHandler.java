/*
 * Collects paragraph properties for a list-style level tag and, when that tag ends, stores them on
 * the text style the enclosing container calls for. start builds an attribute set from the margin,
 * level, indent, alignment and tab-size attributes, seeded with defaults inside style containers,
 * and parks it in the parse state as the default attributes. end adds those and the state's text
 * attributes to a style chosen by the parent tag. That style can be the document default, a
 * master's title, body or other style, a placeholder style, or the current text body. Apart from a
 * pPr tag, end then clears both state slots.
 */
package app.drawing.xml.handlers;

import app.drawing.schema.CountValue;
import app.drawing.schema.SizeBox;
import app.drawing.schema.SizeValue;
import app.drawing.schema.SizeWrap;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.ShowLayout;
import com.tf.show.doc.ShowPage;
import com.tf.show.doc.ShowSlide;
import com.tf.show.doc.text.ParagraphUtils;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TextStory;
import com.tf.show.doc.text.TextStyle;
import com.tf.show.doc.text.TextStyleType;
import com.tf.show.filter.xml.importer.ShapeImportHandler;
import tfm.shapes.PlaceholderUtil;
import tfm.shapes.UnitConverter;

import org.xml.sax.Attributes;

class ListStyleHandler extends TagHandlerBase
{

  public ListStyleHandler(DrawingXmlHandler drawingXmlHandler)
  {
    super(drawingXmlHandler, new String[0]);

  }


  /**
   * Seeds attrs with zero alignment, margin and indent, line spacing and bullet size of 100, and
   * bullets and numbering off. This happens only under the four style containers, or under a
   * lstStyle of a group-two placeholder inside a master. Elsewhere attrs stays empty, so only
   * explicit attributes apply.
   */
  private void applyDefaultStyle(String tagName, SimpleAttributeSet attrs)
  {
    String tagParent = this.getParentTag2();

    int holderIndex = PlaceholderUtil.getPlaceholderIndex(this.getDrawingTarget());
    boolean isGroupTwo = PlaceholderUtil.isGroupTwo(holderIndex);


    // isMasterContainer is asked only when a current container exists, so with no container the
    // lstStyle case cannot qualify.
    boolean isMasterContainer = false;
    if (this.getContext().getFilterContext().getCurrentContainer() != null)
    {
        isMasterContainer = this.getContext().getFilterContext().isMasterContainer();
    }

    // style containers (and group-two placeholders of a master list style) start from default paragraph values
    if (tagParent.equals("defaultTextStyle") || tagParent.equals("bodyStyle") || tagParent.equals("otherStyle")
            || tagParent.equals("titleStyle") || (tagParent.equals("lstStyle") && isMasterContainer && isGroupTwo))
    {

      ParagraphUtils.setAlignment(attrs, 0);
      ParagraphUtils.setLeftMargin(attrs, UnitConverter.convertUnitsInt(0, 3, 2));
      ParagraphUtils.setIndent(attrs, UnitConverter.convertUnitsInt(0, 3, 2));
      ParagraphUtils.setLineSpacing(attrs, 100);
      ParagraphUtils.setBulletOn(attrs, false);
      ParagraphUtils.setNumbered(attrs, false);

      ParagraphUtils.setBulletSize(attrs, 100);
    }

  }

  /**
   * Maps an algn value to an alignment code. Null or any unlisted value gives 0, the same as l.
   * justLow shares the code of just, and thaiDist shares the code of dist.
   */
  public int parseAlignment(String align)
  {
    int alignint = 0;

    if (null != align)
    {
      if (align.equals("l"))
      {
        alignint = 0;
      }
      else if (align.equals("ctr"))
      {
        alignint = 1;
      }
      else if (align.equals("r"))
      {
        alignint = 2;
      }
      else if (align.equals("just"))
      {
        alignint = 3;
      }
      else if (align.equals("justLow"))
      {
        alignint = 3;
      }
      else if (align.equals("dist"))
      {
        alignint = 4;
      }
      else if (align.equals("thaiDist"))
      {
        alignint = 4;
      }
    }

    return alignint;
  }


  @Override
  public void end(String tagName)
  {
    ShapeImportHandler filterContext = getContext().getFilterContext();

    ShapeParseState state = getState();
    SimpleAttributeSet defParagraphAttr = state.getDefaultAttrs();

    String tagParent = getParentTag2();

    // A pPr end returns before the state is cleared, so the attributes it left in the state remain
    // for the next tag.
    if (tagName.equals("pPr"))
    {
      return;
    }

    // When no text attributes were collected, an empty set is used, so only the start-time
    // attributes reach the style.
    SimpleAttributeSet paragraphAttr = state.getTextAttrs();
    if (paragraphAttr == null) {
        paragraphAttr = new SimpleAttributeSet();
    }

    //defaultTextStyle
    if (tagParent.equals("defaultTextStyle")) {
        ShowDoc showDoc = filterContext.getShowDoc();
        if (tagName.equals("defPPr")) {
            showDoc.setDefaultParagraphAttrs(paragraphAttr);
        } else {
            // The level comes from the fourth character of the tag name. For example, lvl1pPr
            // gives '1' - '1' = 0 and lvl9pPr gives 8.
            int level = tagName.charAt(3) - '1';
            TextStyle textStyle = showDoc.obtainTextStyle(TextStyleType.DEFAULT, level, null);
            textStyle.addAttributes(defParagraphAttr);
            textStyle.addAttributes(paragraphAttr);

            ParagraphUtils.setLevel(textStyle, level);
        }
    } else if (tagParent.equals("titleStyle")) { //titleStyle
        // Only level 0 is stored for titles. defPPr gives 'P' - '1' = 31 here and is therefore
        // skipped.
        int level = tagName.charAt(3) - '1';
        if (level == 0) {
            if (filterContext.isMasterContainer()) { //master
                ShowSlide master = (ShowSlide) filterContext.getCurrentContainer();
                TextStyle textstyle = master.obtainTextStyle(TextStyleType.TITLE, level, null);
                ParagraphUtils.setLevel(textstyle, 0);
                textstyle.addAttributes(defParagraphAttr);
                textstyle.addAttributes(paragraphAttr);
            }
        }
    } else if (tagParent.equals("bodyStyle")) { //body style
        if (filterContext.isMasterContainer()) { //master
            // The current container is cast to ShowSlide here. defPPr is accepted but stores
            // nothing.
            ShowPage master = (ShowSlide) filterContext.getCurrentContainer();
            if (tagName.equals("defPPr")) {
            } else {
                int level = tagName.charAt(3) - '1';
                TextStyle textstyle = master.obtainTextStyle(TextStyleType.BODY, level, null);
                textstyle.addAttributes(defParagraphAttr);
                textstyle.addAttributes(paragraphAttr);

                ParagraphUtils.setLevel(textstyle, level);
            }
        }
    } else if (tagParent.equals("otherStyle")) { // other style
        if (filterContext.isMasterContainer()) { //master
            ShowPage master = (ShowSlide) filterContext.getCurrentContainer();
            if (tagName.equals("defPPr")) {
            } else {
                int level = tagName.charAt(3) - '1';
                TextStyle textstyle = master.obtainTextStyle(TextStyleType.OTHER, level, null);
                textstyle.addAttributes(defParagraphAttr);
                textstyle.addAttributes(paragraphAttr);

                ParagraphUtils.setLevel(textstyle, level);
            }
        }
    } else if (tagParent.equals("lstStyle")) {
        if (filterContext.isMasterContainer()) { //master
            int holderIdx = PlaceholderUtil.getPlaceholderIndex(this.getDrawingTarget());
            boolean isGroupTwo = PlaceholderUtil.isGroupTwo(holderIdx);
            // In a master, group-two placeholders store level 0 into a style keyed by the
            // placeholder's style type, built on the document's level-0 default style. Other
            // master placeholders apply level 0 directly to the current text body.
            if (isGroupTwo) {
                int level = tagName.charAt(3)- '1';
                if (level == 0) {
                    ShowSlide master = (ShowSlide) filterContext.getCurrentContainer();
                    TextStyle defstyle = filterContext.getShowDoc().getTextStyle(TextStyleType.DEFAULT, 0);
                    TextStyleType palobject = TextStyleType.fromPlaceholder(holderIdx);
                    TextStyle textstyle = master.obtainTextStyle(palobject, level, defstyle);
                    textstyle.addAttributes(defParagraphAttr);
                    textstyle.addAttributes(paragraphAttr);

                    ParagraphUtils.setLevel(textstyle, level);
                }
            } else {
                int level = tagName.charAt(3)- '1';
                if (level == 0) {
                    TextStory textStory = filterContext.getCurrentTextBody();
                    textStory.applyAttributes(paragraphAttr);
                }
            }
        } else if (filterContext.isLayoutContainer()) { // apply attrs to layout placeholder
            // On a layout, every level except defPPr becomes a style on the current text body,
            // based on the master's style of the same type and level.
            if (tagName.equals("defPPr")) {
            } else {
                int level = tagName.charAt(3) - '1';

                TextStory textStory = filterContext.getCurrentTextBody();
                int holderIdx = PlaceholderUtil.getPlaceholderIndex(this.getDrawingTarget());
                ShowLayout layout = (ShowLayout) filterContext.getCurrentContainer();

                ShowPage master = filterContext.getShowDoc().getMaster(layout);
                TextStyleType palobject = TextStyleType.fromPlaceholder(holderIdx);
                TextStyle textstyle = textStory.obtainTextStyle(palobject, level, master.getTextStyle(palobject, level));
                textstyle.addAttributes(defParagraphAttr);
                textstyle.addAttributes(paragraphAttr);

                ParagraphUtils.setLevel(textstyle, level);
            }
        } else if (tagName.equals("defPPr")) {
        } else {
            int level = tagName.charAt(3)- '1';
            if (level == 0) {
                TextStory textStory = filterContext.getCurrentTextBody();
                if (textStory != null) {
                    textStory.applyAttributes(paragraphAttr);
                }
            }
        }
    }

    // Clearing both slots keeps one level's properties from carrying into the next level tag.
    state.setTextAttrs(null);
    state.setDefaultAttrs(null);
}


  @Override
  public void start(String tagName, Attributes attributes)
  {
    SimpleAttributeSet simpleAttributeSet = new SimpleAttributeSet();

    // A fresh set is made for each tag. Defaults go in first, so the explicit attributes below are
    // set after them.
    applyDefaultStyle(tagName, simpleAttributeSet);

    // left margin
    if (attributes.getValue("marL") != null)
    {
      // marL, indent and defTabSz all pass through the same convertUnitsInt(value, 3, 2)
      // conversion before being stored.
      int pointLeft = SizeBox.parse(attributes.getValue("marL")).getValue().getValue().intValue();
      int twipLeft = UnitConverter.convertUnitsInt(pointLeft, 3, 2);
      ParagraphUtils.setLeftMargin(simpleAttributeSet, twipLeft);
    }

    // level
    if (attributes.getValue("lvl") != null)
    {
      int level = CountValue.parse(attributes.getValue("lvl")).getValue();

      // Title placeholders always render at level 0. For example, lvl 2 on a title stores 0, while
      // on any other target it stores 2.
      int renderLevel = (PlaceholderUtil.isTitleType(this.getDrawingTarget())) ? 0 : level;

      ParagraphUtils.setLevel(simpleAttributeSet, renderLevel);
    }

    // indent
    if (attributes.getValue("indent") != null)
    {
      int indentPoint = SizeWrap.parse(attributes.getValue("indent")).getValue().getValue().intValue();
      int indentTwips = UnitConverter.convertUnitsInt(indentPoint, 3, 2);

      ParagraphUtils.setIndent(simpleAttributeSet, indentTwips);
    }

    // align
    if (attributes.getValue("algn") != null)
    {
      int alignmentValue = parseAlignment(attributes.getValue("algn"));

      ParagraphUtils.setAlignment(simpleAttributeSet, alignmentValue);
    }

    // default tab size
    if (attributes.getValue("defTabSz") != null)
    {
      int defTabSize = SizeValue.parse(attributes.getValue("defTabSz")).getValue().intValue();
      int convertedTabSize = UnitConverter.convertUnitsInt(defTabSize, 3, 2);

      ParagraphUtils.setDefaultTabSize(simpleAttributeSet, convertedTabSize);
    }

    if (attributes.getValue("rtl") != null)
    {
      // unimplemented
    }

    if (attributes.getValue("eaLnBrk") != null)
    {
      // unimplemented
    }

    if (attributes.getValue("fontAlgn") != null)
    {
      // unimplemented
    }

    if (attributes.getValue("latinLnBrk") != null)
    {
      // unimplemented
    }

    if (attributes.getValue("hangingPunct") != null)
    {
      // unimplemented
    }

    if (attributes.getValue("marR") != null)
    {
      // unimplemented
    }

    // end reads this set back as the default attributes and adds it before the text attributes.
    getState().setDefaultAttrs(simpleAttributeSet);
  }

}
