package unnamed;

  /*
   * Decides whether an article of the given document type and score is selected.
   */

  public interface ArticleMatcher
  {
    /**
     * Implementations receive the numeric document type code and the article's score.
     */
    public boolean matches(int documentType, double clTinessScore);
  }
