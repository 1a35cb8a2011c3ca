package drawing.xml.context;

import org.xml.sax.Attributes;

import tfm.model.AnyValueHolder;
import tfm.model.ItemList;
import xml.core.ElementFrame;
import xml.core.ParseContext;

/**
 * Context for parsing the adjustHandleList element group.
 */
public class AdjustHandleListContext extends ElementFrame {

	/**
	 * Context for parsing the adjustHandleList element group.
	 */
	public AdjustHandleListContext(ParseContext ctx) {
		// No child state to reset; children are routed through the AdjustHandleChoiceContext group
		// frame.
		super(ctx);

	}

	public void begin(String pName, Attributes attrs) {

		super.begin(pName, attrs);

		value = new ItemList();
	}

	public void childEnded(String pName, ElementFrame child) {

		// Items arrive under the group name passed to begin in createChild, not the real element
		// name.
		if (pName.compareTo("_CT_AdjustHandleListChoice") == 0) {
			((ItemList) value).addItem((AnyValueHolder) child.getValue());
		}
	};

	public ElementFrame createChild(String childName) {

		ElementFrame child = null;

		// A throwaway group frame finds the frame for this name; it is attached and begun only on
		// a match, otherwise null is returned.
		AdjustHandleChoiceContext context = new AdjustHandleChoiceContext(getContext());

		ElementFrame subchild = context.findChild(childName);

		if (subchild != null) {
			context.attachChild(this);
			context.begin("_CT_AdjustHandleListChoice", null);
			child = subchild;
		}

		return child;
	}
}
