import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * 手机启动的 MIDlet
 */
public final class _Project extends MIDlet {

    public static _Project instance;
    public static boolean running;
    public MainCanvas mainCanvas;

    public _Project() {
        instance = this;
    }

    protected final void startApp() {
        if (mainCanvas == null) {
            mainCanvas = new MainCanvas();
            mainCanvas.init();
            running = true;
            mainCanvas.start(Display.getDisplay(this));
        }
    }

    protected final void pauseApp() {
    }

    protected final void destroyApp(boolean unconditional) {
        running = false;
    }

    /**
     * 退出游戏：停止主循环并结束 MIDlet
     */
    public final void exit() {
        running = false;
        notifyDestroyed();
    }
}
