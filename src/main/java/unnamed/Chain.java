/*
 * Declares a raw ArrayList subtype that adds only a serialization version identifier.
 */
package unnamed;

import java.util.ArrayList;

public final class Chain extends ArrayList
{

    private static final long serialVersionUID = 1910552127810480852L;

}
