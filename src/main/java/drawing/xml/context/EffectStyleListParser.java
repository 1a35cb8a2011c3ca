/*
 * Collects effect style entries into a list. begin creates an empty ClauseList, createChild hands
 * each effectStyle element to an EffectStyleParser, and childEnded appends that parser's
 * ClauseParts result.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import xml.core.ElementFrame;
import xml.core.ParseContext;
import tfm.model.ClauseList;
import tfm.model.ClauseParts;

public class EffectStyleListParser extends ElementFrame {

    public EffectStyleListParser(ParseContext ctx) {
        super(ctx);
    }

    @Override
    public void begin(String localName, Attributes attributes) {
        super.begin(localName, attributes);
        
        value = new ClauseList();
    }
    
    @Override
    public void childEnded(String localName, ElementFrame child) {
        if(localName.compareTo("effectStyle") == 0){
            ((ClauseList)value).addClause((ClauseParts)child.getValue());
        }
    }
    
    @Override
    public ElementFrame createChild(String eltName) {
        ElementFrame child = null;
        
        // Any other name returns null. There is no seen flag, so every effectStyle is parsed and
        // appended in document order.
        if(eltName.compareTo("effectStyle") == 0) {
            child = new EffectStyleParser(getContext());
            ((EffectStyleParser)child).attachChild(this);
        }
        return child;
    }
}
