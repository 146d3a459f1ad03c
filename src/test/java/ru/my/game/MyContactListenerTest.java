/*
 * Checks the contact listener against the real bucket scene: balls are moved onto the two sensors,
 * one physics step runs, and each set must hold exactly the ball placed on its sensor. The scene
 * is read through a path relative to the working directory, so the test must run from the project
 * root.
 */
package ru.my.game;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Box2D;
import com.badlogic.gdx.utils.ObjectMap;

import org.junit.Test;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;

import ru.my.game.rube.rube.RubeScene;
import ru.my.game.rube.rube.reader.RubeSceneReader;

import static org.junit.Assert.assertEquals;

public class MyContactListenerTest {
    @Test
    public void ballsCountByTheSensorTheyTouch() {
        Box2D.init();
        RubeScene scene = new RubeSceneReader().readScene(new FileHandle(new File("src/main/resources/bucket.json")));
        ObjectMap<String, Body> bodies = scene.getObjectsByName(Body.class);
        HashSet<String> badSet = new HashSet<>();
        HashSet<String> goodSet = new HashSet<>();
        scene.world.setContactListener(new MyContactListener(badSet, goodSet, bodies));
        // cam also overlaps the bucket, but its name lacks shar, so it must stay out of both sets.
        bodies.get("cam").setTransform(bodies.get("bucket").getPosition().add(-0.5f, 0), 0);
        bodies.get("shar0").setTransform(bodies.get("bucket").getPosition().add(0.5f, 0), 0);
        bodies.get("shar1").setTransform(bodies.get("bottom").getPosition(), 0);
        scene.world.step(1 / 60f, 3, 3);
        assertEquals(Collections.singleton("shar0"), goodSet);
        assertEquals(Collections.singleton("shar1"), badSet);
    }
}
