import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {

    /** 退出：“是否退出游戏?”，F2 留在菜单，F1 结束 MIDlet */
    @Test
    public void exitAsksThenEndsTheMidlet() throws Exception {
        Phone.start();
        Phone.manual();
        Phone.toMainMenu();
        Phone.key(-3);
        Phone.key(-5);
        assertTrue((Boolean) Phone.get(Phone.screen, "exitConfirm"));
        Phone.key(-7);
        assertFalse((Boolean) Phone.get(Phone.screen, "exitConfirm"));
        assertEquals(2, GameState.currentScreen);
        _Project.running = true;
        Phone.key(-6);
        Phone.key(-6);
        assertFalse(_Project.running);
        assertNotSame(_Project.instance, MIDletBridge.getCurrentMIDlet());
    }
}
