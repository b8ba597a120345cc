/*
 * Holds one int that can be changed in place and shared by several holders.
 */
package engine;

public class IntValue {
    private int value;

    public IntValue(int value) {
        this.value = value;
    }

    public int get() {
        return value;
    }

    public void set(int value) {
        this.value = value;
    }
}
