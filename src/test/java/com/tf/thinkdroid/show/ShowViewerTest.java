package com.tf.thinkdroid.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.function.UnaryOperator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import tfm.document.ShowDocumentSession;
import app.render.SlideRenderer;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import com.tf.drawing.DefaultShapeList;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.Shape;
import com.tf.thinkdroid.R;
import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.show.widget.SlideView;

/** The presentation viewer as the manifest starts it for a deck. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShowViewerTest {

    private static final String PPTX = "application/vnd.openxmlformats-officedocument.presentationml.presentation";

    private ActivityController<ShowViewerActivity> controller;

    @After
    public void close() {
        if (controller != null) {
            controller.get().finish();
            controller.pause().stop().destroy();
        }
    }

    private static File copy(String resource, String suffix) throws Exception {
        File f = File.createTempFile("deck", suffix);
        try (InputStream in = ShowViewerTest.class.getResourceAsStream(resource)) {
            Files.copy(in, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return f;
    }

    /** The resource with its XML parts' text changed. */
    private static File copyWith(String resource, UnaryOperator<String> change) throws Exception {
        File f = File.createTempFile("deck", ".pptx");
        try (ZipInputStream in = new ZipInputStream(ShowViewerTest.class.getResourceAsStream(resource));
                ZipOutputStream out = new ZipOutputStream(new FileOutputStream(f))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                byte[] data = in.readAllBytes();
                out.putNextEntry(new ZipEntry(e.getName()));
                out.write(e.getName().endsWith(".xml") ? change.apply(new String(data, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8) : data);
            }
        }
        return f;
    }


    private ShowViewerActivity open(File file, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), mimeType);
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertEquals(ShowViewerActivity.class.getName(), target.activityInfo.name);
        controller = Robolectric.buildActivity(ShowViewerActivity.class, intent).setup();
        return controller.get();
    }

    @Test
    public void encryptedDeckAsksForItsPasswordAndRefusesAWrongOne() throws Exception {
        ShowViewerActivity viewer = open(copy("/show/secret.pptx", ".pptx"), PPTX);
        ShowWait.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(R.id.show_password_input);
        assertNotNull(input);

        input.setText("wrong");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShowWait.until(() -> shadowOf(viewer).getResultIntent() != null);

        String message = viewer.getString(R.string.password_Incorrect);
        assertEquals(1012, shadowOf(viewer).getResultCode());
        assertEquals(message, shadowOf(viewer).getResultIntent().getStringExtra(TFActivity.INTENT_EXTRAS_KEY_RESULT_MESSAGE));
    }

    @Test
    public void encryptedDeckOpensWithItsPassword() throws Exception {
        ShowViewerActivity viewer = open(copy("/show/secret.pptx", ".pptx"), PPTX);
        ShowWait.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.show_password_input)).setText("secret");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // slides are read one after another: all three are there once the load ends
        ShowWait.until(() -> viewer.getActiveSlideView() != null && viewer.getCore().getActiveSlide() != null
                && viewer.getCore().getSession().getSlideCount() == 3);
        ShowWait.loaded(viewer);
        assertEquals(0, viewer.getCore().getActiveSlideIndex());
        assertFalse(viewer.isFinishing());
    }

    @Test
    public void deckOpensOnSlideOneWithItsShapesRead() throws Exception {
        ShowViewerActivity viewer = open(copy("/show/deck.pptx", ".pptx"), PPTX);
        ShowWait.until(() -> viewer.getActiveSlideView() != null && viewer.getCore().getActiveSlide() != null);
        assertEquals(0, viewer.getCore().getActiveSlideIndex());
        DefaultShapeList shapes = viewer.getCore().getActiveSlide().getShapes();
        assertEquals(3, shapes.size());
        // the arrow (a preset rightArrow), placed by its xfrm (in points)
        Shape arrow = shapes.get(2);
        assertEquals(13, arrow.getShapeType());
        RectangularBounds b = (RectangularBounds) arrow.getBounds();
        assertEquals(540, b.getX());
        assertEquals(432, b.getY());
        assertEquals(144, b.getWidth());
        assertEquals(72, b.getHeight());

        // slide one is rendered and drawn into its view
        ShowWait.loaded(viewer);
        SlideView view = viewer.getActiveSlideView();
        Bitmap screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(screen));
        Rect page = view.getPageRect();
        // the title "Welcome" in its text colour (black), inside the title placeholder's rectangle
        assertTrue("title drawn", countDark(screen, page, 457200, 274638, 8686800, 1417638) > 0);
        // the bullets of the body, in the master's theme font (+mn-lt), and their text
        assertTrue("body drawn", countDark(screen, page, 457200, 1600200, 8686800, 3000000) > 0);
        // the arrow filled from its style's fillRef (accent1 of the theme, 4F81BD)
        int fill = screen.getPixel(page.left + page.width() * 7400 / 9144, page.top + page.height() * 5943 / 6858);
        assertEquals(0x4F81BD, fill & 0xFFFFFF);
        // the arrow's text "Links" in its style's fontRef colour (lt1, white) on the arrow's shaft
        assertEquals("black text on the arrow", 0, countDark(screen, page, 7200000, 5760000, 8000000, 6130000));
        assertTrue("white text on the arrow", count(screen, page, 7200000, 5760000, 8000000, 6130000, Color.WHITE) > 0);
        // the title and body placeholders take their master's spPr, which gives no fill and no line
        for (int i = 0; i < 2; i++) {
            assertFalse(shapes.get(i).getFillFormat().isFilled());
            assertFalse(shapes.get(i).getLineFormat().isEnabled());
        }
        // the slide follows its master's background: the bgRef into the theme's first background fill, in bg1 (white)
        assertEquals(Color.WHITE, screen.getPixel(page.left + page.width() / 2, page.top + page.height() * 6600 / 6858));
    }

    @Test
    public void aPptShapesKeptXmlGivesItsFillAndTheBackgrounds() throws Exception {
        // roundtrip.ppt: deck.ppt whose Links arrow carries PowerPoint's XML of the shape (a red
        // solid fill, a preset rightArrow) beside its records of a blue right arrow, and whose
        // master's background carries the XML of a light green fill, and slide two's table its table XML
        ShowViewerActivity viewer = open(copy("/show/roundtrip.ppt", ".ppt"), "application/vnd.ms-powerpoint");
        ShowWait.until(() -> viewer.getActiveSlideView() != null && viewer.getCore().getActiveSlide() != null
                && viewer.getCore().getActiveSlide().getShapes().size() == 3);
        Shape arrow = viewer.getCore().getActiveSlide().getShapes().get(2);
        assertEquals(13, arrow.getShapeType());
        ShowWait.loaded(viewer);
        // drawn once the slide's last render is done (the first can be cut short under load)
        Bitmap screen;
        Rect page;
        long end = System.currentTimeMillis() + 10000;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
            SlideView shown = viewer.getActiveSlideView();
            screen = Bitmap.createBitmap(shown.getWidth(), shown.getHeight(), Bitmap.Config.ARGB_8888);
            shown.draw(new Canvas(screen));
            page = shown.getPageRect();
        } while (count(screen, page, 0, 0, 9144000, 6858000, Color.RED) <= 100 && System.currentTimeMillis() < end);
        // the arrow drawn red (the slide's only red)
        assertTrue("red arrow", count(screen, page, 0, 0, 9144000, 6858000, Color.RED) > 100);
        // the master's background, white in its records, is light green in its XML
        int background = screen.getPixel(page.left + 2, page.bottom - 2);
        assertEquals(0xC8F0C8, background & 0xFFFFFF);
        // slide two's table takes its style, options and the first cell's lack of fill from its XML
        ShowWait.until(() -> viewer.getCore().getSession().getState() == tfm.document.ShowDocumentSession.STATE_LOADED);
        com.tf.show.doc.table.ShowTableShape table = null;
        for (int i = 0; i < viewer.getCore().getSession().getDocument().getSlide(1).size(); i++) {
            Shape shape = viewer.getCore().getSession().getDocument().getSlide(1).get(i);
            if (shape instanceof com.tf.show.doc.table.ShowTableShape) {
                table = (com.tf.show.doc.table.ShowTableShape) shape;
            }
        }
        assertEquals("5C22544A-7EE6-4342-B048-85BDC9FD1C3A", table.getTableProperties().getTableStyleId().getTemporaryTableStyleID());
        assertTrue(table.getTableProperties().isFirstRow() && table.getTableProperties().isBandedRows());
        assertEquals(app.table.FillType.NoFill, ((com.tf.show.doc.table.TableRow) table.getTableRowList().get(0)).getTableCellList()
                .get(0).getTableCellProperties().getFillContext().getFillType());
        assertEquals(app.table.FillType.TableStyleFill, ((com.tf.show.doc.table.TableRow) table.getTableRowList().get(0)).getTableCellList()
                .get(1).getTableCellProperties().getFillContext().getFillType());
    }

    @Test
    public void aGroupsShapesAreDrawnInTheirPartsOfItsBox() throws Exception {
        // group.pptx is deck.pptx with a group on slide three: a red and a green square, one inch
        // each, at 1in,4in and 3in,4in (the group's box 1in,4in to 4in,5in)
        ShowViewerActivity viewer = open(copy("/show/group.pptx", ".pptx"), PPTX);
        ShowWait.until(() -> viewer.getCore().getSession() != null && viewer.getCore().getSession().getSlideCount() == 3
                && viewer.getCore().getSession().getState() == ShowDocumentSession.STATE_LOADED);
        ShowWait.loaded(viewer);
        // slide three drawn by the slides' renderer
        Bitmap screen = Bitmap.createBitmap(Math.round(DensityUtil.scale(720)), Math.round(DensityUtil.scale(540)),
                Bitmap.Config.ARGB_8888);
        new SlideRenderer(viewer).render(new Canvas(screen), viewer.getCore().getSession().getDocument().getSlide(2));
        Rect page = new Rect(0, 0, screen.getWidth(), screen.getHeight());
        int inch = 914400;
        int red = Color.rgb(255, 0, 0);
        int green = Color.rgb(0, 160, 0);
        assertTrue("red square", count(screen, page, inch + 50000, 4 * inch + 50000, 2 * inch - 50000, 5 * inch - 50000, red) > 0);
        assertEquals("red only in its part", 0, count(screen, page, 2 * inch + 50000, 4 * inch, 4 * inch, 5 * inch, red));
        assertTrue("green square", count(screen, page, 3 * inch + 50000, 4 * inch + 50000, 4 * inch - 50000, 5 * inch - 50000, green) > 0);
    }

    @Test
    public void aSolidBackgroundFillsTheSlideWithItsOneColour() throws Exception {
        // solid.pptx's slide in FFF8DC, paragraphs.ppt's in red: the same in the middle and at the corners
        Object[][] decks = { { "/show/solid.pptx", ".pptx", PPTX, 0xFFF8DC }, { "/show/paragraphs.ppt", ".ppt", "application/vnd.ms-powerpoint", 0xFF0000 } };
        for (Object[] deck : decks) {
            ShowViewerActivity viewer = open(copy((String) deck[0], (String) deck[1]), (String) deck[2]);
            ShowWait.until(() -> viewer.getCore().getSession() != null && viewer.getCore().getSession().isLoaded());
            Bitmap screen = Bitmap.createBitmap(Math.round(DensityUtil.scale(720)), Math.round(DensityUtil.scale(540)),
                    Bitmap.Config.ARGB_8888);
            new SlideRenderer(viewer).render(new Canvas(screen), viewer.getCore().getSession().getDocument().getSlide(0));
            int w = screen.getWidth() - 1;
            int h = screen.getHeight() - 1;
            for (int[] p : new int[][] { { 1, 1 }, { w - 1, 1 }, { 1, h - 1 }, { w - 1, h - 1 }, { w * 3 / 4, h / 2 }, { w / 2, h * 7 / 8 } }) {
                assertEquals(deck[0] + " at " + p[0] + "," + p[1], Integer.toHexString((Integer) deck[3]),
                        Integer.toHexString(screen.getPixel(p[0], p[1]) & 0xFFFFFF));
            }
            close();
            controller = null;
        }
    }

    @Test
    public void aLinearGradientBackgroundRunsAlongItsAngle() throws Exception {
        // gradient.pptx is solid.pptx whose slide two's background runs down (90 degrees) from FFE0B2 to 800080
        ShowViewerActivity viewer = open(copy("/show/gradient.pptx", ".pptx"), PPTX);
        ShowWait.until(() -> viewer.getCore().getSession() != null && viewer.getCore().getSession().isLoaded());
        Bitmap screen = Bitmap.createBitmap(Math.round(DensityUtil.scale(720)), Math.round(DensityUtil.scale(540)),
                Bitmap.Config.ARGB_8888);
        new SlideRenderer(viewer).render(new Canvas(screen), viewer.getCore().getSession().getDocument().getSlide(1));
        int w = screen.getWidth() - 1;
        int h = screen.getHeight() - 1;
        // the same colour across each row: the first stop along the top, the last along the bottom
        for (int x : new int[] { 1, w / 2, w - 1 }) {
            assertEquals(1, count(screen, new Rect(x, 1, x + 1, 2), 0, 0, 9144000, 6858000, 0xFFE0B2));
            assertEquals(1, count(screen, new Rect(x, h - 1, x + 1, h), 0, 0, 9144000, 6858000, 0x800080));
        }
    }

    /** deck.pptx's arrow with a fillRef in accent1 at 75% luminance and 50% alpha into a theme gradient of two stops: each stop, each time, gets the alpha once. */
    @Test
    public void aStyleAlphaGoesOnceOnEachStopOfAThemeGradient() throws Exception {
        ShowViewerActivity viewer = open(copyWith("/show/deck.pptx", t -> t
                .replace("<a:solidFill><a:schemeClr val=\"phClr\"><a:tint val=\"50000\"/></a:schemeClr></a:solidFill>",
                        "<a:gradFill><a:gsLst><a:gs pos=\"0\"><a:schemeClr val=\"phClr\"/></a:gs><a:gs pos=\"100000\"><a:schemeClr val=\"phClr\"/></a:gs></a:gsLst><a:lin ang=\"0\"/></a:gradFill>")
                .replace("<a:fillRef idx=\"1\"><a:schemeClr val=\"accent1\"/>", "<a:fillRef idx=\"2\"><a:schemeClr val=\"accent1\"><a:lumMod val=\"75000\"/><a:alpha val=\"50000\"/></a:schemeClr>")), PPTX);
        ShowWait.until(() -> viewer.getCore().getSession() != null && viewer.getCore().getSession().isLoaded());
        Shape arrow = viewer.getCore().getSession().getDocument().getSlide(0).getShapes().get(2);
        for (int call = 0; call < 2; call++) {
            java.util.List stops = arrow.getFillFormat().getGradientFill().getStops();
            assertEquals(2, stops.size());
            for (Object stop : stops) {
                // the style colour's lumMod and its alpha, once
                assertEquals(2, ((com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor) ((com.tf.drawing.GradientStop) stop).getColor()).getColorOperation().size());
            }
        }
    }

    @Test
    public void aLeftAlignedParagraphAfterACentredOneStartsAtTheLeft() throws Exception {
        // align.pptx: a text box at 0.5in,0.5in with three 24 pt paragraphs: a long one, "ab" centred, "cd" left-aligned
        ShowViewerActivity viewer = open(copy("/show/align.pptx", ".pptx"), PPTX);
        ShowWait.until(() -> viewer.getCore().getSession() != null && viewer.getCore().getSession().isLoaded());
        Bitmap screen = Bitmap.createBitmap(Math.round(DensityUtil.scale(720)), Math.round(DensityUtil.scale(540)),
                Bitmap.Config.ARGB_8888);
        new SlideRenderer(viewer).render(new Canvas(screen), viewer.getCore().getSession().getDocument().getSlide(0));
        Rect page = new Rect(0, 0, screen.getWidth(), screen.getHeight());
        // "cd" on the third line starts at the box's left, not under "ab"
        assertTrue(countDark(screen, page, 457200, 1250000, 1500000, 1550000) > 0);
    }

    @Test
    public void everyTypeTheViewerReadsIsRoutedToIt() throws Exception {
        // a file of each type by its name alone, and a template by its MIME type, which opens
        for (com.tf.show.filter.DocumentFilterType type : com.tf.show.filter.DocumentFilterType.values()) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("file:///sdcard/deck." + type.getExtension()));
            ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            assertNotNull(type.getExtension(), target);
            assertEquals(type.getExtension(), ShowViewerActivity.class.getName(), target.activityInfo.name);
        }
        ShowViewerActivity viewer = open(copy("/show/template.potx", ".potx"),
                "application/vnd.openxmlformats-officedocument.presentationml.template");
        ShowWait.until(() -> viewer.getCore().getSession() != null && viewer.getCore().getSession().isLoaded());
        assertEquals(2, viewer.getCore().getSession().getSlideCount());
        assertEquals("Template", com.tf.show.doc.text.TextStoryUtils.getText(viewer.getCore().getActiveSlide().getShapes().get(0)));
    }

    /** The dark pixels in the rectangle given in EMU of the 9144000x6858000 slide. */
    private static int countDark(Bitmap screen, Rect page, int left, int top, int right, int bottom) {
        return count(screen, page, left, top, right, bottom, Color.BLACK);
    }

    /** The pixels near the colour (each channel within 64) in the rectangle given in EMU of the slide. */
    private static int count(Bitmap screen, Rect page, int left, int top, int right, int bottom, int color) {
        int n = 0;
        for (int y = page.top + (int) ((long) page.height() * top / 6858000); y < page.top + (int) ((long) page.height() * bottom / 6858000); y++) {
            for (int x = page.left + (int) ((long) page.width() * left / 9144000); x < page.left + (int) ((long) page.width() * right / 9144000); x++) {
                int p = screen.getPixel(x, y);
                if (Math.abs(Color.red(p) - Color.red(color)) < 64 && Math.abs(Color.green(p) - Color.green(color)) < 64
                        && Math.abs(Color.blue(p) - Color.blue(color)) < 64) {
                    n++;
                }
            }
        }
        return n;
    }
}
