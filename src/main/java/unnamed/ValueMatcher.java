package unnamed;

 /**
  * Matches an index whose vertex check passes and whose weight equals the given value.
  */
  
 final class ValueMatcher implements ArticleMatcher
   {
    private final AbstractGraph firstSeries;
    private final AbstractGraph secondSeries;
	
    ValueMatcher(AbstractGraph firstSeries, AbstractGraph secondSeries)
      {
        this.secondSeries = firstSeries;
        this.firstSeries = secondSeries;
      }
	
    /**
     * The weight is compared with ==, so only an exact double match counts, and NaN never matches.
     */
    public final boolean matches(int index, double value)
      {
        if (firstSeries.isVertexAbsent(index) && 
          firstSeries.weight(index) == value)
          return true;
        else
          return false;
      }
   }
