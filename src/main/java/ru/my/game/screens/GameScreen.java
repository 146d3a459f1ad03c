/*
 * Runs the ball game: it builds a Box2D world from the scene in "bucket.json", lights every body
 * whose name contains "shar", and follows a "cam" body with the camera. A touchpad pushes that
 * body and a slider sets the zoom. A contact listener shares the good and bad name sets with this
 * screen; their sizes drive the labels and the end of the game. Once 48 balls are counted, the
 * camera zooms out for about a second. The last frame is then captured as a texture and handed to
 * GameOverScreen.
 */
package ru.my.game.screens;

import box2dLight.PointLight;
import box2dLight.RayHandler;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Touchpad;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.ScreenUtils;
import com.badlogic.gdx.utils.viewport.ScreenViewport;

import java.util.HashSet;

import ru.my.game.Game;
import ru.my.game.MyContactListener;
import ru.my.game.rube.rube.RubeScene;
import ru.my.game.rube.rube.reader.RubeSceneReader;

public class GameScreen implements Screen {
    Game game;
    Stage stage;
    Touchpad touchpad;
    Slider slider;
    Label goodText;
    Label badText;
    RubeSceneReader rubeSceneReader;
    RubeScene rubeScene;
    Box2DDebugRenderer box2DDebugRenderer;
    OrthographicCamera camera;
    ObjectMap<String, Body> objectsByName;
    RayHandler rayHandler;
    Body camBody;
    /**
     * Filled by MyContactListener with names of balls counted as on the bottom; together with
     * goodSet its size decides when the game ends.
     */
    HashSet<String> badSet;
    HashSet<String> goodSet;
    /**
     * Seconds since all balls were counted; it drives the closing zoom-out and the switch to the
     * game over screen.
     */
    float time;

    public GameScreen(Game game) {
        this.game = game;
        badSet = new HashSet<>();
        goodSet = new HashSet<>();
        float density = game.skin.getDrawable("touchpad").getMinHeight();
        // The scale makes the touchpad a third of the screen height; for example, a 1080 px screen
        // and a 120 px drawable give 1080 / 3 / 120 = 3.
        density = Gdx.graphics.getHeight() / 3f / density;
        game.skin.setScale(density);
        game.skin.scale(game.skin.getDrawable("touchpad"));
        game.skin.scale(game.skin.getDrawable("slider-knob"));
        stage = new Stage(new ScreenViewport());
        Gdx.input.setInputProcessor(stage);
        touchpad = new Touchpad(0, game.skin);
        // Slider values are used directly as the camera zoom, from 0.001 to 0.025 in steps of
        // 0.0001.
        slider = new Slider(0.001f, 0.025f, 0.0001f, false, game.skin);
        slider.setValue(0.01f);

        // Places the slider to the right of the touchpad, with a gap of one slider height, and
        // centres it vertically on the touchpad.
        slider.setPosition(game.skin.getDrawable("touchpad").getMinHeight() + slider.getMinHeight(), game.skin.getDrawable("touchpad").getMinHeight() / 2 - game.skin.getDrawable("slider").getMinHeight() / 2);
        slider.setWidth(Gdx.graphics.getWidth() - game.skin.getDrawable("touchpad").getMinHeight() - slider.getMinHeight() * 2f);
        // The placeholder "9999" sizes the label before the real count is set; its height is then
        // used to stack both labels from the top edge.
        goodText = new Label("Шаров в корзине: 9999", game.skin);
        goodText.setStyle(game.labelStyle);
        goodText.setPosition(0, Gdx.graphics.getHeight() - goodText.getHeight());
        badText = new Label("Шаров на дне: 9999", game.skin);
        badText.setStyle(game.labelStyle);
        badText.setPosition(0, Gdx.graphics.getHeight() - goodText.getHeight() * 2);

        stage.addActor(touchpad);
        stage.addActor(slider);
        stage.addActor(goodText);
        stage.addActor(badText);

        rubeSceneReader = new RubeSceneReader();
        rubeScene = rubeSceneReader.readScene(Gdx.files.internal("bucket.json"));
        objectsByName = rubeScene.getObjectsByName(Body.class);
        rubeScene.world.setContactListener(new MyContactListener(badSet, goodSet, objectsByName));


        box2DDebugRenderer = new Box2DDebugRenderer();
        box2DDebugRenderer.setDrawAABBs(false);
        box2DDebugRenderer.setDrawContacts(false);
        box2DDebugRenderer.setDrawJoints(false);
        camera = new OrthographicCamera(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        camBody = objectsByName.get("cam");
        rayHandler = new RayHandler(rubeScene.world);
        // Full ambient light keeps the debug-drawn world visible; the ball lights add colour on
        // top.
        rayHandler.setAmbientLight(1.f);
        for (ObjectMap.Entry<String, Body> stringBodyEntry : objectsByName) {
            if (stringBodyEntry.key.contains("shar")) {
                addLight(stringBodyEntry.value, 1.25f);
            }
        }
    }

    @Override
    public void show() {
        game.music.setPosition(0);
        game.music.play();
    }

    @Override
    public void render(float delta) {
        ScreenUtils.clear(Color.BLACK);
        goodText.setText("Шаров в корзине: " + goodSet.size());
        badText.setText("Шаров на дне: " + badSet.size());

        // A fixed 1/60 s step is used whatever the frame delta is, so the simulation speed follows
        // the frame rate.
        rubeScene.world.step(1 / 60f, 3, 3);
        box2DDebugRenderer.render(rubeScene.world, camera.combined);

        rayHandler.setCombinedMatrix(camera);
        rayHandler.update();
        rayHandler.render();
        stage.act();
        stage.draw();
        if (badSet.size() + goodSet.size() < 48) {
            // Knob percentages lie in [-1, 1], so the applied force is at most 3.5 on each axis.
            camBody.applyForceToCenter(new Vector2(touchpad.getKnobPercentX() * 3.5f, touchpad.getKnobPercentY() * 3.5f), true);
            camera.zoom = slider.getValue();
        } else {
            // every ball has landed: zoom out before the game over screen
            time += delta;
            // Zoom grows a little each frame and is capped at 0.05; for example, a slider zoom of
            // 0.01 widens toward 0.05.
            camera.zoom = MathUtils.clamp(camera.zoom + Interpolation.exp10Out.apply(time / 1000f), -1f, 0.05f);
        }
        camera.position.set(camBody.getPosition(), 0);
        camera.update();
        // After about one second of zoom-out, the world is released and the frame already drawn
        // this call is read back.
        if (time > 1 || time < 0) {
            dispose();

            // capture the last frame as the game over background
            Pixmap pixmap = Pixmap.createFromFrameBuffer(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

            Texture texture = new Texture(pixmap, true);
            // The texture is built with mipmaps, and MipMapLinearNearest uses them for minifying.
            texture.setFilter(Texture.TextureFilter.MipMapLinearNearest, Texture.TextureFilter.Nearest);

            pixmap.dispose();
            // The texture belongs to GameOverScreen from here on; its dispose releases it.
            game.setScreen(new GameOverScreen(game, texture, goodSet.size()));
        }
    }

    /**
     * Attaches a 50-ray point light of random colour at the body's centre. Ignoring the attached
     * body keeps the ball from shadowing its own light.
     */
    public PointLight addLight(Body body, float dist) {
        PointLight pointLight = new PointLight(rayHandler, 50, getColor(), dist, 0, 0);
        pointLight.setIgnoreAttachedBody(true);
        pointLight.setSoftnessLength(0.1f);
        pointLight.attachToBody(body, 0, 0, 0);
        return pointLight;
    }

    private Color getColor() {
        Color color;
        // MathUtils.random(6) returns 0 to 6 inclusive, so each of the seven listed colours is
        // equally likely.
        switch (MathUtils.random(6)) {
            case 0:
                color = Color.BLUE;
                break;
            case 1:
                color = Color.GREEN;
                break;
            case 2:
                color = Color.RED;
                break;
            case 3:
                color = Color.LIME;
                break;
            case 4:
                color = Color.GOLD;
                break;
            case 5:
                color = Color.YELLOW;
                break;
            case 6:
                color = Color.CHARTREUSE;
                break;
            default:
                color = Color.WHITE;
        }
        return color;
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void hide() {
    }

    @Override
    public void dispose() {
        // Only objects this screen created are released; the skin and music belong to Game.
        stage.dispose();
        rubeScene.world.dispose();
        box2DDebugRenderer.dispose();
        rayHandler.dispose();
    }
}
