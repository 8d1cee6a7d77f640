/*
 * Logging front end: each call goes through write, which filters by the level and tag settings,
 * prints to the console, and queues a timestamped line for one background thread to append to a
 * daily file. The settings are static fields that Config writes directly, so init and Config calls
 * affect every later log call. The file side creates the folder if needed and prunes old files
 * once per process, on its first write.
 */
package log;

import android.content.Context;
import android.util.Log;

import com.baidu.baselibrary.util.AppUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's logger. Each line goes to android.util.Log when printing is on and to a daily file in the log
 * folder (getLogDir), "alog-&lt;date&gt;.txt", or "crash-&lt;date&gt;.txt" for the "crash" tag; those
 * files are what the log upload zips. Files older than maxLength days go at the first write.
 */
public final class Logger {
    private static boolean logEnabled = true;
    private static boolean printEnabled = true;
    private static boolean showAllLevels = true;
    private static boolean showSiteTag;
    private static boolean showThreadInfo;
    private static boolean useLog = true;
    private static int stackDepth;
    private static int maxDays;
    private static String tag = "applog";
    private static String filePath = "";
    /**
     * A tag equal to this bypasses logEnabled, disableLevel, printEnabled and enableLevel; empty
     * means no tag gets this bypass.
     */
    private static String mustLogTag = "";
    /**
     * Levels are android.util.Log priorities, VERBOSE 2 up to ASSERT 7. enableLevel is the lowest
     * level written to file, consoleLevel is the lowest printed when showAllLevels is off, and
     * disableLevel drops every level at or below it; its default 0 drops none.
     */
    private static int enableLevel = Log.VERBOSE;
    private static int disableLevel;
    private static int consoleLevel = Log.VERBOSE;
    private static Context context;
    /**
     * Set and read only on the WRITER thread, so old files are pruned once per process.
     */
    private static boolean cleaned;
    /**
     * One thread keeps file lines in call order and off the caller's thread.
     */
    private static final ExecutorService WRITER = Executors.newSingleThreadExecutor();

    private Logger() {
    }

    /** The settings, applied as they are set. */
    public static final class Config {
        public Config setLogEnabled(boolean v) { logEnabled = v; return this; }
        public Config setPrintEnabled(boolean v) { printEnabled = v; return this; }
        public Config setShowAllLevels(boolean v) { showAllLevels = v; return this; }
        public Config setShowSiteTag(boolean v) { showSiteTag = v; return this; }
        public Config setShowThreadInfo(boolean v) { showThreadInfo = v; return this; }
        public Config setUseLog(boolean v) { useLog = v; return this; }
        public Config setStackDepth(int v) { stackDepth = v; return this; }
        public Config setMaxLength(int days) { maxDays = days; return this; }
        public Config setTag(String v) { tag = v; return this; }
        public Config setFilePath(String v) { filePath = v == null ? "" : v; return this; }
        public Config setMustLogTag(String v) { mustLogTag = v == null ? "" : v; return this; }
        public Config setEnableLevel(int v) { enableLevel = v; return this; }
        public Config setDisableLevel(int v) { disableLevel = v; return this; }
        public Config setConsoleLevel(int v) { consoleLevel = v; return this; }
    }

    /**
     * Keeps the application context when there is one, so an activity passed in is not held by the
     * static field.
     */
    public static Config init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        return new Config();
    }

    /** The log folder, ending with a separator: the set file path, else "log" in the files folder. */
    public static String getLogDir() {
        if (!filePath.isEmpty()) {
            return filePath.endsWith(File.separator) ? filePath : filePath + File.separator;
        }
        // Falls back to the context from AppUtils when init was not called.
        Context ctx = context != null ? context : AppUtils.getContext();
        return new File(ctx.getFilesDir(), "log").getAbsolutePath() + File.separator;
    }

    public static void log(String msg) { write(Log.DEBUG, tag, msg); }
    public static void log(String tag, String msg) { write(Log.DEBUG, tag, msg); }
    public static void log(Throwable t) { write(Log.ERROR, tag, stackTrace(t)); }
    public static void logTagged(String tag, String sub, String msg) { write(Log.DEBUG, tag, sub + ": " + msg); }
    public static void info(String msg) { write(Log.INFO, tag, msg); }
    public static void info(String tag, Object msg) { write(Log.INFO, tag, String.valueOf(msg)); }
    public static void warn(String tag, String msg) { write(Log.WARN, tag, msg); }
    public static void error(String msg) { write(Log.ERROR, tag, msg); }
    public static void error(String tag, String sub, String msg) { write(Log.ERROR, tag, sub + ": " + msg); }
    public static void error(String tag, String sub, Throwable t) { write(Log.ERROR, tag, sub + ": " + stackTrace(t)); }
    public static void errorWithTag(String tag, String msg) { write(Log.ERROR, tag, msg); }

    private static String stackTrace(Throwable t) {
        StringWriter out = new StringWriter();
        t.printStackTrace(new PrintWriter(out));
        return out.toString();
    }

    private static void write(int priority, String logTag, String msg) {
        boolean must = !mustLogTag.isEmpty() && mustLogTag.equals(logTag);
        // Example: after setDisableLevel(Log.DEBUG), a DEBUG (3) or VERBOSE (2) line returns here
        // unless its tag is mustLogTag.
        if ((!logEnabled || priority <= disableLevel) && !must) {
            return;
        }
        StringBuilder text = new StringBuilder();
        if (showThreadInfo) {
            text.append('[').append(Thread.currentThread().getName()).append("] ");
        }
        if (showSiteTag) {
            StackTraceElement[] stack = new Throwable().getStackTrace();
            // Frame 0 is write and frame 1 is the public logging method, so 2 + stackDepth reaches
            // that method's caller, or a frame further out; the index is clamped to the last
            // frame.
            StackTraceElement site = stack[Math.min(stack.length - 1, 2 + stackDepth)];
            text.append(site.getClassName()).append('.').append(site.getMethodName()).append("() ");
        }
        text.append(msg);
        String line = text.toString();
        if ((printEnabled || must) && (showAllLevels || priority >= consoleLevel)) {
            if (useLog) {
                Log.println(priority, logTag, line);
            } else {
                System.out.println(logTag + ": " + line);
            }
        }
        if (priority >= enableLevel || must) {
            // The time is taken now, on the caller's thread, so the stamp and the file's day
            // reflect the call and not when the queued write runs.
            Date now = new Date();
            WRITER.execute(() -> append(now, priority, logTag, line));
        }
    }

    private static void append(Date time, int priority, String logTag, String line) {
        File dir = new File(getLogDir());
        // If the folder cannot be made, the line is dropped.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return;
        }
        if (!cleaned) {
            cleaned = true;
            deleteOldFiles(dir);
        }
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(time);
        String prefix = "crash".equals(logTag) ? "crash-" : "alog-";
        try (FileWriter out = new FileWriter(new File(dir, prefix + day + ".txt"), true)) {
            // The level letter is indexed by priority minus one, capped at ASSERT: ERROR 6 gives
            // index 5, 'E', and ASSERT 7 gives 'A'.
            out.write(new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(time) + " "
                    + "VVDIWEA".charAt(Math.min(priority, Log.ASSERT) - 1) + "/" + logTag + ": " + line + "\n");
        } catch (IOException ignored) {
            // A log line that cannot be written is dropped.
        }
    }

    private static void deleteOldFiles(File dir) {
        // A maxDays of 0 or less, or a folder that cannot be listed, keeps everything.
        File[] files = maxDays > 0 ? dir.listFiles() : null;
        if (files == null) {
            return;
        }
        // 24L keeps the product in long. With maxDays 7 the cutoff is now minus 604,800,000 ms,
        // and any entry in the folder last modified before that is deleted.
        long oldest = System.currentTimeMillis() - maxDays * 24L * 3600_000L;
        for (File file : files) {
            if (file.lastModified() < oldest) {
                file.delete();
            }
        }
    }
}
