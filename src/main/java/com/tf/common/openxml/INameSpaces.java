/*
 * Holds XML namespace names as String constants: OOXML part and markup namespaces, legacy VML and
 * Office URNs, Dublin Core terms and the XML Schema instance namespace. As interface fields they
 * are implicitly public, static and final compile-time constants, with no state and no call order.
 * Unlike IAttributeNames, an identifier here does not spell its value, so code refers to the
 * identifier and matching compares the whole string.
 */
package com.tf.common.openxml;

/**
 * This interface contains Namespaces of OOXML.
 * 
 */
public interface INameSpaces {
    String XMLSchemaInstance = "http://www.w3.org/2001/XMLSchema-instance";
    /**
     * The VML, Word, PowerPoint and Office entries are URNs rather than http URLs. Namespace names
     * are compared character by character and are not resolved, so case and every character must
     * match exactly.
     */
    String Vml = "urn:schemas-microsoft-com:vml";
    String Word = "urn:schemas-microsoft-com:office:word";
    String Powerpoint = "urn:schemas-microsoft-com:office:powerpoint";
    String Office = "urn:schemas-microsoft-com:office:office";
    
    String Relationships = "http://schemas.openxmlformats.org/officeDocument/2006/relationships";
    String SpreadsheetML = "http://schemas.openxmlformats.org/spreadsheetml/2006/main";
    /**
     * WordML14 and WordML differ in only one path segment, so a lookup keyed on either value will
     * not find the other.
     */
    String WordML14 = "http://schemas.microsoft.com/office/word/2010/wordml";
    String WordML = "http://schemas.microsoft.com/office/word/2006/wordml";
    String Diagram = "http://schemas.openxmlformats.org/drawingml/2006/diagram";
    String PresentationML = "http://schemas.openxmlformats.org/presentationml/2006/main";
    String WordprocessingML = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";
    String ContentTypes = "http://schemas.openxmlformats.org/package/2006/content-types";
    String CoreProperties = "http://schemas.openxmlformats.org/package/2006/metadata/core-properties";
    String DiagramSp ="http://schemas.microsoft.com/office/drawing/2008/diagram";
    String DocPropsVTypes = "http://schemas.openxmlformats.org/officeDocument/2006/docPropsVTypes";    
    String WordprocessingDrawing = "http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing";
    String WordprocessingDrawing14 = "http://schemas.microsoft.com/office/word/2010/wordprocessingDrawing";
    String WordprocessingShape = "http://schemas.microsoft.com/office/word/2010/wordprocessingShape";
    String WordprocessingGroup = "http://schemas.microsoft.com/office/word/2010/wordprocessingGroup";
    String DrawingML = "http://schemas.openxmlformats.org/drawingml/2006/main";
    String Picture = "http://schemas.openxmlformats.org/drawingml/2006/picture";
    String MarkupCompatibility = "http://schemas.openxmlformats.org/markup-compatibility/2006";
    /**
     * The trailing slash on DCTerms, DCMIType and DC is part of the namespace name; a value
     * without it would no longer match markup that declares the slashed form.
     */
    String DCTerms = "http://purl.org/dc/terms/";
    String DCMIType = "http://purl.org/dc/dcmitype/";
    String LockedCanvas = "http://schemas.openxmlformats.org/drawingml/2006/lockedCanvas";
    String ExtendedProperties = "http://schemas.openxmlformats.org/officeDocument/2006/extended-properties";
    String CustomProperties = "http://schemas.openxmlformats.org/officeDocument/2006/custom-properties";
    String Chart = "http://schemas.openxmlformats.org/drawingml/2006/chart";
    String Math = "http://schemas.openxmlformats.org/officeDocument/2006/math";
    String Bibliography = "http://schemas.openxmlformats.org/officeDocument/2006/bibliography";                
    String DC = "http://purl.org/dc/elements/1.1/";
    String CustomXml = "http://schemas.openxmlformats.org/officeDocument/2006/customXml";
    String SchemaLibrary = "http://schemas.openxmlformats.org/schemaLibrary/2006/main";
    /**
     * The path names a relationships type rather than an element namespace, and the trailing
     * marker tells Eclipse-style externalization tooling to leave this literal untranslated.
     */
    String VBAProject = "http://schemas.microsoft.com/office/2006/relationships/vbaProject";//$NON-NLS-1$
    String CompanyPresentation = "http://schemas.vendor.example/office/presentation/8.0"; 
}
