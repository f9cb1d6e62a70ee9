import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

/**
 * 测试用：在 MicroEmulator 无窗口模式中启动 _Project，按键、点击，并逐帧推进游戏。
 */
final class Phone {

    static MainCanvas canvas;
    static GameState gi;
    static GameScreen screen;
    private static Graphics g;

    /** 启动 MIDlet，等到 startApp 运行完 */
    static void start() throws Exception {
        Headless.main(new String[] {"--usesystemclassloader", "--resizableDevice", "240", "320", "_Project"});
        canvas = _Project.instance.mainCanvas;
        gi = canvas.gameLogic;
        screen = (GameScreen) get(canvas, "sceneView");
    }

    /** 停下 MainCanvas 的循环，之后由 step 逐帧推进 */
    static void manual() throws Exception {
        _Project.running = false;
        Thread.sleep(300);
        g = Image.createImage(240, 320).getGraphics();
    }

    /** 与 MainCanvas.run 相同的一帧：输入、更新、绘制 */
    static void step(int frames) {
        for (int i = 0; i < frames; i++) {
            screen.handleInput();
            screen.update();
            canvas.paint(g);
        }
    }

    /** 推进直到过渡效果结束 */
    static void settle() {
        for (int i = 0; i < 200 && (Boolean) get(screen, "transitionEnabled"); i++) {
            step(1);
        }
        step(1);
    }

    static void key(int code) {
        canvas.keyPressed(code);
        step(1);
        settle();
    }

    static void tap(int x, int y) {
        canvas.pointerPressed(x, y);
        step(1);
        canvas.pointerReleased(x, y);
        settle();
    }

    /** 从开机画面走到主菜单（音乐开启） */
    static void toMainMenu() {
        step(45);
        key(-6);
    }

    /** 测试自己付费（onPurchaseResult(true)），再从主菜单进入选关界面 */
    static void toLevelSelect() {
        toMainMenu();
        gi.onPurchaseResult(true);
        settle();
        key(-5);
    }

    /** 在选关界面开启并选中第 song 首歌，载入它（第一次经过帮助界面），等 ready go 播完 */
    static void play(int song) {
        gi.levelUnlocked[song] = true;
        gi.saveData((byte) 2);
        while ((Integer) get(screen, "songIndex") != song) {
            key(-4);
        }
        key(-5);
        for (int i = 0; i < 100 && GameState.currentScreen == 12; i++) {
            step(1);
        }
        settle();
        if (GameState.currentScreen == 15) {
            key(-6);
        }
        AnimatedSprite go = (AnimatedSprite) get(screen, "goAp");
        for (int i = 0; i < 100 && !go.isFinished(); i++) {
            step(1);
        }
    }

    /** 启动、付费并开始玩第一首歌，返回九个打击板上的音符 */
    static NoteTrack[] startSong() throws Exception {
        start();
        manual();
        toLevelSelect();
        play(0);
        return (NoteTrack[]) get(screen, "note");
    }

    /** 不再出新音符，九个打击板都回到空闲，之后只有测试自己放的音符 */
    static void quiet() {
        set(screen, "songTimes", new Integer(100000));
        NoteTrack[] note = (NoteTrack[]) get(screen, "note");
        for (int lane = 0; lane < 9; lane++) {
            note[lane].player.setAction(14);
        }
    }

    /** 正处在完美帧的音符所在的打击板，没有时为 -1 */
    static int perfectLane() {
        NoteTrack[] note = (NoteTrack[]) get(screen, "note");
        for (int lane = 0; lane < 9; lane++) {
            int frame = note[lane].player.getFrame();
            int action = note[lane].player.getAction();
            if (action == 0 && frame <= 4 || action == 2 && frame >= 13 && frame <= 16) {
                return lane;
            }
        }
        return -1;
    }

    static int value(String field) {
        return (Integer) get(screen, field);
    }

    /** 等 d 成为当前画面（Display.setCurrent 在事件线程里生效） */
    static void await(Displayable d) throws InterruptedException {
        for (int i = 0; i < 100 && Display.getDisplay(_Project.instance).getCurrent() != d; i++) {
            Thread.sleep(20);
        }
    }

    static Object get(Object target, String name) {
        try {
            Field f = target.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(target);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static void set(Object target, String name, Object value) {
        try {
            Field f = target.getClass().getDeclaredField(name);
            f.setAccessible(true);
            f.set(target, value);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
