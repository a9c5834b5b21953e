/*
 * Holds one element's tag, label, text, depth and child list; toString prints the tag, then the
 * text.
 */
package unnamed;

import java.util.ArrayList;

public final class XmlElement {
	String tag, label, text;
	int depth;
	ArrayList children;

	public XmlElement() {
		this.children = new ArrayList();
	}

	@Override
	public final String toString() {
		return "<" + tag + ">" + "\n" + text;
	}
}
