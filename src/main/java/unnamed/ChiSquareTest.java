/*
 * The constructor computes a log-likelihood-ratio statistic for a 2×2 table of counts a, b, c, d,
 * then maps it to a significance level through fixed thresholds.
 */
package unnamed;

public final class ChiSquareTest
{
  private float a;
  private float b;
  private float c;
  private float d;
  public float X2;			  // Chi-Squared
  public float p;		  // (level of significance)
	public ChiSquareTest(int a0, int b0, int c0, int d0)
	{
    a=a0; b=b0; c=c0; d=d0;
    float aEstimate = a / (a + c);
    float bAdjusted = b;
    // A zero b is raised to 0.0001 so that the b-side log terms stay finite.
    if (bAdjusted == 0)
      bAdjusted += 0.0001;
    float bEstimate = bAdjusted / (b + d);
    float abEstimate = (a + bAdjusted) / ((a + c) + (b + d));
    X2 = 2 * ( (logTerm(aEstimate, a, a + c)) + (logTerm(bEstimate, bAdjusted, b + d)) - (logTerm(abEstimate, a, a + c)) - (logTerm(abEstimate, bAdjusted, b + d)));
	// Thresholds are checked from the strictest down: X2 = 5.0 first meets 3.8415 and gives p =
	// 0.05, and anything below 0.4549 gives 1.
	if (X2>=15.13) p=0.0001f;
    else if (X2>=10.83) p=0.001f;
    else if (X2>=7.8794) p=0.005f;
    else if (X2>=6.6349) p=0.01f;
    else if (X2>=3.8415) p=0.05f;
    else if (X2>=2.7055) p=0.1f;
    else if (X2>=0.4549) p=0.5f;
    else p=1.0f;
	}

	static private float logTerm(float estimate, float a, float b)
	{
		// The estimate is kept 0.0001 away from 0 and from 1, so neither logarithm is ever taken
		// of zero.
		if(estimate == 0)
			estimate += 0.0001;
		if(estimate == 1)
			estimate -= 0.0001;
		return (float) (a * (Math.log(estimate)) + (b - a) * (Math.log(1 - estimate)));
	}
}
