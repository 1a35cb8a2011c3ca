package tfm.chartxml;

import com.tf.drawing.ColorScheme;
import com.tf.drawing.MSOColor;
import com.tf.drawing.RearGestureHandler;
import com.tf.io.PackageFile;
import com.tf.spreadsheet.doc.Workbook;

import office.docio.DocumentSession;

import org.xml.sax.Attributes;

import tfm.ai.ChartLoadException;
import tfm.model.ShapeProperties;
import tfm.theme.PictureContext;
import tfm.theme.ThemeContext;
import tfm.theme.ThemePictureContext;
import xml.core.ContextType;
import xml.core.ElementFrame;
import xml.core.ParseContext;

import java.util.Stack;

/**
 * The reader of a book's theme part (xl/theme/theme1.xml): the colours of its colour scheme
 * (dk1, lt1, dk2, lt2, accent1 to accent6, hlink, folHlink), given as srgbClr or as sysClr with
 * its lastClr, into the theme that the styles and sheets of the book resolve theme colours with;
 * the whole theme (its fill, line and font schemes, which shapes' style references name) is read
 * through the DrawingML theme frames.
 */
public class PartReader extends PartHandler {
    private final ColorScheme scheme = new ColorScheme();
    private final ThemePictureContext theme = new ThemePictureContext();
    private boolean inColorScheme;
    private RearGestureHandler slot;
    /** The open theme frames, the theme element's at the bottom. */
    private final Stack frames = new Stack();
    private final ParseContext frameContext = new ParseContext(ContextType.THEME, null);
    private ThemeContext themeModel;

    public PartReader(PartHandler parent, PackageFile source, String partUri, Workbook book,
            DocumentSession context) throws ChartLoadException {
        super(parent, source, partUri, context);
        theme.setColorScheme(scheme);
    }

    /** The theme read by parse2. */
    public PictureContext getPictureContext() {
        return themeModel != null ? themeModel : theme;
    }

    @Override
    public String getNamespace() {
        return "http://schemas.openxmlformats.org/drawingml/2006/main";
    }

    @Override
    public void start(String namespaceUri, String name, Attributes attrs) {
        ElementFrame frame = frames.isEmpty()
                ? (name.equals("theme") ? new drawing.xml.context.ThemeContext(frameContext) : null)
                : ((ElementFrame) frames.peek()).findChild(name);
        if (frame == null) {
            frame = new DefaultElementFrame(frameContext);
        }
        frame.begin(name, attrs);
        frames.push(frame);
        if (name.equals("clrScheme")) {
            inColorScheme = true;
        } else if (inColorScheme && slot == null) {
            try {
                slot = RearGestureHandler.fromName(name);
            } catch (IllegalArgumentException e) {
                slot = null;
            }
        } else if (inColorScheme) {
            String rgb = name.equals("srgbClr") ? attrs.getValue("val")
                    : name.equals("sysClr") ? attrs.getValue("lastClr") : null;
            if (rgb != null) {
                scheme.setColor(slot, new MSOColor(new java.awt.Color(Integer.parseInt(rgb, 16))));
            }
        }
    }

    @Override
    public void end(String namespaceUri, String name) {
        ElementFrame frame = (ElementFrame) frames.pop();
        frame.end(name);
        if (frames.isEmpty() && frame.getValue() instanceof ShapeProperties) {
            themeModel = new ThemeContext((ShapeProperties) frame.getValue());
            themeModel.setColorScheme(scheme);
        }
        if (name.equals("clrScheme")) {
            inColorScheme = false;
        } else if (slot != null && name.equals(slot.name())) {
            slot = null;
        }
    }

    @Override
    public void charactersForNsHandler(char[] ch, int start, int length) {
        if (!frames.isEmpty()) {
            ((ElementFrame) frames.peek()).appendText(ch, start, length);
        }
    }

    @Override
    protected ElementHandler createHandler(String localName) {
        return null;
    }

    @Override
    protected void initHandlers() {
    }
}
