/*
 * Orders rows, each a Vector of cells, by the cell at one fixed column; compare casts both
 * arguments to Vector and hands them to compareColumn. Blank strings count as empty, and empty
 * cells sort after filled ones whichever direction is chosen. Two filled cells compare as numbers
 * when both parse as floats, otherwise as text.
 */
package unnamed;

import java.util.Comparator;
import java.util.Vector;

public final class ColumnComparator implements Comparator {
	private int column;
	private boolean ascending;
	ColumnComparator(int column, boolean ascending) {
		this.column = column;
		this.ascending = ascending;
	}

	private int compareColumn(Vector vector1, Vector vector2) {
		// A row too short to have the column counts as equal to every other row.
		if (column >= vector1.size() || column >= vector2.size()) {
			return 0;
		}
		Object object1 = vector1.get(column);
		Object object2 = vector2.get(column);
		/*
		 * 处理空零
		 */
		if (object1 instanceof String && ((String) object1).isBlank()) {
		    object1 = null;
		}
		if (object2 instanceof String && ((String) object2).isBlank()) {
            object2 = null;
        }
		if (object1 != null && object2 != null) {
			if (object1 instanceof Boolean && object2 instanceof Boolean) {
				return 0;
			} else {
				try {
					// Numbers compare by value, so ascending puts "9" before "10", whereas the
					// text fallback below would put "10" first.
					float float1 = Float.parseFloat((String) object1);
					float float2 = Float.parseFloat((String) object2);
					if (ascending) {
						return Float.compare(float1, float2);
					} else {
						return -Float.compare(float1,float2);
					}
				}catch (NumberFormatException numberformatexception) {
					if (ascending) {
						return ((String) object1).compareTo((String) object2);
					} else {
						return ((String) object2).compareTo((String) object1);
					}
				}
			}
		}

		if (object1 == null && object2 == null) {
			return 0;
		} else if (object1 == null) {
			return 1;
		} else if (object2 == null) {
			return -1;
		} else if (object1 instanceof Comparable) {
			if (ascending) {
				return ((Comparable) object1).compareTo(object2);
			}else {
				return ((Comparable) object2).compareTo(object1);
			}
		}else{
			if (ascending) {
				return object1.toString().compareTo(object2.toString());
			} else {
				return object2.toString().compareTo(object1.toString());
			}
		}
	}

	@Override
	public final int compare(Object object1, Object object2) {
		return compareColumn((Vector) object1, (Vector) object2);
	}
}
