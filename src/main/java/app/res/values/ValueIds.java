/*
 * Holds one fixed integer identifier constant named id.
 */
package app.res.values;

public final class ValueIds {
    public static final int id = 2131230859;
}
