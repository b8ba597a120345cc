/*
 * Pairs the tag that startGame receives with the label that is shown.
 */
package engine;

public class MenuItem {
    public final int tag;
    public final String label;

    public MenuItem(int tag, String label) {
        this.tag = tag;
        this.label = label;
    }
}
