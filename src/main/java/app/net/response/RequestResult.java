/*
 * Holds the message and failed flag that buildErrorResult fills in from an error. isFailed reports
 * whether the error was one that method recognised.
 */
package app.net.response;

public class RequestResult {
    private boolean failed;

    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setError(Throwable throwable) {
        // 异常对象不被保存。
    }

    public void setFailed(boolean failed) {
        this.failed = failed;
    }

    public boolean isFailed() {
        return failed;
    }
}
