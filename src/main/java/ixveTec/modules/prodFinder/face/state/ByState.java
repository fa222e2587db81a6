/*
 * Names the search modes as string constants and keeps one JVM-wide current mode, starting at
 * ALL_STATE. The setter accepts any string without checks, and callers compare it with equals
 * against these constants.
 */
package ixveTec.modules.prodFinder.face.state;

public final class ByState {

    private ByState(){}
    
    public static final String ALL_STATE="all_state";
    public static final String STARTS_WITH_STATE="starts_with_state";
    public static final String CATEGORIES_STATE="categories_state";
    public static final String BRANDS_STATE="brands_state";
    public static final String GENERICS_STATE="generics_state";
    public static final String CATALOGS_STATE="catalogs_state";
    public static final String STOCK_CARD_STATE="stock_card_state";
    
    private static String currentState=ByState.ALL_STATE;

    public static String getCurrentState() {
        
        return currentState;
    }

    public static void setCurrentState(String state) {
        currentState=state;
    }
    
}
