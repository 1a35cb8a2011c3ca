/*
 * Holds a document theme's colors, fonts and its line, fill, background fill, effect and blip
 * styles, and answers drawing code's lookups by style index. setThemeColors, setFontScheme and
 * setFormatScheme load the parsed theme parts. setFormatScheme fills the style lists through the
 * read methods, and each of these puts a default entry at index 0 so that theme style n sits at
 * index n. The indexed get methods clamp out-of-range indices to the last entry and return copy()
 * of the stored entry; indices of 1000 and above select the blipFillStyles and blipStyles lists.
 * setSize rewrites fill modes in place across both fill lists, and copy builds a new context whose
 * style lists hold copied entries.
 */
package tfm.theme;

import com.tf.drawing.ColorScheme;
import com.tf.drawing.SchemeColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.BlipFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ColorFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.EffectFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.LineFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ShadowFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ThemeFontType;
import com.tf.drawing.util.ShadowConverter;

import java.util.ArrayList;
import java.util.Iterator;

import tfm.model.FormatScheme;
import tfm.model.BareNodeF;
import tfm.model.ChildList;
import tfm.model.ClauseList;
import tfm.model.ClauseParts;
import tfm.model.ContentList;
import tfm.model.FieldSet;
import tfm.model.FillChoiceHolder;
import tfm.model.LineChoiceHolder;
import tfm.model.Placeholder;
import tfm.model.ScopePair;
import tfm.model.ScopeParts;
import tfm.model.ShapeList;
import tfm.model.LineProperties;
import tfm.model.MiterJoin;
import tfm.model.SupplementalFont;
import tfm.model.LineJoinChoice;
import tfm.model.TextValue;
import tfm.model.TripleText;
import tfm.model.ValueHolder;
import tfm.bj.ColorConverter;

public class ThemePictureContext implements PictureContext {

	/**
	 * Built by setThemeColors or supplied through setColorScheme; copy calls copy() on it without
	 * a null check, so it must be set before copy, clone or getParentContext is called.
	 */
	protected ColorScheme colorScheme = null;
	/**
	 * Each style list is null until setFormatScheme reads its part; after that it holds a default
	 * entry at index 0 followed by one entry per theme style, in document order.
	 */
	protected ArrayList lineStyles = null;
	protected ArrayList fillStyles = null;
	/**
	 * Built together with blipStyles by readBlipFillStyles, so index i in one list matches index i
	 * in the other; getBlipFormat clamps against this list's size for that reason.
	 */
	protected ArrayList blipFillStyles = null;
	protected ArrayList effectStyles = null;
	protected ArrayList blipStyles = null;
	/**
	 * resolveString serves the mj_ font types from its first half and the mn_ types from its
	 * second half; getTreeRoot returns it as is.
	 */
	protected ScopePair fontScheme = null;
	/**
	 * Stored by reference only; copy shares it with the new context instead of copying it.
	 */
	protected FormatScheme formatScheme = null; 
	
	
	@Override
	public ColorScheme getColorScheme(){
		return colorScheme;
	}

	// Indices of 1000 and above refer to the background fill styles.
	@Override
	public FillFormatContext getFillFormat(int idx){
		// Returns null whenever blipFillStyles is null, even for indices below 1000. Those indices
		// go to getBackgroundFill. From 1000 up, 1000 is subtracted and the result is clamped:
		// with four blip fill entries, 1002 gives entry 2 and 1009 gives entry 3.
		FillFormatContext fill = null;
		if(blipFillStyles!=null){
			if(idx<1000){
				fill = getBackgroundFill(idx);
			}else{
				idx = idx - 1000;
				if(idx>=blipFillStyles.size())
					idx = blipFillStyles.size() - 1;
				fill = ((FillFormatContext)blipFillStyles.get(idx)).copy();
			}
		}
		return fill;
	}

	/**
	 * Returns null when no font scheme is set and otherwise a string; a type other than the six
	 * handled yields the empty string. For the ea types, an empty secondary typeface triggers a
	 * search of the supplemental fonts by a script key chosen from the locale tag. If that search
	 * also finds nothing, the primary typeface is used.
	 */
	@Override
	public String resolveString(ThemeFontType name, String script){
		String font = null;
		if(fontScheme!=null){
			font = "";
			if(name == ThemeFontType.mj_ea){
				font = fontScheme.first.secondary.typeface;
				if(font.equals("")){
					String key = "";
					if(script==null)
						script = "";
					// Only these four locale tags produce a key; for example, "ja-JP" gives
					// "Jpan", and the first supplemental font whose first equals "Jpan" supplies
					// its second as the font.
					if(script.equals("ko-KR"))
						key = "Hang";
					else if(script.equals("ja-JP"))
						key = "Jpan";
					else if(script.equals("zh-CN"))
						key = "Hans";
					else if(script.equals("zh-TW"))
						key = "Hant";
						
					// The loop stops at the first match, so when keys repeat the earliest entry
					// wins.
					Iterator iter = fontScheme.first.symbolIterator();
					while(iter.hasNext()){
						SupplementalFont sp = (SupplementalFont)iter.next();
						if(sp.first.equals(key)){
							font = sp.second;
							break;
						}
					}
				}
			}
			// The cs types fall back from the tertiary typeface to the primary one when the
			// tertiary typeface is empty.
			if(name == ThemeFontType.mj_cs){
				font = fontScheme.first.tertiary.typeface;
				if(font.equals(""))
					font = fontScheme.first.primary.typeface;
			}
			if(name == ThemeFontType.mj_lt)
				font = fontScheme.first.primary.typeface;
			// Same lookup as the major east-Asian case, but against the minor half,
			// fontScheme.second.
			if(name == ThemeFontType.mn_ea){
				font = fontScheme.second.secondary.typeface;
				if(font.equals("")){
					String key = "";
					if(script==null)
						script = "";
					if(script.equals("ko-KR"))
						key = "Hang";
					else if(script.equals("ja-JP"))
						key = "Jpan";
					else if(script.equals("zh-CN"))
						key = "Hans";
					else if(script.equals("zh-TW"))
						key = "Hant";
						
					Iterator iter = fontScheme.second.symbolIterator();
					while(iter.hasNext()){
						SupplementalFont sp = (SupplementalFont)iter.next();
						if(sp.first.equals(key)){
							font = sp.second;
							break;
						}
					}
				}
			}
			if(name == ThemeFontType.mn_cs){
				font = fontScheme.second.tertiary.typeface;
				if(font.equals(""))
					font = fontScheme.second.primary.typeface;
			}
			if(name == ThemeFontType.mn_lt)
				font = fontScheme.second.primary.typeface;
			
			// Last fallback, used only for the ea types when neither the secondary typeface nor a
			// supplemental font gave a name; for example, mn_ea with an empty secondary typeface
			// and no match ends with fontScheme.second.primary.typeface.
			if(font.equals("")){
				if(name == ThemeFontType.mj_ea)
					font = fontScheme.first.primary.typeface;
				else if(name == ThemeFontType.mn_ea)
					font = fontScheme.second.primary.typeface;
			}
		}
		return font;
	}

	/**
	 * Replaces every fillMode equal to fillMode1 with fillMode2 in both fillStyles and
	 * blipFillStyles, changing the stored entries in place. Both lists are iterated without null
	 * checks, so setFormatScheme must have read both parts first. Entries with a null fillMode are
	 * skipped before the comparison unboxes the value.
	 */
	@Override
	public void setSize(int fillMode1, int fillMode2){
		FillFormatContext current;
		Iterator iter = fillStyles.iterator();
		while(iter.hasNext()){
			current = (FillFormatContext)iter.next();
			if((current.fillMode!=null)&&(current.fillMode==fillMode1))
				current.fillMode = fillMode2;
		}
		iter = blipFillStyles.iterator();
		while(iter.hasNext()){
			current = (FillFormatContext)iter.next();
			if((current.fillMode!=null)&&(current.fillMode==fillMode1))
				current.fillMode = fillMode2;
		}
	}
	
	
	
	@Override
	public void setColorScheme(ColorScheme colorScheme){
		this.colorScheme = colorScheme;
	}	
	
	/**
	 * Builds a fresh ColorScheme from the twelve fields of clrScheme in a fixed order, from header
	 * to dk1 through owner to folHlink, replacing any scheme set before. Each value passes through
	 * ColorResolver.resolveFillColor and toFullColor. A null argument leaves the current scheme
	 * untouched.
	 */
	public void setThemeColors(FieldSet clrScheme){
		if(clrScheme!=null){
			colorScheme = new ColorScheme();
			ColorFormatContext clr;
			clr = ColorResolver.resolveFillColor(clrScheme.header.getValue());
			colorScheme.setColor(SchemeColor.dk1, clr.toFullColor());
			clr = ColorResolver.resolveFillColor(clrScheme.footer.getValue());
			colorScheme.setColor(SchemeColor.lt1, clr.toFullColor());
			clr = ColorResolver.resolveFillColor(clrScheme.body.getValue());
			colorScheme.setColor(SchemeColor.dk2, clr.toFullColor());
			clr = ColorResolver.resolveFillColor(clrScheme.title.getValue());
			colorScheme.setColor(SchemeColor.lt2, clr.toFullColor());
			clr = ColorResolver.resolveFillColor(clrScheme.label.getValue());
			colorScheme.setColor(SchemeColor.accent1, clr.toFullColor());
			clr = ColorResolver.resolveFillColor(clrScheme.summary.getValue());
			colorScheme.setColor(SchemeColor.accent2, clr.toFullColor());
			clr = ColorResolver.resolveFillColor(clrScheme.notes.getValue());
			colorScheme.setColor(SchemeColor.accent3, clr.toFullColor());
			clr = ColorResolver.resolveFillColor(clrScheme.author.getValue());
			colorScheme.setColor(SchemeColor.accent4, clr.toFullColor());
			clr = ColorResolver.resolveFillColor(clrScheme.date.getValue());
			colorScheme.setColor(SchemeColor.accent5, clr.toFullColor());
			clr = ColorResolver.resolveFillColor(clrScheme.version.getValue());
			colorScheme.setColor(SchemeColor.accent6, clr.toFullColor());
			clr = ColorResolver.resolveFillColor(clrScheme.status.getValue());
			colorScheme.setColor(SchemeColor.hlink, clr.toFullColor());
			clr = ColorResolver.resolveFillColor(clrScheme.owner.getValue());
			colorScheme.setColor(SchemeColor.folHlink, clr.toFullColor());
		}
	}

	/**
	 * Builds one LineFormatContext per theme line entry, in iteration order, after the hidden
	 * entry at index 0. Each attribute is set only when it is present and its text matches a known
	 * token; an unknown token leaves the field at its default.
	 */
	protected void readLineStyles(ShapeList shapes){
		lineStyles = new ArrayList();
		LineFormatContext line;
		String temp;
		Iterator iter;
		
		// Entry 0 stands for style index 0, no line, so theme line style n lands at index n. getLineFormat
		// relies on this 1-based layout.
		line = new LineFormatContext();
		line.hidden = Boolean.TRUE;
		lineStyles.add(line);
		
		iter = shapes.iterator();
		while(iter.hasNext()){
			LineProperties shape = (LineProperties)iter.next();
			
			line = new LineFormatContext();
			lineStyles.add(line);

			// Compound tokens map to codes 0 through 4 in the order sng, dbl, thickThin,
			// thinThick, tri.
			if(shape.getAltText()!=null){
				temp = shape.getAltText();
				if("sng".equals(temp))
					line.compoundType = 0;
				else if("dbl".equals(temp))
					line.compoundType = 1;
				else if("thickThin".equals(temp))
					line.compoundType = 2;
				else if("thinThick".equals(temp))
					line.compoundType = 3;
				else if("tri".equals(temp))
					line.compoundType = 4;
			}
			if(shape.getName()!=null){
				temp = shape.getName();
				if("flat".equals(temp))
					line.capType = 2;
				else if("rnd".equals(temp))
					line.capType = 0;
				else if("sq".equals(temp))
					line.capType = 1;
			}
			// The cast to double happens before the division, so fractions are kept: 9525 gives
			// 0.75, not 0.
			if(shape.getTransform()!=null){
				// EMUs to points
				line.width = (double)shape.getTransform().getValue().getValue().intValue() / 12700;
			}
			// The start anchor sets the head fields and the end anchor sets the tail fields, using
			// the same tables: getFirst gives the type, getSecond the width and getThird the
			// length, with size codes sm 0, med 1, lg 2.
			if(shape.getStartAnchor()!=null){
				TripleText tt = shape.getStartAnchor();
				if(tt.getSecond()!=null){
					temp = tt.getSecond();
					if("lg".equals(temp))
						line.headWidth = 2;
					else if("med".equals(temp))
						line.headWidth = 1;
					else if("sm".equals(temp))
						line.headWidth = 0;
				}
				if(tt.getFirst()!=null){
					temp = tt.getFirst();
					if("arrow".equals(temp))
						line.headType = 5;
					else if("diamond".equals(temp))
						line.headType = 3;
					else if("none".equals(temp))
						line.headType = 0;
					else if("oval".equals(temp))
						line.headType = 4;
					else if("stealth".equals(temp))
						line.headType = 2;
					else if("triangle".equals(temp))
						line.headType = 1;
				}
				if(tt.getThird()!=null){
					temp = tt.getThird();
					if("lg".equals(temp))
						line.headLength = 2;
					else if("med".equals(temp))
						line.headLength = 1;
					else if("sm".equals(temp))
						line.headLength = 0;
				}
			}
			if(shape.getEndAnchor()!=null){
				TripleText tt = shape.getEndAnchor();
				if(tt.getSecond()!=null){
					temp = tt.getSecond();
					if("lg".equals(temp))
						line.tailWidth = 2;
					else if("med".equals(temp))
						line.tailWidth = 1;
					else if("sm".equals(temp))
						line.tailWidth = 0;
				}
				if(tt.getFirst()!=null){
					temp = tt.getFirst();
					if("arrow".equals(temp))
						line.tailType = 5;
					else if("diamond".equals(temp))
						line.tailType = 3;
					else if("none".equals(temp))
						line.tailType = 0;
					else if("oval".equals(temp))
						line.tailType = 4;
					else if("stealth".equals(temp))
						line.tailType = 2;
					else if("triangle".equals(temp))
						line.tailType = 1;
				}
				if(tt.getThird()!=null){
					temp = tt.getThird();
					if("lg".equals(temp))
						line.tailLength = 2;
					else if("med".equals(temp))
						line.tailLength = 1;
					else if("sm".equals(temp))
						line.tailLength = 0;
				}
			}
			// Only a TextValue dash setting is read; any other kind of value leaves dashStyle
			// unchanged.
			if(shape.getLineStyle()!=null){
				if(shape.getLineStyle().getValue() instanceof TextValue){
					temp = ((TextValue)shape.getLineStyle().getValue()).getValue();
					if("solid".equals(temp))
						line.dashStyle = 0;
					else if("sysDash".equals(temp))
						line.dashStyle = 1;
					else if("sysDot".equals(temp))
						line.dashStyle = 2;
					else if("sysDashDot".equals(temp))
						line.dashStyle = 3;
					else if("sysDashDotDot".equals(temp))
						line.dashStyle = 4;
					else if("dot".equals(temp))
						line.dashStyle = 5;
					else if("dash".equals(temp))
						line.dashStyle = 6;
					else if("lgDash".equals(temp))
						line.dashStyle = 7;
					else if("dashDot".equals(temp))
						line.dashStyle = 8;
					else if("lgDashDot".equals(temp))
						line.dashStyle = 9;
					else if("lgDashDotDot".equals(temp))
						line.dashStyle = 10;
				}
			}
			// The join code is chosen by the runtime class of the choice value, not by any text.
			if(shape.getTextStyle()!=null){
				LineJoinChoice tch = shape.getTextStyle();
				if(tch.getValue() instanceof Placeholder)
					line.joinType = 2;
				else if(tch.getValue() instanceof BareNodeF)
					line.joinType = 0;
				else if(tch.getValue() instanceof MiterJoin)
					line.joinType = 1;
			}
			// Color is read only from a ValueHolder fill. Alpha is scaled from the 0 to 255 range
			// to 0 to 1, so 255 gives 1.0 and 128 gives about 0.502.
			if(shape.getFillStyle()!=null){
				LineChoiceHolder lch = shape.getFillStyle();
				if(lch.getValue() instanceof ValueHolder){
					ColorFormatContext clr = ColorResolver.resolveFillColor(((ValueHolder)lch.getValue()).getValue());
					line.color = clr.toColor();
					line.alpha = (double)clr.getAlpha() / 255;
				}
			}
		}
	}

	/**
	 * Stored by reference; resolveString and getTreeRoot read it later.
	 */
	public void setFontScheme(ScopePair tree){
		fontScheme = tree;
	}
	
	/**
	 * Entry 0 is a default fill with rotateWithShape set, so theme fill n lands at index n for
	 * getBackgroundFill.
	 */
	protected void readFillStyles(ContentList list){
		fillStyles = new ArrayList();
		FillFormatContext bgFill = new FillFormatContext();
		bgFill.rotateWithShape = true;
		fillStyles.add(bgFill);
		FillChoiceHolder fch;
		Iterator iter = list.contentIterator();
		while(iter.hasNext()){
			fch = (FillChoiceHolder)iter.next();
			bgFill = ColorConverter.toFillFormat(fch, new FillFormatContext());
			fillStyles.add(bgFill);
		}
	}
	
	/**
	 * Entry 0 carries an empty ShadowFormatContext. A later entry gets a shadow only when its
	 * clause head holds ScopeParts; otherwise its shadow is never assigned. getEffectFormat never
	 * returns entry 0 because it rejects index 0.
	 */
	protected void readEffectStyles(ClauseList clauseList){
		effectStyles= new ArrayList();
		ClauseParts cp;

		EffectFormatContext fill;
		ShadowFormatContext sdw;
		fill = new EffectFormatContext();
		sdw = new ShadowFormatContext(); 
		fill.shadow = sdw;
		effectStyles.add(fill);
		Iterator iter = clauseList.clauseIterator();
		while(iter.hasNext()){
			cp = (ClauseParts)iter.next();
			fill = new EffectFormatContext();
			sdw = new ShadowFormatContext();
			if((cp.head!=null)&&(cp.head.getValue() instanceof ScopeParts)){
				ShadowConverter.toShadowFormat((ScopeParts)cp.head.getValue(), sdw);
				fill.shadow = sdw;
			}
			effectStyles.add(fill);
		}
	}

	/**
	 * Reads each part only when it is present, so an absent part keeps whatever list an earlier
	 * call built; a null scheme changes nothing.
	 */
	public void setFormatScheme(FormatScheme scheme){
		if(scheme!=null){
			if(scheme.shapes!=null)
				readLineStyles(scheme.shapes);
			if(scheme.contents!=null)
				readFillStyles(scheme.contents);
			if(scheme.children!=null)
				readBlipFillStyles(scheme.children);
			if(scheme.clauses!=null)
				readEffectStyles(scheme.clauses);
			formatScheme = scheme;
		}
	}

	/**
	 * Adds one entry to each list per child, after the default pair at index 0, so the two lists
	 * always have equal size.
	 */
	protected void readBlipFillStyles(ChildList children){
		blipFillStyles = new ArrayList();
		blipStyles = new ArrayList();
		FillFormatContext bgFill = new FillFormatContext();
		bgFill.rotateWithShape = true;
		blipFillStyles.add(bgFill);
		blipStyles.add(new BlipFormatContext());
		FillFormatContext ffc;
		BlipFormatContext bfc;
		FillChoiceHolder fch;
		Iterator iter = children.iterator();
		while(iter.hasNext()){
			fch = (FillChoiceHolder)iter.next();		
			ffc = ColorConverter.toFillFormat(fch, new FillFormatContext());
			bfc = new BlipFormatContext();
			// For a clipped fill, its colors move to the blip context and the flag is cleared.
			// When fillType is 3, the fill's own colors are also cleared, so they remain only in
			// the blip context.
			if(ffc.clipped){
				bfc.foregroundColor = ffc.foregroundColor;
				bfc.backgroundColor = ffc.backgroundColor;
				ffc.clipped = false;
				if(ffc.fillType.intValue() == 3){
					ffc.foregroundColor = null; 
					ffc.backgroundColor = null;
				}
			}
			blipStyles.add(bfc);
			blipFillStyles.add(ffc);
		}
	}
	
	/**
	 * Only indices of 1000 and above return a blip context, and all others give null; for example,
	 * 1001 gives blipStyles entry 1.
	 */
	@Override
	public BlipFormatContext getBlipFormat(int idx){
		BlipFormatContext blip = null;
		if((blipStyles!=null)&&(idx>=1000)){
			idx = idx - 1000;
			if(idx>=blipFillStyles.size())
				idx = blipFillStyles.size() - 1;
			blip = ((BlipFormatContext)blipStyles.get(idx)).copy();
		}
		return blip;
	}
	
	/**
	 * Copies each style list entry by entry through copy(), while the new context shares
	 * fontScheme and formatScheme with this one.
	 */
	public ThemePictureContext copy() {
		ThemePictureContext ret = new ThemePictureContext();
		ret.colorScheme = colorScheme.copy();
		if (lineStyles != null) {
			ArrayList l = new ArrayList();
			for (Iterator i = lineStyles.iterator(); i.hasNext();) {
				l.add(((LineFormatContext) i.next()).copy());
			}
			ret.lineStyles = l;
		}
		if (fillStyles != null) {
			ArrayList l = new ArrayList();
			for (Iterator i = fillStyles.iterator(); i.hasNext();) {
				l.add(((FillFormatContext) i.next()).copy());
			}
			ret.fillStyles = l;
		}
		if (blipFillStyles != null) {
			ArrayList l = new ArrayList();
			for (Iterator i = blipFillStyles.iterator(); i.hasNext();) {
				l.add(((FillFormatContext) i.next()).copy());
			}
			ret.blipFillStyles = l;
		}
		if (effectStyles != null) {
			ArrayList l = new ArrayList();
			for (Iterator i = effectStyles.iterator(); i.hasNext();) {
				l.add(((EffectFormatContext) i.next()).copy());
			}
			ret.effectStyles = l;
		}
		if (blipStyles != null) {
			ArrayList l = new ArrayList();
			for (Iterator i = blipStyles.iterator(); i.hasNext();) {
				l.add(((BlipFormatContext) i.next()).copy());
			}
			ret.blipStyles = l;
		}
		ret.fontScheme = fontScheme;
		ret.formatScheme = formatScheme;

		return ret;
	}
	
	/**
	 * Index 0 and negative indices return null. Larger indices are clamped: with three entries,
	 * index 7 returns entry 2.
	 */
	@Override
	public EffectFormatContext getEffectFormat(int idx){
		EffectFormatContext effect = null;
		if((effectStyles!=null)&&(idx>0)){
			if(idx>=effectStyles.size())
				idx = effectStyles.size() - 1;
			effect = ((EffectFormatContext)effectStyles.get(idx)).copy();
		}
		return effect;
	}
	/**
	 * Delegates to copy, so a clone shares fontScheme and formatScheme exactly as a copy does.
	 */
	@Override
	public Object clone(){
		return copy();
	}
	/**
	 * Indices below 1000 read fillStyles with clamping; 1000 and above pass to getFillFormat,
	 * which reads blipFillStyles and does not call back here, so there is no loop. Returns null
	 * while fillStyles is null, even for high indices.
	 */
	@Override
	public FillFormatContext getBackgroundFill(int idx){
		FillFormatContext background = null;
		if(fillStyles!=null){
			if(idx<1000){
				if(idx>=fillStyles.size())
					idx = fillStyles.size() - 1;
				background = ((FillFormatContext)fillStyles.get(idx)).copy();
			}else{
				background = getFillFormat(idx);
			}
		}
		return background;
	}
	/**
	 * Returns the stored font scheme pair itself.
	 */
	@Override
	public ScopePair getTreeRoot(){
		return fontScheme;
	}

	/**
	 * Index 0 returns the hidden default line, and any index past the end is clamped to the last
	 * theme line.
	 */
	@Override
	public LineFormatContext getLineFormat(int idx){
		LineFormatContext line = null;
		if(lineStyles!=null){
			if(idx>=lineStyles.size())
				idx = lineStyles.size() - 1;
			line = ((LineFormatContext)lineStyles.get(idx)).copy();
		}
		return line;
	}
	/**
	 * Returns a new context built by copy rather than this instance.
	 */
	@Override
	public PictureContext getParentContext(){
		return copy();
	}
}
