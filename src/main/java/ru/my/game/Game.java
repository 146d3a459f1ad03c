/*
 * Loads the shared resources when the application starts, then shows the first GameScreen, which
 * receives this object and reaches the skin, label style and music through its public fields.
 * Box2D is initialised first so that later physics code can run.
 */
package ru.my.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.physics.box2d.Box2D;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import ru.my.game.screens.GameScreen;

public class Game extends com.badlogic.gdx.Game {
    public Skin skin;
    public Label.LabelStyle labelStyle;
    public Music music;

    @Override
    public void create() {
        Box2D.init();

        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("DejaVuSans.ttf"));
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.size = 24;
        // Ё and ё lie outside the contiguous А..я block that the loop below adds, so they must be
        // listed separately or the font would have no glyphs for them.
        parameter.characters = FreeTypeFontGenerator.DEFAULT_CHARS + "Ёё";
        for (char letter = 'А'; letter <= 'я'; letter++)
            parameter.characters += letter;
        BitmapFont font = generator.generateFont(parameter);
        generator.dispose();

        skin = new Skin();
        skin.add("default-font", font);
        skin.addRegions(new TextureAtlas(Gdx.files.internal("skin/skin.atlas")));
        skin.load(Gdx.files.internal("skin/skin.json"));
        labelStyle = new Label.LabelStyle(font, null);

        music = Gdx.audio.newMusic(Gdx.files.internal("music.wav"));
        setScreen(new GameScreen(this));
    }
}
