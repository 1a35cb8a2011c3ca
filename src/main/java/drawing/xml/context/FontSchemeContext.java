/*
 * Builds a ScopePair for a font scheme element. begin creates the pair and copies the optional
 * name attribute. createChild hands majorFont and minorFont each to a new ThemeFontContext and
 * extLst to an ExtensionListContext. childEnded then files each finished child's value into first,
 * second or kind by element name. Each of the three children is accepted once; a repeat makes
 * createChild return null.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import xml.core.ElementFrame;
import xml.core.ParseContext;
import tfm.model.ReferenceRecord;
import tfm.model.ScopePair;
import tfm.model.SymbolTable;

/**
 * This context is for FontScheme of Theme
 */
public class FontSchemeContext extends ElementFrame{
    /**
     * One flag per child element, set in createChild so that a second occurrence of the same
     * element gets no frame.
     */
    private boolean majorSeen = false;
    private boolean minorSeen = false;
    private boolean extLstSeen = false;
    
    public FontSchemeContext(ParseContext context){
        super(context);
    }
    
    @Override
    public void begin(String uri, Attributes attributes){
        super.begin(uri, attributes);
        value = new ScopePair();
        if (attributes.getValue("name") != null) {
            ((ScopePair)value).name = attributes.getValue("name");
        }
    }
    
    @Override
    public void childEnded(String uri, ElementFrame child){
        // Separate ifs, not else-if, but the names are distinct so at most one branch runs per
        // child.
        if (uri.compareTo("majorFont") == 0) {
            ((ScopePair)value).first = (SymbolTable) child.getValue();
        }
        if (uri.compareTo("minorFont") == 0) {
            ((ScopePair)value).second = (SymbolTable) child.getValue();
        }
        if (uri.compareTo("extLst") == 0) {
            ((ScopePair)value).kind = (ReferenceRecord) child.getValue();
        }
    }
    
    @Override
    public ElementFrame createChild(String uri){
        ElementFrame itr = null;
        // Both font slots use the same ThemeFontContext type; only the name passed back to
        // childEnded decides whether the result becomes first or second.
        if (uri.compareTo("majorFont") == 0 && majorSeen == false) {
            itr = new ThemeFontContext(getContext());
            itr.attachChild(this);
            majorSeen = true;
        } else if (uri.compareTo("minorFont") == 0 && minorSeen == false) {
            itr = new ThemeFontContext(getContext());
            itr.attachChild(this);
            minorSeen = true;  
         } else if (uri.compareTo("extLst") == 0 && extLstSeen == false) {
                itr = new ExtensionListContext(getContext());
                itr.attachChild(this);
                extLstSeen = true;
        }
        return itr;
    }
}
