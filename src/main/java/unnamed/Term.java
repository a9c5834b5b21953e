package unnamed;

import java.util.HashMap;
import java.util.Map;

/** a term or a keyword */
public final class Term
{
    public String id;

    public String name;

    public String category;

    /** Abbreviated name of the term. */
    public String shortName;

    /** Full name of the term. */
    public String longName;

    /** Map of attributes. */
    public Map attributes = new HashMap();

    /**
     * Returns shortName when set, otherwise name.
     */
    public final String displayName()
    {
        return shortName == null ? name : shortName;
    }

    /**
     * Returns longName when set, otherwise name.
     */
    public final String fullDisplayName()
    {
        return longName == null ? name : longName;
    }

    /**
     * id "T1" with name "gene" gives "T1 / gene"; a null field prints as "null".
     */
    public final String toString()
    {
        return id + " / " + name;
    }
}
