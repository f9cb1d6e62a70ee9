import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** 游戏进行中：音符出现在九个打击板上，按键或点击击打 */
public class PlayTest {

    private static NoteTrack[] note;

    @BeforeClass
    public static void startSong() throws Exception {
        note = Phone.startSong();
    }

    /** 推进到某个打击板上的音符进入完美帧，返回该板序号 */
    private static int nextNoteInPerfectWindow() {
        for (int i = 0; i < 500 && Phone.perfectLane() < 0; i++) {
            Phone.step(1);
        }
        return Phone.perfectLane();
    }

    @Test
    public void notesSpawnAndKeysOrTapsHitThem() {
        int x = ((AnimatedSprite) Phone.get(Phone.screen, "jinduAp")).getX();
        int lane = nextNoteInPerfectWindow();
        Phone.key('1' + lane);
        assertEquals(1, note[lane].player.getAction());
        assertEquals(1, Phone.value("comboNum"));
        assertEquals(100, Phone.value("score_addNum"));
        lane = nextNoteInPerfectWindow();
        int[] padX = {41, 120, 199};
        Phone.tap(padX[lane % 3], 121 + lane / 3 * 80);
        assertEquals(2, Phone.value("comboNum"));
        assertEquals(200, Phone.value("score_addNum"));
        for (int i = 0; i < 100 && Phone.value("missCount") == 0; i++) {
            Phone.step(1);
        }
        assertTrue(Phone.value("missCount") > 0);
        assertEquals(0, Phone.value("comboNum"));
        assertTrue(((AnimatedSprite) Phone.get(Phone.screen, "jinduAp")).getX() > x);
    }
}
