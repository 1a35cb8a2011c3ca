/*
 * Resolves the effective value of one paragraph property for a model element by walking a fixed
 * cascade. The order is: annotation properties when revisions are shown, then the paragraph's own
 * properties, then the paragraph properties of its list level, then the applied paragraph style
 * and its based-on chain, then the enclosing table style's conditional overrides and style chain,
 * and finally the pool's default paragraph properties. Three parallel resolvers handle int, object
 * and boolean properties, and most public getters forward a fixed property id to one of them. A
 * per-call UsageListener carries the found flag between helpers, because the int and boolean
 * helpers return 0 or false both on a miss and for a stored value. Further helpers merge tabs and
 * find list numbering ids through the style chain.
 */
package com.tf.write.model.properties;

import com.tf.write.model.DocumentConstants;
import com.tf.write.model.ModelElement;
import com.tf.write.model.PropertiesPool;
import com.tf.write.model.struct.BorderProperties;
import com.tf.write.model.struct.Tab;
import com.tf.write.model.struct.TableStyleOverrides;
import com.tf.write.model.struct.TabList;

import java.util.ArrayList;
import java.util.Iterator;

import app.text.format.MeasureUtil;
import tfm.numbering.ListUtils;

/**
 * Utility class for resolving paragraph property values.
*/
public final class ParagraphPropertyResolver 
{
	/**
	 * Private so the class is used only through its static methods.
	 */
	private ParagraphPropertyResolver() {
		super();
	}
	
	/**
	 * Shared instance returned by getDefaultParagraphProperties whenever the pool has nothing at
	 * its default paragraph index, so those lookups yield what a fresh ParagraphProperties
	 * reports.
	 */
	private static final ParagraphProperties DEFAULT_PARAGRAPH_PROPERTIES = new ParagraphProperties();

	/**
	 * Each array lists the values that getIntValue will not accept from the paragraph style chain
	 * for one property. A style value matching either entry is set aside so the table style can
	 * still supply the property; for OUTLINE_LEVEL_DEFAULT a style yielding 3 does not end the
	 * search, while 2 would.
	 */
	private static final int[] OUTLINE_LEVEL_DEFAULT = new int[] {0,3};
	private static final int[] LINE_SPACING_DEFAULT = new int[] {4,240};
	private static final int[] SPACE_BEFORE_DEFAULT = new int[] {14,0};
	private static final int[] SPACE_AFTER_DEFAULT = new int[] {15,0};
	private static final int[] LEFT_INDENT_DEFAULT = new int[] {5,0};
	private static final int[] RIGHT_INDENT_DEFAULT = new int[] {12,0};
	private static final int[] FIRST_LINE_INDENT_DEFAULT = new int[] {8,0};
	private static final int[] HANGING_INDENT_DEFAULT = new int[] {9,0};
	private static final int[] ALIGNMENT_DEFAULT = new int[] {6,-1};

	private static int getInt(ModelElement ancestor, int prop, int[] cannotBeValueOf)
	{
		return getIntValue(ancestor, prop, cannotBeValueOf, false);
	}
	
	/**
	 * Walks the int cascade and returns the first accepted value, using the listener rather than
	 * the value to tell a hit from a miss. A style value rejected through cannotBeValueOf is kept
	 * in ret and returned if the table style does not define the property, ahead of the pool
	 * defaults.
	 */
	private static int getIntValue(ModelElement ancestor, int prop, int[] cannotBeValueOf, boolean checkStyle)
	{
		boolean found = false;
		boolean cannotUse = false;
		int ret = -1;
		PropertiesPool pp = ancestor.getPool();

		int paragraphIndex = ancestor.getPropertyIndex();
		ParagraphProperties paragraphProperties = pp.getParagraphProperties(paragraphIndex);
		
		// One listener per call: the style and table helpers mark it, and its flag is the only way
		// to see a hit, since a stored 0 and a miss both return 0.
		UsageListener usageListener = new UsageListener();
		
		// A paragraph with its own properties runs the full cascade; one without goes straight to
		// the pool's default paragraph style and then the table style.
		if (paragraphProperties != null)
		{
			// With revisions shown, annotation properties that define the property win outright.
			// If they don't but the paragraph itself does, the class default for the property is
			// returned instead of the paragraph's value, and the rest of the cascade is skipped.
			if (ancestor.getViewSettings().isShowingRevisions())
			{
				AnnotationProperties ap = paragraphProperties.getAnnotationProperties();
				if(ap != null)
				{
					Properties properties = ap.getProperties();
					if(properties != null)
					{
						if(properties.isDefined(prop))
						{
							return properties.getInt(prop);
						}
						if(paragraphProperties.isDefined(prop))
						{
							return ParagraphProperties.getDefaultInt(prop);
						}
					}
				}
			}
			
			ParagraphProperties properties = null;
			if(checkStyle)
			{
				AnnotationProperties ap = paragraphProperties.getAnnotationProperties();
				if(ap != null)
				{
					properties = (ParagraphProperties)ap.getProperties();
				}
			}
			if(properties == null)
				properties = paragraphProperties;
			
			// A direct definition is final; the list level, style and table are consulted only
			// after a miss here.
			if (properties.isDefined(prop))
			{
				ret = properties.getInt( prop);
				found = true;
			}

				
			if (!found)
			{
				// The list level sits between the paragraph and its style, so a level that defines
				// the property overrides any style value.
				ParagraphProperties numParagraphProps = (ParagraphProperties) getListLevelObject(properties, pp);

				if ((numParagraphProps != null) && numParagraphProps.isDefined(prop))
				{
					ret = numParagraphProps.getInt(prop);
					found = true;
				}
				else
				{
					// Reached only when the list level is absent or does not define the property.
					Style appliedStyle = getParagraphStyle(ancestor, checkStyle);
					
					int value = getIntFromStyle(appliedStyle, prop, pp, usageListener);
					if (usageListener.isFound())
					{
						// Example: getLineSpacing passes {4,240}. A style chain yielding 240 sets
						// cannotUse, keeps 240 in ret and clears the listener, so a table style
						// value such as 360 still wins, and 240 is returned only if no table style
						// defines the property.
						if (cannotBeValueOf != null)
						{
							for (int i = 0; i < cannotBeValueOf.length; i++)
							{
								if (cannotBeValueOf[i] == value)
								{
									cannotUse = true;
									break;
								}
							}
						}
						if (!cannotUse)
						{
							ret = value;
							found = true;
						}
						else
						{
							// kept as a fallback when nothing else defines the property
							ret = value;
							// Clearing matters because the same listener goes to
							// getIntFromTableStyle; a flag left true would make that lookup look
							// successful.
							usageListener.clearFound();
						}
					}
				}
			}
		}
		else
		{
			// Without paragraph properties there is no list level or applied style to read, and no
			// cannotBeValueOf check is made on the default style's value.
			ParagraphStyle defaultParaStyle = pp.getDefaultParagraphStyle();
			int value = getIntFromStyle(defaultParaStyle, prop, pp, usageListener);
			if (usageListener.isFound())
			{
				ret = value;
				found = true;
			}
		}
			
		// The table style is consulted only after nothing above produced an accepted value, so
		// direct, list-level and style values all outrank it.
		if (!found)
		{
			// try with the table style overrides
			int value = getIntFromTableStyle(ancestor, prop, pp, usageListener);
			if (usageListener.isFound())
			{
				ret = value;
				found = true;
			}
		}
		
		// cannotUse skips the pool default so that a rejected style value, when nothing else
		// defines the property, is still returned rather than overwritten here.
		if (!found && !cannotUse)
		{
			ret = getDefaultParagraphProperties(pp).getInt(prop);
		}

		return ret;
	}

	/**
	 * Direct list properties give their list id outright. Otherwise the based-on chain is walked,
	 * and the first style whose paragraph properties carry list properties with property 1 defined
	 * supplies that value; styles whose list properties lack it are passed over. Returns 0 when
	 * neither source has an id.
	 */
	public static int getListNumberingId(ParagraphProperties pProps, PropertiesPool pp)
	{
		int listNumId = 0;
		ListProperties listProps = pProps.getListProperties();
		
		if ((listProps != null))
		{
			listNumId = listProps.getListId();
		}
		else
		{
			int styleIndex = pProps.getStyleIndex();
						
			while (styleIndex != -1)
			{
				ParagraphStyle style = (ParagraphStyle) pp.getStyle(styleIndex);
				
				int paragraphIndex = style.getPropertyIndex();
				if (paragraphIndex != -1)
				{
					ParagraphProperties paragraphProperties = pp.getParagraphProperties(paragraphIndex);
					listProps = paragraphProperties.getListProperties(); 
					if ((listProps != null) &&
						listProps.isDefined(1))
					{
						listNumId = listProps.getInt(1);
						break;
					}
				}

				styleIndex = style.getBasedOn();
			}
		}
		return listNumId;
	}

	/**
	 * The pool's entry at its default paragraph index, or the shared static instance when there is
	 * none, so the result is never null.
	 */
	private static ParagraphProperties getDefaultParagraphProperties(PropertiesPool pp)
	{
		int propIndex = pp.getDefaultParagraphIndex();
		
		ParagraphProperties to = pp.getParagraphProperties(propIndex);
		
		return to != null ? to : DEFAULT_PARAGRAPH_PROPERTIES;
	}

	/**
	 * Returns the paragraph properties for the given element
	 * @param element the element
	 * @return the paragraph properties of <code>element</code>
	 */
	public static ParagraphProperties getParagraphProperties(ModelElement element)
	{
		// Reads the pool through the element's document model. A missing entry falls back to
		// getDefaultParagraphProperties, so callers always receive an object.
		PropertiesPool pool = element.getDocument().getModel().getPropertiesPool();

		ParagraphProperties ppr = pool.getParagraphProperties(element.getPropertyIndex());
		return ppr != null ? ppr : getDefaultParagraphProperties(pool);
	}
	
	public static ParagraphStyle getParagraphStyle(ModelElement element, boolean checkStyle)
	{
		ParagraphProperties properties = getParagraphProperties(element);
		ParagraphProperties annotationProperties = null;
		if(checkStyle)
		{
			AnnotationProperties ap = properties.getAnnotationProperties();
			if(ap != null)
			{
				annotationProperties = (ParagraphProperties) ap.getProperties();
			}
		}
		if(annotationProperties == null)
			annotationProperties = properties;
		
		PropertiesPool pool = element.getDocument().getModel().getPropertiesPool();
		Style parStyle = pool.getStyle(annotationProperties.getStyleIndex());		
		ParagraphStyle ps = parStyle instanceof ParagraphStyle? (ParagraphStyle) parStyle : null; 
		return ps != null ? ps : element.getDocument().getModel().getPropertiesPool().getDefaultParagraphStyle();
	}

	/**
	 * Reads from the paragraph properties at the override's style index. The listener is marked
	 * only when that entry defines prop; otherwise 0 comes back with the flag untouched, so
	 * callers must test the flag, not the value.
	 */
	private static int getIntFromOverride(int type, 
											int prop, 
											TableStyleOverrides tso, 
											PropertiesPool pp, 
											UsageListener usageListener)
	{
		int ret = 0;
		if (tso.getOverride(type) != null)
		{
			int paragraphIndex = tso.getOverride(type).getStyleIndex();
			if (paragraphIndex != -1)
			{
				ParagraphProperties ppr = pp.getParagraphProperties(paragraphIndex);
				if ((ppr != null) && ppr.isDefined(prop))
				{
					ret = ppr.getInt(prop);
					usageListener.markFound();
				}
			}
		}
		return ret;
	}
	
	/**
	 * Gets the object with the id 'prop' from the given table style override.
	 * @param type the override type.
	 * @param prop the property id.
	 * @param tso the table's style overrides.
	 * @param pp the properties pool.
	 * @param usageListener listener to know whether the search found the property
	 * @return the object, or <code>null</code> if it wasn't found.
	 */
	private static Object getObjectFromOverride(int type, 
										 int prop, 
										 TableStyleOverrides tso, 
										 PropertiesPool pp, 
										 UsageListener usageListener)
	{
		Object ret = null;
		if (tso.getOverride(type) != null)
		{
			int paragraphIndex = tso.getOverride(type).getStyleIndex();
			if (paragraphIndex != -1)
			{
				ParagraphProperties ppr = pp.getParagraphProperties(paragraphIndex);
				if ((ppr != null) && ppr.isDefined(prop))
				{
					// The flag is set as soon as the property is defined, even if the stored
					// object is null; getObjectFromTableStyle tests the returned value, so a null
					// still moves its search on.
					usageListener.markFound();
					ret = ppr.getObject(prop);
				}
			}
		}
		return ret;
	}

	/**
	 * Gets the inherited object with the id 'prop' from the table style overrides.
	 * If the override is not defined the prop is searched in the style.
	 * @param element the paragraph element to get the table from.
	 * @param prop the property id.
	 * @param pp the properties pool.
	 * @param usageListener listener to know whether the search found the property
	 * @return the inherited object, or <code>null</code> if it wasn't found.
	 */
	private static Object getObjectFromTableStyle(ModelElement element, int prop, PropertiesPool pp, UsageListener usageListener)
	{
		Object ret = null;
		// Only paragraphs inside a table get this step; elsewhere the result is null and the
		// listener is left as it was.
		ModelElement parentTable = element.getParent(DocumentConstants.TABLE);
		if (parentTable != null)
		{
			TableStyle ts = TablePropertiesLookup.getStyle(pp, parentTable.getProperties().getStyleIndex());
			
			if (ts != null)
			{ 
				TableStyleOverrides styleOverrides = ts.getOverrides();
				
				if (styleOverrides != null)
				{
					// TablePropertyResolver is asked first, and any non-null answer from it is
					// final.
					ret = TablePropertyResolver.getParagraphPropertyObject(styleOverrides, prop, parentTable);
					if (ret != null)
					{
						usageListener.markFound();
						return ret;
					}
					// Overrides are tried in this order: the four corner cells (types 10, 9, 12,
					// 11), first and last column (3, 4), first and last row (1, 2), the row band
					// (7 odd, else 8 even), the column band (5 odd, else 6 even), then type 0. The
					// first non-null value wins, so a top-left cell takes its corner override over
					// a first-row one.
					if (MeasureUtil.isTopLeftCell(parentTable))
					{
						ret = getObjectFromOverride(10, 
													prop, 
													styleOverrides,
													pp,
													usageListener);
						if (ret != null)
						{
							return ret;
						}
					}
					if (MeasureUtil.isTopRightCell(parentTable))
					{
						ret = getObjectFromOverride(9, 
													prop, 
													styleOverrides,
													pp,
													usageListener);
						if (ret != null)
						{
							return ret;
						}
					}
					if (MeasureUtil.isBottomLeftCell(parentTable))
					{
						ret = getObjectFromOverride(12, 
													prop, 
													styleOverrides,
													pp,
													usageListener);
						if (ret != null)
						{
							return ret;
						}
					}
					if (MeasureUtil.isBottomRightCell(parentTable))
					{
						ret = getObjectFromOverride(11, 
													prop, 
													styleOverrides,
													pp,
													usageListener);
						if (ret != null)
						{
							return ret;
						}
					}
					if (MeasureUtil.isFirstColumn(parentTable))
					{
						ret = getObjectFromOverride(3, 
													prop, 
													styleOverrides,
													pp,
													usageListener);
						if (ret != null)
						{
							return ret;
						}
					}
					if (MeasureUtil.isLastColumn(parentTable))
					{
						ret = getObjectFromOverride(4, 
													prop, 
													styleOverrides,
													pp,
													usageListener);
						if (ret != null)
						{
							return ret;
						}
					}
					if (MeasureUtil.isFirstRow(parentTable))
					{
						ret = getObjectFromOverride(1, 
								prop, 
								styleOverrides,
								pp,
								usageListener);
						if (ret != null)
						{
							return ret;
						}
					}
					if (MeasureUtil.isLastRow(parentTable))
					{
						ret = getObjectFromOverride(2, 
								prop, 
								styleOverrides,
								pp,
								usageListener);
						if (ret != null)
						{
							return ret;
						}
					}
					if (MeasureUtil.isOddRowBand(parentTable))
					{
						ret = getObjectFromOverride(7, 
													prop, 
													styleOverrides,
													pp,
													usageListener);
						if (ret != null)
						{
							return ret;
						}
					}
					else if (MeasureUtil.isEvenRowBand(parentTable))
					{
						ret = getObjectFromOverride(8, 
													prop, 
													styleOverrides,
													pp,
													usageListener);
						if (ret != null)
						{
							return ret;
						}
					}
					if (MeasureUtil.isOddColumnBand(parentTable))
					{
						ret = getObjectFromOverride(5, 
													prop, 
													styleOverrides,
													pp,
													usageListener);
						if (ret != null)
						{
							return ret;
						}
					}
					else if (MeasureUtil.isEvenColumnBand(parentTable))
					{
						ret = getObjectFromOverride(6, 
													prop, 
													styleOverrides,
													pp,
													usageListener);
						if (ret != null)
						{
							return ret;
						}
					}
					
					// Type 0 applies to every cell once no conditional override supplied a value.
					ret = getObjectFromOverride(0, 
												prop, 
												styleOverrides,
												pp,
												usageListener);
					if (ret != null)
					{
						return ret;
					}
				}
				// With no usable override, the table style's own paragraph properties and its
				// based-on chain are read.
				ret = getObjectFromStyle(ts, prop, pp, usageListener);
			}
		}
		return ret;
	}

	private static Object getObject(ModelElement ancestor, int prop, Object[] cannotBeValueOf)
	{
		return getObjectValue(ancestor, prop, cannotBeValueOf, false);
	}
	/**
	 * Object counterpart of getIntValue. At the paragraph and list level a hit needs the property
	 * to be defined and its value non-null, so a defined null there does not stop the search.
	 */
	private static Object getObjectValue(ModelElement ancestor, int prop, Object[] cannotBeValueOf, boolean checkStyle)
	{
		boolean found = false;
		Object ret = null;
		PropertiesPool pp = ancestor.getPool();

		int paragraphIndex = ancestor.getPropertyIndex();
		ParagraphProperties pProps = pp.getParagraphProperties(paragraphIndex);
		
		UsageListener usageListener = new UsageListener();
		if (pProps != null)
		{
			if (ancestor.getViewSettings().isShowingRevisions())
			{
				AnnotationProperties ap = pProps.getAnnotationProperties();
				if(ap != null)
				{
					Properties properties = ap.getProperties();
					if(properties != null)
					{
						// The annotation lookup tests for a non-null value rather than isDefined.
						// When the annotation lacks it but the paragraph defines it, the class
						// default object is returned.
						ret = properties.getObject(prop);
						if(ret != null)
							return ret;
						if(pProps.isDefined(prop))
						{
							return ParagraphProperties.getDefaultObject(prop);
						}
					}
				}
			}
			
			ParagraphProperties properties = null;
			if(checkStyle)
			{
				AnnotationProperties ap = pProps.getAnnotationProperties();
				if(ap != null)
				{
					properties = (ParagraphProperties)ap.getProperties();
				}
			}
			if(properties == null)
				properties = pProps;
			
			// ret is assigned even when the property is undefined; whenever found stays false it
			// is replaced by the style lookup below.
			ret = properties.getObject(prop);
			if (properties.isDefinedObject(prop) && ret != null)
			{
				found = true;
			}

			if (!found)
			{
				ParagraphProperties numPaProps = (ParagraphProperties) getListLevelObject(properties, pp);

				if (numPaProps != null)
				{
					ret = numPaProps.getObject(prop);
					if (numPaProps.isDefinedObject(prop) && ret != null)
					{
						found = true;
					}
				}
				if (!found)
				{
					Style appliedStyle = getParagraphStyle(ancestor, checkStyle);
					// The style result is accepted by its non-null value here, not by the
					// listener.
					ret = getObjectFromStyle(appliedStyle, prop, pp, usageListener);
					if( ret != null)
					{
						boolean cannotUse = false;
						
						if (cannotBeValueOf != null)
						{
							for (int i = 0; i < cannotBeValueOf.length; i++)
							{
								// equals is called on each entry, so entries must be non-null;
								// every getter in this class passes null, which skips the check.
								if (cannotBeValueOf[i].equals(ret))
								{
									cannotUse = true;
									break;
								}
							}
						}
						if (!cannotUse)
						{
							found = true;
						}
						else
						{
							// A rejected value stays in ret while the flag is cleared; if the
							// table style then finds nothing, the non-null ret keeps the pool
							// default from replacing it.
							usageListener.clearFound();
						}
					}
				}
			}
		}
		else
		{
			ParagraphStyle defParaStyle = pp.getDefaultParagraphStyle();
			ret = getObjectFromStyle(defParaStyle, prop, pp, usageListener);
			if (usageListener.isFound())
			{
				found = true;
			}
			else
			{
				// Anything returned without the flag is dropped, so the pool default decides
				// below.
				ret = null;
			}
		}

		if (!found)
		{
			// tries with the table style overrides
			Object value = getObjectFromTableStyle(ancestor, prop, pp, usageListener);

			// A found table value replaces ret. Otherwise the pool default is used only when ret
			// is null, so a rejected style value survives.
			if (usageListener.isFound())
			{
				ret = value;
			}
			else if (ret == null)
			{
				ret = getDefaultParagraphProperties(pp).getObject(prop);
			}
		}

		return ret;
	}

	/**
	 * Gets the inherited object with the id 'prop' from the style hierarchy starting at 'lastStyle'.
	 * @param lastStyle the first style to read.
	 * @param prop the property id.
	 * @param pp the properties pool.
	 * @param usageListener listener to know whether the search found the property
	 * @return the inherited object, or <code>null</code> if it wasn't found.
	 */
	private static Object getObjectFromStyle(Style lastStyle, int prop, PropertiesPool pp, UsageListener usageListener)
	{
		if (lastStyle != null)
		{
			if (lastStyle instanceof StyleWithProperties)
			{
				int paragraphIndex = ((StyleWithProperties) lastStyle).getPropertyIndex();
				if (paragraphIndex != -1)
				{
					ParagraphProperties pp1 = pp.getParagraphProperties(paragraphIndex);
					// The first style in the chain that defines prop ends the walk, even with a
					// null value. The flag is marked only for non-null values, so a defined null
					// returns null unmarked instead of consulting based-on styles.
					if ((pp1 != null) && pp1.isDefined(prop))
					{
						Object value = pp1.getObject(prop);
						if (value != null)
						{
							usageListener.markFound();
						}
						return value;
					}
				}
			}
			// Recurses into the based-on style; a -1 index, or a style the pool cannot find, ends
			// the walk with null.
			if (lastStyle.getBasedOn() != -1)
			{
				Style st = pp.getStyle(lastStyle.getBasedOn());
				if (st != null)
				{
					return getObjectFromStyle(st, prop, pp, usageListener);
				}
			}
		}
		return null;
	}

	private static boolean getBoolean(ModelElement ancestor, int prop, Boolean cannotBeValueOf)
	{
		return getBooleanValue(ancestor, prop, cannotBeValueOf, false);
	}
	/**
	 * Boolean counterpart of getIntValue, with one optional rejected value instead of an array;
	 * false is returned only through the listener-checked paths or the pool default.
	 */
	private static boolean getBooleanValue(ModelElement ancestor, int prop, Boolean cannotBeValueOf, boolean checkStyle)
	{
		boolean found = false;
		boolean cannotUse = false;
		boolean ret = false;
		PropertiesPool pp = ancestor.getPool();

		int paragraphIndex = ancestor.getPropertyIndex();
		ParagraphProperties pProps = pp.getParagraphProperties(paragraphIndex);
		
		UsageListener usageListener = new UsageListener();
		if (pProps != null)
		{
			if (ancestor.getViewSettings().isShowingRevisions())
			{
				AnnotationProperties ap = pProps.getAnnotationProperties();
				if(ap != null)
				{
					Properties properties = ap.getProperties();
					if(properties != null)
					{
						if(properties.isDefined(prop))
						{
							return properties.getBoolean(prop);
						}
						if(pProps.isDefined(prop))
						{
							return ParagraphProperties.getDefaultBoolean(prop);
						}
					}
				}
			}
			
			ParagraphProperties properties = null;
			if(checkStyle)
			{
				AnnotationProperties ap = pProps.getAnnotationProperties();
				if(ap != null)
				{
					properties = (ParagraphProperties)ap.getProperties();
				}
			}
			if(properties == null)
				properties = pProps;
			
			if (properties.isDefined(prop))
			{
				ret = properties.getBoolean(prop);
				found = true;
			}

			if (!found)
			{
				ParagraphProperties numPaProps = (ParagraphProperties) getListLevelObject(properties, pp);

				if ((numPaProps != null) && numPaProps.isDefined(prop))
				{
					ret = numPaProps.getBoolean(prop);
					found = true;
				}
				else
				{
					Style appliedStyle = getParagraphStyle(ancestor, checkStyle);
					boolean value = getBooleanFromStyle(appliedStyle, prop, pp, usageListener);
					if (usageListener.isFound())
					{
						// Example: getBooleanPropWithDefault passes the class default for its
						// property. If the style chain yields that same value, it is held back so
						// a table style may supply the property, and it is returned only if none
						// does.
						if ((cannotBeValueOf == null) || (cannotBeValueOf.booleanValue() != value))
						{
							ret = value;
							found = true;
						}
						else
						{
							// kept as a fallback when nothing else defines the property
							ret = value;
							// cannotUse stops the pool default from overwriting the held-back
							// value below.
							cannotUse = true;
							usageListener.clearFound();
						}
					}
				}
			}
		}
		else
		{
			ParagraphStyle defParaStyle = pp.getDefaultParagraphStyle();
			boolean value = getBooleanFromStyle(defParaStyle, prop, pp, usageListener);
			if (usageListener.isFound())
			{
				ret = value;
				found = true;
			}
		}
			
		if (!found)
		{
			// tries with the table style overrides
			boolean value = getBooleanFromTableStyle(ancestor, prop, pp, usageListener);

			if (usageListener.isFound())
			{
				ret = value;
			}
			else if (!cannotUse)
			{
				// Reached when neither the cascade nor the table style found the property and no
				// value was held back.
				ret = getDefaultParagraphProperties(pp).getBoolean(prop);
			}
		}
		
		return ret;
	}

	/**
	 * Gets the inherited int with the id 'prop' from the table style overrides.
	 * If the override is not defined the prop is searched in the style.
	 * @param element the paragraph element to get the table from.
	 * @param prop the property id.
	 * @param pp the properties pool.
	 * @param usageListener listener to know whether the search found the property
	 * @return the inherited int, or <code>0</code> if it wasn't found.
	 */
	private static int getIntFromTableStyle(ModelElement element, int prop, PropertiesPool pp, UsageListener usageListener)
	{
		int ret = 0;
		ModelElement parentTable = element.getParent(DocumentConstants.TABLE);
		if (parentTable != null)
		{
			TableStyle ts = TablePropertiesLookup.getStyle(pp, parentTable.getProperties().getStyleIndex());
			
			if (ts != null)
			{ 
				TableStyleOverrides styleOverrides = ts.getOverrides();
				
				if (styleOverrides != null)
				{
					// The listener is false on entry, because callers reach this method only after
					// a miss or a clearFound, so a true flag after this call means the resolver
					// itself found the value.
					ret = TablePropertyResolver.getParagraphPropertyInt(styleOverrides, prop, parentTable, usageListener);
					if (usageListener.isFound())
					{
						return ret;
					}
					// Same override order as getObjectFromTableStyle, but success is read from the
					// listener, so a stored 0 counts as found.
					if (MeasureUtil.isTopLeftCell(parentTable))
					{
						ret = getIntFromOverride(10, 
													prop, 
													styleOverrides,
													pp,
													usageListener);
						if (usageListener.isFound())
						{
							return ret;
						}
					}
					if (MeasureUtil.isTopRightCell(parentTable))
					{
						ret = getIntFromOverride(9, 
													prop, 
													styleOverrides,
													pp,
													usageListener);
						if (usageListener.isFound())
						{
							return ret;
						}
					}
					if (MeasureUtil.isBottomLeftCell(parentTable))
					{
						ret = getIntFromOverride(12, 
													prop, 
													styleOverrides,
													pp,
													usageListener);
						if (usageListener.isFound())
						{
							return ret;
						}
					}
					if (MeasureUtil.isBottomRightCell(parentTable))
					{
						ret = getIntFromOverride(11, 
													prop, 
													styleOverrides,
													pp,
													usageListener);
						if (usageListener.isFound())
						{
							return ret;
						}
					}
					if (MeasureUtil.isFirstColumn(parentTable))
					{
						ret = getIntFromOverride(3, 
													prop, 
													styleOverrides,
													pp,
													usageListener);
						if (usageListener.isFound())
						{
							return ret;
						}
					}
					if (MeasureUtil.isLastColumn(parentTable))
					{
						ret = getIntFromOverride(4, 
													prop, 
													styleOverrides,
													pp,
													usageListener);
						if (usageListener.isFound())
						{
							return ret;
						}
					}
					if (MeasureUtil.isFirstRow(parentTable))
					{
						ret = getIntFromOverride(1, 
													prop, 
													styleOverrides,
													pp,
													usageListener);
						if (usageListener.isFound())
						{
							return ret;
						}
					}
					if (MeasureUtil.isLastRow(parentTable))
					{
						ret = getIntFromOverride(2, 
													prop, 
													styleOverrides,
													pp,
													usageListener);
						if (usageListener.isFound())
						{
							return ret;
						}
					}
					if (MeasureUtil.isOddRowBand(parentTable))
					{
						ret = getIntFromOverride(7, 
													prop, 
													styleOverrides,
													pp,
													usageListener);
						if (usageListener.isFound())
						{
							return ret;
						}
					}
					else if (MeasureUtil.isEvenRowBand(parentTable))
					{
						ret = getIntFromOverride(8, 
													prop, 
													styleOverrides,
													pp,
													usageListener);
						if (usageListener.isFound())
						{
							return ret;
						}
					}
					if (MeasureUtil.isOddColumnBand(parentTable))
					{
						ret = getIntFromOverride(5, 
													prop, 
													styleOverrides,
													pp,
													usageListener);
						if (usageListener.isFound())
						{
							return ret;
						}
					}
					else if (MeasureUtil.isEvenColumnBand(parentTable))
					{
						ret = getIntFromOverride(6, 
													prop, 
													styleOverrides,
													pp,
													usageListener);
						if (usageListener.isFound())
						{
							return ret;
						}
					}
					ret = getIntFromOverride(0, 
												prop, 
												styleOverrides,
												pp,
												usageListener);
					if (usageListener.isFound())
					{
						return ret;
					}
				}
				// Falls back to the table style's own chain; when that misses too, its 0 is
				// returned with the flag still false.
				ret = getIntFromStyle(ts, prop, pp, usageListener);
				if (usageListener.isFound())
				{
					return ret;
				}
			}
		}
		return ret;
	}

	/**
	 * Takes the paragraph's direct list properties, or else those of the first style in the
	 * based-on chain whose PROPERTY_INDEX is defined and whose paragraph properties carry list
	 * properties. Returns null when neither source has any.
	 */
	public static ListProperties getEffectiveListProperties(ParagraphProperties pProperties, PropertiesPool pp)
	{
		ListProperties numberingProps = pProperties.getListProperties();
		
		if (numberingProps == null)
		{
			int styleId = pProperties.getStyleIndex();
			while (styleId != -1)
			{
				Style s = pp.getStyle(styleId);
				if (s.isDefined(ParagraphStyle.PROPERTY_INDEX))
				{
					ParagraphProperties paPr = pp.getParagraphProperties(s.getInt(ParagraphStyle.PROPERTY_INDEX));
					numberingProps = paPr.getListProperties();
					if (numberingProps != null)
					{
						break;
					}
				}
				styleId = s.getBasedOn();
			}
		}
		if (numberingProps != null)
		{
			// When the chosen properties lack property 1, that value is put on a clone, using the
			// id found by getListNumberingId.
			if (!numberingProps.isDefined(1))
			{
				numberingProps = numberingProps.clone();
				numberingProps.put(1, getListNumberingId(pProperties, pp));
			}
		}
		return numberingProps;
	}
	
	public static ParagraphStyle getParagraphStyle(ModelElement ancestor) 
	{
		return getParagraphStyle(ancestor, false);
	}
	
	/**
	 * Gets the boolean inherited value of the id 'prop' from the style hierarchy starting at 'lastStyle'.
	 * @param lastStyle the first style to read.
	 * @param prop the property id.
	 * @param pp the properties pool.
	 * @param usageListener listener to know whether the search found the property
	 * @return the boolean inherited value, or <code>false</code> if it wasn't found.
	 */
	private static boolean getBooleanFromStyle(Style lastStyle, int prop, PropertiesPool pp, UsageListener usageListener)
	{
		if (lastStyle != null)
		{
			if (lastStyle instanceof StyleWithProperties)
			{
				int paragraphIndex = ((StyleWithProperties) lastStyle).getPropertyIndex();
				if (paragraphIndex != -1)
				{
					ParagraphProperties pp1 = pp.getParagraphProperties(paragraphIndex);
					// Uses isDefinedBoolean rather than isDefined, so only a boolean entry for
					// prop stops the walk.
					if ((pp1 != null) && pp1.isDefinedBoolean(prop))
					{
						usageListener.markFound();
						return pp1.getBoolean(prop);
					}
				}
			}
			if (lastStyle.getBasedOn() != -1)
			{
				Style st = pp.getStyle(lastStyle.getBasedOn());
				if (st != null)
				{
					return getBooleanFromStyle(st, prop, pp, usageListener);
				}
			}
		}
		return false;
	}

	/**
	 * Property 2; a style value of 0 or 3 is set aside in favour of a table style value.
	 */
	public static int getOutlineLevel(ModelElement ancestor) 
	{
		return getInt(ancestor,2,OUTLINE_LEVEL_DEFAULT);
	}

	/**
	 * Gets the inherited int with the id 'prop' from the style hierarchy starting at 'lastStyle'.
	 * @param lastStyle the first style to read.
	 * @param prop the property id.
	 * @param pp the properties pool.
	 * @param usageListener listener to know whether the search found the property
	 * @return the inherited int, or <code>0</code> value if it wasn't found.
	 */
	private static int getIntFromStyle(Style lastStyle, int prop, PropertiesPool pp, UsageListener usageListener)
	{
		if (lastStyle != null)
		{
			if (lastStyle instanceof StyleWithProperties)
			{
				int paragraphIndex = ((StyleWithProperties) lastStyle).getPropertyIndex();
				if (paragraphIndex != -1)
				{
					ParagraphProperties pp1 = pp.getParagraphProperties(paragraphIndex);
					// isDefinedInt decides presence, and the first style in the chain with an int
					// entry wins; the listener is the only sign of a hit because a stored 0 looks
					// like a miss.
					if ((pp1 != null) && pp1.isDefinedInt(prop))
					{
						usageListener.markFound();
						return pp1.getInt(prop);
					}
				}
			}
			if (lastStyle.getBasedOn() != -1)
			{
				Style st = pp.getStyle(lastStyle.getBasedOn());
				if (st != null)
				{
					return getIntFromStyle(st, prop, pp, usageListener);
				}
			}
		}
		return 0;
	}

	/**
	 * Gets the paragraph properties of the list level referred to by the given paragraph properties.
	 * @return the list level's paragraph properties, or <code>null</code> if they're not found.
	 */
	private static Object getListLevelObject(ParagraphProperties pProps, PropertiesPool pp) 
	{
		ListProperties listLvlProps = pProps.getListProperties();
		Object ret = null;
		if (listLvlProps != null)
		{
			// A list id of 0 or less means no list, giving null at once.
			if (listLvlProps.getListId() > 0)
			{
				// Both the list table and the list definition table must exist; either being null
				// gives null.
				ArrayList lists = pp.getListTables().getLists();
				ArrayList listDefs = pp.getListTables().getListDefs();
				if (lists != null && listDefs != null)
				{
					for (Iterator it = lists.iterator(); it.hasNext();)
					{
						List list = (List) it.next();
						
						// Lists are matched by id, and only those with property 1 defined take
						// part.
						if (list.isDefined(1) && (list.getListId() == listLvlProps.getListId()))
						{
							// A level override with its own Lvl takes precedence over the list
							// definition's level.
							LvlOverride lvlOver = list.getLvlOverride(listLvlProps.getLevel());
							if (lvlOver != null)
							{
								Lvl lvl = lvlOver.getLvl();
								if (lvl != null)
								{
									return pp.getParagraphProperties(lvl.getPropertyIndex());
								}
							}
							int listDefId = list.getListDefId();
							
							// Otherwise the list definition with the matching id supplies the
							// level, using the level number directly as an index into its levels.
							for (Iterator iter = listDefs.iterator(); iter.hasNext();)
							{
								ListDef listDef = (ListDef) iter.next();
								if (listDef.getId() == listDefId)
								{
									ArrayList lvls = listDef.getLevels();
									if (lvls != null)
									{
										Lvl lvl = (Lvl) lvls.get(listLvlProps.getLevel());
										return pp.getParagraphProperties(lvl.getPropertyIndex());
									}
								}
							}
						}
					}
				}
			}
		}
		// Null when no list, list definition or level matched.
		return ret;
	}

	/**
	 * Gets the inherited boolean value of the id 'prop' from the table style.
	 * If the proper override is not defined, the prop is searched in the style.
	 * @param element the paragraph element to get the table from.
	 * @param prop the property id.
	 * @param pp the properties pool.
	 * @param usageListener listener to know whether the search found the property
	 * @return the inherited boolean value, or <code>false</code> if it wasn't found.
	 */
	private static boolean getBooleanFromTableStyle(ModelElement element, int prop, PropertiesPool pp, UsageListener usageListener)
	{
		boolean ret = false;
		ModelElement parentTable = element.getParent(DocumentConstants.TABLE);
		if (parentTable != null)
		{
			TableStyle ts = TablePropertiesLookup.getStyle(pp, parentTable.getProperties().getStyleIndex());
			
			if (ts != null)
			{ 
				TableStyleOverrides styleOverrides = ts.getOverrides();
				if (styleOverrides != null)
				{
					// Same order of overrides and fallbacks as getIntFromTableStyle; a miss
					// returns false, and only the listener distinguishes it from a stored false.
					ret = TablePropertyResolver.getParagraphPropertyBoolean(styleOverrides, prop, parentTable, usageListener);
					if (usageListener.isFound())
					{
						return ret;
					}
					if (MeasureUtil.isTopLeftCell(parentTable))
					{
						ret = getBooleanFromOverride(10, 
													prop, 
													styleOverrides,
													pp,
													usageListener);
						if (usageListener.isFound())
						{
							return ret;
						}
					}
					if (MeasureUtil.isTopRightCell(parentTable))
					{
						ret = getBooleanFromOverride(9, 
													prop, 
													styleOverrides,
													pp,
													usageListener);
						if (usageListener.isFound())
						{
							return ret;
						}
					}
					if (MeasureUtil.isBottomLeftCell(parentTable))
					{
						ret = getBooleanFromOverride(12, 
													prop, 
													styleOverrides,
													pp,
													usageListener);
						if (usageListener.isFound())
						{
							return ret;
						}
					}
					if (MeasureUtil.isBottomRightCell(parentTable))
					{
						ret = getBooleanFromOverride(11, 
													prop, 
													styleOverrides,
													pp,
													usageListener);
						if (usageListener.isFound())
						{
							return ret;
						}
					}
					if (MeasureUtil.isFirstColumn(parentTable))
					{
						ret = getBooleanFromOverride(3, 
													prop, 
													styleOverrides,
													pp,
													usageListener);
						if (usageListener.isFound())
						{
							return ret;
						}
					}
					if (MeasureUtil.isLastColumn(parentTable))
					{
						ret = getBooleanFromOverride(4, 
													prop, 
													styleOverrides,
													pp,
													usageListener);
						if (usageListener.isFound())
						{
							return ret;
						}
					}
					if (MeasureUtil.isFirstRow(parentTable))
					{
						ret = getBooleanFromOverride(1, 
													prop, 
													styleOverrides,
													pp,
													usageListener);
						if (usageListener.isFound())
						{
							return ret;
						}
					}
					if (MeasureUtil.isLastRow(parentTable))
					{
						ret = getBooleanFromOverride(2, 
													prop, 
													styleOverrides,
													pp,
													usageListener);
						if (usageListener.isFound())
						{
							return ret;
						}
					}
					if (MeasureUtil.isOddRowBand(parentTable))
					{
						ret = getBooleanFromOverride(7, 
													prop, 
													styleOverrides,
													pp,
													usageListener);
						if (usageListener.isFound())
						{
							return ret;
						}
					}
					else if (MeasureUtil.isEvenRowBand(parentTable))
					{
						ret = getBooleanFromOverride(8, 
													prop, 
													styleOverrides,
													pp,
													usageListener);
						if (usageListener.isFound())
						{
							return ret;
						}
					}
					if (MeasureUtil.isOddColumnBand(parentTable))
					{
						ret = getBooleanFromOverride(5, 
													prop, 
													styleOverrides,
													pp,
													usageListener);
						if (usageListener.isFound())
						{
							return ret;
						}
					}
					else if (MeasureUtil.isEvenColumnBand(parentTable))
					{
						ret = getBooleanFromOverride(6, 
													prop, 
													styleOverrides,
													pp,
													usageListener);
						if (usageListener.isFound())
						{
							return ret;
						}
					}
					ret = getBooleanFromOverride(0, 
												prop, 
												styleOverrides,
												pp,
												usageListener);
					if (usageListener.isFound())
					{
						return ret;
					}
				}
				ret = getBooleanFromStyle(ts, prop, pp, usageListener);
				if (usageListener.isFound())
				{
					return ret;
				}
			}
		}
		return ret;
	}

	

	/**
	 * Like getIntFromOverride: marks the listener only when the override's paragraph properties
	 * define prop, and returns false otherwise.
	 */
	private static boolean getBooleanFromOverride(int type, 
			int prop, 
			TableStyleOverrides tso, 
			PropertiesPool pp, 
			UsageListener usageListener)
	{
		boolean ret = false;
		if (tso.getOverride(type) != null)
		{
			int paragraphIndex = tso.getOverride(type).getStyleIndex();
			if (paragraphIndex != -1)
			{
				ParagraphProperties ppr = pp.getParagraphProperties(paragraphIndex);
				if ((ppr != null) && ppr.isDefined(prop))
				{
					usageListener.markFound();
					ret = ppr.getBoolean(prop);
				}
			}
		}
		return ret;
	}

	// Starting forwarders
	public static int getLineSpacing(ModelElement ancestor) {
		// Property 4; a style value of 4 or 240 is set aside in favour of a table style value.
		return getInt(ancestor,4,LINE_SPACING_DEFAULT);
	}

	/**
	 * In each int getter below, the array's first entry equals the property id passed. The second
	 * entry is 0 for the spacing and indent getters and -1 for alignment, and style values equal
	 * to either entry are set aside.
	 */
	public static int getSpaceBefore(ModelElement ancestor) {
		return getInt(ancestor,14,SPACE_BEFORE_DEFAULT);
	}

	public static int getSpaceAfter(ModelElement ancestor) {
		return getInt(ancestor,15,SPACE_AFTER_DEFAULT);
	}

	public static int getLeftIndent(ModelElement ancestor) {
		return getInt(ancestor,5,LEFT_INDENT_DEFAULT);
	}

	public static int getRightIndent(ModelElement ancestor) {
		return getInt(ancestor,12,RIGHT_INDENT_DEFAULT);
	}

	public static int getFirstLineIndent(ModelElement ancestor) {
		return getInt(ancestor,8,FIRST_LINE_INDENT_DEFAULT);
	}

	public static int getHangingIndent(ModelElement ancestor) {
		return getInt(ancestor,9,HANGING_INDENT_DEFAULT);
	}

	public static int getAlignment(ModelElement ancestor) {
		return getInt(ancestor,6,ALIGNMENT_DEFAULT);
	}

	public static BorderProperties getBorders(ModelElement ancestor) {
		// Object getters pass no rejected values, so any non-null style value is accepted.
		return (BorderProperties) getObject(ancestor,1073741828,null);
	}

	public static ListProperties getListProperties(ModelElement ancestor) {
		// When property 1 is defined, the result is a clone whose property 1 is replaced with the
		// direct numbering id from getNumberingId; otherwise the resolved object is returned as it
		// is.
		ListProperties retval = (ListProperties) getObject(ancestor,1073741825,null);
		if( retval!=null && retval.isDefined( 1) ) {
			retval = retval.clone();
			retval.put( 1, getNumberingId(ancestor) );
		}
		return retval;
	}

	public static TabList getTabs(ModelElement ancestor) {
		return (TabList) getObject(ancestor,1073741829,null);
	}

	public static FrameProperties getFrame(ModelElement ancestor) {
		return (FrameProperties) getObject(ancestor,1073741826,null);
	}

	public static boolean getBooleanProp(ModelElement ancestor) {
		// Boolean property with no rejected value, so a style value ends the cascade.
		return getBoolean(ancestor,536870929,null);
	}

	public static boolean getBooleanPropWithDefault(ModelElement ancestor) {
		// Passing the class default as the rejected value means a style that merely repeats the
		// default does not block a table style value.
		return getBoolean(ancestor,536870930,ParagraphProperties.getDefaultBoolean(536870930));
	}
	
	/**
	 * Gets the direct tabs merged with the tabs of the list level and of the style hierarchy.
	 * @param ancestor the paragraph element.
	 * @return the tabs.
	 */
	public static TabList getEffectiveTabs(ModelElement ancestor)
	{
		// isAutoClone records that retval is already a copy made here, so later merges add to it
		// without copying again.
		boolean isAutoClone = false;
		TabList retval = getTabs(ancestor);
		PropertiesPool pp = ancestor.getPool();
		// List-level tabs are merged only when the paragraph resolved tabs of its own.
		if (retval != null)
		{
			ListProperties listProps = getListProperties(ancestor);
			if (listProps != null)
			{
				Lvl lastLvl = ListUtils.getLevel(pp, listProps.getListId(),listProps.getLevel());
				if( lastLvl!=null ) {
					int lvlPropIndex = lastLvl.getPropertyIndex();
					if( lvlPropIndex!=-1 ) {
						ParagraphProperties listProp = pp.getParagraphProperties( lvlPropIndex);
						TabList listTabs = listProp.getTabs();
						// The identity check skips the merge when the list level's TabList is the
						// one already resolved.
						if ((listTabs != null) && (listTabs != retval))
						{ // merges list level w/direct tabs.
							retval = retval.copy();
							isAutoClone = true;
							for (int i = 0; i < listTabs.getTabCount(); i++)
							{
								Tab listTab = listTabs.getTab(i);
								boolean useIt = true;
								// A list tab is dropped when the resolved tabs clear a tab at the
								// same position. Example: direct tabs clearing position 720 keep a
								// list-level tab at 720 out, while one at 1440 is added.
								for (int j = 0; j < retval.getClearTabCount(); j++)
								{
									Tab clearTab = retval.getClearTab(j);
									if (listTab.getPosition() == clearTab.getPosition())
									{
										useIt = false;
										break;
									}
								}
								if (useIt)
								{
									retval.addTab(listTab.getValue());
								}
							}
						}
					}
				}
			}
		}
		
		// Each style up the based-on chain is merged in turn, nearest first, each skipping
		// positions that retval clears.
		ParagraphStyle paraStyle = getParagraphStyle(ancestor);
		while (paraStyle != null)
		{
			ParagraphProperties pPr = pp.getParagraphProperties(paraStyle.getPropertyIndex());
			if(pPr != null)
			{
				TabList tabs = pPr.getTabs();
				if ((tabs != null) && (tabs != retval))
				{ // merges style w/direct tabs.
					int first = 0;
					if (!isAutoClone)
					{
						// With no resolved tabs, the style's tabs are taken as they are.
						first = (retval == null) ? tabs.getTabCount() : 0;
						retval = (retval == null) ? tabs.copy() : retval.copy();
						isAutoClone = true;
					}
					// When retval was null, it became a copy of this style's tabs and first equals
					// their count, so the loop adds nothing from this style; later styles still
					// merge into that copy.
					for (int i = first; i < tabs.getTabCount(); i++)
					{
						Tab tab = tabs.getTab(i);
						boolean useIt = true;
						for (int j = 0; j < retval.getClearTabCount(); j++)
						{
							Tab clearTab = retval.getClearTab(j);
							if (tab.getPosition() == clearTab.getPosition())
							{
								useIt = false;
								break;
							}
						}
						if (useIt)
						{
							retval.addTab(tabs.getTab(i).getValue());
						}
					}
				}
			}
			// The walk ends once getStyle yields null for the based-on index, and the cast
			// requires based-on styles to be paragraph styles.
			paraStyle = (ParagraphStyle) pp.getStyle(paraStyle.getBasedOn());
		}
		return retval;
	}
	
	/**
	 * Get the direct numbering id ( from list or style)
	 */
	public static int getNumberingId( ModelElement ancestor)
	{
		// Goes through getParagraphProperties, so a paragraph without its own properties is looked
		// up through the default paragraph properties.
		return getListNumberingId( getParagraphProperties( ancestor), ancestor.getPool() );
	}
	// Ending forwarders

	/** The list format of the paragraph, null when it is not in a list. */
	public static ListProperties getListFormat(ModelElement paragraph) {
		return getListProperties(paragraph);
	}

	/** How the line spacing is measured: 0 a multiple of single lines, 1 at least, 2 exactly. */
	public static int getLineSpacingRule(ModelElement ancestor) {
		return getInt(ancestor,1,null);
	}

	/** Whether the lines snap to the section's document grid. */
	public static boolean isSnapToGrid(ModelElement ancestor) {
		return getBoolean(ancestor,536870933,null);
	}

	/** Whether East Asian (Korean) text may break in the middle of a word. */
	public static boolean isWordWrap(ModelElement ancestor) {
		return getBoolean(ancestor,536870919,null);
	}

	/** The space before the paragraph from its style and the document defaults, as the layout reads it. */
	public static int getDefaultRightIndent(ModelElement ancestor) {
		return getSpaceBefore(ancestor);
	}

	/** The space after the paragraph, as the layout reads it. */
	public static int getDefaultLeftIndent(ModelElement ancestor) {
		return getSpaceAfter(ancestor);
	}

	/** The paragraph's own properties. */
	public static ParagraphProperties resolve(ModelElement paragraph) {
		return getParagraphProperties(paragraph);
	}

	/** The paragraph style of the paragraph. */
	public static ParagraphStyle getStyle(ModelElement paragraph) {
		return getParagraphStyle(paragraph);
	}
}
