package app.filetools;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Test helper: starts the real program once per test JVM, the way a user starts it
 * (SplashScreen.main, then the shareware notice dismissed with its Continue button), and plays
 * the user's part in the modal dialogs it opens: message and confirm dialogs are answered with
 * {@link #answer} and their texts kept in {@link #messages}; file choosers take the files queued
 * with {@link #choose} or are cancelled.
 */
class Gui {
    static struttura window;
    static boolean splashShown;
    static String sharewareTitle;
    static final List<String> messages = Collections.synchronizedList(new ArrayList<>());
    static volatile int answer = JOptionPane.YES_OPTION;
    private static final List<File[]> choices = Collections.synchronizedList(new ArrayList<>());
    private static final Map<Window, Boolean> handled = Collections.synchronizedMap(new WeakHashMap<>());

    static synchronized struttura window() throws Exception {
        if (window != null) return window;
        Files.deleteIfExists(Path.of(System.getenv("OPENED_LOG")));
        Thread answerer = new Thread(Gui::answerDialogs, "dialog answerer");
        answerer.setDaemon(true);
        answerer.start();
        Thread start = new Thread(() -> SplashScreen.main(new String[0]), "start");
        start.setDaemon(true);
        start.start();
        waitFor(() -> struttura.sharewareDialog != null && struttura.sharewareDialog.isShowing());
        for (Window w : Window.getWindows()) splashShown |= w instanceof SplashWindow && w.isShowing();
        sharewareTitle = find(Frame.getFrames(), struttura.class).getTitle();
        release(button(struttura.sharewareDialog, struttura.messages.getString("Continua")));
        waitFor(() -> {
            struttura w = find(Frame.getFrames(), struttura.class);
            return w != null && w.isShowing();
        });
        window = find(Frame.getFrames(), struttura.class);
        return window;
    }

    /** Queues the files the next file chooser takes; no files cancels it. */
    static void choose(File... files) {
        choices.add(files);
    }

    static void press(Component c) throws Exception {
        mouse(c, MouseEvent.MOUSE_PRESSED);
    }

    static void release(Component c) throws Exception {
        mouse(c, MouseEvent.MOUSE_RELEASED);
    }

    /** A real click on a menu item: press and release; the menu closes on the release, so no click event follows. */
    static void click(Component c) throws Exception {
        press(c);
        release(c);
    }

    /** Sends the mouse event to the component's listeners on the event thread, and waits. */
    static void mouse(Component c, int id) throws Exception {
        SwingUtilities.invokeAndWait(() -> c.dispatchEvent(new MouseEvent(c, id,
                System.currentTimeMillis(), 0, 1, 1, 1, false, MouseEvent.BUTTON1)));
    }

    static void waitFor(BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(50);
        }
    }

    /** The button with this text inside the container. */
    static AbstractButton button(Container root, String text) {
        for (Component c : all(root)) {
            if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())) return (AbstractButton) c;
        }
        throw new AssertionError("no button " + text);
    }

    static List<Component> all(Container root) {
        List<Component> found = new ArrayList<>();
        for (Component c : root.getComponents()) {
            found.add(c);
            if (c instanceof Container) found.addAll(all((Container) c));
        }
        return found;
    }

    static <T> T find(Object[] items, Class<T> type) {
        for (Object o : items) if (type.isInstance(o)) return type.cast(o);
        return null;
    }

    /** What the fake system opener (src/test/bin/xdg-open) was asked to open since the last call. */
    static List<String> opened() throws Exception {
        Path log = Path.of(System.getenv("OPENED_LOG"));
        waitFor(() -> Files.exists(log));
        Thread.sleep(300);
        List<String> lines = Files.readAllLines(log);
        Files.delete(log);
        return lines;
    }

    private static void answerDialogs() {
        while (true) {
            for (Window w : Window.getWindows()) {
                if (!(w instanceof JDialog) || !w.isShowing() || handled.containsKey(w)) continue;
                JOptionPane pane = find(all(((JDialog) w).getContentPane()).toArray(), JOptionPane.class);
                JFileChooser chooser = find(all(((JDialog) w).getContentPane()).toArray(), JFileChooser.class);
                if (pane == null && chooser == null) continue;
                handled.put(w, true);
                SwingUtilities.invokeLater(() -> {
                    if (pane != null) {
                        messages.add(String.valueOf(pane.getMessage()));
                        pane.setValue(answer);
                    } else if (choices.isEmpty()) {
                        chooser.cancelSelection();
                    } else {
                        File[] files = choices.remove(0);
                        if (files.length == 0) {
                            chooser.cancelSelection();
                            return;
                        }
                        if (chooser.isMultiSelectionEnabled()) chooser.setSelectedFiles(files);
                        else chooser.setSelectedFile(files[0]);
                        chooser.approveSelection();
                    }
                });
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
