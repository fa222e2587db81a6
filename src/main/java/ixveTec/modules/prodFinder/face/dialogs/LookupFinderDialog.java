/*
 * Shows a list of products and hands the lookup code of the chosen one to a Callback. create keeps
 * one dialog per parent window. Each setVisible(true) discards the components, builds them again,
 * re-registers them in ComponentManager by name, starts a fresh LOOKUP_FINDER model and passes
 * lookupCode to LoadLookupByState to fill it. The list's selection is tied to that model, so
 * Select or Enter in the text field reads the chosen ProductLookupTO from the model. Cancel or
 * Escape only hides the dialog, so the same instance serves the next show.
 */
package ixveTec.modules.prodFinder.face.dialogs;

import com.jgoodies.binding.adapter.SingleListSelectionAdapter;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

import org.jdesktop.swingx.autocomplete.AutoCompleteDecorator;
import org.jdesktop.swingx.autocomplete.ObjectToStringConverter;

import ixveTec.modules.prodFinder.LoadLookupByState;
import ixveTec.modules.prodFinder.face.models.ListModelKeeper;
import ixveTec.modules.prodFinder.subjects.to.ProductLookupTO;
import ixveTec.modules.share.utils.CloseDialog;
import ixveTec.modules.share.utils.ComponentManager;

/**
 * Product list for the current ByState, held in ListModelKeeper.LOOKUP_FINDER; the chosen
 * product's lookup code is passed to the Callback.
 */
public class LookupFinderDialog extends JDialog{

    /**
     * Both constructors build the components so the dialog is complete before its first show;
     * setVisible(true) builds them again anyway.
     */
    private LookupFinderDialog(Frame parent,boolean modal){
      super(parent,modal);
      initComponents();
      myInit();
    }

    private LookupFinderDialog(Dialog parent,boolean modal){
      super(parent,modal);
      initComponents();
      myInit();
    }

    // one dialog instance per parent window
    private static Map<Object,LookupFinderDialog> dialogContainer=new HashMap<Object,LookupFinderDialog>();

    /**
     * Returns one cached dialog per parent window; a reused one only has its modality updated.
     * Returns null when parent is neither a Frame nor a Dialog.
     */
    public static LookupFinderDialog create(Window parent,boolean modal){
      // A hit skips construction entirely, so the lookupCode and callback left by an earlier use
      // stay set until they are replaced.
      LookupFinderDialog dialog=dialogContainer.get(parent);
      if(dialog!=null){
        dialog.setModal(modal);
        return dialog;
      }
      if(parent instanceof Frame){
        dialog=new LookupFinderDialog((Frame)parent,modal);
      }else if(parent instanceof Dialog){
        dialog=new LookupFinderDialog((Dialog)parent,modal);
      }else{
        return null;
      }
      dialogContainer.put(parent,dialog);
      Logger.getAnonymousLogger().info("instances: "+dialogContainer.size());
      return dialog;
    }

    /**
     * The text that the description search looks for.
     */
    private String lookupCode;

    /**
     * Takes effect on the next setVisible(true), which passes it to LoadLookupByState; setting it
     * while the dialog is shown changes nothing on screen.
     */
    public void insertLookupCode(String lookupCode){
      this.lookupCode=lookupCode;
    }

    /**
     * Each show rebuilds the content on a fresh LOOKUP_FINDER model and loads the rows of the
     * current ByState into it, so nothing of an earlier show is left.
     */
    @Override
    public void setVisible(boolean visible){
      // Hiding skips the rebuild, so a hidden dialog keeps its components and selection until the
      // next show.
      if(visible){
        // The old components are removed first because initComponents adds a new set and a new
        // layout to this same content pane.
        getContentPane().removeAll();
        initComponents();
        myInit();
        // Runs after myInit, so the rows go into the model that was just created and bound to the
        // new list.
        LoadLookupByState.state(this, lookupCode);
        repaint();
        validate();
      }
      // For a modal dialog, super.setVisible(true) does not return until the dialog is hidden,
      // which is why all loading happens before this call.
      super.setVisible(visible);
    }

    /**
     * Each call creates new component instances and overwrites the fields, so listeners, models
     * and registrations tied to the previous set no longer apply to what is shown.
     */
    private void initComponents() {

        cancelButton = new javax.swing.JButton();
        selectButton = new javax.swing.JButton();
        lookupScroller = new javax.swing.JScrollPane();
        lookupList = new javax.swing.JList();
        lookupField = new javax.swing.JTextField();

        // The window's close box disposes the dialog rather than hiding it, while the instance
        // stays cached in dialogContainer.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setName("IxveTec.Modules.PRODFinder.LookupFinderDialog"); // NOI18N
        setResizable(false);

        cancelButton.setText("Cancel");
        cancelButton.setName("IxveTec.Modules.PRODFinder.LookupFinderDialog.cancelButton"); // NOI18N
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        selectButton.setText("Select");
        selectButton.setName("IxveTec.Modules.PRODFinder.LookupFinderDialog.selectButton"); // NOI18N
        selectButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                selectButtonActionPerformed(evt);
            }
        });

        lookupScroller.setName("IxveTec.Modules.PRODFinder.LookupFinderDialog.lookupScroller"); // NOI18N

        lookupList.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        lookupList.setName("IxveTec.Modules.PRODFinder.LookupFinderDialog.lookupList"); // NOI18N
        lookupScroller.setViewportView(lookupList);

        lookupField.setFont(new java.awt.Font("Tahoma", 1, 11));
        lookupField.setName("IxveTec.Modules.PRODFinder.LookupFinderDialog.lookupField"); // NOI18N
        lookupField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                lookupFieldActionPerformed(evt);
            }
        });

        // The field sits on top at height 25, the list takes the remaining height, and Select and
        // Cancel share a baseline at the bottom right; the field and the list both start at width
        // 427.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, lookupScroller, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 427, Short.MAX_VALUE)
                    .add(layout.createSequentialGroup()
                        .add(selectButton)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(cancelButton))
                    .add(org.jdesktop.layout.GroupLayout.LEADING, lookupField, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 427, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .add(lookupField, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(lookupScroller, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 318, Short.MAX_VALUE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(selectButton)
                    .add(cancelButton))
                .addContainerGap())
        );
        pack();
    }

    private void lookupFieldActionPerformed(java.awt.event.ActionEvent evt) {
       selectFromList();
    }

    /**
     * Survives rebuilds and reuse through create, so a caller that does not set it again gets the
     * previous caller's callback.
     */
    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * With no callback set, the selection is silently dropped.
     */
    private void useLookup(CloseDialog closeDialog, String lookupCode) {
         if(callback==null) return;
         callback.use(closeDialog, lookupCode);
    }

    /**
     * Shared by the Select button and Enter in the text field.
     */
    private void selectFromList(){
        // The selection comes from the LOOKUP_FINDER model, which the selection adapter keeps in
        // step with the list, so a row picked by clicking and a row picked by autocompletion both
        // count.
        Object selVal=ListModelKeeper.LOOKUP_FINDER.getModel().getSelection();
        if(selVal==null){
          // The dialog stays open, and focus returns to the text field so the user can type again.
          JOptionPane.showMessageDialog(this, "Please Select A Product First", "Info", JOptionPane.INFORMATION_MESSAGE);
          lookupField.requestFocusInWindow();
        }else{
          // The CloseDialog wraps only this dialog, and the callback decides whether to hide it by
          // calling ok(). The cast expects every model element to be a ProductLookupTO.
          useLookup(new CloseDialog(this), ((ProductLookupTO)selVal).lookupCode);
        }
    }

    private void selectButtonActionPerformed(java.awt.event.ActionEvent evt) {
       selectFromList();
    }

    /**
     * Hides rather than disposes, so the cached instance can be shown again.
     */
    private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {
       setVisible(false);
    }

    /**
     * Runs after every initComponents, because the fresh components need their model, completion,
     * shortcuts and registration again.
     */
    private void myInit(){
      // Each step reads components that initComponents just created, so this must run after it;
      // run earlier, it would meet null fields.
      initComponentManager();
      initModel();
      initAutoCompletion();
      initKeyShortcuts();
    }

    /**
     * Escape anywhere in the window acts as the Cancel button.
     */
    private void initKeyShortcuts(){
      // Running this on every rebuild replaces the same "esc" entries rather than adding more, so
      // one Escape press clicks Cancel once.
      getRootPane().getActionMap().put("esc", new AbstractAction("esc"){
        public void actionPerformed(ActionEvent e) {
          cancelButton.doClick();
        }
      });
      getRootPane().getInputMap(javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_ESCAPE, 0), "esc");
    }

    /**
     * Starts a new LOOKUP_FINDER model, with an empty list for LoadLookupByState to fill.
     */
    @SuppressWarnings("unchecked")
    private void initModel(){
      ListModelKeeper.refreshLOOKUP_FINDER();
      lookupList.setModel(ListModelKeeper.LOOKUP_FINDER.getModel());
      // The list's selection is stored in the model's selection index holder, so the model, not
      // the JList, holds the chosen row that selectFromList reads.
      lookupList.setSelectionModel(new SingleListSelectionAdapter(ListModelKeeper.LOOKUP_FINDER.getModel().getSelectionIndexHolder()));
    }

    /**
     * Typing in the field selects the matching list entry; Enter then selects it through
     * selectFromList.
     */
    private void initAutoCompletion(){
      // The default converter matches the typed text against each entry's toString, which is the
      // same text the list shows.
      AutoCompleteDecorator.decorate(lookupList, lookupField, ObjectToStringConverter.DEFAULT_IMPLEMENTATION);
    }

    private void initComponentManager(){
      // Names come from initComponents. ComponentManager keeps one component per name, so the most
      // recently shown dialog's components replace those of any other cached instance.
      ComponentManager.register(this, getName());
      ComponentManager.register(cancelButton, cancelButton.getName());
      ComponentManager.register(lookupScroller, lookupScroller.getName());
      ComponentManager.register(lookupField, lookupField.getName());
      ComponentManager.register(lookupList, lookupList.getName());
      ComponentManager.register(selectButton, selectButton.getName());
    }

    private javax.swing.JButton cancelButton;
    private javax.swing.JButton selectButton;
    private javax.swing.JTextField lookupField;
    private javax.swing.JList lookupList;
    private javax.swing.JScrollPane lookupScroller;

    /**
     * Receives the chosen product's code together with a CloseDialog for this dialog, so the
     * callback can close it once done.
     */
    public static interface Callback {

        public void use(CloseDialog closeDialog, String lookupCode);
    }
}
