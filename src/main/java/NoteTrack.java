/**
 * 一个打击板上的音符：14 空闲，0 短音符，2 长音符，1 与 3 为击中动画
 */
public final class NoteTrack {

    public AnimatedSprite player;

    public NoteTrack(SpriteSheet sheet) {
        player = new AnimatedSprite(sheet);
        player.setAction(14);
    }

    public final void startNote() {
        player.setAction(0);
    }

    public final void startLongNote() {
        player.setAction(2);
    }

    public final void hitPerfect() {
        player.setAction(1);
    }

    public final void hitGood() {
        player.setAction(3);
    }
}
