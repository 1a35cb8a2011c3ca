package com.tf.show.filter.xml.importer;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URI;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Stack;
import java.util.TimeZone;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

import com.tf.common.openxml.PackageReader;
import com.tf.common.openxml.types.CT_Relationship;
import com.tf.common.openxml.types.CT_Relationships;
import com.tf.common.openxml.types.ST_ContentType;
import com.tf.io.PackageFile;
import com.tf.show.doc.DocumentProperties;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.SlideBase;
import com.tf.show.filter.DocumentFilterException;
import tfm.view.DocumentEvent;
import tfm.view.DocumentListener;

/**
 * Reads a presentation in the XML format into a document: the presentation part, then its
 * masters (with their themes) and layouts, then its slides. Listeners hear of the first slide
 * (event 3, as it is ready to be shown) and of the end of reading (event 4).
 */
public class PptxHandler {

    protected final PackageFile zipFile;

    protected final PackageReader packageReader;

    /**
     * Created lazily by getDefaultPptxHandler; readTo casts it to DefaultPptxHandler, so any
     * replacement must be of that type.
     */
    protected PptxPartHandler defaultPptxHandler;

    private ShowDoc showDoc;

    private List parserListeners;

    /** The part being parsed, on top of the parts that led to it. */
    private final Stack parts = new Stack();

    /**
     * The relationships of the part on top of the stack, reloaded on every enter and leave; null
     * once the stack is empty.
     */
    private CT_Relationships currentRelationships;

    private final Stack tagContext = new Stack();

    private DocumentProperties documentProperties;

    private final ExtendedProperties extendedProperties = new ExtendedProperties();

    /**
     * The path of the main presentation part, used as the base for resolving targets while no part
     * is open.
     */
    private String presentationPart;

    public PptxHandler(PackageFile zipFile) {
        this.zipFile = zipFile;
        this.packageReader = new PackageReader(zipFile);
    }

    public PptxPartHandler getDefaultPptxHandler() {
        if (defaultPptxHandler == null) {
            defaultPptxHandler = new DefaultPptxHandler(this);
        }
        return defaultPptxHandler;
    }

    public void setParserListeners(List parserListeners) {
        this.parserListeners = parserListeners;
    }

    /** Reads the whole presentation into the document. */
    public void readTo(ShowDoc doc) throws DocumentFilterException {
        readTo(doc, false);
    }

    /**
     * Reads the presentation into the document; with partial, the slides are only listed (left
     * unloaded, to be read when they are shown), except the first.
     */
    public void readTo(ShowDoc doc, boolean partial) throws DocumentFilterException {
        showDoc = doc;
        try {
            CT_Relationships packageRels = packageReader.getRelationships("/");
            CT_Relationship[] office = packageRels.getByType(PptxPartNames.OFFICE_DOCUMENT_REL);
            if (office == null) {
                throw new DocumentFilterException(1006);
            }
            // Only the first officeDocument relationship is used.
            presentationPart = office[0].toPartName(packageRels).getPath();
            readProperties(packageRels);

            DefaultPptxHandler parser = (DefaultPptxHandler) getDefaultPptxHandler();
            // Clearing the stack keeps parts left open by an earlier read from changing how
            // targets resolve.
            parts.clear();
            // The stack is empty at this point, so the target is resolved against presentationPart
            // itself; getPartName ignores the two null arguments.
            parsePart(presentationPart, null, null);
            parser.parseMasters();
            parser.parseLayouts();

            ShapeImportHandler shapes = parser.getShapeImportHandler();
            // count is the number of slides the presentation lists. In partial mode slide 0 is
            // parsed, and every other index gets an empty SlideBase marked unloaded, with that
            // index as its load id. Example: a count of 3 parses slide 0 and adds unloaded slides
            // with load ids 1 and 2.
            int count = shapes.getRelIdCount();
            if (partial) {
                for (int i = 0; i < count; i++) {
                    if (i == 0) {
                        parser.parseSlideAt(0);
                    } else {
                        SlideBase slide = new SlideBase(doc);
                        slide.setLoadId(i);
                        slide.setUnloaded(true);
                        doc.addSlide(slide);
                    }
                }
            } else {
                shapes.parseAllParts();
            }
            // Event 4 is fired only when reading succeeds.
            fireEvent(new DocumentEvent(4, doc));
        } catch (DocumentFilterException e) {
            throw e;
        } catch (OutOfMemoryError e) {
            fireEvent(new DocumentEvent(8, doc));
            throw new DocumentFilterException(1006, e);
        } catch (Exception e) {
            throw new DocumentFilterException(1006, e);
        }
    }

    /**
     * Tells the listeners that a slide has been read (an event of type 3 whose count is the
     * slide's index and whose progress is the number of slides the presentation lists).
     */
    void slideRead(SlideBase slide, int index) {
        DocumentEvent event = new DocumentEvent(3, slide, index);
        int listed = ((DefaultPptxHandler) getDefaultPptxHandler()).getShapeImportHandler().getRelIdCount();
        // Progress is the larger of the listed count and the slides already in the document, so it
        // never falls below the slides present; with 5 listed and 6 in the document it is 6.
        event.setProgress(Math.max(listed, showDoc.getSlideCount()));
        fireEvent(event);
    }

    private void fireEvent(DocumentEvent event) {
        if (parserListeners == null) {
            return;
        }
        // Events are delivered while the list's lock is held, so code that changes the list under
        // the same lock waits until delivery ends.
        synchronized (parserListeners) {
            for (int i = 0; i < parserListeners.size(); i++) {
                DocumentListener listener = (DocumentListener) parserListeners.get(i);
                if (event.getPageIndex() == 3) { // a slide read
                    listener.onStart(event);
                } else {
                    listener.onEnd(event);
                }
            }
        }
    }

    // parts

    /**
     * The part name of a target: resolved against the part being parsed (else the presentation
     * part).
     */
    public URI getPartName(String target, URI relationshipType, ST_ContentType contentType) {
        if (target == null) {
            return null;
        }
        // The base is the path of the top part, or the presentation part when no part is open, or
        // the package root before that is known.
        String base = parts.isEmpty() ? (presentationPart != null ? presentationPart : "/")
                : ((URI) parts.peek()).getPath();
        // Absolute targets ignore the base. Example: base /ppt/slides/slide1.xml and target
        // ../media/a b.png resolve to /ppt/media/a%20b.png once the space is escaped and normalize
        // removes the dot-dot step.
        if (target.startsWith("/")) {
            return URI.create(target).normalize();
        }
        // Spaces are escaped because URI.create rejects them.
        return URI.create(base).resolve(target.replace(" ", "%20")).normalize();
    }

    /** Parses the part of the target (see {@link #getPartName}); a missing part is skipped. */
    public void parsePart(String target, URI relationshipType, ST_ContentType contentType) {
        URI part = getPartName(target, relationshipType, contentType);
        InputStream in = null;
        try {
            in = zipFile.openEntry(part.getPath());
            // A part missing from the package gives a null stream and is skipped; IO failures are
            // rethrown as IllegalStateException.
            if (in != null) {
                getDefaultPptxHandler().parseSlidePart(in, part);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        } finally {
            // The stream is closed even when parsing throws, and a failure to close it is ignored.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // the part has been read
                }
            }
        }
    }

    /** Makes the part the one being parsed, with its relationships. */
    void enterPart(URI part) throws Exception {
        // Each enterPart must be paired with a leavePart; the relationships are loaded for the new
        // top part.
        parts.push(part);
        currentRelationships = packageReader.getRelationships(part.getPath());
    }

    void leavePart() throws Exception {
        parts.pop();
        // Leaving rereads the enclosing part's relationships from the package; leaving with an
        // empty stack makes pop throw EmptyStackException.
        currentRelationships = parts.isEmpty() ? null
                : packageReader.getRelationships(((URI) parts.peek()).getPath());
    }

    public Stack getParts() {
        return parts;
    }

    public CT_Relationships getCurrentStreamRelationships() {
        return currentRelationships;
    }

    public PackageReader getPackageReader() {
        return packageReader;
    }

    public Stack getTagContext() {
        return tagContext;
    }

    public ShowDoc getShowDoc() {
        return showDoc;
    }

    public ExtendedProperties getExtendedProperties() {
        return extendedProperties;
    }

    public DocumentProperties getDocumentProperties() {
        return documentProperties;
    }

    public void close() {
        zipFile.close();
    }

    // document properties

    private void readProperties(CT_Relationships packageRels) throws Exception {
        // The properties are reset on each read. Core properties are read before extended ones and
        // both go through setProperty, so a name found in both parts keeps the later value.
        documentProperties = new DocumentProperties();
        CT_Relationship[] core = packageRels.getByType(PptxPartNames.CORE_PROPERTIES_REL);
        if (core != null) {
            parseProperties(core[0].toPartName(packageRels).getPath());
        }
        CT_Relationship[] app = packageRels.getByType(PptxPartNames.EXTENDED_PROPERTIES_REL);
        if (app != null) {
            parseProperties(app[0].toPartName(packageRels).getPath());
        }
    }

    private void parseProperties(String part) throws Exception {
        InputStream in = zipFile.openEntry(part);
        if (in == null) {
            return;
        }
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(true);
            // The parser is namespace-aware, so localName is filled in for setProperty; names are
            // then matched by local name whatever their namespace.
            factory.newSAXParser().parse(in, new DefaultHandler() {
                private final StringBuilder text = new StringBuilder();

                @Override
                public InputSource resolveEntity(String publicId, String systemId) {
                    // External entities resolve to empty input, so nothing outside the package is
                    // fetched while properties are read.
                    return new InputSource(new StringReader(""));
                }

                @Override
                public void startElement(String uri, String localName, String qName, Attributes atts) {
                    // Text is reset at each start and read at each end, so a leaf element sees its
                    // own text, while a parent's end sees only the text after its last child.
                    text.setLength(0);
                }

                @Override
                public void characters(char[] ch, int start, int length) {
                    text.append(ch, start, length);
                }

                @Override
                public void endElement(String uri, String localName, String qName) {
                    setProperty(localName, text.toString().trim());
                }
            });
        } finally {
            in.close();
        }
    }

    private void setProperty(String name, String value) {
        DocumentProperties p = documentProperties;
        // An empty value leaves the property as it was.
        if (value.length() == 0) {
            return;
        }
        if (name.equals("title")) {
            p.setTitle(value);
        } else if (name.equals("subject")) {
            p.setSubject(value);
        } else if (name.equals("creator")) {
            p.setAuthor(value);
        } else if (name.equals("keywords")) {
            p.setKeywords(value);
        } else if (name.equals("description")) {
            p.setComments(value);
        } else if (name.equals("lastModifiedBy")) {
            p.setLastAuthor(value);
        } else if (name.equals("category")) {
            p.setCategory(value);
        } else if (name.equals("revision")) {
            // A count that does not parse is stored as null, and the read goes on.
            p.setRevisionNumber(toInteger(value));
        } else if (name.equals("created")) {
            p.setCreated(toDate(value));
        } else if (name.equals("modified")) {
            p.setLastSaved(toDate(value));
        } else if (name.equals("lastPrinted")) {
            p.setLastPrinted(toDate(value));
        } else if (name.equals("Application")) {
            p.setApplicationName(value);
        } else if (name.equals("AppVersion")) {
            extendedProperties.setAppVersion(value);
        } else if (name.equals("Company")) {
            p.setCompany(value);
        } else if (name.equals("Manager")) {
            p.setManager(value);
        } else if (name.equals("Slides")) {
            p.setSlideCount(toInteger(value));
        } else if (name.equals("Notes")) {
            p.setNoteCount(toInteger(value));
        } else if (name.equals("HiddenSlides")) {
            p.setHiddenSlideCount(toInteger(value));
        } else if (name.equals("Words")) {
            p.setWordCount(toInteger(value));
        } else if (name.equals("Paragraphs")) {
            p.setParagraphCount(toInteger(value));
        } else if (name.equals("PresentationFormat")) {
            p.setPresentationFormat(value);
        } else if (name.equals("Template")) {
            p.setTemplate(value);
        }
    }

    private static Integer toInteger(String value) {
        try {
            return Integer.valueOf(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Date toDate(String value) {
        // A new formatter is made on each call, and times are read as UTC. parse(String) only
        // needs a matching prefix, so characters after the seconds, such as a zone suffix, are
        // ignored, while a value missing its seconds gives null.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return format.parse(value);
        } catch (ParseException e) {
            return null;
        }
    }
}
