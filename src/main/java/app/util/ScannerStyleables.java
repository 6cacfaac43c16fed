package app.util;

/**
 * Holds attribute-id arrays and index constants for two styleable sets. Each index constant is a
 * position in its array, so EditTextScanner_echoMode, which is 4, picks the fifth entry.
 */
public final class ScannerStyleables {
    public final static int[] EditTextScanner = {
            2130968576,
            2130968577,
            2130968579,
            2130968634,
            2130968829,
            2130968837,
            2130969139,
            2130969144
    };
    /**
     * The eight index constants run from 0 to 7 and must stay in step with the order of the
     * EditTextScanner array.
     */
    public final static int EditTextScanner_EnableEditionListen = 0;
    public final static int EditTextScanner_EnableEnterListen = 1;
    public final static int EditTextScanner_EnableScanListen = 2;
    public final static int EditTextScanner_autoshowText = 3;
    public final static int EditTextScanner_echoMode = 4;
    public final static int EditTextScanner_enableSound = 5;
    public final static int EditTextScanner_soundResID = 6;
    public final static int EditTextScanner_split = 7;
    public final static int[] TextViewBroadcast = {
            2130968578,
            2130968580
    };
    /**
     * Indexes 0 and 1 into the two-entry TextViewBroadcast array.
     */
    public final static int TextViewBroadcast_EnableReceive = 0;
    public final static int TextViewBroadcast_ReceiveType = 1;
}
