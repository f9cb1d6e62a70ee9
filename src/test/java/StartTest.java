import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {

    /** 启动：两幅 logo、声音询问，F1 开启音乐后进入主菜单（由 MainCanvas 自己的循环推进） */
    @Test
    public void startReachesMainMenu() throws Exception {
        Phone.start();
        assertTrue(_Project.running);
        long end = System.currentTimeMillis() + 20000;
        while (!(GameState.currentScreen == 0 && Phone.gi.phase == 2) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertEquals(2, Phone.gi.phase);
        Phone.canvas.keyPressed(-6);
        while (GameState.currentScreen != 2 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertEquals(2, GameState.currentScreen);
        assertTrue(Phone.gi.musicEnabled);
    }
}
