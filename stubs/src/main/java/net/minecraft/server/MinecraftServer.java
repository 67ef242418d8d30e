// Stands in for the host (Minecraft / Forge 1.12): a plain stand-in written from the mod's calls,
// not the host's code. Members the mod calls keep their SRG names; plainly named ones serve the
// stand-in itself, its launcher and the tests.
package net.minecraft.server;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The server: tasks scheduled from other threads run on its own thread at its next tick.
 */
public class MinecraftServer {
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public void func_152344_a(Runnable task) {
        // The task is queued even from the server thread, unlike in the host.
        this.tasks.add(task);
    }

    /**
     * The server thread's tick: runs the tasks scheduled so far.
     */
    public void runScheduledTasks() {
        Runnable task;
        while ((task = this.tasks.poll()) != null) {
            task.run();
        }
    }

}
