package tfm.chartxml;

import org.xml.sax.Attributes;

class FontBoldHandler2 extends ElementHandler {
   final StylesPartReader parser;

   FontBoldHandler2(StylesPartReader parser) {
      this.parser = parser;
   }

   @Override
   public void startElement(String uri, Attributes attrib) {
      // The element's presence alone turns strikeout on; attributes are ignored.
      this.parser.currentFont.setStrikeout(true);
   }
}
