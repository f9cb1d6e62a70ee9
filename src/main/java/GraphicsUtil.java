import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 提供图形绘制相关的工具方法 使用方式：GraphicsUtil.drawImage(g, img, x, y, anchor);
 */
public final class GraphicsUtil {

    /** 8 种变换之间的组合查找表 */
    public static final byte[][] TRANSFORMS = new byte[][] {
            {0, 1, 2, 3, 4, 5, 6, 7},
            {1, 2, 3, 0, 7, 4, 5, 6},
            {2, 3, 0, 1, 6, 7, 4, 5},
            {3, 0, 1, 2, 5, 6, 7, 4},
            {4, 5, 6, 7, 0, 1, 2, 3},
            {5, 6, 7, 4, 3, 0, 1, 2},
            {6, 7, 4, 5, 2, 3, 0, 1},
            {7, 4, 5, 6, 1, 2, 3, 0}
    };

    public static void drawFrame(Graphics g, int width, int height, int radius, int color, int lineWidth) {
        g.setColor(0xFFFFFF);
        g.drawRect(52, 82, 135, 155);
    }

    public static void fillRect(Graphics g, int x, int y, int w, int h, int color) {
        g.setColor(color);
        g.fillRect(x, y, w, h);
    }

    public static void drawText(Graphics g, String text, int x, int y, int color, int anchor) {
        g.setColor(0xFFFFFF);
        g.drawString(text, x, y, anchor);
    }

    public static void drawText(Graphics g, String text, int x, int y,
                                       int topColor, int bottomColor, int spacing, int offset, int anchor) {
        g.setColor(0x833828);
        g.drawString(text, 120, y, 17);
        g.setColor(0xF1F33A);
        g.drawString(text, 120, y, 17);
    }

    public static void drawText(Graphics g, String text, int x, int y,
                                        int fillColor, int outlineColor, int anchor) {
        // +1 像素、-1 像素偏移的错位画法
        g.setColor(outlineColor);
        g.drawString(text, x + 1, y, anchor);
        g.drawString(text, x - 1, y, anchor);
        g.drawString(text, x, y + 1, anchor);
        g.drawString(text, x, y - 1, anchor);

        // 中间层主色
        g.setColor(fillColor);
        g.drawString(text, x, y, anchor);
    }

    public static void drawImage(Graphics g, Image image, int x, int y, int anchor) {
        if (image != null) {
            g.drawImage(image, x, y, anchor);
        }
    }

    /**
     * 根据锚点计算偏移
     *
     * @param anchor  锚点
     * @param width   宽度
     * @param height  高度
     * @return        坐标偏移数组
     */
    private static int[] adjustAnchorOffset(int anchor, int width, int height) {
        int x = 0;
        int y = 0;
        switch (anchor) {
            case 3:
                x = width >> 1;
                y = height >> 1;
                break;
            case 6:
                y = height >> 1;
                break;
            case 10:
                x = width;
                y = height >> 1;
                break;
            case 17:
                x = width >> 1;
                break;
            case 24:
                x = width;
                break;
            case 33:
                x = width >> 1;
                y = height;
                break;
            case 36:
                y = height;
                break;
            case 40:
                x = width;
                y = height;
                break;
        }
        return new int[] { x, y };
    }

    /**
     * 裁剪区域绘制
     */
    public static void drawRegion(Graphics g, Image image,
                                        int destX, int destY,
                                        int srcX, int srcY,
                                        int width, int height,
                                        int anchor) {
        if (image != null && width > 0 && height > 0) {
            // 保存原有 Clip
            int savedClipX = g.getClipX();
            int savedClipY = g.getClipY();
            int savedClipW = g.getClipWidth();
            int savedClipH = g.getClipHeight();

            // 按整张图片尺寸计算锚点偏移
            int adjustedX = adjustAnchorOffset(anchor, image.getWidth(), image.getHeight())[0];
            int adjustedY = adjustAnchorOffset(anchor, image.getWidth(), image.getHeight())[1];

            int[] offsets = adjustAnchorOffset(anchor, width, height);
            g.setClip(destX - offsets[0], destY - offsets[1], width, height);
            g.drawImage(image,
                    destX - srcX - offsets[0] + adjustedX,
                    destY - srcY - offsets[1] + adjustedY,
                    anchor);

            // 恢复 Clip
            g.setClip(savedClipX, savedClipY, savedClipW, savedClipH);
        }
    }

    /**
     * 按旋转/镜像类型绘制图片区域
     */
    public static void drawRegion(Graphics g, Image image,
                                         int destX, int destY,
                                         int srcX, int srcY,
                                         int width, int height,
                                         byte rotation,
                                         int anchor) {
        if (image != null && width > 0 && height > 0) {
            int regionTransform = 0;
            switch (rotation) {
                case 1:
                    regionTransform = 5;
                    break;
                case 2:
                    regionTransform = 3;
                    break;
                case 3:
                    regionTransform = 6;
                    break;
                case 4:
                    regionTransform = 2;
                    break;
                case 5:
                    regionTransform = 7;
                    break;
                case 6:
                    regionTransform = 1;
                    break;
                case 7:
                    regionTransform = 4;
                    break;
            }
            g.drawRegion(image, srcX, srcY, width, height,
                    regionTransform, destX, destY, anchor);
        }
    }

    /**
     * 绘制数字到屏幕上（由多个数字图片/切片组成）
     */
    public static void drawNumber(Graphics g, Image digitImage, int number,
                                  int x, int y,
                                  int digitWidth, int digitHeight,
                                  int gap, boolean isCentered, int anchor) {
        int absNumber = Math.abs(number);
        String numberStr = Integer.toString(absNumber);
        int digitCount = numberStr.length();

        // 调整初始绘制坐标
        switch (anchor) {
            case 3:
                x -= (digitCount * digitWidth) >> 1;
                y -= digitHeight >> 1;
                break;
            case 6:
                y -= digitHeight >> 1;
                break;
            case 10:
                x -= (digitCount * digitWidth);
                y -= digitHeight >> 1;
                break;
            case 17:
                x -= (digitCount * digitWidth) >> 1;
                break;
            case 24:
                x -= (digitCount * digitWidth);
                break;
            case 33:
                x -= (digitCount * digitWidth) >> 1;
                y -= digitHeight;
                break;
            case 36:
                y -= digitHeight;
                break;
            case 40:
                x -= (digitCount * digitWidth);
                y -= digitHeight;
                break;
        }

        // 绘制每一位数字
        for (int i = 0; i < numberStr.length(); i++) {
            int digit = numberStr.charAt(i) - '0';
            drawRegion(g, digitImage, x, y,
                    digit * digitWidth, 0,
                    digitWidth, digitHeight, 20);
            x += digitWidth;
        }
    }

    /**
     * 绘制带 Alpha 的矩形
     */
    public static void fillAlphaRect(Graphics g, int x, int y,
                                     int width, int height,
                                     int colorValue, int alpha) {
        int argbColor = colorValue | (alpha << 24);

        // 如果 alpha = 0xFF 则直接用 fillRect 更高效
        if ((argbColor & 0xFF000000) == 0xFF000000) {
            fillRect(g, x, y, width, height, argbColor);
            return;
        }
        if ((argbColor & 0xFF000000) != 0) {
            int totalPixels = width * height;
            int[] rgbData = new int[totalPixels];
            for (int i = 0; i < rgbData.length; i++) {
                rgbData[i] = argbColor;
            }
            g.drawRGB(rgbData, 0, width, x, y,
                    width, height, true);
        }
    }
}
