/*
 * Sets Logger to write only to files, then logs one debug line and one error line. It polls the
 * log folder until the first line appears in an alog-*.txt file and the second in a crash-* file.
 */
package log;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

    @Test
    public void linesGoToTheDailyFilesOfTheLogFolder() throws Exception {
        // Printing is off and the file path is empty, so the files go to Logger's default folder.
        // The test expects that folder to end with a separator and be named log.
        Logger.init(RuntimeEnvironment.getApplication()).setLogEnabled(true).setPrintEnabled(false).setFilePath("")
                .setShowThreadInfo(false).setShowSiteTag(false).setEnableLevel(2).setDisableLevel(0).setMustLogTag("");
        Logger.log("LOGIN", "dispatchLoginEvent");
        Logger.error("crash", "onCaughtException", "thread:main");
        String dir = Logger.getLogDir();
        assertTrue(dir.endsWith(File.separator) && new File(dir).getName().equals("log"));
        String alog = "";
        String crash = "";
        // The lines are written by the logger's own thread: wait up to 10 s for both.
        for (int i = 0; i < 200 && !(alog.contains("D/LOGIN: dispatchLoginEvent")
                && crash.contains("E/crash: onCaughtException: thread:main")); i++) {
            Thread.sleep(50);
            File[] files = new File(dir).listFiles();
            // listFiles returns null while the folder does not exist yet, so an empty array is
            // used until it does.
            for (File f : files == null ? new File[0] : files) {
                // Each pass rereads the whole file, so later passes see lines the logger's thread
                // has appended since the last read.
                if (f.getName().startsWith("alog-") && f.getName().endsWith(".txt")) alog = new String(Files.readAllBytes(f.toPath()));
                if (f.getName().startsWith("crash-")) crash = new String(Files.readAllBytes(f.toPath()));
            }
        }
        assertTrue(alog.contains("D/LOGIN: dispatchLoginEvent"));
        assertTrue(crash.contains("E/crash: onCaughtException: thread:main"));
    }
}
