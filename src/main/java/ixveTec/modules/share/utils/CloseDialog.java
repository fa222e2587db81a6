package ixveTec.modules.share.utils;

import java.awt.Window;

/**
 * A chain of dialogs opened one over another; ok() hides them all, innermost first.
 */
public class CloseDialog {

    private final CloseDialog inner;
    private final Window window;

    public CloseDialog(Window window) {
        this(null, window);
    }

    public CloseDialog(CloseDialog inner, Window window) {
        this.inner = inner;
        this.window = window;
    }

    public void ok() {
        if (inner != null) inner.ok();
        if (window != null) window.setVisible(false);
    }
}
