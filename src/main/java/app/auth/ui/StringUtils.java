package app.auth.ui;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Money arithmetic on floats, done in decimal so that 0.1 + 0.2 gives 0.3. A null amount counts
 * as 0.
 */
public class StringUtils {

    private static BigDecimal decimal(Float value) {
        return value == null ? BigDecimal.ZERO : new BigDecimal(Float.toString(value));
    }

    public static float addFloat(Float a, Float b) {
        return decimal(a).add(decimal(b)).floatValue();
    }

    public static float subtractFloat(Float a, Float b) {
        return decimal(a).subtract(decimal(b)).floatValue();
    }

    public static float multiplyFloat(Float a, Float b) {
        return decimal(a).multiply(decimal(b)).floatValue();
    }

    /** a / b rounded half up to scale decimals; b must not be 0. */
    public static float div(Float a, Float b, int scale) {
        return decimal(a).divide(decimal(b), scale, RoundingMode.HALF_UP).floatValue();
    }

    /** The same as multiplyFloat. */
    public static float multiply2(Float a, Float b) {
        return multiplyFloat(a, b);
    }

    /** The same as div. */
    public static float divide2(Float a, Float b, int scale) {
        return div(a, b, scale);
    }
}
