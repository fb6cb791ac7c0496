/*
 * Runs print jobs for a Wi-Fi-connected printer and reports each job's progress as Android Handler
 * messages. Each job runs on its own thread. It usually asks for printer authorization, gets a
 * print length from a TJV11 call, starts the transfer, then polls the written count once per
 * second until it matches that length. Status goes to the shared static handler_print, so init or
 * change_Handler must be called before any print method. Every job writes the same static length
 * counters, so they describe whichever job last reset or polled them.
 */
package com.zalrevio.sdk.print;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.zalrevio.sdk.factory.PrintFactory;
import com.zalrevio.sdk.general.ErrorConst;
import com.zalrevio.sdk.general.WifiConnection;
import com.selvavio.general.general.TJV11;

public class PrintMethodV11{
	/**
	 * Scale factor used by print_test_bmp and print_infinity for both size and position; for
	 * example a width of 10 becomes 23 * 10 = 230.
	 */
	protected static final int I_DIP_PARAMETER = 23;
	public static final int I_PERCENTAGE_PRINT_GENERATE_DONE = 15;
	public static final int I_PERCENTAGE_PRINT_TRANSFER_DONE = 30;
	public static final int I_PERCENTAGE_PRINT_PROGRESS = 70;
	public static final int I_PERCENTAGE_PRINT_MAX = 100;
	
	/**
	 * Receives every status and error message, mostly from worker threads. It is used without a
	 * null check, so a print method called before init or change_Handler fails on its first send.
	 */
	protected static Handler handler_print;
	/**
	 * Set from the print length when a job's length is positive, and read back through
	 * get_i_print_length_total; the written count is reset to 0 at the same time and replaced by
	 * each positive poll result.
	 */
	protected static int i_print_length_total;
	protected static int i_print_length_wrote;
	/**
	 * Stays -1 until set_inkbox_type is called; print_nozzle_check passes whatever value it holds
	 * to TJV11.BJ.
	 */
	protected static int i_inkbox_type = -1;
	
	/**
	 * Placement and size values stored and returned only through the accessors below; the print
	 * methods here take their geometry from their own arguments instead.
	 */
	protected static int i_printer_parameter_x_position;
	protected static int i_printer_parameter_y_position;	
	protected static int i_printer_parameter_width;
	protected static int i_printer_parameter_height;

	public static void set_printer_parameter_x_position(int i_x_position) {
		i_printer_parameter_x_position = i_x_position;
	}

	public static int get_printer_parameter_x_position() {
		return i_printer_parameter_x_position;
	}

	public static void set_printer_parameter_y_position(int i_y_position) {
		i_printer_parameter_y_position = i_y_position;
	}

	public static int get_printer_parameter_y_position() {
		return i_printer_parameter_y_position;
	}

	public static void set_printer_parameter_width(int i_width) {
		i_printer_parameter_width = i_width;
	}

	public static int get_printer_parameter_width() {
		return i_printer_parameter_width;
	}

	public static void set_printer_parameter_height(int i_height) {
		i_printer_parameter_height= i_height;
	}

	public static int get_printer_parameter_height() {
		return i_printer_parameter_height;
	}
	
	public static void set_inkbox_type(int i_type){
		i_inkbox_type = i_type;
	}
	
	public static int get_inkbox_type() {
		return i_inkbox_type;
	}
	
	/**
	 * Each of these four getters forwards straight to a TJV11 call and keeps no state of its own.
	 */
	public static int get_inkbox_type_L26N() {
		return TJV11.DJ();
	}
	
	public static int get_inkbox_type_L26N10() {
		return TJV11.DK();
	}
	
	public static int get_inkbox_type_SM10() {
		return TJV11.DN();
	}
	
	public static int get_inkbox_type_SM20() {
		return TJV11.DM();
	}
	
	public static int get_i_print_length_total() {
		return i_print_length_total;
	}
	
	public static int get_i_print_length_wrote() {
		return i_print_length_wrote;
	}
	
	/**
	 * Only the handler is kept; the context argument is not stored. A later call, like
	 * change_Handler, replaces the handler for all jobs that send afterwards.
	 */
	public static void init(Context context, Handler handler) {
		handler_print = handler;
	}
	
	public static void change_Handler(Handler handler){
		handler_print = handler;
	}
	/**
	 * Scales the bitmap without filtering by I_DIP_PARAMETER and scales the position the same way,
	 * then hands off to print_nail. For example, a 20x10 request at (1,2) becomes a 460x230 bitmap
	 * at (23,46).
	 */
	public static void print_test_bmp(Bitmap bmp, int bmp_width, int bmp_height, int bmp_x_pos, int bmp_y_pos, int bmp_source, int bmp_color_depth) {
		int i_original_width = I_DIP_PARAMETER * bmp_width;
		int i_original_height = I_DIP_PARAMETER * bmp_height;
		Bitmap bmp_print_prepared = Bitmap.createScaledBitmap(bmp, i_original_width, i_original_height, false);
		print_nail(bmp_print_prepared, i_original_width, i_original_height, I_DIP_PARAMETER * bmp_x_pos, I_DIP_PARAMETER * bmp_y_pos, bmp_source, bmp_color_depth);
	}
	
	/**
	 * Blocks the calling thread, and it is called from print_modify_bmp's worker. It returns 1
	 * only when the polled count equals the total, and -1 otherwise. A length of 0 sends no
	 * message and returns -1. On an error message, arg1 carries the failing code and arg2 marks
	 * the stage: -2 bad length, -4 transfer start, -3 polling.
	 */
	public static int print_modify(int i_print_length) {
		if(i_print_length > 0){
			//Print length acquired
			i_print_length_total = i_print_length;
			i_print_length_wrote = 0;
			handler_print.sendEmptyMessage(ErrorConst.ERR_PRINT_GENERATE_DONE);
			
			// Only a result of exactly 0 counts as a started transfer; any other value, positive
			// or negative, is reported as an error with arg2 -4.
			int r = WifiConnection.wifi_transfer(WifiConnection.WIFI_DATA_PRINT_TRANSFER);
			if(r == 0){
				handler_print.sendEmptyMessage(ErrorConst.ERR_PRINT_TRANSFER_DONE);
				// Polls the written count once per second. A result of 0 means no new progress, so
				// the loop just sleeps and asks again. Only an exact match with the total or a
				// negative result ends the loop.
				do{
					r = WifiConnection.wifi_transfer(WifiConnection.WIFI_DATA_PRINT_WROTE);
					if(r > 0) {
						i_print_length_wrote = r;
						if(i_print_length_wrote == i_print_length_total) {
							return 1;
						}else {
							handler_print.sendEmptyMessage(ErrorConst.ERR_PRINT_PER_DONE);
						}
					}else if(r < 0) {
						Message m = new Message();
						m.what = ErrorConst.ERR_PRINT_ERROR;
						m.arg1 = r;
						m.arg2 = -3;
						handler_print.sendMessage(m);
						return -1;
					}
					SystemClock.sleep(1000);
				}while(true);
			}else{
				Message m = new Message();
				m.what = ErrorConst.ERR_PRINT_ERROR;
				m.arg1 = r;
				m.arg2 = -4;
				handler_print.sendMessage(m);
			}
		}else if(i_print_length < 0){
			Message m = new Message();
			m.what = ErrorConst.ERR_PRINT_ERROR;
			m.arg1 = i_print_length;
			m.arg2 = -2;
			handler_print.sendMessage(m);
		}
		
		return -1;
	}
	
	/**
	 * Authorization failure sends arg2 -1 and stops. Otherwise a single-layer job makes one
	 * print_modify pass, and a multi-layer job makes three chained passes. ERR_PRINT_DONE is sent
	 * only after the last pass returns 1; if any pass does not return 1, the later passes are
	 * skipped and print_modify's own message is the last one sent.
	 */
	public static void print_modify_bmp(boolean hasMutiLayerData){
		new Thread(){
			@Override
			public void run(){
				handler_print.sendEmptyMessage(ErrorConst.ERR_PRINT_START);
				int r;
				
				r = WifiConnection.wifi_transfer(WifiConnection.WIFI_DATA_PRINTER_AUTHORIZE);
				if(r < 0){
					Message m = new Message();
					m.what = ErrorConst.ERR_PRINT_ERROR;
					m.arg1 = r;
					m.arg2 = -1;
					handler_print.sendMessage(m);
					return;
				}
				if (!hasMutiLayerData) {
					if(print_modify(TJV11.CL()) == 1)
						handler_print.sendEmptyMessage(ErrorConst.ERR_PRINT_DONE);
				}else {
					if(print_modify(TJV11.CLN1()) == 1) {
						try {
							// Waits five seconds between layers. An interrupt only prints the
							// stack trace, and the next layer still runs.
							Thread.sleep(5000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						if(print_modify(TJV11.CLN2()) == 1) {
							try {
								Thread.sleep(5000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							if(print_modify(TJV11.CLN3()) == 1) {
								handler_print.sendEmptyMessage(ErrorConst.ERR_PRINT_DONE);
							}
						}
					}
				}
				
			}	
		}.start();
	}
	
	/**
	 * Unlike the other jobs, this one sends raw codes as message what values: the negative
	 * authorization result, or a print length of 0 or below. The handler must treat those what
	 * values as errors. After the WIFI_DATA_PRINT_INFINITY transfer, no further message is sent.
	 */
	public static void print_infinity(Bitmap bmp, int bmp_width, int bmp_height, int bmp_x_pos, int bmp_y_pos, int bmp_source, int bmp_color_depth){
		final Bitmap bmp_print = Bitmap.createBitmap(bmp);	
		final int i_width = I_DIP_PARAMETER * bmp_width;
		final int i_height = I_DIP_PARAMETER * bmp_height;
		final int i_x_pos = I_DIP_PARAMETER * bmp_x_pos;
		final int y_pos = I_DIP_PARAMETER * bmp_y_pos;
		
		new Thread(){
			@Override
			public void run(){
				int r;
				r = WifiConnection.wifi_transfer(WifiConnection.WIFI_DATA_PRINTER_AUTHORIZE);
				
				if(r < 0){
					handler_print.sendEmptyMessage(r);
					return;
				}
				// Sent only after authorization succeeds, whereas most other jobs send
				// ERR_PRINT_START before authorizing.
				handler_print.sendEmptyMessage(ErrorConst.ERR_PRINT_START);
				int i_print_length = TJV11.BI(bmp_print, i_width, i_height, i_x_pos, y_pos, 
						bmp_source, bmp_color_depth ,0,0,0);
				if(i_print_length <= 0){
					handler_print.sendEmptyMessage(i_print_length);
					return;
				}else{
					r = WifiConnection.wifi_transfer(WifiConnection.WIFI_DATA_PRINT_INFINITY);
				}	
				
			}
		}.start();
	}
	
	/**
	 * Follows the same transfer-and-poll sequence as print_modify, but inline on its own thread
	 * and with its own arg2 stage codes. They are -5 authorization, -6 bad length, -8 transfer
	 * start and -7 polling.
	 */
	public static void print_nozzle_check(){
		new Thread(){	
			@Override
			public void run(){
				handler_print.sendEmptyMessage(ErrorConst.ERR_PRINT_START);
				int r;
				r = WifiConnection.wifi_transfer(WifiConnection.WIFI_DATA_PRINTER_AUTHORIZE);
				if(r < 0){
					Message m = new Message();
					m.what = ErrorConst.ERR_PRINT_ERROR;
					m.arg1 = r;
					m.arg2 = -5;
					handler_print.sendMessage(m);
					return;
				}
				// The length comes from the stored ink box type, which is -1 if set_inkbox_type
				// was never called.
				int i_print_length = TJV11.BJ(get_inkbox_type()); 
				
				if(i_print_length > 0){
					//Print length acquired
					i_print_length_total = i_print_length;
					i_print_length_wrote = 0;
					handler_print.sendEmptyMessage(ErrorConst.ERR_PRINT_GENERATE_DONE);
					
					r = WifiConnection.wifi_transfer(WifiConnection.WIFI_DATA_PRINT_TRANSFER);
					if(r == 0){
						handler_print.sendEmptyMessage(ErrorConst.ERR_PRINT_TRANSFER_DONE);
						
						do{
							r = WifiConnection.wifi_transfer(WifiConnection.WIFI_DATA_PRINT_WROTE);
							if(r > 0) {
								i_print_length_wrote = r;
								if(i_print_length_wrote == i_print_length_total) {
									handler_print.sendEmptyMessage(ErrorConst.ERR_PRINT_DONE);
									return;
								}else {
									handler_print.sendEmptyMessage(ErrorConst.ERR_PRINT_PER_DONE);
								}
							}else if(r < 0) {
								Message m = new Message();
								m.what = ErrorConst.ERR_PRINT_ERROR;
								m.arg1 = r;
								m.arg2 = -7;
								handler_print.sendMessage(m);
								return;
							}
							SystemClock.sleep(1000);
						}while(true);
					}else{
						Message m = new Message();
						m.what = ErrorConst.ERR_PRINT_ERROR;
						m.arg1 = r;
						m.arg2 = -8;
						handler_print.sendMessage(m);
					}
				}else if(i_print_length < 0){
					Message m = new Message();
					m.what = ErrorConst.ERR_PRINT_ERROR;
					m.arg1 = i_print_length;
					m.arg2 = -6;
					handler_print.sendMessage(m);
				}
				
			}
		}.start();
	}
	
	
	/**
	 * The bitmap and all arguments are captured in final locals so the worker thread can use them
	 * after this method returns. Errors are sent as raw negative what values rather than as
	 * ERR_PRINT_ERROR messages, and a length of 0 is also sent that way.
	 */
	public static void print_nail(Bitmap bmp, int bmp_width, int bmp_height, int bmp_x_pos, int bmp_y_pos, int bmp_source, int bmp_color_depth){
		
		final Bitmap bmp_print = Bitmap.createBitmap(bmp);	
		final int i_original_width = bmp_width;
		final int i_original_height = bmp_height;
		final int i_bmp_x_position = bmp_x_pos;
		final int i_bmp_y_position = bmp_y_pos;
		final int i_bmp_source = bmp_source;
		final int i_bmp_color_depth = bmp_color_depth;
			
		new Thread(){	
		@Override
		public void run(){
			handler_print.sendEmptyMessage(ErrorConst.ERR_PRINT_START);
			int r;
			
			r = WifiConnection.wifi_transfer(WifiConnection.WIFI_DATA_PRINTER_AUTHORIZE);	
			if(r < 0){
				handler_print.sendEmptyMessage(r);
				return;
			}
			
			// The trailing three zeros are passed unchanged to TJV11.BI, the same way
			// print_infinity passes them.
			int i_print_length = TJV11.BI(bmp_print, i_original_width, i_original_height, i_bmp_x_position, i_bmp_y_position, 
					i_bmp_source, i_bmp_color_depth, 0,0,0);
			
			if(i_print_length > 0){
				//Print length acquired
				i_print_length_total = i_print_length;
				i_print_length_wrote = 0;
				handler_print.sendEmptyMessage(ErrorConst.ERR_PRINT_GENERATE_DONE);
				
				r = WifiConnection.wifi_transfer(WifiConnection.WIFI_DATA_PRINT_TRANSFER);
				if(r == 0){
					handler_print.sendEmptyMessage(ErrorConst.ERR_PRINT_TRANSFER_DONE);
					do{
						r = WifiConnection.wifi_transfer(WifiConnection.WIFI_DATA_PRINT_WROTE);
						if(r > 0) {
							i_print_length_wrote = r;
							if(i_print_length_wrote == i_print_length_total) {
								handler_print.sendEmptyMessage(ErrorConst.ERR_PRINT_DONE);
								return;
							}else {
								handler_print.sendEmptyMessage(ErrorConst.ERR_PRINT_PER_DONE);
							}
						}else if(r < 0) {
							handler_print.sendEmptyMessage(r);
							return;
						}
						SystemClock.sleep(1000);
					}while(true);
				}else{
					handler_print.sendEmptyMessage(r);
				}
			}else{
				handler_print.sendEmptyMessage(i_print_length);
			}
		}	
		}.start();
		
	}
	
	/**
	 * Does not request printer authorization before starting, unlike the other print jobs. Errors
	 * use ERR_PRINT_ERROR with positive arg2 stage codes: 1 bad length, 3 transfer start, 2
	 * polling. A length of 0 ends the thread with no message after ERR_PRINT_START.
	 */
	public static void print_new_nail(String str_bmp_path, int bmp_width, int bmp_height, int bmp_x_pos, int bmp_y_pos, int bmp_flip,
									int bmp_source, int bmp_color_depth, int bmp_modifyColorMatrix, int bmp_ffwForce) {
			
		new Thread(){
			@Override
			public void run(){
				handler_print.sendEmptyMessage(ErrorConst.ERR_PRINT_START);
				
				int i_print_length = TJV11.AS(str_bmp_path, bmp_width, bmp_height, bmp_x_pos, bmp_y_pos, bmp_flip, bmp_source,
											 		bmp_color_depth, bmp_modifyColorMatrix, bmp_ffwForce);
				
				if(i_print_length > 0){
					//Print length acquired
					i_print_length_total = i_print_length;
					i_print_length_wrote = 0;
					handler_print.sendEmptyMessage(ErrorConst.ERR_PRINT_GENERATE_DONE);
					
					int r = WifiConnection.wifi_transfer(WifiConnection.WIFI_DATA_PRINT_TRANSFER);
					if(r == 0){
						handler_print.sendEmptyMessage(ErrorConst.ERR_PRINT_TRANSFER_DONE);
						do{
							r = WifiConnection.wifi_transfer(WifiConnection.WIFI_DATA_PRINT_WROTE);
							if(r > 0) {
								i_print_length_wrote = r;
								if(i_print_length_wrote == i_print_length_total) {

									// Stores the value from TJV11.ER through PrintFactory before
									// ERR_PRINT_DONE is sent, so a handler reacting to the done
									// message already sees the updated parameter.
									PrintFactory.set_app_parameter(TJV11.ER());
									handler_print.sendEmptyMessage(ErrorConst.ERR_PRINT_DONE);
									return;
								}else {
									handler_print.sendEmptyMessage(ErrorConst.ERR_PRINT_PER_DONE);
								}
							}else if(r < 0) {
								Message m = new Message();
								m.what = ErrorConst.ERR_PRINT_ERROR;
								m.arg1 = r;
								m.arg2 = 2;
								handler_print.sendMessage(m);
								return;
							}
							SystemClock.sleep(1000);
						}while(true);
					}else{
						Message m = new Message();
						m.what = ErrorConst.ERR_PRINT_ERROR;
						m.arg1 = r;
						m.arg2 = 3;
						handler_print.sendMessage(m);
					}
				}else if(i_print_length < 0){
					Message m = new Message();
					m.what = ErrorConst.ERR_PRINT_ERROR;
					m.arg1 = i_print_length;
					m.arg2 = 1;
					handler_print.sendMessage(m);
				}
			}
		}.start();
	}
	
	/**
	 * Authorizes first, then reads the mode from TJV11.II fresh for each job. It converts the
	 * preview boolean to 1 or 0 for TJV11.IJN. Failures are reported the same way as in
	 * print_nail: as raw codes in the message what field.
	 */
	public static void print_new_nail_cmy(final String bmp_path, int bmp_width, int bmp_height, int bmp_x_pos, int bmp_y_pos, int bmp_flip, 
			int bmp_source, int bmp_color_depth, int bmp_c, int bmp_m, int bmp_y, boolean preview_flag, int limit_flag) {
		new Thread(){
			@Override
			public void run(){
				handler_print.sendEmptyMessage(ErrorConst.ERR_PRINT_START);
				
				int r = WifiConnection.wifi_transfer(WifiConnection.WIFI_DATA_PRINTER_AUTHORIZE);	
				if(r < 0){
					handler_print.sendEmptyMessage(r);
					return;
				}
				int i_ffw_mode = TJV11.II();
				boolean bIsPreview = preview_flag;
				int i_print_length = TJV11.IJN(bmp_path, bmp_width, bmp_height, bmp_x_pos, bmp_y_pos, 
						bmp_flip, bmp_source, bmp_color_depth, bmp_c, bmp_m, bmp_y,
							(bIsPreview ? 0x1 : 0x0), limit_flag, i_ffw_mode);
				
				if(i_print_length > 0){
					//Print length acquired
					i_print_length_total = i_print_length;
					i_print_length_wrote = 0;
					handler_print.sendEmptyMessage(ErrorConst.ERR_PRINT_GENERATE_DONE);
					
					r = WifiConnection.wifi_transfer(WifiConnection.WIFI_DATA_PRINT_TRANSFER);

					if(r == 0){
						handler_print.sendEmptyMessage(ErrorConst.ERR_PRINT_TRANSFER_DONE);
						do{
							r = WifiConnection.wifi_transfer(WifiConnection.WIFI_DATA_PRINT_WROTE);
							if(r > 0) {
								i_print_length_wrote = r;
								if(i_print_length_wrote == i_print_length_total) {
									// On completion it stores the TJV11.ER value before signalling
									// done, in the same order as print_new_nail.
									PrintFactory.set_app_parameter(TJV11.ER());
									handler_print.sendEmptyMessage(ErrorConst.ERR_PRINT_DONE);
									return;
								}else {
									handler_print.sendEmptyMessage(ErrorConst.ERR_PRINT_PER_DONE);
								}
							}else if(r < 0) {
								handler_print.sendEmptyMessage(r);
								return;
							}
							SystemClock.sleep(1000);
						}while(true);
					}else{
						handler_print.sendEmptyMessage(r);
					}	
				}else{
					handler_print.sendEmptyMessage(i_print_length);
				}
			}
		}.start();
	}
	
	public static void get_printer_id() {
	    // Passes a fresh 8-byte array to TJV11.BR; this method returns nothing to its caller.
	    byte[] IdInfo = new byte[8];
	    TJV11.BR(IdInfo);
	}
	public static int get_printer_inkbox_status() {
	    return TJV11.BV();
	}
}
