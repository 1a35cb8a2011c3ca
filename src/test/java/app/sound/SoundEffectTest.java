package app.sound;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The built-in effects' ids: the later ones run from 116 (arrow) to 125 (wind) in the order of their names. */
public class SoundEffectTest {

    @Test
    public void theBombAndTheClickHaveIdsOfTheirOwn() {
        assertEquals(Integer.valueOf(117), SoundEffect.idForFile("bomb.wav"));
        assertEquals(Integer.valueOf(119), SoundEffect.idForFile("click.wav"));
    }
}
