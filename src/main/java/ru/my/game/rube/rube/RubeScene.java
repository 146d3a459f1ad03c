/*
 * Holds a loaded physics world with a name index of its objects; a later object with the same name
 * replaces the earlier one, and unnamed objects are not indexed.
 */
package ru.my.game.rube.rube;

import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.ObjectMap;

public class RubeScene {
    public World world;
    private final ObjectMap<String, Object> objectsByName = new ObjectMap<>();

    public void setName(Object object, String name) {
        if (name != null)
            objectsByName.put(name, object);
    }

    /**
     * Builds a new map on each call, keeping only entries of the given type.
     */
    public <T> ObjectMap<String, T> getObjectsByName(Class<T> type) {
        ObjectMap<String, T> objects = new ObjectMap<>();
        for (ObjectMap.Entry<String, Object> entry : objectsByName) {
            if (type.isInstance(entry.value))
                objects.put(entry.key, type.cast(entry.value));
        }
        return objects;
    }
}
