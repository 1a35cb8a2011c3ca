/*
 * Converts the binary drawing records of a presentation into the show document's shape model, as a
 * subclass of OfficeArtConverter. Its overrides create shape and group instances from a shape
 * container, turn anchor bytes into bounds, and read extended options, where an embedded zip of
 * shape XML is replayed through the round-trip parser. They also delegate textboxes to the
 * parser's text converter and build ShowClientData from the client records. Client data is built
 * in two passes: applyShapeProperties copies shape ID, placeholder, bullet, object-reference,
 * action and ink records, then convertData resolves hyperlinks against the PPTParser's document.
 * readPPTBounds decodes every anchor and is shared by bounds creation, coordinate-space repair and
 * the table test.
 */
package com.tf.show.filter.binary.im;

import com.tf.base.LogCategory;
import com.tf.base.Logger;
import com.tf.drawing.AutoShape;
import com.tf.drawing.ChildBounds;
import com.tf.drawing.DrawingContainer;
import com.tf.drawing.DrawingGroup;
import com.tf.drawing.FillFormat;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IClientBounds;
import com.tf.drawing.IClientData;
import com.tf.drawing.LineFormat;
import com.tf.drawing.OptionUtil;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.Shape;
import com.tf.drawing.PathTransformer;
import com.tf.drawing.ShapeProperties;
import com.tf.drawing.StyleRefType;
import com.tf.drawing.filter.EscherUtil;
import com.tf.drawing.filter.MAtom;
import com.tf.drawing.IDrawingGroup;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.filter.ClientData;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MRecord;
import com.tf.drawing.filter.MsoIntegerArray;
import com.tf.drawing.filter.OfficeArtConverter;
import com.tf.drawing.filter.record.MsofbtAnchor;
import com.tf.drawing.filter.record.MsofbtClientAnchor;
import com.tf.drawing.filter.record.MsofbtDg;
import com.tf.drawing.filter.record.MsofbtDgg;
import com.tf.drawing.filter.record.MsofbtExOPT;
import com.tf.drawing.filter.record.MsofbtOPT;
import com.tf.drawing.filter.record.MsofbtSp;
import com.tf.drawing.util.BoundsUtil;
import com.tf.io.EntryInputStream;
import com.tf.show.doc.SlideBase;
import com.tf.show.doc.binaryrecord.AnimationInfoAtom;
import com.tf.show.doc.binaryrecord.BinaryTagData;
import com.tf.show.doc.binaryrecord.ExBulletInfoAtom;
import com.tf.show.doc.binaryrecord.ExObjRefAtom;
import com.tf.show.doc.binaryrecord.InteractionInfo;
import com.tf.show.doc.binaryrecord.ProgBinaryTag;
import com.tf.show.doc.drawingmodel.DiagramShape;
import com.tf.show.doc.drawingmodel.PlaceholderProperty;
import com.tf.show.doc.drawingmodel.ShowClientData;
import com.tf.show.doc.drawingmodel.ShowShape;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.filter.RoundTripParserFactory;
import com.tf.show.filter.binary.record.OEPlaceholderAtom;

import java.awt.Rectangle;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.util.HashSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

import office.docio.ByteArrayBinary;
import office.docio.RoBinary;
import tfm.shapes.PlaceholderUtil;
import tfm.shapes.ShowUtil;
import tfm.shapes.UnitConverter;
import tfm.show.HyperlinkConverter;

/**
 * Keeps the PPTParser so each conversion step can reach the document, the masters of a slide and
 * the text converter.
 */
public class ShapeRecordConverter extends OfficeArtConverter{
    //-----------------------------------------------------------------------
    // member variable
    //-----------------------------------------------------------------------
    private PPTParser pptParser;
    //-----------------------------------------------------------------------
    // constructor
    //-----------------------------------------------------------------------
    /**
     * constructor
     * @param parser the PPTParser
     */
    public ShapeRecordConverter(PPTParser parser) {
        // construct super class
        super(parser.getDocumentSession());
        
        // keep the variables
        this.pptParser = parser;
    }
    
    /**
     * maps the placeholder type of the binary record to the model's placeholder type
     * @param fixedPointToFloatingPoint placeholder type of the binary record
     * @return placeholder type of the model, 0 if unknown
     */
    private int fixedToFloat( int fixedPointToFloatingPoint )
    {
        // Stays 0 for any value the switch does not list, such as 0, 25 or a negative type, so
        // callers receive 0 as the unmapped result.
        int rValue = 0;
        
        // Several source values share one result; for example 2, 6, 12, 14 and 18 all give 2, 13
        // and 17 give 1, and 7 through 10 map one-to-one onto 3 through 6.
        switch ( fixedPointToFloatingPoint )
        {
            case 1:
            case 13:
            case 17:
                rValue = 1;
                break;
            case 2:
            case 6:
            case 12:
            case 14:
            case 18:
                rValue = 2;
                break;
            case 3:
            case 15:
                rValue = 7;
                break;
            case 4:
            case 16:
                rValue = 8;
                break;
            case 5:
            case 11:
                rValue = 15;
                break;
            case 7:
                rValue = 3;
                break;
            case 8:
                rValue = 4;
                break;
            case 9:
                rValue = 5;
                break;
            case 10:
                rValue = 6;
                break;
            case 19:
            case 20:
            case 23:
                rValue = 9;
                break;
            case 21:
                rValue = 11;
                break;
            case 22:
                rValue = 12;
                break;
            case 24:
                rValue = 14;
                break;
            default:
                break;
        }
        
        return rValue;
    }
    
    /**
     * find the bullet info atom
     */
    private ExBulletInfoAtom findBulletInfoAtom(MContainer parent) {
        // Only the first child of type 5000 is searched; without it there is no bullet atom to
        // return.
        MContainer container =
            (MContainer) parent.findChild(5000);
        if (container == null) {
            return null;
        }

        MRecord[] childRecords = container.getChildren();

        // The first type-5002 tag of kind 9 that has tag data decides the result: its 4012 child
        // is returned even when null, so later tags are never examined.
        for (int i = 0; i < container.getChildCount(); i++) {
            if (childRecords[i].getRecordType() == 5002) {
                ProgBinaryTag pbt = (ProgBinaryTag) childRecords[i];
                if (pbt.getTagKind() == 9) {
                    BinaryTagData data = pbt.getTagData();
                    if (data != null) {
                        return (ExBulletInfoAtom)
                            data.findChild(4012);
                    }
                }
            }
        }
        return null;
    }
    
    /**
     * initialize place holder 
     * @param placeHolderAtom
     * @return
     */
    private PlaceholderProperty createPlaceholderProperty(OEPlaceholderAtom placeHolderAtom) {
        PlaceholderProperty placeholderProperty = null;
        
        // A null atom yields a null property, which the caller then stores as is.
        if (placeHolderAtom != null) {
            int placeHolderType = placeHolderAtom.placeholderType;
            int placeHolderSize = placeHolderAtom.placeholderSize;
            // The atom's position is narrowed to int and serves as the placeholder ID.
            int placeHolderID = (int) placeHolderAtom.position;
            
            // Types 17 and 18 use the four-argument constructor with a trailing 1; both branches
            // map the type first, so 17 becomes 1 and 18 becomes 2.
            if ((placeHolderType == 17)
                    || (placeHolderType == 18)) {
                placeHolderType = fixedToFloat(placeHolderType);
                placeholderProperty = new PlaceholderProperty(placeHolderType, placeHolderSize, placeHolderID, 1);
            }
            else {
                // load general PlaceholderType
                placeHolderType = fixedToFloat(placeHolderType);
                
                // create PlaceholderProperty
                placeholderProperty = new PlaceholderProperty(placeHolderType, placeHolderSize, placeHolderID);
            }
        }
        
        return placeholderProperty;
    }

    /**
     * get TextConverter
     * @return
     */
    private TextRecordConverter getTextRecordConverter() {
        // The converter is looked up on the parser on every call rather than held here.
        return pptParser.getTextConverter();
    }
    
    /**
     * Replays a shape XML stream into the shape, then gives a non-placeholder shape an explicit
     * unfilled fill and invisible line whenever neither the XML nor a style reference defined one.
     */
    private static void parseShapeStream(Shape shape,
            InputStream in) throws IOException, ParserConfigurationException, SAXException{
        
        RoundTripParserFactory.createParser(shape, in).parseRoundTripData();
        
        // Throws ClassCastException for a shape that is not a ShowShape; convertExOpt catches and
        // logs that together with its other failures.
        ShowShape showShape = (ShowShape)shape;
        // Placeholders keep whatever fill and line they have after parsing.
        if(!PlaceholderUtil.isPlaceholder(showShape)){
            // fill
            if(!showShape.isDefined(Shape.FILL_PROPERTY)
                    && showShape.getStyleRef(StyleRefType.fillRef) == null){
                FillFormat fillFormat = new FillFormat();
                fillFormat.setFilled(false);
                showShape.setFillFormat(fillFormat);
            }
            
            // line
            if(!showShape.isDefined(Shape.LINE_PROPERTY)
                    && showShape.getStyleRef(StyleRefType.lnRef) == null){
                LineFormat lineFormat = new LineFormat();
                lineFormat.setVisible(false);
                showShape.setLineFormat(lineFormat);
            }
        }
    }

    /**
     * Fills clientData and the shape's additional properties from the children of the shape's
     * client container; a null container leaves both untouched.
     */
    private void applyShapeProperties(MContainer parent, ShowClientData clientData, Shape shape){
        if (parent == null) {
            return ;
        }
        
        // The slide container decides below where the shape ID is stored and which master is
        // searched for placeholders.
        SlideBase cont = ShowUtil.getSlideContainer(shape);
        
        int slideShapeID = 0;

        // When the 4116 container is present its 4081 child is stored as ANIMATION_INFO, possibly
        // null if that child is missing.
        MContainer clientTextBoxContainer = (MContainer) parent.findChild(4116);
        if( clientTextBoxContainer != null )
        {
            AnimationInfoAtom animation = (AnimationInfoAtom)clientTextBoxContainer.findChild(4081);
            shape.putAdditionalProperty(Shape.ANIMATION_INFO, animation);
        }
        
        // shape ID
        MRecord shapeIDRecord = parent.findChild(1055);
        // On a slide the signed 32-bit value becomes the shape ID, on a master it is only kept as
        // SHAPE_ID_PROPERTY, and elsewhere it is used just for the master lookup below.
        if (shapeIDRecord != null) {
            slideShapeID = ((MAtom) shapeIDRecord).readSInt4();
            if(cont.isSlide() ){
                shape.setShapeID(slideShapeID);
            }else if(cont.isMaster()){
                shape.putAdditionalProperty(Shape.SHAPE_ID_PROPERTY, slideShapeID);
            }
        }

        // Placeholder Atom
        OEPlaceholderAtom placeHolderAtom = (OEPlaceholderAtom)
                               parent.findChild(3011);
        
        if (placeHolderAtom != null) {
            // Shapes nested inside a group receive no placeholder property from the atom.
            if(!( shape.getContainer() instanceof GroupShape)){
                PlaceholderProperty placeholderProperty = null;
                
                boolean needTypeLayout = false;
                // With a shape ID, the container's master is searched for a shape with that ID and
                // its placeholder property is reused; no match sets needTypeLayout.
                if( shapeIDRecord != null ){
                    
                    Shape previousShape = pptParser.getDocument()
                    .getMaster(cont).findShape(slideShapeID);
                    
                    if( previousShape != null ){
                        placeholderProperty = PlaceholderUtil.getPlaceholderProperty(previousShape);
                    }else{
                        needTypeLayout = true;
                    }
                }

                if(placeholderProperty == null){
                    placeholderProperty = createPlaceholderProperty(placeHolderAtom);
                    // The property is non-null here because the atom is non-null. An unmapped type
                    // (0, which the property gives as its index) drops it, unless the master
                    // lookup has failed.
                    if( needTypeLayout ){
                        // the shape was not found, mark the type as layout
                        placeholderProperty.setType(-3);
                    }else if(placeholderProperty.getIndex() == 0){
                        placeholderProperty = null;
                    }
                }
                
                // May store null, for example when the master match had no placeholder property
                // and the built property's index is 0.
                clientData.setPlaceholderProperty(placeholderProperty);
            }
        }
        
        // A 1056 record replaces any placeholder property set above: its first data byte 7, 8 or 9
        // picks phType 3, 4 or 5, and any other byte leaves phType 0.
        MRecord fararchRecord = parent.findChild(1056);
        if(fararchRecord != null){
            
            int phType = 0;
            
            switch (((MAtom)fararchRecord).data[0]) {
                case 0x07:
                    phType = 3;
                    break;
                case 0x08:
                    phType = 4;
                    break;
                case 0x09:
                    phType = 5;
                    break;
            }
            
            // The property is copied from the first shape of type phType on the container's
            // master, and phType is also recorded on the shape as PLACEHOLDER_TYPE.
            Shape foundShape = PlaceholderUtil.findFirstShapeInSlide(
                            pptParser.getDocument().getMaster(cont), phType);
            clientData.setPlaceholderProperty(PlaceholderUtil.getPlaceholderProperty(foundShape));
            shape.putAdditionalProperty(Shape.PLACEHOLDER_TYPE, phType);
            
        }else if(cont != null && !cont.isSlide() && !cont.isMaster() && PlaceholderUtil.isGroupTwo(clientData.getPlaceholderProperty())){
            clientData.setPlaceholderProperty(null);
        }
        
        // set bullet extension object 
        shape.putAdditionalProperty(
            Shape.EXT_OBJ, findBulletInfoAtom(parent));
        
        // get first ExObjRefAtom
        ExObjRefAtom objRefAtom =
            (ExObjRefAtom) parent.findChild(3009);
        // Only the first 3009 child is kept; null is stored when there is none.
        clientData.setObjRef(objRefAtom);
        
        MContainer fInteractionInfoContainer =
            (MContainer) parent.findChild(4082);
        // Any 4082 container marks the shape as having an action; the link targets themselves are
        // resolved later in convertData.
        if(fInteractionInfoContainer != null ){
            clientData.setHasAction(true);
        }
            
        MRecord fInkRecord =
            parent.findChild(3035);
        // An ink record marks the shape as ink and turns its fill off; the cast requires the shape
        // to be an AutoShape.
        if(fInkRecord != null){
            shape.setInkType(true);
            ((AutoShape)shape).setFillOK(false);
        }
    }
    
    /**
     * True only when the 61457 child holds both a 3009 record and a 4082 container whose 4083 atom
     * reports action 6.
     */
    private boolean isDiagramContainer(MContainer shapeContainer){
        MContainer diagramShapeContainer = (MContainer) shapeContainer.findChild(61457);
        if (diagramShapeContainer != null){     
            if (diagramShapeContainer.findChild(3009) != null 
                && diagramShapeContainer.findChild(4082) != null){
                MContainer cont = (MContainer) diagramShapeContainer.findChild(4082);
                return ((InteractionInfo) cont.findChild(4083)).getAction() == 6;
            }
        }
        return false;
    }
    
    //-----------------------------------------------------------------------
    // override functions
    //-----------------------------------------------------------------------
  
    /**
     * set childbounds
     * @param shape childbounds shape
     * @param bounds shape bounds
     */
    @Override
    public void convertChildBounds(Shape shape, IClientBounds bounds) {
        // Both bounds must be RectangularBounds; the child's current rectangle is re-expressed as
        // a ratio of the parent rectangle and replaces the child's bounds, so the child's own
        // bounds have to be set before this runs.
        Rectangle shapeBounds = ((RectangularBounds)bounds).getRectangle();
        Rectangle childbounds = ((RectangularBounds)shape.getBounds()).getRectangle();
        
        RatioBounds newChildBounds = BoundsUtil.toRatioBounds(shapeBounds, childbounds);
        ChildBounds childBounds = new ChildBounds(newChildBounds);
        shape.setBounds(childBounds);
    }
    
    /**
     * convert client data
     * @param topRecord
     * @param shape
     */
    @Override
    public void convertData(ClientData data, Shape shape) {
        // The client record is treated as a container; the new ShowClientData is stored as
        // CLIENT_DATA before the loop, which reads it back through getClientData.
        MRecord topRecord = data.getRecord();
        ShowClientData clientData = new ShowClientData();
        applyShapeProperties((MContainer) topRecord, clientData, shape);
        ((ShapeProperties) shape).setOwnObjectProperty(Shape.CLIENT_DATA, clientData);
        
        // interaction info
        MContainer envelopeRecord = (MContainer) topRecord;
        MRecord[] children = envelopeRecord.getChildren();
        
        // Each 4082 child is handled in order, and null slots in the children array are skipped.
        for(MRecord record :children){
            if( record != null && record.getRecordType() == 4082){
                MContainer actionInfoContainer = (MContainer) record;
                
                InteractionInfo info =
                    (InteractionInfo) actionInfoContainer.findChild(4083);
                // a container whose atom is missing (some writers give it another type) links nothing
                if (info == null) {
                    continue;
                }

                Integer actionIndex;
                try {
                    // A URISyntaxException is logged and then handled like an unresolved link.
                    actionIndex = HyperlinkConverter.resolveHyperlink(pptParser.getDocument(), info, shape);
                } catch (URISyntaxException e) {
                    Logger.warn( LogCategory.SHOW, e.getMessage() );
                    actionIndex = null;
                }
                
                final IClientData rawClientData = shape.getClientData();

                // A resolved index is stored; an unresolved link stores -1 instead unless
                // hyperlinkType is 255, which leaves both values unchanged.
                if( actionIndex != null ) {
                    // Header instance 0 sets the start value and any other instance the end value;
                    // when two containers share an instance the later one wins.
                    if( actionInfoContainer.getHeader().getInstance() == 0 ) {
                        ((ShowClientData) rawClientData).setStartValue(actionIndex);
                    } else {
                        ((ShowClientData) rawClientData).setEndValue(actionIndex);
                    }
                } else if (info.hyperlinkType != 255) {
                    if( actionInfoContainer.getHeader().getInstance() == 0 ) {
                        ((ShowClientData) rawClientData).setStartValue(Integer.valueOf(-1));
                    } else {
                        ((ShowClientData) rawClientData).setEndValue(Integer.valueOf(-1));
                    }
                }
            }
        }

    }
    
    /**
     * Drawing and drawing-group records need nothing from this converter, so both overrides do
     * nothing.
     */
    @Override
    public void convertDg(MsofbtDg dg, DrawingContainer drawing){
        
    }
    
    @Override
    public void convertDgg(MsofbtDgg dgg, IDrawingGroup drawingGroup){
        
    }

    /**
     * The base options are applied first; tables, groups and shapes of type 75 then skip the
     * embedded XML step, while the flag check at the end still applies to them.
     */
    @Override
    public void convertExOpt(MsofbtExOPT ex, Shape shape){
        super.convertExOpt(ex, shape);
        
        if (!(shape instanceof ShowTableShape) && !(shape instanceof GroupShape) && shape.getShapeType() != 75) {
 
            // set XML instance
            Object xmlValue = ex.getComplexValue(937);
            
            // Complex property 937 holds a zip archive as bytes; its presence alone sets HAS_XML,
            // even if reading the archive fails afterwards.
            if (xmlValue != null) {
                shape.putAdditionalProperty(Shape.HAS_XML, Boolean.TRUE);
                
                // read XML data
                ByteArrayBinary docByte = null;
                try {
                    docByte = RoBinary.createByteArrayBinary((byte[])xmlValue);
                    InputStream byteStream = docByte.createInputStream();
                    ZipInputStream zin = new ZipInputStream(byteStream);
                    
                    ZipEntry ze; // zip entry 
                    // docIS wraps the zip stream once and is handed to the parser for each
                    // matching entry, so each parse reads the entry the zip stream is currently
                    // on.
                    EntryInputStream docIS = new EntryInputStream(zin);
                    
                    while( (ze = zin.getNextEntry()) != null ) {
                        String name = ze.getName();
                        // Shape XML also receives the fill and line defaults of parseShapeStream,
                        // connector XML is only parsed, and entries with any other name are
                        // skipped.
                        if("drs/shapexml.xml".equals(name)){
                            parseShapeStream(shape,
                                    docIS);
                        }else if("drs/connectorxml.xml".equals(name)){
                            RoundTripParserFactory.createParser(shape, docIS).parseRoundTripData();
                        }
                    }
                    
                    docIS.close();
                } catch(Exception e) {
                    // Any failure, such as a malformed archive or a cast error, is logged and
                    // conversion continues with whatever was already parsed.
                    Logger.error( LogCategory.SHOW, e.getMessage(), e );
                } finally{
                    // The byte buffer is closed on both success and failure.
                    if(docByte != null){
                        docByte.close();
                    }
                    
                    File f = null;
                    if(f != null && f.exists()){
                        try{
                            f.delete();
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            }            
        }
        
        // FLAG_ID becomes true only when the option flag value is exactly 1; otherwise it keeps
        // the false set when the shape was created.
        if (OptionUtil.getFlagValue(ex) == 1) {
            // set FLAG_ID
            ((ShapeProperties)shape).setOwnBooleanProperty(Shape.FLAG_ID, true);
        }
    }

    /**
     * convert TextBox
     * @param topRecord
     * @param shape
     */
    @Override
    public void convertTextbox(ClientData data, Shape shape) {
        // Text is handled entirely by the parser's TextRecordConverter, which receives the raw
        // client textbox record.
        getTextRecordConverter().convertTextbox(data.getRecord(), shape);
        
    }

    @Override
    public void convertAnchor(MsofbtAnchor anchor, Shape shape) {
        super.convertAnchor(anchor, shape);
        // A geometry whose coordinate space is empty (as one office suite writes its preset
        // shapes) is given in the shape's own size, in hundredths of a millimetre.
        ShapeProperties props = (ShapeProperties) shape;
        // Only shapes with both a coordinate space and a path are changed, and only when that
        // space has zero width or height.
        if (props.isDefined_ObjectProperty(Shape.COORD_SPACE) && props.isDefined_ObjectProperty(Shape.PATH)) {
            Rectangle space = props.getCoordinateSpace().getBounds();
            if (space.width == 0 || space.height == 0) {
                Rectangle bounds = readPPTBounds(anchor);
                // Anchor size is scaled by 2540/576 and the old origin kept; for example a 576 by
                // 1152 anchor gives a 2540 by 5080 coordinate space.
                props.setOwnObjectProperty(Shape.COORD_SPACE, new PathTransformer(new Rectangle(space.x, space.y,
                        (int) Math.round(bounds.width * 2540 / 576.0), (int) Math.round(bounds.height * 2540 / 576.0))));
            }
        }
    }

    /**
     * create IClientBounds
     * @param anchor anchor record
     * @param shape
     * @return IClientBounds
     */
    @Override
    public IClientBounds createBounds(MsofbtAnchor anchor, Shape shape) {
        // The unscaled anchor rectangle is kept as BOUNDS_RECT before scaling.
        Rectangle bounds = readPPTBounds(anchor);
        shape.putAdditionalProperty(Shape.BOUNDS_RECT, bounds);
        
        // Each value is scaled on its own, so width and height are rounded independently of the
        // left and top positions rather than derived from scaled edges.
        Rectangle newBounds = new Rectangle(
                UnitConverter.scaleFromTenths(bounds.x),
                UnitConverter.scaleFromTenths(bounds.y),
                UnitConverter.scaleFromTenths(bounds.width),
                UnitConverter.scaleFromTenths(bounds.height));
    
        // create RectangularBounds
        return new RectangularBounds(newBounds);
    }

    /**
     * create group shape instance
     * @param parent
     * @return
     */
    @Override
    public GroupShape createGroupShapeInstance(MContainer parent){
        GroupShape groupShape ;
        // Both branches build a plain GroupShape; a diagram group differs only by
        // setDiagram(true), and FLAG_ID starts false either way.
        if(isDiagram(parent)){
            groupShape = new GroupShape();
            groupShape.setDiagram(true);
        }else{
            groupShape = new GroupShape();
        }
        groupShape.setOwnBooleanProperty(Shape.FLAG_ID, false);
        return groupShape;
    }
    
    /**
     * create shape instance
     * @param parent
     * @return
     */
    @Override
    public Shape createShapeInstance(MContainer parent) {
        // Returns null when the 61450 record says the container is not a shape; that record must
        // be present, since it is used without a null check.
        Shape shape = null;
        // SpRecord
        MsofbtSp spRecord =
            (MsofbtSp) parent.findChild(61450);
        if (spRecord.isShape()) {
            // The group test comes first, so a group container never becomes a DiagramShape.
            if (spRecord.isGroup()) {
                shape = new GroupShape();
            } else {
                
                if (isDiagramContainer(parent)){                    
                    shape = new DiagramShape();
                }else{
                    shape = new ShowShape();
                }
                   
            }
        }
        if (shape != null) {
            // set FLAG_ID
            ((ShapeProperties)shape).setOwnBooleanProperty(Shape.FLAG_ID, false);
        }
        return shape;
    }

    /**
     * A group is a table only when its option record has properties 927 and 928 (neither returning
     * -1) and the distinct vertical edges of its members number one more than the 928 array; rows
     * at y 0-100, 100-200 and 200-300 give edges 0, 100, 200, 300, which matches a 3-entry array.
     */
    public boolean isTable(MContainer parent){
        // The first child holds the group's own records; the remaining children are its members.
        MContainer shapeContainer = (MContainer)parent.getChildren()[0];
        
        MsofbtSp spRecord =
            (MsofbtSp) shapeContainer.findChild(61450);
        MsofbtOPT opt =
            (MsofbtOPT) shapeContainer.findChild(61730);
        
        if(spRecord.isGroup() && opt != null 
                && opt.getAttrValue(927L) != -1L
                && opt.getAttrValue(928L) != -1L){
            MsoIntegerArray grid = (MsoIntegerArray)opt.getComplexValue(928);
            HashSet posSet = new HashSet();  
            this.parseTableLocation(parent, posSet, null);
            
            // posSet holds only vertical edges, because null is passed for the width set.
            return grid.size() == posSet.size() - 1;
        }
        
        return false;
    }
    
    /**
     * Starts at index 1, skipping the group's own record container; each member adds its top and
     * bottom to heightHashSet and its left and right to widthHashSet, and a null set is skipped.
     */
    public void parseTableLocation(MContainer parent, HashSet heightHashSet, HashSet widthHashSet){
        MRecord[] childRecords = parent.getChildren();
        for( int i=1; i<parent.getChildCount(); i++ ){
            MRecord anchor = ((MContainer)childRecords[i]).findChild(61455);
            
            Rectangle shapeLoc = new Rectangle();
            
            // A member without a 61455 anchor contributes an empty rectangle, adding 0 to each set
            // in use.
            if (anchor != null)
                shapeLoc = this.readPPTBounds((MsofbtAnchor) anchor);

            if (heightHashSet != null) {    
                heightHashSet.add(new Integer(shapeLoc.y));
                heightHashSet.add(new Integer(shapeLoc.y+shapeLoc.height));
            }
            if (widthHashSet != null) {
                widthHashSet.add(new Integer(shapeLoc.x));
                widthHashSet.add(new Integer(shapeLoc.x+shapeLoc.width));
            }
        }
    }
    
    /**
     * Reads a Rectangle from the anchor record.
     *
     * @param anchorRecord anchor record
     * @return the bounds read from the record
     */
    protected Rectangle readPPTBounds(MsofbtAnchor anchorRecord) {
        byte[] rawData = anchorRecord.m_anchor;
        int top, left, bottom, right;
    
        // Client anchors of length 16 and all other anchors carry four 32-bit values ordered left,
        // top, right, bottom; shorter client anchors carry four 16-bit values ordered top, left,
        // right, bottom.
        if (anchorRecord instanceof MsofbtClientAnchor) {
            if (anchorRecord.getRecordLength() == 16) {
                left =
                    EscherUtil.packInt(
                        rawData[ 0] & 0xff, rawData[ 1] & 0xff, rawData[ 2] & 0xff, rawData[ 3] & 0xff);
                top =
                    EscherUtil.packInt(
                        rawData[ 4] & 0xff, rawData[ 5] & 0xff, rawData[ 6] & 0xff, rawData[ 7] & 0xff);
                right =
                    EscherUtil.packInt(
                        rawData[ 8] & 0xff,
                        rawData[ 9] & 0xff,
                        rawData[10] & 0xff,
                        rawData[11] & 0xff);
                bottom =
                    EscherUtil.packInt(
                        rawData[12] & 0xff,
                        rawData[13] & 0xff,
                        rawData[14] & 0xff,
                        rawData[15] & 0xff);
            } else {
                top = EscherUtil.packShort(rawData[ 0] & 0xff, rawData[ 1] & 0xff);
                left = EscherUtil.packShort(rawData[ 2] & 0xff, rawData[ 3] & 0xff);
                right = EscherUtil.packShort(rawData[ 4] & 0xff, rawData[ 5] & 0xff);
                bottom = EscherUtil.packShort(rawData[ 6] & 0xff, rawData[ 7] & 0xff);
            }
        } else {
            left =
                EscherUtil.packInt(
                    rawData[ 0] & 0xff, rawData[ 1] & 0xff, rawData[ 2] & 0xff, rawData[ 3] & 0xff);
            top =
                EscherUtil.packInt(
                    rawData[ 4] & 0xff, rawData[ 5] & 0xff, rawData[ 6] & 0xff, rawData[ 7] & 0xff);
            right =
                EscherUtil.packInt(
                    rawData[ 8] & 0xff, rawData[ 9] & 0xff, rawData[10] & 0xff, rawData[11] & 0xff);
            bottom =
                EscherUtil.packInt(
                    rawData[12] & 0xff, rawData[13] & 0xff, rawData[14] & 0xff, rawData[15] & 0xff);
        }
    
        // Width and height are absolute differences, so reversed edges still give a positive size
        // while x and y stay as read; left 100 and right 40 give x 100 and width 60.
        return new Rectangle(left, top, Math.abs(right - left), Math.abs(bottom - top));
    }

    
}
