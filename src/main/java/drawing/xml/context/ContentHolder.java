/*
 * Wraps its element in an ArtBlipHolder whose blip comes from at most one cont child, parsed by an
 * EffectContainerContext. When cont ends, childEnded stores that frame's value cast to
 * NamedSequence.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import tfm.model.ArtBlipHolder;
import tfm.model.NamedSequence;
import xml.core.ElementFrame;
import xml.core.ParseContext;

public class ContentHolder extends ElementFrame {

   private boolean contParsed = false;

   public ContentHolder(ParseContext ctx) {
      super(ctx);
   }

   @Override
   public void begin(String name, Attributes attributes) {
      super.begin(name, attributes);
      this.value = new ArtBlipHolder();
   }

   @Override
   public void childEnded(String name, ElementFrame childContext) {
      if (name.compareTo("cont") == 0) {
         ((ArtBlipHolder)this.value).blip = (NamedSequence)childContext.getValue();
      }

   }

   @Override
   public ElementFrame createChild(String name) {
      EffectContainerContext e = null;
      // Only the first cont is parsed, by an EffectContainerContext. Repeats and other names get null.
      if (name.compareTo("cont") == 0 && !this.contParsed) {
         e = new EffectContainerContext(this.getContext());
         e.attachChild(this);
         this.contParsed = true;
      }

      // A null result, for any name but the first cont, means this frame offers no handler for
      // that child.
      return (ElementFrame)e;
   }
}
