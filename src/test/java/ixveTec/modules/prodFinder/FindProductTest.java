/*
 * Drives the product finder on a real display against the rows TestRows inserts. It clicks
 * buttons, types and presses Escape through the event queue, then polls until the expected dialog
 * shows or hides. Dialogs are found through ComponentManager under the names they register, so
 * each lookup sees the most recently built components. The callback records each picked code and
 * hides the dialog chain, and the tests check that record, the dialog titles and the listed rows.
 */
package ixveTec.modules.prodFinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

import ixveTec.modules.prodFinder.face.dialogs.FindProductByDialog;
import ixveTec.modules.prodFinder.face.dialogs.SelectProductDialog;
import ixveTec.modules.share.utils.ComponentManager;

/**
 * The finder's flows under a display, started as TestClass starts them; components are found by
 * the names the dialogs register.
 */
public class FindProductTest {

    private static final String LOOKUP = "LookupFinderDialog";
    private static final String SELECT = "SelectProductDialog";
    /**
     * The three active products of TestRows in description order, each with its second description
     * in brackets when it has one; the inactive AB3 and XY5 are absent.
     */
    private static final String ALL_ROWS = "[Beans, Corn [Brown rice flour], Rice [Grade A]]";

    private final JFrame frame = new JFrame();
    /**
     * The callback writes to this list on the event thread and the test thread reads it, hence the
     * concurrent list; JUnit makes a new instance per test, so it starts empty each time.
     */
    private final List<String> picked = new CopyOnWriteArrayList<String>();
    private final FindProduct.Callback callback = (closeDialog, lookupCode) -> {
        picked.add(lookupCode);
        // ok hides every dialog chained into the CloseDialog, which the tests then wait for with
        // awaitHidden.
        closeDialog.ok();
    };

    @BeforeClass
    public static void rows() throws Exception {
        TestRows.load();
    }

    private static <T> T edt(Callable<T> call) throws Exception {
        List<T> result = new ArrayList<T>();
        // invokeAndWait blocks the test thread until the call has run on the event thread; an
        // exception thrown there comes back wrapped and fails the test.
        EventQueue.invokeAndWait(() -> {
            try {
                result.add(call.call());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        return result.get(0);
    }

    /** Polls on the event thread until the probe gives something other than null or false. */
    private static <T> T await(Callable<T> probe) throws Exception {
        // The probe gets ten seconds, checked every 50 ms; a Boolean probe succeeds on true, any
        // other probe on a non-null value.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            T value = edt(probe);
            if (value != null && !Boolean.FALSE.equals(value)) return value;
            Thread.sleep(50);
        }
        fail("timed out");
        return null;
    }

    private static Component named(String name) {
        // The prefix matches the names the dialogs set, so "LookupFinderDialog.lookupField" finds
        // the finder's text field.
        return ComponentManager.find("IxveTec.Modules.PRODFinder." + name);
    }

    private static JDialog shown(String dialog) throws Exception {
        return await(() -> named(dialog).isShowing() ? (JDialog) named(dialog) : null);
    }

    private static void awaitHidden(Component... components) throws Exception {
        await(() -> Arrays.stream(components).noneMatch(Component::isShowing));
    }

    /**
     * Searches nested containers depth-first and returns the first match; a dialog's direct child
     * is its root pane, so buttons are reached only by recursion.
     */
    private static <T extends Component> T child(Container container, Class<T> type, Predicate<T> test) {
        for (Component c : container.getComponents()) {
            if (type.isInstance(c) && test.test(type.cast(c))) return type.cast(c);
            if (c instanceof Container) {
                T found = child((Container) c, type, test);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static JButton button(Container container, String text) {
        return child(container, JButton.class, b -> text.equals(b.getText()));
    }

    private static void click(AbstractButton button) {
        // The click is queued rather than run with invokeAndWait, because a click that opens a
        // modal dialog would not return until that dialog closed.
        EventQueue.invokeLater(button::doClick);
    }

    /** Types into the dialog's field, then presses Enter there. */
    private static void typeAndEnter(String field, String text) {
        // The field is looked up on the test thread before the task is queued; postActionEvent
        // fires the field's action listeners just as Enter would.
        JTextField textField = (JTextField) named(field);
        EventQueue.invokeLater(() -> {
            textField.setText(text);
            textField.postActionEvent();
        });
    }

    private static void escape(JDialog dialog) {
        // A KEY_PRESSED for Escape sent to the root pane reaches a window-wide Escape binding such
        // as the one LookupFinderDialog installs.
        EventQueue.invokeLater(() -> dialog.getRootPane().dispatchEvent(new KeyEvent(dialog.getRootPane(),
            KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED)));
    }

    private static String rows(String dialog) throws Exception {
        return edt(() -> {
            JList list = (JList) named(dialog + ".lookupList");
            // SelectProductDialog's list is registered as selectList rather than lookupList, so
            // the second name is tried when the first finds nothing.
            if (list == null) list = (JList) named(dialog + ".selectList");
            List<String> shown = new ArrayList<String>();
            for (int i = 0; i < list.getModel().getSize(); i++) shown.add(list.getModel().getElementAt(i).toString());
            return shown.toString();
        });
    }

    /** Reads the info message that is up, then closes it. */
    private static String message() throws Exception {
        JOptionPane pane = await(() -> {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && w instanceof JDialog) {
                    JOptionPane p = child((JDialog) w, JOptionPane.class, x -> true);
                    if (p != null) return p;
                }
            }
            return null;
        });
        return edt(() -> {
            // Setting the value closes the option pane's dialog and lets the blocked
            // showMessageDialog call return.
            pane.setValue(JOptionPane.OK_OPTION);
            return pane.getMessage().toString();
        });
    }

    private JDialog openFinder() throws Exception {
        // Queued because the dialog it opens is modal; with an empty code, the test expects
        // FindProductByDialog to appear.
        EventQueue.invokeLater(() -> FindProduct.find("", frame, callback));
        return shown("FindProductByDialog");
    }

    @Test
    public void programButtonOpensFinderAndAllPrintsPickedCode() throws Exception {
        // System.out is swapped so the code printed after a pick can be read, and finally restores
        // it even when an assertion fails.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            TestClass.main(new String[0]);
            JButton start = await(() -> {
                for (Frame f : Frame.getFrames()) {
                    // The launcher frame is recognised by its exact title, trailing space
                    // included, and its first button is the one that starts the finder.
                    if (f.isShowing() && "Test ProdFinder ".equals(f.getTitle())) return child(f, JButton.class, b -> true);
                }
                return null;
            });
            click(start);
            JDialog by = shown("FindProductByDialog");
            assertEquals("Find Product By", by.getTitle());
            for (String text : new String[] {"All", "By Category", "By Brand", "By Generic", "By Catalog", "By StockCard", "Cancel"}) {
                assertTrue(text, button(by, text) != null);
            }
            click(button(by, "All"));
            JDialog finder = shown(LOOKUP);
            assertEquals("Find By LookupCode: ALL PRODUCTS", finder.getTitle());
            assertEquals(ALL_ROWS, rows(LOOKUP));
            // Only the text is set, without Enter; autocompletion must then have selected Rice,
            // whose code AB1 the Select click passes on.
            edt(() -> {
                ((JTextField) named(LOOKUP + ".lookupField")).setText("Ric");
                return null;
            });
            click((JButton) named(LOOKUP + ".selectButton"));
            awaitHidden(finder, by);
            assertEquals("AB1", printed.toString().trim());
        } finally {
            System.setOut(out);
        }
    }

    @Test
    public void eachNameLeadsToItsProducts() throws Exception {
        // Each row holds the button text, the table key expected in the finder's title, and the
        // name prefix TestRows gives that family.
        String[][] families = {{"By Category", "CATEGORY", "Category"}, {"By Brand", "BRAND", "Brand"},
            {"By Generic", "GENERIC", "Generic"}, {"By Catalog", "CATALOG", "Catalog"},
            {"By StockCard", "STOCK_CARD", "StockCard"}};
        for (String[] family : families) {
            JDialog by = openFinder();
            click(button(by, family[0]));
            JDialog select = shown(SELECT);
            assertEquals(family[0], select.getTitle());
            // Only Main and Other are expected; the Unused name has no product links in TestRows.
            assertEquals("[" + family[2] + " Main, " + family[2] + " Other]", rows(SELECT));
            typeAndEnter(SELECT + ".selectField", family[2] + " Ot");
            JDialog finder = shown(LOOKUP);
            assertEquals("Find By Lookup[" + family[1] + "]: " + family[2] + " Other", finder.getTitle());
            // Other is linked only to product 4, so Corn is the single row.
            assertEquals("[Corn [Brown rice flour]]", rows(LOOKUP));
            typeAndEnter(LOOKUP + ".lookupField", "Co");
            awaitHidden(finder, select, by);
        }
        assertEquals(Arrays.asList("CD4", "CD4", "CD4", "CD4", "CD4"), picked);
    }

    @Test
    public void selectWithNothingChosenOnlyAsks() throws Exception {
        JDialog by = openFinder();
        click(button(by, "By Category"));
        JDialog select = shown(SELECT);
        click((JButton) named(SELECT + ".selectButton"));
        assertEquals("Please Select A Category First", message());
        click(button(select, "Cancel"));
        click(button(by, "By Catalog"));
        shown(SELECT);
        // Enter on an empty field; the expected text has two spaces where a name would go.
        typeAndEnter(SELECT + ".selectField", "");
        assertEquals("Please Select  First", message());
        assertTrue(edt(select::isShowing));
        escape(select);
        click(button(by, "All"));
        JDialog finder = shown(LOOKUP);
        click((JButton) named(LOOKUP + ".selectButton"));
        assertEquals("Please Select A Product First", message());
        assertTrue(edt(finder::isShowing));
        escape(finder);
        escape(by);
        awaitHidden(finder, select, by);
        assertEquals(Arrays.asList(), picked);
    }

    @Test
    public void cancelAndEscapeHideOnlyTheirDialogAndAShowReloadsItsRows() throws Exception {
        JDialog by = openFinder();
        click(button(by, "All"));
        JDialog allFinder = shown(LOOKUP);
        escape(allFinder);
        awaitHidden(allFinder);
        click(button(by, "By Brand"));
        JDialog select = shown(SELECT);
        escape(select);
        awaitHidden(select);
        click(button(by, "By Brand"));
        shown(SELECT);
        typeAndEnter(SELECT + ".selectField", "Brand Ma");
        JDialog brandFinder = shown(LOOKUP);
        // Brand Main is linked to products 3, 1 and 2; inactive 3 is dropped, and the expected
        // order is Rice then Beans, not alphabetical.
        assertEquals("[Rice [Grade A], Beans]", rows(LOOKUP));
        click((JButton) named(LOOKUP + ".cancelButton"));
        awaitHidden(brandFinder);
        assertTrue(edt(select::isShowing));
        click((JButton) named(SELECT + ".cancelButton"));
        awaitHidden(select);
        assertTrue(edt(by::isShowing));
        click(button(by, "All"));
        // allFinder and brandFinder have different parents, so they are separate instances.
        // named(LOOKUP) points back at allFinder only because showing it re-registers its
        // components, and its rows are ALL_ROWS again rather than the brand rows.
        assertEquals(allFinder, shown(LOOKUP));
        assertEquals(ALL_ROWS, rows(LOOKUP));
        escape(allFinder);
        click(button(by, "Cancel"));
        awaitHidden(allFinder, by);
        assertEquals(Arrays.asList(), picked);
    }

    @Test
    public void nullifyHidesADialogEachTimeCreateHandsItBack() throws Exception {
        JDialog by = openFinder();
        edt(() -> {
            for (int i = 0; i < 2; i++) {
                // create hands back the cached dialogs, and nullify runs twice on each to check
                // that repeated calls behave the same.
                SelectProductDialog.create(by, true).nullify();
                FindProductByDialog.create(frame, true).nullify();
            }
            return null;
        });
        assertFalse(edt(by::isShowing));
    }

    @Test
    public void anExistingCodeGoesStraightToTheCallbackAndAnUnknownOneIsReported() throws Exception {
        edt(() -> {
            // Runs synchronously: with a known code no dialog opens, and even the inactive AB3
            // goes straight to the callback.
            FindProduct.find("AB3", frame, callback);
            return null;
        });
        assertEquals(Arrays.asList("AB3"), picked);
        assertFalse(edt(() -> Arrays.stream(Window.getWindows()).anyMatch(w -> w instanceof JDialog && w.isShowing())));
        // Queued, because the not-found message is modal and would block invokeAndWait.
        EventQueue.invokeLater(() -> FindProduct.find("NOPE", frame, callback));
        assertTrue(message().startsWith("Sorry, Lookup Code Not Found. "));
        assertEquals(Arrays.asList("AB3"), picked);
    }

    @Test
    public void descriptionSearchListsMatchesAndAMissListsNothing() throws Exception {
        // The expected rows are Corn, whose second description contains rice, and Rice, but not
        // the inactive Old Rice.
        EventQueue.invokeLater(() -> FindProduct.find(false, "rice", frame, callback));
        JDialog finder = shown(LOOKUP);
        assertEquals("Find By Description", finder.getTitle());
        assertEquals("[Corn [Brown rice flour], Rice [Grade A]]", rows(LOOKUP));
        typeAndEnter(LOOKUP + ".lookupField", "Ri");
        awaitHidden(finder);
        assertEquals(Arrays.asList("AB1"), picked);
        EventQueue.invokeLater(() -> FindProduct.find(false, "^zz$", frame, callback));
        // The second search reuses the same finder instance for frame and shows it with no rows.
        assertEquals(finder, shown(LOOKUP));
        assertEquals("[]", rows(LOOKUP));
        escape(finder);
        awaitHidden(finder);
    }

    @Test
    @SuppressWarnings("removal")
    public void eachDialogOpensAloneAndClosingItEndsTheProgram() throws Exception {
        List<Integer> exits = new CopyOnWriteArrayList<Integer>();
        // The manager allows every permission, so installing it changes nothing else, and it turns
        // each System.exit into a recorded status plus an exception, so the JVM keeps running.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exits.add(status);
                throw new SecurityException("exit " + status);
            }
        });
        try {
            FindProductByDialog.main(new String[0]);
            click(button(shown("FindProductByDialog"), "Cancel"));
            await(() -> exits.size() == 1);
            SelectProductDialog.main(new String[0]);
            escape(shown(SELECT));
            await(() -> exits.size() == 2);
            assertEquals(Arrays.asList(0, 0), exits);
        } finally {
            // Uninstalling succeeds because checkPermission allows it; without this step, later
            // exits would still be intercepted.
            System.setSecurityManager(null);
        }
    }
}
