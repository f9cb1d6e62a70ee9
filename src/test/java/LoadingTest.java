import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class LoadingTest {

    /** 载入：进度到 100%，前奏音乐、精灵与 output.dat 参数；第一次后是帮助界面，以后直接开始 */
    @Test
    public void loadingShowsHelpOnlyTheFirstTime() throws Exception {
        Phone.start();
        Phone.manual();
        Phone.toLevelSelect();
        Phone.key(-5);
        assertEquals(12, GameState.currentScreen);
        for (int i = Phone.gi.progress; i < 30; i++) {
            Phone.step(1);
            assertEquals(i + 1, Phone.gi.progress);
        }
        assertNotNull(Phone.get(Phone.gi, "introPlayer"));
        assertNotNull(Phone.get(Phone.screen, "note"));
        assertEquals(8, Phone.get(Phone.screen, "songTimes"));
        assertEquals(600, Phone.get(Phone.screen, "songLength"));
        assertEquals(100, Phone.get(Phone.screen, "palyScoreA"));
        assertEquals(50, Phone.get(Phone.screen, "palyScoreB"));
        assertEquals(2, Phone.get(Phone.screen, "bonus1"));
        assertEquals(20, Phone.get(Phone.screen, "leadInFrames"));
        Phone.step(1);
        Phone.settle();
        assertEquals(15, GameState.currentScreen);
        GameState fresh = new GameState();
        fresh.attach(Phone.screen);
        assertFalse(fresh.firstRun);
        Phone.key(-7);
        assertEquals(2, GameState.currentScreen);

        Phone.key(-5);
        Phone.key(-5);
        Phone.step(31);
        Phone.settle();
        assertEquals(3, GameState.currentScreen);
    }
}
