package transfer.core.task.progress;

public class ProgressTracker
{
    private int level;
    private long bytes;
    private long total;
    private boolean done;
    private boolean paused;

    private int percent;
    public ProgressTracker() {
        reset();
        percent = 0;
    }

    public void onError(Throwable e)
    {reset();}

    public void restart()
    { reset(); }

    public boolean isDone()
    { return done; }

    public void onStart(int level)
    {}

    public void setTotal(long total)
    {this.total = total;}

    public void setLevel(int level)
    {this.level = level;}

    public int getLevel()
    {return level;}

    public void advance(long count){
        this.bytes += count;
        // Integer division truncates toward zero, so 150 of 400 bytes gives 37. With total still 0
        // (unset, after reset or a zero-length transfer) the percent stays 0.
        this.percent = total > 0 ? (int) (bytes * 100 / total) : 0;
        if(percent > 100) percent = 100;

        // Blocks the calling thread in 150 ms steps for as long as paused is true; interrupts are
        // swallowed, so only clearing paused ends the wait.
        while(paused) {
            try{Thread.sleep(150  /* milliseconds to sleep for */);}
            catch(InterruptedException e) {}
        }
    }

    public void onStatus(String status)
    {} 

    public void onTick(int bytes)
    {} 

    /**
     * Leaves done, paused and percent untouched.
     */
    public void reset() {
        total = 0;
        bytes = 0;
        level = 0;
    }
}
