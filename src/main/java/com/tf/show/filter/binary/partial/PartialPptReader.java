/*
 * Reads a PPT binary for on-demand display by building the persist directory, handing it to a
 * PartialSlideParser, and running document, master-list and slide-list construction in that order.
 * A DocumentFilterException reaches the caller, while any other exception is printed to standard
 * error and the read returns normally.
 */
package com.tf.show.filter.binary.partial;

import com.tf.show.doc.ShowDoc;
import com.tf.show.filter.DocumentFilterException;
import com.tf.show.filter.binary.PptReader;
import com.tf.show.filter.binary.im.PersistDirectory;

import office.docio.DocumentSession;
import office.docio.RoBinary;
import tfm.shapes.LoaderRegistry;

/**
 * On demand loading의 슬라이드로 표시하기 위해 PPT 파일의 레이어와 슬라이드의 Record 정보만 파싱한다.
 */
public class PartialPptReader extends PptReader {
    
    public PartialPptReader(DocumentSession docSession) {
        super(docSession);
    }
    

    @Override
    public void read(RoBinary o, ShowDoc document) throws DocumentFilterException {
        PersistDirectory pptDoc = createPptPersistDirectory(o);
        PartialSlideParser parser = new PartialSlideParser(pptDoc, document, documentSession);
        
        try {
        	// With the parser registered as the loader, placeholders that are still unloaded can
        	// be parsed later through its load method.
        	LoaderRegistry.setLoader(parser);
        	parser.setParserListeners(parserListeners);
            parser.makeDocument();
            parser.makeMasterList();
            parser.makeSlideList();
        } catch (DocumentFilterException dfe) {
            throw dfe;
        } catch (Exception e) {
        	e.printStackTrace(System.err);
        }
    }
}
