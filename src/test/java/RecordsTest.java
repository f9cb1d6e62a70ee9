import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;

import org.junit.BeforeClass;
import org.junit.Test;

/** RMS 记录与短信：一个新的 GameState（如同重新启动）读回另一个保存的内容 */
public class RecordsTest {

    @BeforeClass
    public static void startGame() throws Exception {
        Phone.start();
        Phone.manual();
    }

    private static GameState restart() {
        GameState fresh = new GameState();
        fresh.attach(Phone.screen);
        return fresh;
    }

    @Test
    public void eachRecordKindSurvivesARestart() {
        GameState gi = Phone.gi;
        gi.addScore(700);
        gi.addScore(1200);
        gi.levelUnlocked[3] = true;
        gi.levelScores[0] = 7;
        gi.firstRun = false;
        gi.saveData((byte) 2);
        GameState fresh = restart();
        assertArrayEquals(new int[] {1200, 700, 0, 0, 0}, fresh.highScores);
        assertTrue(fresh.levelUnlocked[0] && fresh.levelUnlocked[3] && !fresh.levelUnlocked[2]);
        assertEquals(7, fresh.levelScores[0]);
        assertEquals(-1, fresh.levelScores[1]);
        assertFalse(fresh.firstRun);
        assertFalse(fresh.paidItems[0]);

        gi.onPurchaseResult(true);
        fresh = restart();
        assertTrue(fresh.paidItems[0]);
        assertTrue(fresh.levelUnlocked[3]);
        assertEquals(7, fresh.levelScores[0]);
    }

    @Test
    public void smsSenderEndsInNoConnection() throws Exception {
        Method send = SmsSender.class.getDeclaredMethod("sendMessage");
        send.setAccessible(true);
        assertEquals((byte) 2, send.invoke(new SmsSender()));
    }
}
