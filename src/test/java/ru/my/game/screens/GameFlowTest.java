/*
 * Drives the real game loop through an anonymous Game whose render records the score labels of
 * each new round and, on the game-over screen, records the result message before pressing a
 * button. The Lwjgl3Application constructor blocks until the application exits, so the assertions
 * run only after the second round's exit press ends the loop.
 */
package ru.my.game.screens;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import ru.my.game.Game;

import static org.junit.Assert.assertEquals;

// Plays two rounds in a real window with no input: "Начать снова." after the first, "Выход." after the second.
public class GameFlowTest {
    final List<String> seen = new ArrayList<>();
    final List<String> expected = new ArrayList<>();

    @Test(timeout = 300000)
    public void roundsEndRestartAndExit() {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.useVsync(false);
        new Lwjgl3Application(new Game() {
            GameScreen round;

            @Override
            public void render() {
                // a touch comes in before the frame is drawn
                if (getScreen() instanceof GameOverScreen && ((GameOverScreen) getScreen()).time >= 1) {
                    Stage stage = ((GameOverScreen) getScreen()).stage;
                    Table table = (Table) stage.getActors().first();
                    seen.add(((Label) table.getChildren().get(0)).getText().toString());
                    // The expected message is built from the finished round's goodSet, so the
                    // label must show the real count.
                    expected.add("Вы собрали " + round.goodSet.size() + " шариков.");
                    // seen holds 2 entries at the first game over, so button 1 is pressed; at the
                    // second it holds 4, so button 2 is pressed.
                    touch(stage, table.getChildren().get(seen.size() < 4 ? 1 : 2));
                }
                super.render();
                // This runs after super.render, so a newly set screen is caught on its first
                // frame, and the comparison with round records each round only once.
                if (getScreen() instanceof GameScreen && getScreen() != round) {
                    round = (GameScreen) getScreen();
                    seen.add(round.goodText.getText() + ", " + round.badText.getText());
                    expected.add("Шаров в корзине: 0, Шаров на дне: 0");
                }
            }
        }, config);
        assertEquals(4, seen.size());
        assertEquals(expected, seen);
    }

    static void touch(Stage stage, Actor button) {
        // The touch targets the button's centre, converted from local to stage to screen
        // coordinates, because Stage.touchDown expects screen coordinates.
        Vector2 point = stage.stageToScreenCoordinates(button.localToStageCoordinates(new Vector2(button.getWidth() / 2, button.getHeight() / 2)));
        stage.touchDown((int) point.x, (int) point.y, 0, 0);
        stage.touchUp((int) point.x, (int) point.y, 0, 0);
    }
}
