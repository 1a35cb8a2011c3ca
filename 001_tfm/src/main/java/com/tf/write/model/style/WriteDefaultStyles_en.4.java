package com.tf.write.model.style;

import com.tf.write.model.BaseWriteModel;
import com.tf.write.model.properties.ListProperties;
import com.tf.write.model.properties.ParagraphProperties;
import com.tf.write.model.properties.ParagraphStyle;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.struct.FontDescriptor;
import com.tf.write.model.struct.Tab;
import com.tf.write.model.struct.TabList;

/**
 * Built-in paragraph style definitions. Each brace block below builds one style, fills it, and
 * hands it to the model's properties pool.
 */
public class WriteDefaultStyles_en extends WriteDefaultStyles
{
    // Registers the built-in index, list and macro paragraph styles in the model's properties pool.
    private void initializeParagraphStylePart3(BaseWriteModel wbm)
    {
        // These three locals are shared by all blocks. Each block assigns fresh instances before
        // use, so no keys carry over from the previous style.
        ParagraphStyle pst;
        ParagraphProperties pp;
        RunProperties rp;
        {
            pst = new ParagraphStyle();
            pst.setBuiltIn(true);
            pp = new ParagraphProperties();
            // 2160 is 9 × 240, so key 8 is nine times the size of the -240 under key 12.
            pp.put(8, 2160);
            // The reference under paragraph key 0 uses the same string as the style's own
            // 1073741824 value ("index 9"). Keep the two in step when renaming a style, or the
            // lookup will name a different style.
            pp.put(0, wbm.getPropertiesPool().getStyleReference("index 9", 0));
            pp.put(12, -240);
            pst.put(ParagraphStyle.PARAGRAPH_PROPERTIES, wbm.getPropertiesPool().getParagraphReference(pp));
            // Each style carries three names. 1073741826 holds the spaced display form, 1073741827
            // the same text without spaces, and 1073741824 the form matched by getStyleReference
            // above.
            pst.put(1073741826, "Index 9");
            rp = new RunProperties();
            // The run properties are empty but are still pooled and stored. Every style in this
            // method sets RUN_PROPERTIES, even when nothing is in it.
            pst.put(ParagraphStyle.RUN_PROPERTIES, wbm.getPropertiesPool().getRunReference(rp));
            // Every style in this method except Macro Text puts a reference to "Normal" under
            // style key 0.
            pst.put(0, wbm.getPropertiesPool().getStyleReference("Normal", 0));
            pst.put(1073741827, "Index9");
            pst.put(1073741824, "index 9");

            // Registration happens only after every key on pst has been set.
            wbm.getPropertiesPool().registerStyle(pst);
        }
        {
            pst = new ParagraphStyle();
            pst.setBuiltIn(true);
            pp = new ParagraphProperties();
            pp.put(0, wbm.getPropertiesPool().getStyleReference("index heading", 0));
            pst.put(ParagraphStyle.PARAGRAPH_PROPERTIES, wbm.getPropertiesPool().getParagraphReference(pp));
            pst.put(1073741826, "Index Heading");
            rp = new RunProperties();

            // Both run flags are set to true for Index Heading only; no other style here sets run
            // keys other than the font.
            rp.put(536870912, true);
            rp.put(536870913, true);

            // The same face goes into all three script slots, so ASCII, high-ANSI and
            // complex-script text share one font.
            FontDescriptor fd = new FontDescriptor();
            fd.asciiFont = "Arial";
            fd.complexFont = "Arial";
            fd.highAnsiFont = "Arial";
            // Fonts are stored by pooled reference, not as the descriptor itself.
            rp.put(1, wbm.getPropertiesPool().getFontReference(fd));

            pst.put(ParagraphStyle.RUN_PROPERTIES, wbm.getPropertiesPool().getRunReference(rp));
            pst.put(0, wbm.getPropertiesPool().getStyleReference("Normal", 0));
            pst.put(1073741827, "IndexHeading");
            pst.put(1073741824, "index heading");

            wbm.getPropertiesPool().registerStyle(pst);
        }
        {
            pst = new ParagraphStyle();
            pst.setBuiltIn(true);
            pp = new ParagraphProperties();
            // The List styles step key 8 by 283 per level: 283, 566, 849, 1132, 1415 (283 ×
            // level). Key 12 stays at -283 for every level.
            pp.put(8, 283);
            pp.put(0, wbm.getPropertiesPool().getStyleReference("List", 0));
            pp.put(12, -283);
            pst.put(ParagraphStyle.PARAGRAPH_PROPERTIES, wbm.getPropertiesPool().getParagraphReference(pp));
            pst.put(1073741826, "List");
            rp = new RunProperties();
            pst.put(ParagraphStyle.RUN_PROPERTIES, wbm.getPropertiesPool().getRunReference(rp));
            pst.put(0, wbm.getPropertiesPool().getStyleReference("Normal", 0));
            pst.put(1073741827, "List");
            pst.put(1073741824, "List");

            wbm.getPropertiesPool().registerStyle(pst);
        }
        {
            pst = new ParagraphStyle();
            pst.setBuiltIn(true);
            pp = new ParagraphProperties();
            // 566 = 2 × 283 for level 2.
            pp.put(8, 566);
            pp.put(0, wbm.getPropertiesPool().getStyleReference("List 2", 0));
            pp.put(12, -283);
            pst.put(ParagraphStyle.PARAGRAPH_PROPERTIES, wbm.getPropertiesPool().getParagraphReference(pp));
            pst.put(1073741826, "List 2");
            rp = new RunProperties();
            pst.put(ParagraphStyle.RUN_PROPERTIES, wbm.getPropertiesPool().getRunReference(rp));
            pst.put(0, wbm.getPropertiesPool().getStyleReference("Normal", 0));
            pst.put(1073741827, "List2");
            pst.put(1073741824, "List 2");

            wbm.getPropertiesPool().registerStyle(pst);
        }
        {
            pst = new ParagraphStyle();
            pst.setBuiltIn(true);
            pp = new ParagraphProperties();
            // 849 = 3 × 283.
            pp.put(8, 849);
            pp.put(0, wbm.getPropertiesPool().getStyleReference("List 3", 0));
            pp.put(12, -283);
            pst.put(ParagraphStyle.PARAGRAPH_PROPERTIES, wbm.getPropertiesPool().getParagraphReference(pp));
            pst.put(1073741826, "List 3");
            rp = new RunProperties();
            pst.put(ParagraphStyle.RUN_PROPERTIES, wbm.getPropertiesPool().getRunReference(rp));
            pst.put(0, wbm.getPropertiesPool().getStyleReference("Normal", 0));
            pst.put(1073741827, "List3");
            pst.put(1073741824, "List 3");

            wbm.getPropertiesPool().registerStyle(pst);
        }
        {
            pst = new ParagraphStyle();
            pst.setBuiltIn(true);
            pp = new ParagraphProperties();
            // 1132 = 4 × 283.
            pp.put(8, 1132);
            pp.put(0, wbm.getPropertiesPool().getStyleReference("List 4", 0));
            pp.put(12, -283);
            pst.put(ParagraphStyle.PARAGRAPH_PROPERTIES, wbm.getPropertiesPool().getParagraphReference(pp));
            pst.put(1073741826, "List 4");
            rp = new RunProperties();
            pst.put(ParagraphStyle.RUN_PROPERTIES, wbm.getPropertiesPool().getRunReference(rp));
            pst.put(0, wbm.getPropertiesPool().getStyleReference("Normal", 0));
            pst.put(1073741827, "List4");
            pst.put(1073741824, "List 4");

            wbm.getPropertiesPool().registerStyle(pst);
        }
        {
            pst = new ParagraphStyle();
            pst.setBuiltIn(true);
            pp = new ParagraphProperties();
            // 1415 = 5 × 283.
            pp.put(8, 1415);
            pp.put(0, wbm.getPropertiesPool().getStyleReference("List 5", 0));
            pp.put(12, -283);
            pst.put(ParagraphStyle.PARAGRAPH_PROPERTIES, wbm.getPropertiesPool().getParagraphReference(pp));
            pst.put(1073741826, "List 5");
            rp = new RunProperties();
            pst.put(ParagraphStyle.RUN_PROPERTIES, wbm.getPropertiesPool().getRunReference(rp));
            pst.put(0, wbm.getPropertiesPool().getStyleReference("Normal", 0));
            pst.put(1073741827, "List5");
            pst.put(1073741824, "List 5");

            wbm.getPropertiesPool().registerStyle(pst);
        }
        {
            pst = new ParagraphStyle();
            pst.setBuiltIn(true);
            pp = new ParagraphProperties();
            // The bullet and number styles set no key 8 or key 12. Their only paragraph setting
            // besides the self-reference is a ListProperties under key 1073741825.
            pp.put(0, wbm.getPropertiesPool().getStyleReference("List Bullet", 0));
            ListProperties lp = new ListProperties();
            // ListProperties key 1 runs 1 to 5 across List Bullet to List Bullet 5, and 6 to 10
            // across List Number to List Number 5. Each of the ten styles gets its own value, so a
            // new level must not reuse one.
            lp.put(1, 1);
            pp.put(1073741825, lp);
            pst.put(ParagraphStyle.PARAGRAPH_PROPERTIES, wbm.getPropertiesPool().getParagraphReference(pp));
            pst.put(1073741826, "List Bullet");
            rp = new RunProperties();
            pst.put(ParagraphStyle.RUN_PROPERTIES, wbm.getPropertiesPool().getRunReference(rp));
            pst.put(0, wbm.getPropertiesPool().getStyleReference("Normal", 0));
            pst.put(1073741827, "ListBullet");
            pst.put(1073741824, "List Bullet");

            wbm.getPropertiesPool().registerStyle(pst);
        }
        {
            pst = new ParagraphStyle();
            pst.setBuiltIn(true);
            pp = new ParagraphProperties();
            pp.put(0, wbm.getPropertiesPool().getStyleReference("List Bullet 2", 0));
            ListProperties lp = new ListProperties();
            lp.put(1, 2);
            pp.put(1073741825, lp);
            pst.put(ParagraphStyle.PARAGRAPH_PROPERTIES, wbm.getPropertiesPool().getParagraphReference(pp));
            pst.put(1073741826, "List Bullet 2");
            rp = new RunProperties();
            pst.put(ParagraphStyle.RUN_PROPERTIES, wbm.getPropertiesPool().getRunReference(rp));
            pst.put(0, wbm.getPropertiesPool().getStyleReference("Normal", 0));
            pst.put(1073741827, "ListBullet2");
            pst.put(1073741824, "List Bullet 2");

            wbm.getPropertiesPool().registerStyle(pst);
        }
        {
            pst = new ParagraphStyle();
            pst.setBuiltIn(true);
            pp = new ParagraphProperties();
            pp.put(0, wbm.getPropertiesPool().getStyleReference("List Bullet 3", 0));
            ListProperties lp = new ListProperties();
            lp.put(1, 3);
            pp.put(1073741825, lp);
            pst.put(ParagraphStyle.PARAGRAPH_PROPERTIES, wbm.getPropertiesPool().getParagraphReference(pp));
            pst.put(1073741826, "List Bullet 3");
            rp = new RunProperties();
            pst.put(ParagraphStyle.RUN_PROPERTIES, wbm.getPropertiesPool().getRunReference(rp));
            pst.put(0, wbm.getPropertiesPool().getStyleReference("Normal", 0));
            pst.put(1073741827, "ListBullet3");
            pst.put(1073741824, "List Bullet 3");

            wbm.getPropertiesPool().registerStyle(pst);
        }
        {
            pst = new ParagraphStyle();
            pst.setBuiltIn(true);
            pp = new ParagraphProperties();
            pp.put(0, wbm.getPropertiesPool().getStyleReference("List Bullet 4", 0));
            ListProperties lp = new ListProperties();
            lp.put(1, 4);
            pp.put(1073741825, lp);
            pst.put(ParagraphStyle.PARAGRAPH_PROPERTIES, wbm.getPropertiesPool().getParagraphReference(pp));
            pst.put(1073741826, "List Bullet 4");
            rp = new RunProperties();
            pst.put(ParagraphStyle.RUN_PROPERTIES, wbm.getPropertiesPool().getRunReference(rp));
            pst.put(0, wbm.getPropertiesPool().getStyleReference("Normal", 0));
            pst.put(1073741827, "ListBullet4");
            pst.put(1073741824, "List Bullet 4");

            wbm.getPropertiesPool().registerStyle(pst);
        }
        {
            pst = new ParagraphStyle();
            pst.setBuiltIn(true);
            pp = new ParagraphProperties();
            pp.put(0, wbm.getPropertiesPool().getStyleReference("List Bullet 5", 0));
            ListProperties lp = new ListProperties();
            lp.put(1, 5);
            pp.put(1073741825, lp);
            pst.put(ParagraphStyle.PARAGRAPH_PROPERTIES, wbm.getPropertiesPool().getParagraphReference(pp));
            pst.put(1073741826, "List Bullet 5");
            rp = new RunProperties();
            pst.put(ParagraphStyle.RUN_PROPERTIES, wbm.getPropertiesPool().getRunReference(rp));
            pst.put(0, wbm.getPropertiesPool().getStyleReference("Normal", 0));
            pst.put(1073741827, "ListBullet5");
            pst.put(1073741824, "List Bullet 5");

            wbm.getPropertiesPool().registerStyle(pst);
        }
        {
            pst = new ParagraphStyle();
            pst.setBuiltIn(true);
            pp = new ParagraphProperties();
            // The List Continue styles use the same 283-per-level key 8 values as the List styles.
            // They have no key 12; instead key 15 is set to 120.
            pp.put(8, 283);
            pp.put(0, wbm.getPropertiesPool().getStyleReference("List Continue", 0));
            // 120 is the same at every List Continue level.
            pp.put(15, 120);
            pst.put(ParagraphStyle.PARAGRAPH_PROPERTIES, wbm.getPropertiesPool().getParagraphReference(pp));
            pst.put(1073741826, "List Continue");
            rp = new RunProperties();
            pst.put(ParagraphStyle.RUN_PROPERTIES, wbm.getPropertiesPool().getRunReference(rp));
            pst.put(0, wbm.getPropertiesPool().getStyleReference("Normal", 0));
            pst.put(1073741827, "ListContinue");
            pst.put(1073741824, "List Continue");

            wbm.getPropertiesPool().registerStyle(pst);
        }
        {
            pst = new ParagraphStyle();
            pst.setBuiltIn(true);
            pp = new ParagraphProperties();
            // 566 = 2 × 283, matching List 2.
            pp.put(8, 566);
            pp.put(0, wbm.getPropertiesPool().getStyleReference("List Continue 2", 0));
            pp.put(15, 120);
            pst.put(ParagraphStyle.PARAGRAPH_PROPERTIES, wbm.getPropertiesPool().getParagraphReference(pp));
            pst.put(1073741826, "List Continue 2");
            rp = new RunProperties();
            pst.put(ParagraphStyle.RUN_PROPERTIES, wbm.getPropertiesPool().getRunReference(rp));
            pst.put(0, wbm.getPropertiesPool().getStyleReference("Normal", 0));
            pst.put(1073741827, "ListContinue2");
            pst.put(1073741824, "List Continue 2");

            wbm.getPropertiesPool().registerStyle(pst);
        }
        {
            pst = new ParagraphStyle();
            pst.setBuiltIn(true);
            pp = new ParagraphProperties();
            // 849 = 3 × 283, matching List 3.
            pp.put(8, 849);
            pp.put(0, wbm.getPropertiesPool().getStyleReference("List Continue 3", 0));
            pp.put(15, 120);
            pst.put(ParagraphStyle.PARAGRAPH_PROPERTIES, wbm.getPropertiesPool().getParagraphReference(pp));
            pst.put(1073741826, "List Continue 3");
            rp = new RunProperties();
            pst.put(ParagraphStyle.RUN_PROPERTIES, wbm.getPropertiesPool().getRunReference(rp));
            pst.put(0, wbm.getPropertiesPool().getStyleReference("Normal", 0));
            pst.put(1073741827, "ListContinue3");
            pst.put(1073741824, "List Continue 3");

            wbm.getPropertiesPool().registerStyle(pst);
        }
        {
            pst = new ParagraphStyle();
            pst.setBuiltIn(true);
            pp = new ParagraphProperties();
            // 1132 = 4 × 283, matching List 4.
            pp.put(8, 1132);
            pp.put(0, wbm.getPropertiesPool().getStyleReference("List Continue 4", 0));
            pp.put(15, 120);
            pst.put(ParagraphStyle.PARAGRAPH_PROPERTIES, wbm.getPropertiesPool().getParagraphReference(pp));
            pst.put(1073741826, "List Continue 4");
            rp = new RunProperties();
            pst.put(ParagraphStyle.RUN_PROPERTIES, wbm.getPropertiesPool().getRunReference(rp));
            pst.put(0, wbm.getPropertiesPool().getStyleReference("Normal", 0));
            pst.put(1073741827, "ListContinue4");
            pst.put(1073741824, "List Continue 4");

            wbm.getPropertiesPool().registerStyle(pst);
        }
        {
            pst = new ParagraphStyle();
            pst.setBuiltIn(true);
            pp = new ParagraphProperties();
            // 1415 = 5 × 283, matching List 5.
            pp.put(8, 1415);
            pp.put(0, wbm.getPropertiesPool().getStyleReference("List Continue 5", 0));
            pp.put(15, 120);
            pst.put(ParagraphStyle.PARAGRAPH_PROPERTIES, wbm.getPropertiesPool().getParagraphReference(pp));
            pst.put(1073741826, "List Continue 5");
            rp = new RunProperties();
            pst.put(ParagraphStyle.RUN_PROPERTIES, wbm.getPropertiesPool().getRunReference(rp));
            pst.put(0, wbm.getPropertiesPool().getStyleReference("Normal", 0));
            pst.put(1073741827, "ListContinue5");
            pst.put(1073741824, "List Continue 5");

            wbm.getPropertiesPool().registerStyle(pst);
        }
        {
            pst = new ParagraphStyle();
            pst.setBuiltIn(true);
            pp = new ParagraphProperties();
            pp.put(0, wbm.getPropertiesPool().getStyleReference("List Number", 0));
            ListProperties lp = new ListProperties();
            // List Number starts the second run of key-1 values, directly after List Bullet 5's 5.
            lp.put(1, 6);
            pp.put(1073741825, lp);
            pst.put(ParagraphStyle.PARAGRAPH_PROPERTIES, wbm.getPropertiesPool().getParagraphReference(pp));
            pst.put(1073741826, "List Number");
            rp = new RunProperties();
            pst.put(ParagraphStyle.RUN_PROPERTIES, wbm.getPropertiesPool().getRunReference(rp));
            pst.put(0, wbm.getPropertiesPool().getStyleReference("Normal", 0));
            pst.put(1073741827, "ListNumber");
            pst.put(1073741824, "List Number");

            wbm.getPropertiesPool().registerStyle(pst);
        }
        {
            pst = new ParagraphStyle();
            pst.setBuiltIn(true);
            pp = new ParagraphProperties();
            pp.put(0, wbm.getPropertiesPool().getStyleReference("List Number 2", 0));
            ListProperties lp = new ListProperties();
            lp.put(1, 7);
            pp.put(1073741825, lp);
            pst.put(ParagraphStyle.PARAGRAPH_PROPERTIES, wbm.getPropertiesPool().getParagraphReference(pp));
            pst.put(1073741826, "List Number 2");
            rp = new RunProperties();
            pst.put(ParagraphStyle.RUN_PROPERTIES, wbm.getPropertiesPool().getRunReference(rp));
            pst.put(0, wbm.getPropertiesPool().getStyleReference("Normal", 0));
            pst.put(1073741827, "ListNumber2");
            pst.put(1073741824, "List Number 2");

            wbm.getPropertiesPool().registerStyle(pst);
        }
        {
            pst = new ParagraphStyle();
            pst.setBuiltIn(true);
            pp = new ParagraphProperties();
            pp.put(0, wbm.getPropertiesPool().getStyleReference("List Number 3", 0));
            ListProperties lp = new ListProperties();
            lp.put(1, 8);
            pp.put(1073741825, lp);
            pst.put(ParagraphStyle.PARAGRAPH_PROPERTIES, wbm.getPropertiesPool().getParagraphReference(pp));
            pst.put(1073741826, "List Number 3");
            rp = new RunProperties();
            pst.put(ParagraphStyle.RUN_PROPERTIES, wbm.getPropertiesPool().getRunReference(rp));
            pst.put(0, wbm.getPropertiesPool().getStyleReference("Normal", 0));
            pst.put(1073741827, "ListNumber3");
            pst.put(1073741824, "List Number 3");

            wbm.getPropertiesPool().registerStyle(pst);
        }
        {
            pst = new ParagraphStyle();
            pst.setBuiltIn(true);
            pp = new ParagraphProperties();
            pp.put(0, wbm.getPropertiesPool().getStyleReference("List Number 4", 0));
            ListProperties lp = new ListProperties();
            lp.put(1, 9);
            pp.put(1073741825, lp);
            pst.put(ParagraphStyle.PARAGRAPH_PROPERTIES, wbm.getPropertiesPool().getParagraphReference(pp));
            pst.put(1073741826, "List Number 4");
            rp = new RunProperties();
            pst.put(ParagraphStyle.RUN_PROPERTIES, wbm.getPropertiesPool().getRunReference(rp));
            pst.put(0, wbm.getPropertiesPool().getStyleReference("Normal", 0));
            pst.put(1073741827, "ListNumber4");
            pst.put(1073741824, "List Number 4");

            wbm.getPropertiesPool().registerStyle(pst);
        }
        {
            pst = new ParagraphStyle();
            pst.setBuiltIn(true);
            pp = new ParagraphProperties();
            pp.put(0, wbm.getPropertiesPool().getStyleReference("List Number 5", 0));
            ListProperties lp = new ListProperties();
            lp.put(1, 10);
            pp.put(1073741825, lp);
            pst.put(ParagraphStyle.PARAGRAPH_PROPERTIES, wbm.getPropertiesPool().getParagraphReference(pp));
            pst.put(1073741826, "List Number 5");
            rp = new RunProperties();
            pst.put(ParagraphStyle.RUN_PROPERTIES, wbm.getPropertiesPool().getRunReference(rp));
            pst.put(0, wbm.getPropertiesPool().getStyleReference("Normal", 0));
            pst.put(1073741827, "ListNumber5");
            pst.put(1073741824, "List Number 5");

            wbm.getPropertiesPool().registerStyle(pst);
        }
        {
            pst = new ParagraphStyle();
            pst.setBuiltIn(true);
            pp = new ParagraphProperties();
            // Macro Text is the only style here with a tab list and the only one without a
            // "Normal" reference under style key 0.
            pp.put(0, wbm.getPropertiesPool().getStyleReference("macro", 0));
            // Tab stops every 480 units.
            TabList tl = new TabList();
            {
                // The nine tabs differ only in position; alignment, leader and flags are all 0.
                // They are added in ascending order: 480 × 1 up to 480 × 9 = 4320.
                Tab t = new Tab();
                t.setAlignment(0);
                t.setPosition(480);
                t.setLeader(0);
                t.setFlags(0);
                tl.addTab(t);
            }
            {
                Tab t = new Tab();
                t.setAlignment(0);
                t.setPosition(960);
                t.setLeader(0);
                t.setFlags(0);
                tl.addTab(t);
            }
            {
                Tab t = new Tab();
                t.setAlignment(0);
                t.setPosition(1440);
                t.setLeader(0);
                t.setFlags(0);
                tl.addTab(t);
            }
            {
                Tab t = new Tab();
                t.setAlignment(0);
                t.setPosition(1920);
                t.setLeader(0);
                t.setFlags(0);
                tl.addTab(t);
            }
            {
                Tab t = new Tab();
                t.setAlignment(0);
                t.setPosition(2400);
                t.setLeader(0);
                t.setFlags(0);
                tl.addTab(t);
            }
            {
                Tab t = new Tab();
                t.setAlignment(0);
                t.setPosition(2880);
                t.setLeader(0);
                t.setFlags(0);
                tl.addTab(t);
            }
            {
                Tab t = new Tab();
                t.setAlignment(0);
                t.setPosition(3360);
                t.setLeader(0);
                t.setFlags(0);
                tl.addTab(t);
            }
            {
                Tab t = new Tab();
                t.setAlignment(0);
                t.setPosition(3840);
                t.setLeader(0);
                t.setFlags(0);
                tl.addTab(t);
            }
            {
                Tab t = new Tab();
                t.setAlignment(0);
                // 4320 = 9 × 480, the last stop.
                t.setPosition(4320);
                t.setLeader(0);
                t.setFlags(0);
                tl.addTab(t);
            }

            // The tab list is stored on the paragraph properties, not on the style, so it goes in
            // before getParagraphReference.
            pp.put(1073741829, tl);
            pst.put(ParagraphStyle.PARAGRAPH_PROPERTIES, wbm.getPropertiesPool().getParagraphReference(pp));
            pst.put(1073741826, "Macro Text");
            rp = new RunProperties();
            {
                // Courier New fills all three script slots, as Arial does for Index Heading.
                FontDescriptor fd = new FontDescriptor();
                fd.asciiFont = "Courier New";
                fd.complexFont = "Courier New";
                fd.highAnsiFont = "Courier New";
                rp.put(1, wbm.getPropertiesPool().getFontReference(fd));
            }

            pst.put(ParagraphStyle.RUN_PROPERTIES, wbm.getPropertiesPool().getRunReference(rp));
            // No key-0 "Normal" reference is put here, unlike the other styles. Its 1073741824
            // name "macro" still matches the paragraph key-0 reference above.
            pst.put(1073741827, "MacroText");
            pst.put(1073741824, "macro");

            wbm.getPropertiesPool().registerStyle(pst);
        }
    }
}
