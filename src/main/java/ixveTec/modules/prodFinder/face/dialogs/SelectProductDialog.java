/*
 * Shows a picker over a shared product selection list, with a text field that autocompletes
 * against that list. create keeps one dialog per parent window in a static map. Each show rebuilds
 * the components and binds them again to the current ListModelKeeper.SELECT_MODEL. Choosing an
 * entry, with the Select button or Enter in the field, opens a LookupFinderDialog. Its result is
 * wrapped with this dialog in a CloseDialog and handed to the callback set through setCallback.
 * Cancel and Escape only hide the dialog, so the cached instance can be reused.
 */
package ixveTec.modules.prodFinder.face.dialogs;

import com.jgoodies.binding.adapter.SingleListSelectionAdapter;

import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

import org.jdesktop.swingx.autocomplete.AutoCompleteDecorator;
import org.jdesktop.swingx.autocomplete.ObjectToStringConverter;

import ixveTec.modules.prodFinder.LoadLookupByState;
import ixveTec.modules.prodFinder.face.models.ListModelKeeper;
import ixveTec.modules.prodFinder.face.state.ByState;
import ixveTec.modules.share.utils.Application;
import ixveTec.modules.share.utils.CloseDialog;
import ixveTec.modules.share.utils.ComponentManager;

public class SelectProductDialog extends JDialog{

    /**
     * Set to this dialog by create on both the new and the reuse path. nullify hides the dialog
     * through it and then clears it, so nullify expects create to have run since the previous
     * nullify.
     */
    private SelectProductDialog myRef;
    
    /**
     * Each constructor builds and binds the components once, and setVisible(true) repeats both
     * steps before every show.
     */
    private SelectProductDialog(Frame parent,boolean modal){
      super(parent,modal);
      initComponents();
      myInit();
    }
    
    private SelectProductDialog(Dialog parent,boolean modal){
      super(parent,modal);
      initComponents();
      myInit();
    }
    
    /**
     * Unlike instances from create, this one is not put in the map and has no self reference set.
     */
    public SelectProductDialog(){
      initComponents();
      myInit();
    }
    
    private void setThisRef(SelectProductDialog myRef){
      this.myRef=myRef;
    }
    
    // one dialog instance per parent window
    private static Map<Object,SelectProductDialog> dialogContainer=new HashMap<Object,SelectProductDialog>();
    
    /**
     * Drops the cached dialog for parent, so the next create for that window builds a new one; the
     * dropped dialog is neither hidden nor disposed here.
     */
    public static void clearUpFirst(Window parent){
      if(dialogContainer.containsKey(parent)) dialogContainer.remove(parent);
    }
    
    /**
     * Returns one cached dialog per parent window. A reused one only has its modality and self
     * reference set again and keeps its earlier callback. Returns null when parent is neither a
     * Frame nor a Dialog.
     */
    public static SelectProductDialog create(Window parent,boolean modal){
      // Frame and Dialog take separate branches because each needs its own JDialog super
      // constructor; the lookup and caching are the same in both.
      if(parent instanceof Frame){
        SelectProductDialog dialog=dialogContainer.get(parent);
        if(dialog==null) {
          dialog=new SelectProductDialog((Frame)parent,modal);
          dialogContainer.put(parent,dialog);
          Logger.getAnonymousLogger().info("instances: "+dialogContainer.size());
          dialog.setThisRef(dialog);
          return dialog;
        }else{
          // Reuse path: the existing instance is returned as is, apart from modality and the
          // self reference that an earlier nullify cleared.
          dialog.setThisRef(dialog);
          dialog.setModal(modal);
          return dialog;
        }
      }else if(parent instanceof Dialog){
        SelectProductDialog dialog=dialogContainer.get(parent);
        if(dialog==null){
          dialog=new SelectProductDialog((Dialog)parent,modal);
          dialogContainer.put(parent,dialog);
          Logger.getAnonymousLogger().info("instances: "+dialogContainer.size());
          dialog.setThisRef(dialog);
          return dialog;
        }else{
          dialog.setThisRef(dialog);
          dialog.setModal(modal);
          return dialog;
        }
      }else{
        return null;
      }
    }
    
    /**
     * Standalone launcher that shows a modal dialog over a new, unshown frame on the event thread.
     * Because the dialog is modal, setVisible(true) blocks until the dialog is hidden, and then
     * the finally block ends the JVM.
     */
    public static void main(String args[]) {
      try{
      UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
      }catch(Exception e){
        throw new RuntimeException(e);
      }
      EventQueue.invokeLater(new Runnable() {
        public void run() {
          try{
            SelectProductDialog dialog =create(new JFrame(),true);
            dialog.setVisible(true);
          }catch(Exception e){
            throw new RuntimeException(e);
          }finally{
            System.exit(0);
          }
        }
      });
    }
    
    @Override
    public void setVisible(boolean visible){
      // Showing rebuilds everything: old components are removed, new ones are created and laid
      // out, and myInit binds them to whatever ListModelKeeper.SELECT_MODEL holds now. A model
      // replaced by refreshSELECT_MODEL since the last show is therefore picked up, and the
      // component fields point to new objects after each show.
      if(visible){
        getContentPane().removeAll();
        initComponents();
        myInit();
        repaint();
        validate();
      }
      super.setVisible(visible);
    }

   /**
    * The cast holds while the content pane is the JPanel that JRootPane creates by default;
    * initComponents only sets its layout and never replaces it.
    */
   public javax.swing.JPanel getSurface(){
    return (javax.swing.JPanel)getContentPane();
  }
  
  public void nullify(){
    myRef.setVisible(false);
    myRef=null;
  }

    /**
     * Builds new components, wires their listeners and lays them out, and pack fixes a size that
     * stays because the dialog is not resizable. Each component is named so that
     * initComponentManager can register it under that name.
     */
    private void initComponents() {

        cancelButton = new javax.swing.JButton();
        selectButton = new javax.swing.JButton();
        selectScroller = new javax.swing.JScrollPane();
        selectList = new javax.swing.JList();
        selectField = new javax.swing.JTextField();

        // Closing the window disposes it, while Cancel and Escape only hide it; in every case the
        // instance stays in the map.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setName("IxveTec.Modules.PRODFinder.SelectProductDialog"); // NOI18N
        setResizable(false);

        cancelButton.setText("Cancel");
        cancelButton.setName("IxveTec.Modules.PRODFinder.SelectProductDialog.cancelButton"); // NOI18N
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        selectButton.setText("Select");
        selectButton.setName("IxveTec.Modules.PRODFinder.SelectProductDialog.selectButton"); // NOI18N
        selectButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                selectButtonActionPerformed(evt);
            }
        });

        selectScroller.setName("IxveTec.Modules.PRODFinder.SelectProductDialog.selectScroller"); // NOI18N

        selectList.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        // Placeholder model that initModel replaces with ListModelKeeper.SELECT_MODEL before the
        // dialog is shown.
        selectList.setModel(new javax.swing.AbstractListModel() {
            String[] strings = { "Item 1", "Item 2", "Item 3", "Item 4", "Item 5" };
            public int getSize() { return strings.length; }
            public Object getElementAt(int i) { return strings[i]; }
        });
        selectList.setName("IxveTec.Modules.PRODFinder.SelectProductDialog.selectList"); // NOI18N
        selectScroller.setViewportView(selectList);

        selectField.setFont(new java.awt.Font("Tahoma", 1, 11));
        selectField.setName("IxveTec.Modules.PRODFinder.SelectProductDialog.selectField"); // NOI18N
        selectField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                selectFieldActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Field, list and buttons share one column: the field and scroller stretch from 327 pixels
        // with the width, while Select (71) and Cancel (73) keep fixed widths at the trailing
        // edge.
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, selectScroller, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 327, Short.MAX_VALUE)
                    .add(layout.createSequentialGroup()
                        .add(selectButton, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 71, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(cancelButton, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 73, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(org.jdesktop.layout.GroupLayout.LEADING, selectField, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 327, Short.MAX_VALUE))
                .addContainerGap())
        );
        // The field is fixed at 25 pixels high and the list takes the rest of the height, starting
        // from 218, with both buttons on one baseline below it.
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .add(selectField, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(selectScroller, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 218, Short.MAX_VALUE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(selectButton)
                    .add(cancelButton))
                .addContainerGap())
        );
        pack();
    }

    /**
     * Enter in the text field takes the same path as the Select button.
     */
    private void selectFieldActionPerformed(java.awt.event.ActionEvent evt) {                                            
       selectFromList();
    }                                           
    
    /**
     * Receives the chosen lookup. It survives reuse through create and the rebuild in setVisible,
     * since only the components are replaced.
     */
    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
    
    /**
     * The result is passed on only when a callback was set; with none, the choice goes nowhere.
     */
    private void useLookup(CloseDialog closeDialog, String lookupCode) {
         if(callback==null) return;
         callback.use(closeDialog, lookupCode);
    }
    
    /**
     * Reads the selection from the shared model rather than from the widget, since initModel binds
     * the list's selection model to that model's selection index.
     */
    private void selectFromList(){
        Object selVal=ListModelKeeper.SELECT_MODEL.getModel().getSelection();
        if(selVal==null){
          // The prompt names the kind of entry from the global ByState mode. In BRANDS_STATE it
          // reads "Please Select A Brand First"; in any other unchecked state, state stays empty
          // and the text reads "Please Select  First".
          String state="";
          if(ByState.getCurrentState().equals(ByState.CATEGORIES_STATE)){
            state="A Category";
          }else if(ByState.getCurrentState().equals(ByState.GENERICS_STATE)){
            state="A Generic";
          }else if(ByState.getCurrentState().equals(ByState.BRANDS_STATE)){
            state="A Brand";
          }
          JOptionPane.showMessageDialog(this, "Please Select "+state+" First", "Info", JOptionPane.INFORMATION_MESSAGE);
          // Returns focus to the field so the user can type a choice right away.
          selectField.requestFocusInWindow();
        }else{
           // With a selection, a modal LookupFinderDialog opens over this one. Its callback wraps
           // the CloseDialog it receives together with this dialog in a new CloseDialog before
           // passing it, with the lookup code, to useLookup.
           LookupFinderDialog dialog=LookupFinderDialog.create(this, true);
           dialog.setCallback(
                   new LookupFinderDialog.Callback() {
                        public void use(CloseDialog closeDialog, String lookupCode) {
                          useLookup(new CloseDialog(closeDialog, SelectProductDialog.this), lookupCode);
                        }
                   }
           );
           // LoadLookupByState.state runs on the new dialog before it is centred and shown; since
           // the dialog is modal, setVisible(true) returns only after it is hidden.
           LoadLookupByState.state(dialog, null);
           Application.locateOnParentCenter2(this, dialog);
           dialog.setVisible(true); 
        }   
   }

    private void selectButtonActionPerformed(java.awt.event.ActionEvent evt) {                                             
       selectFromList();
    }                                            

    private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {                                             
    // Only hides the dialog, which leaves the instance cached for the next create.
    setVisible(false);
   }
    
    
    /**
     * Every step uses the component fields that initComponents just created, so myInit must run
     * after it.
     */
    private void myInit(){
      initComponentManager();
      initModel();
      initAutoCompletion();
      initKeyShortcuts();
    }
    
    private void initKeyShortcuts(){
      // The action clicks whichever cancelButton the field holds when Escape is pressed, so it
      // still works after setVisible rebuilds the components.
      getRootPane().getActionMap().put("esc", new AbstractAction("esc"){
        public void actionPerformed(ActionEvent e) {
          cancelButton.doClick();
        }
      });
      // With WHEN_IN_FOCUSED_WINDOW, Escape works whichever component in the dialog has focus.
      getRootPane().getInputMap(javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_ESCAPE, 0), "esc");
    }
    
    @SuppressWarnings("unchecked")
    private void initModel(){
      // The list's contents and its single selection both come from ListModelKeeper.SELECT_MODEL,
      // so selecting in the list updates the selection index that selectFromList reads.
      selectList.setModel(ListModelKeeper.SELECT_MODEL.getModel());
      selectList.setSelectionModel(new SingleListSelectionAdapter(ListModelKeeper.SELECT_MODEL.getModel().getSelectionIndexHolder()));
    }
    
    private void initAutoCompletion(){
      // The converter is named, as swingx 1.6.1's two-argument form leaves the list without one.
      AutoCompleteDecorator.decorate(selectList, selectField, ObjectToStringConverter.DEFAULT_IMPLEMENTATION);
    }
    
    private void initComponentManager(){
      // Registers the dialog and each component under the names set in initComponents, and runs
      // again with the new components on every show.
      ComponentManager.register(this, getName());
      ComponentManager.register(cancelButton, cancelButton.getName());
      ComponentManager.register(selectScroller, selectScroller.getName());
      ComponentManager.register(selectField, selectField.getName());
      ComponentManager.register(selectList, selectList.getName());
      ComponentManager.register(selectButton, selectButton.getName());
    }
    
    private javax.swing.JButton cancelButton;
    private javax.swing.JButton selectButton;
    private javax.swing.JTextField selectField;
    private javax.swing.JList selectList;
    private javax.swing.JScrollPane selectScroller;
    
    /**
     * Callers implement this to receive the CloseDialog and the lookup code chosen in the
     * LookupFinderDialog.
     */
    public static interface Callback {

        public void use(CloseDialog closeDialog, String lookupCode);
    }
}
