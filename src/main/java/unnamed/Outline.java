/*
 * Interface combining Ticker and Element that adds no methods of its own.
 */
package unnamed;

public interface Outline extends Ticker, Element {

}
