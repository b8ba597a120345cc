/*
 * Base for fixed-size object pools. Entities are never removed from their list, only flagged
 * active or inactive. The static helpers scan a list in order to reuse the first inactive slot, or
 * to draw and update only the active ones.
 */
package app.game.shooter;

import java.util.ArrayList;

public abstract class PooledEntity {
    public boolean active = false;
    public static PooledEntity findInactive(ArrayList<PooledEntity> objects) {
        int size = objects.size();
        for (int i = 0; i < size; i++) {
            PooledEntity object = objects.get(i);
            // Returns the first inactive entity, or null when every slot is in use.
            if (!object.isActive())
                return object;
        }

        return null;
    }

    public static void drawAll(ArrayList<PooledEntity> objects) {
        int size = objects.size();
        for (int i = 0; i < size; i++) {
            PooledEntity object = objects.get(i);
            if (object.isActive())
                object.draw();
        }
    }

    public static void updateAll(ArrayList<PooledEntity> objects) {
        int size = objects.size();
        for (int i = 0; i < size; i++) {
            PooledEntity object = objects.get(i);
            // The size is read once. An entity deactivated during the loop is simply skipped from
            // then on.
            if (object.isActive())
                object.update();
        }
    }

    public void draw() {
    }

    public void update() {
    }

    public void deactivate() {
        active = false;
    }

    public void activate() {
        active = true;
    }

    public final boolean isActive() {
        return active;
    }
}
