package unnamed;

/**
 * Computes sqrt(x*x + y*y) without overflow in the intermediate squares.
 */
public final class Hypot {
  
  /**
   * Divides by the larger magnitude so r*r stays at most 1. Two zeros give 0.
   */
  public static double hypot ( double x, double y ) {
    double result;
    if ( Math.abs( x ) > Math.abs( y ) ){
      double r = y/x;
      result = Math.abs(x)*Math.sqrt(1+r*r);
    } else {
      if ( y != 0 ) {
        double r = x/y;
        result = Math.abs(y)*Math.sqrt(1+r*r);
      } else {
        result = 0.0;	
      } 
    }
    return result;
  }
}
