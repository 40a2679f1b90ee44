package app.ssdp.device.task;

import android.content.Context;
import android.os.Handler;

import app.core.util.AppLog;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends device tasks one at a time, in the order given over all execute calls, and answers them
 * on the main thread. A task that fails is logged and the next one is sent.
 */
public class TaskQueue {

    private static final String tag = TaskQueue.class.getSimpleName();

    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Handler handler;

    public TaskQueue(Context context) {
        handler = new Handler(context.getMainLooper());
    }

    public void execute(DeviceTask... tasks) {
        for (DeviceTask task : tasks)
            worker.execute(() -> {
                try {
                    Map<String, String> values = task.send();
                    handler.post(() -> task.onResponse(values));
                } catch (Exception e) {
                    AppLog.error(tag, task.getClass().getSimpleName() + ": " + e);
                }
            });
    }

}
