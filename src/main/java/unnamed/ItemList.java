/*
 * Streams the items of an ItemStore built from the given Pool; stream() only delegates to that
 * store.
 */
package unnamed;

import java.util.stream.Stream;

public final class ItemList extends ItemBase implements Streamable {

	private ItemStore items;

	public ItemList(final Pool resource) {
		items = new ItemStore(resource);
	}

	@Override
	public final Stream stream() {
		return items.stream();
	}
}
