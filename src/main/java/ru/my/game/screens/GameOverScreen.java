/*
 * Shows the end-of-game menu over a still image of the last game frame, passed in as a texture.
 * That image is drawn full screen through the "blur" shader while a timer counts up to one second.
 * Only then does the stage with the score label and the two buttons appear. The constructor takes
 * ownership of the texture, since dispose releases it with the batch, shader and stage. One button
 * starts a new GameScreen and the other exits the application.
 */
package ru.my.game.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.ScreenUtils;
import com.badlogic.gdx.utils.viewport.ScreenViewport;

import ru.my.game.Game;

public class GameOverScreen implements Screen {
    Game game;
    SpriteBatch batch;
    Stage stage;
    Texture background;
    ShaderProgram program;
    /**
     * Seconds since the first render; it stops growing once it reaches 1 and is fed to the shader
     * as "iTime".
     */
    float time;

    public GameOverScreen(Game game, Texture background, final int count) {
        this.game = game;
        this.background = background;
        batch = new SpriteBatch();
        // Throws at construction if either GLSL file fails to compile, so render never runs with a
        // broken program.
        program = buildShader("blur");
        batch.setShader(program);

        stage = new Stage(new ScreenViewport());
        Table table = new Table();
        // The table fills the whole window, so its rows are centred on screen.
        table.setBounds(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

        Label label = new Label("Вы собрали " + count + " шариков.", game.skin);
        label.setStyle(game.labelStyle);
        // Spanning two columns puts the label alone above the two buttons, which share the next
        // row.
        table.add(label).colspan(2);

        Button startButton = new TextButton("Начать снова.", game.skin);
        startButton.addListener(event -> {
            // Only events already marked handled lead to the screen switch; every event is
            // reported back as handled.
            if (event.isHandled()) {
                dispose();
                game.setScreen(new GameScreen(game));
            }
            return true;
        });

        table.row();
        table.add(startButton);

        Button exitButton = new TextButton("Выход.", game.skin);
        exitButton.addListener(event -> {
                    if (event.isHandled()) {
                        dispose();
                        game.setScreen(null); // no frame may draw the disposed screen
                        Gdx.app.exit();
                    }
                    return true;
                }
        );
        table.add(exitButton);

        stage.addActor(table);
        // The stage takes input here rather than in show, so input switches as soon as the screen
        // is built.
        Gdx.input.setInputProcessor(stage);

    }

    @Override
    public void show() {
        // Rewinds before playing, so the track starts from the beginning each time this screen is
        // shown.
        game.music.setPosition(0);
        game.music.play();
    }

    @Override
    public void render(float delta) {
        ScreenUtils.clear(Color.BLACK);
        // The timer creeps just past 1 (for example 0.99 + 0.016 = 1.006) and then freezes, which
        // keeps the menu condition below true for good.
        if (time < 1)
            time += delta;
        program.setUniformf("resolution", Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        program.setUniformf("iTime", time);
        batch.begin();
        // the frame buffer's rows come bottom first: draw them flipped
        batch.draw(background, 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), 0, 0, background.getWidth(), background.getHeight(), false, true);
        batch.end();
        // the menu appears once the blur animation has run for a second
        if (time >= 1) {
            stage.act();
            stage.draw();
        }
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
        background.dispose();
        batch.dispose();
        program.dispose();
        stage.dispose();
    }

    /**
     * Loads shaders/<path>/vertex.glsl and fragment.glsl from internal files and compiles them,
     * throwing with the compiler log on failure.
     */
    private ShaderProgram buildShader(String path) {
        final String vertexShader = Gdx.files.internal("shaders/" + path + "/vertex.glsl").readString();
        final String fragmentShader = Gdx.files.internal("shaders/" + path + "/fragment.glsl").readString();
        ShaderProgram shader = new ShaderProgram(vertexShader, fragmentShader);
        if (!shader.isCompiled())
            throw new GdxRuntimeException(shader.getLog());
        return shader;
    }

}
