/*
 * Runs a product lookup for a caller and delivers the chosen lookup code to the caller's Callback.
 * The static find methods build a new FindProduct per call, store the callback, and let
 * checkLookupCode choose the route. An empty code opens FindProductByDialog. In lookup mode a code
 * that ProdFinderService knows is passed straight on, and an unknown one gets an info message.
 * Otherwise the text becomes a description search in LookupFinderDialog. Every route ends in
 * useLookup, and the dialog routes first set the shared static state in LookupCodeState and
 * ByState that the dialogs' loading code reads.
 */
package ixveTec.modules.prodFinder;

import java.awt.Component;
import java.awt.Window;

import javax.swing.JOptionPane;

import ixveTec.modules.prodFinder.face.dialogs.FindProductByDialog;
import ixveTec.modules.prodFinder.face.dialogs.LookupFinderDialog;
import ixveTec.modules.prodFinder.face.state.ByState;
import ixveTec.modules.prodFinder.face.state.LookupCodeState;
import ixveTec.modules.prodFinder.subjects.ProdFinderService;
import ixveTec.modules.share.utils.Application;
import ixveTec.modules.share.utils.CloseDialog;

public final class FindProduct {

  /**
   * Set by find before lookup runs; while it is null, useLookup drops every result.
   */
  private Callback callback;

  private FindProduct() {
  }

  private void error() {
    throw new IllegalStateException("parent should be Frame or Dialog");
  }

  /**
   * parent is cast to Window, so any other Component fails here with a ClassCastException.
   */
  private void findProductBy(Component parent) {
    final FindProductByDialog dialog = FindProductByDialog.create(
        (Window) parent, true);

    dialog.setCallback(new FindProductByDialog.Callback() {

      @Override
      public void use(CloseDialog closeDialog, String lookupCode) {
        // The result is passed on with a CloseDialog that wraps both the one received and this
        // dialog, so the caller can close the chooser through it.
        useLookup(new CloseDialog(closeDialog, dialog), lookupCode);
      }
    });

    dialog.setTitle("Find Product By");
    Application.locateOnParentCenter2((Window) parent, dialog);
    dialog.setVisible(true);
  }

  public void setCallback(Callback callback) {
    this.callback = callback;
  }

  private void useLookup(CloseDialog closeDialog, String lookupCode) {
    if (callback == null) {
      return;
    }
    callback.use(closeDialog, lookupCode);
  }

  public interface Callback {
    void use(CloseDialog closeDialog, String lookupCode);
  }

  /**
   * Returns true only in lookup mode for a code the service reports as existing. Each false path
   * has already shown a message or opened a dialog, and a dialog hands its pick to useLookup
   * through its own callback.
   */
  private boolean checkLookupCode(boolean lookupEnable, String lookupCode,
      Component parent) {

    if (lookupCode.equals("")) {
      LookupCodeState.setCurrentState(LookupCodeState.LOOKUP);
      findProductBy(parent);
      return false;
    }

    if (lookupEnable) { // usually true
      LookupCodeState.setCurrentState(LookupCodeState.LOOKUP);
      if (ProdFinderService.haveIt().isExistsProd(lookupCode)) {
        return true;
      }
      JOptionPane.showMessageDialog(parent, "Sorry, Lookup Code Not Found. "
          + "Please Try Another One Or Toggle Lookup And Search Again. "
          + "Thank You."
          ,"Info", JOptionPane.INFORMATION_MESSAGE);
      return false;
    }

    // if lookup is false, we are dealing with description and assume user
    // what to show up LookupFinderDialog
    LookupCodeState.setCurrentState(LookupCodeState.DESC);
    // The typed text becomes the description search term. STARTS_WITH_STATE makes
    // LoadLookupByState search by description.
    LookupCodeState.setDescription(lookupCode);
    // STARTS_WITH_STATE is the ByState value LoadLookupByState.state uses to load rows by
    // description.
    ByState.setCurrentState(ByState.STARTS_WITH_STATE);
    final LookupFinderDialog dialog = LookupFinderDialog.create(
        (Window) parent, true);
    dialog.setCallback(new LookupFinderDialog.Callback() {

      @Override
      public void use(CloseDialog closeDialog, String lookupCode) {
        useLookup(new CloseDialog(closeDialog, null), lookupCode);
      }
    });
    // Pre-fills the dialog with the typed text, for example "para" stays visible as the search
    // term.
    dialog.insertLookupCode(lookupCode);
    Application.locateOnParentCenter2((Window) parent, dialog);
    dialog.setVisible(true);

    return false;
  }

  private void lookup(boolean lookupEnable, String lookupCode,
      Component parent) {

    if (!checkLookupCode(lookupEnable, lookupCode, parent)) {
      return;
    }

    // No dialog was opened on this path, so the CloseDialog wraps null.
    useLookup(new CloseDialog(null), lookupCode);
  }

  /**
   * Defaults lookupEnable to true, so the code is first checked as an exact lookup code.
   */
  public static void find(String lookupCode, Component comp, Callback callback) {
    find(true, lookupCode, comp, callback);
  }

  public static void find(boolean lookupEnable, String lookupCode,
      Component comp, Callback callback) {

    FindProduct fp = new FindProduct();
    fp.setCallback(callback);
    fp.lookup(lookupEnable, lookupCode, comp);
  }

}
