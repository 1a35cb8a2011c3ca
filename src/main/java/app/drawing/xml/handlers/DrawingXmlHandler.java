/*
 * Routes SAX events from a DrawingML part either to flat per-tag handlers or to a stack of element
 * frames. With no frame open, each start and end is looked up by local name in handlerMap and
 * passed to that TagHandlerBase. The ShapeParseState the constructor creates is also registered
 * with the ShapeImportHandler as its doc context. A theme or themeOverride element with no
 * registered handler opens a root frame instead; from then on each nested element is resolved by
 * the top frame's findChild, pushed on start and popped on end. When the root frame closes, its
 * result is handed to the ShapeImportHandler as a theme, a theme override or a plain element
 * frame.
 */
package app.drawing.xml.handlers;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.common.openxml.NSHandler;

import java.util.HashMap;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.tf.show.filter.xml.importer.ShapeImportHandler;

import tfm.debug.Debug;
import tfm.model.ConnectorShape;
import tfm.model.ShapeProperties;
import tfm.theme.PictureContext;
import drawing.xml.context.ThemeContext;
import drawing.xml.context.ThemeOverrideContext;
import xml.core.ContextType;
import xml.core.ElementFrame;
import xml.core.ParseContext;

public class DrawingXmlHandler implements NSHandler {
	/**
	 * Open element frames, innermost on top; empty while elements go through handlerMap. Each
	 * start with a non-null top frame pushes exactly one frame, and each end while frames are open
	 * pops one, so the depth follows element nesting.
	 */
	protected Stack workingHandlers  = new Stack();
	private ElementFrame rootHandler = null;
	/**
	 * Name attribute of the most recent theme start. It is kept until that theme's root frame
	 * closes with a ShapeProperties value, then copied onto the ThemeContext and cleared.
	 */
	private String themeName = null;
	/**
	 * Parse state created in the constructor and registered as the filter context's doc context;
	 * charactersForNsHandler appends to its text buffer.
	 */
	private ShapeParseState currentTheme = null;
	/**
	 * Maps a local element name to its TagHandlerBase. It is filled once by registerHandlers and
	 * consulted only while the frame stack is empty.
	 */
	private HashMap handlerMap = new HashMap();
	/**
	 * True from the start to the end of an extLst reached with no frame open. While it is set,
	 * start and end skip the flat handler calls, so elements inside the extension list do not
	 * reach their handlers.
	 */
	private boolean skippingExtLst = false;

	/**
	 * Receives each finished theme, theme override and root element frame.
	 */
	private ShapeImportHandler filterContext;

	public DrawingXmlHandler(ShapeImportHandler filterContext){
		// currentTheme is created before setDocContext so the filter context holds the same state
		// object that getCurrentTheme returns.
		currentTheme = new ShapeParseState();
		this.filterContext = filterContext;
		filterContext.setDocContext( currentTheme );
		registerHandlers( );
	}

	/**
	 * Returns null for any name not registered, and for every name once reset has cleared the map;
	 * callers treat null as meaning there is no flat handler.
	 */
	private TagHandlerBase lookupHandler(String name)
	{
		return (TagHandlerBase)handlerMap.get(name);
	}

	/**
	 * Keys are bare local names, so one name maps to one handler whatever its namespace or parent.
	 * Handlers that depend on context check the parent tag themselves, as NoFillHandler
	 * does. Names that share a handler class still get separate instances. A second put with the
	 * same key would replace the first.
	 */
	private void registerHandlers( )
	{
		handlerMap.put("bgRef", new BackgroundRefHandler(this));
		// a:xfrm
		handlerMap.put("txXfrm", new ShapeXfrmHandler(this));
		handlerMap.put("xfrm", new ShapeXfrmHandler(this));
		// a:off
		handlerMap.put("off", new OffsetHandler(this));

		handlerMap.put("ext", new ExtentHandler(this));
		handlerMap.put("chOff", new ShapeOffsetParser(this));
		handlerMap.put("chExt", new ShapeExtentParser(this));

		// a:geom
		handlerMap.put("prstGeom", new PresetGeometryHandler(this));
		handlerMap.put("custGeom", new CustomGeometryHandler(this));
		handlerMap.put("cxnLst", new ConnectionListHandler(this));
		handlerMap.put("cxn", new ConnectionSiteHandler(this));
		handlerMap.put("pos", new PositionHandler(this));
		handlerMap.put("rect", new RectangleHandler(this));
		handlerMap.put("pathLst", new PathListHandler(this));
		handlerMap.put("close", new ClosePathHandler(this));
		handlerMap.put("lnTo", new LineToHandler(this));
		handlerMap.put("arcTo", new ArcToHandler(this));
		handlerMap.put("quadBezTo", new QuadBezierToHandler(this));
		handlerMap.put("cubicBezTo", new CubicBezierToHandler(this));
		handlerMap.put("moveTo", new MoveToHandler(this));
		handlerMap.put("pt", new PathPointParser(this));
		handlerMap.put("gdLst", new GuideListHandler(this));
		handlerMap.put("avLst", new AdjustValueListHandler(this));
		handlerMap.put("gd", new GeomGuideHandler(this));

		// a:fill
		handlerMap.put("noFill", new NoFillHandler(this));
		handlerMap.put("solidFill", new SolidFillHandler(this));
		// a:line
		handlerMap.put("ln", new LineStyleParser(this));
		handlerMap.put("prstDash", new LineDashHandler(this));
		handlerMap.put("round", new RoundJoinHandler(this));
		handlerMap.put("bevel", new BevelJoinHandler(this));
		handlerMap.put("miter", new MiterJoinHandler(this));
		handlerMap.put("headEnd", new LineEndHandler(this));
		handlerMap.put("tailEnd", new LineEndHandler(this));
		handlerMap.put("pattFill", new PatternFillHandler(this));
		handlerMap.put("fgClr", new ForegroundColorHandler(this));
		handlerMap.put("bgClr", new BackgroundColorHandler(this));
		handlerMap.put("gradFill", new GradientFillHandler(this));
		handlerMap.put("gsLst", new GradientStopListHandler(this));
		handlerMap.put("gs", new GradientStopParser(this));
		handlerMap.put("lin", new LinearGradientParser(this));
		// Because keys are bare names, this instance also receives path elements under pathLst in
		// custom geometry.
		handlerMap.put("path", new GradientPathHandler(this));
		handlerMap.put("fillToRect", new FillToRectHandler(this));
		handlerMap.put("tileRect", new TileRectHandler(this));
		// a:blipFill
		handlerMap.put("blipFill", new BlipFillHandler(this));
		handlerMap.put("blip", new BlipHandler(this));
		handlerMap.put("duotone", new DuotoneHandler(this));
		handlerMap.put("srcRect", new SourceRectHandler(this));
		handlerMap.put("tile", new TileHandler(this));
		handlerMap.put("stretch", new StretchHandler(this));
		handlerMap.put("fillRect", new FillRectHandler(this));
		// a:blip
		handlerMap.put("biLevel", new BiLevelHandler(this));
		handlerMap.put("alphaModFix", new AlphaModFixHandler(this));
		handlerMap.put("grayscl", new GrayscaleHandler(this));
		// a:effectLst
		handlerMap.put("effectLst", new EffectListHandler(this));
		handlerMap.put("outerShdw", new OuterShadowEffectHandler(this));
		handlerMap.put("prstShdw", new PresetShadowHandler(this));
		handlerMap.put("innerShdw", new InnerShadowHandler(this));
		handlerMap.put("glow", new GlowHandler(this));
		handlerMap.put("reflection", new ReflectionHandler(this));
		handlerMap.put("softEdge", new SoftEdgeHandler(this));
		// a:scene3d
		handlerMap.put("scene3d", new Scene3DHandler(this));
		handlerMap.put("camera", new CameraHandler(this));
		handlerMap.put("lightRig", new LightRigParser(this));
		handlerMap.put("rot", new RotationHandler(this));
		handlerMap.put("anchor", new AnchorHandler(this));
		// a:sp3d
		handlerMap.put("norm", new NormalVectorHandler(this));
		handlerMap.put("up", new UpVectorHandler(this));
		// start sets skippingExtLst before its check, so this handler's start is never called from
		// there; end clears the flag first, so its end is called.
		handlerMap.put("extLst", new ExtensionListHandler(this));
		handlerMap.put("sp3d", new Shape3DHandler(this));
		handlerMap.put("bevelT", new BevelTopHandler(this));
		handlerMap.put("bevelB", new BevelBottomHandler(this));
		handlerMap.put("extrusionClr", new ExtrusionColorHandler(this));
		handlerMap.put("contourClr", new ContourColorHandler(this));
		// a:hlinkClick
		handlerMap.put("hlinkClick", new HyperlinkParser(this));
		handlerMap.put("hlinkHover", new HyperlinkParser(this));
		//a:cNvCxnSpPr
		handlerMap.put("stCxn", new ConnectionParser(this));
		handlerMap.put("endCxn", new ConnectionParser(this));
		// a:style
		handlerMap.put("style", new StyleRefsHandler(this));
		handlerMap.put("lnRef", new StyleRefHandler(this));
		handlerMap.put("fillRef", new StyleRefHandler(this));
		handlerMap.put("effectRef", new StyleRefHandler(this));
		handlerMap.put("fontRef", new StyleRefHandler(this));

		// a:text body
		handlerMap.put("bodyPr", new BodyPropsHandler(this));
		handlerMap.put("prstTxWarp", new PresetTextWarpHandler(this));
		handlerMap.put("noAutofit", new NoAutofitHandler(this));
		handlerMap.put("normAutofit", new NormAutofitHandler(this));
		handlerMap.put("spAutoFit", new ShapeAutofitHandler(this));
		// a:p
		handlerMap.put("p", new ParagraphHandler(this));
		handlerMap.put("r", new NoOpHandler(this));
		handlerMap.put("br", new LineBreakHandler(this));
		// a:text props
		handlerMap.put("lnSpc", new LineSpacingHandler(this));
		handlerMap.put("spcBef", new SpaceBeforeHandler(this));
		handlerMap.put("spcAft", new SpaceAfterHandler(this));
		handlerMap.put("spcPct", new SpacingPercentHandler(this));
		handlerMap.put("spcPts", new SpacingPointsHandler(this));
		handlerMap.put("buClrTx", new BulletColorFollowTextHandler(this));
		handlerMap.put("buClr", new BulletColorHandler(this));
		handlerMap.put("buSzTx", new BulletSizeFollowTextHandler(this));
		handlerMap.put("buSzPct", new BulletSizePercentHandler(this));
		handlerMap.put("buSzPts", new BulletSizePointsHandler(this));
		handlerMap.put("buFontTx", new BulletFontFollowTextHandler(this));
		handlerMap.put("buFont", new BulletFontHandler(this));
		handlerMap.put("buNone", new BulletNoneHandler(this));
		handlerMap.put("buAutoNum", new AutoNumberHandler(this));
		handlerMap.put("buChar", new BulletCharHandler(this));
		handlerMap.put("buBlip", new BulletBlipNoOpHandler(this));
		handlerMap.put("tabLst", new TabListHandler(this));
		handlerMap.put("tab", new TabStopHandler(this));
		handlerMap.put("latin", new RunTypefaceHandler(this));
		handlerMap.put("ea", new RunTypefaceHandler(this));
		handlerMap.put("cs", new RunTypefaceHandler(this));
		handlerMap.put("sym", new RunTypefaceHandler(this));
		handlerMap.put("snd", new SoundHandler(this));
		handlerMap.put("t", new TextRunHandler(this));
		handlerMap.put("defRPr", new RunPropertiesParser(this));
		handlerMap.put("rPr", new RunPropertiesParser(this));
		handlerMap.put("endParaRPr", new RunPropertiesParser(this));
		// a:list styles
		handlerMap.put("pPr", new ListStyleHandler(this));
		handlerMap.put("defPPr", new ListStyleHandler(this));
		handlerMap.put("lvl1pPr", new ListStyleHandler(this));
		handlerMap.put("lvl2pPr", new ListStyleHandler(this));
		handlerMap.put("lvl3pPr", new ListStyleHandler(this));
		handlerMap.put("lvl4pPr", new ListStyleHandler(this));
		handlerMap.put("lvl5pPr", new ListStyleHandler(this));
		handlerMap.put("lvl6pPr", new ListStyleHandler(this));
		handlerMap.put("lvl7pPr", new ListStyleHandler(this));
		handlerMap.put("lvl8pPr", new ListStyleHandler(this));
		handlerMap.put("lvl9pPr", new ListStyleHandler(this));
		handlerMap.put("defaultTextStyle", new ListStylesHandler(this));
		handlerMap.put("otherStyle", new ListStylesHandler(this));

		// a:fld
		handlerMap.put("fld", new TextFieldHandler(this));

		// a:color
		handlerMap.put("schemeClr", new SchemeColorHandler(this));
		handlerMap.put("scrgbClr", new ScRgbColorHandler(this));
		handlerMap.put("srgbClr", new SrgbColorHandler(this));
		handlerMap.put("prstClr", new PresetColorHandler(this));
		handlerMap.put("sysClr", new SystemColorHandler(this));
		handlerMap.put("hslClr", new HslColorParser(this));

		handlerMap.put("tint", new TintHandler(this));
		handlerMap.put("shade", new ShadeHandler(this));
		handlerMap.put("inv", new InverseHandler(this));
		handlerMap.put("gray", new GrayHandler(this));
		handlerMap.put("alpha", new AlphaHandler(this));
		handlerMap.put("alphaOff", new AlphaOffHandler(this));
		handlerMap.put("alphaMod", new AlphaModHandler(this));
		handlerMap.put("hue", new HueHandler(this));
		handlerMap.put("hueOff", new HueOffHandler(this));
		handlerMap.put("hueMod", new HueModHandler(this));
		handlerMap.put("sat", new SatHandler(this));
		handlerMap.put("satOff", new SatOffHandler(this));
		handlerMap.put("satMod", new SatModHandler(this));
		handlerMap.put("lum", new LumHandler(this));
		handlerMap.put("lumOff", new LumOffHandler(this));
		handlerMap.put("lumMod", new LumModHandler(this));
		handlerMap.put("red", new RedHandler(this));
		handlerMap.put("redOff", new RedOffHandler(this));
		handlerMap.put("redMod", new RedModHandler(this));
		handlerMap.put("green", new GreenHandler(this));
		handlerMap.put("greenOff", new GreenOffHandler(this));
		handlerMap.put("greenMod", new GreenModHandler(this));
		handlerMap.put("blue", new BlueHandler(this));
		handlerMap.put("blueOff", new BlueOffHandler(this));
		handlerMap.put("blueMod", new BlueModHandler(this));
		handlerMap.put("gamma", new GammaHandler(this));
		handlerMap.put("invGamma", new InverseGammaHandler(this));
		//a:lines
		handlerMap.put("lnL", new LineStyleParser(this));
		handlerMap.put("lnR", new LineStyleParser(this));
		handlerMap.put("lnT", new LineStyleParser(this));
		handlerMap.put("lnB", new LineStyleParser(this));
		handlerMap.put("lnBlToTr", new LineStyleParser(this));
		handlerMap.put("lnTlToBr", new LineStyleParser(this));
	}

	public ShapeImportHandler getFilterContext(){
		return filterContext;
	}

	public ShapeParseState getCurrentTheme()
	{
		return currentTheme;
	}

	/**
	 * Drops the parse state and every flat handler. Afterwards getCurrentTheme returns null and no
	 * element reaches a flat handler, while theme and themeOverride roots still open frames.
	 */
	public void reset()
	{
		this.currentTheme = null;
		this.handlerMap.clear();
	}

    /**
     * Text can go to two places at once: the state's text buffer when it is non-null, and the
     * innermost open frame when any frame is open. With no buffer and no open frame, the
     * characters are dropped.
     */
    public void charactersForNsHandler(char[] ch, int offset, int length)
    {

    	StringBuilder buff = getCurrentTheme().getTextBuffer();
    	if (buff != null)
    		buff.append(ch, offset, length);

        if (!workingHandlers.empty())
            ((ElementFrame)workingHandlers.lastElement()).appendText(ch, offset, length);
    }

    /**
     * The branch is chosen by how many frames are open at the end event, which matches what start
     * did for the same element: none for flat dispatch, one for a root frame, and more for a
     * nested frame.
     */
    public void end(String uri, String localName) throws SAXException
    {

        if (workingHandlers.size() == 0)
        {
        	TagHandlerBase handler = lookupHandler(localName);
            if (handler != null)
            {
            	// The flag is cleared before the check, so the extLst end itself is delivered
            	// although its start was suppressed.
            	if (localName.equals("extLst"))
            		skippingExtLst = false;
            	// A RuntimeException from a handler is logged with only the tag name and then
            	// swallowed, so parsing of the remaining elements continues.
            	try{
            		if (!skippingExtLst)
                		handler.end(localName);
	            	}catch (RuntimeException ex){
	            		CategoryLog.error(LogCategory.SHOW, "localName is : " + localName + " Action - End");
	            	}

            }

        }
        else if (workingHandlers.size() > 1)
        {
            ((ElementFrame)workingHandlers.lastElement()).end(localName);
            // The frame is popped after end so the nested frame finishes while still on top; its
            // parent then becomes the top for the next sibling or for its own end.
            workingHandlers.pop();
        }
        else
        {
        	// One open frame means the root frame is closing. A theme root whose value is a
        	// ShapeProperties becomes a ThemeContext, and any other value falls through to the
        	// shared end and pop below.
        	if (localName.equals("theme")) {
        		// The value is type-checked before the frame's end runs, and end still runs before
        		// the ThemeContext is built from that value.
        		Object obj = ((ElementFrame)workingHandlers.lastElement()).getValue();
        		if (obj instanceof ShapeProperties) {
	        		((ElementFrame)workingHandlers.lastElement()).end(localName);
	    			tfm.theme.ThemeContext theme = new tfm.theme.ThemeContext( (ShapeProperties)obj);
        			// a:theme/@name의 이름을 사용한다.
	        		if (themeName != null) {
	        			theme.setName(themeName);
	        			themeName = null;		// 다시 null이 되도록
	        		}
	        		getFilterContext().setTheme(theme);
	    			workingHandlers.pop();
	    			// Skips the shared end and pop below, which would otherwise end and pop this
	    			// frame a second time.
	    			return;
        		}
        	}else if (localName.equals("themeOverride")) {
        		// A themeOverride root whose value is ConnectorShape is read through
        		// ThemeOverrideContext to build the override.
        		if (((ElementFrame)workingHandlers.lastElement()).getValue() instanceof ConnectorShape) {
	        		((ElementFrame)workingHandlers.lastElement()).end(localName);
	    			// The cast holds for well-formed input because start opens a themeOverride
	    			// root only as a ThemeOverrideContext.
	    			PictureContext picture = ((ThemeOverrideContext)workingHandlers.lastElement()).toThemeModel();
	        		getFilterContext().setThemeOverride(picture);
	    			workingHandlers.pop();
	    			return;
        		}
        	}else{
               	// For any other closing name, the root frame itself is passed to the filter
               	// context before its end runs.
               	ElementFrame elementFrame  = (ElementFrame)workingHandlers.lastElement();
               	getFilterContext().addElementFrame(elementFrame);
        	}
        	if(workingHandlers.lastElement() == null){
        		if(Debug.enabled)
        			CategoryLog.debug(LogCategory.SHOW, "localName is : " + localName + " - workingHandlers.lastElement() is null ");
        	}
        	((ElementFrame)workingHandlers.lastElement()).end(localName);
            // Also reached by a theme or themeOverride root whose value is not the expected type.
            // That frame is ended and popped without reaching the filter context, and any stored
            // themeName stays set.
            workingHandlers.pop();
        }
    }

    /**
     * Flat dispatch applies only while no frame is open, and a flat element never pushes a frame,
     * so its children are dispatched flat as well.
     */
    public void start(String uri, String localName, Attributes attributes)
		throws SAXException
	{
		ElementFrame elementFrame = null;
		if (workingHandlers.size() == 0)
		{
			TagHandlerBase handler = lookupHandler(localName);
			if (handler != null)
			{
				// The flag is set before the check, so the extLst start itself is suppressed along
				// with every flat start until its end.
				if (localName.equals("extLst"))
					skippingExtLst = true;

				try{
					if (!skippingExtLst)
						handler.start(localName, attributes);
				}catch (RuntimeException ex){
					CategoryLog.error(LogCategory.SHOW, "localName is : " + localName + " Action - Start");
				}
				// Returns without pushing even when the start was suppressed or failed, which
				// keeps the stack empty for the element's children.
				return;
			} else if (localName.equals("theme")) {
				ParseContext context = new ParseContext(ContextType.THEME, getFilterContext());
				elementFrame = new ThemeContext(context);
				String name = attributes.getValue("name");
				// A missing name attribute leaves any earlier themeName in place.
				if(name != null) themeName = name;
			} else if (localName.equals("themeOverride")) {
				// A themeOverride root also uses a THEME parse context, and rootHandler is
				// attached to its frame before begin runs.
				ParseContext context = new ParseContext(ContextType.THEME, getFilterContext());
				elementFrame = new ThemeOverrideContext(context);
				elementFrame.attachChild(rootHandler);
			}
		} else if (workingHandlers.lastElement() != null){
			// While frames are open, the handler map is not consulted; the top frame alone decides
			// which child frame handles the element.
			elementFrame = ((ElementFrame)workingHandlers.lastElement()).findChild(localName);
			if (elementFrame == null) {
				// Unknown children get an IgnoredElementHandler so that their end still finds a
				// frame to end and pop, which keeps the stack depth aligned with element nesting.
				elementFrame = new IgnoredElementHandler(this, null);
			}
		}

		// Null for an unregistered root name. Such an element pushes nothing, and at its end
		// lookupHandler returns null, so nothing happens.
		if (elementFrame != null)
		{
			elementFrame.begin(localName, attributes);
			workingHandlers.push(elementFrame);
		}
	}
}
