/*
 * Fills the shared Swing list models behind the product finder dialogs. state reads the current
 * ByState value and picks which ProdFinderService query to run: by description, all products, or
 * by the name selected in SELECT_MODEL for a category, brand, generic, catalog or stock card. It
 * puts the resulting ProductLookupTO rows into the LOOKUP_FINDER model and retitles the dialog.
 * The loader methods fill SELECT_MODEL with the names that have products and clear its selection.
 * A name-based state therefore loads nothing until the user selects a name. The text fields are
 * looked up by string key through ComponentManager.
 */
package ixveTec.modules.prodFinder;

import java.awt.Dialog;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.JTextField;

import ixveTec.modules.prodFinder.face.models.ListModelKeeper;
import ixveTec.modules.prodFinder.face.state.ByState;
import ixveTec.modules.prodFinder.subjects.ProdFinderService;
import ixveTec.modules.prodFinder.subjects.to.ProductLookupTO;
import ixveTec.modules.share.utils.ComponentManager;
import ixveTec.modules.share.utils.RefreshList;

public final class LoadLookupByState {
	
	private LoadLookupByState(){}
	
	/**
	 * load content to JList
	 * @param lookupList
	 */
	private static void loadLookupList(List<ProductLookupTO> lookupList){
		
		// The lookup field is cleared before the size check, so an empty result still clears it
		// before the exception is thrown.
		clearText();
		
		if(lookupList.size() < 1){
			throw new RuntimeException("Empty Lookup List");
		}
		
		// The model's backing list is a raw List. RefreshList is given that list and the new rows.
		List lsList = (List) 
			ListModelKeeper.LOOKUP_FINDER.getModel().getListHolder().getValue();
		RefreshList.refresh(lsList, lookupList);
	}
	
	/**
	 * Loads the lookup list for the current ByState and sets the dialog title.
	 * @param dialog
	 * @param lookupCode
	 */
	public static void state(Dialog dialog, String lookupCode){	
		
		// When no branch matches the current state, the method returns without touching the list
		// or the title.
		if(ByState.getCurrentState().equals(ByState.STARTS_WITH_STATE)){
			
			List<ProductLookupTO> lookupList = 
				
				ProdFinderService.haveIt().getProductByDescription(lookupCode);
			
			// Only this branch catches the exception, so an empty description result is logged and
			// the title is still set. In the other branches an empty result propagates to the
			// caller before the title changes.
			try {
				loadLookupList(lookupList);
			}catch(Exception e){
				Logger.getAnonymousLogger().info(e.getMessage());
			}
			
			dialog.setTitle("Find By Description");
		    return;
			
		}else if(ByState.getCurrentState().equals(ByState.ALL_STATE)){
			
			List<ProductLookupTO> lookupList = 
				ProdFinderService.haveIt().getAPLookup();
			loadLookupList(lookupList);
			dialog.setTitle("Find By LookupCode: ALL PRODUCTS");
		    return;
		    
		}else if(ByState.getCurrentState().equals(ByState.CATEGORIES_STATE)){
			Object selVal = ListModelKeeper.SELECT_MODEL.getModel().
						getSelection();
			// Without a selection the list and the title stay as they were. With "Tools" selected
			// the title becomes "Find By Lookup[CATEGORY]: Tools".
			if (selVal == null) {
				return;
			}
			
			String catName = selVal.toString();
			List<ProductLookupTO> lookupList = 
				ProdFinderService.haveIt().getCPLookup(catName);
			loadLookupList(lookupList);
			dialog.setTitle("Find By Lookup[CATEGORY]: " + catName);
			return;
			
		}else if(ByState.getCurrentState().equals(ByState.BRANDS_STATE)){
			Object selVal = ListModelKeeper.SELECT_MODEL.getModel().
						getSelection();
			if (selVal == null) {
				return;
			}
			
			String brnName = selVal.toString();
			List<ProductLookupTO> lookupList = 
				ProdFinderService.haveIt().getBPLookup(brnName);
			loadLookupList(lookupList);
			dialog.setTitle("Find By Lookup[BRAND]: " + brnName);
			return;
			
		}else if(ByState.getCurrentState().equals(ByState.GENERICS_STATE)){
			Object selVal = ListModelKeeper.SELECT_MODEL.getModel().
						getSelection();
			if (selVal == null) {
				return;
			}
			
			String genName = selVal.toString();
			List<ProductLookupTO> lookupList = 
				ProdFinderService.haveIt().getGPLookup(genName);
			loadLookupList(lookupList);
			dialog.setTitle("Find By Lookup[GENERIC]: " + genName);
			return;
			
		}else if(ByState.getCurrentState().equals(ByState.CATALOGS_STATE)){
			Object selVal = ListModelKeeper.SELECT_MODEL.getModel().
						getSelection();
			if (selVal == null) {
				return;
			}
			
			String ctgName = selVal.toString();
			List<ProductLookupTO> lookupList = 
				ProdFinderService.haveIt().getTPLookup(ctgName);
			loadLookupList(lookupList);
			dialog.setTitle("Find By Lookup[CATALOG]: " + ctgName);
			return;
			
		}else if(ByState.getCurrentState().equals(ByState.STOCK_CARD_STATE)){
			Object selVal = ListModelKeeper.SELECT_MODEL.getModel().
						getSelection();
			if (selVal == null) {
				return;
			}
			
			String stkName = selVal.toString();
			List<ProductLookupTO> lookupList = 
				ProdFinderService.haveIt().getSCLookup(stkName);
			loadLookupList(lookupList);
			dialog.setTitle("Find By Lookup[STOCK_CARD]: " + stkName);
			return;
			
		}
	}
	
	/**
	 * The cast assumes the component registered under this key is a JTextField.
	 */
	private static void clearText(){
		// clear the LookupFinderDialog text after being searched
		JTextField lookupField = (JTextField)ComponentManager.find(
			"IxveTec.Modules.PRODFinder.LookupFinderDialog.lookupField");
		lookupField.setText("");
	}
	
	private static void clearSelectField(){
		//clear text
		JTextField selectField = (JTextField)ComponentManager.find(
			"IxveTec.Modules.PRODFinder.SelectProductDialog.selectField");
		selectField.setText("");
	}
	
	
	/**
	 * will also clear the selectField
	 */
	public static void genericLoader(){
		
		// The select field is cleared first, and the new list starts with no selection. Any
		// exception is ignored, including one from clearSelectField, which then also skips the
		// reload.
		try{
			
			clearSelectField();
		
			List<String> genList = ProdFinderService.haveIt().
				getGenericsHasProducts();
		
			ListModelKeeper.SELECT_MODEL.getModel().setList(genList);
			ListModelKeeper.SELECT_MODEL.getModel().clearSelection();
		}catch(Exception e){}
		
	}
	
	/**
	 * Same steps as genericLoader, with catalog names. A failure leaves SELECT_MODEL unchanged and
	 * is not reported.
	 */
	public static void catalogLoader(){
		
		try{
			
			clearSelectField();
		
			List<String> ctgList = ProdFinderService.haveIt().
				getCatalogsHasProducts();
		
			ListModelKeeper.SELECT_MODEL.getModel().setList(ctgList);
			ListModelKeeper.SELECT_MODEL.getModel().clearSelection();
		}catch(Exception e){}
		
	}
	
	/**
	 * Same pattern, with category names. The cleared selection makes state return early for
	 * CATEGORIES_STATE until the user picks a name.
	 */
	public static void categoryLoader(){
		
		try{
			
			clearSelectField();
		
			List<String> catList = ProdFinderService.haveIt().
				getCategoriesHasProducts();
		
			ListModelKeeper.SELECT_MODEL.getModel().setList(catList);
			ListModelKeeper.SELECT_MODEL.getModel().clearSelection();
		}catch(Exception e){}
		
	}

	/**
	 * Same pattern, with brand names that have products.
	 */
	public static void brandLoader(){
		
		try{
			
			clearSelectField();
		
			List<String> brnList = ProdFinderService.haveIt().
				getBrandsHasProducts();
		
			ListModelKeeper.SELECT_MODEL.getModel().setList(brnList);
			ListModelKeeper.SELECT_MODEL.getModel().clearSelection();
		
		}catch(Exception e){}
		
	}
	
	/**
	 * Same pattern, with stock card names. These feed STOCK_CARD_STATE in state.
	 */
	public static void stockCardLoader(){
		
		try{
		
			clearSelectField();
		
			List<String> stkList = ProdFinderService.haveIt().
				getStockCardHasProducts();
		
			ListModelKeeper.SELECT_MODEL.getModel().setList(stkList);
			ListModelKeeper.SELECT_MODEL.getModel().clearSelection();
		
		}catch(Exception e){}
		
	}
}
