package com.privatra.hole_filler_mod.util;

import com.privatra.hole_filler_mod.HFM;

import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

/**
 * Watches single files for modification and runs a callback, debounced, from a shared scheduler
 * thread.
 */
public class FileWatcher {
    private static final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
    // Shared by the callers' threads, the watcher threads and the scheduler thread.
    private static final Map<Path, Long> lastModifiedMap = new ConcurrentHashMap<>();
    private static final Map<Path, Consumer<Path>> callbackMap = new ConcurrentHashMap<>();
    private static final Map<Path, Thread> watcherThreads = new ConcurrentHashMap<>();
    /**
     * The watched files with a reload pending, so a change to one file never drops a change to
     * another.
     */
    private static final Set<Path> pendingChanges = ConcurrentHashMap.newKeySet();

    /**
     * Starts watching the given file for changes.
     *
     * @param path     The path to the file.
     * @param callback Callback to run when the file is modified.
     */
    public static void StartWatching(Path path, Consumer<Path> callback) {
        callbackMap.put(path, callback);

        try {
            // Records the starting timestamp so the first event is compared against it; if the
            // file cannot be read, no thread is started, yet the callback entry remains.
            lastModifiedMap.put(path, Files.getLastModifiedTime(path).toMillis());
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        Thread watcherThread = new Thread(() -> {
            try (WatchService watchService = FileSystems.getDefault().newWatchService()) {
                // Watch services register directories, not files, so the parent is watched and
                // events are filtered by name.
                path.getParent().register(watchService, StandardWatchEventKinds.ENTRY_MODIFY);

                while (true) {
                    WatchKey key = watchService.take();

                    for (WatchEvent<?> event : key.pollEvents()) {
                        Path eventPath = (Path) event.context();
                        Path fullPath = path.getParent().resolve(eventPath);

                        // Other files in the same directory, which may already be deleted, are
                        // ignored by name; while a reload is pending, repeat events are dropped.
                        if (fullPath.equals(path) && pendingChanges.add(path)) {
                            // The 500 ms delay lets an editor finish writing before the timestamp
                            // is compared, so several saves in a burst cause one reload.
                            scheduler.schedule(() -> {
                                // Cleared before the timestamp is read, so a change made while
                                // this reload runs schedules another one instead of being dropped.
                                pendingChanges.remove(fullPath);
                                try {
                                    long newModified = Files.getLastModifiedTime(fullPath).toMillis();
                                    Long lastModified = lastModifiedMap.get(fullPath);
                                    Consumer<Path> watchedCallback = callbackMap.get(fullPath);
                                    // Reloads only when the timestamp really moved; an event with
                                    // an unchanged time, or for a file no longer watched, does
                                    // nothing.
                                    if (lastModified != null && watchedCallback != null && newModified != lastModified) {
                                        lastModifiedMap.put(fullPath, newModified);
                                        HFM.Log("Config file changed, reloading: " + fullPath);

                                        watchedCallback.accept(fullPath);
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }, 500, TimeUnit.MILLISECONDS);
                        }
                    }

                    // An invalid key means the directory can no longer be watched, so the thread
                    // ends.
                    boolean valid = key.reset();
                    if (!valid) {
                        System.out.println("Watch key no longer valid, stopping watching for: " + path);
                        break;
                    }
                }
            } catch (IOException | InterruptedException e) {
                e.printStackTrace();
            }
        });

        // Daemon so the watcher never keeps the JVM alive on shutdown.
        watcherThread.setDaemon(true);
        watcherThread.start();

        watcherThreads.put(path, watcherThread);
    }

    /**
     * Stops watching the given file.
     *
     * @param path The path to the file.
     */
    public static void StopWatching(Path path) {
        callbackMap.remove(path);
        lastModifiedMap.remove(path);

        Thread watcherThread = watcherThreads.remove(path);
        if (watcherThread != null) {
            // Interrupting ends the thread while it blocks in take, via the InterruptedException
            // path.
            watcherThread.interrupt();
            System.out.println("Stopped watching: " + path);
        } else {
            System.out.println("No watcher found for: " + path);
        }
    }
}
