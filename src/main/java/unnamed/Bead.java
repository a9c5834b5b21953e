package unnamed;

/**
 * A single bead node. Its attribute map records the type "Bead" and refers back
 * to the bead under "N" and "V".
 *
 */
public final class Bead implements Node3
{

	public final AttributeMap attributes;

	/**
	 * The given map is stored as is. No Type, N or V entries are added.
	 */
	public Bead(final AttributeMap attributes)
	{
		this.attributes = attributes;
	}

	public Bead()
	{
		super();
		this.attributes = new AttributeMap();
		this.attributes.put("Type", "Bead");
		// The map holds the bead itself, so the bead and its attributes refer to each other.
		this.attributes.put("N", this);
		this.attributes.put("V", this);
	}

	@Override
    public final Attributes getAttributes()
	{
		return this.attributes;
	}

}
