/*
 * Gives random whole numbers below a bound.
 */
package unnamed;

import java.util.Random;

public final class RandomUtil
{
    private static final Random random = new Random();

    /**
     * A number from 0 to n - 1.
     */
    public static int next(int n)
    {
        // The mask clears the sign bit so the remainder is never negative; n must be positive.
        return (random.nextInt() & 0x7fffffff) % n;
    }
}
