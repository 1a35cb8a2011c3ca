/*
 * Parses one theme string twice: whole through ThemeContext, whose createTheme result is checked
 * for scheme colours and a gradient fill style, then cut down to its themeElements fragment and
 * read through ThemeOverrideContext, whose toThemeModel result is checked for font faces.
 */
package drawing.xml.context;

import static org.junit.Assert.assertEquals;

import com.tf.drawing.GradientStop;
import com.tf.drawing.SchemeColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ThemeFontType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tfm.theme.PictureContext;
import tfm.theme.PropertyLookupState;
import xml.core.ContextType;
import xml.core.ParseContext;

/** A theme part read into a theme: its colour scheme, its fill styles with their colours left to the style, its fonts. */
@RunWith(RobolectricTestRunner.class)
public class ThemeReadingTest {

    /**
     * Builds one colour-scheme entry holding an sRGB value, e.g. color("lt1", "FFFFFF") gives
     * "<a:lt1><a:srgbClr val='FFFFFF'/></a:lt1>".
     */
    private static String color(String name, String rgb) {
        return "<a:" + name + "><a:srgbClr val='" + rgb + "'/></a:" + name + ">";
    }

    /**
     * Every fill and line style uses the phClr placeholder in place of a colour, and dk1 is a
     * system colour with a last value.
     */
    private static final String THEME = "<a:theme xmlns:a='http://schemas.openxmlformats.org/drawingml/2006/main' name='Office'>"
            + "<a:themeElements><a:clrScheme name='Office'>"
            + "<a:dk1><a:sysClr val='windowText' lastClr='000000'/></a:dk1>" + color("lt1", "FFFFFF") + color("dk2", "1F497D")
            + color("lt2", "EEECE1") + color("accent1", "4F81BD") + color("accent2", "C0504D") + color("accent3", "9BBB59")
            + color("accent4", "8064A2") + color("accent5", "4BACC6") + color("accent6", "F79646") + color("hlink", "0000FF")
            + color("folHlink", "800080") + "</a:clrScheme>"
            + "<a:fontScheme name='Office'><a:majorFont><a:latin typeface='Cambria'/><a:ea typeface=''/><a:cs typeface=''/></a:majorFont>"
            + "<a:minorFont><a:latin typeface='Calibri'/><a:ea typeface=''/><a:cs typeface=''/></a:minorFont></a:fontScheme>"
            + "<a:fmtScheme name='Office'><a:fillStyleLst><a:solidFill><a:schemeClr val='phClr'/></a:solidFill>"
            + "<a:gradFill rotWithShape='1'><a:gsLst><a:gs pos='0'><a:schemeClr val='phClr'><a:tint val='50000'/></a:schemeClr></a:gs>"
            + "<a:gs pos='100000'><a:schemeClr val='phClr'/></a:gs></a:gsLst><a:lin ang='5400000' scaled='0'/></a:gradFill></a:fillStyleLst>"
            + "<a:lnStyleLst><a:ln w='9525'><a:solidFill><a:schemeClr val='phClr'/></a:solidFill></a:ln></a:lnStyleLst>"
            + "<a:effectStyleLst><a:effectStyle><a:effectLst/></a:effectStyle></a:effectStyleLst>"
            + "<a:bgFillStyleLst><a:solidFill><a:schemeClr val='phClr'/></a:solidFill></a:bgFillStyleLst></a:fmtScheme>"
            + "</a:themeElements></a:theme>";

    @Test
    public void themeGivesItsSchemeColoursStylesAndFonts() throws Exception {
        ThemeContext frame = DrawingMLShapeTest.read(THEME, new ThemeContext(new ParseContext(ContextType.THEME, null)));
        PropertyLookupState theme = frame.createTheme();

        // The mask keeps only the low 24 bits, so the top byte of getRGB() plays no part in the
        // comparison.
        assertEquals(0x4F81BD, theme.getColorScheme().getColor(SchemeColor.accent1).getRGB() & 0xFFFFFF);
        // The assertion expects tx2 to yield the value given under dk2.
        assertEquals(0x1F497D, theme.getColorScheme().getColor(SchemeColor.tx2).getRGB() & 0xFFFFFF);

        // The assertion expects index 2 to give the gradFill, the second entry of fillStyleLst.
        FillFormatContext gradient = theme.getBackgroundFill(2);
        assertEquals(Integer.valueOf(10), gradient.fillType);
        // DrawingML angles are in 60000ths of a degree: 5400000 / 60000 = 90.
        assertEquals(90.0, gradient.angle.doubleValue(), 0.001);
        assertEquals(2, gradient.stops.size());
        // Stop positions are in thousandths of a percent, so pos='100000' becomes 1.0.
        assertEquals(1.0, ((GradientStop) gradient.stops.get(1)).getPosition(), 0.001);

        // The a prefix was declared on the theme root that this cut drops, so the fragment's new
        // root declares it again or the prefix would be unbound.
        String elements = THEME.substring(THEME.indexOf("<a:themeElements>"), THEME.indexOf("</a:theme>"))
                .replace("<a:themeElements>", "<a:themeElements xmlns:a='http://schemas.openxmlformats.org/drawingml/2006/main'>");
        PictureContext document = DrawingMLShapeTest.read(elements, new ThemeOverrideContext(new ParseContext(ContextType.THEME, null))).toThemeModel();
        assertEquals("Cambria", document.resolveString(ThemeFontType.mj_lt, null));
        // The minor font's ea typeface is empty, so this assertion expects the latin face,
        // Calibri, for "en-US".
        assertEquals("Calibri", document.resolveString(ThemeFontType.mn_ea, "en-US"));
    }
}
