import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** 击打规则：完美/良好/失误的帧、连击倍数、漏掉的音符（测试自己放音符，不再随机出音符） */
public class HitRulesTest {

    private static NoteTrack[] note;

    @BeforeClass
    public static void startSong() throws Exception {
        note = Phone.startSong();
    }

    @Before
    public void quiet() {
        Phone.quiet();
        Phone.set(Phone.screen, "missCount", new Integer(0));
        Phone.set(Phone.screen, "elapsedFrames", new Integer(0));
    }

    /** 在 lane 上放一个动作为 action 的音符，推进到它的 frame 帧时按下该板的键 */
    private static void pressAt(int lane, int action, int frame) {
        note[lane].player.setAction(action);
        while (note[lane].player.getFrame() != frame) {
            Phone.step(1);
        }
        Phone.key('1' + lane);
    }

    @Test
    public void hitWindowsOfShortAndLongNotesAndIdlePads() {
        int[][] cases = {
            // 动作, 帧, 击中后的动作, 加分, 失误
            {0, 0, 1, 100, 0}, {0, 4, 1, 100, 0}, {0, 5, 3, 50, 0}, {0, 7, 0, 0, 1},
            {2, 13, 1, 100, 0}, {2, 16, 1, 100, 0}, {2, 17, 3, 50, 0}, {2, 20, 2, 0, 1}};
        for (int i = 0; i < cases.length; i++) {
            int score = Phone.value("score_addNum");
            int misses = Phone.value("missCount");
            pressAt(4, cases[i][0], cases[i][1]);
            assertEquals("case " + i, cases[i][2], note[4].player.getAction());
            assertEquals("case " + i, score + cases[i][3], Phone.value("score_addNum"));
            assertEquals("case " + i, misses + cases[i][4], Phone.value("missCount"));
            note[4].player.setAction(14);
            Phone.step(1);
        }
        int misses = Phone.value("missCount");
        Phone.key('9');
        assertEquals(misses + 1, Phone.value("missCount"));
        assertEquals(0, Phone.value("comboNum"));
    }

    @Test
    public void comboMultipliersApplyPast30And50And70() {
        int[][] cases = {
            // 击中前的连击, 帧, 加分
            {29, 0, 100}, {30, 0, 200}, {49, 0, 300}, {69, 5, 200}};
        for (int i = 0; i < cases.length; i++) {
            Phone.set(Phone.screen, "comboNum", new Integer(cases[i][0]));
            int score = Phone.value("score_addNum");
            pressAt(0, 0, cases[i][1]);
            assertEquals(cases[i][0] + 1, Phone.value("comboNum"));
            assertEquals("case " + i, score + cases[i][2], Phone.value("score_addNum"));
            note[0].player.setAction(14);
        }
        assertTrue(Phone.value("maxCombo") >= 70);
    }

    @Test
    public void aPresetRouteSpawnsOnItsOwnPadOnlyWhileThatPadIsIdle() {
        int[] idle = (int[]) Phone.get(Phone.screen, "idlePads");
        for (int lane = 0; lane < 7; lane++) {
            note[lane].player.setAction(0);
        }
        for (int busy = 0; busy < 2; busy++) {
            // 路线 {0, 4, 8} 的第三步是 8 号板：空闲时出在 8 号板，否则另选空闲的 7 号板、路线重来
            Arrays.fill(idle, 0);
            Phone.set(Phone.screen, "routeIndex", new Integer(6));
            Phone.set(Phone.screen, "routeStep", new Integer(2));
            Phone.set(Phone.screen, "songTimes", new Integer(0));
            Phone.set(Phone.screen, "spawnTimer", new Integer(1));
            Phone.step(1);
            assertTrue(note[8 - busy].player.getAction() != 14);
            assertEquals(busy == 0 ? 3 : 0, Phone.value("routeStep"));
        }
    }

    @Test
    public void anUnhitNoteCountsAsAMiss() {
        Phone.set(Phone.screen, "comboNum", new Integer(3));
        note[8].startLongNote();
        for (int i = 0; i < 11; i++) {
            assertEquals(0, Phone.value("missCount"));
            Phone.step(1);
        }
        assertEquals(1, Phone.value("missCount"));
        assertEquals(0, Phone.value("comboNum"));
        assertEquals(14, note[8].player.getAction());
    }
}
