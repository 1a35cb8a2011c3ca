package com.tf.thinkdroid.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import tfm.document.ShowDocumentSession;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

import android.content.Intent;
import android.net.Uri;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.tf.thinkdroid.R;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.anim.DocElement;
import com.tf.show.doc.SlideBase;
import com.tf.show.doc.drawingmodel.ShowClientData;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableGridColumn;
import com.tf.show.doc.text.ParagraphUtils;
import com.tf.show.doc.text.TextRun;
import com.tf.show.doc.text.TextStory;
import com.tf.show.doc.text.TextStoryUtils;
import com.tf.thinkdroid.common.util.StringUtils;

import tfm.shapes.FontResolver;
import tfm.shapes.ShowUtil;

/** A PowerPoint 97 deck opens in the presentation viewer as the manifest routes it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PptViewerTest {

    private ActivityController<ShowViewerActivity> controller;
    private ShowViewerActivity viewer;

    @After
    public void close() {
        if (controller != null) {
            viewer.finish();
            controller.pause().stop().destroy();
        }
    }


    @Test
    public void aPptDeckOpensWithSlideOnesTitleAndShape() throws Exception {
        File file = File.createTempFile("deck", ".ppt");
        try (InputStream in = getClass().getResourceAsStream("/show/deck.ppt")) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "application/vnd.ms-powerpoint");
        controller = Robolectric.buildActivity(ShowViewerActivity.class, intent).setup();
        viewer = controller.get();
        ShowWait.until(() -> viewer.getCore().getSession() != null && viewer.getCore().getActiveSlide() != null
                && viewer.getCore().getSession().getSlideCount() == 3);
        ShowDoc doc = viewer.getCore().getSession().getDocument();
        assertEquals(3, doc.getSlideCount());
        SlideBase slide = doc.getSlide(0);
        // slide one: its title placeholder with its text, the bulleted body and a drawn shape
        assertEquals("Welcome", TextStoryUtils.getText(slide.get(0)));
        assertNotNull(((ShowClientData) slide.get(0).getClientData()).getPlaceholderProperty());
        assertTrue(TextStoryUtils.getText(slide.get(1)).startsWith("First point"));
        assertEquals(3, slide.size());
        assertNotNull(ShowUtil.getShapeBounds(slide.get(2)));
        // and drawn: the slide's view shows dark text on the slide's white, once the whole deck is
        // read to its end (not failed after the first slide) and the slide's last render is done
        ShowWait.loaded(viewer);
        assertEquals(ShowDocumentSession.STATE_LOADED, viewer.getCore().getSession().getState());
        View view = viewer.getActiveSlideView();
        Bitmap screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(screen));
        int dark = 0;
        int light = 0;
        for (int y = 0; y < screen.getHeight(); y += 2) {
            for (int x = 0; x < screen.getWidth(); x += 2) {
                int c = screen.getPixel(x, y);
                if (Color.red(c) < 80 && Color.green(c) < 80 && Color.blue(c) < 80 && Color.alpha(c) > 200) {
                    dark++;
                } else if (Color.red(c) > 230 && Color.green(c) > 230 && Color.blue(c) > 230) {
                    light++;
                }
            }
        }
        assertTrue("dark pixels " + dark + ", light " + light, dark > 50 && light > 20 * dark);
    }

    @Test
    public void theSlideShowOfAPptDeckStepsThroughItsSlides() throws Exception {
        File file = File.createTempFile("deck", ".ppt");
        try (InputStream in = getClass().getResourceAsStream("/show/deck.ppt")) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "application/vnd.ms-powerpoint");
        controller = Robolectric.buildActivity(ShowViewerActivity.class, intent).setup();
        viewer = controller.get();
        ShowWait.until(() -> viewer.getCore().getSession() != null && viewer.getCore().getActiveSlide() != null
                && viewer.getCore().getSession().getSlideCount() == 3);
        ShowDoc doc = viewer.getCore().getSession().getDocument();
        // slide one's transition (a fade) and its animations' timing tree come from the binary records
        DocElement transition = doc.getSlide(0).getTransition().getElement();
        assertEquals("fade", ((DocElement) transition.getChildNodes().get(0)).getName());
        assertNotNull(doc.getSlide(0).getTiming().getTimeNodeList());
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.show_action_slideshow));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(viewer.isFullScreenMode());
        for (int k = 0; k < 3; k++) {
            viewer.getSlideShowControls().getNextButton().performClick();
            long until = System.currentTimeMillis() + 1500;
            while (System.currentTimeMillis() < until) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                Thread.sleep(10);
            }
        }
        assertEquals(2, viewer.getCore().getActiveSlideIndex());
        viewer.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(viewer.isFullScreenMode());
    }

    private ShowDoc openDeck() throws Exception {
        return openDeck("/show/deck.ppt");
    }

    private ShowDoc openDeck(String name) throws Exception {
        boolean pptx = name.endsWith(".pptx");
        File file = File.createTempFile("deck", pptx ? ".pptx" : ".ppt");
        try (InputStream in = getClass().getResourceAsStream(name)) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), pptx
                ? "application/vnd.openxmlformats-officedocument.presentationml.presentation" : "application/vnd.ms-powerpoint");
        controller = Robolectric.buildActivity(ShowViewerActivity.class, intent).setup();
        viewer = controller.get();
        ShowWait.until(() -> viewer.getCore().getSession() != null && viewer.getCore().getActiveSlide() != null
                && viewer.getCore().getSession().getSlideCount() > 0);
        ShowWait.loaded(viewer);
        return viewer.getCore().getSession().getDocument();
    }

    /** The show's next button: the slide's next animation step, or the next slide. */
    private void tap() throws Exception {
        viewer.getSlideShowControls().getNextButton().performClick();
        long until = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    @Test
    public void theFirstClickOfTheSlideShowStepsSlideOnesEntranceBeforeSlideTwo() throws Exception {
        openDeck();
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.show_action_slideshow));
        shadowOf(Looper.getMainLooper()).idle();
        tap();
        assertEquals(0, viewer.getCore().getActiveSlideIndex());
        tap();
        assertEquals(1, viewer.getCore().getActiveSlideIndex());
    }

    @Test
    public void slideTwosTableIsOneTableOfTwoByTwoCells() throws Exception {
        ShowDoc doc = openDeck();
        SlideBase slide = doc.getSlide(1);
        // the title and the table (a group whose tagged grid of row heights makes it a table), then the picture
        assertEquals(3, slide.size());
        ShowTableShape table = (ShowTableShape) slide.get(1);
        assertEquals(2, table.getRowSize());
        assertEquals(2, table.getColumnSize());
        String[] texts = { "Quarter", "Sales", "Q1", "42" };
        for (int i = 0; i < 4; i++) {
            TextStory cell = table.getCell(i / 2, i % 2).getTextBody().getDefaultStyledDocument();
            assertEquals(texts[i], cell.getText(0, cell.getLength()));
        }
        // its grid (in EMU) spans its box: two columns of 180 points, in two rows
        long width = 0;
        for (int i = 0; i < 2; i++) {
            width += ((TableGridColumn) table.getTableGrid().getGridColumnList().get(i)).getWidth().getValue();
        }
        assertEquals(360 * 12700, width);
    }

    @Test
    public void theSlidesShowTheirMastersBackground() throws Exception {
        // master.ppt is deck.ppt with its master's background filled in light yellow; the slides follow it
        openDeck("/show/master.ppt");
        // drawn (the slide's picture comes from the background renderer) in the master's fill
        ShowWait.until(() -> {
            View view = viewer.getActiveSlideView();
            Bitmap screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(screen));
            float scale = screen.getWidth() / 720f;
            int c = screen.getPixel((int) (650 * scale), (int) ((screen.getHeight() - 540 * scale) / 2 + 300 * scale));
            return (c | 0xFF000000) == Color.rgb(255, 240, 200);
        });
    }

    @Test
    public void slideOnesLinksArrowIsDrawnInItsBox() throws Exception {
        openDeck();
        // drawn once the slide's render that the deck's last part asks for is done: the shaft's blue, left of its white text
        Bitmap screen;
        long end = System.currentTimeMillis() + 10000;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
            View view = viewer.getActiveSlideView();
            screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(screen));
        } while (!(Color.blue(pixel(screen, 548, 468)) > 150 && Color.red(pixel(screen, 548, 468)) < 120)
                && System.currentTimeMillis() < end);
        // the arrow (a geometry of guides, in an empty coordinate space) fills its box, 540,432 to
        // 684,504 of the 720 x 540 slide (fitted to the view's width, in its middle), in its blue;
        // its head leaves the box's right corners white
        float scale = screen.getWidth() / 720f;
        float top = (screen.getHeight() - 540 * scale) / 2;
        int inside = 0;
        int outside = 0;
        for (int y = 0; y < screen.getHeight(); y++) {
            for (int x = 0; x < screen.getWidth(); x++) {
                int c = screen.getPixel(x, y);
                if (Color.blue(c) > 150 && Color.red(c) < 120) {
                    float sx = x / scale;
                    float sy = (y - top) / scale;
                    if (sx >= 538 && sx <= 686 && sy >= 430 && sy <= 506) {
                        inside++;
                    } else {
                        outside++;
                    }
                }
            }
        }
        int box = (int) (144 * 72 * scale * scale);
        assertTrue("arrow pixels " + inside + " of " + box + ", outside " + outside,
                inside > box / 2 && inside < box && outside < box / 20);
        int corner = screen.getPixel((int) (683 * scale), (int) (top + 433 * scale));
        assertTrue(Color.blue(corner) > 200 && Color.red(corner) > 200);
        // and its white "Links" in the text box that its guides give, within the shaft
        int text = 0;
        for (int y = (int) (top + 445 * scale); y < top + 490 * scale; y++) {
            for (int x = (int) (560 * scale); x < 650 * scale; x++) {
                int c = screen.getPixel(x, y);
                if (Color.red(c) > 200 && Color.green(c) > 200 && Color.blue(c) > 200) {
                    text++;
                }
            }
        }
        assertTrue("text pixels " + text, text > 20);
    }

    @Test
    public void theBulletOfFirstPointDrawsInItsSymbolFont() throws Exception {
        ShowDoc doc = openDeck();
        SlideBase slide = doc.getSlide(0);
        TextStory story = TextStoryUtils.getTextStory(slide.get(1));
        TextRun paragraph = story.getParagraphRun(0);
        // the font the slide's text layout draws the bullet in, and the character it draws
        String font = FontResolver.getRunFontName(paragraph.getCharFormat(), paragraph.getRunAt(0).getCharFormat(),
                story.getFontCollection(), slide.get(1));
        assertEquals("Symbol", font);
        assertEquals('\u2022', StringUtils.mapSymbolChar((char) ParagraphUtils.getBulletChar(paragraph.getCharFormat())));
    }

    @Test
    public void everyParagraphOfAPptKeepsItsBulletAndIndents() throws Exception {
        // paragraphs.ppt is deck.ppt whose body holds five bulleted lines at levels 0, 0, 1, 2 and 0, each with its
        // text's left margin (36 points a level from 36) and its bullet 18 points left of it; the third has a tab
        // stop, the last is bold
        ShowDoc doc = openDeck("/show/paragraphs.ppt");
        TextStory story = TextStoryUtils.getTextStory(doc.getSlide(0).get(1));
        TextRun root = story.getParagraphRoot();
        assertEquals(5, root.getElementCount());
        int[] margins = { 720, 720, 1440, 2160, 720 };
        for (int i = 0; i < 5; i++) {
            TextRun paragraph = root.getElement(i);
            assertTrue("bullet " + i, ParagraphUtils.hasBullet(paragraph.getCharFormat()));
            assertEquals("margin " + i, margins[i], ParagraphUtils.getLeftIndent(paragraph.getCharFormat()));
            assertEquals("indent " + i, -360, paragraph.getCharFormat().getAttribute(ParagraphUtils.INDENT));
        }
        // the character runs, read after the paragraphs' tab stops: the last line bold
        TextRun last = root.getElement(4).getRunAt(0);
        assertEquals("Last", story.getText(last.getStartOffset(), 4));
        assertEquals(Boolean.TRUE, last.getCharFormat().getAttribute(ParagraphUtils.BOLD));
    }

    @Test
    public void slideOnesShapesShowInTheirColours() throws Exception {
        // shapes.ppt: a red rectangle outlined in blue (3 points), a green ellipse (the preset, as Office
        // writes it), a purple arrow, a gradient from yellow at its left to blue at its right (its angle
        // -270), a grouped pair of cyan rectangles and a dark red picture, each in a box of 192 x 144 points
        openDeck("/show/shapes.ppt");
        assertShapesShowInTheirColours();
    }

    /** shapes.pptx, the deck that shapes.ppt was saved from: the same shapes in the same places. */
    @Test
    public void aPptxSlidesShapesShowInTheirColours() throws Exception {
        openDeck("/show/shapes.pptx");
        assertShapesShowInTheirColours();
    }

    private void assertShapesShowInTheirColours() throws Exception {
        int[][] points = {
            { 120, 96, Color.RED }, { 24, 96, Color.BLUE },
            // the ellipse's centre, and its box's corner outside it
            { 360, 96, Color.GREEN }, { 272, 32, Color.WHITE },
            // the arrow's 6-point line from 504,24 to 696,168 and its head, wider than the line
            { 600, 96, Color.rgb(128, 0, 128) }, { 684, 164, Color.rgb(128, 0, 128) }, { 668, 139, Color.WHITE },
            { 312, 324, Color.CYAN }, { 408, 396, Color.CYAN }, { 408, 324, Color.WHITE },
            { 600, 360, Color.rgb(200, 30, 30) },
        };
        // drawn once the picture is loaded (the slide is drawn again then)
        Bitmap screen;
        long end = System.currentTimeMillis() + 10000;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
            View view = viewer.getActiveSlideView();
            screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(screen));
        } while (pixel(screen, 600, 360) != points[points.length - 1][2] && System.currentTimeMillis() < end);
        for (int[] p : points) {
            int c = pixel(screen, p[0], p[1]);
            assertEquals("at " + p[0] + "," + p[1], Integer.toHexString(p[2]), Integer.toHexString(c));
        }
        int left = pixel(screen, 30, 360);
        int right = pixel(screen, 210, 360);
        assertTrue(Integer.toHexString(left), Color.red(left) > 200 && Color.green(left) > 200 && Color.blue(left) < 60);
        assertTrue(Integer.toHexString(right), Color.blue(right) > 200 && Color.red(right) < 60 && Color.green(right) < 60);
    }

    /** modifiers.pptx is shapes.pptx whose red rectangle has lumMod 50%, whose green ellipse hue 240 degrees, and whose slide two title fonts. */
    @Test
    public void aPptxsColourModifiersChangeTheColourAsTheirElementsSay() throws Exception {
        openDeck("/show/modifiers.pptx");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View view = viewer.getActiveSlideView();
        Bitmap screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(screen));
        int dark = pixel(screen, 120, 96);
        assertTrue(Integer.toHexString(dark), Math.abs(Color.red(dark) - 128) < 8 && Color.green(dark) < 8);
        assertEquals(Integer.toHexString(Color.BLUE), Integer.toHexString(pixel(screen, 360, 96)));
    }

    @Test
    public void aPptxRunKeepsItsEastAsianFontBesideItsComplexScriptFont() throws Exception {
        // modifiers.pptx's slide two title: latin Arial, ea MS Mincho, cs Tahoma
        TextStory story = TextStoryUtils.getTextStory(openDeck("/show/modifiers.pptx").getSlide(1).get(0));
        Object font = story.getParagraphRoot().getElement(0).getRunAt(0).getCharFormat().getAttribute(ParagraphUtils.EA_FONT_INDEX);
        assertEquals("MS Mincho", story.getFontCollection().getFontName(((Integer) font).intValue()));
    }

    /** satmod.pptx is modifiers.pptx with satMod 50% on the red rectangle and hueOff 120 degrees on the green ellipse. */
    @Test
    public void aPptxsSaturationModulationAndHueOffsetChangeTheColour() throws Exception {
        openDeck("/show/satmod.pptx");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View view = viewer.getActiveSlideView();
        Bitmap screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(screen));
        int half = pixel(screen, 120, 96);
        assertTrue(Integer.toHexString(half), Math.abs(Color.red(half) - 191) < 8 && Math.abs(Color.green(half) - 64) < 8);
        assertEquals(Integer.toHexString(Color.BLUE), Integer.toHexString(pixel(screen, 360, 96)));
    }

    @Test
    public void aPptWithFieldsInItsMasterShowsTheSlidesFieldsText() throws Exception {
        // fields.ppt (Apache POI): its master's date, footer and slide number placeholders hold a generic date,
        // a footer and a slide number field; slide one's own hold a date and time field, "Team footer" and a slide
        // number field, each field a "*" in a box of 168 x 36 points
        openDeck("/show/fields.ppt");
        SlideBase slide = viewer.getCore().getSession().getDocument().getSlide(0);
        TextStory number = TextStoryUtils.getTextStory(slide.get(3));
        assertEquals("1", TextStoryUtils.getFieldText(number, number.getCharacterRun(0)));
        // drawn as the field's text: the date takes far more columns of its box (36,490 to 204,526) than a "*"
        View view = viewer.getActiveSlideView();
        Bitmap screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(screen));
        int columns = 0;
        for (int x = 36; x < 204; x++) {
            for (int y = 490; y < 526; y++) {
                if (Color.red(pixel(screen, x, y)) < 128) {
                    columns++;
                    break;
                }
            }
        }
        assertTrue("columns " + columns, columns > 20);
    }

    @Test
    public void paragraphsWithoutMarginsOfTheirOwnStandWhereTheRulerPutsThem() throws Exception {
        // fields.ppt's text box: two bulleted lines at levels 0 and 1 that set no margin, its ruler's text at 1 and
        // 2 inches and its bullets half an inch left of them (576, 1152, 288 and 864 master units)
        ShowDoc doc = openDeck("/show/fields.ppt");
        TextRun root = TextStoryUtils.getTextStory(doc.getSlide(0).get(0)).getParagraphRoot();
        for (int i = 0; i < 2; i++) {
            TextRun paragraph = root.getElement(i);
            assertEquals("margin " + i, 1440 * (i + 1), ParagraphUtils.getLeftIndent(paragraph.getCharFormat()));
            assertEquals("indent " + i, -720, paragraph.getCharFormat().getAttribute(ParagraphUtils.INDENT));
        }
    }

    /** The colour at a point of the 720 x 540 slide as the view shows it (fitted to its width, in its middle). */
    private static int pixel(Bitmap screen, int x, int y) {
        float scale = screen.getWidth() / 720f;
        return screen.getPixel((int) (x * scale), (int) ((screen.getHeight() - 540 * scale) / 2 + y * scale)) | 0xFF000000;
    }
}
