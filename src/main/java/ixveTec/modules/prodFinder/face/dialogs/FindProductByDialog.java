/*
 * Shows a fixed-size chooser with seven buttons (All, By Category, By Brand, By Generic, By
 * Catalog, By StockCard, Cancel) and keeps one cached instance per parent window through the
 * static create method. Every search button except All first sets the shared ByState, then opens a
 * modal SelectProductDialog, calls the matching LookupFinder loader and shows the child centered
 * on this dialog. All skips the loader and opens a LookupFinderDialog instead. A child's selection
 * comes back through its callback and is passed on to this dialog's own Callback, with the child's
 * CloseDialog wrapped together with this dialog. Each time the dialog is shown it rebuilds its
 * buttons, layout, ComponentManager registrations and Escape binding, so initComponents must
 * always run before myInit.
 */
package ixveTec.modules.prodFinder.face.dialogs;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

import ixveTec.modules.prodFinder.face.state.ByState;
import ixveTec.modules.share.utils.Application;
import ixveTec.modules.share.utils.CloseDialog;
import ixveTec.modules.share.utils.ComponentManager;

/**
 * The dialog is modal or modeless as its creator asks, and create can change the flag on each
 * reuse, so callers cannot assume it stays modal.
 */
public class FindProductByDialog extends javax.swing.JDialog {
    
    // private initializations
    private FindProductByDialog myRef;
    /**
     * Stores the instance in myRef so that nullify can hide it later; nothing else in this class
     * reads the field.
     */
    private void setThisRef(FindProductByDialog myRef) { this.myRef = myRef; }
    
    /** Creates new form FindProductByDialog */
    private FindProductByDialog(java.awt.Frame parent, boolean modal) {
        // initComponents must run before myInit, because myInit registers and binds keys on the
        // buttons that initComponents creates.
        super(parent, modal);
        initComponents();
        myInit();
    }
    
    /**
     * Same build sequence as the Frame constructor, used by create when the parent window is a
     * Dialog.
     */
    private FindProductByDialog(java.awt.Dialog parent, boolean modal) {
        super(parent, modal);
        initComponents();
        myInit();
	}

	/**
	 * Builds an ownerless dialog that is not put in dialogContainer, so create never hands this
	 * instance out.
	 */
	public FindProductByDialog()
	{
        initComponents();
        myInit();
	}

    /**
     * Holds at most one dialog per parent window; create adds entries and only clearUpFirst
     * removes them, so a parent and its dialog stay reachable until then.
     */
    private static Map<Object, FindProductByDialog> dialogContainer = new HashMap<Object, FindProductByDialog>();
    /**
     * Only removes the cache entry and neither hides nor disposes the old dialog; the next create
     * with the same parent builds a new one.
     */
    public static void clearUpFirst(java.awt.Window parent) { if(dialogContainer.containsKey(parent)) dialogContainer.remove(parent); };
    /**
     * The Frame and Dialog branches differ only in the constructor they call. Example: the first
     * create(frame, true) builds a dialog and logs "instances: 1", and a later create(frame,
     * false) returns the same object with modal set to false.
     */
    public static FindProductByDialog create(java.awt.Window parent, boolean modal) {
        if( parent instanceof java.awt.Frame ) {
            FindProductByDialog dialog = dialogContainer.get(parent);
            if(dialog == null) {
                dialog = new FindProductByDialog((Frame) parent, modal);
                dialogContainer.put( parent, dialog );
		        Logger.getAnonymousLogger().info("instances: " + dialogContainer.size());
                // The self-reference is set only for dialogs built by create, and set again each
                // time create returns the cached one. nullify relies on it.
                dialog.setThisRef(dialog);
                return dialog;
	        }
            dialog.setThisRef(dialog);
            // The cached dialog keeps the modal flag from whichever call created it, so the flag
            // is set again here to honour this caller.
            dialog.setModal(modal);
            return dialog;
		}
		else if( parent instanceof java.awt.Dialog ) {
            FindProductByDialog dialog = dialogContainer.get(parent);
            if(dialog == null) {
                dialog = new FindProductByDialog((Dialog) parent, modal);
                dialogContainer.put( parent, dialog );
  		        Logger.getAnonymousLogger().info("instances: " + dialogContainer.size());
                dialog.setThisRef(dialog);
                return dialog;
	        }
            dialog.setThisRef(dialog);
            dialog.setModal(modal);
            return dialog;
		}
        else {
            // Reached for a null parent, because instanceof is false for null, and for any window
            // that is neither a Frame nor a Dialog; callers must handle null.
            return null;
        }
    }


    
    /**
     * Launcher for the dialog alone. It sets the platform look and feel, then builds and shows the
     * dialog on the event thread with a new JFrame as parent.
     */
    public static void main(String args[]) {
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch(Exception e) {
            throw new RuntimeException(e);
        }
        
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                try {
                    FindProductByDialog dialog = FindProductByDialog.create(new javax.swing.JFrame(), true);
                    // Because the dialog is modal, this call blocks until the dialog is hidden or
                    // closed.
                    dialog.setVisible(true);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                } finally {
                    // Runs once the dialog has closed or the show has thrown, so the JVM exits
                    // either way.
                    System.exit(0);
                }
            }
        });
    }
    
    // the components are rebuilt every time the dialog is shown
    @Override
    public void setVisible(boolean flag) {
        if(flag == true) {
            getContentPane().removeAll();
            initComponents();
            myInit();
            repaint();
            // removeAll followed by new components leaves the old layout invalid; validate lays
            // out the newly added buttons before the dialog appears.
            validate();
        }
        super.setVisible(flag);
    }
    
    /**
     * The cast works only while the content pane is a JPanel, as Swing's default content pane is.
     */
    public JPanel getSurface() { return (JPanel) getContentPane(); }
    public void nullify() {
        // Goes through the stored reference, so this depends on create having set it since the
        // last nullify.
        myRef.setVisible(false);
        myRef = null;
    }
    
    private void initComponents() {
        byCategoryButton = new javax.swing.JButton();
        byGenericButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();
        allButton = new javax.swing.JButton();
        byBrandButton = new javax.swing.JButton();
        byStockCardButton = new javax.swing.JButton();
        byCatalogButton = new javax.swing.JButton();

        // Closing through the window frame disposes the dialog, but the cache still holds it, and
        // a later create returns it and rebuilds it on show.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setName("IxveTec.Modules.PRODFinder.FindProductByDialog");
        setResizable(false);
        // Font style 1 is Font.BOLD at 14 points, which all search buttons share and Cancel does
        // not.
        byCategoryButton.setFont(new java.awt.Font("Tahoma", 1, 14));
        byCategoryButton.setMnemonic('C');
        byCategoryButton.setText("By Category");
        // Search buttons never take keyboard focus, so they are reached by mouse or their Alt
        // mnemonic, and Escape works through the window-wide binding in initKeyShortcuts.
        byCategoryButton.setFocusable(false);
        // This name is the key under which initComponentManager registers the button.
        byCategoryButton.setName("IxveTec.Modules.PRODFinder.FindProductByDialog.byCategoryButton");
        byCategoryButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                byCategoryButtonActionPerformed(evt);
            }
        });

        byGenericButton.setFont(new java.awt.Font("Tahoma", 1, 14));
        byGenericButton.setMnemonic('G');
        byGenericButton.setText("By Generic");
        byGenericButton.setFocusable(false);
        byGenericButton.setName("IxveTec.Modules.PRODFinder.FindProductByDialog.byGenericButton");
        byGenericButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                byGenericButtonActionPerformed(evt);
            }
        });

        cancelButton.setText("Cancel");
        cancelButton.setFocusable(false);
        cancelButton.setName("IxveTec.Modules.PRODFinder.FindProductByDialog.cancelButton");
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        allButton.setFont(new java.awt.Font("Tahoma", 1, 14));
        allButton.setMnemonic('A');
        allButton.setText("All");
        allButton.setFocusable(false);
        allButton.setName("IxveTec.Modules.PRODFinder.FindProductByDialog.allButton");
        allButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                allButtonActionPerformed(evt);
            }
        });

        byBrandButton.setFont(new java.awt.Font("Tahoma", 1, 14));
        byBrandButton.setMnemonic('B');
        byBrandButton.setText("By Brand");
        byBrandButton.setFocusable(false);
        byBrandButton.setName("IxveTec.Modules.PRODFinder.FindProductByDialog.byBrandButton");
        byBrandButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                byBrandButtonActionPerformed(evt);
            }
        });

        byStockCardButton.setFont(new java.awt.Font("Tahoma", 1, 14));
        byStockCardButton.setMnemonic('S');
        byStockCardButton.setText("By StockCard");
        byStockCardButton.setFocusable(false);
        byStockCardButton.setName("IxveTec.Modules.PRODFinder.FindProductByDialog.byStockCardButton");
        byStockCardButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                byStockCardButtonActionPerformed(evt);
            }
        });

        byCatalogButton.setFont(new java.awt.Font("Tahoma", 1, 14));
        byCatalogButton.setMnemonic('T');
        byCatalogButton.setText("By Catalog");
        byCatalogButton.setFocusable(false);
        byCatalogButton.setName("IxveTec.Modules.PRODFinder.FindProductByDialog.byCatalogButton");
        byCatalogButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                byCatalogButtonActionPerformed(evt);
            }
        });

        // All buttons sit in one non-resizable parallel group so they share a single width, with
        // three of them asking for at least 175 pixels. Vertically, All comes first with a fixed
        // 26-pixel gap below it, and a stretchable gap of at least 14 pixels comes before By
        // StockCard.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, byCatalogButton, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, byStockCardButton, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, byGenericButton, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, byBrandButton, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, allButton, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 175, Short.MAX_VALUE)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, byCategoryButton, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 175, Short.MAX_VALUE)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, cancelButton, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 175, Short.MAX_VALUE))
                .addContainerGap(14, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(allButton)
                .add(26, 26, 26)
                .add(byCategoryButton)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(byBrandButton)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(byGenericButton)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(byCatalogButton)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 14, Short.MAX_VALUE)
                .add(byStockCardButton)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(cancelButton)
                .addContainerGap())
        );
        // Sizes the dialog to the layout's preferred size. The dialog is not resizable, so this
        // size stays fixed until the next rebuild packs it again.
        pack();
    }

    private void byCatalogButtonActionPerformed(ActionEvent evt) {                                                  
        // The state is set before the child dialog is created and before catalogLoader runs, so
        // both happen after the shared state has changed.
        ByState.setCurrentState(ByState.CATALOGS_STATE);
        // SelectProductDialog.create gets this dialog as parent, and the child is modal, so
        // setVisible below blocks until the user closes it.
        SelectProductDialog dialog = SelectProductDialog.create(this, true);
        dialog.setTitle("By Catalog");
        dialog.setCallback(new SelectProductDialog.Callback() {
            public void use(CloseDialog closeDialog, String lookupCode) {
                // The child's CloseDialog is wrapped together with this dialog before it goes to
                // useLookup, so the receiver gets both windows in one object.
                useLookup(new CloseDialog(closeDialog, FindProductByDialog.this), lookupCode);
            }
        });
        ixveTec.modules.prodFinder.LoadLookupByState.catalogLoader();
        // The child is positioned before it is shown, because a modal setVisible does not return
        // until the child closes.
        Application.locateOnParentCenter2(this, dialog);
        dialog.setVisible(true);
    }                                                 

    /**
     * Same sequence as the catalog handler, with STOCK_CARD_STATE, the "By StockCard" title and
     * stockCardLoader.
     */
    private void byStockCardButtonActionPerformed(ActionEvent evt) {                                                  
        ByState.setCurrentState(ByState.STOCK_CARD_STATE);
        SelectProductDialog dialog = SelectProductDialog.create(this, true);
        dialog.setTitle("By StockCard");
        dialog.setCallback(new SelectProductDialog.Callback() {
            public void use(CloseDialog closeDialog, String lookupCode) {
                useLookup(new CloseDialog(closeDialog, FindProductByDialog.this), lookupCode);
            }
        });
        ixveTec.modules.prodFinder.LoadLookupByState.stockCardLoader();
        Application.locateOnParentCenter2(this, dialog);
        dialog.setVisible(true);
    }                                                 

    /**
     * Same sequence as the catalog handler, with BRANDS_STATE, the "By Brand" title and
     * brandLoader.
     */
    private void byBrandButtonActionPerformed(ActionEvent evt) {                                              
        ByState.setCurrentState(ByState.BRANDS_STATE);
        SelectProductDialog dialog = SelectProductDialog.create(this, true);
        dialog.setTitle("By Brand");
        dialog.setCallback(new SelectProductDialog.Callback() {
            public void use(CloseDialog closeDialog, String lookupCode) {
                useLookup(new CloseDialog(closeDialog, FindProductByDialog.this), lookupCode);
            }
        });
        ixveTec.modules.prodFinder.LoadLookupByState.brandLoader();
        Application.locateOnParentCenter2(this, dialog);
        dialog.setVisible(true);
    }                                             

    /**
     * Gets the lookup code chosen in any child dialog, together with the wrapped CloseDialog from
     * that child.
     */
    public interface Callback {
        public void use(CloseDialog closeDialog, String lookupCode);
    }
    /**
     * The dialog is reused from the cache, so a later setCallback replaces the listener set by an
     * earlier user.
     */
    private Callback callback;
    public void setCallback(Callback callback) { this.callback = callback; }
    private void useLookup(CloseDialog closeDialog, String lookupCode) {
        // With no callback set, a selection made in a child dialog is dropped.
        if(callback == null) return;
        callback.use(closeDialog, lookupCode);
    }

    /**
     * Unlike the other search buttons, this opens a LookupFinderDialog, sets no title and calls no
     * loader.
     */
    private void allButtonActionPerformed(ActionEvent evt) {                                          
        ByState.setCurrentState(ByState.ALL_STATE);
        LookupFinderDialog dialog = LookupFinderDialog.create(this, true);
        dialog.setCallback(new LookupFinderDialog.Callback() {
            public void use(CloseDialog closeDialog, String lookupCode) {
                useLookup(new CloseDialog(closeDialog, FindProductByDialog.this), lookupCode);
            }
        });
        Application.locateOnParentCenter2(this, dialog);
        dialog.setVisible(true);
    }                                         

    private void cancelButtonActionPerformed(ActionEvent evt) {                                             
        // Only hides the dialog. The buttons are rebuilt the next time it is shown, and the cache
        // entry stays in place.
        setVisible(false);
    }                                            

    private void byGenericButtonActionPerformed(ActionEvent evt) {                                                
        ByState.setCurrentState(ByState.GENERICS_STATE);
        SelectProductDialog dialog = SelectProductDialog.create(this, true);
        dialog.setTitle("By Generic");
        dialog.setCallback(new SelectProductDialog.Callback() {
            public void use(CloseDialog closeDialog, String lookupCode) {
                useLookup(new CloseDialog(closeDialog, FindProductByDialog.this), lookupCode);
            }
        });
        ixveTec.modules.prodFinder.LoadLookupByState.genericLoader();
        Application.locateOnParentCenter2(this, dialog);
        dialog.setVisible(true);
    }                                               

    private void byCategoryButtonActionPerformed(ActionEvent evt) {                                                
        ByState.setCurrentState(ByState.CATEGORIES_STATE);
        SelectProductDialog dialog = SelectProductDialog.create(this, true);
        dialog.setTitle("By Category");
        dialog.setCallback(new SelectProductDialog.Callback() {
            public void use(CloseDialog closeDialog, String lookupCode) {
                useLookup(new CloseDialog(closeDialog, FindProductByDialog.this), lookupCode);
            }
        });
        ixveTec.modules.prodFinder.LoadLookupByState.categoryLoader();
        Application.locateOnParentCenter2(this, dialog);
        dialog.setVisible(true);
    }
    /**
     * These fields get new button objects on every initComponents call, so code must not hold on
     * to a button across a show.
     */
    private javax.swing.JButton allButton;
    private javax.swing.JButton byBrandButton;
    private javax.swing.JButton byCategoryButton;
    private javax.swing.JButton byGenericButton;
    private javax.swing.JButton byCatalogButton;
    private javax.swing.JButton byStockCardButton;
    private javax.swing.JButton cancelButton;

	/**
	 * Must follow initComponents, because both steps use the button fields and the name that
	 * initComponents sets.
	 */
	private void myInit() {
		initComponentManager();
        initKeyShortcuts();
	}

	private void initKeyShortcuts() {
		// Clicks whichever cancelButton is current when Escape is pressed, so Escape behaves
		// exactly like Cancel. Putting the same key again on a rebuild replaces the earlier
		// action.
		getRootPane().getActionMap().put("esc", new AbstractAction("esc") {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				cancelButton.doClick();
			}
		});
		// WHEN_IN_FOCUSED_WINDOW makes Escape work anywhere in the dialog, which is needed because
		// none of the buttons can hold focus.
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_ESCAPE, 0), "esc");
    }
	
	private void initComponentManager() {
		// Registers the dialog and each button under the names set in initComponents. Each rebuild
		// registers the same names again with the new button objects.
		ComponentManager.register(FindProductByDialog.this, FindProductByDialog.this.getName());
        ComponentManager.register(byCategoryButton, byCategoryButton.getName());
        ComponentManager.register(byGenericButton, byGenericButton.getName());
        ComponentManager.register(byCatalogButton, byCatalogButton.getName());
        ComponentManager.register(byBrandButton, byBrandButton.getName());
        ComponentManager.register(byStockCardButton, byStockCardButton.getName());
        ComponentManager.register(allButton, allButton.getName());
        ComponentManager.register(cancelButton, cancelButton.getName());
	}
}
