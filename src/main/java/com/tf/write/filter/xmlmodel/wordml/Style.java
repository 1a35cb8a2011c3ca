/*
 * Holds the settings of one WordprocessingML style in a keyed property table and writes them as
 * child elements of a style entry. Setters store values under fixed keys and ignore null strings,
 * and the matching getters cast the values back. writeProps calls one writer per property in a
 * fixed order, and each writer emits nothing when its property is unset or, for a flag, not true.
 * Styles form a tree through setParent, which also registers the child with its parent, so refresh
 * runs refreshSelf on a style first and then on every descendant.
 */
package com.tf.write.filter.xmlmodel.wordml;

import com.tf.write.filter.Assertions;
import java.util.Hashtable;
import java.util.Vector;
import app.convert2.Renderable;
import tfm.xml.XmlWriter;

/**
 * Represents a style in a WordprocessingML document, and writes a style out
 * using an XmlWriter.
 */
public abstract class Style implements Renderable
{
    /**
     * Property table keyed by names such as "name", "basedOn" or "hidden": text settings are
     * Strings, flags are Booleans and "rsid" is an Integer; a missing key means unset, and the
     * matching writer skips it.
     */
    private Hashtable properties;
    /**
     * Set only through setParent; it stays null for a root style.
     */
    private Style parent;
    /**
     * One of 0 to 3, which getTypeName maps to character, paragraph, table and list.
     */
    private int styleType;
    /**
     * Created on the first addChild, so it is null for a style that has never been given a child;
     * refreshChildren checks for that.
     */
    private Vector children;
    
    public Style(final int styleType)
    {
        properties = new Hashtable();
        this.styleType = 1;
        children = null;
        // The type check runs only when assertions are enabled, and the value passed in is stored
        // after the check either way.
        if (Assertions.enabled)
        {
            switch (styleType)
            {
                case 0:
                case 1:
                case 2:
                case 3:
                break;
                
                default:
                Assertions.check(false, "invalid style type...", true);
            }
        }
        this.styleType = styleType;
    }
    
    /**
     * 8 character hex name padded with zeros; must be upper case!
     */
    private static final String toPaddedHex(int rsid)
    {
        // Integer.toHexString gives lowercase digits with no leading zeros, so the loop pads on
        // the left and the result is uppercased; for 0xAB12 this gives "ab12", then four zeros are
        // added, giving "0000AB12".
        final StringBuffer out = new StringBuffer(8);
        final String temp = Integer.toHexString(rsid);
        out.append(temp);
        // A negative id already gives eight hex digits, so left is 0 and no padding is added.
        final int left = 8 - out.length();
        for (int x = 0; x < left; x++)
        {
            out.insert(0, '0');
        }
        return out.toString().toUpperCase();
    }
    
    private void refreshChildren()
    {
        if (children != null)
        {
            // Each child's refresh also refreshes that child's own children, so the whole subtree
            // below this style is visited depth first.
            for (int i = 0; i < children.size(); i++)
            {
                final Style child = (Style)children.get(i);
                child.refresh();
            }
        }
    }
    
    public void setParent(final Style style)
    {
        // The parent must not be null because it is dereferenced at once, and this style is added
        // to its child list so that refreshing the parent reaches it.
        parent = style;
        parent.addChild(this);
    }
    
    @Override
    public void writeProps(final WordDocumentWriter worddocument, final XmlWriter xmlwriter)
    {
        // The elements come out in this call order, so reordering these calls changes the order of
        // the children in the output.
        writeName(xmlwriter);
        writeAliases(xmlwriter);
        writeUiName(xmlwriter);
        writeBasedOn(xmlwriter);
        writeNext(xmlwriter);
        writeLink(xmlwriter);
        writeAutoRedefine(xmlwriter);
        writeHidden(xmlwriter);
        writeSemiHidden(xmlwriter);
        writePersonal(xmlwriter);
        writePersonalCompose(xmlwriter);
        writePersonalReply(xmlwriter);
        writeRsid(xmlwriter);
    }
    
    public void setName(final String name)
    {
        // A null name is ignored, so any earlier name stays; the same holds for the other String
        // setters.
        if (name != null)
        {
            properties.put("name", name);
        }
    }
    
    public void writeName(final XmlWriter xmlwriter)
    {
        if (getName() != null)
        {
            xmlwriter.startElement("w:name");
            xmlwriter.attribute("w:val", getName());
            xmlwriter.endElement();
        }
    }
    
    public void setDefault(final boolean isDefault)
    {
        // The boolean is autoboxed to a Boolean, which getDefault casts back; Styles.addStyle
        // reads it to pick the default style of each type.
        properties.put("default", isDefault);
    }
    
    public void setRsid(final int id)
    {
        // Stored as an Integer so that writeRsid can tell an unset id (null) from an id of 0.
        properties.put("rsid", new Integer(id));
    }
    
    /**
     * Called by refresh on this style before its children are refreshed.
     */
    public abstract void refreshSelf();
    
    public void addChild(final Style child)
    {
        if (children == null)
        {
            children = new Vector();
        }
        children.add(child);
    }
    
    public void setStyleId(final String id)
    {
        if (id != null)
        {
            properties.put("styleId", id);
        }
    }
    
    public void writeAliases(final XmlWriter xmlwriter)
    {
        if (getAliases() != null)
        {
            xmlwriter.startElement("w:aliases");
            xmlwriter.attribute("w:val", getAliases());
            xmlwriter.endElement();
        }
    }
    
    public void setAutoRedefine(final boolean autoRedefine)
    {
        properties.put("autoRedefine", autoRedefine);
    }
    
    /**
     * Maps 0 to "character", 1 to "paragraph", 2 to "table" and 3 to "list"; any other type
     * returns null, after a failed assertion when assertions are enabled.
     */
    public String getTypeName()
    {
        String typeName = null;
        switch (getStyleType())
        {
            case 0:
            typeName = "character";
            break;
            
            case 1:
            typeName = "paragraph";
            break;
            
            case 2:
            typeName = "table";
            break;
            
            case 3:
            typeName = "list";
            break;
            
            default:
            if (Assertions.enabled)
            {
                Assertions.check(false, "invalid style type...", true);
            }
        }
        return typeName;
    }
    
    public void setBasedOn(final String basedOn)
    {
        if (basedOn != null)
        {
            properties.put("basedOn", basedOn);
        }
    }
    
    public void writeUiName(final XmlWriter xmlwriter)
    {
        if (getUiName() != null)
        {
            xmlwriter.startElement("wx:uiName");
            xmlwriter.attribute("wx:val", getUiName());
            xmlwriter.endElement();
        }
    }
    
    public void setHidden(final boolean hidden)
    {
        properties.put("hidden", hidden);
    }
    
    public int getStyleType()
    {
        return styleType;
    }
    
    public void setNext(final String next)
    {
        if (next != null)
        {
            properties.put("next", next);
        }
    }
    
    public void writeBasedOn(final XmlWriter xmlwriter)
    {
        if (getBasedOn() != null)
        {
            xmlwriter.startElement("w:basedOn");
            xmlwriter.attribute("w:val", getBasedOn());
            xmlwriter.endElement();
        }
    }
    
    public void setPersonal(final boolean personal)
    {
        properties.put("personal", personal);
    }
    
    /** 
     * "name"
     * @return String the name
     */
    public String getName()
    {
        return (String)properties.get("name");
    }
    
    /** 
     * "aliases"
     * @return String
     */
    public String getAliases()
    {
        return (String)properties.get("aliases");
    }
    
    public void setAliases(final String aliases)
    {
        if (aliases != null)
        {
            properties.put("aliases", aliases);
        }
    }
    
    public void writeNext(final XmlWriter xmlwriter)
    {
        if (getNext() != null)
        {
            xmlwriter.startElement("w:next");
            xmlwriter.attribute("w:val", getNext());
            xmlwriter.endElement();
        }
    }
    
    public void setPersonalCompose(final boolean personalCompose)
    {
        properties.put("personalCompose", personalCompose);
    }
    
    /**
     * Compares two styles to see if they are identical.
     * "styleId" must be equal for equality (meaning that they actually do have the
     * same attributes).
     */
    @Override
    public boolean equals(final Object obj)
    {
        // Equality depends on styleId alone. Passing a non-Style throws ClassCastException, and
        // an unset styleId on this object throws NullPointerException.
        boolean ret = false;
        if (obj == null)
        {
            ret = false;
        }
        else
        {
            final Style rhs = (Style)obj;
            ret = (getStyleId().equals(rhs.getStyleId()));
        }
        return ret;
    }
    
    /** 
     * "styleId"
     * @return String
     */
    public String getStyleId()
    {
        return (String)properties.get("styleId");
    }
    
    public void writeLink(final XmlWriter xmlwriter)
    {
        if (getLink() != null)
        {
            xmlwriter.startElement("w:link");
            xmlwriter.attribute("w:val", getLink());
            xmlwriter.endElement();
        }
    }
    
    public void setPersonalReply(final boolean personalReply)
    {
        properties.put("personalReply", personalReply);
    }
    
    /** 
     * "uiName"
     * @return String
     */
    public String getUiName()
    {
        return (String)properties.get("uiName");
    }
    
    public void writeAutoRedefine(final XmlWriter xmlwriter)
    {
        // Booleans are written as empty elements only when true, so a stored false and an unset
        // value both produce nothing; the other flag writers below follow the same rule.
        final Boolean autoRedef = getAutoRedefine();
        if (autoRedef != null && autoRedef.booleanValue())
        {
            xmlwriter.emptyElement("w:autoRedefine");
        }
    }
    
    public void setSemiHidden(final boolean semiHidden)
    {
        properties.put("semiHidden", semiHidden);
    }
    
    public Boolean getDefault()
    {
        return (Boolean)properties.get("default");
    }
    
    public void writeHidden(final XmlWriter xmlwriter)
    {
        final Boolean hidden = getHidden();
        if (hidden != null && hidden.booleanValue())
        {
            xmlwriter.emptyElement("w:hidden");
        }
    }
    
    /** 
     * "basedOn"
     * (default: null)
     * @return String
     */
    public String getBasedOn()
    {
        return (String)properties.get("basedOn");
    }
    
    public void writeSemiHidden(final XmlWriter xmlwriter)
    {
        final Boolean semiHidden = getSemiHidden();
        if (semiHidden != null && semiHidden.booleanValue())
        {
            xmlwriter.emptyElement("w:semiHidden");
        }
    }
    
    /** 
     * "next"
     * @return String
     */
    public String getNext()
    {
        return (String)properties.get("next");
    }
    
    public void writePersonal(final XmlWriter xmlwriter)
    {
        final Boolean personal = getPersonal();
        if (personal != null && personal.booleanValue())
        {
            xmlwriter.emptyElement("w:personal");
        }
    }
    
    public void writePersonalCompose(final XmlWriter xmlwriter)
    {
        final Boolean personalCompose = getPersonalCompose();
        if (personalCompose != null && personalCompose.booleanValue())
        {
            xmlwriter.emptyElement("w:personalCompose");
        }
    }
    
    public Boolean getAutoRedefine()
    {
        return (Boolean)properties.get("autoRedefine");
    }
    
    public void writePersonalReply(final XmlWriter xmlwriter)
    {
        final Boolean personalReply = getPersonalReply();
        if (personalReply != null && personalReply.booleanValue())
        {
            xmlwriter.emptyElement("w:personalReply");
        }
    }
    
    public Boolean getHidden()
    {
        return (Boolean)properties.get("hidden");
    }
    
    public void writeRsid(final XmlWriter xmlwriter)
    {
        if (getRsid() != null)
        {
            xmlwriter.startElement("w:rsid");
            // The stored id is written as eight uppercase hex digits through toPaddedHex.
            xmlwriter.attribute("w:val", toPaddedHex(getRsid().intValue()));
            xmlwriter.endElement();
        }
    }
    
    public Boolean getPersonal()
    {
        return (Boolean)properties.get("personal");
    }
    
    public Boolean getPersonalCompose()
    {
        return (Boolean)properties.get("personalCompose");
    }
    
    public Boolean getPersonalReply()
    {
        return (Boolean)properties.get("personalReply");
    }
    
    public Boolean getSemiHidden()
    {
        return (Boolean)properties.get("semiHidden");
    }
    
    /** 
     * "link"
     * @return String
     */
    public String getLink()
    {
        return (String)properties.get("link");
    }
    
    /** "rsid" */
    public Integer getRsid()
    {
        return (Integer)properties.get("rsid");
    }
    
    public Style getParent()
    {
        return parent;
    }
    
    /**
     * The style refreshes itself before its children, so a child's refreshSelf runs after its
     * parent's.
     */
    public void refresh()
    {
        refreshSelf();
        refreshChildren();
    }
}
