/*
 * Sorts balls into two caller-owned name sets as Box2D reports new contacts: a ball touching the
 * bucket body goes into the good set, and one touching the bottom body goes into the bad set.
 * Bodies are matched by identity against the shared name map, so that map must hold the same Body
 * objects as the world. The sets ignore repeats, so a ball that touches a sensor again is still
 * counted once.
 */
package ru.my.game;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.utils.ObjectMap;

import java.util.HashSet;

public class MyContactListener implements ContactListener {
    HashSet<String> badSet;
    HashSet<String> goodSet;
    ObjectMap<String, Body> objectsByName;

    public MyContactListener(HashSet<String> badSet, HashSet<String> goodSet, ObjectMap<String, Body> objectsByName) {
        this.badSet = badSet;
        this.goodSet = goodSet;
        this.objectsByName = objectsByName;
    }

    @Override
    public void beginContact(Contact contact) {
        Body bodyA = contact.getFixtureA().getBody();
        Body bodyB = contact.getFixtureB().getBody();
        // Box2D reports the two fixtures in no fixed order, so both pairings are tried, and only
        // the pairing with the ball first can match.
        count(bodyA, bodyB);
        count(bodyB, bodyA);
    }

    // a ball counts once it touches the bucket's sensor or the bottom's one
    private void count(Body ball, Body sensor) {
        String name = objectsByName.findKey(ball, true);
        if (name == null || !name.contains("shar"))
            return;
        if (sensor == objectsByName.get("bucket"))
            goodSet.add(name);
        else if (sensor == objectsByName.get("bottom"))
            badSet.add(name);
    }

    @Override
    public void endContact(Contact contact) {
    }

    @Override
    public void preSolve(Contact contact, Manifold oldManifold) {
    }

    @Override
    public void postSolve(Contact contact, ContactImpulse impulse) {
    }
}
