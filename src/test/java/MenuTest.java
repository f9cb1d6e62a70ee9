import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** 主菜单、设置、排行榜、帮助、关于、暂停与触屏（每个测试从主菜单第一项开始、回到主菜单） */
public class MenuTest {

    @BeforeClass
    public static void startGame() throws Exception {
        Phone.start();
        Phone.manual();
        Phone.toMainMenu();
    }

    @Before
    public void atMainMenu() {
        assertEquals(2, GameState.currentScreen);
        Phone.gi.phase = 0;
    }

    @Test
    public void mainMenuWrapsBothWays() {
        Phone.key(-3);
        assertEquals(5, Phone.gi.phase);
        Phone.key('4');
        assertEquals(4, Phone.gi.phase);
        Phone.key('6');
        Phone.key(-4);
        assertEquals(0, Phone.gi.phase);
    }

    @Test
    public void settingsToggleMusicAndReturnToTheSameItem() {
        Phone.key(-4);
        Phone.key(-5);
        assertEquals(9, GameState.currentScreen);
        assertTrue(Phone.gi.musicEnabled);
        Phone.key('5');
        assertFalse(Phone.gi.musicEnabled);
        assertEquals(null, Phone.get(Phone.gi, "musicPlayer"));
        Phone.key(-6);
        assertTrue(Phone.gi.musicEnabled);
        assertNotNull(Phone.get(Phone.gi, "musicPlayer"));
        Phone.key(-7);
        assertEquals(2, GameState.currentScreen);
        assertEquals(1, Phone.gi.phase);
    }

    @Test
    public void leaderboardListsTheTopFive() {
        Phone.gi.addScore(300);
        Phone.gi.addScore(900);
        Phone.gi.addScore(500);
        Phone.gi.phase = 2;
        Phone.key(-6);
        assertEquals(13, GameState.currentScreen);
        assertEquals(900, Phone.gi.highScores[0]);
        assertEquals(500, Phone.gi.highScores[1]);
        assertEquals(300, Phone.gi.highScores[2]);
        Phone.key(-7);
        assertEquals(2, GameState.currentScreen);
        assertEquals(2, Phone.gi.phase);
    }

    @Test
    public void helpOpensAndGoesBack() {
        Phone.gi.phase = 3;
        Phone.key('5');
        assertEquals(10, GameState.currentScreen);
        assertNotNull(Phone.get(Phone.screen, "helpImage"));
        Phone.key(-7);
        assertEquals(2, GameState.currentScreen);
        assertEquals(3, Phone.gi.phase);
    }

    @Test
    public void aboutTextIsWrappedAndScrollsWithinItsBounds() {
        Phone.gi.phase = 4;
        Phone.key(-5);
        assertEquals(11, GameState.currentScreen);
        String[] lines = Phone.gi.pageLines[0];
        assertTrue(lines.length > 6);
        for (int i = 0; i < lines.length; i++) {
            assertTrue(MainCanvas.font.stringWidth(lines[i]) <= Phone.gi.textWidth);
        }
        assertEquals("音乐风暴", lines[0]);
        int step = Phone.gi.viewHeight - MainCanvas.fontHeight;
        int max = lines.length * MainCanvas.fontHeight - Phone.gi.viewHeight;
        Phone.key('2');
        assertEquals(0, Phone.screen.currentScroll);
        Phone.key('8');
        assertEquals(step, Phone.screen.currentScroll);
        for (int i = 0; i < 20; i++) {
            Phone.key(-2);
        }
        assertTrue(Phone.screen.currentScroll >= max && Phone.screen.currentScroll < max + step);
        int bottom = Phone.screen.currentScroll;
        Phone.key(-1);
        assertEquals(bottom - step, Phone.screen.currentScroll);
        Phone.key(-7);
        assertEquals(2, GameState.currentScreen);
        assertEquals(null, Phone.gi.pageLines);
    }

    @Test
    public void hiddenCanvasPausesUntilFiveFireOrLeftSoftKey() {
        int[] resume = {'5', -5, -6};
        for (int i = 0; i < resume.length; i++) {
            Phone.canvas.hideNotify();
            assertTrue(Phone.screen.paused);
            Phone.key(-4);
            assertEquals(0, Phone.gi.phase);
            Phone.key(resume[i]);
            assertFalse(Phone.screen.paused);
        }
        Phone.canvas.hideNotify();
        Phone.tap(10, 10);
        assertFalse(Phone.screen.paused);
    }

    @Test
    public void tapsActAsTheKeysOfEachScreen() {
        Phone.tap(170, 290);
        assertEquals(1, Phone.gi.phase);
        Phone.tap(60, 290);
        assertEquals(0, Phone.gi.phase);
        Phone.tap(60, 290);
        Phone.tap(60, 290);
        assertEquals(4, Phone.gi.phase);
        Phone.tap(120, 290);
        assertEquals(11, GameState.currentScreen);
        Phone.tap(140, 270);
        assertTrue(Phone.screen.currentScroll > 0);
        Phone.tap(70, 270);
        assertEquals(0, Phone.screen.currentScroll);
        Phone.tap(220, 300);
        assertEquals(2, GameState.currentScreen);
    }
}
