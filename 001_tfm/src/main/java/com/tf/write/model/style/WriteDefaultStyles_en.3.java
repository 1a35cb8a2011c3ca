package com.tf.write.model.style;

import com.tf.write.model.BaseWriteModel;
import com.tf.write.model.properties.FrameProperties;
import com.tf.write.model.properties.ParagraphProperties;
import com.tf.write.model.properties.ParagraphStyle;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.struct.FontDescriptor;
import com.tf.write.model.struct.Tab;
import com.tf.write.model.struct.TabList;

/**
 * Supplies built-in paragraph style definitions on top of WriteDefaultStyles. Every style is
 * marked built-in and keeps a parent entry from the "Normal" lookup.
 */
public class WriteDefaultStyles_en extends WriteDefaultStyles {

	/*
	 * Builds the default paragraph styles from the endnote text style through the
	 * index 8 style and registers each one with the model's properties pool.
	 */
	private void initializeParagraphStylePart2(BaseWriteModel writeModel) {
		// These locals are reassigned for every style. Each block must reach addStyle before the
		// next new ParagraphStyle, or the style just built is dropped without being registered.
		ParagraphStyle paraStyle;
		ParagraphProperties paraProp;
		RunProperties runProp;
		FontDescriptor fDesc;
		FrameProperties frameProp;
		TabList tabList;
		paraStyle = new ParagraphStyle();
		paraStyle.setBuiltIn(true);
		paraProp = new ParagraphProperties();
		// Each style looks up its own name here, the same string it later stores under 1073741824.
		// This lookup runs before addStyle registers that style at the end of its block.
		paraProp.put(0, writeModel.getPropertiesPool().lookupStyle("endnote text", 0));
		paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, writeModel.getPropertiesPool().add(paraProp));
		paraStyle.put(1073741826, "Endnote Text");
		runProp = new RunProperties();
		// Keys 11 and 10 are both set to 20. The envelope return, footnote text and HTML
		// Preformatted styles repeat this same pair.
		runProp.put(11, 20);
		runProp.put(10, 20);
		paraStyle.put(ParagraphStyle.RUN_PROPERTIES, writeModel.getPropertiesPool().add(runProp));
		// The entry under key 0 is whatever the pool returns for "Normal" when this runs. Nothing
		// in this method adds "Normal", so the result depends on what the pool already holds at
		// call time.
		paraStyle.put(0, writeModel.getPropertiesPool().lookupStyle("Normal", 0));
		paraStyle.put(1073741827, "EndnoteText");
		paraStyle.put(1073741824, "endnote text");
		writeModel.getPropertiesPool().addStyle(paraStyle);
		paraStyle = new ParagraphStyle();
		paraStyle.setBuiltIn(true);
		paraProp = new ParagraphProperties();
		paraProp.put(8, 2880);
		paraProp.put(0, writeModel.getPropertiesPool().lookupStyle("envelope address", 0));
		// These frame settings go into a nested FrameProperties stored under paragraph key
		// 1073741826. The same number on paraStyle holds a string, because paraProp and paraStyle
		// are separate objects.
		frameProp = new FrameProperties();
		frameProp.put(3, 3);
		frameProp.put(4, 180);
		frameProp.put(1, 1980);
		frameProp.put(8, 7920);
		frameProp.put(2, 1);
		frameProp.put(9, 0);
		frameProp.put(12, 1);
		frameProp.put(13, 3);
		paraProp.put(1073741826, frameProp);
		paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, writeModel.getPropertiesPool().add(paraProp));
		paraStyle.put(1073741826, "Envelope Address");
		runProp = new RunProperties();
		// Each style builds a fresh FontDescriptor with the same font in all three fields and adds
		// it to the pool. The run properties store the pool's return value, not the descriptor
		// object.
		fDesc = new FontDescriptor();
		fDesc.asciiFont = "Arial";
		fDesc.highAnsiFont = "Arial";
		fDesc.complexFont = "Arial";
		runProp.put(1, writeModel.getPropertiesPool().add(fDesc));
		paraStyle.put(ParagraphStyle.RUN_PROPERTIES, writeModel.getPropertiesPool().add(runProp));
		paraStyle.put(0, writeModel.getPropertiesPool().lookupStyle("Normal", 0));
		paraStyle.put(1073741827, "EnvelopeAddress");
		paraStyle.put(1073741824, "envelope address");
		writeModel.getPropertiesPool().addStyle(paraStyle);
		paraStyle = new ParagraphStyle();
		paraStyle.setBuiltIn(true);
		paraProp = new ParagraphProperties();
		paraProp.put(0, writeModel.getPropertiesPool().lookupStyle("envelope return", 0));
		paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, writeModel.getPropertiesPool().add(paraProp));
		paraStyle.put(1073741826, "Envelope Return");
		runProp = new RunProperties();
		runProp.put(11, 20);
		runProp.put(10, 20);
		fDesc = new FontDescriptor();
		fDesc.asciiFont = "Arial";
		fDesc.highAnsiFont = "Arial";
		fDesc.complexFont = "Arial";
		runProp.put(1, writeModel.getPropertiesPool().add(fDesc));
		paraStyle.put(ParagraphStyle.RUN_PROPERTIES, writeModel.getPropertiesPool().add(runProp));
		paraStyle.put(0, writeModel.getPropertiesPool().lookupStyle("Normal", 0));
		paraStyle.put(1073741827, "EnvelopeReturn");
		paraStyle.put(1073741824, "envelope return");
		writeModel.getPropertiesPool().addStyle(paraStyle);
		paraStyle = new ParagraphStyle();
		paraStyle.setBuiltIn(true);
		paraProp = new ParagraphProperties();
		paraProp.put(0, writeModel.getPropertiesPool().lookupStyle("footer", 0));
		// The second tab sits at 8838, exactly twice the first at 4419. The header block builds an
		// identical pair as a separate TabList instead of sharing this one.
		tabList = new TabList();
		// The Tab variable is declared here inside the footer block and reassigned in the header
		// block below, so the header block compiles only while it stays after this one.
		Tab tab = new Tab();
		tab.setAlignment(1);
		tab.setPosition(4419);
		tab.setLeader(0);
		tab.setClear(0);
		tabList.addTab(tab);
		tab = new Tab();
		tab.setAlignment(2);
		tab.setPosition(8838);
		tab.setLeader(0);
		tab.setClear(0);
		tabList.addTab(tab);
		paraProp.put(1073741829, tabList);
		paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, writeModel.getPropertiesPool().add(paraProp));
		paraStyle.put(1073741826, "Footer");
		runProp = new RunProperties();
		// An empty RunProperties is still added to the pool, so every style here gets a
		// RUN_PROPERTIES entry even when it has no run settings.
		paraStyle.put(ParagraphStyle.RUN_PROPERTIES, writeModel.getPropertiesPool().add(runProp));
		paraStyle.put(0, writeModel.getPropertiesPool().lookupStyle("Normal", 0));
		paraStyle.put(1073741827, "Footer");
		paraStyle.put(1073741824, "footer");
		writeModel.getPropertiesPool().addStyle(paraStyle);
		paraStyle = new ParagraphStyle();
		paraStyle.setBuiltIn(true);
		paraProp = new ParagraphProperties();
		paraProp.put(0, writeModel.getPropertiesPool().lookupStyle("footnote text", 0));
		paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, writeModel.getPropertiesPool().add(paraProp));
		paraStyle.put(1073741826, "Footnote Text");
		runProp = new RunProperties();
		runProp.put(11, 20);
		runProp.put(10, 20);
		paraStyle.put(ParagraphStyle.RUN_PROPERTIES, writeModel.getPropertiesPool().add(runProp));
		paraStyle.put(0, writeModel.getPropertiesPool().lookupStyle("Normal", 0));
		paraStyle.put(1073741827, "FootnoteText");
		paraStyle.put(1073741824, "footnote text");
		writeModel.getPropertiesPool().addStyle(paraStyle);
		paraStyle = new ParagraphStyle();
		paraStyle.setBuiltIn(true);
		paraProp = new ParagraphProperties();
		paraProp.put(0, writeModel.getPropertiesPool().lookupStyle("header", 0));
		tabList = new TabList();
		tab = new Tab();
		tab.setAlignment(1);
		tab.setPosition(4419);
		tab.setLeader(0);
		tab.setClear(0);
		tabList.addTab(tab);
		tab = new Tab();
		tab.setAlignment(2);
		tab.setPosition(8838);
		tab.setLeader(0);
		tab.setClear(0);
		tabList.addTab(tab);
		paraProp.put(1073741829, tabList);
		// Only the header sets keys 5, 15 and 4 besides its tabs. The footer's paragraph
		// properties carry the tab list alone.
		paraProp.put(5, 0);
		paraProp.put(15, 0);
		paraProp.put(4, 240);
		paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, writeModel.getPropertiesPool().add(paraProp));
		paraStyle.put(1073741826, "Header");
		runProp = new RunProperties();
		paraStyle.put(ParagraphStyle.RUN_PROPERTIES, writeModel.getPropertiesPool().add(runProp));
		paraStyle.put(0, writeModel.getPropertiesPool().lookupStyle("Normal", 0));
		paraStyle.put(1073741827, "Header");
		paraStyle.put(1073741824, "header");
		writeModel.getPropertiesPool().addStyle(paraStyle);
		paraStyle = new ParagraphStyle();
		paraStyle.setBuiltIn(true);
		paraProp = new ParagraphProperties();
		paraProp.put(0, writeModel.getPropertiesPool().lookupStyle("HTML Address", 0));
		paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, writeModel.getPropertiesPool().add(paraProp));
		paraStyle.put(1073741826, "HTML Address");
		runProp = new RunProperties();
		// HTML Address sets only these two boolean run keys, with no font or size entries.
		runProp.put(536870915, true);
		runProp.put(536870914, true);
		paraStyle.put(ParagraphStyle.RUN_PROPERTIES, writeModel.getPropertiesPool().add(runProp));
		paraStyle.put(0, writeModel.getPropertiesPool().lookupStyle("Normal", 0));
		paraStyle.put(1073741827, "HTMLAddress");
		paraStyle.put(1073741824, "HTML Address");
		writeModel.getPropertiesPool().addStyle(paraStyle);
		paraStyle = new ParagraphStyle();
		paraStyle.setBuiltIn(true);
		paraProp = new ParagraphProperties();
		paraProp.put(0, writeModel.getPropertiesPool().lookupStyle("HTML Preformatted", 0));
		paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, writeModel.getPropertiesPool().add(paraProp));
		paraStyle.put(1073741826, "HTML Preformatted");
		runProp = new RunProperties();
		runProp.put(11, 20);
		runProp.put(10, 20);
		fDesc = new FontDescriptor();
		fDesc.asciiFont = "Courier New";
		fDesc.highAnsiFont = "Courier New";
		fDesc.complexFont = "Courier New";
		runProp.put(1, writeModel.getPropertiesPool().add(fDesc));
		paraStyle.put(ParagraphStyle.RUN_PROPERTIES, writeModel.getPropertiesPool().add(runProp));
		paraStyle.put(0, writeModel.getPropertiesPool().lookupStyle("Normal", 0));
		paraStyle.put(1073741827, "HTMLPreformatted");
		paraStyle.put(1073741824, "HTML Preformatted");
		writeModel.getPropertiesPool().addStyle(paraStyle);
		// Index levels 1 through 8 differ only in their names and in key 8, which is 240 × level:
		// index 1 gets 240, index 5 gets 1200 and index 8 gets 1920. Key 12 is -240 at every
		// level.
		paraStyle = new ParagraphStyle();
		paraStyle.setBuiltIn(true);
		paraProp = new ParagraphProperties();
		paraProp.put(8, 240);
		paraProp.put(0, writeModel.getPropertiesPool().lookupStyle("index 1", 0));
		paraProp.put(12, -240);
		paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, writeModel.getPropertiesPool().add(paraProp));
		paraStyle.put(1073741826, "Index 1");
		runProp = new RunProperties();
		paraStyle.put(ParagraphStyle.RUN_PROPERTIES, writeModel.getPropertiesPool().add(runProp));
		paraStyle.put(0, writeModel.getPropertiesPool().lookupStyle("Normal", 0));
		paraStyle.put(1073741827, "Index1");
		paraStyle.put(1073741824, "index 1");
		writeModel.getPropertiesPool().addStyle(paraStyle);
		paraStyle = new ParagraphStyle();
		paraStyle.setBuiltIn(true);
		paraProp = new ParagraphProperties();
		paraProp.put(8, 480);
		paraProp.put(0, writeModel.getPropertiesPool().lookupStyle("index 2", 0));
		paraProp.put(12, -240);
		paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, writeModel.getPropertiesPool().add(paraProp));
		paraStyle.put(1073741826, "Index 2");
		runProp = new RunProperties();
		paraStyle.put(ParagraphStyle.RUN_PROPERTIES, writeModel.getPropertiesPool().add(runProp));
		paraStyle.put(0, writeModel.getPropertiesPool().lookupStyle("Normal", 0));
		paraStyle.put(1073741827, "Index2");
		paraStyle.put(1073741824, "index 2");
		writeModel.getPropertiesPool().addStyle(paraStyle);
		paraStyle = new ParagraphStyle();
		paraStyle.setBuiltIn(true);
		paraProp = new ParagraphProperties();
		paraProp.put(8, 720);
		paraProp.put(0, writeModel.getPropertiesPool().lookupStyle("index 3", 0));
		paraProp.put(12, -240);
		paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, writeModel.getPropertiesPool().add(paraProp));
		paraStyle.put(1073741826, "Index 3");
		runProp = new RunProperties();
		paraStyle.put(ParagraphStyle.RUN_PROPERTIES, writeModel.getPropertiesPool().add(runProp));
		paraStyle.put(0, writeModel.getPropertiesPool().lookupStyle("Normal", 0));
		paraStyle.put(1073741827, "Index3");
		paraStyle.put(1073741824, "index 3");
		writeModel.getPropertiesPool().addStyle(paraStyle);
		paraStyle = new ParagraphStyle();
		paraStyle.setBuiltIn(true);
		paraProp = new ParagraphProperties();
		paraProp.put(8, 960);
		paraProp.put(0, writeModel.getPropertiesPool().lookupStyle("index 4", 0));
		paraProp.put(12, -240);
		paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, writeModel.getPropertiesPool().add(paraProp));
		paraStyle.put(1073741826, "Index 4");
		runProp = new RunProperties();
		paraStyle.put(ParagraphStyle.RUN_PROPERTIES, writeModel.getPropertiesPool().add(runProp));
		paraStyle.put(0, writeModel.getPropertiesPool().lookupStyle("Normal", 0));
		paraStyle.put(1073741827, "Index4");
		paraStyle.put(1073741824, "index 4");
		writeModel.getPropertiesPool().addStyle(paraStyle);
		paraStyle = new ParagraphStyle();
		paraStyle.setBuiltIn(true);
		paraProp = new ParagraphProperties();
		paraProp.put(8, 1200);
		paraProp.put(0, writeModel.getPropertiesPool().lookupStyle("index 5", 0));
		paraProp.put(12, -240);
		paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, writeModel.getPropertiesPool().add(paraProp));
		paraStyle.put(1073741826, "Index 5");
		runProp = new RunProperties();
		paraStyle.put(ParagraphStyle.RUN_PROPERTIES, writeModel.getPropertiesPool().add(runProp));
		paraStyle.put(0, writeModel.getPropertiesPool().lookupStyle("Normal", 0));
		paraStyle.put(1073741827, "Index5");
		paraStyle.put(1073741824, "index 5");
		writeModel.getPropertiesPool().addStyle(paraStyle);
		paraStyle = new ParagraphStyle();
		paraStyle.setBuiltIn(true);
		paraProp = new ParagraphProperties();
		paraProp.put(8, 1440);
		paraProp.put(0, writeModel.getPropertiesPool().lookupStyle("index 6", 0));
		paraProp.put(12, -240);
		paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, writeModel.getPropertiesPool().add(paraProp));
		paraStyle.put(1073741826, "Index 6");
		runProp = new RunProperties();
		paraStyle.put(ParagraphStyle.RUN_PROPERTIES, writeModel.getPropertiesPool().add(runProp));
		paraStyle.put(0, writeModel.getPropertiesPool().lookupStyle("Normal", 0));
		paraStyle.put(1073741827, "Index6");
		paraStyle.put(1073741824, "index 6");
		writeModel.getPropertiesPool().addStyle(paraStyle);
		paraStyle = new ParagraphStyle();
		paraStyle.setBuiltIn(true);
		paraProp = new ParagraphProperties();
		paraProp.put(8, 1680);
		paraProp.put(0, writeModel.getPropertiesPool().lookupStyle("index 7", 0));
		paraProp.put(12, -240);
		paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, writeModel.getPropertiesPool().add(paraProp));
		paraStyle.put(1073741826, "Index 7");
		runProp = new RunProperties();
		paraStyle.put(ParagraphStyle.RUN_PROPERTIES, writeModel.getPropertiesPool().add(runProp));
		paraStyle.put(0, writeModel.getPropertiesPool().lookupStyle("Normal", 0));
		paraStyle.put(1073741827, "Index7");
		paraStyle.put(1073741824, "index 7");
		writeModel.getPropertiesPool().addStyle(paraStyle);
		paraStyle = new ParagraphStyle();
		paraStyle.setBuiltIn(true);
		paraProp = new ParagraphProperties();
		paraProp.put(8, 1920);
		paraProp.put(0, writeModel.getPropertiesPool().lookupStyle("index 8", 0));
		paraProp.put(12, -240);
		paraStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, writeModel.getPropertiesPool().add(paraProp));
		paraStyle.put(1073741826, "Index 8");
		runProp = new RunProperties();
		paraStyle.put(ParagraphStyle.RUN_PROPERTIES, writeModel.getPropertiesPool().add(runProp));
		paraStyle.put(0, writeModel.getPropertiesPool().lookupStyle("Normal", 0));
		paraStyle.put(1073741827, "Index8");
		paraStyle.put(1073741824, "index 8");
		writeModel.getPropertiesPool().addStyle(paraStyle);
	}
}
