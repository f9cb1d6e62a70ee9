import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

/**
 * 资源读取、文字排版、随机数与坐标变换的工具方法
 */
public final class ArrayTransform {

    private static final Random rand = new Random();

    /**
     * 读取图片资源 "/" + name + ".png"，失败时返回 null
     */
    public static Image loadImage(String name) {
        try {
            return Image.createImage("/" + name + ".png");
        } catch (Exception e) {
            System.out.println("图片读取失败：" + name);
            return null;
        }
    }

    /**
     * 以 UTF-8 读取文本资源 "/" + path
     */
    public static String loadTextFile(String path) {
        StringBuffer text = new StringBuffer();
        try {
            InputStream in = ArrayTransform.class.getResourceAsStream("/" + path);
            InputStreamReader reader = new InputStreamReader(in, "UTF-8");
            int c;
            while ((c = reader.read()) != -1) {
                text.append((char) c);
            }
            reader.close();
        } catch (Exception e) {
            System.out.println("文本读取失败：" + path);
        }
        return text.toString();
    }

    /**
     * 取出 from 之后 begin 与 end 两个标记之间的文字
     */
    public static String extractSection(String text, String begin, String end, int from) {
        int start = text.indexOf(begin, from) + begin.length();
        int stop = text.indexOf(end, start);
        return text.substring(start, stop < 0 ? text.length() : stop).trim();
    }

    /**
     * 按字体把文字折成宽度不超过 width 的行，遇到 '\n' 也换行
     */
    public static String[] wrapText(String text, Font font, int width) {
        Vector lines = new Vector();
        StringBuffer line = new StringBuffer();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\r') {
                continue;
            }
            if (c == '\n') {
                lines.addElement(line.toString());
                line.setLength(0);
                continue;
            }
            if (line.length() > 0 && font.stringWidth(line.toString() + c) > width) {
                lines.addElement(line.toString());
                line.setLength(0);
            }
            line.append(c);
        }
        if (line.length() > 0) {
            lines.addElement(line.toString());
        }
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }

    /**
     * 返回 0 到 n - 1 之间的随机整数
     */
    public static int random(int n) {
        return rand.nextInt(n);
    }

    /**
     * 点 (px, py) 是否落在矩形内
     */
    public static boolean inRect(int px, int py, int x, int y, int w, int h) {
        return px >= x && px < x + w && py >= y && py < y + h;
    }

    /**
     * 矩形 {x, y, w, h} 经第 t 种变换（0-3 顺时针旋转 90 度的倍数，4-7 先镜像再旋转）后的新位置
     */
    public static int[] transform(int[] rect, int t) {
        int x = rect[0], y = rect[1], w = rect[2], h = rect[3];
        if (t >= 4) {
            x = -x - w;
        }
        for (int i = 0; i < (t & 3); i++) {
            int oldX = x;
            x = -y - h;
            y = oldX;
            int oldW = w;
            w = h;
            h = oldW;
        }
        return new int[] {x, y, w, h};
    }
}
