/*
 * Runs every screen of a nine-pad rhythm game on a 240x320 canvas: logos and a sound prompt, a
 * cover menu, song select, loading, the play field, an in-game menu, settings, help, text and
 * score lists. switchScreen releases the old screen's images and loads the new one's, and some
 * screen pairs keep shared assets. playSong instead queues a screen behind a two-half transition.
 * Input is stored by keyPressed, setActionCode and setPointer and consumed by handleInput, which
 * turns taps into key codes. update advances timers, note spawning, misses and song end, and draw
 * paints the current screen and then the transition overlay.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The fields are grouped by screen. Play-field images and sprites are created by switchScreen(3)
 * and by the loading screen, and releaseScreen(3) frees them together. Menu and list images belong
 * to their own screen codes and are loaded and cleared with them.
 */
public final class GameScreen {

    /**
     * Set at the start of every draw call. drawTransition, drawGameField and drawScrollList all
     * paint through this field, so they must only run inside draw.
     */
    private Graphics g; //当前用于画面渲染的画笔
    private GameState gi;
    private PlayCanvas pc;
    private Image logoC;
    private Image logoS;
    private Image noteImage;//音符图片
    private SpriteSheet noteSprite; //音符精灵
    /**
     * Nine tracks, one per pad, indexed like padX and padY. update and hitNote treat player action
     * 14 as an idle pad, and actions 0 and 2 as the two note kinds that can be hit or missed.
     */
    private NoteTrack note[]; //音符精灵sprite点阵
    /**
     * One effect sprite per pad, drawn over its note. update sets it to action i+5 when the note
     * reaches a set frame, and returns it to 14 once that animation finishes.
     */
    private AnimatedSprite ef[]; //音符精灵点阵精灵播放器
    /**
     * Scratch buffer refilled on each spawn. Only the first idleCount entries are current: they
     * hold the indexes of pads whose note is idle. Later entries are left from earlier scans.
     */
    private int idlePads[]; //空闲音符位置的数组
    /**
     * Centres of the 3x3 pad grid, where index = row*3 + column, so pad 4 is the middle one at
     * (120,201). Keys '1' to '9' and the 80-pixel touch cells in handleInput map onto the same
     * reading order.
     */
    private int[] padX = {41,120,199,41,120,199,41,120,199};
    private int[] padY = {121,121,121,201,201,201,281,281,281};
    private Image back1; //游戏场景的背景图片
    private Image kuangImage; //框住乐符的框框的图片
    private Image miseff; //miss时候播放的闪烁图片
    private Image zhezhao; //阴影遮罩效果图片
    private Image gameName; //游戏过程中的左上角关卡名称图片
    private Image gameSong; //游戏过程中的左上角歌曲名图片
    private Image jinduPoint; //游戏中的进度条运动点图片
    private Image jinduImage; //游戏中的进度条图片
    private Image scoreKuang; //分数数字图片
    private SpriteSheet back1sp; //游戏背景的spriteanimation 数据
    private SpriteSheet kuang;
    private SpriteSheet jindusp;  //进度条运动点精灵
    private AnimatedSprite backAp; //游戏背景的spriteanimation
    private AnimatedSprite jinduAp; //进度条animationplayer
    private AnimatedSprite[] kuangAps; //框框的精灵播放器
    private Image backupImages[];//备用的游戏场景图片
    private Image readyGoImage;
    private SpriteSheet goSp;
    private AnimatedSprite goAp; //ready go精灵
    /**
     * Index into backupImages for the header picture. It is picked at random each time the play
     * field loads and reset to 0 on release.
     */
    private byte backupXuHao;
    private int songId;
    /**
     * Spawn interval in frames, read from song table row 1. A note spawns once spawnTimer exceeds
     * this value, so a value of 10 gives one spawn every 11 frames.
     */
    private int songTimes;      //出音符的间隔
    private int spawnTimer;     //出音符计时器
    private int elapsedFrames;    //游戏已进行的帧数
    private int songIndex;      //当前选择的歌曲标志
    /**
     * Play length in frames, from song table row 2. When elapsedFrames reaches it the song ends,
     * and it also scales the progress-bar dot position.
     */
    private int songLength;    //歌曲总长度
    private int palyScoreA; //归音得到的基础增长分数
    private int palyScoreB; //擦音得到的基础增长分数
    /**
     * bonus1, bonus2 and bonus3 come from song table rows 6, 7 and 3. hitNote multiplies
     * palyScoreA or palyScoreB by them for combos of 31 to 49, 50 to 69, and 70 or more.
     */
    private int bonus1;    //连击30以上的得分倍数
    private int bonus2;    //连击50以上的得分倍数
    private int bonus3;    //连击70以上的得分倍数
    private int score_addNum;    //得分
    /**
     * Also decides the grade: 0–5, 6–10, 11–30, 31–40 and over 40 each pick a different levelImage
     * column. Over 40 counts as a loss that unlocks nothing and offers a retry.
     */
    private int missCount;     //失误统计
    private int[] songHeads; //每首歌曲对应的头像序号
    /**
     * Song table row 8. gi.progress must count up to this value before spawnTimer starts, which
     * gives a lead-in before the first note.
     */
    private int leadInFrames;
    private int comboNum;//连击数
    private int maxCombo; //最大连击数
    private Image shuzi; //显示连击数的数字图片
    private Image comboImage; //连击图片
    private Image starImage; //游戏状态下表示星级的图片
    /**
     * Per-song pass flags, 12 entries. One is set when a finished song has at most 40 misses, and
     * it is read only to decide whether to unlock the next song.
     */
    private boolean []jslock; //通关标志
    /**
     * Set for the finished song when that run unlocked the next one. drawGameField then shows the
     * unlock banner over the results.
     */
    private boolean []xjlock; //下一首歌曲解锁提示标志
    /**
     * Frames left for the "song not unlocked" banner on the select screen. A confirm on a locked
     * song sets it to 5, and update counts it down.
     */
    private int updt; //未开启提示显示计数器
    private IntDataTable songData; //歌曲数据表
    private SaveStorage dataLoader;
    private int routeStep; //路线内的步数
    /**
     * Index into the fixed spawn routes in update. Only values under 15 name a route. The starting
     * value of 40 makes the first spawn of a run go to a random idle pad.
     */
    private int routeIndex; //出音符路线的序号
    /**
     * Edges of the shadow masks, both starting at 200 where they meet. Every fifth combo hit moves
     * them 6 pixels apart, and each miss pulls each one 3 pixels back toward 200, never past it.
     */
    private int upperMaskY;
    private int lowerMaskY;
    private Image[] menuWord;//菜单文字图片
    private Image leftBackImage; //左边图片
    private Image cover_back;
    private Image keyImage; //按键提示图片
    private Image leftMenuImage; //游戏中右上角按钮的图片
    private Image arrowImage;//箭头图片，用它来实现首界面的箭头图像
    private Image tingIntro;
    private Image[] coverWords = new Image[6];//首界面的封面文字图片
    private Image arrowA; //文字列表上下翻页的箭头图片
    /**
     * Set to 3 when the cover menu moves left or right. draw counts them down, so the
     * pressed-arrow frame shows for three draws.
     */
    private int leftArrowTimer;
    private int rightArrowTimer;
    private Image secondBackImage; //第二层图片
    private Image helpImage;
    private Image headBigImage;
    private Image headSmallImage;
    private Image selectBack;
    private Image selectWord;
    private Image selectSong;
    private Image selectName;
    private Image selectUi;
    private Image levelImage; //游戏结束后显示文字等级的图片
    private Image levelNum; //选关界面表示难度的图片
    private Image noOpenImage; //歌曲未开启的文字图片
    private Image loading;
    private Image loadingtiao;
    private Image loadingback;
    private SpriteSheet lj; //加载精灵
    private AnimatedSprite lapp; //加载精灵player
    private Image overkuang;
    private Image winImage;
    private Image lose;
    private Image highlv;
    private Image misss;
    private Image score;
    private Image finalImage;
    private Image num2;
    private Image retryImage; //游戏结束后重试图片
    private Image returnImage; //游戏结束后返回图片
    /**
     * True once the song has ended. While set, update freezes note animations, drawGameField shows
     * the results panel, and handleGameKey accepts only retry or return.
     */
    private boolean jinShi; //游戏结束标志
    /**
     * On screen 8, switches the menu to a yes/no prompt for going back to the cover. The yes path
     * leaves the play field, and releaseScreen(3) runs on the way.
     */
    private boolean returnConfirm; //返回主菜单确认标志
    private int missFlashTimer;       //目前Miss次数显示闪红计时
    private int tickCount;        //游戏帧计数，用于抖动效果
    /**
     * On the cover screen, replaces the menu with a quit prompt. The left soft key exits and the
     * right one cancels.
     */
    private boolean exitConfirm;    //退出游戏确认标志
    private byte transitionType;        //过渡特效类型
    /**
     * True while a transition runs. handleInput then drops all input unless paused, and update
     * skips screen logic and advances only the transition timer.
     */
    private boolean transitionEnabled; //是否出现过渡特效
    private boolean holdEffect; //标志本次切换最后一帧是否停留在此
    private int transitionTime; //一个过渡效果播放所需要的完整时间
    /**
     * Strip size and per-tick growth for the bar transitions. startTransition sets them and update
     * zeroes them when the uncovering half ends.
     */
    private int bWidth, bHeight, bWidthStep, bHeightStep, bGoodbye;
    /**
     * Counts from 0 up to transitionTime + 1 in update. drawTransition turns it into strip sizes
     * or alpha, so a half lasts transitionTime + 2 frames.
     */
    private int transitionTimer; //记录当前动画帧所处的timer值
    /**
     * Latest input, written by the event methods and consumed by handleInput. A value of 0 means
     * nothing is pending, so a tap exactly at x = 0 or y = 0 is ignored.
     */
    private int key;
    private int action;
    private int cursorX;
    private int cursorY;
    /**
     * While true, draw shows only the resume prompt and update does nothing. handleInput accepts
     * only the resume keys or a tap.
     */
    public boolean paused; //暂停状态标志
    /**
     * Pixel offset into the current text page. scrollText changes it and resets it to 0 when the
     * page changes, and drawScrollList subtracts it from each line's y.
     */
    public int currentScroll;  //列表滚动位置


    /**
     * Must be called before any other method. It binds the shared GameState, loads the song table
     * from output.dat and enters screen 0. switchScreen first releases whatever
     * GameState.currentScreen names at that moment.
     */
    public final void start(GameState gi) {
        this.gi = gi;
        dataLoader = new SaveStorage();
        songData = dataLoader.load("output.dat");
        switchScreen((byte) 0);
    }

    /**
     * Queues a screen instead of entering it. It stores the code in GameState.pendingScreen and
     * starts a random bar transition in its covering half. update enters the screen when that half
     * ends, then plays the same effect uncovering.
     */
    public final void playSong(byte ststate) {
        GameState.pendingScreen = ststate;
        startTransition(ArrayTransform.random(5)+1,false);
    }

    /**
     * Enters screenCode in three steps: release the current screen's assets unless the new screen
     * reuses them, load the new screen's assets unless they are still loaded, then call
     * gi.enterScreen. The skip rules come in matching pairs, cover 2 with 9, 10, 11 and 13, and
     * field 3 with menu 8, so what one step keeps the other does not reload.
     */
    public final void switchScreen(byte screenCode) {
        boolean flag = true;
        switch (GameState.currentScreen) {
            case 2:
                // Leaving the cover for settings, help, text or rankings keeps the cover images
                // and music. Returning to 2 from those screens therefore skips the reload, at the
                // check for screen 2 below.
                if (screenCode == 11 ||screenCode == 10 ||screenCode ==9 ||screenCode ==13) {
                    flag = false;
                }
                break;
            case 3:
                if (screenCode == 8) { //第三界面到第八界面
                    flag = false; //暂时不释放第三界面内容
                }
                break;
            case 8:
                if (screenCode == 2) { //第八界面到第二界面
                    // Screen 3's assets were kept while the in-game menu was shown, so going back
                    // to the cover frees them here, as well as the menu's own assets.
                    // releaseScreen(3) walks the field arrays, so they must already exist.
                    releaseScreen((byte) 3); //需要将第三界面内容全部释放
                }
                break;
            case 10:
                // The text screens hold lines in gi, and these clears run on every exit, whether
                // or not assets are released.
                gi.clearText();
                break;

            case 11:
                gi.clearText();
                break;

            case 21:
                gi.clearText();
                break;
        }
        if (flag) { //符合条件的情况下，就要将日后不再使用的已进入界面全部释放
            releaseScreen(GameState.currentScreen);
        }
        // Reused for the load step, where it now means "load the new screen's assets".
        flag = true;
        /**
         * 如果要进的屏幕和当前是在一个级别,不必要重新载入
         */
        switch (screenCode) { //正式进入要显示的界面
            case 2:
                // Returning from a cover sub-screen finds the cover images still loaded, because
                // they were not released when leaving 2.
                if (GameState.currentScreen == 11 ||GameState.currentScreen ==10 ||GameState.currentScreen ==9 || GameState.currentScreen == 13) {
                    flag = false;
                }
                break;
            case 3:
                if (GameState.currentScreen == 8) { //即从第八界面到第三界面
                    flag = false;   //不重新加载第三界面的内容
                }
                break;
            case 10:
                // Text is loaded even when the asset load is skipped, since it was cleared on the
                // last exit from this screen.
                gi.loadText((byte) 1);
                break;

            case 11:
                gi.loadText((byte) 2);
                break;

            case 21:
                gi.setDialogText();
                break;
        }
        if (flag) {
            // Runs a collection after the release and before the new images are created, so the
            // freed images can be reclaimed first.
            System.gc();
            switch (screenCode) {
                case 0:
                    // keyImage and leftBackImage are not cleared by releaseScreen(0). They stay
                    // for the key hints and banners on later screens, and leftBackImage is loaded
                    // again by the loading screen.
                    logoS = ArrayTransform.loadImage("logo/logo_s");
                    logoC = ArrayTransform.loadImage("logo/logo_c");
                    yesNoImage = ArrayTransform.loadImage("image/yesno");
                    askImage = ArrayTransform.loadImage("image/asksound");
                    keyImage = ArrayTransform.loadImage("image/key");
                    leftBackImage = ArrayTransform.loadImage("image/leftback");
                    break;

                case 2:  //第二层界面
                    cover_back = ArrayTransform.loadImage("image/cover_background");
                    for (int i = 0; i < coverWords.length; i++) {
                        coverWords[i] = ArrayTransform.loadImage("image/coverword" + (i + 1));
                    }
                    arrowA = ArrayTransform.loadImage("image/jiantoua");
                    arrowImage = ArrayTransform.loadImage("image/jiantou");
                    // Starts the cover music. releaseScreen(2) stops it through
                    // gi.releaseBackground.
                    gi.playBackground((byte) 1);
                    gi.resumeBackground();
                    break;
                case 3:  //游戏界面
                    // Only frames, overlays, results and ready-go assets are made here. Notes,
                    // effects, the background animation and the progress bar are built at loading
                    // progress 8, and song values at progress 10, so screen 3 has to be reached
                    // through screen 12.
                    backupImages = new Image[3];
                    for (int i = 0; i < backupImages.length; i++) {
                        backupImages[i] = ArrayTransform.loadImage("image/backup" + i);
                    }
                    backupXuHao = (byte) ArrayTransform.random(3);
                    kuangImage = ArrayTransform.loadImage("image/kuang");
                    kuang = new SpriteSheet("/sprite/kuang.sprite", kuangImage);
                    kuangAps = new AnimatedSprite[9];
                    for (int i = 0; i < kuangAps.length; i++) {
                        kuangAps[i] = new AnimatedSprite(kuang);
                        // Each pad frame starts in action 0. hitNote sets action 1, and update
                        // returns it to 0 once that animation finishes.
                        kuangAps[i].setAction(0);
                        kuangAps[i].setPosition(padX[i],padY[i]);
                    }
                    miseff = ArrayTransform.loadImage("image/misseff");
                    zhezhao = ArrayTransform.loadImage("image/zhezhao");
                    // Score, misses and combo restart here. A retry goes 3 to 12 to 3 and starts
                    // from zero, while the in-game menu path (3 to 8 and back) skips this block
                    // and keeps the run.
                    score_addNum = 0;
                    missCount = 0;
                    spawnTimer = 0;
                    elapsedFrames = 0;
                    comboNum = 0;
                    maxCombo = 0;
                    headSmallImage = ArrayTransform.loadImage("image/headimagesmall");
                    shuzi = ArrayTransform.loadImage("image/numberyell");
                    comboImage = ArrayTransform.loadImage("image/combo");
                    overkuang = ArrayTransform.loadImage("image/overkuang");
                    winImage = ArrayTransform.loadImage("image/v");
                    lose = ArrayTransform.loadImage("image/lose");
                    highlv = ArrayTransform.loadImage("image/highlianji");
                    misss = ArrayTransform.loadImage("image/missword");
                    score = ArrayTransform.loadImage("image/scoreword");
                    finalImage = ArrayTransform.loadImage("image/final");
                    num2 = ArrayTransform.loadImage("image/overnumber");
                    levelImage = ArrayTransform.loadImage("image/level");
                    starImage = ArrayTransform.loadImage("image/xing");
                    retryImage = ArrayTransform.loadImage("image/retry");
                    returnImage = ArrayTransform.loadImage("image/return");
                    gameSong = ArrayTransform.loadImage("image/gamesong");
                    gameName = ArrayTransform.loadImage("image/gamename");
                    leftMenuImage = ArrayTransform.loadImage("image/leftmenu");
                    scoreKuang = ArrayTransform.loadImage("image/score");

                    //游戏开始前的ready go图片，在这里load进来
                    readyGoImage = ArrayTransform.loadImage("image/readygo");
                    goSp = new SpriteSheet("/sprite/go.sprite", readyGoImage);
                    goAp = new AnimatedSprite(goSp);
                    goAp.setAction(0);
                    // Inactive until update first runs screen 3, which activates it at (120,200).
                    // handleGameKey ignores pad keys until it finishes.
                    goAp.setActive(false);

                    missFlashTimer = 0;

                    routeStep = 0;
                    // 40 is past the last of the 15 routes, so the first note goes to a random
                    // idle pad and picks a new route index.
                    routeIndex = 40;

                    jinShi = false;

                    // Fresh arrays with one entry per song are made on each field load, so the
                    // pass and unlock flags only reflect the current run.
                    jslock = new boolean[12];
                    for (int i = 0; i < jslock.length; i++) {
                        jslock[i] = false;
                    }

                    xjlock = new boolean[12];
                    for (int i = 0; i < xjlock.length; i++) {
                        xjlock[i] = false;
                    }

                    // Both masks start at 200, the point they are pulled back to on misses.
                    upperMaskY = 200;
                    lowerMaskY = 200;
                    break;

                case 8: //主菜单界面
                    returnConfirm = false;
                    // Four word images, one per in-game menu item. draw and the tap zones for
                    // screen 8 index them with gi.phase.
                    menuWord = new Image[4];
                    for(int i = 0;i < menuWord.length;i++){
                        menuWord[i] = ArrayTransform.loadImage("image/menu" + i);
                    }
                    arrowImage = ArrayTransform.loadImage("image/jiantou");
                    break;
                case 9: //声音设置
                    secondBackImage = ArrayTransform.loadImage("image/secondback");
                    // The cover title is still loaded when coming from screen 2, because screen 2
                    // is not released for 9. Coming from the in-game menu it is null, so only this
                    // title is loaded.
                    if(coverWords[1] == null){
                        coverWords[1] = ArrayTransform.loadImage("image/coverword2");
                    }
                    tingIntro = ArrayTransform.loadImage("image/change");
                    break;
                case 10: //游戏内容帮助
                    helpImage = ArrayTransform.loadImage("image/help");
                    break;

                case 11: //第十一界面读取内容
                    secondBackImage = ArrayTransform.loadImage("image/secondback");
                    if(coverWords[4] == null){
                        coverWords[4] = ArrayTransform.loadImage("image/coverword5");
                    }
                    break;

                case 12: //加载界面
                    loadingtiao = ArrayTransform.loadImage("image/loadingtiao");
                    loading = ArrayTransform.loadImage("image/loading");
                    lj = new SpriteSheet("/sprite/loading.sprite", loading);
                    lapp = new AnimatedSprite(lj);
                    lapp.setPosition(13, 75);
                    loadingback = ArrayTransform.loadImage("image/loadingback");
                    break;
                case 13: //排行榜界面
                    secondBackImage = ArrayTransform.loadImage("image/secondback");
                    if(coverWords[2] == null){
                        coverWords[2] = ArrayTransform.loadImage("image/coverword3");
                    }
                    break;
                case 14: //自选关界面
                    // Row 9 of the song table gives each song's head index. Its length is the
                    // number of selectable songs and bounds songIndex when wrapping.
                    songHeads = songData.getIntRow(9);
                    headBigImage = ArrayTransform.loadImage("image/headimagebig");
                    headSmallImage = ArrayTransform.loadImage("image/headimagesmall");
                    // Selection restarts at the first song on every entry. songIndex then also
                    // picks the song for loading and for the play field.
                    songIndex = 0;
                    selectBack = ArrayTransform.loadImage("image/selectback");
                    selectWord = ArrayTransform.loadImage("image/selectword");
                    selectSong = ArrayTransform.loadImage("image/selectsong");
                    selectName = ArrayTransform.loadImage("image/selectname");
                    selectUi = ArrayTransform.loadImage("image/selectui");
                    levelImage = ArrayTransform.loadImage("image/level");
                    levelNum = ArrayTransform.loadImage("image/levelnumber");
                    noOpenImage = ArrayTransform.loadImage("image/noopen");
                    // Stops the intro before gi.loadData((byte) 2). This screen's draw code then
                    // reads gi.levelUnlocked and gi.levelScores.
                    gi.releaseIntro();
                    updt = 0;
                    gi.loadData((byte) 2);
                    break;
                case 15: //帮助界面
                    secondBackImage = ArrayTransform.loadImage("image/secondback");
                    helpImage = ArrayTransform.loadImage("image/help");
                    break;
                default:
                    break;
            }
        }
        // Runs for every switch, including ones whose release or load was skipped. The checks
        // above compare against GameState.currentScreen as it stood before this call.
        gi.enterScreen(screenCode);
    }

    /**
     * Yes/no prompt glyphs for screen 0. They are drawn as two 13x14 regions, one in each bottom
     * corner.
     */
    private Image yesNoImage; //游戏问答文字的图片
    private Image askImage;

    /**
     * Drops one screen's image and sprite references and then runs a collection. Shared fields are
     * cleared only under the screen that owns them in this switch, so keyImage, for example,
     * survives leaving screen 0.
     */
    private void releaseScreen(byte screenCode) {
        switch (screenCode) {
            case 0: //首界面
                logoS = null;
                logoC = null;
                yesNoImage = null;
                askImage = null;
                break;
            case 2: //第二层界面和内容
                cover_back = null;
                for (int i = 0; i < coverWords.length; i++) {
                    coverWords[i] = null;
                }
                arrowImage = null;
                gi.releaseBackground();
                break;
            case 3: //第三界面游戏
                // Walks ef, note, idlePads, backupImages, kuangAps, jslock and xjlock without null
                // checks. All of them exist only after switchScreen(3) has loaded and the loading
                // screen has passed progress 8.
                for(int i = 0;i < ef.length;i++){
                    ef[i] = null;
                }
                ef = null;
                for(int i = 0;i < note.length;i++){
                    // Each track's player is cleared before the track itself, so nothing else
                    // holding the track keeps the sprite alive.
                    note[i].player = null;
                    note[i] = null;
                }
                for (int i = 0; i < idlePads.length; i++) {
                    idlePads[i] = 0;
                }
                idlePads = null;
                backAp = null;
                note = null;
                noteSprite = null;
                back1sp = null;
                noteImage = null;
                back1 = null;
                jinduAp = null;
                jindusp = null;
                jinduPoint = null;
                for (int i = 0; i < backupImages.length; i++) {
                    backupImages[i] = null;
                }
                backupImages = null;
                backupXuHao = 0;
                for (int i = 0; i < kuangAps.length; i++) {
                    kuangAps[i] = null;
                }
                kuangAps = null;
                kuang = null;
                kuangImage = null;
                miseff = null;
                zhezhao = null;
                // Song values are zeroed here. The loading screen reads them again from the table
                // at progress 10.
                songId = 0;
                songTimes = 0;
                songLength = 0;
                palyScoreA = 0;
                palyScoreB = 0;
                bonus1 = 0;
                bonus2 = 0;
                bonus3 = 0;
                leadInFrames = 0;
                spawnTimer = 0;
                elapsedFrames = 0;
                headSmallImage = null;
                songHeads = null;
                comboImage = null;
                shuzi = null;
                gameName = null;
                gameSong = null;
                leftMenuImage = null;
                overkuang = null;
                winImage = null;
                lose = null;
                highlv = null;
                misss = null;
                score = null;
                finalImage = null;
                num2 = null;
                levelImage = null;
                starImage = null;
                retryImage = null;
                returnImage = null;
                goAp = null;
                goSp = null;
                readyGoImage = null;
                gi.releaseIntro();
                for (int i = 0; i < jslock.length; i++) {
                    jslock[i] = false;
                }
                jslock = null;
                for (int i = 0; i < xjlock.length; i++) {
                    xjlock[i] = false;
                }
                xjlock = null;
                break;
            case 8: //第八界面主菜单
                // Clears title images that screen 9 may have loaded while it was opened from this
                // menu, because releaseScreen(9) leaves them in place.
                if (coverWords[1] != null) coverWords[1] = null;
                if (coverWords[3] != null) coverWords[3] = null;
                for(int i = 0;i < menuWord.length;i++){
                    menuWord[i] = null;
                }
                menuWord = null;
                arrowImage = null;
                break;
            case 9: //第九界面声音设置
                secondBackImage = null;
                tingIntro = null;
                break;
            case 10://第十界面帮助
                helpImage = null;
                break;
            case 11://第十一界面读取内容
                secondBackImage = null;
                break;
            case 12://第十二界面加载
                lapp = null;
                lj = null;
                loading = null;
                loadingtiao = null;
                loadingback = null;
                break;
            case 13://第十三界面排行榜
                secondBackImage = null;
                break;
            case 14://第十四界面选择关卡
                songHeads = null;
                headBigImage = null;
                headSmallImage = null;
                selectWord = null;
                selectSong = null;
                selectName = null;
                selectBack = null;
                selectUi = null;
                levelNum = null;
                noOpenImage = null;
                levelImage = null;
                updt = 0;
                break;
            case 15://第十五界面帮助
                secondBackImage = null;
                helpImage = null;
                break;
            default:
                break;
        }
        // Collects right away so the freed images can be reclaimed before the next screen loads
        // its own.
        System.gc();
    }

    /**
     * Paints the black overlay for the active transition on top of the screen. In the covering
     * half the strips grow with transitionTimer, and in the hold half they shrink. The frame where
     * the halves meet is therefore fully black, and the screen switch happens under it.
     */
    private void drawTransition() {  //当有过渡效果的时候需要被调用
        if (transitionEnabled) {
            switch (transitionType) {
                case 1: {
                    // Type 1: 320/16 = 20 horizontal strips. Their height grows by 2 per tick, so
                    // at timer 8 each is 16 high and the screen is black. The hold half goes from
                    // 16 back down to 0.
                    int rows = 320 / bHeight;
                    int barHeight;
                    if (holdEffect) {
                        barHeight = bHeight - transitionTimer * bHeightStep;
                    } else {
                        barHeight = transitionTimer * bHeightStep;
                    }
                    for (int i = 0; i < rows; i++) {
                        GraphicsUtil.fillRect(g, 0, i * bHeight, 240, barHeight, 0);
                    }
                    return;
                }
                case 2: {
                    // Type 2 is the vertical form: 240/16 = 15 columns, each growing 2 pixels per
                    // tick to a full 16 at timer 8.
                    int cols = 240 / bWidth;
                    int barWidth;
                    if (holdEffect) {
                        barWidth = bWidth - transitionTimer * bWidthStep;
                    } else {
                        barWidth = transitionTimer * bWidthStep;
                    }
                    for (int i = 0; i < cols; i++) {
                        GraphicsUtil.fillRect(g, i * bWidth, 0, barWidth, 320, 0);
                    }
                    return;
                }
                case 3: {
                    // Type 3: ten 32-pixel strips, each starting one tick after the previous one.
                    // Covering starts at the bottom strip (centre 304) and moves up, and
                    // uncovering starts at the top strip (centre 16). Example, covering at timer
                    // 5: strip 0 is 40 high, strip 4 is 8, and strips from 5 on have no height.
                    int rows = 320 / bHeight;
                    if (holdEffect) {
                        int start = bHeight / 2;
                        for (int i = 0; i < rows; i++) {
                            int barHeight = bHeight - (transitionTimer - i) * bHeightStep;
                            GraphicsUtil.fillRect(g, 0, start + i * bHeight - barHeight / 2, 240, barHeight, 0);
                        }
                        return;
                    }
                    int start = 320 - bHeight / 2;
                    for (int i = 0; i < rows; i++) {
                        int barHeight = (transitionTimer - i) * bHeightStep;
                        GraphicsUtil.fillRect(g, 0, start - i * bHeight - barHeight / 2, 240, barHeight, 0);
                    }
                    return;
                }
                case 4: {
                    // Type 4 is the same staggered wipe across 240/30 = 8 columns. It covers from
                    // the right edge leftward and uncovers from the left edge.
                    int cols = 240 / bWidth;
                    if (holdEffect) {
                        int start = bWidth / 2;
                        for (int i = 0; i < cols; i++) {
                            int barWidth = bWidth - (transitionTimer - i) * bWidthStep;
                            GraphicsUtil.fillRect(g, start + i * bWidth - barWidth / 2, 0, barWidth, 320, 0);
                        }
                        return;
                    }
                    int start = 240 - bWidth / 2;
                    for (int i = 0; i < cols; i++) {
                        int barWidth = (transitionTimer - i) * bWidthStep;
                        GraphicsUtil.fillRect(g, start - i * bWidth - barWidth / 2, 0, barWidth, 320, 0);
                    }
                    return;
                }
                case 5: {
                    // Type 5: a grid of 10 columns 24 wide and 10 rows 32 high, plus one extra of
                    // each so the edges are covered. The strips are centred on the grid lines and
                    // widen 3 and 4 pixels per tick. At timer 8 they reach 24 and 32 and close the
                    // grid.
                    int cols = 240 / bWidth;
                    int rows = 320 / bHeight;
                    int barWidth;
                    int barHeight;
                    if (holdEffect) {
                        barWidth = bWidth - transitionTimer * bWidthStep;
                        barHeight = bHeight - transitionTimer * bHeightStep;
                    } else {
                        barWidth = transitionTimer * bWidthStep;
                        barHeight = transitionTimer * bHeightStep;
                    }
                    for (int i = 0; i < cols + 1; i++) {
                        GraphicsUtil.fillRect(g, -1 + i * bWidth - barWidth / 2, 0, barWidth, 320, 0);
                    }
                    for (int i = 0; i < rows + 1; i++) {
                        GraphicsUtil.fillRect(g, 0, -1 + i * bHeight - barHeight / 2, 240, barHeight, 0);
                    }
                    return;
                }
                case 6: {
                    int alpha;
                    if (holdEffect) {
                        // Fade: with transitionTime 15, alpha is timer*17, which reaches 255 at
                        // timer 15. The hold half runs (15 - timer)*17 down to 0. The timer can
                        // reach 16, which gives 272 or -17, and the clamps below catch both.
                        alpha = (transitionTime - transitionTimer) * (255 / transitionTime);
                    } else {
                        alpha = transitionTimer * (255 / transitionTime);
                    }
                    if (alpha < 0) {
                        alpha = 0;
                    }
                    if (alpha > 255) {
                        alpha = 255;
                    }
                    // alpha << 24 puts the opacity into the top byte of a black ARGB colour.
                    GraphicsUtil.fillAlphaRect(g, 0, 0, 240, 320, alpha << 24, 0);
                    break;
                }
            }
        }
    }

    /**
     * Paints the play field in layers: background, combo tint, shadow masks, combo count,
     * ready-go, header, miss flash, notes and effects, pad frames, progress bar, score and titles,
     * stars, menu button, results and unlock banner. Screen 8 also draws it under its menu, so
     * every asset read here must still be loaded there.
     */
    private void drawGameField(){
        backAp.draw(g);
        int upperShake = 0;
        int lowerShake = 0;
        // On one tick in three, both masks jump 3 pixels toward the centre: the upper one is drawn
        // at upperMaskY + 3 and the lower at lowerMaskY - 3.
        if(tickCount%3==1){
            upperShake = -3;
            lowerShake = -3;
        }
        // The tint colour follows how far the lower mask has moved: 224–243, 244–263, 264–283, and
        // 284 or more. Below 224 there is no tint. Example: 25 combo hits push lowerMaskY from 200
        // to 230, which is in the first band.
        if (lowerMaskY>= 224 && lowerMaskY < 244) {
            GraphicsUtil.fillAlphaRect(g, 0,80, 240,240, 0x3E001B,0x45);
        } else if (lowerMaskY >= 244 && lowerMaskY < 264) {
            GraphicsUtil.fillAlphaRect(g, 0,80, 240,240, 0x041C66,0x45);
        } else if (lowerMaskY >= 264 && lowerMaskY < 284) {
            GraphicsUtil.fillAlphaRect(g,0, 80, 240, 240,0x68005C,0x45);
        } else if (lowerMaskY >= 284) {
            GraphicsUtil.fillAlphaRect(g,0, 80, 240, 240,0x724705,0x45);
        }
        int upperY = upperMaskY - upperShake;
        // Upper mask: an 11-pixel edge taken from rows 9–19 of zhezhao at the line, then 15 copies
        // of its first 8 rows stacked upward, 131 pixels in all.
        GraphicsUtil.drawRegion(g, zhezhao, 0, upperY, 0, 9, zhezhao.getWidth(), 11, 36);
        for (int i = 0; i < 15; i++) {
            GraphicsUtil.drawRegion(g, zhezhao, 0, upperY - 11 - i * 8, 0, 0, zhezhao.getWidth(), 8, 36);
        }
        int lowerY = lowerMaskY + lowerShake;
        // Lower mask: the same build, with the edge from rows 21–31 at the line and the repeated
        // strip stacked downward.
        GraphicsUtil.drawRegion(g, zhezhao, 0, lowerY, 0, 21, zhezhao.getWidth(), 11, 20);
        for (int i = 0; i < 15; i++) {
            GraphicsUtil.drawRegion(g, zhezhao, 0, lowerY + 11 + i * 8, 0, 0, zhezhao.getWidth(), 8, 20);
        }
        // The combo count and label appear only from a combo of 5.
        if(comboNum >= 5){
            GraphicsUtil.drawNumber(g, shuzi, comboNum, 120, 170, 44, 66, 0, false, 3);
            GraphicsUtil.drawImage(g, comboImage, 180, 220, 3);
        }
        if(goAp.isActive()){
            goAp.draw(g);
        }

        GraphicsUtil.drawImage(g, backupImages[backupXuHao], 120, 0, 17);
        // headSmallImage is nine equal columns, and songHeads[songIndex] picks the column for the
        // current song.
        GraphicsUtil.drawRegion(g, headSmallImage, 5, 0,
                songHeads[songIndex] * headSmallImage.getWidth() / 9,
                0,
                headSmallImage.getWidth() / 9,
                headSmallImage.getHeight(),
                20);
        if (missFlashTimer > 0) {
            GraphicsUtil.drawImage(g, miseff, 0, 80, 20);
        }
        // For each pad the note is drawn first, so its effect sprite lands on top of it.
        for(int i = 0;i < note.length;i++){
            note[i].player.draw(g);
            ef[i].draw(g);
        }
        for (int i = 0; i < kuangAps.length; i++) {
            kuangAps[i].draw(g);
        }
        GraphicsUtil.drawImage(g, jinduImage, 120, 73, 3);
        jinduAp.draw(g);
        // scoreKuang holds ten equal digit glyphs, so its width / 10 is one digit's width.
        GraphicsUtil.drawNumber(g, scoreKuang, score_addNum, 228, 52, scoreKuang.getWidth() / 10, scoreKuang.getHeight(), 0, false, 24);
        // gameSong is 12 equal rows picked by songIndex. gameName below is 8 rows picked by the
        // song's head index.
        GraphicsUtil.drawRegion(g, gameSong,  77, 20, 0, songIndex * gameSong.getHeight() / 12, gameSong.getWidth(), gameSong.getHeight() / 12, 36);
        GraphicsUtil.drawRegion(g, gameName,  77, 35, 0, songHeads[songIndex] * gameName.getHeight() / 8, gameName.getWidth(), gameName.getHeight() / 8, 36);

        // Star count by song: 0–1 get 1, 2–3 get 2, 4–6 get 3, 7, 8 and 10 get 4, 9 and 11 get 5.
        // The select screen uses the same groups for levelNum.
        switch (songIndex){
            case 0:
            case 1:
                GraphicsUtil.drawImage(g, starImage, 77, 45, 36);
                break;
            case 2:
            case 3:
                for(int i = 0;i < 2;i++){
                    GraphicsUtil.drawImage(g, starImage, 77 + i * 10, 45, 36);
                }
                break;
            case 4:
            case 5:
            case 6:
                for(int i = 0;i < 3;i++){
                    GraphicsUtil.drawImage(g, starImage,  77 + i * 10, 45, 36);
                }
                break;
            case 7:
            case 8:
            case 10:
                for(int i = 0;i < 4;i++){
                    GraphicsUtil.drawImage(g, starImage,  77 + i * 10, 45, 36);
                }
                break;
            case 9:
            case 11:
                for(int i = 0;i < 5;i++){
                    GraphicsUtil.drawImage(g, starImage,  77 + i * 10, 45, 36);
                }
                break;
        }

        // The menu button is hidden while the field is drawn under the in-game menu.
        if(GameState.currentScreen!=8){GraphicsUtil.drawImage(g, leftMenuImage, 237, 3, 24);}
        if (jinShi == true) {
            GraphicsUtil.drawImage(g,   overkuang, 120, 200, 3);
            GraphicsUtil.drawImage(g,  highlv, 65, 180, 6);
            GraphicsUtil.drawNumber(g, num2, maxCombo, 155, 180, num2.getWidth() / 10, num2.getHeight(), 0, false, 3);
            GraphicsUtil.drawImage(g,  misss, 65, 200, 6);
            GraphicsUtil.drawNumber(g,  num2, missCount, 155, 200, num2.getWidth() / 10, num2.getHeight(), 0, false, 3);
            GraphicsUtil.drawImage(g,  score, 65, 220, 6);
            GraphicsUtil.drawNumber(g,  num2, score_addNum, 155, 220, num2.getWidth() / 10, num2.getHeight(), 0, false, 3);
            GraphicsUtil.drawImage(g,  finalImage, 65, 240, 6);
            // Grade column by misses: 0–5 uses column 4, 6–10 column 0, 11–30 column 1, 31–40
            // column 2, and over 40 column 3. Only over 40 shows the lose image and a retry
            // button, which matches the keys handleGameKey accepts.
            if ((missCount) >= 0 && (missCount) <= 5) {
                GraphicsUtil.drawRegion(g,  levelImage,155, 240, levelImage.getWidth() / 5  << 2, 0, levelImage.getWidth() / 5, levelImage.getHeight(), 3);
                GraphicsUtil.drawImage(g,   winImage, 120, 160, 3);
                GraphicsUtil.drawImage(g,  returnImage, 238, 318, 40);
            }
            else if ((missCount) > 5 && (missCount) <= 10) {
                GraphicsUtil.drawRegion(g,  levelImage,155, 240, 0, 0, levelImage.getWidth() / 5, levelImage.getHeight(), 3);
                GraphicsUtil.drawImage(g,   winImage, 120, 160, 3);
                GraphicsUtil.drawImage(g, returnImage, 238, 318, 40);
            }
            else if ((missCount) > 10 && (missCount) <= 30) {
                GraphicsUtil.drawRegion(g,  levelImage, 155, 240, levelImage.getWidth() / 5, 0, levelImage.getWidth() / 5, levelImage.getHeight(), 3);
                GraphicsUtil.drawImage(g,   winImage, 120, 160, 3);
                GraphicsUtil.drawImage(g,   returnImage, 238, 318, 40);
            }
            else if ((missCount) > 30 && (missCount) <= 40) {
                GraphicsUtil.drawRegion(g,   levelImage, 155, 240, levelImage.getWidth() / 5 << 1, 0, levelImage.getWidth() / 5, levelImage.getHeight(), 3);
                GraphicsUtil.drawImage(g,   winImage, 120, 160, 3);
                GraphicsUtil.drawImage(g,   returnImage, 238, 318, 40);
            }
            else if ((missCount) > 40) {
                GraphicsUtil.drawRegion(g,   levelImage, 155, 240, levelImage.getWidth() / 5 * 3, 0, levelImage.getWidth() / 5, levelImage.getHeight(), 3);
                GraphicsUtil.drawImage(g,   lose, 120, 160, 3);
                GraphicsUtil.drawImage(g,   retryImage, 2, 318, 36);
                GraphicsUtil.drawImage(g,   returnImage, 238, 318, 40);
            }
        }

        // The unlock banner is a 240x32 box built from the left, middle and right 80x16 pieces of
        // leftBackImage's top and bottom edges, with text on top. The locked-song message on
        // screen 14 uses the same build.
        if(xjlock[songIndex] == true){
            GraphicsUtil.drawRegion(g,  leftBackImage, 0, 258,0, 0, 80, 16, 20);
            GraphicsUtil.drawRegion(g,  leftBackImage, 80, 258,11, 0, 80, 16, 20);
            GraphicsUtil.drawRegion(g,leftBackImage, 160, 258,  leftBackImage.getWidth() - 80, 0, 80, 16, 20);
            GraphicsUtil.drawRegion(g, leftBackImage, 0, 274,  0, leftBackImage.getHeight() - 16, 80, 16, 20);
            GraphicsUtil.drawRegion(g,   leftBackImage, 80, 274,  11, leftBackImage.getHeight() - 16, 80, 16, 20);
            GraphicsUtil.drawRegion(g,   leftBackImage, 160, 274,  leftBackImage.getWidth() - 80, leftBackImage.getHeight() - 16, 80, 16, 20);
            GraphicsUtil.drawText(g, "下一首歌曲已开启！", 120, 263, 0xFFFFFF, 0, 17);
        }
    }

    /**
     * Page view for screen 11. It lays out gi.pageLines[gi.pageIndex] one font height per line
     * from gi.textY, shifts the lines up by currentScroll, and clips them to gi's text box.
     */
    private void drawScrollList() {
        GraphicsUtil.drawImage(g, secondBackImage, 120, 160, 3);
        GraphicsUtil.drawImage(g, coverWords[4], 120, 40, 17);
        GraphicsUtil.fillAlphaRect(g, 50, 80, 140, 160, 0, 136);
        GraphicsUtil.drawFrame(g, 52, 82, 136, 156, 0xFFFFFF);

        int bounce = 0;
        // On every fifth frame of gi.progress, the arrows move 2 pixels apart to bounce.
        if (gi.progress % 5 == 0) {
            bounce = 2;
        }
        if (currentScroll != 0) {
            GraphicsUtil.drawRegion(g, arrowA, 90, 260 - bounce, arrowA.getWidth() >> 1, 0, arrowA.getWidth() >> 1, arrowA.getHeight(), (byte) 5, 24);
        }
        // The down arrow shows while more text lies below. The page's pixel height minus the view
        // height is the largest useful offset.
        if (currentScroll < gi.pageLines[gi.pageIndex].length * MainCanvas.fontHeight - gi.viewHeight) {
            GraphicsUtil.drawRegion(g, arrowA, 160, bounce + 260, arrowA.getWidth() >> 1, 0, arrowA.getWidth() >> 1, arrowA.getHeight(), (byte) 7, 24);
        }

        // The clip keeps any partly visible text inside the framed box.
        g.setClip(gi.clipX, gi.clipY, gi.textWidth, gi.viewHeight);
        for (int i = 0; i < gi.pageLines[gi.pageIndex].length; i++) {
            int top = gi.textY + MainCanvas.fontHeight * i - currentScroll;
            // Only lines that fit whole inside the box are drawn. A line whose top is above the
            // box, or that would cross its bottom, is skipped.
            if (top >= gi.clipY && top <= gi.clipY + gi.viewHeight - MainCanvas.fontHeight) {
                GraphicsUtil.drawText(g,
                		gi.pageLines[gi.pageIndex][i],
                		gi.textX,
                		top,
                		0xFFFFFF, 0,
                		0);
            }
        }

        // Restores the full clip. Without it, the key hint and the transition overlay drawn after
        // this would be cut to the text box.
        g.setClip(0, 0, 240, 320);
        GraphicsUtil.drawRegion(g,keyImage, 235, 315,0, 0, keyImage.getWidth() / 2, keyImage.getHeight(), 40);
    }

    /**
     * Sets up one half of a transition by resetting the timer and choosing a duration and strip
     * sizes for the type. Each duration is long enough for the strips to be fully grown by the
     * final tick, which makes the frame where the halves meet black.
     */
    private void startTransition(int type, boolean hold) {
        this.transitionType = (byte) type;
        holdEffect = hold;
        transitionEnabled = true;
        transitionTimer = 0;
        switch (type) {
            case 1:  //bar
                transitionTime = 8;
                bHeight = 16;
                bHeightStep = 2;
                bGoodbye = 0;
                break;
            case 2:  //bar
                transitionTime = 8;
                bWidth = 16;
                bWidthStep = 2;
                bGoodbye = 0;
                break;
            case 3:
                // Duration 13: the last of ten strips starts 9 ticks late and needs 4 more ticks
                // at 8 pixels to fill 32.
                transitionTime = 12 + 1;
                bHeight = 32;
                bHeightStep = 8;
                bGoodbye = 0;
                break;
            case 4:
                // Duration 12: the last of eight columns starts 7 ticks late and needs 5 more
                // ticks at 6 pixels to fill 30.
                transitionTime = 11 + 1;
                bWidth = 30;
                bWidthStep = 6;
                bGoodbye = 0;
                break;
            case 5:  //bars and bars
                // Duration 10: both strip sets need 8 ticks (24/3 and 32/4) to close the grid, and
                // the extra ticks hold it black.
                transitionTime = 9 + 1;
                bWidth = 24;
                bWidthStep = 3;
                bHeight = 32;
                bHeightStep = 4;
                bGoodbye = 0;
                break;
            case 6:
                transitionTime = 14 + 1;
                bGoodbye = 0;
                break;
        }
    }

    /**
     * Repaints the whole 240x320 frame on each call: a black fill, then the pause prompt or the
     * current screen, then drawTransition. Every branch of screen 0 returns after its own
     * drawTransition call.
     */
    public final void draw(Graphics g) {
        this.g = g;
        if (this.g.getFont() != MainCanvas.font) {
            this.g.setFont(MainCanvas.font);
        }
        GraphicsUtil.fillRect(this.g, 0, 0, 240, 320, 0);
        if (paused) { //暂停状态
            GraphicsUtil.fillRect(this.g, 0, 0, 240, 320, 0);
            // 320 - fontHeight >> 1 is parsed as (320 - fontHeight) >> 1 because shift binds more
            // loosely than minus, so the line is centred vertically.
            GraphicsUtil.drawText(this.g, "5键继续游戏", 120, 320 - MainCanvas.fontHeight >> 1, 0, 0, 15856442, 8599592, 17);
            return;
        }
        switch (GameState.currentScreen) {
            case 0:
                switch (gi.phase) {
                    case 0:
                        GraphicsUtil.fillRect(g, 0, 0, 240, 320, 0xFFFFFF);
                        // The same precedence centres each logo: (240 - width) >> 1 and (320 -
                        // height) >> 1.
                        GraphicsUtil.drawImage(g, logoS, 240 - logoS.getWidth() >> 1, 320 - logoS.getHeight() >> 1, 0);
                        drawTransition();
                        return;
                    case 1:
                        GraphicsUtil.fillRect(g, 0, 0, 240, 320, 0xFFFFFF);
                        GraphicsUtil.drawImage(g, logoC, 240 - logoC.getWidth() >> 1, 320 - logoC.getHeight() >> 1, 0);
                        drawTransition();
                        return;
                    case 2:
                        GraphicsUtil.drawImage(g, askImage, 120, 160, 33);
                        GraphicsUtil.drawRegion(g, yesNoImage, 5, 317, 0, 0, 13, 14, 36);
                        GraphicsUtil.drawRegion(g, yesNoImage, 235, 317, 14, 0, 13, 14, 40);
                        drawTransition();
                        return;
                    default:
                        drawTransition();
                        return;
                }
            case 1:
                GraphicsUtil.fillRect(g, 0, 0, 240, 320, 0xFFFFFF);
                GraphicsUtil.drawText(g, "动画中，按键跳过", 120, 320 - MainCanvas.fontHeight >> 1, 15856442,
                        8599592, 17);
                // Countdown from gi.progress, which update raises to 30: values 0–9 show 3, 10–19
                // show 2, 20–29 show 1, and 30 shows 0.
                GraphicsUtil.drawText(g, String.valueOf(3 - gi.progress / 10), 120, 320 - MainCanvas.fontHeight, 15856442, 8599592, 17);
                break;
            case 2: {
                // The quit prompt replaces the whole cover while exitConfirm is set.
                if (exitConfirm) {
                    GraphicsUtil.fillRect(g, 0, 0, 240, 320, 0);
                    GraphicsUtil.drawText(g, "是否退出游戏?", 120, 160, 0xFFFFFF, 33);
                    GraphicsUtil.drawText(g, "是", 0, 320, 0xFFFFFF, 36);
                    GraphicsUtil.drawText(g, "否", 240, 320, 0xFFFFFF, 40);
                    break;
                }
                GraphicsUtil.drawImage(g, cover_back, 0, 0, 0);
                // gi.phase chooses which title word is shown between the arrows, so each menu item
                // has its own word image.
                GraphicsUtil.drawImage(g, coverWords[gi.phase], 120, 300, 3);
                int bounce = 0;
                if (gi.progress % 5 == 0) {
                    bounce = 2;
                }
                GraphicsUtil.drawRegion(g, arrowImage, 93 - bounce, 298, 8, 0, 9, arrowImage.getHeight(), (byte) 4, 10);
                GraphicsUtil.drawRegion(g, arrowImage, bounce + 147, 298, 8, 0, 9, arrowImage.getHeight(), 6);
                // After a move, the pressed arrow frame is drawn over the normal one until its
                // timer runs out.
                if (leftArrowTimer > 0) {
                    leftArrowTimer--;
                    GraphicsUtil.drawRegion(g, arrowImage, 93 - bounce, 298, 0, 0, 8, arrowImage.getHeight(), (byte) 4, 10);
                }
                if (rightArrowTimer > 0) {
                    rightArrowTimer--;
                    GraphicsUtil.drawRegion(g, arrowImage, bounce + 147, 298, 0, 0, 8, arrowImage.getHeight(), 6);
                }
                break;
            }
            case 3:
                drawGameField();
                break;
            case 8:
                drawGameField();
                if (!returnConfirm) {
                    GraphicsUtil.drawImage(g, leftBackImage, 120, 200, 3);
                    for (int i = 0; i < menuWord.length; i++) {
                        GraphicsUtil.drawImage(g, menuWord[i], 120, 170 + i * (menuWord[i].getHeight() + 8), 3);
                    }
                    // Arrow y = 170 - h/2 + phase*(h + 8) + 5, where h is the selected word's
                    // height. Example: h = 20 and phase 1 gives 170 - 10 + 28 + 5 = 193, beside
                    // the second word.
                    GraphicsUtil.drawRegion(g, arrowImage, 88,
                            170 - (menuWord[gi.phase].getHeight() >> 1)
                            + gi.phase * (menuWord[gi.phase].getHeight() + 8) + 5, 0, 0, 8, arrowImage.getHeight(), 3);
                    GraphicsUtil.drawRegion(g, arrowImage, 152,
                            170 - (menuWord[gi.phase].getHeight() >> 1)
                            + gi.phase * (menuWord[gi.phase].getHeight() + 8) + 5, 0, 0, 8, arrowImage.getHeight(),
                            (byte) 4, 3);
                    GraphicsUtil.drawRegion(g, keyImage, 5, 320, keyImage.getWidth() >> 1, 0, keyImage.getWidth() >> 1,
                            keyImage.getHeight(), 36);
                    break;
                }
                GraphicsUtil.drawImage(g, leftBackImage, 120, 200, 3);
                GraphicsUtil.drawText(g, "返回主菜单？", 120, 157, 0xFFFFFF, 0, 17);
                GraphicsUtil.drawText(g, "是", 75, 237, 0xFFFFFF, 0, 20);
                GraphicsUtil.drawText(g, "否", 165, 237, 0xFFFFFF, 0, 24);
                break;
            case 9: {
                GraphicsUtil.drawImage(g, secondBackImage, 120, 160, 3);
                GraphicsUtil.drawImage(g, coverWords[1], 120, 40, 17);
                GraphicsUtil.fillAlphaRect(g, 50, 80, 140, 160, 0, 136);
                GraphicsUtil.drawFrame(g, 52, 82, 136, 156, 0xFFFFFF);
                // (320 - (fontHeight + 5) >> 1) + 5 shifts after subtracting. Example: fontHeight
                // 16 gives (299 >> 1) + 5 = 154.
                int textY = (320 - (MainCanvas.fontHeight + 5) >> 1) + 5;
                String state = "关闭";
                if (gi.musicEnabled) {
                    state = "开启";
                }
                GraphicsUtil.drawText(g, gi.soundLabel, 100, textY, 0xFFFFFF, 0, 24);
                GraphicsUtil.drawText(g, state, 140, textY, 0xFFFFFF, 0, 0);
                GraphicsUtil.drawRegion(g, tingIntro, 5, 315, 0, 0, keyImage.getWidth(), keyImage.getHeight() >> 1, 36);
                GraphicsUtil.drawRegion(g, keyImage, 235, 315, 0, 0, keyImage.getWidth() / 2, keyImage.getHeight(), 40);
                break;
            }
            case 10:
                GraphicsUtil.drawImage(g, helpImage, 120, 160, 3);
                GraphicsUtil.drawRegion(g, keyImage, 235, 315, 0, 0, keyImage.getWidth() / 2, keyImage.getHeight(), 40);
                break;
            case 11:
                drawScrollList();
                break;
            case 12:
                GraphicsUtil.drawImage(g, loadingback, 0, 0, 20);
                // The bar width is progress*8, so 29 gives 232 pixels. The percentage is
                // progress*10/3 in integer maths, so 29 shows 96%.
                GraphicsUtil.drawRegion(g, loadingtiao, 0, 75, 0, 0, gi.progress << 3, loadingtiao.getHeight(), 20);
                lapp.draw(g);
                GraphicsUtil.drawText(g, "载入中..." + (gi.progress * 10 / 3) + "%",
                        120, 320 - MainCanvas.fontHeight - 10, 0xFFFFFF, 17);
                break;
            case 13:
                GraphicsUtil.drawImage(g, secondBackImage, 120, 160, 3);
                GraphicsUtil.drawImage(g, coverWords[2], 120, 40, 17);
                GraphicsUtil.fillAlphaRect(g, 50, 80, 140, 160, 0, 136);
                GraphicsUtil.drawFrame(g, 52, 82, 136, 156, 0xFFFFFF);
                GraphicsUtil.drawText(g, "排名", 90, 100, 0xFFFFFF, 0, 17);
                GraphicsUtil.drawText(g, "分数", 150, 100, 0xFFFFFF, 0, 17);
                for (int i = 0; i < gi.highScores.length; i++) {
                    GraphicsUtil.drawText(g, String.valueOf(i + 1), 90, 130 + i * 20, 0xFFFFFF, 0, 17);
                    GraphicsUtil.drawText(g, String.valueOf(gi.highScores[i]), 150, 130 + i * 20, 0xFFFFFF, 0,
                            17);
                }
                GraphicsUtil.drawRegion(g, keyImage, 235, 315, 0, 0, keyImage.getWidth() / 2, keyImage.getHeight(), 40);
                break;
            case 14:
                GraphicsUtil.drawImage(g, selectBack, 120, 160, 3);
                //左侧的上一首歌曲头像
                if (songIndex == 0) {
                    // The left neighbour of song 0 wraps to song 11. Locked songs show the ninth
                    // head column instead of their own.
                    if (gi.levelUnlocked[11]) {
                        GraphicsUtil.drawRegion(g, headSmallImage, 0, 110, songHeads[11] * headSmallImage.getWidth() / 9, 0, headSmallImage.getWidth() / 9,
                                headSmallImage.getHeight(), 3);
                    } else {
                        // (width / 9) << 3 is the left edge of the ninth column, the picture used
                        // for songs that are not unlocked.
                        GraphicsUtil.drawRegion(g, headSmallImage, 0, 110, headSmallImage.getWidth() / 9 << 3, 0, headSmallImage.getWidth() / 9,
                                headSmallImage.getHeight(), 3);
                    }
                } else if (gi.levelUnlocked[songIndex - 1]) {
                    GraphicsUtil.drawRegion(g, headSmallImage, 0, 110, songHeads[songIndex - 1] * headSmallImage.getWidth() / 9, 0, headSmallImage.getWidth() / 9,
                            headSmallImage.getHeight(), 3);
                } else {
                    GraphicsUtil.drawRegion(g, headSmallImage, 0, 110, headSmallImage.getWidth() / 9 << 3, 0, headSmallImage.getWidth() / 9,
                            headSmallImage.getHeight(), 3);
                }
                if (gi.levelUnlocked[songIndex]) {
                    GraphicsUtil.drawRegion(g, headBigImage, 120, 100, songHeads[songIndex] * headBigImage.getWidth() / 9, 0, headBigImage.getWidth() / 9,
                            headBigImage.getHeight(), 3);
                } else {
                    GraphicsUtil.drawRegion(g, headBigImage, 120, 100, headBigImage.getWidth() / 9 << 3, 0, headBigImage.getWidth() / 9,
                            headBigImage.getHeight(), 3);
                }
                GraphicsUtil.drawRegion(g, selectUi, 76, 193, 0, 0, 129, 27, 6);
                GraphicsUtil.drawRegion(g, selectUi, 76, 193, 90, 0, 39, 27, (byte) 4, 10);
                if (gi.levelUnlocked[songIndex]) {
                    // Song 1's name scrolls three pixels per step of gi.progress. update resets
                    // the progress once the offset passes the image width.
                    if (songIndex == 1) { //歌曲名称滚动显示
                        GraphicsUtil.drawRegion(g, selectSong, 73, 191, 0 + gi.progress * 3, songIndex * 12, 95, 12, 6);
                    } else {
                        GraphicsUtil.drawRegion(g, selectSong, 73, 191, 0, songIndex * 12, selectSong.getWidth(), 12, 6);
                    }
                } else {
                    GraphicsUtil.drawImage(g, noOpenImage, 120, 186, 17);
                }
                GraphicsUtil.drawRegion(g, selectUi, 56, 192, 129, 0, selectUi.getWidth() - 129, 27, 3);
                GraphicsUtil.drawRegion(g, selectUi, 186, 188, 129, 0, selectUi.getWidth() - 129, 27, (byte) 2, 3);
                GraphicsUtil.drawRegion(g, selectWord, 78, 215, 82, 0, 28, selectName.getHeight(), 20);
                GraphicsUtil.drawRegion(g, selectWord, 78, 230, 52, 0, 30, selectName.getHeight(), 20);
                GraphicsUtil.drawRegion(g, selectWord, 78, 245, 0, 0, 51, selectName.getHeight(), 20);
                if (gi.levelUnlocked[songIndex]) {
                    GraphicsUtil.drawRegion(g, selectName, 115, 215, 0, songHeads[songIndex] * 12, selectName.getWidth(), 12, 20);
                    switch (songIndex) {
                        case 0:
                        case 1:
                            GraphicsUtil.drawRegion(g, levelNum, 115, 233, 0, 0, levelNum.getWidth() / 5, levelNum.getHeight(), 20);
                            break;
                        case 2:
                        case 3:
                            GraphicsUtil.drawRegion(g, levelNum, 115, 233, levelNum.getWidth() / 5, 0, levelNum.getWidth() / 5,
                                    levelNum.getHeight(), 20);
                            break;
                        case 4:
                        case 5:
                        case 6:
                            GraphicsUtil.drawRegion(g, levelNum, 115, 233, levelNum.getWidth() / 5 << 1, 0, levelNum.getWidth() / 5,
                                    levelNum.getHeight(), 20);
                            break;
                        case 7:
                        case 8:
                        case 10:
                            GraphicsUtil.drawRegion(g, levelNum, 115, 233, levelNum.getWidth() / 5 * 3, 0, levelNum.getWidth() / 5,
                                    levelNum.getHeight(), 20);
                            break;
                        case 9:
                        case 11:
                            GraphicsUtil.drawRegion(g, levelNum, 115, 233, levelNum.getWidth() / 5 << 2, 0, levelNum.getWidth() / 5,
                                    levelNum.getHeight(), 20);
                            break;
                        default:
                            break;
                    }
                }
                // levelScores holds the fewest misses recorded for each song, with -1 meaning none
                // yet. The grade column uses the same miss bands as the results panel.
                if (gi.levelUnlocked[songIndex] && gi.levelScores[songIndex] >= 0) {
                    if (gi.levelScores[songIndex] >= 0 && gi.levelScores[songIndex] <= 5) {
                        GraphicsUtil.drawRegion(g, levelImage, 125, 237, levelImage.getWidth() / 5 << 2, 0, levelImage.getWidth() / 5,
                                levelImage.getHeight(), 20);
                    } else if (gi.levelScores[songIndex] > 5 && gi.levelScores[songIndex] <= 10) {
                        GraphicsUtil.drawRegion(g, levelImage, 125, 237, 0, 0, levelImage.getWidth() / 5, levelImage.getHeight(), 20);
                    } else if (gi.levelScores[songIndex] > 10 && gi.levelScores[songIndex] <= 30) {
                        GraphicsUtil.drawRegion(g, levelImage, 125, 237, levelImage.getWidth() / 5, 0, levelImage.getWidth() / 5,
                                levelImage.getHeight(), 20);
                    } else if (gi.levelScores[songIndex] > 30 && gi.levelScores[songIndex] <= 40) {
                        GraphicsUtil.drawRegion(g, levelImage, 125, 237, levelImage.getWidth() / 5 << 1, 0, levelImage.getWidth() / 5,
                                levelImage.getHeight(), 20);
                    } else if (gi.levelScores[songIndex] > 40) {
                        GraphicsUtil.drawRegion(g, levelImage, 125, 237, levelImage.getWidth() / 5 * 3, 0, levelImage.getWidth() / 5,
                                levelImage.getHeight(), 20);
                    }
                }
                //右侧的下一首歌曲头像
                if (songIndex == 11) {
                    // The right neighbour of song 11 wraps to song 0, the mirror of the left-hand
                    // case.
                    if (gi.levelUnlocked[0]) {
                        GraphicsUtil.drawRegion(g, headSmallImage, 240, 110, songHeads[0] * headSmallImage.getWidth() / 9, 0, headSmallImage.getWidth() / 9,
                                headSmallImage.getHeight(), 3);
                    } else {
                        GraphicsUtil.drawRegion(g, headSmallImage, 240, 110, headSmallImage.getWidth() / 9 << 3, 0, headSmallImage.getWidth() / 9,
                                headSmallImage.getHeight(), 3);
                    }
                } else if (gi.levelUnlocked[songIndex + 1]) {
                    GraphicsUtil.drawRegion(g, headSmallImage, 240, 110, songHeads[songIndex + 1] * headSmallImage.getWidth() / 9, 0, headSmallImage.getWidth() / 9,
                            headSmallImage.getHeight(), 3);
                } else {
                    GraphicsUtil.drawRegion(g, headSmallImage, 240, 110, headSmallImage.getWidth() / 9 << 3, 0, headSmallImage.getWidth() / 9,
                            headSmallImage.getHeight(), 3);
                }
                GraphicsUtil.drawRegion(g, keyImage, 235, 320, 0, 0, keyImage.getWidth() >> 1, keyImage.getHeight(), 40);
                GraphicsUtil.drawRegion(g, keyImage, 5, 320, keyImage.getWidth() >> 1, 0, keyImage.getWidth() >> 1, keyImage.getHeight(),
                        36);
                // The locked-song banner shows while updt is above 0.
                if (updt > 0) {
                    GraphicsUtil.drawRegion(g, leftBackImage, 0, 178, 0, 0, 80, 16, 20);
                    GraphicsUtil.drawRegion(g, leftBackImage, 80, 178, 11, 0, 80, 16, 20);
                    GraphicsUtil.drawRegion(g, leftBackImage, 160, 178, leftBackImage.getWidth() - 80, 0, 80, 16, 20);
                    GraphicsUtil.drawRegion(g, leftBackImage, 0, 194, 0, leftBackImage.getHeight() - 16, 80, 16, 20);
                    GraphicsUtil.drawRegion(g, leftBackImage, 80, 194, 11, leftBackImage.getHeight() - 16, 80, 16, 20);
                    GraphicsUtil.drawRegion(g, leftBackImage, 160, 194, leftBackImage.getWidth() - 80, leftBackImage.getHeight() - 16, 80, 16, 20);
                    GraphicsUtil.drawText(g, "该歌曲尚未开启！", 120, 183, 0xFFFFFF, 0, 17);
                }
                break;
            case 15:
                GraphicsUtil.drawImage(g, helpImage, 120, 160, 3);
                GraphicsUtil.drawRegion(g, keyImage, 235, 320, 0, 0, keyImage.getWidth() >> 1, keyImage.getHeight(), 40);
                GraphicsUtil.drawRegion(g, keyImage, 5, 320, keyImage.getWidth() >> 1, 0, keyImage.getWidth() >> 1, keyImage.getHeight(),
                        36);
                break;
            default:
                break;
        }
        drawTransition();
    }

    /**
     * Keys for the help and text screens. The right soft key returns to GameState.previousScreen
     * and restores gi.phase from gi.mode. Left/right or 4/6 change page and reset the scroll.
     * Up/down or 2/8 scroll by one view less one line, so one line stays visible across each step.
     */
    private void scrollText() {
        switch (key) {
            case -7:
                switchScreen(GameState.previousScreen);
                gi.phase = gi.mode;
                break;
            case -4:
            case 54: //keynpad6, next page
                if (gi.pageIndex < gi.pageCount - 1) {
                    gi.pageIndex++;
                    currentScroll = 0;
                    return;
                }
                break;
            case -3:
            case 52: //keynpad4,  prev page
                if (gi.pageIndex > 0) {
                    gi.pageIndex--;
                    currentScroll = 0;
                    return;
                }
                break;
            case -2:
            case 56: //keynpad8,scroll down
                // Example: 20 lines of 16 pixels in a 160-pixel view allow offsets up to 160. Down
                // goes 0, 144, 288, because the check happens before the step, and up returns 144,
                // then 0.
                if (currentScroll < gi.pageLines[gi.pageIndex].length * MainCanvas.fontHeight - gi.viewHeight) {
                    currentScroll += (gi.viewHeight - MainCanvas.fontHeight);
                    return;
                }
                break;
            case -1:
            case 50: //keynpad2, scroll up
                if (currentScroll > 0) {
                    currentScroll -= (gi.viewHeight - MainCanvas.fontHeight);
                    return;
                }
                break;
        }
    }

    /**
     * Keys during play. After the song it offers only return (-7) or, when lost, retry (-6), and
     * both go through playSong. During play -7 opens the in-game menu, and '1' to '9' tap pads 0
     * to 8.
     */
    private void handleGameKey() {
        if (jinShi == true) {
            // Only a lost run (over 40 misses) offers the retry to the loading screen. A won run
            // can only go back to song select.
            if (missCount > 40) {
                switch (key) {
                    case -7:    //返回选关
                        playSong((byte) 14);
                        break;
                    case -6:    //重新开始
                        playSong((byte) 12);
                        return;
                }
                return;
            }
            switch (key) {
                case -7:    //返回选关
                    playSong((byte) 14);
                    break;
            }
            return;
        }
        // Pad keys are ignored until the ready-go animation has finished.
        if(!goAp.isFinished()){
            //ready go动画播放中
            return;
        }
        switch (key) {
            case -7:         //返回二级菜单
                // Stops the music before opening the menu. switchScreen keeps the field loaded for
                // 3 to 8, so the run can continue.
                gi.stopMusic();
                switchScreen((byte) 8);
                return;
            // Keypad digits map to pads in the grid's reading order, so '1' is top-left (pad 0)
            // and '9' is bottom-right (pad 8).
            case '1':
                handler(0);
                return;

            case '2':
                handler(1);
                return;

            case '3':
                handler(2);
                return;

            case '4':
                handler(3);
                return;

            case '5':
                handler(4);
                return;

            case '6':
                handler(5);
                return;

            case '7':
                handler(6);
                return;

            case '8':
                handler(7);
                return;

            case '9':
                handler(8);
                break;

        }
    }

    private void handler(int lane) {
        hitNote(lane);
    }

    /**
     * Only stores the code. It is acted on at the next handleInput, and a later press before then
     * replaces it.
     */
    public final void keyPressed(int keyCode) { //当有按键事件产生的时候，会被调用
        key = keyCode;
    }

    public final void setActionCode(int actionCode) {
        action = actionCode;
    }

    public final void setPointer(int x, int y) {
        cursorX = x;
        cursorY = y;
    }

    public final void clearPointer() {
        cursorX = 0;
        cursorY = 0;
    }

    /**
     * Consumes the stored input once per call. Taps are first turned into key codes for the
     * current screen, then the key is dispatched by screen and cleared. Nothing is queued, so
     * input arriving between calls overwrites earlier input.
     */
    public final void handleInput() {
        //按键操作总是独立于帧更新而实现的
        if (transitionEnabled && !paused) { //过渡特效中，按键操作是被锁死的
            // During a transition all input is dropped. This does not happen while paused, so the
            // resume prompt still works.
            key = 0;
            action = 0;
            cursorX = 0;
            cursorY = 0;
            return;
        }
        if (paused) {
            // While paused, a tap anywhere on screen counts as the confirm key and resumes the
            // game.
            if (cursorX != 0 && cursorY != 0) { //暂停状态下点击全屏即继续
                if (ArrayTransform.inRect(cursorX, cursorY, 0, 0, 240, 320)) {
                    key = -5;
                }
                cursorX = 0;
                cursorY = 0;
            }
            //退出暂停状态
            if (key != 0) {
                switch (key) {
                    case -6: //左键
                    case -5: //确定键
                    case '5':
                        paused = false;
                        // Resuming restarts both the intro and the background audio.
                        gi.startIntro();
                        gi.resumeBackground();
                        break;
                }
                key = 0;
                return;
            }
        } else {

            //点击操作转换为按键
            if (cursorX != 0 && cursorY != 0) {
                // Tap zones are laid out per screen and become the same key codes the keypad
                // sends, so the key handling below serves both kinds of input.
                switch (GameState.currentScreen) {
                    case 0:
                        if (ArrayTransform.inRect(cursorX, cursorY, 0, 295, 40, 35)) { //左软键代表yes
                            key = -6;
                        } else if (ArrayTransform.inRect(cursorX, cursorY, 200, 295, 40, 35)) { //右软键代表no
                            key = -7;
                        }
                        break;

                    case 1:
                        if (ArrayTransform.inRect(cursorX, cursorY, 0, 0, 240, 320)) {
                            key = -5;
                        }
                        break;

                    case 2:
                        if (ArrayTransform.inRect(cursorX, cursorY, 30, 270, 65, 50)) {
                            key = -3;
                        } else if (ArrayTransform.inRect(cursorX, cursorY, 95, 270, 50, 50)) {
                            key = -5;
                        } else if (ArrayTransform.inRect(cursorX, cursorY, 150, 270, 45, 50)) {
                            key = -4;
                        }
                        break;

                        //游戏内键盘模拟
                    case 3:
                        if(!jinShi){
                            // The top-right 40x40 corner opens the menu. Three rows of 80x80 cells
                            // starting at y = 80 become '1' to '9'. The '3' cell is 88 high and is
                            // tested before '6', so taps in the 8-pixel overlap go to '3'.
                            if (ArrayTransform.inRect(cursorX, cursorY, 200, 0, 40, 40)) {
                                key = -7;
                            } else if (ArrayTransform.inRect(cursorX, cursorY, 0, 80, 80, 80)) {
                                key = '1';
                            } else if (ArrayTransform.inRect(cursorX, cursorY, 80, 80, 80, 80)) {
                                key = '2';
                            } else if (ArrayTransform.inRect(cursorX, cursorY, 160, 80, 80, 88)) {
                                key = '3';
                            } else if (ArrayTransform.inRect(cursorX, cursorY, 0, 160, 80, 80)) {
                                key = '4';
                            } else if (ArrayTransform.inRect(cursorX, cursorY, 80, 160, 80, 80)) {
                                key = '5';
                            } else if (ArrayTransform.inRect(cursorX, cursorY, 160, 160, 80, 80)) {
                                key = '6';
                            } else if (ArrayTransform.inRect(cursorX, cursorY, 0, 240, 80, 80)) {
                                key = '7';
                            } else if (ArrayTransform.inRect(cursorX, cursorY, 80, 240, 80, 80)) {
                                key = '8';
                            } else if (ArrayTransform.inRect(cursorX, cursorY, 160, 240, 80, 80)) {
                                key = '9';
                            }
                        }else{
                            // On the results panel, the bottom corners act as the soft keys: right
                            // for return and left for retry.
                            if (ArrayTransform.inRect(cursorX, cursorY, 190, 285, 50, 35)) {
                                key = -7;
                            }else if (ArrayTransform.inRect(cursorX, cursorY, 0, 285, 50, 35)) {
                                key = -6;
                            }
                        }
                        break;

                        //主菜单
                    case 8:
                    	// Menu words are tapped to select an item directly, with no confirm. The
                    	// yes/no prompt instead maps its two buttons to the soft keys.
                    	if (returnConfirm == false) {
    	                    if (ArrayTransform.inRect(cursorX, cursorY, 0, 285, 50, 35)) {
    	                        key = -6;
    	                    }else if (ArrayTransform.inRect(cursorX, cursorY, 58, 133, 118, 45)) {
    	                        gi.phase = 0;
    	                    }else if (ArrayTransform.inRect(cursorX, cursorY, 58, 178, 118, 25)) {
	                            gi.phase = 1;
    	                    }else if (ArrayTransform.inRect(cursorX, cursorY, 58, 203, 118, 22)) {
    	                        gi.phase = 2;
    	                    }else if (ArrayTransform.inRect(cursorX, cursorY,  58, 226, 118, 36)) {
	                            gi.phase = 3;
    	                    }
                    	}else{
    	                    if (ArrayTransform.inRect(cursorX, cursorY, 45, 223, 62, 45)) {
    	                        key = -6;
    	                    }else if (ArrayTransform.inRect(cursorX, cursorY, 130, 223, 62, 45)) {
    	                        key = -7;
    	                    }
    					}
                        break;

                        //声音设置
                    case 9:
                        if (ArrayTransform.inRect(cursorX, cursorY, 190, 285, 50, 35)) {
                            key = -7;
                        }else if (ArrayTransform.inRect(cursorX, cursorY, 0, 285, 50, 35)) {
                            key = -6;
                        }
                        break;

                        //帮助界面
                    case 10:
                        if (ArrayTransform.inRect(cursorX, cursorY, 190, 285, 50, 35)) {
                            key = -7;
                        }
                        break;

                        //读取内容
                    case 11:
                        if (ArrayTransform.inRect(cursorX, cursorY, 60, 260, 40, 40)) {
                            key = -1;
                        } else if (ArrayTransform.inRect(cursorX, cursorY, 130, 260,40,40)) {
                            key = -2;
                        }
                        if (ArrayTransform.inRect(cursorX, cursorY, 190, 285, 50, 35)) {
                            key = -7;
                        }
                        break;

                    case 13:
                        if (ArrayTransform.inRect(cursorX, cursorY, 190, 285, 50, 35)) {
                            key = -7;
                        }
                        break;

                        //选择关卡
                    case 14:
                        if (ArrayTransform.inRect(cursorX, cursorY, 0, 295, 40, 35)) {
                            key = -6;
                        } else if (ArrayTransform.inRect(cursorX, cursorY, 200, 295, 40, 35)) {
                            key = -7;
                        }else if (ArrayTransform.inRect(cursorX, cursorY, 0, 162, 74, 55)) {
                            key = -3;
                        }else if (ArrayTransform.inRect(cursorX, cursorY, 166, 162, 74, 55)) {
                            key = -4;
                        }
                        break;

                    case 15:
                        if (ArrayTransform.inRect(cursorX, cursorY, 0, 295, 40, 35)) {
                            key = -6;
                        } else if (ArrayTransform.inRect(cursorX, cursorY, 200, 295, 40, 35)) {
                            key = -7;
                        }
                        break;
                }
                cursorX = 0;
                cursorY = 0;
            }

            if (key != 0) {
                switch (GameState.currentScreen) {
                    case 0: //声音询问
                        // Keys count only once both logos are done (phase 2). Yes turns music on
                        // and no turns it off, and either way the game enters the cover.
                        if (gi.phase == 2) {
                            switch (key) {
                                case -7:
                                    gi.musicEnabled = false;
                                    switchScreen((byte) 2);
                                    // startTransition(6, true) runs only the uncovering half, so
                                    // the new screen fades in from black.
                                    startTransition(6, true);
                                    break;

                                case -6:
                                    gi.musicEnabled = true;
                                    switchScreen((byte) 2);
                                    startTransition(6, true);
                                    break;

                            }
                        }
                        break;

                    case 1:
                        playSong((byte) 2);
                        break;

                        //游戏菜单选择
                    case 2: //如果当前是主菜单选择
                        if(exitConfirm == true){
                            switch (key) {
                                case -7: //返回
                                    exitConfirm = false;
                                    break;

                                case -6: //退出游戏
                                    _Project.instance.exit();
                                    break;
                            }
                        }else{
                        switch (key) {
                            case -6: //左键
                            case '5': //确定键
                            case -5:
                                // gi.mode remembers which item opened a sub-screen. Settings, help
                                // and rankings copy it back into gi.phase when they return.
                                gi.mode = gi.phase;
                                switch (gi.phase) { //根据当前菜单选项的选择选择相应处理
                                    case 0: //开始游戏
                                        // If gi.paidItems[0] is false, the game shows screen 21
                                        // and hands the display to a PlayCanvas built from
                                        // GameState's codes and dialog strings. Otherwise it goes
                                        // to song select.
                                        if (gi.paidItems[0] == true) {
                                            playSong((byte) 14);
                                        } else {
                                            switchScreen((byte) 21);
                                            pc = new PlayCanvas(_Project.instance,_Project.instance.mainCanvas,GameState.serviceCodes[0],GameState.serviceCodes[1],GameState.dialogCode,GameState.serviceCodes[2],4,GameState.dialogTitle,GameState.dialogMessage,GameState.serviceCodes[3]);
                                            pc.setGameState(gi);
                                            Display.getDisplay(_Project.instance).setCurrent(pc);
                                        }
                                        break;

                                    case 1: //基本设定
                                        switchScreen((byte) 9);
                                        break;

                                    case 2: //排行榜
                                        switchScreen((byte) 13);
                                        break;

                                    case 3: //帮助
                                        switchScreen((byte) 10);
                                        break;

                                    case 4:
                                        switchScreen((byte) 11);
                                        break;

                                    case 5: //退出
                                        exitConfirm = true;
                                        break;
                                }
                                break;

                            case -4: //方向键右
                            case '6':
                                // Moving past either end wraps around the gi.menuItemCount items.
                                if (gi.phase < gi.menuItemCount - 1) {
                                    gi.phase++;
                                } else {
                                    gi.phase = 0;
                                }
                                rightArrowTimer = 3;
                                break;

                            case -3: //方向键左
                            case '4':
                                if (gi.phase > 0) {
                                    gi.phase--;
                                } else {
                                    gi.phase = (byte) (gi.menuItemCount - 1);
                                }
                                leftArrowTimer = 3;
                                break;
                        }
                        }
                        break;

                        //游戏进行中
                    case 3:
                        handleGameKey();
                        break;

                        //游戏中的菜单界面
                    case 8:
                        // The yes path leaves for the cover, and switchScreen frees both the menu
                        // and the play field on that switch.
                        if (returnConfirm == true) {
                            switch (key) {
                                case -6: //左键
                                    switchScreen((byte) 2);
                                    startTransition(6, true);
                                    break;

                                case -7: //右键
                                    returnConfirm = false;      //退出确认
                                    break;
                            }

                            break;
                        } else {
                            switch (key) {
                                case -6: //左键
                                case '5': //确定键
                                case -5:
                                    gi.mode = gi.phase;
                                    switch (gi.phase) { //根据当前菜单选项的选择选择相应处理
                                        case 0: //继续游戏
                                            // Continue restarts the intro and returns to 3. The
                                            // field's load is skipped for 8 to 3, so the run goes
                                            // on.
                                            gi.startIntro();
                                            switchScreen((byte) 3);
                                            startTransition(6, true);
                                            break;

                                        case 1: //基本设定
                                            switchScreen((byte) 9);
                                            break;

                                        case 2: //帮助
                                            switchScreen((byte) 10);
                                            break;

                                        case 3: //返回主菜单
                                            returnConfirm = true;
                                            break;
                                    }
                                    break;

                                case -2:
                                case '8': //向下
                                    if (gi.phase < gi.menuItemCount - 1) {
                                        gi.phase++;
                                        break;
                                    }
                                    gi.phase = 0;
                                    break;

                                case -1:
                                case '2': //向上
                                    if (gi.phase > 0) {
                                        gi.phase--;
                                        break;
                                    }
                                    gi.phase = (byte) (gi.menuItemCount - 1);
                                    break;
                            }
                            break;
                        }

                        //声音设置
                    case 9:
                        switch(key){
                            case -7: //右键
                            	switchScreen(GameState.previousScreen); //返回上一界面
                            	gi.phase = gi.mode;
                                break;

                            case -6: //左键
                            case -5: //确定键
                            case '5':
                                // Turning music on restarts the cover music only when settings was
                                // opened from the cover. Turning it off always stops the
                                // background.
                                gi.musicEnabled = !gi.musicEnabled; //反选逻辑值
                                if (gi.musicEnabled) { //如果从关变到开
                                    if (GameState.previousScreen == 2) { //如果之前是游戏主菜单界面
                                        gi.playBackground((byte) 1); //播放主菜单背景音乐
                                        gi.resumeBackground();
                                    }
                                    break;
                                }
                                gi.releaseBackground(); //停掉播放的背景音乐
                                break;
                        }
                        break;

                        //游戏内容帮助
                    case 10:
                        scrollText();
                        break;

                        //读取内容
                    case 11:
                        scrollText();
                        break;

                        //排行榜界面
                    case 13:
                        switch (key) {
                            case -7: //右键
                            	switchScreen(GameState.previousScreen);
                            	gi.phase = gi.mode;
                                break;
                        }
                        break;

                        //选择关卡界面
                    case 14:
                        // Any key on song select resets gi.progress, which restarts song 1's
                        // scrolling name.
                        gi.progress = 0;
                        switch (key) {
                            case -7:
                                playSong((byte) 2);
                                break;
                        	case -6: //左键
                        	case '5':
                        	case -5:
                        		if (gi.levelUnlocked[songIndex] == true) {
                        			playSong((byte) 12);
                        			break;
                        		}
                        		// A locked song shows its banner for 5 frames instead of loading.
                        		updt = 5;
                        		break;
                            case -4:
                            case '6':
                                // Selection wraps within songHeads.length, the song count taken
                                // from row 9.
                                if (songIndex < songHeads.length - 1) {
                                    songIndex++;
                                    break;
                                }
                                songIndex = 0;
                                break;
                        	case '4':
                            case -3:
                                if (songIndex > 0) {
                                    songIndex--;
                                    break;
                                }
                                songIndex = songHeads.length - 1;
                                break;
                        }
                        break;

                        //首次游戏的帮助界面
                    case 15:
                        switch (key) {
                            case -7: //右键
                            	switchScreen((byte) 2);
                                startTransition(6, true);
                                break;

                            case -6: //左键
                            	// The first-run help screen starts the song it was reached from,
                            	// and songIndex still holds that song.
                            	playSong((byte) 3);
                                break;
                        }
                        break;

                    // Right soft key quits and left goes back to the logo screen.
                    case 16:
                        switch (key) {
                            case -7: //右键
                                _Project.instance.exit();
                                break;

                            case -6: //左键
                                switchScreen((byte) 0);
                                break;
                        }
                        break;

                }
                key = 0;

            }
            if (action != 0) {
                switch (GameState.currentScreen) {
                    //游戏进行中
                    case 3:
                        handleGameKey();
                        break;
                }
                action = 0;
            }
        }
    }

    /**
     * Advances one frame. The very first call only sets GameState.transitioning. After that,
     * unless paused, the current screen's logic runs when no transition is active, and then the
     * transition timer moves on. When the covering half ends, the pending screen is entered and
     * the same effect restarts as its uncovering half.
     */
    public final void update() { //当系统运转线程到达每一次Update事件的时候就会被调用
        if (GameState.transitioning == false) {
            GameState.transitioning = true;
        } else {

            if (paused == false) {
                if (transitionEnabled == false) {
                    switch (GameState.currentScreen) {
                        case 0: //首界面，依次显示两幅logo图片
                            // Each logo stays for 20 frames before the phase moves on. Phase 2,
                            // the sound prompt, waits for a key.
                            if (gi.phase < 2) { //还没放完两幅图片
                                gi.progress++;
                                if (gi.progress >= 20) {
                                    gi.phase++;
                                    gi.progress = 0;
                                }
                            }
                            break;

                        case 1:
                            // After 30 frames the game moves on to the cover by itself. A key
                            // press does the same earlier.
                            if (gi.progress < 30) {
                                gi.progress++;
                            } else {
                                playSong((byte) 2);
                            }
                            break;

                        case 2: //第二界面，箭头动画计时
                            gi.progress++;
                            break;

                        case 3: //主游戏场景
                            // Once the song is over, every note and effect animation is paused and
                            // nothing else in the field updates.
                            if (jinShi == true) {
	                                for(int i = 0;i < note.length;i++){
		                                if (note[i].player != null) {
		                                    if (note[i].player.isPaused() == false) {
		                                        note[i].player.setPaused(true);
		                                    }
		                                    if (ef[i].isPaused() == false) {
		                                        ef[i].setPaused(true);
		                                    }
		                                }
	                                }
                                break;
                            }
                            // The field runs only after ready-go has finished. Until then, the
                            // branch at the end of this case starts ready-go and starts the intro
                            // on its last frame.
                            if (goAp.isFinished()) {
                                goAp.setActive(false); //ready go动画播放完毕了，可以进行音乐动画的播出了
                                if (missFlashTimer > 0) { //进行闪屏计时时间切换
                                    missFlashTimer--;
                                } else {
                                    missFlashTimer = 0;
                                }
                                tickCount++;
                                // The lead-in counts on gi.progress first, and spawnTimer starts
                                // only after that.
                                if (gi.progress < leadInFrames) {
                                    gi.progress++;
                                } else {
                                    spawnTimer++;
                                }
                                // When the interval passes, one note is placed, on a route pad or
                                // a random idle one, and spawnTimer restarts.
                                if (spawnTimer > songTimes) {
                                    int noteType = ArrayTransform.random(4);
                                    int idleCount = 0;

                                    //检查出休息的板子数目
                                    for (int i = 0; i < note.length; i++) {
                                        // Compacts idle pad indexes into the front of idlePads.
                                        // Example: if only pads 2 and 5 have action 14, this
                                        // leaves idlePads[0] = 2, idlePads[1] = 5 and idleCount =
                                        // 2.
                                        idleCount++;
                                        if (note[i].player.getAction() == 14) {
                                            idlePads[idleCount - 1] = i;
                                        } else {
                                            idleCount--;
                                        }
                                    }

                                    if (idleCount != 0) {
                                        //预设的出音符路线
                                        int[][] routes = {
                                                {0, 1, 2},
                                                {3, 4, 5},
                                                {6, 7, 8},
                                                {0, 3, 6},
                                                {1, 4, 7},
                                                {2, 5, 8},
                                                {0, 4, 8},
                                                {2, 4, 6},
                                                {0, 1, 2, 3, 4, 5},
                                                {0, 3, 6, 7, 4, 1},
                                                {2, 5, 8, 7, 6, 3},
                                                {3, 4, 5, 6, 7, 8},
                                                {0, 1, 2, 3, 4, 5, 6, 7, 8},
                                                {0, 3, 6, 7, 4, 1, 2, 5, 8},
                                                {0, 1, 2, 5, 4, 3, 6, 7, 8}};
                                        // The route is followed only while routeIndex names one of
                                        // the 15 routes, steps remain, and the next pad on it is
                                        // idle. Example: route 3 is {0,3,6}, and with routeStep 1
                                        // the note goes to pad 3 if it is idle.
                                        if (routeIndex < 15 && routeStep < routes[routeIndex].length && note[routes[routeIndex][routeStep]].player.getAction() == 14) {
                                            if (noteType == 0) {
                                                note[routes[routeIndex][routeStep]].startNote();
                                            } else {
                                                note[routes[routeIndex][routeStep]].startLongNote();
                                            }
                                            routeStep++;
                                        } else {
                                            // Fallback: a random idle pad gets the note, and a new
                                            // route starts at step 0. Only route indexes under 15
                                            // lead to a route, and other values keep using this
                                            // branch.
                                            int i = ArrayTransform.random(idleCount);
                                            if (noteType == 0) {
                                                note[idlePads[i]].startNote();
                                            } else {
                                                note[idlePads[i]].startLongNote();
                                            }
                                            //重新选择路线
                                            routeStep = 0;
                                            routeIndex = ArrayTransform.random(40);
                                        }
                                    }
                                    spawnTimer = 0;
                                }
                                //判断是否miss
                                for (int i = 0; i < note.length; i++) {
                                    // A note at frame 4 of action 0 or frame 17 of action 2 starts
                                    // the pad's effect action, i+5.
                                    if (note[i].player.getAction() == 0 && note[i].player.getFrame() == 4) {
                                        ef[i].setAction(i + 5);
                                    } else if (note[i].player.getAction() == 2 && note[i].player.getFrame() == 17) {
                                        ef[i].setAction(i + 5);
                                    }
                                    // A note animation that finishes while still in action 0 or 2
                                    // was never hit, so it counts as a miss, like a wrong tap.
                                    // Every finished player is then set back to 14 so the pad is
                                    // idle for spawning.
                                    if (note[i].player.isFinished()) {
                                        if ((note[i].player.getAction() == 0 || note[i].player.getAction() == 2)) {
                                            missCount++;
                                            missFlashTimer = 6;
                                            // Each mask moves 3 pixels back toward 200 and is
                                            // clamped so it never crosses it.
                                            if (upperMaskY + 3 <= 200) {
                                                upperMaskY += 3;
                                            } else {
                                                upperMaskY = 200;
                                            }
                                            if (lowerMaskY - 3 >= 200) {
                                                lowerMaskY -= 3;
                                            } else {
                                                lowerMaskY = 200;
                                            }
                                            comboNum = 0;
                                        }
                                        note[i].player.setAction(14);
                                    }
                                }
                                for (int i = 0; i < ef.length; i++) {
                                    if (ef[i].getAction() != 14 && ef[i].isFinished()) {
                                        ef[i].setAction(14);
                                    }
                                }

                                for(int i = 0;i < kuangAps.length;i++){
                                    if(kuangAps[i].getAction() == 1 && kuangAps[i].isFinished()){
                                        kuangAps[i].setAction(0);
                                    }
                                }

                                elapsedFrames++;
                                // End of song: music stops, the dot snaps to the end of the bar,
                                // the score is added, and the pass and unlock checks run once,
                                // because jinShi stops this branch on the next frame.
                                if (elapsedFrames >= songLength) {
                                    jinShi = true;
                                    gi.stopMusic();
                                    jinduAp.setPosition(220, 77);
                                    //播放完毕，存储分数
                                    gi.addScore(score_addNum);
                                    // Keeps the fewest misses per song, and -1 means no record
                                    // yet. Saving happens only on improvement. Example: a stored
                                    // 12 and 8 misses now gives 8, which is saved.
                                    if (gi.levelScores[songIndex] == -1 || gi.levelScores[songIndex] > missCount) {
                                        gi.levelScores[songIndex] = missCount;
                                        gi.saveData((byte) 2);
                                    }
                                    if (missCount <= 40) {
                                        jslock[songIndex] = true;
                                    }
                                    //判断是否通关，开启下一首歌曲
                                    if (jslock[songIndex] == true && songIndex < 11 && gi.levelUnlocked[songIndex + 1] == false) {
                                        // Unlocks the next song, up to index 11, and flags the
                                        // banner only when the next song was still locked, so
                                        // replays do not show it again.
                                        gi.levelUnlocked[songIndex + 1] = true;
                                        xjlock[songIndex] = true;
                                        gi.saveData((byte) 2);
                                    }
                                } else {
                                    // Scaling by 1000 before dividing keeps precision in integer
                                    // maths. Example: bar width 200, songLength 4000, 2000 frames
                                    // played gives 200*1000/4000 = 50, then 50*2000/1000 = 100,
                                    // plus 20 = 120. The dot is clamped at 220.
                                    jinduAp.setPosition(jinduImage.getWidth() * 1000 / songLength * elapsedFrames / 1000 + 20 , 77);
                                    if (jinduAp.getX() > 220) {
                                        jinduAp.setPosition(220, 77);
                                    }
                                }
                                // Resumes the animations that the menu or the end of song paused,
                                // once the field is running again.
                                for (int i = 0; i < note.length; i++) {
                                    if (note[i].player != null) {
                                        if (note[i].player.isPaused()) {
                                            note[i].player.setPaused(false);
                                        }
                                        if (ef[i].isPaused()) {
                                            ef[i].setPaused(false);
                                        }
                                    }
                                }
                                break;
                            }
                            // Ready-go is started once, at the centre of the field. handleGameKey
                            // waits for it to finish.
                            if (!goAp.isActive()) {
                                goAp.setActive(true);
                                goAp.setAction(0);
                                goAp.setPosition(120, 200);
                            }
                            // The song's intro audio starts on ready-go's last frame.
                            if(goAp.getTick() == goAp.getFrameCount()-1){
                                gi.startIntro();
                            }
                            break;

                        case 8: //游戏中的菜单界面，暂停音符动画
                            // Under the in-game menu, every note and effect animation is paused so
                            // the run can continue unchanged.
                            for (int i = 0; i < note.length; i++) {
                                if (note[i].player != null) {
                                    if (note[i].player.isPaused() == false) {
                                        note[i].player.setPaused(true);
                                    }
                                    if (ef[i].isPaused() == false) {
                                        ef[i].setPaused(true);
                                    }
                                }
                            }
                            break;

                        case 10: //帮助界面
                            gi.progress++;
                            break;

                        case 11:
                            gi.progress++;
                            break;

                        case 12: //加载界面
                            // The loading screen runs 30 steps, doing its work at fixed steps:
                            // audio at 4, field sprites at 8 and song values at 10.
                            if (gi.progress < 30) {
                                switch (gi.progress){
                                    case 4:
                                        // Song n plays intro n+3, for songs 0 to 11.
                                        switch (songIndex) {
                                            case 0:
                                                gi.playIntro((byte) 3);
                                                break;
                                            case 1:
                                                gi.playIntro((byte) 4);
                                                break;
                                            case 2:
                                                gi.playIntro((byte) 5);
                                                break;
                                            case 3:
                                                gi.playIntro((byte) 6);
                                                break;
                                            case 4:
                                                gi.playIntro((byte) 7);
                                                break;
                                            case 5:
                                                gi.playIntro((byte) 8);
                                                break;
                                            case 6:
                                                gi.playIntro((byte) 9);
                                                break;
                                            case 7:
                                                gi.playIntro((byte) 10);
                                                break;
                                            case 8:
                                                gi.playIntro((byte) 11);
                                                break;
                                            case 9:
                                                gi.playIntro((byte) 12);
                                                break;
                                            case 10:
                                                gi.playIntro((byte) 13);
                                                break;
                                            case 11:
                                                gi.playIntro((byte) 14);
                                                break;
                                            default:
                                                break;
                                        }
                                        break;
                                    case 8:
                                        // Builds the pad notes, effects, background animation and
                                        // progress bar that screen 3's load does not create.
                                        leftBackImage = ArrayTransform.loadImage("image/leftback");
                                        noteImage = ArrayTransform.loadImage("image/musicnote");
                                        noteSprite = new SpriteSheet("/sprite/musicnote.sprite", noteImage);
                                        ef = new AnimatedSprite[9];
                                        note = new NoteTrack[9];
                                        idlePads = new int[9];
                                        // Each pad's note and effect share the note sheet and sit
                                        // at the grid positions. Effects start in action 14.
                                        for (int i = 0; i < note.length; i++) {
                                            note[i] = new NoteTrack(noteSprite);
                                            ef[i] = new AnimatedSprite(noteSprite);
                                            note[i].player.setPosition(padX[i], padY[i]);
                                        }
                                        for (int i = 0; i < ef.length; i++) {
                                            ef[i].setPosition(padX[i], padY[i]);
                                            ef[i].setAction(14);
                                        }
                                        for (int i = 0; i < idlePads.length; i++) {
                                            idlePads[i] = 0;
                                        }
                                        back1 = ArrayTransform.loadImage("image/back1");
                                        back1sp = new SpriteSheet("/sprite/back1.sprite", back1);
                                        backAp = new AnimatedSprite(back1sp);
                                        backAp.setPosition(120, 200);
                                        jinduImage = ArrayTransform.loadImage("image/jindu");
                                        jinduPoint = ArrayTransform.loadImage("image/jindupoint");   ///游戏中进度条里面的移动点图片
                                        jindusp = new SpriteSheet("/sprite/jindupoint.sprite", jinduPoint);
                                        jinduAp = new AnimatedSprite(jindusp);
                                        jinduAp.setPosition(20, 77);
                                        break;
                                    case 10:
                                        //得到准备要放的歌曲的信息数据
                                        songId = songIndex;
                                        // Table rows per song: 1 interval, 2 length, 4 and 5 base
                                        // scores, 6, 7 and 3 combo multipliers, 8 lead-in, and row
                                        // 9 heads for all songs.
                                        songTimes = songData.getIntData(1, songId);
                                        songLength = songData.getIntData(2, songId);
                                        palyScoreA = songData.getIntData(4, songId);
                                        palyScoreB = songData.getIntData(5, songId);
                                        bonus1 = songData.getIntData(6, songId);
                                        bonus2 = songData.getIntData(7, songId);
                                        bonus3 = songData.getIntData(3, songId);
                                        leadInFrames = songData.getIntData(8, songId);
                                        songHeads = songData.getIntRow(9);
                                        break;
                                    default:
                                        break;
                                }
                                // The loading sprite advances one step per loading step.
                                lapp.advance(8,0);
                                gi.progress++;
                            } else {
                                // When the 30 steps are done, saved data is loaded and play starts
                                // with a fade-in from black.
                                gi.loadData((byte) 2);
                                // On the first run, the help screen comes first. The flag is
                                // cleared and saved, and that screen's left key starts the song
                                // through playSong(3).
                                if (!gi.firstRun) {
                                    switchScreen((byte) 3);
                                    startTransition(6, true);
                                } else {
                                    playSong((byte) 15);
                                    gi.firstRun = false;
                                    gi.saveData((byte) 2);
                                }
                            }
                            break;

                        case 14: //选择关界面
                            if (updt > 0) {
                                updt--;
                            }
                            // Only song 1's name scrolls. The offset restarts once progress*3
                            // passes the name image's width.
                            if(songIndex == 1){
                                if(gi.progress*3 <= selectSong.getWidth()){
                                    gi.progress++;
                                }else{
                                    gi.progress = 0;
                                }
                            }
                            break;

                        case 15: //帮助界面
                            gi.progress++;
                            break;

                    }
                }
                // The timer advances every frame, whether or not screen logic ran this frame.
                if (transitionEnabled) { //是否正处于过渡特效显示中
                	// With transitionTime T, a half lasts T + 2 frames, because the timer goes 0
                	// to T + 1 before the check below runs.
                	if (transitionTimer <= transitionTime) { //定时器是否到达特效过程中时间
                        transitionTimer++;
                        return;
                    }
                    // The end of the uncovering half clears every transition value, which unlocks
                    // input again.
                    if (holdEffect) { //第二段效果结束，去掉过渡特效
                        transitionEnabled = false; //去掉过渡特效标志
                        transitionTimer = 0; //重置定时器
                        transitionTime = 0;
                        bWidth = 0;
                        bHeight = 0;
                        bWidthStep = 0;
                        bHeightStep = 0;
                        bGoodbye = 0;
                        return;
                    }
                    // A pending screen is entered under the fully covered frame, and the same
                    // effect then plays uncovering it.
                    if (GameState.pendingScreen != -1) { //如果有需要立刻进入的屏幕
                        switchScreen(GameState.pendingScreen);
                    }
                    startTransition(transitionType, true);
                }
            }
        }
    }

    /**
     * Judges a tap on pad lane by its note frame. Action 0 frames 0–4 and action 2 frames 13–16
     * are perfect and use palyScoreA. Action 0 frame 5 and action 2 frame 17 are good and use
     * palyScoreB. Any other frame or action, including an idle pad, is a miss.
     */
    private void hitNote(int lane) {
        // The pad frame flashes on every tap, hit or not, and update resets it when the animation
        // ends.
        kuangAps[lane].setAction(1);
        if (note[lane].player.getAction() == 0) {
            int frame = note[lane].player.getFrame();
            // Frames 0–4 of action 0 are the perfect window, and frame 5 is the only good frame.
            if (frame == 0 || frame == 1 || frame == 2 || frame == 3 || frame == 4) {  //归音effect
                note[lane].hitPerfect();
                comboNum += 1;
                if(maxCombo < comboNum)
                    maxCombo = comboNum;

                // Points depend on the combo after this hit. Example: palyScoreA 10 and bonus1 2,
                // reaching combo 31, add 20. A combo of exactly 30 still adds the plain 10.
                if(comboNum > 30 && comboNum < 50) {
                    score_addNum = bonus1 * palyScoreA + score_addNum;
                } else if(comboNum >= 50 && comboNum < 70) {
                    score_addNum = bonus2 * palyScoreA + score_addNum;
                } else if(comboNum >= 70) {
                    score_addNum = bonus3 * palyScoreA + score_addNum;
                } else {
                    score_addNum = score_addNum + palyScoreA;
                }
                // Every fifth combo hit moves the masks 6 pixels apart, but only while lowerMaskY
                // is under 307. Starting at 200 they stop at lower 308 and upper 92, after 18
                // steps.
                if (lowerMaskY < 102 + 205) {
                    if (comboNum % 5 == 0) {
                        lowerMaskY = lowerMaskY + 6;
                        upperMaskY = upperMaskY - 6;
                    }
                }

            } else if (frame == 5) {           //擦音effect
                note[lane].hitGood();
                comboNum += 1;
                if(maxCombo < comboNum)
                    maxCombo = comboNum;

                if(comboNum > 30 && comboNum < 50) {
                    score_addNum = bonus1 * palyScoreB + score_addNum;
                } else if(comboNum >= 50 && comboNum < 70) {
                    score_addNum = bonus2 * palyScoreB + score_addNum;
                } else if(comboNum >= 70) {
                    score_addNum = bonus3 * palyScoreB + score_addNum;
                } else {
                    score_addNum = score_addNum + palyScoreB;
                }
                if (lowerMaskY < 102 + 205) {
                    if (comboNum % 5 == 0) {
                        lowerMaskY = lowerMaskY + 6;
                        upperMaskY = upperMaskY - 6;
                    }
                }
            } else {  //失败Miss
                // A miss resets the combo, starts 6 frames of miss flash and pulls the masks 3
                // pixels back toward 200.
                missCount += 1;
                missFlashTimer = 6;
                comboNum = 0;
                if (upperMaskY + 3 <= 200) {
                    upperMaskY += 3;
                } else {
                    upperMaskY = 200;
                }
                if (lowerMaskY - 3 >= 200) {
                    lowerMaskY -= 3;
                } else {
                    lowerMaskY = 200;
                }
            }
        } else if (note[lane].player.getAction() == 2) {     //长音点击
            int frame = note[lane].player.getFrame();
            // For the long note, frames 13–16 are the perfect window and frame 17 is the only good
            // frame.
            if (frame == 13 || frame == 14 || frame == 15 || frame == 16) {   //归音
                note[lane].hitPerfect();
                comboNum += 1;
                if(maxCombo < comboNum)
                    maxCombo = comboNum;
                if(comboNum > 30 && comboNum < 50) {
                    score_addNum = bonus1 * palyScoreA + score_addNum;
                } else if(comboNum >= 50 && comboNum < 70) {
                    score_addNum = bonus2 * palyScoreA + score_addNum;
                } else if(comboNum >= 70) {
                    score_addNum = bonus3 * palyScoreA + score_addNum;
                } else {
                    score_addNum = score_addNum + palyScoreA;
                }
                if (lowerMaskY < 102 + 205) {
                    if (comboNum % 5 == 0) {
                        lowerMaskY = lowerMaskY + 6;
                        upperMaskY = upperMaskY - 6;
                    }
                }
            } else if (frame == 17) {      //擦音
                note[lane].hitGood();
                comboNum += 1;
                if(maxCombo < comboNum)
                    maxCombo = comboNum;

                if(comboNum > 30 && comboNum < 50) {
                    score_addNum = bonus1 * palyScoreB + score_addNum;
                } else if(comboNum >= 50 && comboNum < 70) {
                    score_addNum = bonus2 * palyScoreB + score_addNum;
                } else if(comboNum >= 70) {
                    score_addNum = bonus3 * palyScoreB + score_addNum;
                } else {
                    score_addNum = score_addNum + palyScoreB;
                }
                if (lowerMaskY < 102 + 205) {
                    if (comboNum % 5 == 0) {
                        lowerMaskY = lowerMaskY + 6;
                        upperMaskY = upperMaskY - 6;
                    }
                }

            } else {  //失败Miss
                missCount += 1;
                missFlashTimer = 6;
                comboNum = 0;
                if (upperMaskY + 3 <= 200) {
                    upperMaskY += 3;
                } else {
                    upperMaskY = 200;
                }
                if (lowerMaskY - 3 >= 200) {
                    lowerMaskY -= 3;
                } else {
                    lowerMaskY = 200;
                }
            }
        } else {  //失败Miss
            // Tapping a pad whose note is idle, or in any action other than 0 or 2, counts as a
            // miss as well.
            missCount += 1;
            missFlashTimer = 6;
            comboNum = 0;
            if (upperMaskY + 3 <= 200) {
                upperMaskY += 3;
            } else {
                upperMaskY = 200;
            }
            if (lowerMaskY - 3 >= 200) {
                lowerMaskY -= 3;
            } else {
                lowerMaskY = 200;
            }
        }
    }

}
