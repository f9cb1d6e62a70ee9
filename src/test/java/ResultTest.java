import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** 结算：最大连击、失误、分数与评级；排行榜、最佳失误、开启下一首、重试 */
public class ResultTest {

    @BeforeClass
    public static void startGame() throws Exception {
        Phone.start();
        Phone.manual();
        Phone.toLevelSelect();
    }

    /** 不再出新音符，以 misses 次失误走到歌曲的最后一帧 */
    private static void endSong(int misses) {
        Phone.quiet();
        Phone.set(Phone.screen, "missCount", new Integer(misses));
        Phone.set(Phone.screen, "elapsedFrames", new Integer(Phone.value("songLength") - 1));
        Phone.step(1);
        assertTrue((Boolean) Phone.get(Phone.screen, "jinShi"));
    }

    @Test
    public void aPlayedSongEndsInItsResultAndOpensTheNext() {
        Phone.play(0);
        for (int i = 0; i < 1000 && !(Boolean) Phone.get(Phone.screen, "jinShi"); i++) {
            int lane = Phone.perfectLane();
            if (lane >= 0) {
                Phone.canvas.keyPressed('1' + lane);
            }
            Phone.step(1);
        }
        assertTrue((Boolean) Phone.get(Phone.screen, "jinShi"));
        int misses = Phone.value("missCount");
        assertTrue(misses <= 40);
        assertTrue(Phone.value("maxCombo") > 30);
        assertEquals(Phone.value("score_addNum"), Phone.gi.highScores[0]);
        assertEquals(misses, Phone.gi.levelScores[0]);
        assertTrue(Phone.gi.levelUnlocked[1]);
        assertTrue(((boolean[]) Phone.get(Phone.screen, "xjlock"))[0]);
        Phone.key(-6);
        assertEquals(3, GameState.currentScreen);
        Phone.key(-7);
        assertEquals(14, GameState.currentScreen);
    }

    @Test
    public void nextSongOpensAt40MissesNotAt41AndRetryRestarts() {
        Phone.play(2);
        endSong(41);
        assertFalse(Phone.gi.levelUnlocked[3]);
        assertEquals(41, Phone.gi.levelScores[2]);
        Phone.key(-6);
        Phone.step(31);
        Phone.settle();
        assertEquals(3, GameState.currentScreen);
        assertFalse((Boolean) Phone.get(Phone.screen, "jinShi"));
        assertEquals(0, Phone.value("missCount"));
        assertEquals(0, Phone.value("elapsedFrames"));
        Phone.step(25);
        endSong(40);
        assertTrue(Phone.gi.levelUnlocked[3]);
        assertEquals(40, Phone.gi.levelScores[2]);
        endSong(45);
        assertEquals(40, Phone.gi.levelScores[2]);
        Phone.key(-7);
        assertEquals(14, GameState.currentScreen);
    }

    @Test
    public void theLastSongPlaysToItsResult() {
        Phone.play(11);
        endSong(3);
        Phone.step(2);
        assertEquals(3, Phone.gi.levelScores[11]);
        assertFalse(((boolean[]) Phone.get(Phone.screen, "xjlock"))[11]);
        Phone.key(-7);
        assertEquals(14, GameState.currentScreen);
    }

    @Test
    public void addScoreKeepsTheFiveBestHighestFirst() {
        GameState gi = new GameState();
        gi.attach(Phone.screen);
        gi.highScores = new int[5];
        int[] scores = {300, 100, 500, 200, 400, 50, 350, 500};
        for (int i = 0; i < scores.length; i++) {
            gi.addScore(scores[i]);
        }
        assertArrayEquals(new int[] {500, 500, 400, 350, 300}, gi.highScores);
    }
}
