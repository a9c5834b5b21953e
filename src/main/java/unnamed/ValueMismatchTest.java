package unnamed;

//This class tests whether a value differs from a target value
final class ValueMismatchTest implements IntFilter
{	private final int targetValue;
	private final AbstractGraph owner;

	/**
	 * Holds the target fixed; matches accepts every value except that one.
	 */
	ValueMismatchTest (AbstractGraph graph, int newValue)
	{	owner = graph;
		targetValue = newValue;
	}

	@Override public final boolean matches(int value)
	//true if the given value does not match the 'targetValue'
	{	return targetValue != value;
	}
}
