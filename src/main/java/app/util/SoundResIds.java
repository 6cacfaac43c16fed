package app.util;

/**
 * Integer sound resource ids passed to SoundPool.load by SystemSoundPlayer, which loads only
 * wrong, actionok and complete.
 */
public final class SoundResIds {
    public final static int actionok = 2131689472;
    public final static int alert = 2131689473;
    public final static int success = 2131689480;
    public final static int complete = 2131689477;
    public final static int other = 2131689479;
    public final static int wrong = 2131689483;

}
