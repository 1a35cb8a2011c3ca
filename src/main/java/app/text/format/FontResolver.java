/*
 * Works out which font name applies to a text run in the write model, and reports formatting of
 * the run at the current selection. getFontName finds the run's paragraph and reads its style's
 * run properties id, or the base style's. It classifies the run's first character and passes both
 * to resolveFontName. That method tries the run, the paragraph style, the "Normal" style, the
 * document default and the font table defaults in turn. isCharFlagSet, getRunElement and isItalic
 * all rely on findParagraphAt, which picks a run from the selection.
 */
package app.text.format;

import com.tf.common.i18n.CharClassifier;
import com.tf.write.model.WriteDocument;
import com.tf.write.model.DocumentConstants;
import com.tf.write.model.ModelElement;
import com.tf.write.model.ModelException;
import com.tf.write.model.PropertiesPool;
import com.tf.write.model.TextModel;
import com.tf.write.model.TextRange;
import com.tf.write.model.properties.ParagraphProperties;
import com.tf.write.model.properties.ParagraphStyle;
import com.tf.write.model.properties.RunPropertyHelper;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.properties.Style;
import com.tf.write.model.struct.FontDescriptor;
import com.tf.write.util.FontUtil;

public final class FontResolver
{
  private FontResolver()
  {
  }

  /**
   * Returns the first name found along the fallback chain; paraProps is a run properties id taken
   * from the paragraph style, with -1 meaning none. Each FontUtil.getFontName call receives
   * charClass, so the chosen name can differ by character class.
   */
  private static String resolveFontName( PropertiesPool pool, int runProps, int paraProps, byte charClass )
  {
    String fontName = null;

    RunProperties rProps = null;
    FontDescriptor fd = null;

    rProps = pool.getRunProperties( runProps );
    // A missing run properties entry is treated like a run without a font descriptor and goes to
    // the style branch.
    fd = rProps != null ? pool.getFontDescriptor( rProps.getFontColor() ) : null;

    if ( fd != null )
    {
      // char
      fontName = FontUtil.getFontName( pool, fd, charClass );

      // The run has a descriptor but it yields no name for this character class, so the paragraph
      // level is tried next.
      if ( fontName == null )
      {
        // para
        FontDescriptor paraFD = null;

        if ( paraProps != -1 )
        {
          RunProperties paraRunProps = pool.getRunProperties( paraProps );
          paraFD = paraRunProps != null ? pool.getFontDescriptor( paraRunProps.getFontColor() ) : null;

          if ( paraFD != null )
          {
            fontName = FontUtil.getFontName( pool, paraFD, charClass );
          }
        }
        else
        {
          // With no paragraph style run properties, the style registered as "Normal" is used, but
          // only if it is a ParagraphStyle whose run properties have property 1 defined.
          Style style = pool.getStyle( pool.getStyleId( "Normal", 0 ) );

          RunProperties tmpRProps;
          if ( ( style != null ) && style instanceof ParagraphStyle && ( ( tmpRProps = pool.getRunProperties( ( (ParagraphStyle)style ).getRunPropertiesId() ) ) != null ) && tmpRProps.isDefined( 1 ) && ( ( paraFD = pool.getFontDescriptor( tmpRProps.getFontColor() ) ) != null ) )
          {
            fontName = FontUtil.getFontName( pool, paraFD, charClass );
          }
        }
      }
    }
    else
    // style
    {
      RunProperties tmpRProps;
      FontDescriptor tmpFD;

      if ( paraProps != -1 )
      {
        tmpRProps = pool.getRunProperties( paraProps );

        // Here the paragraph's run properties must have property 1 defined before their descriptor
        // is consulted.
        if ( ( tmpRProps != null ) && tmpRProps.isDefined( 1 ) && ( ( tmpFD = pool.getFontDescriptor( tmpRProps.getFontColor() ) ) != null ) )
        {
          fontName = FontUtil.getFontName( pool, tmpFD, charClass );
        }
      }
      else
      {
        Style style = pool.getStyle( pool.getStyleId( "Normal", 0 ) );

        if ( ( style != null ) && ( style instanceof ParagraphStyle ) && ( ( tmpRProps = pool.getRunProperties( ( (ParagraphStyle)style ).getRunPropertiesId() ) ) != null ) && tmpRProps.isDefined( 1 ) && ( ( tmpFD = pool.getFontDescriptor( tmpRProps.getFontColor() ) ) != null ) )
        {
          fontName = FontUtil.getFontName( pool, tmpFD, charClass );
        }
      }
    }

    // doc (default)
    if ( fontName == null )
    {
      // Reached from every branch that found no name: the document's default run properties come
      // first, then the font table's default fonts, so the result is null only if FontUtil returns
      // null for those too.
      RunProperties tmpRProps = pool.getRunProperties( pool.getDefaultRunPropertiesId() );

      if ( tmpRProps != null )
      {
        fd = pool.getFontDescriptor( tmpRProps.getFontColor() );
        fontName = fd != null ? FontUtil.getFontName( pool, fd, charClass ) : null;
      }

      // set default font
      if ( fontName == null )
      {
        fontName = FontUtil.getFontName( pool, pool.getFontTable().getDefaultFonts(), charClass );
      }
    }

    return fontName;
  }

  /**
   * The ancestor paragraph's properties give a style id; if that style is a ParagraphStyle, its
   * run properties id becomes the paragraph level of the chain. With no paragraph, no properties
   * or no paragraph style, -1 is passed.
   */
  public static String getFontName( ModelElement idxForRun, TextModel model, PropertiesPool pool )
  {
    // get paragraph
    ModelElement lastPara = idxForRun.getAncestor( DocumentConstants.PARAGRAPH );
    ParagraphProperties paraProps = lastPara != null ? pool.getParagraphProperties( lastPara.getPropertiesId() ) : null;

    // paraProps id
    int paraPropsId = paraProps != null ? paraProps.getStyleId() : -1;

    // get paraRProps
    RunProperties paraRProps = null;
    int paraRPropsId = -1;

    if ( paraPropsId != -1 )
    {
      Style style = pool.getStyle( paraPropsId );

      if ( ( style != null ) && ( style instanceof ParagraphStyle ) )
      {
        paraRPropsId = ( (ParagraphStyle)style ).getRunPropertiesId();
      }

      paraRProps = pool.getRunProperties( paraRPropsId );

      // has definition of font?
      if ( ( paraRProps != null ) )
      {
        FontDescriptor fd = pool.getFontDescriptor( paraRProps.getFontColor() );

        if ( fd != null )
        {
          // A descriptor with neither a primary nor a secondary name counts as no font definition,
          // so the base style is checked just as when run properties are missing.
          if ( ( fd.getPrimaryName() == null ) && ( fd.getSecondaryName() == null ) )
          {
            paraRProps = null;
          }
        }
      }

      // check the base style too
      if ( ( style != null ) && ( ( paraRProps == null ) || ( paraRProps.getFontColor() == -1 ) ) )
      {
        // Only one level of base style is followed; its run properties id replaces the earlier
        // one, while paraRProps is not reloaded.
        int baseStyleId = style.getBaseStyleId();
        style = pool.getStyle( baseStyleId );

        if ( ( style != null ) && ( style instanceof ParagraphStyle ) )
        {
          paraRPropsId = ( (ParagraphStyle)style ).getRunPropertiesId();
        }
      }
    }

    // get charClass
    byte charClass = 0;
    // If reading the text fails, charClass stays 0; the stack trace is printed and resolution
    // continues.
    try
    {
      // Only the run's first character is read, so a run mixing character classes resolves by its
      // first character.
      String s = model.getText( idxForRun.getStartOffset(), 1 );
      char c = s.charAt( 0 );
      charClass = CharClassifier.classify( c );
    }
    catch ( ModelException e )
    {
      e.printStackTrace();
    }

    // get fontName
    String fontName = resolveFontName( pool, idxForRun.getPropertiesId(), paraRPropsId, charClass );

    return fontName;
  }

  /**
   * Returns the flag of the current run properties, falling back to the parent element
   * or to the run at the current position.
   */
  public static boolean isCharFlagSet( WriteDocument doc )
  {
    // has char flag?
    RunProperties rProps = doc.getRunProperties();
    boolean val = false;

    // When the run properties define the flag themselves, that value wins. Otherwise the parent's
    // flag is used, or, with no parent, the flag of the run chosen by findParagraphAt.
    if ( rProps.isDefined( 536870914 ) )
    {
      return rProps.getFlag();
    }

    // try parent
    if ( rProps.getParent() != null )
    {
      val = RunPropertyHelper.getFlag( rProps.getParent() );
    }
    else
    {
      ModelElement lastPara = findParagraphAt( doc );
      val = RunPropertyHelper.getFlag( lastPara );
    }

    return val;
  }

  /**
   * Returns the run at the selection start, not the paragraph element; the paragraph ancestor only
   * decides which run is taken.
   */
  public static ModelElement findParagraphAt( WriteDocument doc )
  {
    TextRange range = doc.getSelection().getRange();
    int index = range.getOffset();
    TextModel model = doc.getTextModel( range.getStoryId() );
    ModelElement firstIdx = model.findRun( index );
    ModelElement parentIdx = firstIdx.getAncestor( DocumentConstants.PARAGRAPH );

    // use the previous run unless the range is collapsed or starts its paragraph
    if ( !range.isCollapsed() && ( parentIdx.getStartOffset() != index ) )
    {
      // For a non-collapsed selection starting mid-paragraph, the run before the offset is used: a
      // selection at offset 10 in a paragraph starting at 4 takes the run at 9, while one starting
      // at 4 keeps the run at 4.
      firstIdx = model.findRun( index - 1 );
    }

    return firstIdx;
  }

  /** The run at the selection, as findParagraphAt picks it. */
  public static ModelElement getRunElement( WriteDocument doc )
  {
    return findParagraphAt( doc );
  }

  /** Whether the run at the selection is italic. */
  public static boolean isItalic( WriteDocument doc )
  {
    ModelElement run = getRunElement( doc );
    // A null run reports false instead of being passed to RunPropertyHelper.
    return run != null && RunPropertyHelper.isItalic( run );
  }
}
