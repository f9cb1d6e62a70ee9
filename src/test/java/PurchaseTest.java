import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;

import org.junit.Test;

public class PurchaseTest {

    /** 未付费时“开始游戏”打开计费对话框；替身答复未付费，回到主菜单；测试自己的回调才付费 */
    @Test
    public void startOpensBillingWhichAnswersUnpaidUntilTheTestPays() throws Exception {
        Phone.start();
        Phone.manual();
        Phone.toMainMenu();
        Phone.key(-6);
        assertEquals(21, GameState.currentScreen);
        Display display = Display.getDisplay(_Project.instance);
        PlayCanvas pc = (PlayCanvas) Phone.get(Phone.screen, "pc");
        Phone.await(pc);
        assertSame(pc, display.getCurrent());
        assertEquals("开启关卡", Phone.get(pc, "title"));
        assertEquals(GameState.dialogMessage, Phone.get(pc, "message"));
        Phone.canvas.hideNotify();
        assertFalse(Phone.screen.paused);

        pc.keyPressed(-6);
        Phone.await(Phone.canvas);
        assertSame(Phone.canvas, display.getCurrent());
        Phone.settle();
        assertEquals(2, GameState.currentScreen);
        assertFalse(Phone.gi.paidItems[0]);
        GameState fresh = new GameState();
        fresh.attach(Phone.screen);
        assertFalse(fresh.paidItems[0]);

        Phone.gi.onPurchaseResult(true);
        Phone.settle();
        assertEquals(2, GameState.currentScreen);
        fresh = new GameState();
        fresh.attach(Phone.screen);
        assertTrue(fresh.paidItems[0]);
        Phone.key(-5);
        assertEquals(14, GameState.currentScreen);
    }
}
