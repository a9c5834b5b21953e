/*
 * Adds nothing to CjException beyond being a distinct subtype.
 */
package unnamed;

public class CjSubException extends CjException {

    private static final long serialVersionUID = 2619184100062994443L;

}
