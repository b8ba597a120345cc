/*
 * Holds one fixed integer identifier constant named id.
 */
package app.res.ids;

public final class ViewIds {
    public static final int id = 2131230891;
}
