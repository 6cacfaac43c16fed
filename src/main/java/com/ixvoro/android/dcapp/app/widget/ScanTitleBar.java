/*
 * Title bar for scan screens, inflated from its own layout, with left and right containers for
 * text buttons and a center container holding one title view. Buttons are appended on each call,
 * while setting the title replaces whatever the center held.
 */
package com.ixvoro.android.dcapp.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvoro.android.dcapp.R;
import com.ixvoro.android.dcapp.scan.StringUtils;

public class ScanTitleBar extends LinearLayout{
    private Context context;
    private LinearLayout leftBtnContainer;
    private LinearLayout rightBtnContainer;
    private LinearLayout centerContainer;
    private LayoutInflater inflater;

    public ScanTitleBar(Context context) {
        this(context, null);
    }

    public ScanTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScanTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflater = LayoutInflater.from(context);
        initViews();
    }

    private void initViews() {
        // Attaches the layout to this bar, so the three containers are found inside it.
        View contentView = inflater.inflate(R.layout.layout_scan_title_bar, this);
        centerContainer = contentView.findViewById(R.id.title_bar_center_container);
        leftBtnContainer = contentView.findViewById(R.id.title_bar_left_btn_container_ll);
        rightBtnContainer = contentView.findViewById(R.id.title_bar_right_btn_container_ll);
    }



    /**
     * id is a string resource id, resolved before delegating to addTextButton.
     */
    public Button addTextButtonById(int id, int side, View.OnClickListener listener) {
        return addTextButton(context.getString(id), side, listener);
    }

    /**
     * 添加文字按钮
     *
     * @param text   文字
     * @param side   1 左  其他 右
     * @param listener 点击事件
     */
    public Button addTextButtonWithColor(String text, int color, int side, View.OnClickListener listener) {
        Button button = null;
        // Only side 1 goes to the left. Every other value, including 0, adds to the right. Buttons
        // are appended after any added earlier.
        if (side == 1) {
            button = (Button) inflater.inflate(R.layout.layout_scan_title_bar_text_btn, leftBtnContainer, false);
            leftBtnContainer.addView(button);
        } else {
            button = (Button) inflater.inflate(R.layout.layout_scan_title_bar_text_btn, rightBtnContainer, false);
            rightBtnContainer.addView(button);
        }
        button.setText(text);
        // color is a color resource id, not an ARGB value, because it is resolved through
        // getResources().getColor.
        button.setTextColor(getResources().getColor(color));
        button.setOnClickListener(listener);
        return button;
    }

    /**
     * 添加文字按钮
     *
     * @param text   文字
     * @param side   1 左  其他 右
     * @param listener 点击事件
     */
    public Button addTextButton(String text, int side, View.OnClickListener listener) {
        // Defaults the text color to the platform's white color resource.
        return addTextButtonWithColor(text, android.R.color.white, side, listener);
    }

    public TextView setCenterText(String text) {
        // Inflated without a parent, so layout params from the XML root are not applied until the
        // view is added below.
        TextView textView = (TextView) inflater.inflate(R.layout.layout_title_bar_center_text, null);
        textView.setText(text);
        // Null or blank text skips the length check. Text longer than 10 characters is set to 17
        // (scaled pixels by default).
        if(StringUtils.isNotBlank(text) && text.length() > 10){//标题太长使用17号字体
            textView.setTextSize(17);
        }
        // Clearing first keeps only one view in the center.
        centerContainer.removeAllViews();
        centerContainer.addView(textView);
        return textView;
    }
}
