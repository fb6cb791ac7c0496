/*
 * Decides which parts of a printer's software need updating and pushes update packages to the
 * device over Wi-Fi. fill_machine_version splits the device's version read-out into four triples.
 * check_soft_update compares those triples with newer ones and with server-supplied lists to
 * produce four update flags. Each update_* method first calls IPCamMethod.ipcam_off and gives up
 * if IPCam still reports on. Otherwise it runs its transfer path and reports the outcome by
 * setting what and arg1 on the caller's Message and sending it to mhandler.
 */
package com.zalrevio.sdk.factory;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.zalrevio.sdk.camera.IPCamMethod;
import com.zalrevio.sdk.general.WifiConnection;
import com.zalrevio.v11.bean.FirmareControlBean;
import com.selvavio.general.general.TJV11;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class print_updata_factory {
	/**
	 * Used to open a package from the app's assets, to load the bundled transition resource
	 * through its class loader, and as an argument to wifi_separate_update.
	 */
	private Context context;
	public print_updata_factory(Context context){
		this.context=context;
	}
	/**
	 * Needs at least 15 entries and never reads indices 6 to 8. It reads control from 0-2, initial
	 * from 3-5, firmware from 9-11 (left at 0.0.0 unless is_room_print) and printer from 12-14,
	 * and returns them in that order.
	 */
	public static List<int[]> fill_machine_version(int[] from_machine, boolean is_room_print){
		int control_version[]={from_machine[0], from_machine[1],from_machine[2]};
		int inital_version[]={from_machine[3], from_machine[4],from_machine[5]};
		int firmware_version[]={0,0,0};
		if(is_room_print==true){
			firmware_version[0]=from_machine[9];
			firmware_version[1]=from_machine[10];
			firmware_version[2]=from_machine[11];
		}
		int printer_version[]={from_machine[12],from_machine[13],from_machine[14]};
		List<int[]> list = new ArrayList<int[]>();
		list.add(control_version);
		list.add(inital_version);
		list.add(firmware_version);
		list.add(printer_version);
		return list;
	}
	/**
	 * Returns four flags in the order control, initial, printer, firmware. This is not the order
	 * fill_machine_version uses, which is control, initial, firmware, printer. Version comparison
	 * runs only when all four old versions are non-zero; the printer one counts only when
	 * is_old_firmware is true, since fill_machine_version zeroes it otherwise. If a counted old
	 * triple is 0.0.0, only the 1.16.6 rule and the server lists can set a flag.
	 */
	public static List<Boolean> check_soft_update(int[] old_control_ver,int[] old_inital_ver,
			int[] old_printer_ver,int[] old_firware_ver,
			int[] new_control_ver,int[] new_inital_ver,int[] new_printer_ver,int new_firware_ver[],
			boolean is_old_firmware,Map<String, List<String>> resultVersion,int printer_type,boolean is_5350){
			boolean control_ver_update=false,inital_ver_update=false,firmware_ver_update=false; 
			boolean printer_ver_update=false;
			// Each triple counts as present when any of its three parts is non-zero, so 0.0.1
			// passes but 0.0.0 does not.
			if( (old_control_ver[0]!=0 || old_control_ver[1]!=0 || old_control_ver[2]!=0) 
					&& 
					(old_inital_ver[0]!=0 || old_inital_ver[1]!=0 || old_inital_ver[2]!=0) 
					&& 
					(!is_old_firmware || old_printer_ver[0]!=0 || old_printer_ver[1]!=0 || old_printer_ver[2]!=0)
					&& 
					(old_firware_ver[0]!=0 || old_firware_ver[1]!=0 || old_firware_ver[2]!=0)){
				 // Compares the two triples part by part, and only a strictly newer version sets
				 // the flag. For example, old 1.2.3 against new 1.3.0 sets it because 3 > 2, while
				 // new 1.2.3 or 0.9.9 leaves it false.
				 if(new_control_ver[0] > old_control_ver[0] ){
					 control_ver_update = true;
				 }else if(new_control_ver[0] == old_control_ver[0]){
					 if( (new_control_ver[1] > old_control_ver[1]) ||
						 (new_control_ver[1] == old_control_ver[1] && new_control_ver[2]>old_control_ver[2])){
						 control_ver_update = true;
					 }
				 }
				 if(new_inital_ver[0] > old_inital_ver[0]){
					 inital_ver_update = true;
				 }else if(new_inital_ver[0] ==old_inital_ver[0]){
					 if( (new_inital_ver[1] > old_inital_ver[1]) ||
						 (new_inital_ver[1] == old_inital_ver[1] && new_inital_ver[2]>old_inital_ver[2])){
						 inital_ver_update = true;
					 }
				 } 
				 if(is_old_firmware){
					 if(new_printer_ver[0] > old_printer_ver[0]){
						 printer_ver_update = true;
					 }else if(new_printer_ver[0] == old_printer_ver[0]){
						 if( (new_printer_ver[1] > old_printer_ver[1]) ||
							 (new_printer_ver[1] == old_printer_ver[1] && new_printer_ver[2]>old_printer_ver[2])){
							 printer_ver_update = true;
						 }	 
					 }
				 }  
				 if(new_firware_ver[0] > old_firware_ver[0]){
					 firmware_ver_update = true;
				 }else if(new_firware_ver[0] == old_firware_ver[0]){
					 if( (new_firware_ver[1] > old_firware_ver[1]) ||
						 (new_firware_ver[1] == old_firware_ver[1] && new_firware_ver[2]>old_firware_ver[2])){
						 firmware_ver_update = true;
					 }
				 }
			}
			//老版本特殊处理
			if((old_firware_ver[0]+"."+old_firware_ver[1]+"."+old_firware_ver[2]).equals("1.16.6")){
				firmware_ver_update=true;
			}
			// A server list can only raise a flag, never clear one. It matches only the exact
			// dotted string, so old control {2,0,11} must appear as "2.0.11".
			if(resultVersion!=null){//后台通知是否需要升级的特殊版本
				List<String> resultVer_control=null;
				List<String> resultVer_inital=null;
				List<String> resultVer_firmware=null;
				if(is_5350){//5350
					resultVer_control=resultVersion.get("enc_5350_control");
					resultVer_inital=resultVersion.get("enc_5350_initial");
					resultVer_firmware=resultVersion.get("enc_5350_firmware");
				}else{//7688
					resultVer_control=resultVersion.get("enc_7688_control");
					resultVer_inital=resultVersion.get("enc_7688_initial");
					resultVer_firmware=resultVersion.get("enc_7688_firmware");
				}
				List<String> resultVer_printer=null;
				// A printer_type other than 1 or 2 leaves the printer list null, so the printer
				// flag then comes only from the version comparison.
				if(printer_type==1){//T1200
					resultVer_printer=resultVersion.get("enc_T1200");
				}else if(printer_type==2){
					resultVer_printer=resultVersion.get("enc_T1300");
				}

				String old_control_version=old_control_ver[0]+"."+old_control_ver[1]+"."+old_control_ver[2];
				if(resultVer_control!=null){
					for (int i = 0; i < resultVer_control.size(); i++) {
						if(old_control_version.equals(resultVer_control.get(i))){
							control_ver_update=true;
						}
					}
				}
				String old_inital_version=old_inital_ver[0]+"."+old_inital_ver[1]+"."+old_inital_ver[2];
				if(resultVer_inital!=null){
					for (int i = 0; i < resultVer_inital.size(); i++) {
						if(old_inital_version.equals(resultVer_inital.get(i))){
							inital_ver_update=true;
						}
					}
				}
				// The printer list is checked even when is_old_firmware is false.
				String old_printer_version=old_printer_ver[0]+"."+old_printer_ver[1]+"."+old_printer_ver[2];
				if(resultVer_printer!=null){
					for (int i = 0; i < resultVer_printer.size(); i++) {
						if(old_printer_version.equals(resultVer_printer.get(i))){
							printer_ver_update=true;
						}
					}
				}
				String old_firware_version=old_firware_ver[0]+"."+old_firware_ver[1]+"."+old_firware_ver[2];
				if(resultVer_firmware!=null){
					for (int i = 0; i < resultVer_firmware.size(); i++) {
						if(old_firware_version.equals(resultVer_firmware.get(i))){
							firmware_ver_update=true;
						}
					}
				}
			}
			List<Boolean> list = new ArrayList<Boolean>();
			list.add(control_ver_update);
			list.add(inital_ver_update);
			list.add(printer_ver_update);
			list.add(firmware_ver_update);
			return list;
	}
	
	
	
	 
	//判断软体需要升级的旧版本；最旧
  public void update_oldest_version(Message msg,Handler mhandler,
		  boolean control_ver_switch,boolean inital_ver_switch
		  ,boolean printer_ver_switch,boolean firmware_ver_switch,
		  int[] firmware_ver,boolean pt_start_once){
	  // 1133 with arg1 0 is the starting result. Every path below refines it and the method ends
	  // by sending it.
	  msg.what = 1133;
	  msg.arg1 = 0;
	  // With all four switches off, the result is 1134, nothing is transferred and IPCam is left
	  // alone.
	  if(!control_ver_switch && !inital_ver_switch 
			  && !printer_ver_switch && !firmware_ver_switch){
		  msg.what = 1134;
	  }else{
		  // ipcam_off is called before the check. If IPCam is still on afterwards, arg1 carries
		  // ipcam_off's return value and what stays 1133.
		  int ipcam_ret = IPCamMethod.ipcam_off();
		  if(IPCamMethod.if_ipcam_on()){//打开了IPCam，认为已经正在升级了！
			  msg.arg1 = ipcam_ret;
			  mhandler.sendMessage(msg);
			  return;
		  }
		  boolean need_update_part_by_part=false;
		  // A version newer than 0.1.7 goes part by part, the same threshold PrintFactory uses for
		  // b_new_update on the control read-out it passes here. For example, 0.1.8, 0.2.0 and
		  // 1.0.0 qualify, while 0.1.7 and 0.0.9 do not.
		  if(firmware_ver[0]>0)need_update_part_by_part=true;
		  else if(firmware_ver[1]>1)need_update_part_by_part=true;
		  else if(firmware_ver[1] == 1 && firmware_ver[2]>7)need_update_part_by_part=true;
		  
		  // On this path only the firmware package is requested and the other three switches are
		  // ignored. Success gives 113 and failure gives arg1 -2.
		  if(firmware_ver_switch && need_update_part_by_part){//需要按步骤升级
			  int update_ret = WifiConnection.wifi_soft_update(WifiConnection.WIFI_DATA_F_UPDATE);
				if(update_ret==0){
					msg.what = 113;
				}else{
					msg.what = 1133;
					msg.arg1 = -2;
				}
		  }else{//一股脑更新；
			  // Each part is tried whether or not an earlier one failed, and a later failure
			  // overwrites arg1. For example, failures in both control and printer leave arg1 at
			  // -5.
			  if(control_ver_switch){
				  int update_ret = WifiConnection.wifi_soft_update(WifiConnection.WIFI_DATA_C_UPDATE);
					if(update_ret!=0){
						msg.what = 1133;
						msg.arg1 = -3;
					}
			  }
			  if(inital_ver_switch){
				  int update_ret = WifiConnection.wifi_soft_update(WifiConnection.WIFI_DATA_I_UPDATE);
					if(update_ret!=0){
						msg.what = 1133;
						msg.arg1 = -4;
					}
			  }
			  // The printer package is sent only when pt_start_once is also true.
			  if(pt_start_once && printer_ver_switch){
				  int update_ret = WifiConnection.wifi_soft_update(WifiConnection.WIFI_DATA_P_UPDATE);
					if(update_ret!=0){
						msg.what = 1133;
						msg.arg1 = -5;
					}
			  }
			  // If the firmware switch is on but part-by-part does not apply and no other switch
			  // is set, nothing is sent and the result is still 114.
			  if(msg.arg1 == 0) msg.what = 114;
		  }
	  }
	  mhandler.sendMessage(msg);
  }


	 
  /**
   * Loads the selected packages from paths in updateInfo and passes each to TJV11 with its own key
   * bytes. It then transfers them with wifi_separate_update and polls the device status. Progress
   * text goes to msghandler and the final result goes to mhandler. When ifFirmware is set, the
   * control, initial and printer flags are not consulted.
   */
  public void update_separate_version(Message msg,Handler mhandler,Handler msghandler,
		  boolean ifControl,boolean ifInital,boolean ifPrinter,boolean ifFirmware,
		  int[] firmwareV,int[] printerV,boolean isOldFirmware,FirmareControlBean updateInfo,int cpu,int printType){
		// A null updateInfo is replaced by a freshly constructed bean before its getters are used.
		if(updateInfo==null){
			updateInfo=new FirmareControlBean();
		}
		
	  msg.what = 1133;
	  msg.arg1 = 0;
	  int ipcam_ret = IPCamMethod.ipcam_off();
	  if(IPCamMethod.if_ipcam_on()){//打开了IPCam，认为已经正在升级了！
		  msg.arg1 = ipcam_ret;
		  mhandler.sendMessage(msg);
		  return;
	  }
	  byte[] buffer =new byte[1024];
	  // All packages share srcData, and each copy restarts at index 0, so every file must fit in
	  // 5,000,000 bytes.
	  byte[] srcData = new byte[5000000];
	  byte[] secrc = new byte[16];
	  					
	if (ifFirmware) {
			String filePat = "";
			// A cpu value matching neither constant leaves filePat as the empty literal, so this
			// package is skipped and arg1 stays 0.
			if (PrintFactory.I_CPU_7688 == cpu)
				filePat = updateInfo.getFirmware().getUrl_7688();
			else if (PrintFactory.I_CPU_5350 == cpu)
				filePat = updateInfo.getFirmware().getUrl_5350();

			if (filePat != "") {
				InputStream pfile = null;
				try {
					pfile = new FileInputStream(new File(filePat));

				} catch (Exception fe) {
					msg.arg1 = -2;
				}

				// If the file failed to open, this package is skipped and arg1 is set, so nothing is
				// transferred below and the update is reported as failed.
				if (pfile != null) {
					int b = 0;
					int totalLengh = 0;
					try {
						// Each read of up to 1024 bytes is appended after totalLengh. A 2500-byte
						// file reads 1024, 1024 and 452 bytes, giving totalLengh 2500. On a read
						// error the stack trace is printed and the bytes read so far are still
						// passed on.
						while ((b = pfile.read(buffer)) != -1) {
							for (int l = 0; l < b; l++) {
								srcData[l + totalLengh] = buffer[l];
							}
							totalLengh += b;
						}
						pfile.close();
					} catch (IOException ee) {
						ee.printStackTrace();
					}
					// The firmware key is the 16 values 48 to 63. Control uses 49 to 64 and
					// initial uses 50 to 65.
					for (int idx = 0; idx < 16; idx++) { //48数字之类
						secrc[idx] = (byte) ((idx + 48));
					}
					TJV11.EP(TJV11.EN(), srcData, totalLengh,
							secrc, 0);
				}
			}

		}else{//包按步骤升级的；
			// Control, initial and printer are handled independently. A file that fails to open
			// sets that package's own code, and a later failure overwrites an earlier one.
			if(ifControl){
				
				String filePat="";
				if(PrintFactory.I_CPU_7688 == cpu)
					filePat=updateInfo.getControl().getUrl_7688();
				else if(PrintFactory.I_CPU_5350 == cpu)
					filePat=updateInfo.getControl().getUrl_5350();
				
				if(filePat!=""){
					InputStream pfile = null;
					try {
						
						pfile = new FileInputStream(new File(filePat));

					} catch (Exception fe) {
						msg.arg1 = -3;
					}
					
					if(pfile!=null){
						int b=0;
						int totalLengh = 0;
						try {
							while ((b = pfile.read(buffer)) != -1) {
								for (int l = 0; l < b; l++) {
									srcData[l + totalLengh] = buffer[l];
								}
								totalLengh += b;
							}
							pfile.close();
						} catch (IOException ee) {
							ee.printStackTrace();
						}
					    for(int idx=0;idx<16;idx++){ //48数字之类
					    	secrc[idx] = (byte)((idx+49));
					    }
				    	TJV11.EP(TJV11.EL(), srcData, totalLengh, secrc, 0);
					}	    
				}
			}
			if(ifInital){

				String filePat="";
				if(PrintFactory.I_CPU_7688 == cpu)
					filePat=updateInfo.getInital().getUrl_7688();
				else if(PrintFactory.I_CPU_5350 == cpu)
					filePat=updateInfo.getInital().getUrl_5350();
				
				if(filePat!=""){
					InputStream pfile = null;
					try {
						pfile = new FileInputStream(new File(filePat));

					} catch (Exception fe) {
						msg.arg1 = -4;
					}
					
					if(pfile!=null){
						int b=0;
						int totalLengh = 0;
						try {
							while ((b = pfile.read(buffer)) != -1) {
								for (int l = 0; l < b; l++) {
									srcData[l + totalLengh] = buffer[l];
								}
								totalLengh += b;
							}
							pfile.close();
						} catch (IOException ee) {
							ee.printStackTrace();
						}
					    for(int idx=0;idx<16;idx++){ //48数字之类
					    	secrc[idx] = (byte)((idx+50));
					    }
				    	TJV11.EP(TJV11.EM(), srcData, totalLengh, secrc, 0);
					}
				}
			}
			if(ifPrinter){

				String filePat="";
				// The printer path depends on printType and on printerV's first two parts. Any
				// printType other than 1 or 2 skips the printer package.
				if(1 == printType){
					filePat=updateInfo.getPrinter(printerV[0],printerV[1], printType).getUrl_T1200();
				}else if(2 == printType){
					filePat=updateInfo.getPrinter(printerV[0],printerV[1], printType).getUrl_T1300();
				}
				if(filePat!=""){
					InputStream pfile = null;
					try {
						
						// Only this exact name is opened from the app's assets. Every other path
						// is opened from the file system.
						if("enc-T1200-1.53.0".equals(filePat)){
							pfile= context.getAssets().open(filePat);
						}else{
							pfile = new FileInputStream(new File(filePat));
						}
						
					} catch (Exception fe) {
						msg.arg1 = -5;
					}
					if(pfile!=null){
						int b=0;
						int totalLengh = 0;
						try {
							while ((b = pfile.read(buffer)) != -1) {
								for (int l = 0; l < b; l++) {
									srcData[l + totalLengh] = buffer[l];
								}
								totalLengh += b;
							}
							pfile.close();
						} catch (IOException ee) {
							ee.printStackTrace();
						}
					    byte[] passCard = new byte[1024];
					    // The 1024-byte key counts down modulo 256. Index 0 gives 1023 % 256 =
					    // 255, index 255 gives 768 % 256 = 0, and index 256 gives 255 again, so
					    // 255 down to 0 repeats four times.
					    for(int idx=0;idx<1024;idx++){
					    	passCard[idx] = (byte)((1023-idx) % 256);
					    }
				    	TJV11.EP(TJV11.EO(), srcData,totalLengh, passCard, 0);
					}
				}
			}
		}
	// A package that could not be opened is reported with its arg1, and nothing is transferred.
	if (msg.arg1 != 0) {
		// TJV11.EQ runs on this early exit as it does before the final report.
		TJV11.EQ();
		mhandler.sendMessage(msg);
		return;
	}
	//传输软件包；考虑做后台强制关闭软件升级
	Message message = new Message();
	// msghandler receives what codes 1 (transferring), 2 (verifying), 3 (attempt number), 5
	// (success) and, from the branches below, 4, -2 or -3 on failure.
	message.obj = "升级包传输中...";
	message.what = 1;
	msghandler.sendMessage(message);
  		// A non-zero return skips status polling, and that return code becomes arg1.
  		int update_ret = WifiConnection.wifi_separate_update(msghandler,this.context);	
  		if(update_ret == 0){
  			Message message_s = new Message();
  			message_s.obj = "数据传输完毕,正在校验...";
  			message_s.what = 2;
  			msghandler.sendMessage(message_s);
  			int i=0;
  			// FA is polled again after 1 s, and the fourth FA ends the loop with arg1 -12. FB
  			// ends with -13. FC waits 5 s, then reports 113 after a firmware package or 114
  			// otherwise. Any other status is put into arg1 and ends the loop.
  			while(true){
  			  	int r=WifiConnection.wifi_separate_status();
  			  	if(TJV11.FA()==r){
  			  		i++;
  			  		// FA results 1 to 3 each post attempt message i before the one-second wait.
  			  		// The fourth FA stops without posting one.
  			  		if(i>3){
  			  			msg.arg1 = -12;
  			  			break;
  			  		}
  			  		Message message_c = new Message();
  			  		message_c.obj = "第"+i+"次校验";
  			  		message_c.what = 3;
  			  		msghandler.sendMessage(message_c);
  			  		SystemClock.sleep(1000);
  			  	}else if(TJV11.FB()==r){
  			  		Message message_fail = new Message();
  			  		message_fail.what = -1;
  	  				message_fail.obj = "校验失败，请重试。";
  	  				message_fail.what = 4;
  			  		msghandler.sendMessage(message_fail);
  			  		msg.arg1 = -13;
  			  		break;
  			  	}else if(TJV11.FC()==r){
  			  		// On success arg1 is left at 0, so only what distinguishes 113 from 114.
  			  		SystemClock.sleep(5000);
  			  		Message message_suc = new Message();
  			  		message_suc.obj = "校验成功，开始升级";
  			  		message_suc.what = 5;
  			  		msghandler.sendMessage(message_suc);
  			  		if (ifFirmware) {
  			  			msg.what = 113;
						break;
					}else{
					  	msg.what = 114;
					  	break;
  			  		}
  			  	}else{
  			  		Message message_e = new Message();
	  				message_e.what = -1;
	  				message_e.obj= "访问出现异常，请重试。\n错误码:"+r;
	  				message_e.what = -2;
  			  		msghandler.sendMessage(message_e);
  			  		// The raw status code is reported as arg1 while what stays 1133.
  			  		msg.arg1 = r;
  			  		SystemClock.sleep(1000);
  			  		break;
  			  	}
  			}  	
  		}else{
  			Message message_s = new Message();
  			message_s.what = -1;
  			message_s.obj = "升级出错或连接超时:"+update_ret;
	  		message_s.what = -3;
  			msghandler.sendMessage(message_s);
  			// The transfer's return code becomes arg1 and what stays 1133.
  			msg.arg1 = update_ret;
  		}
  		// Reached after every transfer attempt, whatever the polling loop decided.
  		TJV11.EQ();
  		mhandler.sendMessage(msg);
  	}
 
	/**
 	 * 旧软件包专属
 	 * @param msg
 	 * @param mhandler
 	 * @param updateVersion
 	 */
 	public void update_transit_version(Message msg,Handler mhandler,int[] updateVersion,boolean isNextUpdate){
 		// Uses the same start-as-1133 result and IPCam check as the other update methods.
 		msg.what = 1133;
 		msg.arg1 = 0;
 		int ipcam_ret = IPCamMethod.ipcam_off();
 		if(IPCamMethod.if_ipcam_on()){//打开了IPCam，认为已经正在升级了！
 			msg.what = 1133;
 			msg.arg1 = ipcam_ret;
 			mhandler.sendMessage(msg);
 			return;
 		}
 		byte[] buffer =new byte[1024];
 		byte[] srcData = new byte[4000000];
 		//传输版本设置；
 		TJV11.EX(updateVersion);
 		// The version setting is sent before the package, and its return value is not checked.
 		WifiConnection.wifi_transfer(WifiConnection.WIFI_DATA_SET_UPDATE_VERSION);
 		//传输软件包
 		InputStream fis=null;
 		// The resource is loaded through the context's class loader from a path under assets/, not
 		// through getAssets. It is copied into a 4,000,000-byte buffer in 1024-byte reads.
 		String name = "assets/" + "enc-7688-firmware-transition";
 		fis = context.getClass().getClassLoader().getResourceAsStream(name);
 		int b=0;
 		int totalLengh = 0;
 		try {
 			while ((b = fis.read(buffer)) != -1) {
 				for (int l = 0; l < b; l++) {
 					srcData[l + totalLengh] = buffer[l];
 				}
 				totalLengh += b;
 			}
 			fis.close();
 		} catch (IOException ee) {
 			ee.printStackTrace();
 		}
 		TJV11.EPS(srcData,totalLengh);
 		int update_ret = WifiConnection.wifi_transit_update(WifiConnection.WIFI_DATA_SET_PACKAGE_TRANSIT_UPDATE);
 		// Success waits 5 seconds, then reports 113 when isNextUpdate is set and 114 otherwise.
 		// Failure keeps 1133 with arg1 -7.
 		if(update_ret==0){
 			//针对需按步骤更新
 			SystemClock.sleep(5000);
 			if(isNextUpdate){
 				msg.what = 113;
 			}else{
 				msg.what = 114;
 			}
 		}else{
 			msg.arg1 = -7;
 		}
 		// EQS runs whether or not the transfer succeeded, before the result is sent.
 		TJV11.EQS();
 
 		mhandler.sendMessage(msg);
 	}
 	/*
 	 * 旧软件包专属
 	 * */
 	public void update_history_version(Message msg,Handler mhandler,boolean isNext){ 
 		// Loads no package itself and only asks WifiConnection to run WIFI_DATA_PACKAGES_UPDATE
 		// after the IPCam check.
 		msg.what = 1133;
 		msg.arg1 = 0;
 		int ipcam_ret = IPCamMethod.ipcam_off();
 		if(IPCamMethod.if_ipcam_on()){//打开了IPCam，认为已经正在升级了！
 			msg.what = 1133;
 			msg.arg1 = ipcam_ret;
 			mhandler.sendMessage(msg);
 			return;
 		}
 		int update_ret = WifiConnection.wifi_soft_update(WifiConnection.WIFI_DATA_PACKAGES_UPDATE);
 		// As in update_transit_version, success waits 5 seconds and isNext picks 113 or 114.
 		// Failure reports arg1 -9.
 		if(update_ret==0){
 			//针对需按步骤更新
 			SystemClock.sleep(5000);
 			if(isNext){
 				msg.what = 113;
 			}else{
 				msg.what = 114;
 			}
 		}else{
 			msg.arg1 = -9;
 		}
 		mhandler.sendMessage(msg);
 	}
 
}
