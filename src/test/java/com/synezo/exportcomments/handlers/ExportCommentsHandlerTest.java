/*
 * Runs the export plug-in end to end on a live JavaFX toolkit. A class-wide hook starts the
 * platform once. Each test then points the shared prototype loader at a file or at null, finds the
 * plug-in through ServiceLoader and queues its run() on the JavaFX thread. A latch counts down
 * once run() returns. The tests run in @Order sequence and share the one toolkit and the loader's
 * global file setting. The third test fills in the save dialog by sending keystrokes through the
 * external xdotool program.
 */
package com.synezo.exportcomments.handlers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.synezo.prototyper.api.API;
import com.synezo.prototyper.api.plugins.IPlugin;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.ServiceLoader;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.scene.control.DialogPane;
import javafx.stage.Window;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/** Runs the plug-in as the host does: found through ServiceLoader, run() called on the JavaFX thread. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ExportCommentsHandlerTest {

    /**
     * JUnit gives every test a fresh directory and removes it afterwards, so files written here
     * live for one test only.
     */
    @TempDir
    Path dir;

    @BeforeAll
    static void startJavaFX() throws Exception {
        CountDownLatch started = new CountDownLatch(1);
        // Platform.startup may be called once per JVM; the runnable counts the latch down when the
        // toolkit is ready.
        Platform.startup(started::countDown);
        // The second test hides every window, and without this the toolkit would exit and later
        // runLater calls would never run.
        Platform.setImplicitExit(false);
        // Fails after ten seconds instead of hanging if the toolkit never starts.
        assertTrue(started.await(10, TimeUnit.SECONDS));
    }

    /**
     * Returns a latch that reaches zero only after run() has returned, so a modal dialog opened by
     * run() holds it at one.
     */
    private static CountDownLatch runPluginOnJavaFXThread(Path prototypeFile) {
        // The loader is a static singleton read by the plug-in, so it must be set before run() is
        // queued.
        API.getPrototypeLoader().setPrototypeFile(prototypeFile == null ? null : prototypeFile.toFile());
        // Takes the first IPlugin provider on the class path; orElseThrow fails the test when none
        // is registered.
        IPlugin plugin = ServiceLoader.load(IPlugin.class).findFirst().orElseThrow();
        assertEquals("Export Comments", plugin.getName());
        CountDownLatch done = new CountDownLatch(1);
        Platform.runLater(() -> {
            plugin.run();
            done.countDown();
        });
        return done;
    }

    private static void xdotool(String... args) throws Exception {
        List<String> command = new ArrayList<>(List.of("xdotool"));
        command.addAll(List.of(args));
        Process process = new ProcessBuilder(command).inheritIO().start();
        // A timed-out xdotool is destroyed so it does not outlive the test, and the assertion
        // message names the command.
        boolean finished = process.waitFor(10, TimeUnit.SECONDS);
        process.destroy();
        assertTrue(finished, "xdotool " + String.join(" ", args));
    }

    @Test
    @Order(1)
    @Timeout(60)
    void doesNothingWithoutAnOpenPrototype() throws Exception {
        // a save dialog would keep run() from returning
        assertTrue(runPluginOnJavaFXThread(null).await(10, TimeUnit.SECONDS));
    }

    @Test
    @Order(2)
    @Timeout(60)
    void showsTheErrorWhenThePrototypeCannotBeRead() throws Exception {
        // This file is never created, so reading the prototype fails.
        Path missing = dir.resolve("missing.txt");
        // run() must still return, which shows the error does not block the JavaFX thread.
        assertTrue(runPluginOnJavaFXThread(missing).await(10, TimeUnit.SECONDS));
        CompletableFuture<List<String>> alerts = new CompletableFuture<>();
        Platform.runLater(() -> {
            // Copied first because hiding a window removes it from the live list being iterated.
            List<Window> windows = List.copyOf(Window.getWindows());
            windows.forEach(Window::hide);
            // Each open window is expected to be a dialog with a DialogPane root; exactly one,
            // holding the missing path, must be open.
            alerts.complete(windows.stream().map(w -> ((DialogPane) w.getScene().getRoot()).getContentText()).collect(Collectors.toList()));
        });
        assertEquals(List.of(missing.toString()), alerts.get(10, TimeUnit.SECONDS));
    }

    @Test
    @Order(3)
    @Timeout(60)
    void exportsEveryCommentAndReplyToTheFileChosenInTheSaveDialog() throws Exception {
        Path prototype = dir.resolve("prototype.txt");
        // Leading tabs give reply depth: bob answers ann, and cid answers bob. The third field of
        // cid keeps its own semicolon.
        Files.writeString(prototype, "ann;2026-01-01;First\n\tbob;2026-01-02;Say \"hi\"\n\t\tcid;2026-01-03;Reply; to reply\ndan;2026-01-04;Second\n");
        CountDownLatch done = runPluginOnJavaFXThread(prototype);

        Path csv = dir.resolve("comments.csv");
        // --sync blocks until a visible window of class Java, the save dialog, exists.
        xdotool("search", "--sync", "--onlyvisible", "--class", "Java");
        xdotool("type", "--delay", "30", csv.toString());
        // Return is pressed again every half second until the file appears, so an early key press
        // the dialog ignores does not stall the test. @Timeout bounds the loop.
        while (!Files.exists(csv)) {
            xdotool("key", "Return");
            Thread.sleep(500);
        }
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // Rows follow a depth-first walk under a header. Fields holding a quote or a semicolon are
        // quoted, and inner quotes are doubled: Say "hi" becomes "Say ""hi""". Three empty lines
        // follow the first thread and one follows the second.
        assertEquals("Author;Date;Comment\nann;2026-01-01;First\nbob;2026-01-02;\"Say \"\"hi\"\"\"\ncid;2026-01-03;\"Reply; to reply\"\n\n\n\ndan;2026-01-04;Second\n\n",
                Files.readString(csv));
    }
}
