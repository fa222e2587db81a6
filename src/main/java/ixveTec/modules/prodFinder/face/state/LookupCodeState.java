/*
 * Keeps a global mode, LOOKUP by default or DESC, and a description whose accessors work only in
 * DESC mode. In any other mode they throw RuntimeException, so setCurrentState(DESC) must come
 * first.
 */
package ixveTec.modules.prodFinder.face.state;

public final class LookupCodeState {

    private LookupCodeState(){}
    
    public static final String LOOKUP="lookup";
    public static final String DESC="desc";
    
    //default state
    private static String currentState=LookupCodeState.LOOKUP;
    
    public static String getCurrentState() {
        return currentState;
    }

    public static void setCurrentState(String state) {
        currentState=state;
    }
    
    public static String description;
    
    public static String getDescription(){
      throwErrorUnlessDesc();
      return description;
    }
    
    /**
     * Leaving DESC does not clear the value, so re-entering DESC returns the last description set.
     */
    public static void setDescription(String aDescription){
      throwErrorUnlessDesc();
      description=aDescription;
    }
    
    private static void throwErrorUnlessDesc(){
      if(!getCurrentState().equals(DESC)){
        throw new RuntimeException("Set to DESC state first");
      }
    }
}
