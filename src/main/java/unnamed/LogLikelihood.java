/*
 * Scores a 2×2 table of counts k11..k22: each cell adds its share k/total times the natural log of
 * observed over expected count.
 */
package unnamed;

public final class LogLikelihood
{
    public static float logLikelihoodRatio(int k11, int k12,
                                            int k21, int k22)
    {
        double eps = .000001;
        double w11 = k11, w12 = k12, w21 = k21, w22 = k22;
        double w1p, w2p, wp1, wp2;
        double total = k11 + k12 + k21 + k22;

        // An all-zero table scores 0 so that no division by zero takes place.
        if(total == 0) //check 0
            return 0;

        // for zero count
        if(w11 == 0) w11 += eps;
        if(w12 == 0) w12 += eps;
        if(w21 == 0) w21 += eps;
        if(w22 == 0) w22 += eps;

        w2p = w21 + w22;
        w1p = w11 + w12;
        wp1 = w11 + w21;
        wp2 = w12 + w22;

        return (float) (Math.log((total * w22) / (w2p * wp2)) * k22 / total
                + Math.log((total * w12) / (w1p * wp2)) * k12 / total
                + Math.log((total * w21) / (w2p * wp1)) * k21 / total
                + Math.log((total * w11) / (w1p * wp1)) * k11 / total);
    }
 }
