/*
 * Holds a level's difficulty and title as set once at construction; the title may be null.
 */
package engine;

public class LevelInfo {
    private final int difficulty;
    private final String title;

    public LevelInfo(int difficulty, String title) {
        this.difficulty = difficulty;
        this.title = title;
    }

    public int getDifficulty() {
        return difficulty;
    }

    public String getTitle() {
        return title;
    }
}
