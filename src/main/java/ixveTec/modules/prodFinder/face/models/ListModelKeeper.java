/*
 * Holds JGoodies SelectionInList models (a list paired with its selection) in static slots.
 * SELECT_MODEL exists from class load, while LOOKUP_FINDER stays null until refreshLOOKUP_FINDER
 * runs. A refresh replaces the instance, and existing references keep the old one.
 */
package ixveTec.modules.prodFinder.face.models;

import com.jgoodies.binding.list.SelectionInList;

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
  
  public static ListModelKeeper LOOKUP_FINDER;
  
  public static void refreshLOOKUP_FINDER(){
    LOOKUP_FINDER= new ListModelKeeper();
  }
  
  public static void refreshSELECT_MODEL(){
    SELECT_MODEL= new ListModelKeeper();
  }
  
}
