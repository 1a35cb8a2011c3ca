/*
 * Marks the point given by val as part of the second pie by setting its bit in the current chart
 * format's custom bit field. A parse failure, or a computed index outside data, is logged and
 * skipped.
 */
package tfm.chartxml;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.cvchart.doc.rec.BopPopCustomRec;

import org.xml.sax.Attributes;

class SecondPiePointHandler extends ElementHandler {
    private final ChartXmlReader context;
    
    SecondPiePointHandler(ChartXmlReader context) {
        this.context = context;
    }
    
    @Override
    public void startElement(String name, Attributes attributes) {
        short idx;
        try {
            String value = attributes.getValue("val");
            idx = Short.parseShort(value);
            BopPopCustomRec bopPop = context.chartDoc.getChartFormat(context.chartOptions.formatIndex).bopPopCustom;
            // Bits count from the end of the array. With 2 bytes, size is 16, so idx 3 gives bit
            // 12, num 4 and offset 0, which sets 0x10 in data[0].
            short size = (short) (bopPop.data.length * 8);
            short bit = (short) (size - 1 - idx);
            short num = (short) (bit % 8);
            short offset = (short) (size / 8 - 1 - bit / 8);
            bopPop.data[offset] |= 1 << num;
        } catch (NumberFormatException e) {
            CategoryLog.error(LogCategory.CALC, e.getMessage(), e);
        } catch (ArrayIndexOutOfBoundsException e) {
            CategoryLog.error(LogCategory.CALC, e.getMessage(), e);
        }
    }
}
