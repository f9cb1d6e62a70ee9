import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LevelSelectTest {

    /** 选关：左右浏览十二首并循环；未开启的歌曲提示；F2 回主菜单 */
    @Test
    public void browseWrapAndLockedSong() throws Exception {
        Phone.start();
        Phone.manual();
        Phone.toLevelSelect();
        assertEquals(14, GameState.currentScreen);
        assertArrayEquals(new int[] {0, 1, 2, 3, 4, 2, 5, 2, 4, 2, 6, 7}, (int[]) Phone.get(Phone.screen, "songHeads"));
        Phone.key(-3);
        assertEquals(11, Phone.get(Phone.screen, "songIndex"));
        Phone.key('6');
        assertEquals(0, Phone.get(Phone.screen, "songIndex"));
        Phone.key(-4);
        assertEquals(1, Phone.get(Phone.screen, "songIndex"));
        Phone.key('5');
        assertEquals(14, GameState.currentScreen);
        assertTrue((Integer) Phone.get(Phone.screen, "updt") > 0);
        Phone.step(5);
        assertEquals(0, Phone.get(Phone.screen, "updt"));
        Phone.key('4');
        Phone.key(-7);
        assertEquals(2, GameState.currentScreen);
    }
}
