package tfm.chartxml;

import com.tf.base.LogCategory;
import com.tf.base.Logger;
import com.tf.common.imageutil.ImageSizeProbe;
import com.tf.common.openxml.NSHandler;
import com.tf.common.openxml.PackageCache;
import com.tf.common.openxml.exceptions.MissingContentTypeException;
import com.tf.common.openxml.types.CT_Relationship;
import com.tf.common.openxml.types.CT_Relationships;
import com.tf.spreadsheet.doc.Sheet;
import com.tf.spreadsheet.doc.formula.CVFormulaGenerator;
import com.tf.spreadsheet.doc.util.DocUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import tfm.ai.ChartLoadException;
import office.docio.RoBinary;
import tfm.context.DocumentContext;
import app.imageformat.ImageFormatDetector;

/**
 * Abstract class to read a part of a doc.
 * 
 */
@SuppressWarnings("unchecked")
public abstract class PartHandler extends DefaultHandler
		implements NSHandler, PartCallback {
	/**
	 * The directory containing the part
	 */
	protected String partDir;

	/**
	 *  The file name of the part
	 */
	protected String partFileName;

	/**
	 * the default handler for elements
	 */
	protected static final ElementHandler defaultHandler = new ElementHandler();

	 /**
	  *  list of relationships between parts of the doc (see .rels files)
	  */
	protected CT_Relationships relationships;
	protected Map handlers;

	/**
	 * The stack for element handlers
	 */
	protected Stack handlerStack = new Stack();

	/**
	 * keeps track of element names
	 */
	protected Stack nameStack = new Stack();

	/**
	 * map of the element of this part with their handlers.
	 */
	protected Map elementHandlers = new HashMap();
	
	/**
	 * if it has a parent, delegates to this one 
	 */
	protected PartHandler parent;
	
	/**
	 * the package file the part is read from
	 */
	protected com.tf.io.PackageFile source;
	/**
	 * cache of the package's parts
	 */
	protected PackageCache packageCache;
	protected office.docio.DocumentSession context;

	/**
	 * to create blank part
	 */
	public PartHandler() {
	}

	/**
	 * to create a child part
	 * @param parent - if it has a parent.
	 * @param source - the package file the part is read from
	 * @param partUri - the path to the part file.
	 * @param context - the editing session
	 * @throws ChartLoadException
	 */
	public PartHandler(
			PartHandler parent, com.tf.io.PackageFile source, String partUri, office.docio.DocumentSession context) throws ChartLoadException {
		this.parent = parent;
		this.source = source;
		if (parent != null) {
			context = parent.context;
			this.packageCache = parent.packageCache;
		}

		if (packageCache == null) {
			office.docio.RoBinary roBinary = office.docio.RoBinary.createFileRoBinary(new File(source.getPath()));
			try {
				source = com.tf.io.PackageFile.open(roBinary, context);
			} catch (IOException e) {
				if (roBinary != null) {
					roBinary.close();
				}
				throw new RuntimeException(e);
			}
			this.packageCache = new PackageCache(source);
			if (roBinary != null) {
				roBinary.close();
			}
		}

		this.context = context;
		initPaths (partUri);
		initHandlers();
	}
	
	protected SAXParser createParser() {
		SAXParser result = null;
		SAXParserFactory parserFactory = SAXParserFactory.newInstance();
		parserFactory.setNamespaceAware(true);
		// package parts never need external entities
		try {
			parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (Exception e) {
			// the parser does not support these features
		}
		try {
			result = parserFactory.newSAXParser();
		} catch (ParserConfigurationException e) {
			com.tf.base.Logger.error(com.tf.base.LogCategory.CALC, e.getMessage(), e);
		} catch (SAXException e) {
			com.tf.base.Logger.error(com.tf.base.LogCategory.CALC, e.getMessage(), e);
		}
		
		return result;
	}
	
	/**
	 * @return the directory containing the part
	 */
	public String getPartDir() {
		return partDir;
	}
	
	protected PartFactory createContext() {
		return new PartFactory();
	}	
	
	protected String getGrandparentName() {
		return (nameStack.size() < 3) ? 
				null : (String)nameStack.get(nameStack.size() - 3); 
	}
	
	/** The name of the element that holds the one being read (its handlers' current context). */
	protected String getCurrentName() {
		return getParentName();
	}
	
	protected String getParentName() {
		return (nameStack.size() < 2) ? 
				null : (String)nameStack.get(nameStack.size() - 2); 
	}

	protected PartCallback loadRelatedPart(
			com.tf.spreadsheet.doc.Workbook doc, String partId, com.tf.spreadsheet.doc.Sheet sheet, 
					boolean strict) throws ChartLoadException {
		PartCallback part = null;
		CT_Relationship rel = relationships.getByID (partId);
		if (rel == null) {
			try {
				CT_Relationship[] rels = relationships.getByType(
						new URI (partId));
				if (rels != null) {
					rel = rels [0];
				}
			} catch (URISyntaxException e) {
				Logger.error(LogCategory.CALC, e.getMessage(), e);
			}
		}
		if (rel != null) {
			if (getContext() == null) {
				propagateContext (createContext());
			}
			office.docio.DocumentSession session = DocumentContext.getSession(doc);
			part = getContext().createPartForType(doc, this, 
					source, rel.getType(), rel.getTarget(), sheet, session, strict);
		}
		return part;
	}
	
	/**
	 * creates handler for this element when not already in Map
	 * @param localName - name of the element to handle
	 * @return the handler (char observer)
	 */
	protected abstract ElementHandler createHandler (String localName);
	
	protected void registerRelationships(
			CT_Relationships relationships, List contentTypes) 
			throws MissingContentTypeException {
		parent.registerRelationships(relationships, contentTypes);
	}
	
	/**
	 * maps name spaces and element handlers
	 * @param nameSpace
	 * @param handler
	 */
	public void registerNamespaceHandler(String nameSpace,
			NSHandler handler) {
		if (handlers == null) {
			handlers = new HashMap(2);
		}
		handlers.put(nameSpace,handler);
	}
	
	/**
	 * @param context to propagate to
	 */
	protected void propagateContext(PartFactory context) {
		if (parent != null) {
			parent.propagateContext(context);
		}
	}
	
	/**
	 * @param name the setting to pass up to the parent
	 */
	public void propagateSetting(
			tfm.context.CommandCode name) {
		if (parent != null) {
			parent.propagateSetting(name);
		}	
	}
	
	/**
	 * @return true on correct end of stream
	 */
	public boolean parse2() {
		boolean result = false;
		InputStream inputStream = null;
		try {
			inputStream = openPartStream();
			SAXParser parser = createParser();
			parser.parse(inputStream, this);
			result = true;
		} catch (SAXException e) {
			Logger.error(LogCategory.CALC, e.getMessage(), e);
		} catch (IOException e) {
			Logger.error(LogCategory.CALC, e.getMessage(), e);
        } finally {
            if (inputStream != null) {
                try {
                	inputStream.close();
                } catch (IOException e) {
                    // ignore close failure
                }
            }
        }
		return result;
	}
	
	/**
	 * loads the part in this doc
	 * @param doc
	 * @param partUri
	 * @return the part, null if something goes wrong
	 * @throws ChartLoadException
	 */
	protected PartCallback loadPart(
			com.tf.spreadsheet.doc.Workbook doc, String partUri, Sheet sheet) 
			throws ChartLoadException {
		return loadRelatedPart(doc, partUri, sheet, false);
	}
	
	/**
	 * loads the part in this doc, choosing the reader that reads it separately where the type has one
	 * @param doc
	 * @param partUri
	 * @param sheet
	 * @param separately
	 * @return the part, null if something goes wrong
	 * @throws ChartLoadException
	 */
	protected PartCallback loadPartAnyway(
			com.tf.spreadsheet.doc.Workbook doc, String partUri, Sheet sheet, boolean separately)
			throws ChartLoadException {
		return loadRelatedPart(doc, partUri, sheet, separately);
	}

	protected abstract void initHandlers();
	
	protected void initPaths (String partFileName) 
			throws tfm.ai.ChartLoadException {
		this.partDir = DocUtils.getParentPath (partFileName);
		this.partFileName = DocUtils.getSimpleName (partFileName);
		
		loadRelationships();
	}
	
	public void characters(char[] ch, int start, int length) throws SAXException {
		NSHandler nsHandler = (NSHandler) handlerStack.peek();
		nsHandler.charactersForNsHandler(ch, start, length);
	}
	
	public void charactersForNsHandler(char[] ch, int start, int length) {
		String name = (String) nameStack.peek();
		ElementHandler handler = getHandler (name);
		if (handler != null) {
			handler.characters(ch, start, length);
		}		
	}

	public CVFormulaGenerator getFormulaGenerator() {
		return (parent != null) ? 
				parent.getFormulaGenerator() : null;
	}
	
	protected PartFactory getContext() {
		return parent.getContext();
	}
	
	public void end(String namespaceUri, String name) {
		ElementHandler handler = getHandler (name);
		if (handler != null) {
			handler.endElement(name);
		}
	}
	
	public void endElement(String namespaceUri, String localName, String qName)
				throws SAXException {
		NSHandler handler = (NSHandler) handlerStack.pop();
		handler.end(namespaceUri, localName);
		nameStack.pop();
	}
	
	protected InputStream openPartStream() throws IOException {
		String uri = partDir + partFileName;
		return packageCache.getInputStream(uri);
	}
	
	protected ElementHandler getHandler (String name) {
		ElementHandler handler = (ElementHandler) elementHandlers.get(name);
		if (handler == null) {
			handler = createHandler (name);
			elementHandlers.put(name, handler);
		}
		return handler;
	}
	
	/**
	 * @param path to load image from
	 * @return the loaded image, or null
	 */
	public ImageSizeProbe loadImage(String path) {
		ImageSizeProbe imageEntry = null;
	
		RoBinary roBinary = null;
		try {
			roBinary = packageCache.getRoBinary(
					relationships, path, context);
		} catch (Exception e) {
			e.printStackTrace();
			roBinary = null;
		}
		if (roBinary != null) {
			int formatType = ImageFormatDetector.detectFormat(roBinary);	
			imageEntry = new ImageSizeProbe(roBinary, formatType);
		}
				
		return imageEntry;
	}	
	
	protected void loadRelationships() throws tfm.ai.ChartLoadException {
		String relsFileName = partDir + "_rels/" + partFileName + ".rels";
		if (source.hasEntry(relsFileName)) {
			RelationshipsPartReader relReader =
					new RelationshipsPartReader(this, source, relsFileName, context);
			relReader.parse2();
			this.relationships = relReader.getRelationships();
			try {
				registerRelationships(relationships, getContentTypes());
			} catch (MissingContentTypeException e) {
				Logger.error(LogCategory.CALC, e.getMessage(), e);
			}
		}
	}

	/**
	 * @return the namespace handled by this part itself
	 */
	public String getNamespace() {
		return "http://schemas.openxmlformats.org/spreadsheetml/2006/main";
	}

	public void start(String namespaceUri, String name, Attributes attrs) throws SAXException {
		ElementHandler handler = getHandler(name);
		if (handler != null) {
			handler.startElement (name, attrs);
		}
	}

	public void startElement(String namespaceUri, String localName, String qName,
				Attributes attrs) throws SAXException {
		nameStack.push (localName);
		// hook for linked namespaces
		// if no linked namespace, then it is "this" one that's the handler
		if (!namespaceUri.equals(getNamespace())) {
			if (handlers != null) {
				NSHandler handler = (NSHandler) handlers.get(namespaceUri);
				if (handler != null) {
					handlerStack.push (handler);
				} else {
					handlerStack.push (this);
				}
			} else {
				handlerStack.push (this);
			}
		} else {
			handlerStack.push (this);
		}
		NSHandler nsHandler = (NSHandler)handlerStack.peek();
		nsHandler.start(namespaceUri, localName, attrs);
	}
	
	/**
	 * @return the content types of this part.
	 * @see com.tf.common.openxml.types.ST_ContentType
	 */
	protected List getContentTypes() {
		return null;
	}

}
