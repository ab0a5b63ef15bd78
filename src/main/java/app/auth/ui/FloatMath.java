/*
 * Does float arithmetic in BigDecimal built from each value's decimal text, so binary rounding
 * does not add up. For example, add2(0.1f, 0.2f) adds 0.1 and 0.2 exactly and returns 0.3f.
 */
package app.auth.ui;

import java.math.BigDecimal;

public class FloatMath {

   public static Float add2(Float d1, Float d2) {
      BigDecimal b1 = new BigDecimal(String.valueOf(d1));
      BigDecimal b2 = new BigDecimal(String.valueOf(d2));
      return b1.add(b2).floatValue();
   }

   public static Float subtract2(Float d1, Float d2) {
      BigDecimal b1 = new BigDecimal(String.valueOf(d1));
      BigDecimal b2 = new BigDecimal(String.valueOf(d2));
      return b1.subtract(b2).floatValue();
   }

   public static Float multiply2(Float d1, Float d2) {
      BigDecimal b1 = new BigDecimal(String.valueOf(d1));
      BigDecimal b2 = new BigDecimal(String.valueOf(d2));
      return b1.multiply(b2).floatValue();
   }

   public static Float divide2(Float d1, Float d2, int scale) {
      if (scale < 0) {
         throw new IllegalArgumentException("The scale must be a positive integer or zero");
      } else {
         // A null argument fails here, and a zero divisor makes divide throw ArithmeticException.
         // With scale 2, dividing 2 by 3 rounds half up to 0.67.
         BigDecimal b1 = new BigDecimal(Float.toString(d1.floatValue()));
         BigDecimal b2 = new BigDecimal(Float.toString(d2.floatValue()));
         return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).floatValue();
      }
   }
}
