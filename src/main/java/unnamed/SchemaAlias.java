/*
 * A marker interface that adds no members of its own to azH.
 */
package unnamed;

public interface SchemaAlias extends azH
{
}
