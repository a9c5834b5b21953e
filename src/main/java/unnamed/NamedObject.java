/*
 * Gives named objects a toString of the runtime class name followed by getName in parentheses.
 */
package unnamed;

public abstract class NamedObject extends NamedBase {

    private static final long serialVersionUID = 9044267456635152283L;

    @Override
	public String toString() {
        return this.getClass().getName() + "(" + getName() + ")";   
    }
}
