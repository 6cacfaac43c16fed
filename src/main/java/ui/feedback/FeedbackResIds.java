package ui.feedback;

/**
 * Integer sound resource ids that SoundPlayer plays; it preloads four of them, all but success, at
 * construction.
 */
public final class FeedbackResIds {
    public final static int alert = 2131689473;
    public final static int beep = 2131689474;
    public final static int success = 2131689480;
    public final static int other = 2131689479;
    public final static int error = 2131689478;

}
