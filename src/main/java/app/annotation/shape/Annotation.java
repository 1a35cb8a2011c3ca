/*
 * Reads one PDF annotation dictionary into an object that holds its subtype, rectangle, color,
 * border, flags and text, and builds the graphic shapes drawn for it. The static factory create
 * turns the /Subtype name into a numeric code and picks the class to build, and the constructor
 * then parses the entries every kind shares. Page values are kept in hundredths of a unit, and the
 * document reached through the AnnotationCache context converts them to device space once the page
 * has a transform. Shapes are built lazily: getShapes calls rebuildShapes, which asks getPoints
 * for rectangles and createAppearances for each one's shapes, and both return null here, so
 * subclasses supply the drawing.
 */
package app.annotation.shape;

import app.pdf.draw.GraphicObject;
import app.pdf.draw.IntRect;
import app.pdf.draw.PagePoint;
import com.tf.thinkdroid.pdf.pdf.PDFArray;
import com.tf.thinkdroid.pdf.pdf.PDFDict;
import com.tf.thinkdroid.pdf.pdf.PDFRef;
import com.tf.thinkdroid.pdf.pdf.PDFString;
import com.tf.thinkdroid.pdf.pdf.PdfPageRenderer;
import com.tf.thinkdroid.pdf.pdf.PdfXrefTable;

import java.lang.ref.WeakReference;
import java.util.GregorianCalendar;
import java.util.Vector;

/**
 * @class Annotation
 * Holds the information read from an annotation dictionary and builds the shapes
 * used to draw it.
 */
public class Annotation {

	/**
	 * Cached drawable shapes. It is empty until rebuildShapes fills it, and rebuildShapes may
	 * replace the Vector object entirely.
	 */
	protected Vector shapes = new Vector();
	public AnnotationCache context;
	protected PageRef transform;
	protected PDFRef page;
	protected IntRect bounds;		// /Rect in hundredths of page units
	protected PdfXrefTable dict;
	protected int subtype;			// Annotation type
	protected int objectNumber;
	protected int pageIndex;		// Page index
    protected int opacity;			// 0 (invisible) to 100 (opaque) percent
	protected int renderFlags;		// See PDF spec for details
	protected int stateId;
	protected int pageId;			// Annotation z-index
	protected AnnotationColor color;			// Annotation color (/C)
	protected float borderWidth;	// and width
	protected int borderStyle;		// and style
    /**
     * Decoded /Contents text, or the empty string when the entry is missing or is not a string, so
     * getContents never returns null after construction.
     */
    private String contents;
	/**
	 * Stays 0 when /M is absent or cannot be parsed.
	 */
	protected long modified;		// Date, in ms past 1/1/1970
	private String subject;
	private IntRect appearanceRect;
	protected int annotFlags;			// Annotation flags (/F)
	protected String type;
    protected long modifiedTime;
    protected PDFRef parent;	// /P entry
    protected PDFRef popup;		// Popup annotation
    protected String name;		// Annotation name (/NM)
    protected int subtypeCode;		// shape kind the appearance builders draw
    protected IntRect selectionBounds;	// page rect (hundredths) the annotation was read with
    /**
     * Weak references, so these holders do not by themselves keep the view or the renderer alive.
     */
    protected WeakReference<PageView> pageView;
    protected WeakReference<PdfPageRenderer> fontSource;

	/**
	 * Matching is by prefix, so any name beginning with one of these strings gets that code. For
	 * example, "/Highlight" gives 9. The codes are not in the order of the checks (Popup is 16 but
	 * tested before Stamp's 13). An unknown name gives 0.
	 */
	public static int subtypeFromName (String name) {
        if (name.startsWith("/Text")) return 1;
        if (name.startsWith("/Link")) return 2;
        if (name.startsWith("/FreeText")) return 3;
        if (name.startsWith("/Line")) return 4;
        if (name.startsWith("/Square")) return 5;
        if (name.startsWith("/Circle")) return 6;
        if (name.startsWith("/Polygon")) return 7;
        if (name.startsWith("/PolyLine")) return 8;
        if (name.startsWith("/Highlight")) return 9;
        if (name.startsWith("/Underline")) return 10;
        if (name.startsWith("/Squiggly")) return 11;
        if (name.startsWith("/StrikeOut")) return 12;
        if (name.startsWith("/Popup")) return 16;
        if (name.startsWith("/Stamp")) return 13;
        if (name.startsWith("/Caret")) return 14;
        if (name.startsWith("/Ink")) return 15;
        if (name.startsWith("/FileAttachment")) return 17;
        if (name.startsWith("/Sound")) return 18;
        if (name.startsWith("/Movie")) return 19;
        if (name.startsWith("/Widget")) return 20;
        if (name.startsWith("/Screen")) return 21;
        if (name.startsWith("/PrinterMark")) return 22;
        if (name.startsWith("/TrapNet")) return 23;
        if (name.startsWith("/Watermark")) return 24;
        if (name.startsWith("/Redact")) return 26;
        if (name.startsWith("/3D")) return 25;
        return 0;
	}

    /**
     * A /Subtype that is missing, not a name, or unknown leaves subtype at 0 and falls to the
     * default branch. Link, Popup and any unlisted code are built as a plain Annotation, whose
     * createAppearances draws nothing.
     */
    public static Annotation create(PDFDict dict, PDFRef page, int oid, int pageIndex, AnnotationCache context) {
        Annotation a;
        int subtype = 0;
        Object oSubtype = dict.getResolved("/Subtype");
        if (oSubtype instanceof String && ((String)oSubtype).startsWith("/"))
            subtype = subtypeFromName((String)oSubtype);
        switch (subtype) {
        case 2: // Link
            a = new Annotation(subtype, dict, page, oid, pageIndex, context);
            break;
        case 3: // FreeText
            a = new FreeTextAnnotation(subtype, dict, page, oid, pageIndex, context);
            break;
        case 4: // Line
            a = new LineAnnotation(subtype, dict, page, oid, pageIndex, context);
            break;
        case 5: // Square
        case 6: // Circle
        case 7: // Polygon
        case 8: // PolyLine
            a = new InsetBox(subtype, dict, page, oid, pageIndex, context);
            break;
        case 9: // Highlight
            a = new BoxAppearance(subtype, dict, page, oid, pageIndex, context);
            break;
        case 10: // Underline
        case 11: // Squiggly
        case 12: // StrikeOut
            a = new TextMarkupAnnotation(subtype, dict, page, oid, pageIndex, context);
            break;
        case 1: // Text, "Sticky Note"
            a = new NoteAnnotation(subtype, dict, page, oid, pageIndex, context);
            break;
        case 13: // Stamp
        case 14: // Caret
            a = new StampAnnotation(subtype, dict, page, oid, pageIndex, context);
            break;
        case 15: // Ink, "Free Drawing" object
            a = new InkAnnotation(subtype, dict, page, oid, pageIndex, context);
            break;
        case 16: // Popup
            a = new Annotation(subtype, dict, page, oid, pageIndex, context);
            break;
        case 20: // Widget, Edit Box
            a = new PdfWidget(subtype, dict, page, oid, pageIndex, context);
            break;
        default:
            a = new Annotation(subtype, dict, page, oid, pageIndex, context);
            break;
        }
        return a;
    }

    /**
     * Bounding rectangle of the segment (x1, y1)-(x2, y2), grown by margin on every side.
     */
    protected static IntRect rectFromPoints(float x1, float y1, float x2, float y2, float margin) {
        // Each axis is ordered before the margin is applied. Example: x1=10, x2=4, margin=2 gives
        // left=(int)(4-2)=2 and width=(int)(6+1+0.5+4)=(int)11.5=11. The +1 makes the extent
        // inclusive, and the +0.5 rounds the cast.
        IntRect r = new IntRect();
        if (x1 < x2) {
            r.left = (int)(x1 - margin);
            r.width = (int)(x2 - x1 + 1.0f + 0.5f + 2.0f * margin);
        } else {
            r.left = (int)(x2 - margin);
            r.width = (int)(x1 - x2 + 1.0f + 0.5f + 2.0f * margin);
        }
        if (y1 < y2) {
            r.top = (int)(y1 - margin);
            r.height = (int)(y2 - y1 + 1.0f + 0.5f + 2.0f * margin);
        } else {
            r.top = (int)(y2 - margin);
            r.height = (int)(y1 - y2 + 1.0f + 0.5f + 2.0f * margin);
        }
        return r;
    }

	protected Annotation(int subtype, PDFDict dict, PDFRef page, int oid, int pageIndex, AnnotationCache context) {
		// context must be set first, because the pageView, fontSource and transform checks below
		// all read the document through it.
		this.context = context;
		this.page = page;
		this.dict = dict.getResolver();
		this.transform = new PageRef(this.dict, page.getObjectNumber(), page.getGeneration());
		this.subtype = subtype;
		this.objectNumber = oid;
		this.pageIndex = pageIndex;
		this.opacity = 100;
		this.renderFlags = 0;
        this.stateId = 0;
		this.pageId = page.getObjectNumber();
		// The PageView is created here and held only weakly by this object.
		this.pageView = new WeakReference<PageView>(new PageView(context.getDocument()));
		this.fontSource = new WeakReference<PdfPageRenderer>(context.getDocument());
        Object oContents = dict.getResolved("/Contents");
        if (oContents instanceof PDFString) {
        	this.contents = ((PDFString)oContents).getValue();
        	// The raw string value is passed through PdfUtils.decodeText before it is stored.
        	this.contents = PdfUtils.decodeText(this.contents);
        } else {
        	contents = "";
        }
        Object oModTime = dict.getResolved("/M");
        if (oModTime instanceof PDFString) {
        	// parseDate throws on a short or non-numeric string (StringIndexOutOfBounds or
        	// NumberFormat, both RuntimeExceptions). That is caught here, so a bad date does not
        	// stop construction.
        	try {
        		this.modified = parseDate(((PDFString)oModTime).getValue());
        	} catch (RuntimeException e) {
        		// A date that cannot be read leaves modified at 0.
        	}
        }
        Object oSubject = dict.getResolved("/Subj");
        if (oSubject instanceof PDFString) {
        	this.subject = ((PDFString)oSubject).getValue();
        	this.subject = PdfUtils.decodeText(this.subject);
        }
        // readRect throws when /Rect is missing or does not have four entries, so such a
        // dictionary cannot produce an Annotation.
        this.bounds = readRect(dict, "/Rect");
        // Holds the same IntRect object as bounds, not a copy.
        this.selectionBounds = this.bounds;
        // The device rectangle is only computed when the page already has a transform. Otherwise
        // getBounds computes it later on demand.
        if (this.context.getDocument().hasTransform(this.pageIndex)) {
        	setAppearanceRect(normalizeRect(toPageRect(this.bounds)));
        }
        Object objectA = dict.getResolved("/C");
        if (objectA instanceof PDFArray) {
        	PDFArray arrayObject = (PDFArray)objectA;
            // Channels that are missing or not numbers stay 0. For a one-entry gray array, only
            // the first channel is used.
            double red = 0;
            double green = 0;
            double blue = 0;
            Object channelA = arrayObject.get(0);
            if (channelA instanceof Number)
                red = ((Number)channelA).doubleValue();
            channelA = arrayObject.get(1);
            if (channelA instanceof Number)
                green = ((Number)channelA).doubleValue();
            channelA = arrayObject.get(2);
            if (channelA instanceof Number)
                blue = ((Number)channelA).doubleValue();
            // Only 3 entries (RGB) or 1 entry (gray, copied to all channels) set a color. Any
            // other count falls through to AnnotationColor(0) below.
            int count = arrayObject.size();
            if (count == 3) {
                this.color = new AnnotationColor(red, green, blue);
            }
            else if (count == 1) {
                this.color = new AnnotationColor(red, red, red);
            }
        }
        // Covers both a missing /C and an array whose size is neither 1 nor 3.
        if (this.color == null) {
        	this.color = new AnnotationColor(0);
        }
        // getRaw keeps the indirect reference itself instead of resolving it to the target
        // dictionary.
        Object oParent = dict.getRaw("/P");
        if (oParent instanceof PDFRef) {
        	this.parent = (PDFRef)oParent;
        }
        Object oPopup = dict.getRaw("/Popup");
        if (oPopup instanceof PDFRef) {
        	this.popup = (PDFRef)oPopup;
        }
        Object oName = dict.getResolved("/NM");
        if (oName instanceof PDFString) {
        	this.name = ((PDFString)oName).getValue();
        }
        Object oFlags = dict.getResolved("/F");
        if (oFlags instanceof Integer) {
        	this.annotFlags = ((Integer)oFlags).intValue();
        }
        // Defaults used when neither /BS nor /Border supplies values: width 1 and style 1.
        borderWidth = 1.0f;
        borderStyle = 1;
        oFlags = dict.getResolved("/BS");
        // A /BS dictionary takes precedence. /Border is consulted only when /BS is absent or not a
        // dictionary.
        if (oFlags instanceof PDFDict) {
            PDFDict ddict = (PDFDict)oFlags;
            Object oWidth = ddict.getResolved("/W");
            if (oWidth instanceof Number)
            	borderWidth = (float)((Number)oWidth).doubleValue();
            Object oStyle = ddict.getResolved("/S");
            if (oStyle instanceof String)
            	borderStyle = parseBorderStyle((String)oStyle);
        }
        else {
            oFlags = dict.getResolved("/Border");
            if (oFlags instanceof PDFArray) {
                PDFArray aBorder = (PDFArray)oFlags;
                // The width is the third element of /Border. For [0 0 2] the width becomes 2. A
                // fourth element that is not a dash array, as in [0 0 2 5], forces the width to 0.
                if (aBorder.size() >= 3) {
                    Object oWidth = aBorder.get(2);
                    if (oWidth instanceof Number)
                    	borderWidth = (float)((Number)oWidth).doubleValue();
                    if (aBorder.size() >= 4 && !(aBorder.get(3) instanceof PDFArray))
                    	borderWidth = 0.0f;
                }
            }
        }
	}

    public static long parseDate(String date) {
        // Expects the PDF date layout with a two-character prefix followed by year, month, day,
        // hour, minute and second in fixed positions. Any time-zone suffix is ignored, and the
        // default time zone of GregorianCalendar is used.
        int year = Integer.parseInt(date.substring(2, 6));
        // GregorianCalendar months are zero-based, so the two-digit month is reduced by one.
        int month = Integer.parseInt(date.substring(6, 8)) - 1;
        int day = Integer.parseInt(date.substring(8, 10));
        int hour = Integer.parseInt(date.substring(10, 12));
        int minute = Integer.parseInt(date.substring(12, 14));
        int second = Integer.parseInt(date.substring(14, 16));
        GregorianCalendar calendarDate = new GregorianCalendar(year, month, day, hour, minute, second);
        return calendarDate.getTimeInMillis();
    }
    
	public Vector createAppearances(IntRect rDevice, int index, boolean selected) {
		// The base class draws nothing. rebuildShapes skips null results.
		return null;
	}
	
	protected IntRect readRect(PDFDict dict, String key) {
        Object o = dict.getResolved(key);
        // sneakyThrow raises a checked Exception without a throws clause, so callers such as the
        // constructor see it propagate unannounced.
        if (!(o instanceof PDFArray) || ((PDFArray)o).size() != 4)
            throw sneakyThrow(new Exception("Bad bounding box for annotation"));
        int left = 0;
        int top = 0;
        int right = 0;
        int bottom = 0;
        Object channelA = ((PDFArray)o).get(0);
        if (channelA instanceof Number) {
            double dLeft = ((Number)channelA).doubleValue();
            // Scales to hundredths with +0.5 rounding. For a /Rect of [10.5 20 110.5 70], left is
            // 1050 and top is 2000.
            left = (int)((dLeft * 100) + 0.5);
        }
        channelA = ((PDFArray)o).get(1);
        if (channelA instanceof Number) {
            double dTop = ((Number)channelA).doubleValue();
            top = (int)((dTop * 100) + 0.5);
        }
        channelA = ((PDFArray)o).get(2);
        if (channelA instanceof Number) {
            double dRight = ((Number)channelA).doubleValue();
            right = (int)((dRight * 100) + 0.5);
        }
        channelA = ((PDFArray)o).get(3);
        if (channelA instanceof Number) {
            double dBottom = ((Number)channelA).doubleValue();
            bottom = (int)((dBottom * 100) + 0.5);
        }
        // Right and bottom are treated as inclusive. The example above gives width
        // 11050-1050+1=10001 and height 7000-2000+1=5001. A non-numeric entry stays 0.
        return new IntRect(left, top, right - left + 1, bottom - top + 1);
	}

    public boolean supportsPopup() {
    	return false;
    }

	public void setVertices(Vector points) {
		return;
	}

    public void addShape(GraphicObject shape) {
    	shapes.addElement(shape);
    }

    public void setAppearanceRect(IntRect r) {
    	// Stores a copy, unlike setBounds, which keeps the caller's object.
    	appearanceRect = new IntRect(r);
    }

    public boolean isEditable() {
        return false;
    }

	protected IntRect toViewRect(IntRect rPage) {
		PdfPageRenderer doc = this.context.getDocument();
		// Both corners go through toPagePoint. The width and height are their differences, and
		// normalizeRect fixes any sign flip the mapping causes.
		PagePoint ptTopLeft = doc.toPagePoint(rPage.left, rPage.top, this.pageIndex);
		PagePoint ptBottomRight = doc.toPagePoint(rPage.left + rPage.width, rPage.top + rPage.height, this.pageIndex);
		IntRect rView = new IntRect(ptTopLeft.x, ptTopLeft.y, ptBottomRight.x - ptTopLeft.x, ptBottomRight.y - ptTopLeft.y);
		return normalizeRect(rView);
	}

	protected IntRect toPageRect(IntRect rView) {
		PdfPageRenderer doc = this.context.getDocument();
		// Same corner mapping as toViewRect, but it uses toDevicePoint.
		PagePoint ptTopLeft = doc.toDevicePoint(rView.left, rView.top, this.pageIndex);
		PagePoint ptBottomRight = doc.toDevicePoint(rView.left + rView.width, rView.top + rView.height, this.pageIndex);
		IntRect rPage = new IntRect(ptTopLeft.x, ptTopLeft.y, ptBottomRight.x - ptTopLeft.x, ptBottomRight.y - ptTopLeft.y);
		return normalizeRect(rPage);
	}
	
    public boolean isVisualType() {
    	// Text, FreeText, Line, Square, Circle, Polygon, PolyLine, Highlight, Underline, Squiggly, StrikeOut, Stamp, Caret, Ink
    	boolean visual = ((this.subtype == 1) || 
    			(this.subtype == 3) ||
    			(this.subtype == 4) ||
    			(this.subtype == 5) ||
    			(this.subtype == 6) ||
    			(this.subtype == 7) ||
    			(this.subtype == 8) ||
    			(this.subtype == 9) ||
    			(this.subtype == 10) ||
    			(this.subtype == 11) ||
    			(this.subtype == 12) ||
    			(this.subtype == 13) ||
    			(this.subtype == 14) ||
    			(this.subtype == 15));
    	return visual;
    }

	protected int[] readIntArray(PDFDict dict, String key) {
	        Object o = dict.getResolved(key);
	        // Same checks and hundredths scaling as readRect, but it returns the four scaled
	        // numbers as they are, without building a rectangle. Non-numeric entries stay 0.
	        if (!(o instanceof PDFArray) || ((PDFArray)o).size() != 4)
	            throw sneakyThrow(new Exception("Bad or missing numeric array"));
	        int[] r = new int[4];
	        Object channelA = ((PDFArray)o).get(0);
	        if (channelA instanceof Number) {
	            double dLeft = ((Number)channelA).doubleValue();
	            r[0] = (int)((dLeft * 100) + 0.5);
	        }
	        channelA = ((PDFArray)o).get(1);
	        if (channelA instanceof Number) {
	            double dTop = ((Number)channelA).doubleValue();
	            r[1] = (int)((dTop * 100) + 0.5);
	        }
	        channelA = ((PDFArray)o).get(2);
	        if (channelA instanceof Number) {
	            double dRight = ((Number)channelA).doubleValue();
	            r[2] = (int)((dRight * 100) + 0.5);
	        }
	        channelA = ((PDFArray)o).get(3);
	        if (channelA instanceof Number) {
	            double dBottom = ((Number)channelA).doubleValue();
	            r[3] = (int)((dBottom * 100) + 0.5);
	        }
	        return r;
	}


	public IntRect normalizeRect(IntRect r) {
		IntRect rb;
		// A rectangle with no negative extent is returned as a plain copy. The caller always gets
		// a new object, never r itself.
		if (r.width < 0 || r.height < 0) {
			rb = new IntRect();
		}
		else {
			return new IntRect(r);
		}
		if (r.width >= 0) {
			rb.left = r.left;
			rb.width = r.width;
		}
		else { // width < 0
			// A negative extent moves the origin back across it. For example, left 100 and width
			// -40 become left 60 and width 40.
			rb.left = r.left + r.width;
			rb.width = -r.width;
		}
		if (r.height >= 0) {
			rb.top = r.top;
			rb.height = r.height;
		}
		else {
			rb.top = r.top + r.height;
			rb.height = -r.height;
		}
		return rb;
	}

	public boolean isVisible() {
		// Needs a nonzero stateId, no hidden flag, and bit value 4 clear in renderFlags. The
		// constructor sets stateId to 0.
		return this.stateId != 0 && (!isHidden()) && ((this.renderFlags & 4) == 0);
	}
	
	public boolean isHidden() {
		// The bit values 2 and 0x20 are the Hidden and NoView annotation flags defined by the PDF
		// specification.
		return ((this.annotFlags & 2) != 0) || ((this.annotFlags & 0x20) != 0);
	}
	
	public int getStateId() {
		return this.stateId;
	}

	protected int parseBorderStyle(String s) {
	        // /S and any unrecognised name give 1; /D gives 2.
	        int style = 1;
	        // /B gives 3, /I gives 4 and /U gives 5.
	        if (!s.equals("/S")) {
	            if (s.equals("/D"))
	                style = 2;
	            else if (s.equals("/B"))
	                style = 3;
	            else if (s.equals("/I"))
	                style = 4;
	            else if (s.equals("/U"))
	                style = 5;
	        }
	        return style;
	}



	public IntRect getBounds() {
	    // The result is cached in appearanceRect the first time. When the page has no transform
	    // yet, an empty rectangle is returned and nothing is cached, so a later call can still
	    // compute it.
	    if (appearanceRect == null) {
	    	if (!this.context.getDocument().hasTransform(this.pageIndex))
	    		return new IntRect();
	    	PdfPageRenderer doc = this.context.getDocument();
	    	PagePoint ptTopLeft = doc.toDevicePoint(bounds.left, bounds.top, pageIndex);
	    	PagePoint ptBottomRight = doc.toDevicePoint(bounds.left + bounds.width, bounds.top + bounds.height, pageIndex);
	    	// The +1 makes the device extents inclusive, matching readRect.
	    	appearanceRect = new IntRect(ptTopLeft.x, ptTopLeft.y, ptBottomRight.x - ptTopLeft.x + 1, ptBottomRight.y - ptTopLeft.y + 1);
	    	appearanceRect = normalizeRect(appearanceRect);
	    }
		// A copy is returned, so callers cannot change the cached rectangle.
		return new IntRect(appearanceRect);
	}

	public Vector getPoints() {
		return null;
	}

	public IntRect getDisplayRect() {
		// Without an appearance rectangle this returns the bounds object itself, not a copy.
		return (appearanceRect==null) ? bounds : toViewRect(appearanceRect);
	}

	public boolean hasAppearance() {
		return (appearanceRect != null);
	}

	public PDFRef getPage() {
		return page;
	}

	public String getContents() {
		return contents;
	}
	
	public int getPageIndex() {
		return pageIndex;
	}
	
	public AnnotationColor getColor() {
		return color;
	}

	public AnnotationColor getDefaultColor() {
		return new AnnotationColor(0);
	}
	
	public int getOpacity() {
		return opacity;
	}

	public int getStrokeWidth() {
		// Scales the border width by a fixed factor and rounds. A width of 1 gives
		// (int)(4.1666665+0.5)=4, and a width of 2 gives (int)8.83=8.
		return ((int)(this.borderWidth * 4.1666665f + 0.5f));
	}

	public int getBorderWidth() {
		return getStrokeWidth();
	}
	
	public int getBorderStyle() {
		return this.borderStyle;
	}
	
	public int getPageId() {
		return this.pageId;
	}
	
	public PDFRef getParentPage() {
		return null;
	}

	
	public int getDepth() {
		return 0;
	}
	
	public Vector getShapes() {
		// Rebuilds only when the cache is empty. If rebuildShapes produces nothing, the empty
		// Vector is returned and the next call tries again.
		if (shapes.size() == 0) {
			rebuildShapes();
		}
		return shapes;
	}
	
	public void clearShapes() {
		shapes.clear();
	}

	public void rebuildShapes() {
		// Does nothing until the page has a transform, or when getPoints returns null, as it does
		// in the base class. In those cases the existing shapes are left untouched.
		if (this.context.getDocument().hasTransform(this.pageIndex)) {
			Vector rectsPage = getPoints();
			if (rectsPage != null) {
				Vector shapes = new Vector();
				int count = rectsPage.size();
				for (int iPath = 0; iPath < count; iPath++) {
					IntRect rPage = (IntRect) rectsPage.elementAt(iPath);
					Vector pathShapes = createAppearances(rPage, iPath, false);
					if (pathShapes != null) {
						int countObj = pathShapes.size();
						for (int iObj = 0; iObj < countObj; iObj++) {
							GraphicObject obj = (GraphicObject) pathShapes.elementAt(iObj);
							// Every shape takes the page object number as its z-index.
							obj.setZIndex(this.pageId);
							shapes.addElement(obj);
						}
					}
				}
				// The old Vector is emptied before it is replaced, so any caller still holding it
				// from getShapes sees it become empty.
				this.shapes.removeAllElements();
				this.shapes = shapes;
			}
		}
	}

	// The members below are the names the subclasses, the appearance builders and the cache use.

	public PDFRef getRef() {
		// Returns the page reference, not a reference to the annotation's own object.
		return page;
	}

	public int getSubtype() {
		return subtype;
	}

	public int getShapeKind() {
		return subtypeCode;
	}

	public int getZIndex() {
		return pageId;
	}

	public PDFRef getReplyTo() {
		return null;
	}

	public int getReplyType() {
		return 0;
	}

	public void setReplies(Vector replies) {
	}

	public boolean isStandalone() {
		// True when the dictionary had no indirect /Popup reference.
		return popup == null;
	}

	public boolean isBoxed() {
		return false;
	}

	public boolean isRendered() {
		return hasAppearance();
	}

	public boolean isPending() {
		return false;
	}

	public boolean isPositioned() {
		return appearanceRect != null;
	}

	public boolean isBoundsValid() {
		return appearanceRect != null;
	}

	public boolean isSelectable() {
		return false;
	}

	public boolean isRegularText() {
		return false;
	}

	public boolean supportsText() {
		return false;
	}

	public int getAction() {
		return 0;
	}

	public void apply() {
		rebuildShapes();
	}

	public void addGraphic(GraphicObject shape) {
		addShape(shape);
	}

	public void resetGraphics() {
		clearShapes();
	}

	public void update(GraphicObject graphic) {
		clearShapes();
	}

	public void drawIfVisible() {
		if (!isHidden()) {
			rebuildShapes();
		}
	}

	public void setBounds(IntRect r) {
		// Keeps the caller's object without copying it and does not normalize it, unlike
		// setAppearanceRect.
		appearanceRect = r;
	}

	public IntRect getRect() {
		return new IntRect(bounds);
	}

	/** Keeps the extents from going negative. */
	protected IntRect clampRect(IntRect r) {
		// Changes r in place and returns the same object. Left and top are not adjusted.
		r.width = Math.max(r.width, 0);
		r.height = Math.max(r.height, 0);
		return r;
	}

	public IntRect getSelectionBounds() {
		// selectionBounds is set to the /Rect bounds in the constructor. getBounds is used only if
		// a subclass sets it to null.
		return selectionBounds != null ? selectionBounds : getBounds();
	}

	public Vector getBoundingBoxes() {
		// Always a single-element Vector holding a fresh copy of getBounds. The three methods
		// below return the same result.
		Vector boxes = new Vector(1);
		boxes.addElement(getBounds());
		return boxes;
	}

	public Vector getComponents() {
		return getBoundingBoxes();
	}

	public Vector getQuadRects() {
		return getBoundingBoxes();
	}

	public Vector getSplitRects() {
		return getBoundingBoxes();
	}

	public Vector renderLines(IntRect rect, int option, boolean flag) {
		return createAppearances(rect, option, flag);
	}

	/** Page rect (hundredths) to device rect. */
	protected IntRect getIconBounds(IntRect r) {
		return toPageRect(r);
	}

	protected IntRect toDeviceRect(IntRect r) {
		return toPageRect(r);
	}

	/** Device rect to page rect (hundredths). */
	protected IntRect getContentBounds(IntRect r) {
		return toViewRect(r);
	}

	protected IntRect adjustBounds(IntRect r) {
		return normalizeRect(r);
	}

	protected static IntRect makeBounds(float x1, float y1, float x2, float y2, float margin) {
		return rectFromPoints(x1, y1, x2, y2, margin);
	}

	protected Object resolveFont(PDFDict dict, String name) {
		return name;
	}

	public AnnotationColor getContentColor() {
		return color;
	}

	public AnnotationColor getBackgroundColor() {
		return new AnnotationColor(0);
	}

	public AnnotationColor getBorderColor() {
		return color;
	}

	public int getStyle() {
		return borderStyle;
	}

	public String getText() {
		return getContents();
	}

	public String getEncodingName() {
		return null;
	}

	// Throws a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// T is inferred as RuntimeException at each call site, so the compiler accepts the checked
		// Exception. The method never returns, and its return type only lets callers write throw
		// sneakyThrow(...).
		throw (T) thrown;
	}
}
