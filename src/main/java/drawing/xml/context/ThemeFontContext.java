/*
 * Parses a font collection into a SymbolTable. latin, ea and cs each go to a TextFontHandler, and
 * their FontSpec results fill primary, secondary and tertiary. Each font element goes to a
 * SupplementalFontParser and is appended with addSymbol. extLst goes to an ExtensionListContext
 * and fills kind. createChild enforces the counts: latin, ea, cs and extLst once each, font any
 * number of times.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import xml.core.ElementFrame;
import xml.core.ParseContext;
import tfm.model.FontSpec;
import tfm.model.ReferenceRecord;
import tfm.model.SupplementalFont;
import tfm.model.SymbolTable;

public class ThemeFontContext extends ElementFrame{
    /**
     * Seen flags stop a repeated latin, ea, cs or extLst from getting a frame.
     */
    private boolean latinSeen = false;
    private boolean eaSeen = false;
    private boolean csSeen = false;
    private boolean extLstSeen = false;
    
    public ThemeFontContext(ParseContext context){
        super(context);        
    }
    
    @Override
    public void begin(String uri, Attributes attributes) {        
        super.begin(uri, attributes); 
        value = new SymbolTable();
    }
    
    @Override
    public void childEnded(String uri, ElementFrame child) {
        // All three script slots are filled by the same TextFontHandler type; the element name
        // alone picks the slot.
        if (uri.compareTo("latin") == 0) {
            ((SymbolTable)value).primary = (FontSpec) child.getValue();
        }
        if (uri.compareTo("ea") == 0) {
            ((SymbolTable)value).secondary = (FontSpec) child.getValue();
        }
        if (uri.compareTo("cs") == 0) {
            ((SymbolTable)value).tertiary = (FontSpec) child.getValue();
        }
        // Added in document order, with no limit on the count.
        if (uri.compareTo("font") == 0) {
            ((SymbolTable)value).addSymbol((SupplementalFont) child.getValue());
        }
        if (uri.compareTo("extLst") == 0) {
            ((SymbolTable)value).kind = (ReferenceRecord) child.getValue();
        }
    }
    
    @Override
    public ElementFrame createChild(String uri) {
        ElementFrame itr = null;
        if (uri.compareTo("latin") == 0 && latinSeen == false) {
            itr = new TextFontHandler(getContext());
            itr.attachChild(this);
            latinSeen = true;
        } else if (uri.compareTo("ea") == 0 && eaSeen == false) {
            itr = new TextFontHandler(getContext());
            itr.attachChild(this);
            eaSeen = true;
        } else if (uri.compareTo("cs") == 0 && csSeen == false) {
            itr = new TextFontHandler(getContext());
            itr.attachChild(this);
            csSeen = true;
        } else if (uri.compareTo("font") == 0) {
            itr = new SupplementalFontParser(getContext());
            itr.attachChild(this);
        } else if (uri.compareTo("extLst") == 0 && extLstSeen == false) {
            itr = new ExtensionListContext(getContext());
            itr.attachChild(this);
            extLstSeen = true;
        }
        return itr;
    }
}
