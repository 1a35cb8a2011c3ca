package tfm.table;

import com.tf.thinkdroid.write.viewer.CanvasPainter;
import com.tf.write.model.struct.StyleValueGroup;

import java.awt.Rectangle;

import tfm.border.BorderPainter;

/**
 * Draws the borders of a table's grid. Each slot has its pixel rectangle and its resolved borders;
 * the flags say which edges lie inside a merged cell and are not drawn: 0 the top of a row a
 * vertical merge continues into, 1 the left of a column a horizontal merge continues into, 2 the
 * bottom of the first row of a vertical merge, 3 the right of the first column of a horizontal
 * merge.
 */
public final class TableBorderPainter {
    private TableBorderPainter() {
    }

    public static void paint(CanvasPainter g, Rectangle clip, CellSpan[][] spans, Rectangle[][] location,
            StyleValueGroup[][] borders, boolean[][][] flags, int drawMode) {
        for (int r = 0; r < spans.length; r++) {
            for (int c = 0; c < spans[r].length; c++) {
                StyleValueGroup b = borders[r][c];
                Rectangle box = location[r][c];
                if (spans[r][c] == null || b == null || box == null) {
                    continue;
                }
                if (clip != null && !clip.intersects(box.x - 4, box.y - 4, box.width + 8, box.height + 8)) {
                    continue;
                }
                boolean[] f = flags[r][c];
                if (!f[0]) BorderPainter.drawBorder(g, 0, b.getBorder(0), box);
                if (!f[1]) BorderPainter.drawBorder(g, 1, b.getBorder(1), box);
                if (!f[2]) BorderPainter.drawBorder(g, 2, b.getBorder(2), box);
                if (!f[3]) BorderPainter.drawBorder(g, 3, b.getBorder(3), box);
                if (spans[r][c].getStartRow() == r && spans[r][c].getStartColumn() == c) {
                    BorderPainter.drawBorder(g, 6, b.getBorder(6), box);
                    BorderPainter.drawBorder(g, 7, b.getBorder(7), box);
                }
            }
        }
    }
}
