package app.auth.ui;

/**
 * Money arithmetic on floats under the names the refund and order screens call; the decimal work
 * is FloatMath's.
 */
public class StringUtils {

    public static float addFloat(Float a, Float b) {
        return FloatMath.add2(a, b);
    }

    public static float subtractFloat(Float a, Float b) {
        return FloatMath.subtract2(a, b);
    }

    public static float multiplyFloat(Float a, Float b) {
        return FloatMath.multiply2(a, b);
    }

    public static float div(Float a, Float b, int scale) {
        return FloatMath.divide2(a, b, scale);
    }

    public static float multiply2(Float a, Float b) {
        return FloatMath.multiply2(a, b);
    }

    public static float divide2(Float a, Float b, int scale) {
        return FloatMath.divide2(a, b, scale);
    }
}
