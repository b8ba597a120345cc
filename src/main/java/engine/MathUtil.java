package engine;

import java.util.Random;

public final class MathUtil {
    private static final Random random = new Random();

    public static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    public static int clampInt(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    // 0..n-1
    public static int randomInt(int n) {
        return random.nextInt(n);
    }

    // min..max, both included
    public static int randomRange(int min, int max) {
        return min + randomInt(max - min + 1);
    }

    // a at c = 0, falling toward 0 as c grows; the larger b, the slower.
    public static float scale(float a, float b, float c) {
        return a * b / (b + c);
    }

    public static int scaleInt(int a, int b, int c) {
        return a * b / (b + c);
    }
}
