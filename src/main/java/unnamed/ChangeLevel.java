/*
 * A closed set of three string-enumerated change levels: none = 1, major = 2 and minor = 3. All
 * three are built once in a shared table at class load, and both lookups read that table.
 */
package unnamed;

import org.apache.xmlbeans.StringEnumAbstractBase;

public final class ChangeLevel extends StringEnumAbstractBase
{
    private static StringEnumAbstractBase.Table levels;
    private static final long serialVersionUID = 1L;
    
    public static ChangeLevel fromName(final String name) {
        return (ChangeLevel)ChangeLevel.levels.forString(name);
    }
    
    public static ChangeLevel fromValue(final int value) {
        return (ChangeLevel)ChangeLevel.levels.forInt(value);
    }
    
    private ChangeLevel(final String name, final int value) {
        super(name, value);
    }
    
    /**
     * Deserialization returns the table's instance for the same number, so each level stays a
     * single object and identity comparison keeps working.
     */
    private Object readResolve() {
        return fromValue(intValue());
    }
    
    static {
        // Names and numbers must stay unique, because fromName and fromValue each resolve through
        // this one table.
        ChangeLevel.levels = new StringEnumAbstractBase.Table(new ChangeLevel[] { new ChangeLevel("none", 1), new ChangeLevel("major", 2), new ChangeLevel("minor", 3) });
    }
}
