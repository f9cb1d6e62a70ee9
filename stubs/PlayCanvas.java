import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * 短信计费 SDK 的替身（stand-in for the SMS billing SDK）：计费对话框。
 * 显示标题与说明，左软键确认、右软键取消；这里不能发送计费短信，
 * 所以无论确认还是取消都答复未付费：切回游戏画面并回调 onPurchaseResult(false)。
 */
public final class PlayCanvas extends Canvas {

    private MIDlet midlet;
    private Displayable back;
    private String title;
    private String message;
    private GameHandler handler;

    public PlayCanvas(MIDlet midlet, Displayable back, String spCode, String gameCode, String chargeCode,
                      String propCode, int price, String title, String message, String servicePhone) {
        this.midlet = midlet;
        this.back = back;
        this.title = title;
        this.message = message;
        setFullScreenMode(true);
    }

    public final void setGameState(GameHandler handler) {
        this.handler = handler;
    }

    protected final void paint(Graphics g) {
        int w = getWidth();
        Font font = g.getFont();
        g.setColor(0);
        g.fillRect(0, 0, w, getHeight());
        g.setColor(0xFFFFFF);
        g.drawString(title, w / 2, 10, Graphics.TOP | Graphics.HCENTER);
        int y = 20 + font.getHeight();
        int start = 0;
        for (int i = 1; i <= message.length(); i++) {
            if (i == message.length() || font.substringWidth(message, start, i + 1 - start) > w - 20) {
                g.drawSubstring(message, start, i - start, 10, y, Graphics.TOP | Graphics.LEFT);
                y += font.getHeight();
                start = i;
            }
        }
        g.drawString("确认", 2, getHeight() - 2, Graphics.BOTTOM | Graphics.LEFT);
        g.drawString("取消", w - 2, getHeight() - 2, Graphics.BOTTOM | Graphics.RIGHT);
    }

    protected final void keyPressed(int keyCode) {
        if (keyCode == -6 || keyCode == -7) {
            answer();
        }
    }

    protected final void pointerPressed(int x, int y) {
        if (y > getHeight() - 40) {
            answer();
        }
    }

    // 确认或取消：都回到游戏，结果为未付费
    private void answer() {
        Display.getDisplay(midlet).setCurrent(back);
        handler.onPurchaseResult(false);
    }
}
