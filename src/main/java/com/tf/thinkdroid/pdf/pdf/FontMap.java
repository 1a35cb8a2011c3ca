/*
 * Builds a table from resource name to GfxFont for one font resource dictionary, and shares
 * created fonts and parsed font programs through the xref object cache. Each entry is resolved
 * from a reference or an inline dictionary, and a cached font is reused. Otherwise a font is
 * created and, by fontType, given glyph outlines, presence flags and a code-to-glyph index table,
 * taken either from its embedded font file or from built-in encodings when it only has metrics.
 * writingMode is 4 by default and on failure, 1 with an embedded file, 2 when built-in names
 * match, and 3 for fontType 5. Progress runs from startProgress to endProgress, a cancelled
 * handler stops the loop, and getFont serves lookups afterwards.
 */
package com.tf.thinkdroid.pdf.pdf;

import java.util.Enumeration;
import java.util.Hashtable;
import font.cff.CffFont;
import tfm.font.EmbeddedFontData;
import font.cff.FontData;

class FontMap {
    /**
     * Keyed by the resource name from the font dictionary; holds only fonts that were created or
     * found in the cache.
     */
    private Hashtable fonts;

    FontMap(PdfXrefTable xref, PDFRef parentRef, PDFDict fontDict, ContentHandler handler, int startProgress, int endProgress) {
        this.fonts = new Hashtable(20);
        // An empty dictionary never enters the loop, so the progress division by count cannot run
        // with count 0.
        int count = fontDict.size();
        Enumeration keys = fontDict.keys();
        int lastProgress = startProgress;
        int index = 0;

        while(keys.hasMoreElements()) {
            String name = (String)keys.nextElement();
            Object value = fontDict.getRaw(name);
            GfxFont font;
            PDFRef ref;
            if(value instanceof PDFRef) {
                ref = (PDFRef)value;
                // The cache is keyed by object number. A hit sets value to null so the creation
                // branch below is skipped.
                font = (GfxFont)xref.getCachedObject(ref.getNumber());
                if(font == null) {
                    value = xref.getObject(ref);
                } else {
                    value = null;
                }
            } else {
                // inline font dictionaries get a synthetic reference for caching
                int generation = parentRef != null ? 100000 + parentRef.getNumber() : 999999;
                // Worked example: parent object 7 and entry index 2 give generation 100007 and
                // object number 100007002. With no parent the number is 999999000 + index.
                ref = new PDFRef(generation * 1000 + index, generation);
                font = (GfxFont)xref.getCachedObject(ref.getNumber());
                if(font != null) {
                    value = null;
                }
            }

            if(font == null) {
                if(value instanceof PDFDict) {
                    font = GfxFont.createFont(xref, name, ref, (PDFDict)value);
                    if(font != null) {
                        font.writingMode = 4;
                        if(font.fontFile != null) {
                            font.writingMode = 1;
                            if(font.fontType == 6) {
                                FontData fontData;
                                if(font.fontFile != null) {
                                    // Parsed font programs are cached under the font file's object
                                    // number, so fonts that share an embedded file parse it once
                                    // (stored at the end of this branch).
                                    fontData = (FontData)xref.getCachedObject(font.fontFile.getNumber());
                                    if(fontData == null) {
                                        byte[] bytes = font.loadFontFile(xref, 6);
                                        if(bytes != null) {
                                            fontData = EmbeddedFontData.fromBytes(bytes, bytes.length);
                                        }
                                    }
                                } else {
                                    fontData = null;
                                }

                                if(fontData == null) {
                                    font.writingMode = 4;
                                } else {
                                    if(fontData instanceof EmbeddedFontData && ((EmbeddedFontData)fontData).signature == -1486333696) {
                                        font.loaded = true;
                                    }

                                    font.textState = fontData;
                                    font.glyphPaths = fontData.glyphPaths;
                                    font.glyphPresent = fontData.glyphLoaded;
                                    font.glyphIndices = ((Gfx8BitFont)font).buildGlyphIndices((EmbeddedFontData)fontData);
                                    font.fontSize = fontData.unitsPerEm;
                                }
                            } else if(font.fontType == 3) {
                                // Type 3 and type 2 rely on glyphIndices and textState already
                                // being on the font. Their glyph names are mapped to codes by
                                // buildEncoding, and if anything is missing the font drops back to
                                // 4.
                                if(font.glyphIndices != null && font.textState != null && font.textState.glyphNames != null) {
                                    FontData fontData = font.textState;
                                    font.glyphPaths = fontData.glyphPaths;
                                    font.glyphPresent = fontData.glyphLoaded;
                                    this.buildEncoding(((Gfx8BitFont)font).getEncoding(), fontData.glyphNames, font.glyphIndices);
                                } else {
                                    font.writingMode = 4;
                                }
                            } else if(font.fontType == 2) {
                                if(font.glyphIndices != null && font.textState != null && font.textState.glyphNames != null) {
                                    FontData fontData = font.textState;
                                    font.glyphPaths = fontData.glyphPaths;
                                    font.glyphPresent = fontData.glyphLoaded;
                                    this.buildEncoding(((Gfx8BitFont)font).getEncoding(), fontData.glyphNames, font.glyphIndices);
                                    font.fontSize = fontData.unitsPerEm;
                                } else {
                                    font.writingMode = 4;
                                }
                            } else if(font.fontType == 11) {
                                FontData fontData;
                                if(font.fontFile != null) {
                                    fontData = (FontData)xref.getCachedObject(font.fontFile.getNumber());
                                    if(fontData == null) {
                                        byte[] bytes = font.loadFontFile(xref, 6);
                                        if(bytes != null) {
                                            fontData = EmbeddedFontData.fromBytes(bytes, bytes.length);
                                        }
                                    }
                                } else {
                                    fontData = null;
                                }

                                if(fontData == null) {
                                    font.writingMode = 4;
                                } else {
                                    if(fontData instanceof EmbeddedFontData && ((EmbeddedFontData)fontData).signature == -1486333696) {
                                        font.loaded = true;
                                    }

                                    font.glyphPaths = fontData.glyphPaths;
                                    font.glyphPresent = fontData.glyphLoaded;
                                    int glyphCount = font.glyphPaths.length;
                                    GfxCIDFont cidFont = (GfxCIDFont)font;
                                    int[] cidToGid = cidFont.getCidToGidMap();
                                    int mapLength = cidFont.getCidToGidLength();
                                    // The table holds at least 256 entries. For example, 300
                                    // glyphs with a CID map of 500 give 500 slots copied from the
                                    // map. With no map the first 300 slots are the identity and
                                    // the rest stay 0.
                                    font.glyphIndices = new int[Math.max(256, Math.max(glyphCount, mapLength))];
                                    if(mapLength > 0) {
                                        for(int i = 0; i < mapLength; ++i) {
                                            font.glyphIndices[i] = cidToGid[i];
                                        }
                                    } else {
                                        for(int i = 0; i < glyphCount; ++i) {
                                            font.glyphIndices[i] = i;
                                        }
                                    }

                                    font.textState = fontData;
                                    font.fontSize = fontData.unitsPerEm;
                                }
                            } else if(font.fontType == 9) {
                                FontData fontData = null;
                                if(font.fontFile != null) {
                                    fontData = (FontData)xref.getCachedObject(font.fontFile.getNumber());
                                    if(fontData == null) {
                                        byte[] bytes = font.loadFontFile(xref, 3);
                                        if(bytes != null) {
                                            fontData = CffFont.fromBytes(bytes, bytes.length);
                                        }
                                    }
                                }

                                if(fontData != null) {
                                    font.textState = fontData;
                                    font.glyphPaths = fontData.glyphPaths;
                                    font.glyphPresent = fontData.glyphLoaded;
                                    // Copies the CFF index map so edits to the font's table leave
                                    // the cached FontData untouched.
                                    font.glyphIndices = new int[fontData.glyphIndexMap.length];
                                    System.arraycopy(fontData.glyphIndexMap, 0, font.glyphIndices, 0, fontData.glyphIndexMap.length);
                                    font.fontSize = fontData.unitsPerEm;
                                } else {
                                    font.writingMode = 4;
                                }
                            } else {
                                font.writingMode = 4;
                            }

                            if(font.textState != null) {
                                // fontFile is non-null on this branch, so the program can be
                                // cached under its number.
                                xref.cacheObject(font.fontFile.getNumber(), font.textState);
                            }
                        } else if(font.metrics != null) {
                            // Without an embedded file, each code's glyph name is looked up in the
                            // built-in table chosen by baseFont (Symbol, ZapfDingbats or
                            // standard). The first matching position becomes the glyph index.
                            font.glyphIndices = new int[256];
                            String[] standard = FontEncodings.standardEncoding;
                            String[] builtin = font.baseFont.equals("Symbol") ? FontEncodings.symbolEncoding : font.baseFont.equals("ZapfDingbats") ? FontEncodings.zapfDingbatsEncoding : standard;
                            String[] encoding = ((Gfx8BitFont)font).getEncoding();
                            boolean strict = ((Gfx8BitFont)font).hasEncodingDifferences();
                            boolean matched = true;

                            for(int code = 0; code < 256; ++code) {
                                String glyphName = encoding[code];
                                if(glyphName == null) {
                                    continue;
                                }

                                boolean found = false;
                                for(int i = 0; i < 256; ++i) {
                                    String builtinName = builtin[i];
                                    if(builtinName != null && glyphName.equals(builtinName)) {
                                        font.glyphIndices[code] = i;
                                        found = true;
                                        break;
                                    }
                                }

                                // When the encoding has differences, a single unknown name rejects
                                // the whole mapping and discards metrics. Otherwise unknown codes
                                // keep index 0.
                                if(!found && strict) {
                                    matched = false;
                                    break;
                                }
                            }

                            if(matched) {
                                font.writingMode = 2;
                            } else {
                                font.glyphIndices = null;
                                font.metrics = null;
                            }
                        }

                        if(font.fontType == 5) {
                            font.writingMode = 3;
                            // Size comes from the bbox height, for example [0,-200,1000,800] gives
                            // 1000. If that is not positive, 1/fontMatrix[3] is used, so 0.001
                            // also gives 1000, and failing that 1.
                            font.fontSize = font.fontBBox[3] - font.fontBBox[1];
                            if(font.fontSize <= 0.0F) {
                                if(font.fontMatrix[3] > 0.0F) {
                                    font.fontSize = 1.0F / font.fontMatrix[3];
                                } else {
                                    font.fontSize = 1.0F;
                                }
                            }
                        }

                        // Caches under the real or synthetic reference, whichever this entry
                        // resolved to.
                        xref.cacheObject(ref.getNumber(), font);
                    }
                } else {
                    ErrorLog.log(-1, "font resource is not a dictionary");
                }
            }

            if(font != null) {
                this.fonts.put(name, font);
            }

            // Counts every entry, including ones that were skipped, so synthetic numbers and
            // progress follow the enumeration position.
            ++index;
            if(handler == null) {
                continue;
            }

            if(handler.isCancelled()) {
                break;
            }

            // With start 10, end 30 and count 4, entry 1 reports 15 and entry 2 reports 20. A
            // value equal to the last one is not reported again.
            int progress = (endProgress - startProgress) * index / count + startProgress;
            if(progress != lastProgress) {
                handler.reportProgress(6, progress);
            } else {
                progress = lastProgress;
            }

            lastProgress = progress;
        }

    }

    /**
     * Maps each glyph name to its position in glyphNames; a duplicate name keeps its last
     * position. Each encoded code then takes its name's index, or the .notdef index (0 if there is
     * none) when the name is absent. Codes with a null name leave glyphIndices unchanged, and both
     * arrays must hold at least 256 entries.
     */
    private void buildEncoding(String[] encoding, String[] glyphNames, int[] glyphIndices) {
        int nameCount = glyphNames.length;
        Hashtable nameToIndex = new Hashtable();

        for(int i = 0; i < nameCount; ++i) {
            String glyphName = glyphNames[i];
            if(glyphName != null) {
                nameToIndex.put(glyphName, Integer.valueOf(i));
            }
        }

        Integer notdef = (Integer)nameToIndex.get(".notdef");
        int notdefIndex;
        if(notdef != null) {
            notdefIndex = notdef.intValue();
        } else {
            notdefIndex = 0;
        }

        for(int code = 0; code < 256; ++code) {
            String glyphName = encoding[code];
            if(glyphName != null) {
                Integer glyphIndex = (Integer)nameToIndex.get(glyphName);
                if(glyphIndex != null) {
                    glyphIndices[code] = glyphIndex.intValue();
                } else {
                    glyphIndices[code] = notdefIndex;
                }
            }
        }
    }

    /**
     * Returns null for names that were absent or whose font could not be created.
     */
    GfxFont getFont(String name) {
        return (GfxFont)this.fonts.get(name);
    }
}
