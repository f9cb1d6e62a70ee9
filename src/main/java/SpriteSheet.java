import java.io.DataInputStream;

import javax.microedition.lcdui.Image;

/**
 * 精灵数据：切片、帧与动作，供 AnimatedSprite 播放。
 * 文件格式（均为 short）：切片数，每片 x y w h；帧数，每帧切片数及每片的 切片号 x y 翻转；
 * 动作数，每个动作的帧数及各帧序号
 */
public final class SpriteSheet {

    public Image image;
    public int[][] modules;
    public int[][] frames;  //下标 1：切片数；从下标 8 起每片四个值
    public int[][] actions; //下标 1：帧数；从下标 4 起为帧序号
    public int actionCount;
    public int frameCount;

    public SpriteSheet(String resource, Image image) {
        this.image = image;
        try {
            DataInputStream in = new DataInputStream(getClass().getResourceAsStream(resource));
            modules = new int[in.readShort()][4];
            for (int i = 0; i < modules.length; i++) {
                for (int j = 0; j < 4; j++) {
                    modules[i][j] = in.readShort();
                }
            }
            frameCount = in.readShort();
            frames = new int[frameCount][];
            for (int i = 0; i < frameCount; i++) {
                int count = in.readShort();
                frames[i] = new int[8 + count * 4];
                frames[i][1] = count;
                for (int j = 8; j < frames[i].length; j++) {
                    frames[i][j] = in.readShort();
                }
            }
            actionCount = in.readShort();
            actions = new int[actionCount][];
            for (int i = 0; i < actionCount; i++) {
                int count = in.readShort();
                actions[i] = new int[4 + count];
                actions[i][1] = count;
                for (int j = 4; j < actions[i].length; j++) {
                    actions[i][j] = in.readShort();
                }
            }
            in.close();
        } catch (Exception e) {
            System.out.println("精灵数据读取失败：" + resource);
        }
    }
}
