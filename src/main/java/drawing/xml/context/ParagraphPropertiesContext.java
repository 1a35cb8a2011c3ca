/*
 * Turns a paragraph-properties element into a TextRun. begin copies optional attributes onto the
 * run, createChild picks a frame for each child, and childEnded stores that frame's value in the
 * matching field once the child ends. Spacing, tab-list, default run-property and extension
 * children are matched by element name. The four bullet groups are found by asking each group
 * frame whether it accepts the name. Each child kind is parsed at most once, tracked by one flag
 * per kind.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import tfm.model.BulletHolder;
import tfm.model.IndentHolder;
import tfm.model.SpacingHolder;
import tfm.model.TabHolder;
import tfm.model.ReferenceRecord;
import tfm.model.ShapeSpec;
import tfm.model.RunList;
import tfm.model.TextRun;
import tfm.model.FillChoice;
import xml.core.ElementFrame;
import xml.core.ParseContext;
import app.drawing.schema.SizeBox;
import app.drawing.schema.CountValue;
import app.drawing.schema.SizeWrap;
import app.drawing.schema.SizeValue;

public class ParagraphPropertiesContext extends ElementFrame {

   /**
    * Each flag turns true when its child kind is first given a frame. From then on createChild
    * skips that branch, so a repeat falls through to the later checks.
    */
   private boolean lnSpcParsed = false;
   private boolean spcBefParsed = false;
   private boolean spcAftParsed = false;
   private boolean bulletColorParsed = false;
   private boolean bulletSizeParsed = false;
   private boolean bulletTypefaceParsed = false;
   private boolean bulletParsed = false;
   private boolean tabLstParsed = false;
   private boolean defRPrParsed = false;
   private boolean extLstParsed = false;

   public ParagraphPropertiesContext(ParseContext context) {
      super(context);
   }

   @Override
   public void begin(String name, Attributes attr) {
      super.begin(name, attr);
      this.value = new TextRun();
      // Attributes are read only when present, so absent ones keep the TextRun's constructed
      // values. marL and marR are parsed with SizeBox into normalFont and eastAsianFont, lvl with
      // CountValue, indent with SizeWrap and defTabSz with SizeValue.
      if (attr.getValue("marL") != null) {
    	  ((TextRun) this.value).normalFont = SizeBox.parse(attr.getValue("marL"));
      }

      if (attr.getValue("marR") != null) {
    	  ((TextRun) this.value).eastAsianFont = SizeBox.parse(attr.getValue("marR"));
      }

      if (attr.getValue("lvl") != null) {
    	  ((TextRun) this.value).symbolFont = CountValue.parse(attr.getValue("lvl"));
      }

      if (attr.getValue("indent") != null) {
    	  ((TextRun) this.value).hyperlinkSpec = SizeWrap.parse(attr.getValue("indent"));
      }

      // algn and fontAlgn are stored as their raw strings, unparsed.
      if (attr.getValue("algn") != null) {
    	  ((TextRun) this.value).language = attr.getValue("algn");
      }

      if (attr.getValue("defTabSz") != null) {
    	  ((TextRun) this.value).colorSpec = SizeValue.parse(attr.getValue("defTabSz"));
      }

      // The four boolean attributes pass through isTrue: rtl sets bold, eaLnBrk italic, latinLnBrk
      // underline and hangingPunct strike.
      if (attr.getValue("rtl") != null) {
    	  ((TextRun) this.value).bold = this.isTrue(attr.getValue("rtl"));
      }

      if (attr.getValue("eaLnBrk") != null) {
    	  ((TextRun) this.value).italic = this.isTrue(attr.getValue("eaLnBrk"));
      }

      if (attr.getValue("fontAlgn") != null) {
    	  ((TextRun) this.value).altLanguage = attr.getValue("fontAlgn");
      }

      if (attr.getValue("latinLnBrk") != null) {
    	  ((TextRun) this.value).underline = this.isTrue(attr.getValue("latinLnBrk"));
      }

      if (attr.getValue("hangingPunct") != null) {
    	  ((TextRun) this.value).strike = this.isTrue(attr.getValue("hangingPunct"));
      }

   }

   @Override
   public void childEnded(String name, ElementFrame ctx) {
      // lnSpc, spcBef and spcAft are all parsed by TextSpacing, whose begin creates a FillChoice,
      // so these casts match. They land in fillChoice, lineChoice and effectChoice.
      if (name.compareTo("lnSpc") == 0) {
    	  ((TextRun) this.value).fillChoice = (FillChoice) ctx.getValue();
      }

      if (name.compareTo("spcBef") == 0) {
    	  ((TextRun) this.value).lineChoice = (FillChoice) ctx.getValue();
      }

      if (name.compareTo("spcAft") == 0) {
    	  ((TextRun) this.value).effectChoice = (FillChoice) ctx.getValue();
      }

      // These _EG_ names are the group names that createChild gives each bullet group frame when
      // it begins it, not element names. This is where a bullet group's value arrives.
      if (name.compareTo("_EG_TextBulletColor") == 0) {
    	  ((TextRun) this.value).bulletSpec = (TabHolder) ctx.getValue();
      }

      if (name.compareTo("_EG_TextBulletSize") == 0) {
    	  ((TextRun) this.value).tabSpec = (SpacingHolder) ctx.getValue();
      }

      if (name.compareTo("_EG_TextBulletTypeface") == 0) {
    	  ((TextRun) this.value).spacingSpec = (IndentHolder) ctx.getValue();
      }

      if (name.compareTo("_EG_TextBullet") == 0) {
    	  ((TextRun) this.value).indentSpec = (BulletHolder) ctx.getValue();
      }

      // TabStopList yields a RunList, which goes to runList.
      if (name.compareTo("tabLst") == 0) {
    	  ((TextRun) this.value).runList = (RunList) ctx.getValue();
      }

      if (name.compareTo("defRPr") == 0) {
    	  ((TextRun) this.value).shapeProps = (ShapeSpec) ctx.getValue();
      }

      if (name.compareTo("extLst") == 0) {
    	  ((TextRun) this.value).rangeSpec = (ReferenceRecord) ctx.getValue();
      }

   }

   @Override
   public ElementFrame createChild(String name) {
      ElementFrame c = null;
      TextSpacing textSpacing;
      // The three spacing kinds share one frame class. Only the name checked in childEnded decides
      // which field receives the result.
      if (name.compareTo("lnSpc") == 0 && !this.lnSpcParsed) {
         textSpacing = new TextSpacing(this.getContext());
         c = textSpacing;
         textSpacing.attachChild(this);
         this.lnSpcParsed = true;
      } else if (name.compareTo("spcBef") == 0 && !this.spcBefParsed) {
         textSpacing = new TextSpacing(this.getContext());
         c = textSpacing;
         textSpacing.attachChild(this);
         this.spcBefParsed = true;
      } else if (name.compareTo("spcAft") == 0 && !this.spcAftParsed) {
         textSpacing = new TextSpacing(this.getContext());
         c = textSpacing;
         textSpacing.attachChild(this);
         this.spcAftParsed = true;
      } else {
         // Other names are offered to the bullet groups in a fixed order: color, size, typeface,
         // then bullet type. The first group not yet used whose findChild accepts the name claims
         // it and returns at once, so a name that two groups accept goes to the earlier one.
         BulletColorContext bulletColorContext;
         if (!this.bulletColorParsed) {
            bulletColorContext = new BulletColorContext(this.getContext());
            c = bulletColorContext.findChild(name);
            if (c != null) {
               bulletColorContext.attachChild(this);
               // Attaching and beginning the group frame under _EG_TextBulletColor gives
               // childEnded the name it matches for this group. The other three groups follow the
               // same steps.
               bulletColorContext.begin("_EG_TextBulletColor", (Attributes)null);
               this.bulletColorParsed = true;
               return c;
            }
         }

         if (!this.bulletSizeParsed) {
            BulletSizeContext bulletSizeContext = new BulletSizeContext(this.getContext());
            c = bulletSizeContext.findChild(name);
            if (c != null) {
               bulletSizeContext.attachChild(this);
               bulletSizeContext.begin("_EG_TextBulletSize", (Attributes)null);
               this.bulletSizeParsed = true;
               return c;
            }
         }

         if (!this.bulletTypefaceParsed) {
            BulletFontContext bulletFontContext = new BulletFontContext(this.getContext());
            c = bulletFontContext.findChild(name);
            if (c != null) {
               bulletFontContext.attachChild(this);
               bulletFontContext.begin("_EG_TextBulletTypeface", (Attributes)null);
               this.bulletTypefaceParsed = true;
               return c;
            }
         }

         if (!this.bulletParsed) {
            BulletTypeContext bulletTypeContext = new BulletTypeContext(this.getContext());
            c = bulletTypeContext.findChild(name);
            if (c != null) {
               bulletTypeContext.attachChild(this);
               bulletTypeContext.begin("_EG_TextBullet", (Attributes)null);
               this.bulletParsed = true;
               return c;
            }
         }

         // This is reached only when no unused bullet group accepted the name. c may hold null
         // from the last findChild and is overwritten in every branch below.
         TabStopList tabStopList;
         if (name.compareTo("tabLst") == 0 && !this.tabLstParsed) {
            tabStopList = new TabStopList(this.getContext());
            c = tabStopList;
            tabStopList.attachChild(this);
            this.tabLstParsed = true;
         } else if (name.compareTo("defRPr") == 0 && !this.defRPrParsed) {
            RunPropsHandler runPropsHandler = new RunPropsHandler(this.getContext());
            c = runPropsHandler;
            runPropsHandler.attachChild(this);
            this.defRPrParsed = true;
         } else if (name.compareTo("extLst") == 0 && !this.extLstParsed) {
            ExtensionListContext extensionListContext = new ExtensionListContext(this.getContext());
            c = extensionListContext;
            extensionListContext.attachChild(this);
            this.extLstParsed = true;
         } else {
            // Unknown names, and repeats of kinds already parsed that no bullet group accepts,
            // return null.
            c = null;
         }
      }

      return c;
   }
}
