/*
 * Static UI helpers that clean text input, mark errors on text fields, hide the soft keyboard and
 * build alert dialogs. One dialog helper posts its work to the main looper, so it can be called
 * from any thread. The dialog helpers put no-op listeners in place of null ones, so every button
 * still has a handler.
 */
package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UiUtils {


    /**
     * Filter comments string.
     *
     * @param comments the comments
     * @return the string
     */
    public static String filterNonAlphanumeric(CharSequence comments) {
        // Null and empty input both give the empty string.
        if (comments == null) {
            return "";
        }
        if (TextUtils.isEmpty(comments)) {
            return "";
        }

        String input = comments.toString();
        // Removes every character outside ASCII letters and digits, so "ab-12 c" becomes "ab12c".
        // Spaces are removed as well, which leaves the trim nothing to strip.
        String strPattern = "[^0-9a-zA-Z]";
        Pattern pattern = Pattern.compile(strPattern);
        Matcher matcher = pattern.matcher(input);

        input=matcher.replaceAll("").trim();//这里把特殊字符替换掉
        return input;

    }




    private static String wrapErrorText(String text) {
        // On a device whose model is "my_android" the text is returned unchanged; on any other
        // device it goes through the HTML step below.
        if(DeviceUtils.getDeviceModel().equals("my_android")) {
            return text;
        } else {
            // The text passes through the HTML parser and back to plain text through toString, so
            // tags or entities inside it are interpreted: "a&amp;b" becomes "a&b".
            text = Html.fromHtml("<font color=\"#000000\">" + text + "</font> ").toString();
            return text;
        }
    }

    public static void setWindowSoftInputMode(Activity activity) {
        // ALWAYS_HIDDEN keeps the soft keyboard hidden when this window gains focus.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }
    public static void hideSoftInput(Context ctx, View view) {
        InputMethodManager manager = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        // 如果输入法处于激活状态，则隐藏
        if(manager.isActive()) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showAlertOnMainThread(final Context context, final String text, final DialogInterface.OnClickListener btnListener) {
        if(context instanceof Activity){
            Activity activity = (Activity)context;
            // Skips the dialog when the Activity is finishing or destroyed, because its window can
            // no longer host one.
            if(activity.isFinishing() || activity.isDestroyed()){
                return;
            }
        }
        // Each call makes a new Handler on the context's main looper. The dialog is built inside
        // handleMessage, so it runs on the main thread even when the method is called from a
        // background thread.
        Handler handler = new Handler(context.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                // A null listener is replaced by a no-op, so the single neutral button still
                // closes the dialog.
                builder.setNeutralButton("确定", btnListener==null? new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                } : btnListener);
                builder.setMessage(text);
                AlertDialog alertDialog = builder.create();
                // Not cancelable, so the back key cannot close it; the neutral button is the only
                // way out.
                alertDialog.setCancelable(false);
                alertDialog.show();
            }
        };
        Message message = new Message();
        // The message only triggers handleMessage. The dialog reads text from the captured
        // parameter, not from msg.obj.
        message.obj = text;
        handler.sendMessage(message);
    }

    /**
     * show dialog
     * @param context
     * @param message
     * @param positiveButtonClickListener
     * @param negativeButtonClickListener
     */
    public static void showDialog(Context context, String message, DialogInterface.OnClickListener positiveButtonClickListener,
                                  DialogInterface.OnClickListener negativeButtonClickListener){
        // Uses fixed Chinese labels meaning confirm and cancel.
        showDialogWithButtons(context, message, positiveButtonClickListener,
                negativeButtonClickListener,"确定","取消");
    }

    /**
     * Unlike showAlertOnMainThread, this builds and shows the dialog directly, so the caller must
     * already be on the main thread, and there is no finishing check.
     */
    public static void showDialogWithButtons(Context context, String message, DialogInterface.OnClickListener positiveButtonClickListener,
                                  DialogInterface.OnClickListener negativeButtonClickListener, String positiveText,String negativeText){
        if(positiveButtonClickListener==null){
            positiveButtonClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                }
            };
        }
        if(negativeButtonClickListener==null){
            negativeButtonClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                }
            };
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        // The positive action is placed in the neutral button slot, so it appears in the neutral
        // position.
        builder.setNeutralButton(positiveText, positiveButtonClickListener);
        builder.setNegativeButton(negativeText, negativeButtonClickListener);
        builder.create().show();
    }

    /**
     * The modul of UiUtils to view the error
     * @param view
     * @param errorText
     */
    public static void showErrorOnView(AutoCompleteTextView view, String errorText) {
        // Sets the error marker on the field and moves focus there so that the message is shown.
        view.setError(wrapErrorText(errorText));
        view.requestFocus();
    }

    /**
     * The modul of UiUtils to print error
     * @param editText
     * @param errorText
     */
    public static void showErrorOnEdit(EditText editText, String errorText) {
        editText.setError(wrapErrorText(errorText));
        // requestFocusFromTouch also leaves touch mode, so the field takes focus even while the
        // user is touching the screen.
        editText.requestFocusFromTouch();
    }



    /**
     * Replace ENTER/LINE_SEPARATOR to nothing.
     *
     * @param s the s
     * @return the string
     */
    public static String stripLineBreaks(CharSequence s) {
        if (s == null) {
            return "";
        }

        if (TextUtils.isEmpty(s)) {
            return "";
        }
        // Trims the outer whitespace first, then removes every CR and LF, including those inside,
        // so " a\r\nb " becomes "ab".
        return s.toString().trim().replace("\r", "").replace("\n", "");
    }




}
