/*
 * Abstract descriptor adding no members, so subclasses must still implement describe().
 */
package unnamed;

public abstract class BaseDescriptor extends Descriptor {
}
