/*
 * Marker interface that extends Entity and adds no members of its own.
 */
package unnamed;

public interface Node2 extends Entity {

}
