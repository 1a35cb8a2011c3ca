/*
 * Holds the built-in metadata of a document, meaning text fields, counts and dates, and writes it
 * as one o:DocumentProperties element through the XmlWriter. Every field starts null, which means
 * unset. writeProps skips unset optional fields, but it always emits Revision, TotalTime, Created
 * and LastSaved, using a default where needed. The int setters box their argument into an Integer,
 * so null stays distinct from zero. They range-check the argument through Assertions only when
 * that is enabled. Dates become text through DateProperty.formatDateTime.
 */
package tfm.docprops;

import com.tf.write.filter.Assertions;
import com.tf.write.filter.xmlmodel.wordml.WordDocumentWriter;

import java.util.Date;
import java.util.Hashtable;

import app.convert2.Renderable;
import tfm.typedprops.DateProperty;
import tfm.xml.XmlWriter;

/**
 * This class contains a collection of commonly-used document-specific property information.
 */
public class DocumentProperties implements Renderable {

    /**
     * Null in any of these fields means the value was never set, and writeProps tests each one for
     * null before writing it.
     */
    private String title = null;
    private String subject = null;
    private String author = null;
    private String keywords = null;
    private String description = null;
    private String lastAuthor = null;
    /**
     * The counts are Integer rather than int so that null can mark an unset count separately from
     * a real zero.
     */
    private Integer revision = null;
    private Integer totalTime = null;
    private Date lastPrinted = null;
    private Date created = null;
    private Date lastSaved = null;
    private Integer pages = null;
    private Integer words = null;
    private Integer characters = null;
    private String category = null;
    private String presentationFormat = null;
    private String manager = null;
    private String company = null;
    private String hyperlinkBase = null;
    private Integer bytes = null;
    private Integer lines = null;
    private Integer paragraphs = null;
    private Integer charactersWithSpaces = null;
    private String version = null;
	private Hashtable customProperties = new Hashtable();

	public String getAuthor() {
        return this.author;
    }

    /**
     * The check rejects negative counts only while Assertions.enabled is true; with it off any
     * int, for example -5, is boxed and stored, and writeProps would then write "-5".
     */
    public void setCharacters(int characters) {
        if(Assertions.enabled)
            Assertions.check(characters >= 0, "Invalid characters....", true);
        this.characters = new Integer(characters);
    }

    /**
     * Writes the children in a fixed order, pairing each startElement with one endElement so that
     * every child closes before the next starts and the outer element closes last.
     */
    @Override
    public void writeProps(WordDocumentWriter writer, XmlWriter xmlWriter) {

        xmlWriter.startElement("o:DocumentProperties");

        // An empty string is not null, so setting a text field to "" still produces an element,
        // only an empty one.
        if(getTitle() != null){
            
            xmlWriter.startElement("o:Title");
            xmlWriter.writeText(this.getTitle());
            xmlWriter.endElement();
        }    
        if(getSubject() != null){
            
            xmlWriter.startElement("o:Subject");
            xmlWriter.writeText(this.getSubject());
            xmlWriter.endElement();
        }    
        if(getAuthor() != null){
            
            xmlWriter.startElement("o:Author");
            xmlWriter.writeText(this.getAuthor());
            xmlWriter.endElement();
        }    
        if(getKeywords() != null){
            
            xmlWriter.startElement("o:Keywords");
            xmlWriter.writeText(this.getKeywords());
            xmlWriter.endElement();
        }    
        if(getDescription() != null){
            
            xmlWriter.startElement("o:Description");
            xmlWriter.writeText(this.getDescription());
            xmlWriter.endElement();
        }    
        if(getLastAuthor() != null){
            
            xmlWriter.startElement("o:LastAuthor");
            xmlWriter.writeText(this.getLastAuthor());
            xmlWriter.endElement();
        }    

        // Revision is always written: an unset revision gives "1", which is also the lowest value
        // setRevision accepts.
        xmlWriter.startElement("o:Revision");
	    if(getRevision() != null)
	    	xmlWriter.writeText(String.valueOf(this.getRevision()));
	    else
	    	xmlWriter.writeText(String.valueOf(1));
	    xmlWriter.endElement();

        // TotalTime is always written, and an unset value gives "0".
        xmlWriter.startElement("o:TotalTime");
	    if(getTotalTime() != null)
	    	xmlWriter.writeText(String.valueOf(this.getTotalTime()));
	    else
	        xmlWriter.writeText(String.valueOf(0));
	    xmlWriter.endElement();
	    
        // Unlike Created and LastSaved, LastPrinted has no default and is left out entirely when
        // unset.
        if(getLastPrinted() != null){
        	xmlWriter.startElement("o:LastPrinted");
	    	xmlWriter.writeText(DateProperty.formatDateTime(this.getLastPrinted()));
			xmlWriter.endElement();
        }

        // An unset creation date falls back to the moment writeProps runs, so writing the same
        // object twice can give two different Created values.
        xmlWriter.startElement("o:Created");
	    if(getCreated() != null)
	    	xmlWriter.writeText(DateProperty.formatDateTime(this.getCreated()));
	    else
	        xmlWriter.writeText(DateProperty.formatDateTime(new Date()));
	    xmlWriter.endElement();

        // This default takes its own new Date(), separate from the one for Created, so the two
        // texts can differ when the clock passes a second boundary between them.
        xmlWriter.startElement("o:LastSaved");
	    if(getLastSaved() != null)
	    	xmlWriter.writeText(DateProperty.formatDateTime(this.getLastSaved()));
	    else
	        xmlWriter.writeText(DateProperty.formatDateTime(new Date()));
	    xmlWriter.endElement();

        // Counts are written as plain decimal text through String.valueOf, so 12 pages give "12".
        if(getPages() != null){
        	xmlWriter.startElement("o:Pages");
	    	xmlWriter.writeText(String.valueOf(this.getPages()));
			xmlWriter.endElement();
        }

        if(getWords() != null){
        	xmlWriter.startElement("o:Words");
	    	xmlWriter.writeText(String.valueOf(this.getWords()));
			xmlWriter.endElement();
        }

        if(getCharacters() != null){
        	xmlWriter.startElement("o:Characters");
	    	xmlWriter.writeText(String.valueOf(this.getCharacters()));
			xmlWriter.endElement();
        }

        if(getCategory() != null){
        	xmlWriter.startElement("o:Category");
	    	xmlWriter.writeText(this.getCategory());
			xmlWriter.endElement();
	    }

        if(getPresentationFormat() != null){
        	xmlWriter.startElement("o:PresentationFormat");
	    	xmlWriter.writeText(this.getPresentationFormat());
			xmlWriter.endElement();
        }

        if(getManager() != null){
        	xmlWriter.startElement("o:Manager");
	    	xmlWriter.writeText(this.getManager());
			xmlWriter.endElement();
        }

        if(getCompany() != null){
        	xmlWriter.startElement("o:Company");
	    	xmlWriter.writeText(this.getCompany());
			xmlWriter.endElement();
        }

        if(getHyperlinkBase() != null){
        	xmlWriter.startElement("o:HyperlinkBase");
	    	xmlWriter.writeText(this.getHyperlinkBase());
			xmlWriter.endElement();
        }

        if(getBytes() != null){
        	xmlWriter.startElement("o:Bytes");
	    	xmlWriter.writeText(String.valueOf(this.getBytes()));
			xmlWriter.endElement();
        }

        if(getLines() != null){
        	
	    	xmlWriter.startElement("o:Lines");
	    	xmlWriter.writeText(String.valueOf(this.getLines()));
			xmlWriter.endElement();
        }

        if(getParagraphs() != null){
        	xmlWriter.startElement("o:Paragraphs");
	    	xmlWriter.writeText(String.valueOf(this.getParagraphs()));
			xmlWriter.endElement();
        }

        if(getCharactersWithSpaces() != null){
        	xmlWriter.startElement("o:CharactersWithSpaces");
	    	xmlWriter.writeText(String.valueOf(this.getCharactersWithSpaces()));
			xmlWriter.endElement();
        }

        if(getVersion() != null){
        	xmlWriter.startElement("o:Version");
	    	xmlWriter.writeText(this.getVersion());
			xmlWriter.endElement();
        }

        // Closes o:DocumentProperties; it has to come after every child element written above.
        xmlWriter.endElement();
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    /**
     * Passing null brings back the default, so writeProps writes the current time for Created
     * again.
     */
    public void setCreated(Date created) {
        this.created = created;
    }

    public String getCategory() {
        return this.category;
    }

    /**
     * Zero is allowed here; only negative values fail the check when assertions are enabled.
     */
    public void setCharactersWithSpaces(int charactersWithSpaces) {
        if(Assertions.enabled)
            Assertions.check(charactersWithSpaces >= 0, "Invalid charactersWithSpaces...", true);
        this.charactersWithSpaces = new Integer(charactersWithSpaces);
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * Passing null removes the LastPrinted element from the output.
     */
    public void setLastPrinted(Date lastPrinted) {
        this.lastPrinted = lastPrinted;
    }

    public Integer getCharacters() {
        return this.characters;
    }

    /**
     * Unlike the other counts, pages must be strictly positive, so setPages(0) fails the check
     * when assertions are enabled.
     */
    public void setPages(int pages) {
        if(Assertions.enabled)
            Assertions.check(pages > 0, "Invalid pages...", true);
        this.pages = new Integer(pages);
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setLastSaved(Date lastSaved) {
        this.lastSaved = lastSaved;
    }

    public Integer getCharactersWithSpaces() {
        return this.charactersWithSpaces;
    }

    /**
     * The lower bound of 1 matches the "1" that writeProps writes for an unset revision.
     */
    public void setRevision(int revision) {
        if(Assertions.enabled)
            Assertions.check(revision >= 1, "Invalid revision...", true);
        this.revision = new Integer(revision);
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCompany() {
        return this.company;
    }

    /**
     * Zero is accepted, which is also the value written when totalTime is unset.
     */
    public void setTotalTime(int totalTime) {
        if(Assertions.enabled)
            Assertions.check(totalTime >= 0, "Invalid totalTime...", true);
        this.totalTime = new Integer(totalTime);
    }

    public void setHyperlinkBase(String hyperlinkBase) {
        this.hyperlinkBase = hyperlinkBase;
    }

    public Date getCreated() {
        return this.created;
    }

    public void setWords(int words) {
        if(Assertions.enabled)
            Assertions.check(words >= 0, "Invalid words...", true);
        this.words = new Integer(words);
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getDescription() {
        return this.description;
    }

    public void setLastAuthor(String lastAuthor) {
        this.lastAuthor = lastAuthor;
    }

    public String getHyperlinkBase() {
        return this.hyperlinkBase;
    }

    public void setManager(String manager) {
        this.manager = manager;
    }

    public String getKeywords() {
        return this.keywords;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getLastAuthor() {
        return this.lastAuthor;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Date getLastPrinted() {
        return this.lastPrinted;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public Date getLastSaved() {
        return this.lastSaved;
    }

    public Integer getLines() {
        return this.lines;
    }

    public String getManager() {
        return this.manager;
    }

    public Integer getPages() {
        return this.pages;
    }

    public Integer getParagraphs() {
        return this.paragraphs;
    }

    public Integer getRevision() {
        return this.revision;
    }

    public String getSubject() {
        return this.subject;
    }

    public String getTitle() {
        return this.title;
    }

    public Integer getTotalTime() {
        return this.totalTime;
    }

    public String getVersion() {
        return this.version;
    }

    public Integer getWords() {
        return this.words;
    }

    public Integer getBytes() {
        return this.bytes;
    }

    public String getPresentationFormat() {
        return this.presentationFormat;
    }
 }
