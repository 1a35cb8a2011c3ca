/*
 * Translates the type, w and len attributes of a line-end element into integer codes on the parse
 * state's current LineFormat, choosing the head or tail setters by tag name. Each attribute is
 * handled on its own, so an element may set any subset of the three.
 */
package app.drawing.xml.handlers;

import com.tf.drawing.LineFormat;

import org.xml.sax.Attributes;

/**
 * This represents &lt;headEnd&gt; or &lt;tailEnd&gt; element.
 */
class LineEndHandler extends TagHandlerBase {

    /**
     * Creates a new instance of LineEndHandler.
     */
    public LineEndHandler(DrawingXmlHandler handler) {
        super(handler, new String[0]);
    }

    @Override
    public void start(String tag, Attributes attrs) {
        // The LineFormat is dereferenced whenever a head or tail tag carries a type attribute or a
        // recognized w or len value, so the state must hold one by then.
        final LineFormat lineFormat = getState().getLineFormat();
        if (attrs.getValue("type") != null) { //$NON-NLS-1$
            final String type = attrs.getValue("type"); //$NON-NLS-1$
            // Starts at 0, the same code that "none" gets, so an unrecognized type value is still
            // written as 0.
            Integer formatEndStyle = 0;
            if ("arrow".equals(type)) { //$NON-NLS-1$
                formatEndStyle = 5;
            } else if ("diamond".equals(type)) { //$NON-NLS-1$
                formatEndStyle = 3;
            } else if ("none".equals(type)) { //$NON-NLS-1$
                formatEndStyle = 0;
            } else if ("oval".equals(type)) { //$NON-NLS-1$
                formatEndStyle = 4;
            } else if ("stealth".equals(type)) { //$NON-NLS-1$
                formatEndStyle = 2;
            } else if ("triangle".equals(type)) { //$NON-NLS-1$
                formatEndStyle = 1;
            }
            if(formatEndStyle != null) {
                // Tags other than headEnd and tailEnd are parsed but change nothing.
                if (tag.equals("headEnd")) { //$NON-NLS-1$
                    lineFormat.setHeadEndType(formatEndStyle);
                } else if(tag.equals("tailEnd")) { //$NON-NLS-1$
                    lineFormat.setTailEndType(formatEndStyle);
                }
            }
        }

        if (attrs.getValue("w") != null) { //$NON-NLS-1$
            final String width = attrs.getValue("w"); //$NON-NLS-1$
            // Stays null for values other than lg, med and sm, so an unknown width leaves the
            // existing head or tail width untouched; for example, w="med" writes 1.
            Integer length = null;
            if ("lg".equals(width)) { //$NON-NLS-1$
                length = 2;
            } else if ("med".equals(width)) { //$NON-NLS-1$
                length = 1;
            } else if ("sm".equals(width)) { //$NON-NLS-1$
                length = 0;
            }
            if(length != null) {
                if (tag.equals("headEnd")) { //$NON-NLS-1$
                    lineFormat.setHeadEndWidth(length);
                } else if (tag.equals("tailEnd")) { //$NON-NLS-1$
                    lineFormat.setTailEndWidth(length);
                }
            }
        }

        if (attrs.getValue("len") != null) { //$NON-NLS-1$
            final String len = attrs.getValue("len"); //$NON-NLS-1$
            // Uses the same lg/med/sm to 2/1/0 mapping as the width, applied to the length
            // setters.
            Integer length = null;
            if ("lg".equals(len)) { //$NON-NLS-1$
                length = 2;
            } else if ("med".equals(len)) { //$NON-NLS-1$
                length = 1;
            } else if ("sm".equals(len)) { //$NON-NLS-1$
                length = 0;
            }
            if(length != null) {
                if (tag.equals("headEnd")) { //$NON-NLS-1$
                    lineFormat.setHeadEndLength(length);
                } else if (tag.equals("tailEnd")) { //$NON-NLS-1$
                    lineFormat.setTailEndLength(length);
                }
            }
        }
    }
}
