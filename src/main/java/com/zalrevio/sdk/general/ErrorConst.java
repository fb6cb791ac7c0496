/*
 * Holds the SDK's error codes as static ints that stay at the default 0 until init() assigns them,
 * so any code comparing against these codes must run after init(). Every code but ERR_PRINT_ERROR
 * is read from a TJV11 call, and ERR_PRINT_ERROR is a fixed literal.
 */
package com.zalrevio.sdk.general;

import com.selvavio.general.general.TJV11;

public class ErrorConst  {


    public static int ERR_WIFI_FRAME ;

    public static int ERR_WIFI_CONNECTION ;

    
    public static  int ERR_PRINT_START  ;
    
    public static  int ERR_PRINT_GENERATE_DONE ;
    
    public static  int ERR_PRINT_TRANSFER_DONE ;

    public static  int ERR_PRINT_PER_DONE ;

    public static  int ERR_PRINT_DONE ;

    public static int  ERR_PRINT_ERROR ;
    
   
    public static int  ERR_DEVICE_OPEN ;
    
    public static  int ERR_DEVICE_BUSY ;
    
    public static  int ERR_DEVICE_DATA_BLANK ;
	
    public static  int ERR_DEVICE_DATA_VERIFY ;
	
    public static  int ERR_VERIFY ;

    public static  int ERR_UN_CALIBRATE ;
    
    public static  int ERR_DEVICE_DATA ;
    
    
    
    public ErrorConst()
    {
    	
    }
    
    /**
     * Call this once before any field is read; until then every code is 0, so distinct errors
     * would all compare equal. Calling it again reassigns every field.
     */
    public static void init() {
    	
    	ErrorConst.ERR_WIFI_FRAME = TJV11.BB();
    	
    	ErrorConst.ERR_WIFI_CONNECTION = TJV11.BC();
    	
    	ErrorConst.ERR_PRINT_START = TJV11.BD();
    	
    	ErrorConst.ERR_PRINT_GENERATE_DONE = TJV11.BE();
    	
    	ErrorConst.ERR_PRINT_TRANSFER_DONE = TJV11.BF();
    	
        ErrorConst.ERR_PRINT_PER_DONE = TJV11.BG();
    	
    	ErrorConst.ERR_PRINT_DONE= TJV11.BH();

        ErrorConst.ERR_DEVICE_OPEN= TJV11.BL();
    	
    	ErrorConst.ERR_DEVICE_BUSY = TJV11.BP();
        
        ErrorConst.ERR_DEVICE_DATA_BLANK = TJV11.BY();
        
        ErrorConst.ERR_DEVICE_DATA_VERIFY = TJV11.BZ();
    	
        ErrorConst.ERR_VERIFY = TJV11.CK();
    	
        ErrorConst.ERR_UN_CALIBRATE = TJV11.BQ();
        
        ErrorConst.ERR_DEVICE_DATA = TJV11.CQ();
    	
        // This is the only code not taken from TJV11. It does not depend on the assignments above
        // it, so its position in the sequence does not matter.
        ErrorConst.ERR_PRINT_ERROR = -400400	;
        
    	
    	
	}

 
}
