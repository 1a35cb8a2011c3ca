/*
 * Parses an element whose one child is either effectLst or effectDag. In PICTURE contexts only
 * effectLst counts: the EffectFormatContext from its EffectPropertiesParser is merged into this
 * handler's own, which getPictureContext returns. In other contexts the child's value, a
 * ScopeParts or a NamedSequence, is stored in the ColorTransformHolder kept in value. begin must
 * run first.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.EffectFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ShadowFormatContext;

import xml.core.ContextType;
import xml.core.ElementFrame;
import xml.core.ParseContext;
import xml.elements.NamedElementHandler;
import tfm.model.ColorTransformHolder;
import tfm.model.NamedSequence;
import tfm.model.ScopeParts;

public class EffectListContext extends NamedElementHandler {
		
	private EffectFormatContext pictureContext = null;
	/**
	 * Set by the first recognized child and never reset, so any later child gets null from
	 * createChild.
	 */
	private boolean childCreated = false;
	
	public EffectListContext( ParseContext ctx ) {
		super(ctx);
	}
	@Override
	public void begin(String name, Attributes attrs) {
		super.begin(name, attrs);
		value = new ColorTransformHolder();
		if( getContext().getType() == ContextType.PICTURE )
			pictureContext = new EffectFormatContext();
	}
	@Override
	public void childEnded(String name, ElementFrame child) {
		// In PICTURE mode an effectDag child adds nothing to the picture context.
		if( getContext().getType() == ContextType.PICTURE ) {
			if( name.compareTo("effectLst") == 0 ) {
				EffectFormatContext res = ((EffectPropertiesParser)child).getPictureContext();
				// without an explicit shadow, mark the shadow as hidden
				if( res.shadow == null ) {
					ShadowFormatContext sp = new ShadowFormatContext();
					sp.setHidden(Boolean.TRUE);
					res.shadow = sp;
				}
				// The shadow default is filled in on the child's context before the merge, so
				// mergeFrom sees a shadow setting either way.
				pictureContext.mergeFrom(res);
			}
		} else {
			if( name.compareTo("effectLst") == 0 )
				((ColorTransformHolder)value).setValue((ScopeParts)child.getValue());
			if( name.compareTo("effectDag") == 0 )
				((ColorTransformHolder)value).setValue((NamedSequence)child.getValue());
		}
		super.childEnded(name, child);
	}
	@Override
	public ElementFrame createChild(String name) {
		ElementFrame item = null;
		if( !childCreated ) {
			if( name.compareTo("effectLst") == 0 ) {
				item = new EffectPropertiesParser(getContext());
				item.attachChild(this);
				childCreated = true;
			}
			if( name.compareTo("effectDag") == 0 ) {
				item = new EffectContainerContext(getContext());
				item.attachChild(this);
				childCreated = true;
			}
		}
		return item;
	}
	public EffectFormatContext getPictureContext() { return pictureContext; }
}
