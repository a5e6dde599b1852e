/*
 * Maps a link direction between a byte id, an arrow symbol, a text name and the enum name, with NA
 * as the fallback for any input that matches nothing. Both whichOne lookups scan the constants in
 * declaration order.
 */
package net.fenvilin.wnos;

public enum EWnosDirection {
    
    DL((byte)0, "-->", "downLink"),
    UL((byte)1, "<--", "upLink"),
    NA((byte)-1, "---", "N/A"),
    ;
    
    public final byte id;
    public final String symbol;
    public final String text;
    
    EWnosDirection(byte id, String symbol, String text) {
        
        this.id = id;
        this.symbol = symbol;
        this.text = text;
        
    }
    
    @Override
    public String toString() {
        // Prints the arrow rather than the enum name, so concatenating DL gives "-->".
        return this.symbol;
    }
    
    public final static String SYMBOL = "<-/->";
    public final static String NAME = "DIRECTION";
    
    
    /**
     * 
     * Title: whichOne
     * Description: 根据标识符，判断子类型
     * 
     * @param id
     * @return
     */
    public final static EWnosDirection whichOne(byte id) {
        
        // A linear scan by id; any id other than 0, 1 or -1 falls through to NA, so
        // whichOne((byte)5) gives NA.
        for (EWnosDirection val : EWnosDirection.values()) {
            
            if (id == val.id) {
                return val;
            }
            
        }
        
        return NA;
    }
    
    /**
     * 
     * Title: whichOne
     * Description: 根据符号判断子类型
     * 
     * @param symbolOrText 符号、字符串
     * @return
     */
    public final static EWnosDirection whichOne(String symbolOrText) {
        
        for (EWnosDirection val : EWnosDirection.values()) {
            
            // Each constant is checked by symbol, then text, then enum name, so "-->", "downLink"
            // and "DL" all give DL; a null argument matches nothing and gives NA.
            if (val.symbol.equals(symbolOrText)) {
                return val;
            }
            
            if (val.text.equals(symbolOrText)) {
                return val;
            }
            
            if (val.name().equals(symbolOrText)) {
                return val;
            }
            
        }
        
        return NA;
    }
    
    
}
