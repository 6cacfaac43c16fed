/*
 * Exposes the style resource id of the toolkit's dialog theme as a constant.
 */
package app.kit.common.core;

import com.ixvoro.android.dcapp.R;

/**
 * 工具包使用的主题。
 */
public final class Themes {
    public static final int BestKitDialog = R.style.BestKitDialog;
}
