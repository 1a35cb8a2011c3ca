package com.tf.write.drawing;

import java.awt.Color;

public class DefaultColorTable
{
    private Color[] colors = new Color[8];

    /**
     * returns the default color at the given position (0..7).
     * @param index  position into list
     * @return  the color, or null if the index is past the end of the list
     */
    public Color getColor(int index)
    {
        if(this.colors.length-1 < index)
        {
            return null;
        }
        return this.colors[index];
    }

    public void loadDefaultColors()
    {
        this.setColor(0, 0x00FFFFFF);
        this.setColor(1, 0x00000000);
        this.setColor(2, 0x00808080);
        this.setColor(3, 0x00000000);
        this.setColor(4, 0x0099CC00);
        this.setColor(5, 0x00CC3333);
        this.setColor(6, 0x00FFCCCC);
        this.setColor(7, 0x00B2B2B2);
    }

    public void setColor(int index, long colorref)
    {
        // The low byte is red, the next green, the third blue, and higher bits are dropped. So
        // 0x0099CC00 gives red 0, green 0xCC, blue 0x99.
        this.colors[index] = new Color((int)colorref&0xFF, ((int)colorref>>8)&0xFF, ((int)colorref>>16)&0xFF);
    }
}
