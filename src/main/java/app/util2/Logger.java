/*
 * Writes log lines to Android's log under the tag LogKit. Each line is prefixed with the class,
 * method, file and line of the first stack frame that belongs to the caller rather than to the
 * logging code. logError and logMessage both capture the current stack and hand it to formatStack,
 * which also formats the arguments and any throwable. Each returns the text it logged. One eagerly
 * created instance is shared, and while enabled is false both methods log nothing and return an
 * empty string.
 */
package app.util2;

import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Locale;

/**
 * 日志器。
 */
public class Logger extends BaseUtil {

    private static Logger instance = new Logger();

    private boolean enabled = false;

    Logger() {
    }

    public static Logger getInstance() {
        return instance;
    }

    /**
     * 格式化输出信息。
     *
     * @param stackTraceElements 堆栈信息数组
     * @param err                异常对象
     * @param args               要输出的信息
     * @return 格式化后的信息
     */
    private String formatStack(StackTraceElement[] stackTraceElements, Throwable err, Object[] args) {
        String fmtArgs = "";
        for (StackTraceElement item : stackTraceElements) {
            // A frame is skipped if it is native, comes from Thread or Logger, or is in a method
            // whose name contains log or access$. The name checks pass over logging wrappers and
            // synthetic accessors, but they also pass over a caller method named, for example,
            // login.
            if (!item.isNativeMethod() &&
                    !item.getClassName().equals(Thread.class.getName()) &&
                    !item.getClassName().equals(Logger.class.getName()) &&
                    !item.getMethodName().contains("log") &&
                    !item.getMethodName().contains("access$")) {

                fmtArgs = formatArgs(err, args);
                if (TextUtils.isEmpty(fmtArgs)) {
                    fmtArgs = " ";
                }
                // Only the simple class name is kept: a.b.Foo becomes Foo, giving a line such as
                // Foo.bar(Foo.java:42) [x].
                final String logMsg = String.format(Locale.US, "%s.%s(%s:%s) %s",
                        item.getClassName().substring(item.getClassName().lastIndexOf(".") + 1),
                        item.getMethodName(),
                        item.getFileName(),
                        item.getLineNumber(),
                        fmtArgs);
                // Long messages are split at newlines, then into pieces of at most 4000
                // characters, so no single Log.println gets more. Example: one 9000-character line
                // prints as 0-4000, 4000-8000 and 8000-9000. The +1 then skips the newline or
                // passes the end.
                if (logMsg.length() > 4000) {
                    int loop = 0;
                    int len = logMsg.length();
                    while (loop < len) {
                        int nextLineIndex = logMsg.indexOf('\n', loop);
                        if (nextLineIndex == -1) {
                            nextLineIndex = len;
                        }
                        do {
                            int end = Math.min(nextLineIndex, loop + 4000);
                            Log.println(err == null ? Log.INFO : Log.ERROR, "LogKit", logMsg.substring(loop, end));
                            if (end >= nextLineIndex) {
                                loop = end + 1;
                                break;
                            }
                            loop = end;
                        } while (true);
                    }
                } else {
                    // A message with a throwable logs at ERROR, and a plain message at INFO.
                    Log.println(err != null ? Log.ERROR : Log.INFO, "LogKit", logMsg);
                }
                return logMsg;
            }
        }
        // Empty when every frame was filtered out, in which case nothing is logged.
        return "";
    }

    private String formatArgs(Throwable err, Object... args) {
        String fmt = "";
        int len = args.length;
        if (len > 0) {
            // Arrays.toString gives, for example, [a, 1] for the arguments "a" and 1; no arguments
            // give an empty string.
            fmt = Arrays.toString(args);
        }
        if (err != null) {
            return fmt + '\n' + stackTraceToString(err);
        } else {
            return fmt;
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * 将异常对象的堆栈跟踪信息转换成字符串形式。
     *
     * @param err 异常对象
     * @return 堆栈跟踪字符串
     */
    public String stackTraceToString(Throwable err) {
        // Stays empty if printing the trace fails; that failure's own trace goes to standard
        // error.
        String stackTrace = "";
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            try {
                PrintStream printer = new PrintStream(buffer);
                err.printStackTrace(printer);
                // ByteArrayOutputStream.toString decodes with the platform default charset.
                stackTrace = buffer.toString();
            } finally {
                getStreamCloser().close(buffer);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return stackTrace;
    }

    @Override
    public String logError(Throwable exception, Object... args) {
        if (enabled) {
            // The stack is captured here, so this frame and formatStack's are among those the
            // Logger-class filter drops.
            return formatStack(Thread.currentThread().getStackTrace(), exception, args);
        } else {
            return "";
        }
    }

    public String logMessage(Object... args) {
        if (enabled) {
            return formatStack(Thread.currentThread().getStackTrace(), null, args);
        } else {
            return "";
        }
    }
}
