package tq.utils;

/** Work done off the event thread: start() runs construct() on a thread of its own. */
public abstract class SwingWorker
{
    public abstract Object construct();

    public void start()
    {
        new Thread()
        {
            public void run()
            {
                construct();
            }
        }.start();
    }
}
