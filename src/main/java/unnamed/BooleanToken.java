package unnamed;

import org.apache.xmlbeans.StringEnumAbstractBase;

/**
 * Boolean tokens which can be parsed from string.
 */
public final class BooleanToken extends StringEnumAbstractBase {

	/**
	 * The constructor is private, so these four are the only instances. parse finds them by name
	 * and readResolve finds them by value.
	 */
	private static StringEnumAbstractBase.Table valueRegistry = new StringEnumAbstractBase.Table(new BooleanToken[] {
        new BooleanToken("t",       1),
        new BooleanToken("f",       2),
        new BooleanToken("true",    3),
        new BooleanToken("false",   4)
    });
	private static final long serialVersionUID = 1L;
	
    /**
     * Looks up the boolean token with the given name.
     *
     * @param name the name of the token.
     * @return the BooleanToken instance corresponding to the name
     */
    public static BooleanToken parse(String name) {
        return (BooleanToken) valueRegistry.forString(name);
    }

    private BooleanToken(String name, int value) {
        super(name, value);
    }

    /**
     * readResolve method to preserve singleton behavior on serialization.
     *
     * @return the resolved BooleanToken object
     */
    private Object readResolve() {
        // Returning the registered instance keeps deserialized tokens identical to these, so ==
        // comparisons stay valid.
        int v = intValue();
        return (BooleanToken) valueRegistry.forInt(v);
    }
}
