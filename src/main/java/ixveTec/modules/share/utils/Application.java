package ixveTec.modules.share.utils;

import java.awt.EventQueue;
import java.awt.Window;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

/**
 * Window helpers shared by the modules.
 */
public final class Application {

    private Application() {
    }

    public static void setSystemLookAndFeel() {
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Shows the panel in a titled frame; closing the frame ends the program.
     */
    public static void launchMainFrame(final JPanel panel, final String title) {
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                JFrame frame = new JFrame(title);
                frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
                frame.setContentPane(panel);
                frame.pack();
                frame.setLocationRelativeTo(null);
                frame.setVisible(true);
            }
        });
    }

    /**
     * Centres the child window over the parent.
     */
    public static void locateOnParentCenter2(Window parent, Window child) {
        child.setLocationRelativeTo(parent);
    }
}
