/*
 * Extends PptxHandler so a presentation can be read in parts. readTo runs the base read with a
 * true flag and then gives the package reader to PackageWriter. parseLayout parses masters, then
 * layouts, and parseSlide parses one slide on request. Both part parsers go through one
 * DefaultPptxHandler, created lazily by getDefaultPptxHandler and kept in defaultPptxHandler, so
 * every call works through the same handler instance.
 */
package com.tf.show.filter.xml.importer;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.common.openxml.PackageWriter;
import com.tf.common.openxml.exceptions.InvalidContentTypeException;
import com.tf.common.openxml.exceptions.MissingContentTypeException;
import com.tf.common.openxml.types.CT_Relationship;
import com.tf.common.openxml.types.CT_Relationships;
import com.tf.common.openxml.types.ST_ContentType;
import com.tf.io.PackageFile;
import com.tf.show.doc.ShowDoc;
import com.tf.show.filter.DocumentFilterException;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;

import org.xml.sax.SAXException;

import tfm.config.Settings;

public class PartialPptxHandler extends PptxHandler {

    public PartialPptxHandler(PackageFile zipFile) {
        super(zipFile);
    }

    @Override
    public PptxPartHandler getDefaultPptxHandler() {
        // Created on first use; later calls return the cached instance.
        if(defaultPptxHandler == null) {
            defaultPptxHandler = new DefaultPptxHandler(this);
        }

        return defaultPptxHandler;
    }

    public void parseLayout()
    {
        getDefaultPptxHandler().getPresentationParser().parseMasters();
        getDefaultPptxHandler().getPresentationParser().parseLayouts();
    }

    /**
     *
     * @param slideIdx
     * @param relationshipType Relationship type the slide's relationship must have.
     */
    public void parseSlide(int slideIdx, URI relationshipType, ST_ContentType defaultContentType)
    throws InvalidContentTypeException, MissingContentTypeException, IOException, URISyntaxException, SAXException
    {
        // The presentation parser maps the index to a relationship id, which is then looked up
        // among the relationships of ppt/presentation.xml.
        String rId = getDefaultPptxHandler().getPresentationParser().getSlideRelationId(slideIdx);

        CT_Relationships rels = packageReader.getRelationships("ppt/presentation.xml");
        CT_Relationship rel = rels.getByID(rId);

        // A missing id or a relationship of a different type makes the method return without
        // parsing anything and without an error.
        if(rel == null || !rel.getType().equals(relationshipType))
            return;

        ST_ContentType contentType = defaultContentType;

        // The stream is fetched by id with the given relationship type and content type, and the
        // part name is resolved from the same relationships for logging and for parseSlidePart.
        InputStream in = getPackageReader().getPartStreamByID(rels, rId, relationshipType, contentType);
        URI partName = rel.toPartName(rels);

        if (Settings.DEBUG) {
            CategoryLog.debug(LogCategory.SHOW, " start parse :: partName is " +partName);
        }

        getDefaultPptxHandler().parseSlidePart(in, partName);
    }

    /** Read Part to ShowDoc
     * @param doc - ShowDoc
     * @exception DocumentFilterException
     */
    @Override
    public void readTo(ShowDoc doc)
        throws DocumentFilterException
    {
        super.readTo(doc, true);

        // Set only after the base read finishes, so if readTo throws, PackageWriter is never given
        // this reader.
        PackageWriter.setReader(packageReader);
    }
}
