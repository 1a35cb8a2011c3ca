/*
 * Reads a blip element and resolves its r:embed relationship id to an image index through the
 * context source. In a PICTURE context it keeps a BlipFormatContext and FillFormatContext pair and
 * merges each finished effects group into them. In a THEME context the index goes into an
 * IndexValue. In any other context a ParagraphSpec collects effect runs and an extension list.
 * BlipFillHandler reads the pair through the getters when this element ends.
 */
package drawing.xml.context;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.BlipFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;

import org.xml.sax.Attributes;

import xml.core.ContextType;
import xml.core.ElementFrame;
import xml.core.ParseContext;
import tfm.model.ParagraphSpec;
import tfm.model.ReferenceRecord;
import tfm.model.RunValue;
import tfm.state.IndexValue;

public class BlipHandler extends ElementFrame {
	private BlipFormatContext blipContext = null;
	private FillFormatContext fillContext = null;
	/**
	 * This stays -1 unless a THEME context has both a source and an r:embed value to look up.
	 */
	private int themeIndex = -1;
	private boolean extLstCreated = false;

	public BlipHandler(ParseContext ctx) {
		super(ctx);
	}

	@Override
	public void begin(String uri, Attributes atts) {
		super.begin(uri, atts);

		if (getContext().getType() == ContextType.THEME) {
			value = new IndexValue();
		} else {
			value = new ParagraphSpec();
		}
		if (atts.getValue("cstate") != null) {
			((ParagraphSpec) value).setBullet(atts.getValue("cstate"));
		}
		// The embed id is kept through setLanguage and read back below as the lookup key.
		if (atts.getValue("r:embed") != null) {
			((ParagraphSpec) value).setLanguage(atts.getValue("r:embed"));
		}

		if (getContext().getType() == ContextType.PICTURE) {
			blipContext = new BlipFormatContext();
			fillContext = new FillFormatContext();
			// Without a source or an embed id the lookup is skipped and both contexts keep their
			// initial values. Otherwise the same index is written both as imageIndex and as
			// fillMode.
			if (getContext().getSource() != null && ((ParagraphSpec) value).getLanguage() != null) {
				int index = getContext().getSource().getImageIndex(((ParagraphSpec) value).getLanguage());
				blipContext.imageIndex = index;
				fillContext.fillMode = index;
			}

		} else {
			if (getContext().getType() == ContextType.THEME) {
				if (getContext().getSource() != null && ((ParagraphSpec) value).getLanguage() != null) {
					themeIndex = getContext().getSource().getImageIndex(((ParagraphSpec) value).getLanguage());
					((IndexValue) value).setLevel(themeIndex);
				}
			}

		}
	}

	@Override
	public void childEnded(String uri, ElementFrame childFrame) {
		if (getContext().getType() == ContextType.PICTURE) {
			if (uri.compareTo("_CT_BlipSequenceChoice") == 0) {
				blipContext.mergeFrom(((BlipEffectsHandler) childFrame).getBlipContext());
				fillContext.mergeFrom(((BlipEffectsHandler) childFrame).getFillContext());
			}
		} else {
			if (uri.compareTo("_CT_BlipSequenceChoice") == 0) {
				((ParagraphSpec) value).addRun((RunValue) childFrame.getValue());
			} else if (uri.compareTo("extLst") == 0) {
				((ParagraphSpec) value).setProps((ReferenceRecord) childFrame.getValue());
			}
		}
	}

	@Override
    public ElementFrame createChild(String localName) {
		// A new BlipEffectsHandler is built on every call and used only if findChild recognises
		// the name. So effect elements are checked before extLst and have no once-only guard: each
		// one gets its own wrapper, begun under the name that childEnded matches.
		BlipEffectsHandler blipEffectsHandler = new BlipEffectsHandler(getContext());
		ElementFrame child = blipEffectsHandler.findChild(localName);
		if (child != null) {
			blipEffectsHandler.attachChild(this);
			blipEffectsHandler.begin("_CT_BlipSequenceChoice", null);

		} else if (localName.compareTo("extLst") == 0 && !extLstCreated) {
			ExtensionListContext extensionListContext = new ExtensionListContext(getContext());
			child = extensionListContext;
			extensionListContext.attachChild(this);

			extLstCreated = true;
		}

		return child;
	}

	public BlipFormatContext getBlipContext() {
		return blipContext;
	}

	public FillFormatContext getFillContext() {
		return fillContext;
	}
}
