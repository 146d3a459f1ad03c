/*
 * Turns a RUBE JSON export into a RubeScene: the world is built from the gravity vector, then each
 * body element becomes a Box2D body with its fixtures and is indexed under its name. Optional
 * fields that are absent fall back to defaults, so a file that holds little more than shapes still
 * loads.
 */
package ru.my.game.rube.rube.reader;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import ru.my.game.rube.rube.RubeScene;

// Reads the part of a RUBE scene that the game uses: gravity, bodies, and their circle and polygon fixtures.
public class RubeSceneReader {
    public RubeScene readScene(FileHandle file) {
        JsonValue json = new JsonReader().parse(file);
        RubeScene scene = new RubeScene();
        // The second argument lets resting bodies sleep.
        scene.world = new World(readVector(json.get("gravity")), true);
        for (JsonValue bodyJson = json.getChild("body"); bodyJson != null; bodyJson = bodyJson.next) {
            BodyDef bodyDef = new BodyDef();
            // The number is used as the BodyType ordinal (0 static, 1 kinematic, 2 dynamic); a
            // value outside 0..2 throws.
            bodyDef.type = BodyDef.BodyType.values()[bodyJson.getInt("type", 0)];
            bodyDef.position.set(readVector(bodyJson.get("position")));
            bodyDef.linearDamping = bodyJson.getFloat("linearDamping", 0);
            bodyDef.gravityScale = bodyJson.getFloat("gravityScale", 1);
            Body body = scene.world.createBody(bodyDef);
            for (JsonValue fixtureJson = bodyJson.getChild("fixture"); fixtureJson != null; fixtureJson = fixtureJson.next)
                readFixture(body, fixtureJson);
            // The body is indexed only after its fixtures exist, and a missing name leaves it out
            // of the index.
            scene.setName(body, bodyJson.getString("name", null));
        }
        return scene;
    }

    private void readFixture(Body body, JsonValue json) {
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.density = json.getFloat("density", 0);
        fixtureDef.friction = json.getFloat("friction", 0.2f);
        fixtureDef.restitution = json.getFloat("restitution", 0);
        fixtureDef.isSensor = json.getBoolean("sensor", false);
        JsonValue circle = json.get("circle");
        if (circle != null) {
            CircleShape shape = new CircleShape();
            shape.setPosition(readVector(circle.get("center")));
            shape.setRadius(circle.getFloat("radius"));
            fixtureDef.shape = shape;
        } else {
            // A fixture without a circle must carry polygon.vertices with parallel x and y arrays.
            JsonValue vertices = json.get("polygon").get("vertices");
            float[] x = vertices.get("x").asFloatArray();
            float[] y = vertices.get("y").asFloatArray();
            // The arrays are interleaved into x,y pairs, so x=[0,2] and y=[1,3] give [0,1,2,3].
            float[] points = new float[x.length * 2];
            for (int i = 0; i < x.length; i++) {
                points[i * 2] = x[i];
                points[i * 2 + 1] = y[i];
            }
            PolygonShape shape = new PolygonShape();
            shape.set(points);
            fixtureDef.shape = shape;
        }
        body.createFixture(fixtureDef);
        // Box2D copies the shape into the fixture, so the native shape can be freed right after.
        fixtureDef.shape.dispose();
    }

    // RUBE writes a vector as {"x":..,"y":..}, or as the number 0 when it is zero
    private Vector2 readVector(JsonValue json) {
        if (json == null || json.isNumber())
            return new Vector2();
        return new Vector2(json.getFloat("x"), json.getFloat("y"));
    }
}
