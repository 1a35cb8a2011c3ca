package tfm.chartxml;

import org.xml.sax.Attributes;

class StrikeoutHandler extends ElementHandler {
   final StylesPartReader parser;

   StrikeoutHandler(StylesPartReader parser) {
      this.parser = parser;
   }

   @Override
   public void startElement(String uri, Attributes attrib) {
      // The element's presence alone turns strikeout on; attributes are ignored.
      this.parser.currentFont.setStrikeout(true);
   }
}
