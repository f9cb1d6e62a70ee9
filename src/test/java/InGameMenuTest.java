import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class InGameMenuTest {

    /** 游戏中 F2（或点右上角）：继续、设置、帮助、返回主菜单（是/否）；上下移动或点选 */
    @Test
    public void pauseMenuContinuesOpensSettingsAndHelpAndLeaves() throws Exception {
        Phone.startSong();
        Phone.step(40);
        int frame = (Integer) Phone.get(Phone.screen, "elapsedFrames");
        Phone.key(-7);
        assertEquals(8, GameState.currentScreen);
        Phone.step(10);
        Phone.key('8');
        Phone.key(-2);
        assertEquals(2, Phone.gi.phase);
        Phone.key('2');
        Phone.key(-1);
        Phone.key(-1);
        assertEquals(3, Phone.gi.phase);
        Phone.key('8');
        Phone.key(-5);
        assertEquals(3, GameState.currentScreen);
        int resumed = (Integer) Phone.get(Phone.screen, "elapsedFrames");
        assertTrue(resumed >= frame && resumed <= frame + 1);

        Phone.tap(220, 20);
        assertEquals(8, GameState.currentScreen);
        Phone.tap(100, 190);
        assertEquals(1, Phone.gi.phase);
        Phone.tap(20, 300);
        assertEquals(9, GameState.currentScreen);
        Phone.key(-7);
        assertEquals(8, GameState.currentScreen);
        assertEquals(1, Phone.gi.phase);
        Phone.key(-2);
        Phone.key('5');
        assertEquals(10, GameState.currentScreen);
        Phone.key(-7);
        assertEquals(8, GameState.currentScreen);
        assertEquals(2, Phone.gi.phase);
        Phone.key(-2);
        Phone.key(-5);
        assertTrue((Boolean) Phone.get(Phone.screen, "returnConfirm"));
        Phone.key(-7);
        assertEquals(8, GameState.currentScreen);
        Phone.key(-5);
        Phone.key(-6);
        assertEquals(2, GameState.currentScreen);
    }
}
