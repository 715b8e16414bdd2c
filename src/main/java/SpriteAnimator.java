import javax.microedition.lcdui.game.Sprite;

/**
 * An object of this class animates a Sprite by updating the sprite's current
 * frame at a set rate and within a set sequence of frames.
 */
public final class SpriteAnimator {

    private Sprite sprite;
    private int[] frameSequence;
    private int playMode;
    private int frameInterval;
    private int lastTick;
    private int elapsed;
    private int framesPerSecond;
    private boolean reversing;
    private boolean playing;
    private boolean finished;

    /** Creates a new SpriteAnimator.
     * @param sprite The sprite this SpriteAnimator object will animate, i.e., the
     * target of this SpriteAnimator's functions
     * @param frames A non-zero array of integers representing the frames to be played in this animation sequence
     * @param frameDelay Unused
     * @param currentTimeElapsed Unused
     * @see advance(int)*/
    public SpriteAnimator(Sprite sprite, int[] frames, int frameDelay,
            int currentTimeElapsed) {
        this.sprite = sprite;
        frameSequence = frames;
        playMode = 1;
        framesPerSecond = 20;
        // Interval is one second over the rate in fixed point; at 20 fps that is 1/20 second.
        frameInterval = GameCanvas.fixedDiv(GameCanvas.toFixed(1), GameCanvas.toFixed(framesPerSecond));
        elapsed = 0;
        lastTick = 0;
        finished = false;
    }

    /** Starts playing the previously specified animation.
     * @see advance(int)*/
    public final void play() {
        if (!playing) {
            // The frame sequence is only set when starting from stopped, so calling play again
            // keeps the current frame.
            sprite.setFrameSequence(frameSequence);
            playing = true;
        }
    }

    /** Sets the number of frames displayed per second while animating.
     * @param fps The frame rate; values below 1 are treated as 1
     * @see advance(int)*/
    public final void setFramesPerSecond(int fps) {
        if (fps <= 0) {
            fps = 1;
        }
        framesPerSecond = fps;
        frameInterval = GameCanvas.fixedDiv(GameCanvas.toFixed(1), GameCanvas.toFixed(framesPerSecond));
    }

    /** @return The rate, in frames per second, at which frames are currently being played.
     * @see setFramesPerSecond(int) */
    public final int getFramesPerSecond() {
        return framesPerSecond;
    }

    /** Advances this animation.
     * @param timeElapsed Time elapsed since the last call to this method*/
    public final void advance(int timeElapsed) {
        if (!playing) {
            return;
        }

        elapsed += timeElapsed;

        // lastTick jumps to elapsed, so a long gap advances one frame, not several.
        if (elapsed - lastTick >= frameInterval) {
            lastTick = elapsed;

            switch (playMode) {
                // Mode 0 plays once: it stops on the last frame and resets counters, leaving that
                // frame shown.
                case 0:
                    if (sprite.getFrame() == sprite.getFrameSequenceLength() - 1) {
                        if (playing) {
                            reversing = false;
                            elapsed = 0;
                            lastTick = 0;
                            playing = false;
                            finished = false;
                        }
                    } else {
                        sprite.nextFrame();
                    }
                    break;
                // Mode 1, the constructor default, loops by wrapping back to frame 0.
                case 1:
                    if (sprite.getFrame() == sprite.getFrameSequenceLength() - 1) {
                        sprite.setFrame(0);
                    } else {
                        sprite.nextFrame();
                    }
                    break;
                // Mode 2 bounces: it flips direction at either end and then steps the same tick.
                case 2:
                    // With a one-frame sequence both ends match, so direction flips every tick.
                    if (!reversing
                            && sprite.getFrame() == sprite.getFrameSequenceLength() - 1) {
                        reversing = true;
                    } else if (reversing && sprite.getFrame() == 0) {
                        reversing = false;
                    }
                    if (!reversing) {
                        sprite.nextFrame();
                    } else {
                        sprite.prevFrame();
                    }
                    break;
            }
        }
    }
}
