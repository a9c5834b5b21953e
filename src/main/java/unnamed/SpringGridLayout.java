package unnamed;

import java.awt.Container;

import javax.swing.Spring;
import javax.swing.SpringLayout;

/**
 * A utility class for aligning components in a two-column grid.
 */

public final class SpringGridLayout {
	/**
	 * Get the constraints of a component at a cell position in the grid which
	 * the specified <code>Container</code> is resolved into.
	 * 
	 * @param row
	 *            The row number in the two-dimensional grid.
	 * @param column
	 *            The column number in the related <code>Container</code>.
	 * @param parent
	 *            The parent container that is resolved into a grid.
	 * @return The constraint of a component, which is uniquely designated by
	 *         given parameters, according to a {@link SpringLayout} designed
	 *         for the specified container.
	 */
	private static SpringLayout.Constraints getConstraintsAt(final int row,
			final int column, final Container parent) {
		// Components are taken row by row, two per row, so row 1, column 0 is component 2. The
		// parent needs at least 2 * rows components.
		return ((SpringLayout) parent.getLayout()).getConstraints(parent
				.getComponent(2 * row + column));
	}

	/**
	 * Aligns the first <code>rows</code> * 2 components of
	 * <code>parent</code> in a grid. Each component in a column is as wide as
	 * the maximum preferred width of the components in that column; height is
	 * similarly determined for each row. The parent is made just big enough to
	 * fit them all.
	 * 
	 * @param parent
	 *            The container that needs to be laid out.
	 * @param rows
	 *            Number of rows in the grid.
	 * @param initialX
	 *            x location to start the grid at.
	 * @param initialY
	 *            y location to start the grid at.
	 * @param xPad
	 *            x padding between cells.
	 * @param yPad
	 *            y padding between cells.
	 */
	public static void makeCompactGrid(final Container parent, final int rows,
			final int initialX, final int initialY, final int xPad,
			final int yPad) {
		SpringLayout layout;

		// When the layout is not a SpringLayout, only a message is printed and the parent's layout
		// is left untouched.
		try {
			layout = (SpringLayout) parent.getLayout();
		} catch (final ClassCastException exc) {
			System.err
					.println("The first argument to makeCompactGrid must use SpringLayout.");
			return;
		}

		// Align all cells in each column and make them the same width.
		Spring x = Spring.constant(initialX);

		// The Springs are sums and maxima, evaluated when the layout runs, so later changes to
		// preferred sizes still propagate.
		for (int c = 0; c < 2; c++) {
			Spring w = Spring.constant(0);
			for (int r = 0; r < rows; r++) {
				w = Spring.max(w, getConstraintsAt(r, c, parent).getWidth());
			}

			for (int r = 0; r < rows; r++) {
				final SpringLayout.Constraints constraints = getConstraintsAt(r, c,
						parent);
				constraints.setX(x);
				constraints.setWidth(w);
			}

			// With initialX 6, a column-0 width of 80 and xPad 6, column 1 starts at 92. After the
			// last column, x also includes a trailing xPad.
			x = Spring.sum(x, Spring.sum(w, Spring.constant(xPad)));
		}

		// Align all cells in each row and make them the same height.
		Spring y = Spring.constant(initialY);

		for (int r = 0; r < rows; r++) {
			Spring h = Spring.constant(0);
			for (int c = 0; c < 2; c++) {
				h = Spring.max(h, getConstraintsAt(r, c, parent).getHeight());
			}

			for (int c = 0; c < 2; c++) {
				final SpringLayout.Constraints constraints = getConstraintsAt(r, c,
						parent);
				constraints.setY(y);
				constraints.setHeight(h);
			}

			y = Spring.sum(y, Spring.sum(h, Spring.constant(yPad)));
		}

		// Set the parent's size.
		final SpringLayout.Constraints pCons = layout.getConstraints(parent);
		// Tying the parent's South and East edges to the grid ends makes its preferred size just
		// cover the grid plus one trailing pad each way.
		pCons.setConstraint("South", y);
		pCons.setConstraint("East", x);
	}
}
