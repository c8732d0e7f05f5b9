/*
 * Returns the smallest argument as formatted decimal text; an argument that cannot be parsed
 * counts as zero.
 */
package BranoZo;

import java.math.BigDecimal;

/**
 * Returns the minimum of the given values.
 */  
public class MinFunction implements Function {
  @Override
  public String evaluate(String[] args, String[] columns) throws CatalogException {
    // With no arguments the loop never runs, so the result is zero.
    BigDecimal min = BigDecimal.ZERO;
    for(int i = 0; i < args.length; i++) {
      BigDecimal val = NumberUtils.toDecimal(args[i], BigDecimal.ZERO);
      // The first value seeds min so the zero start cannot win; for example, args 5 and 7 give 5,
      // not 0.
      if(i == 0) min = val;
      else min = min.min(val);
    }
    return NumberUtils.format(min);
  }
}
