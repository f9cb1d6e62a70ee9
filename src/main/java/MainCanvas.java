/*
 * Hosts the game on a full-screen canvas. init creates a GameState and a GameScreen and links them
 * both ways, and start shows the canvas and launches a thread running the frame loop. Painting and
 * key and pointer events go to the GameScreen, so init must run before start.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public final class MainCanvas extends GameCanvas implements Runnable {
    public static Font font = Font.getFont(0, 0, 8);
    public static final int fontHeight = font.getHeight();
    private Display display;
    public GameState gameLogic;
    private GameScreen sceneView;
    private long frameTime;
    private long frameStart;

    protected MainCanvas() {
        super(false);
        setFullScreenMode(true);
    }

    public final void init() {
        gameLogic = new GameState();
        sceneView = new GameScreen();
        gameLogic.attach(sceneView);
        sceneView.start(gameLogic);
    }

    public final void start(Display display) {
        this.display = display;
        this.display.setCurrent(this);
        new Thread(this).start();
    }

    public final void paint(Graphics g) {
        sceneView.draw(g);
    }

    protected final void keyPressed(int keyCode) {
        sceneView.keyPressed(keyCode);
    }

    protected final void keyReleased(int keyCode) {
        sceneView.setActionCode(keyCode);
    }

    protected final void pointerPressed(int x, int y) {
        sceneView.setPointer(x, y);
    }

    protected final void pointerReleased(int x, int y) {
        sceneView.clearPointer();
    }

    protected final void hideNotify() {
        if (GameState.currentScreen != 21) {
            System.gc();
            sceneView.paused = true;
            gameLogic.stopMusic();
        }
    }

    public final void run() {
        // Each pass reads input, updates, then asks for a repaint of a fixed 240 by 320 area,
        // until _Project.running turns false.
        while (_Project.running) {
            frameStart = System.currentTimeMillis();
            sceneView.handleInput();
            sceneView.update();
            repaint(0, 0, 240, 320);
            frameTime = System.currentTimeMillis() - frameStart;
            // Pads each frame to about 100 ms: a 30 ms frame sleeps 70 ms, and a frame of 100 ms
            // or more goes straight on.
            if (frameTime < 100L) {
                try {
                    Thread.sleep(100L - frameTime);
                } catch (Exception e) {
                }
            }
        }
    }
}
