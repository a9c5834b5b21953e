package unnamed;

import java.util.ArrayList;

/**
 * 
 * A list of records that facilitates various analytical tasks.
 * 
 */
public abstract class RecordList extends BaseRecord2 {
	
	protected RecordList() {
		
	}

	/**
	 * @return the number of items in this record list.
	 */
	public abstract int countItems();

	/**
	 * @return the items in this record list.
	 */
	public abstract ArrayList listItems();

	/**
	 * Delegates to listItems(), so the text takes the list form, for example "[a, b]".
	 */
	public String toString() {

		return this.listItems().toString();

	}
}
