import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

public final class GameState implements GameHandler {

    private GameScreen controller;

    public int progress;
    public byte phase;
    public byte mode;
    public int[] highScores = new int[5];
    public boolean[] levelUnlocked;
    public int[] levelScores;
    public boolean firstRun;

    // 当前/之前/待处理的屏幕状态码
    public static byte currentScreen = -1;
    public static byte previousScreen;
    public static byte pendingScreen;
    public static boolean transitioning;

    // 当前菜单项数量
    public byte menuItemCount;

    // Text / paginated content fields
    public String[][] pageLines;
    public byte pageCount;
    public int textX;
    public int textY;
    public int clipX;
    public int clipY;
    public int textWidth;
    public int viewHeight;
    public int pageIndex;
    public String soundLabel;

    // Audio
    public boolean musicEnabled;
    private boolean ready;
    private Player musicPlayer;
    private Player introPlayer;

    // RMS 持久化
    private RecordStore recordStore;
    private byte saveSlot;

    // Purchase data
    public boolean[] paidItems;
    private byte stepSize;
    private byte slotCount;
    private byte[] itemPrice;
    private byte[] itemCost;
    private String[] itemNames;
    private byte[] itemState;

    // 购买提示文字
    private String[] menuLabels = new String[] {
            "最新最酷的音乐风暴来袭！全新的玩法!劲爆的画面!强劲的欧美主打音乐!带你进入极品夜店的疯狂音乐派对！只需信息费4元，即可畅玩全部歌曲！"
    };

    // Dialog text fields
    public static String dialogTitle;
    public static String dialogMessage;
    public static String dialogCode;

    public static String[] serviceCodes = new String[] {
            "539", "008", "000", "0000-55501234"
    };

    public GameState() {
        // 默认只解锁第一关
        levelUnlocked = new boolean[12];
        levelUnlocked[0] = true;
        levelScores = new int[] {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
        firstRun = true;
        soundLabel = "音乐";
        ready = true;
    }

    public final void attach(GameScreen owner) {
        controller = owner;
        slotCount = 1;
        itemPrice = new byte[slotCount];
        itemCost = new byte[slotCount];
        itemNames = new String[slotCount];
        paidItems = new boolean[slotCount];
        saveSlot = 0;
        stepSize = 2;
        itemPrice[0] = (byte) 4;
        itemCost[0] = (byte) (itemPrice[0] / stepSize);
        itemNames[0] = "购买关卡";
        itemState = new byte[slotCount];
        for (int i = 0; i < itemState.length; i++) {
            itemState[i] = (byte) 0;
        }
        new Thread(new SmsSender()).start();
        loadData((byte) 3);
        loadData((byte) 1);
        loadData((byte) 2);
    }

    public final void enterScreen(byte screenId) {
        previousScreen = currentScreen;
        pendingScreen = -1;
        menuItemCount = 0;
        switch (screenId) {
            case 2:
                menuItemCount = 6;
                break;
            case 8:
                menuItemCount = 4;
                break;
            case 9:
                menuItemCount = 1;
                break;
        }
        controller.currentScroll = 0;
        phase = 0;
        progress = 0;
        currentScreen = screenId;
        transitioning = false;
    }

    public final void loadText(byte mode) {
        switch (mode) {
            case 1:
                textX = 60;
                textY = 122;
                clipX = 60;
                clipY = 122;
                textWidth = 118;
                viewHeight = 95;
                pageCount = 1;
                String helpText = ArrayTransform.loadTextFile("info/info_help.bmt");
                pageLines = new String[pageCount][];
                String helpLines = ArrayTransform.extractSection(helpText, "[Control]", "!!", 0);
                pageLines[0] = ArrayTransform.wrapText(helpLines, MainCanvas.font, textWidth);
                break;
            case 2:
                textX = 60;
                textY = 122;
                clipX = 60;
                clipY = 122;
                textWidth = 118;
                viewHeight = 95;
                pageCount = 1;
                pageLines = new String[pageCount][];
                String aboutText = ArrayTransform.loadTextFile("info/info_about.bmt");
                pageLines[0] = ArrayTransform.wrapText(aboutText, MainCanvas.font, textWidth);
                break;
        }
    }

    public final void clearText() {
        textX = 0;
        textY = 0;
        textWidth = 0;
        viewHeight = 0;
        pageCount = 0;
        pageIndex = 0;
        if (pageLines != null) {
            for (int i = 0; i < pageLines.length; i++) {
                if (pageLines[i] != null) {
                    for (int j = 0; j < pageLines[i].length; j++) {
                        pageLines[i][j] = null;
                    }
                }
            }
            pageLines = null;
        }
    }

    public final void playIntro(byte trackId) {
        try {
            if (introPlayer != null) return;
            String path = null;
            switch (trackId) {
                case 3: path = "/sound/0jennifer_lopez-on_the_floor.mid"; break;
                case 4: path = "/sound/1akon-right_now_na_na_na.mid"; break;
                case 5: path = "/sound/2lady_gaga-poker_face.mid"; break;
                case 6: path = "/sound/3kesha-tik_tock.mid"; break;
                case 7: path = "/sound/4katy_perry-firework.mid"; break;
                case 8: path = "/sound/5lady_gaga-bad_romance.mid"; break;
                case 9: path = "/sound/6linkin_park-faint.mid"; break;
                case 10: path = "/sound/7lady_gaga-paparazzi.mid"; break;
                case 11: path = "/sound/8katy_perry-et.mid"; break;
                case 12: path = "/sound/9lady_gaga-just_dance.mid"; break;
                case 13: path = "/sound/10madonna-celebration.mid"; break;
                case 14: path = "/sound/11rihanna-disturbia.mid"; break;
            }
            introPlayer = Manager.createPlayer(this.getClass().getResourceAsStream(path), "audio/midi");
            introPlayer.prefetch();
            introPlayer.setLoopCount(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void startIntro() {
        if (ready && introPlayer != null) {
            try {
                introPlayer.start();
            } catch (MediaException e) {
                e.printStackTrace();
            }
        }
    }

    public final void releaseIntro() {
        if (introPlayer != null) {
            introPlayer.close();
            introPlayer = null;
        }
    }

    public final void playBackground(byte trackId) {
        try {
            if (musicPlayer != null) return;
            String path = null;
            switch (ArrayTransform.random(12)) {
                case 0: path = "/sound/0jennifer_lopez-on_the_floor.mid"; break;
                case 1: path = "/sound/1akon-right_now_na_na_na.mid"; break;
                case 2: path = "/sound/2lady_gaga-poker_face.mid"; break;
                case 3: path = "/sound/3kesha-tik_tock.mid"; break;
                case 4: path = "/sound/4katy_perry-firework.mid"; break;
                case 5: path = "/sound/5lady_gaga-bad_romance.mid"; break;
                case 6: path = "/sound/6linkin_park-faint.mid"; break;
                case 7: path = "/sound/7lady_gaga-paparazzi.mid"; break;
                case 8: path = "/sound/8katy_perry-et.mid"; break;
                case 9: path = "/sound/9lady_gaga-just_dance.mid"; break;
                case 10: path = "/sound/10madonna-celebration.mid"; break;
                case 11: path = "/sound/11rihanna-disturbia.mid"; break;
            }
            musicPlayer = Manager.createPlayer(this.getClass().getResourceAsStream(path), "audio/midi");
            musicPlayer.prefetch();
            musicPlayer.setLoopCount(-1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void resumeBackground() {
        if (musicEnabled && musicPlayer != null) {
            try {
                musicPlayer.start();
            } catch (MediaException e) {
                e.printStackTrace();
            }
        }
    }

    public final void releaseBackground() {
        if (musicPlayer != null) {
            musicPlayer.close();
            musicPlayer = null;
        }
    }

    public final void stopMusic() {
        if (introPlayer != null) {
            try {
                introPlayer.stop();
            } catch (MediaException e) {
                e.printStackTrace();
            }
        }
        if (musicEnabled && musicPlayer != null) {
            try {
                musicPlayer.stop();
            } catch (MediaException e) {
                e.printStackTrace();
            }
        }
    }

    private static RecordStore openStore(String storeName) {
        if (storeName.length() > 32) return null;
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore(storeName, true);
            if (rs.getNumRecords() == 0) {
                byte[] defaultData = new byte[] { (byte) -1 };
                rs.addRecord(defaultData, 0, defaultData.length);
            }
        } catch (Exception e) {
            return null;
        }
        return rs;
    }

    /**
     * 保存数据到 RMS：
     * 1 -> 最高分
     * 2 -> 游戏进度数据
     * 3 -> 购买数据
     */
    public final void saveData(byte type) {
        switch (type) {
            case 1:
                recordStore = openStore("_ProjectX13_dataAlways");
                if (recordStore != null) {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    DataOutputStream dos = new DataOutputStream(baos);
                    try {
                        for (int i = 0; i < 5; i++) {
                            dos.writeInt(highScores[i]);
                        }
                        dos.close();
                        byte[] saveData = baos.toByteArray();
                        recordStore.setRecord(1, saveData, 0, saveData.length);
                        recordStore.closeRecordStore();
                    } catch (Exception e) {
                        System.out.println("saveData报错+RMS_DATA_Always");
                    }
                }
                break;
            case 2:
                recordStore = openStore("_ProjectX13_dataGame");
                if (recordStore != null) {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    DataOutputStream dos = new DataOutputStream(baos);
                    try {
                        for (int i = 0; i < levelUnlocked.length; i++) {
                            dos.writeBoolean(levelUnlocked[i]);
                        }
                        for (int i = 0; i < levelScores.length; i++) {
                            dos.writeInt(levelScores[i]);
                        }
                        dos.writeBoolean(firstRun);
                        dos.close();
                        byte[] saveData = baos.toByteArray();
                        recordStore.setRecord(1, saveData, 0, saveData.length);
                        recordStore.closeRecordStore();
                    } catch (Exception e) {
                        System.out.println("saveData报错+RMS_DATA_GAME");
                    }
                }
                break;
            case 3:
                recordStore = openStore("_ProjectX13_dataPay");
                if (recordStore != null) {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    DataOutputStream dos = new DataOutputStream(baos);
                    try {
                        for (int i = 0; i < paidItems.length; i++) {
                            dos.writeBoolean(paidItems[i]);
                        }
                        dos.close();
                        byte[] saveData = baos.toByteArray();
                        recordStore.setRecord(1, saveData, 0, saveData.length);
                        recordStore.closeRecordStore();
                    } catch (Exception e) {
                        System.out.println("saveData报错+RMS_DATA_PAY");
                    }
                }
                break;
        }
    }

    /**
     * 从 RMS 加载数据：
     * 1 -> 最高分
     * 2 -> 游戏进度
     * 3 -> 购买数据
     */
    public final void loadData(byte type) {
        switch (type) {
            case 1:
                recordStore = openStore("_ProjectX13_dataAlways");
                if (recordStore != null) {
                    try {
                        byte[] readData = recordStore.getRecord(1);
                        if (readData[0] != -1) {
                            DataInputStream dis = new DataInputStream(new ByteArrayInputStream(readData));
                            for (int i = 0; i < highScores.length; i++) {
                                highScores[i] = dis.readInt();
                            }
                            dis.close();
                            recordStore.closeRecordStore();
                        }
                    } catch (Exception e) {
                        System.out.println("loadData报错+RMS_DATA_ALWAYS");
                    }
                }
                break;
            case 2:
                recordStore = openStore("_ProjectX13_dataGame");
                if (recordStore != null) {
                    try {
                        byte[] readData = recordStore.getRecord(1);
                        if (readData[0] != -1) {
                            DataInputStream dis = new DataInputStream(new ByteArrayInputStream(readData));
                            for (int i = 0; i < levelUnlocked.length; i++) {
                                levelUnlocked[i] = dis.readBoolean();
                            }
                            for (int i = 0; i < levelScores.length; i++) {
                                levelScores[i] = dis.readInt();
                            }
                            firstRun = dis.readBoolean();
                            dis.close();
                            recordStore.closeRecordStore();
                        }
                    } catch (Exception e) {
                        System.out.println("loadData报错+RMS_DATA_GAME");
                    }
                }
                break;
            case 3:
                recordStore = openStore("_ProjectX13_dataPay");
                if (recordStore != null) {
                    try {
                        byte[] readData = recordStore.getRecord(1);
                        if (readData[0] != -1) {
                            DataInputStream dis = new DataInputStream(new ByteArrayInputStream(readData));
                            for (int i = 0; i < paidItems.length; i++) {
                                paidItems[i] = dis.readBoolean();
                            }
                            dis.close();
                            recordStore.closeRecordStore();
                        }
                    } catch (Exception e) {
                        System.out.println("loadData报错+RMS_DATA_PAY");
                    }
                }
                break;
        }
    }

    /**
     * 设置对话框文本，用于购买提示
     */
    public final void setDialogText() {
        dialogTitle = "开启关卡";
        dialogMessage = menuLabels[0];
        dialogCode = "00";
    }

    /**
     * 购买回调
     * @param success true = 成功; false = 失败
     */
    public final void onPurchaseResult(boolean success) {
        if (success) {
            System.out.println("成功操作");
            paidItems[0] = true;
            controller.switchScreen((byte) 2);
            itemState[0] = (byte) 0;
        } else {
            System.out.println("失败操作");
            controller.playSong((byte) 2);
        }
        saveData((byte) 3);
    }

    /**
     * 尝试插入新分数：若高于最低分则插入并保持排序
     */
    public final void addScore(int score) {
        for (int i = 0; i < highScores.length; i++) {
            if (i == 0) {
                // 如果输入分数不大于最末位，则不更新
                if (score <= highScores[highScores.length - 1 - i]) {
                    return;
                }
                highScores[highScores.length - 1 - i] = score;
            } else {
                // 否则将新分数逐位上移比较，确保分数从大到小排序
                if (score > highScores[highScores.length - 1 - i]) {
                    int temp = highScores[highScores.length - 1 - i];
                    highScores[highScores.length - 1 - i] = score;
                    highScores[highScores.length - i] = temp;
                }
            }
        }
        saveData((byte) 1);
    }
}
