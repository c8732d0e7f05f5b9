/*
 * Returns the arithmetic mean of the items as a decimal string; unparseable items count as zero
 * and weights are ignored. For example, ["2","x","4"] gives 6/3 = 2.
 */
package BranoZo;

import java.math.BigDecimal;
import java.math.MathContext;

public class AverageFunction implements Function
{
    @Override
    public String evaluate( final String[] items, final String[] weights ) throws CatalogException
    {
        BigDecimal total = BigDecimal.ZERO;
        for (int i = 0; i < items.length; i++)
        {
            total = total.add( NumberUtils.toDecimal( items[i], BigDecimal.ZERO ) );
        }
        // An empty items array divides by zero, and BigDecimal.divide throws ArithmeticException.
        return NumberUtils.format(total.divide(BigDecimal.valueOf(items.length), MathContext.DECIMAL128));
    }
}
