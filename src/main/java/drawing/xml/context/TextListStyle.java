/*
 * Builds a TableCells from a list-style element with up to ten paragraph-property levels plus an
 * extension list. defPPr fills cell00, and lvl1pPr through lvl9pPr fill cell01 through cell09,
 * each parsed by its own ParagraphPropertiesContext. extLst fills tableStyle through
 * ExtensionListContext. createChild hands out a frame at most once per name, tracked by the flags.
 * childEnded copies the finished frame's value into the cell for that name.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import tfm.model.TableCells;
import tfm.model.ReferenceRecord;
import tfm.model.TextRun;
import xml.core.ElementFrame;
import xml.core.ParseContext;

public class TextListStyle extends ElementFrame {
   /**
    * There is one flag per accepted name, set when its frame is created; a second element with the
    * same name gets null from createChild.
    */
   private boolean defPPrParsed = false;
   private boolean lvl1pPrParsed = false;
   private boolean lvl2pPrParsed = false;
   private boolean lvl3pPrParsed = false;
   private boolean lvl4pPrParsed = false;
   private boolean lvl5pPrParsed = false;
   private boolean lvl6pPrParsed = false;
   private boolean lvl7pPrParsed = false;
   private boolean lvl8pPrParsed = false;
   private boolean lvl9pPrParsed = false;
   private boolean extLstParsed = false;

   public TextListStyle(ParseContext context) {
      super(context);
   }

   @Override
   public void begin(String name, Attributes attr) {
      super.begin(name, attr);
      // The TableCells is created here, so childEnded relies on begin having run first.
      this.value = new TableCells();
   }

   @Override
   public void childEnded(String name, ElementFrame ctx) {
      // The casts assume each level frame yields a TextRun, which ParagraphPropertiesContext does. Since
      // the names all differ, at most one branch matches.
      if (name.compareTo("defPPr") == 0) {
         ((TableCells)this.value).cell00 = (TextRun)ctx.getValue();
      }

      if (name.compareTo("lvl1pPr") == 0) {
         ((TableCells)this.value).cell01 = (TextRun)ctx.getValue();
      }

      if (name.compareTo("lvl2pPr") == 0) {
         ((TableCells)this.value).cell02 = (TextRun)ctx.getValue();
      }

      // For example, when lvl3pPr ends, its TextRun goes to cell03. The level digit matches the
      // cell suffix, and defPPr takes cell00.
      if (name.compareTo("lvl3pPr") == 0) {
         ((TableCells)this.value).cell03 = (TextRun)ctx.getValue();
      }

      if (name.compareTo("lvl4pPr") == 0) {
         ((TableCells)this.value).cell04 = (TextRun)ctx.getValue();
      }

      if (name.compareTo("lvl5pPr") == 0) {
         ((TableCells)this.value).cell05 = (TextRun)ctx.getValue();
      }

      if (name.compareTo("lvl6pPr") == 0) {
         ((TableCells)this.value).cell06 = (TextRun)ctx.getValue();
      }

      if (name.compareTo("lvl7pPr") == 0) {
         ((TableCells)this.value).cell07 = (TextRun)ctx.getValue();
      }

      if (name.compareTo("lvl8pPr") == 0) {
         ((TableCells)this.value).cell08 = (TextRun)ctx.getValue();
      }

      if (name.compareTo("lvl9pPr") == 0) {
         ((TableCells)this.value).cell09 = (TextRun)ctx.getValue();
      }

      // extLst is cast to ReferenceRecord, the same type that ParagraphPropertiesContext stores
      // for its own extLst.
      if (name.compareTo("extLst") == 0) {
         ((TableCells)this.value).tableStyle = (ReferenceRecord)ctx.getValue();
      }

   }

   @Override
   public ElementFrame createChild(String name) {
      ElementFrame c = null;
      // One local serves all ten level branches, since each branch creates the same frame type.
      ParagraphPropertiesContext paragraphProperties;
      // All ten levels share ParagraphPropertiesContext. Only the target cell chosen in childEnded tells
      // them apart.
      if (name.compareTo("defPPr") == 0 && !this.defPPrParsed) {
         // Each branch builds a fresh frame and attaches it under this one before returning it.
         // The flag is set at that point, so a name is refused from its second occurrence on.
         paragraphProperties = new ParagraphPropertiesContext(this.getContext());
         c = paragraphProperties;
         paragraphProperties.attachChild(this);
         this.defPPrParsed = true;
      } else if (name.compareTo("lvl1pPr") == 0 && !this.lvl1pPrParsed) {
         // The level branches differ only in name and flag. A name such as lvl10pPr matches none
         // of them and falls through to null.
         paragraphProperties = new ParagraphPropertiesContext(this.getContext());
         c = paragraphProperties;
         paragraphProperties.attachChild(this);
         this.lvl1pPrParsed = true;
      } else if (name.compareTo("lvl2pPr") == 0 && !this.lvl2pPrParsed) {
         paragraphProperties = new ParagraphPropertiesContext(this.getContext());
         c = paragraphProperties;
         paragraphProperties.attachChild(this);
         this.lvl2pPrParsed = true;
      } else if (name.compareTo("lvl3pPr") == 0 && !this.lvl3pPrParsed) {
         paragraphProperties = new ParagraphPropertiesContext(this.getContext());
         c = paragraphProperties;
         paragraphProperties.attachChild(this);
         this.lvl3pPrParsed = true;
      } else if (name.compareTo("lvl4pPr") == 0 && !this.lvl4pPrParsed) {
         paragraphProperties = new ParagraphPropertiesContext(this.getContext());
         c = paragraphProperties;
         paragraphProperties.attachChild(this);
         this.lvl4pPrParsed = true;
      } else if (name.compareTo("lvl5pPr") == 0 && !this.lvl5pPrParsed) {
         paragraphProperties = new ParagraphPropertiesContext(this.getContext());
         c = paragraphProperties;
         paragraphProperties.attachChild(this);
         this.lvl5pPrParsed = true;
      } else if (name.compareTo("lvl6pPr") == 0 && !this.lvl6pPrParsed) {
         paragraphProperties = new ParagraphPropertiesContext(this.getContext());
         c = paragraphProperties;
         paragraphProperties.attachChild(this);
         this.lvl6pPrParsed = true;
      } else if (name.compareTo("lvl7pPr") == 0 && !this.lvl7pPrParsed) {
         paragraphProperties = new ParagraphPropertiesContext(this.getContext());
         c = paragraphProperties;
         paragraphProperties.attachChild(this);
         this.lvl7pPrParsed = true;
      } else if (name.compareTo("lvl8pPr") == 0 && !this.lvl8pPrParsed) {
         paragraphProperties = new ParagraphPropertiesContext(this.getContext());
         c = paragraphProperties;
         paragraphProperties.attachChild(this);
         this.lvl8pPrParsed = true;
      } else if (name.compareTo("lvl9pPr") == 0 && !this.lvl9pPrParsed) {
         paragraphProperties = new ParagraphPropertiesContext(this.getContext());
         c = paragraphProperties;
         paragraphProperties.attachChild(this);
         this.lvl9pPrParsed = true;
      } else if (name.compareTo("extLst") == 0 && !this.extLstParsed) {
         ExtensionListContext extensionListContext = new ExtensionListContext(this.getContext());
         c = extensionListContext;
         extensionListContext.attachChild(this);
         this.extLstParsed = true;
      }

      // c is null for unknown names and repeats, meaning this frame supplies no handler for them.
      return c;
   }
}
