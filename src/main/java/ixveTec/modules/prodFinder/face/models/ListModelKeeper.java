package ixveTec.modules.prodFinder.face.models;

import com.jgoodies.binding.list.SelectionInList;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * Holds shared SelectionInList models as static slots. Replacing a slot does not affect components
 * already bound to the old model.
 */
public class ListModelKeeper {
  
  @SuppressWarnings("unchecked")
  private SelectionInList model=new SelectionInList();
  
  private ListModelKeeper(){
  }
  
  @SuppressWarnings("unchecked")
  public SelectionInList getModel(){
    return model;
  }
  
  public static ListModelKeeper SELECT_MODEL=new ListModelKeeper();
  
  /**
   * Null until refreshLOOKUP_FINDER is called.
   */
  public static ListModelKeeper LOOKUP_FINDER;
  
  @SuppressWarnings("unchecked")
  public static void refreshLOOKUP_FINDER(){
    ListModelKeeper lmk= new ListModelKeeper();
    WeakReference wr=new WeakReference(lmk);
    LOOKUP_FINDER= (ListModelKeeper)wr.get();
    // lmk stays strongly reachable until wr.get() has been read.
    Reference.reachabilityFence(lmk);
  }
  
  @SuppressWarnings("unchecked")
  public static void refreshSELECT_MODEL(){
    ListModelKeeper lmk= new ListModelKeeper();
    WeakReference wr=new WeakReference(lmk);
    SELECT_MODEL= (ListModelKeeper)wr.get();
    Reference.reachabilityFence(lmk);
  }
  
}
