// Stand-in for the unserved Tencent LiteAV class com.tencent.liteav.videobase.utils.c (a queue of held tasks): only what this app calls.
package com.tencent.liteav.videobase.utils;

import java.util.ArrayList;
import java.util.List;

public class c {
    private final List<Runnable> tasks = new ArrayList<>();

    /** Holds a task until a() runs it. */
    public synchronized void a(Runnable task) {
        tasks.add(task);
    }

    /** Runs the held tasks in order and forgets them. */
    public void a() {
        List<Runnable> run;
        synchronized (this) {
            run = new ArrayList<>(tasks);
            tasks.clear();
        }
        for (Runnable task : run) {
            task.run();
        }
    }
}
