/*
 * Maps a fixed set of lowercase color names to java.awt.Color values, using a shared table that is
 * filled on the first lookup. getColor calls initColors before each lookup, and initColors fills
 * the table only while the initialized flag is false, so later calls only read from it.
 */
package app.text.format;

import java.util.Hashtable;

/** Basic color table. */
public final class ColorTable
{
    private ColorTable()
    {
    }

    /** Return the color associated with the given color name or null if unknown */
    public static java.awt.Color getColor( String alias )
    {
        // A null alias and the string "none" both return null without using the table; any other
        // name is looked up exactly as given, so case must match, and "Red" returns null.
        if( ( alias != null ) && !( ( alias != null ) && alias.equals( "none" ) ) )
        {
            initColors();

            return( (java.awt.Color)colors.get( alias ) );
        }
        else
        {
            return( null );
        }
    }


    //  Private implementation
    //
    private static boolean initialized = false;

    private static Hashtable colors = new Hashtable(16);
    private static Hashtable lookupCache = new Hashtable(16);

    private static void initColors()
    {
        if( !initialized )
        {
            // The int constructor reads 0xRRGGBB and ignores the top byte, so each entry is
            // opaque; 0x00FF0000 gives red 255, green 0, blue 0.
            colors.put( "black", new java.awt.Color(0x00000000) );
            colors.put( "blue", new java.awt.Color(0x000000FF) );
            colors.put( "cyan", new java.awt.Color(0x0000FFFF) );
            colors.put( "green", new java.awt.Color(0x0000FF00) );
            colors.put( "magenta", new java.awt.Color(0x00FF00FF) );
            colors.put( "red", new java.awt.Color(0x00FF0000) );
            colors.put( "yellow", new java.awt.Color(0x00FFFF00) );
            colors.put( "white", new java.awt.Color(0x00FFFFFF) );

            colors.put( "dark-blue", new java.awt.Color(0x00000080) );
            colors.put( "dark-cyan", new java.awt.Color(0x00008080) );
            colors.put( "dark-green", new java.awt.Color(0x00008000) );
            colors.put( "dark-magenta", new java.awt.Color(0x00800080) );
            colors.put( "dark-red", new java.awt.Color(0x00800000) );
            colors.put( "dark-yellow", new java.awt.Color(0x00808000) );

            colors.put( "dark-gray", new java.awt.Color(0x00808080) );
            colors.put( "light-gray", new java.awt.Color(0x00C0C0C0) );

            // Set only after all puts, so later calls skip the fill.
            initialized = true;
        }
    }
}
