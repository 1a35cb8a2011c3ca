/*
 * Reads an OOXML package through one PackageFile, with a PackageCache over the same file for part
 * binaries. getRelationships finds a part's relationships part, parses it with SAX and caches the
 * result per part name. getContentType loads [Content_Types].xml once into lower-case maps.
 * getPartStreamByID joins the two, resolving a relationship to a part name and checking its type
 * and content type before opening the part.
 */
package com.tf.common.openxml;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

import com.tf.common.openxml.exceptions.DuplicatedRelationshipIdException;
import com.tf.common.openxml.exceptions.InvalidContentTypeException;
import com.tf.common.openxml.exceptions.MissingContentTypeException;
import com.tf.common.openxml.types.CT_Relationship;
import com.tf.common.openxml.types.CT_Relationships;
import com.tf.common.openxml.types.ST_ContentType;
import com.tf.io.PackageFile;

/**
 * Reads an OOXML package (Open Packaging Conventions): the content types of its parts, the
 * relationships of each part ("dir/_rels/name.rels", the package's own in "_rels/.rels") and the
 * parts they point at.
 */
public class PackageReader {

    public static final String CONTENT_TYPES = "[Content_Types].xml";

    private final PackageFile source;
    private final PackageCache cache;
    /**
     * Relationships already read, keyed by the slash-prefixed part name; an entry is stored only
     * after a parse succeeds, so a part whose relationships failed is read again on the next call.
     */
    private final Map<String, CT_Relationships> relationships = new HashMap<String, CT_Relationships>();
    /**
     * Stays null until readContentTypes runs to the end, so it also marks whether the content
     * types were read; its keys are lower-case extensions without the dot.
     */
    private Map<String, String> defaults;
    private Map<String, String> overrides;

    public PackageReader(PackageFile source) {
        this.source = source;
        this.cache = new PackageCache(source);
    }

    public PackageCache getCache() {
        return cache;
    }

    /**
     * Adds the leading slash that the cache and override keys use: "" gives "/", and
     * "word/document.xml" gives "/word/document.xml".
     */
    private static String partName(String name) {
        return name.startsWith("/") ? name : "/" + name;
    }

    private static void parse(InputStream in, DefaultHandler handler) throws IOException, SAXException {
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // Namespace awareness fills localName, which both handlers compare; without it
            // localName could be empty.
            factory.setNamespaceAware(true);
            XMLReader reader = factory.newSAXParser().getXMLReader();
            reader.setContentHandler(handler);
            // DefaultHandler ignores warnings and recoverable errors and throws on fatal ones, so
            // only malformed XML stops the parse.
            reader.setErrorHandler(handler);
            // package parts never need external entities: each one reads as empty
            reader.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
            reader.parse(new InputSource(in));
        } catch (ParserConfigurationException e) {
            throw new SAXException(e);
        } finally {
            in.close();
        }
    }

    /**
     * The relationships of a part ("/" or "" for the package's own); empty when the part has none.
     */
    public synchronized CT_Relationships getRelationships(String partName)
            throws IOException, SAXException, URISyntaxException {
        String name = partName(partName);
        CT_Relationships rels = relationships.get(name);
        if (rels == null) {
            int slash = name.lastIndexOf('/');
            // For "/word/document.xml" slash is 5, giving "/word/_rels/document.xml.rels"; for the
            // package "/" slash is 0, giving "/_rels/.rels".
            String relsName = name.substring(0, slash + 1) + "_rels/" + name.substring(slash + 1) + ".rels";
            final CT_Relationships result = new CT_Relationships(new URI(null, null, name, null));
            InputStream in = source.openEntry(relsName);
            if (in != null) {
                // The override declares no exception, so the first failure is kept here and thrown
                // after the parse; once it is set, later Relationship elements are skipped.
                final SAXException[] failure = new SAXException[1];
                parse(in, new DefaultHandler() {
                    @Override
                    public void startElement(String uri, String localName, String qName, Attributes atts) {
                        if (!"Relationship".equals(localName) || failure[0] != null) {
                            return;
                        }
                        String mode = atts.getValue("TargetMode");
                        try {
                            result.add(new CT_Relationship(atts.getValue("Id"), atts.getValue("Type"),
                                    atts.getValue("Target"), mode == null || mode.isEmpty() ? "Internal" : mode));
                        } catch (DuplicatedRelationshipIdException | URISyntaxException e) {
                            failure[0] = new SAXException(e.getMessage());
                        }
                    }
                });
                // Throwing here skips the put below, so nothing is cached for this part.
                if (failure[0] != null) {
                    throw failure[0];
                }
            }
            rels = result;
            relationships.put(name, rels);
        }
        return rels;
    }

    private synchronized void readContentTypes() throws IOException, SAXException {
        // Read at most once; defaults stays null if parsing throws, so the next call tries again.
        if (defaults != null) {
            return;
        }
        final Map<String, String> d = new HashMap<String, String>();
        final Map<String, String> o = new HashMap<String, String>();
        // A package without the content types part leaves both maps empty, and then every
        // getContentType call throws MissingContentTypeException.
        InputStream in = source.openEntry(CONTENT_TYPES);
        if (in != null) {
            parse(in, new DefaultHandler() {
                @Override
                public void startElement(String uri, String localName, String qName, Attributes atts) {
                    if ("Default".equals(localName)) {
                        d.put(atts.getValue("Extension").toLowerCase(Locale.ROOT), atts.getValue("ContentType"));
                    } else if ("Override".equals(localName)) {
                        o.put(atts.getValue("PartName").toLowerCase(Locale.ROOT), atts.getValue("ContentType"));
                    }
                }
            });
        }
        // Both maps are set only after the parse, so a non-null defaults means overrides is set
        // too.
        defaults = d;
        overrides = o;
    }

    /**
     * The content type of a part: its override, else the default of its extension.
     */
    public ST_ContentType getContentType(String partName)
            throws IOException, SAXException, MissingContentTypeException, InvalidContentTypeException {
        readContentTypes();
        // Lower-casing matches both maps' keys: "word/media/Image1.PNG" becomes
        // "/word/media/image1.png", and with no override the default for "png" is used; a name
        // with no dot finds no default.
        String name = partName(partName).toLowerCase(Locale.ROOT);
        String type = overrides.get(name);
        if (type == null) {
            int dot = name.lastIndexOf('.');
            type = dot < 0 ? null : defaults.get(name.substring(dot + 1));
        }
        if (type == null) {
            throw new MissingContentTypeException("No content type for " + partName);
        }
        return new ST_ContentType(type);
    }

    /**
     * A stream of the part a relationship of the given source relationships points at. Null when
     * there is no such relationship, its type is not the given one, or the part is missing; with a
     * content type given, the part must have that content type.
     */
    public InputStream getPartStreamByID(CT_Relationships rels, String id, URI relationshipType,
            ST_ContentType contentType) throws IOException, SAXException, InvalidContentTypeException,
            MissingContentTypeException {
        CT_Relationship rel = rels.getByID(id);
        // A null id, an external target or another relationship type all give null rather than an
        // exception.
        if (rel == null || rel.isExternal() || (relationshipType != null && !relationshipType.equals(rel.getType()))) {
            return null;
        }
        // The target is resolved against the source part of rels: "media/image1.png" from
        // "/word/document.xml" gives "/word/media/image1.png".
        String name = rel.toPartName(rels).getPath();
        // Content types compare without regard to case; a mismatch throws, and a part with no
        // content type throws MissingContentTypeException from getContentType.
        if (contentType != null && !contentType.equals(getContentType(name))) {
            throw new InvalidContentTypeException("Part " + name + " is not of type " + contentType);
        }
        return source.openEntry(name);
    }
}
