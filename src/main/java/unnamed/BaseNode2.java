package unnamed;

/**
 * A base class for nodes.
 * 
 */
public abstract class BaseNode2 extends BaseNode
{

}
