/*
 * Groups three double values, each initialised to zero.
 */
package unnamed;

final public class DoubleTriple{
	public double	first = 0;
	private double	second = 0;
	public double	third = 0;
	public DoubleTriple(){
		;
	}
}
