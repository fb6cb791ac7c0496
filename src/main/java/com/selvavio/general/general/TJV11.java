/*
 * Exposes a flat set of static native entry points implemented in two JNI libraries, which the
 * static initializer loads when the class is first used. The Java side keeps no state of its own.
 * Every method hands primitives, int and byte arrays, Strings or Android Bitmaps to native code
 * and returns an int, an int[] or a String from it.
 */
package com.selvavio.general.general;

import android.graphics.Bitmap;

public class TJV11 {
	static {
		System.loadLibrary("taijijni");
		System.loadLibrary("ImgFun");
	}

	/**
	 * Native code is linked to these declarations by package, class name, method name and
	 * parameter types. Renaming or moving the class, renaming a method or changing its parameters
	 * breaks that link unless the native side changes to match. A declaration left without a
	 * native match throws UnsatisfiedLinkError only when it is called, not when the class loads.
	 */
	public static native int AA();

	public static native int AB();


	public static native int AC();

	public static native int AD();


	public static native int AE();

	public static native int AF();

	public static native int AG();

	public static native int AH();

	public static native int AI();

	public static native int AJ();

	public static native int AK();

	public static native int AL();

	public static native int AM();

	public static native int AN();

	public static native int AO();

	public static native int AP();

	public static native int AQ();

	public static native int AR();

	public static native int AS(String code, int modk, int offset, int width,
			int height, int highm, int low, int font, int fontinten,
			int vertical);

	public static native int AT(int[] data);

	public static native int AU(int[] n);

	public static native int AV(int i, byte[] idxfn);

	public static native int[] AX();

	public static native int AY(String filename, Bitmap mit, int MaxBmp);

	public static native int AZ(int i);

	public static native int BA(int Mode, byte[] bmp, int Bright);

	public static native int BB();

	public static native int BC();

	public static native int BD();

	public static native int BE();

	public static native int BF();

	public static native int BG();

	public static native int BH();

	public static native int BI(Bitmap mp, int kg, int gre, int bai,
			int AutoTra, int AutoCut, int FontExp, int Mx, int My, int Diaty);

	public static native int BJ(int i);

	public static native int BL();

	public static native int BM();

	public static native int BN();

	public static native int BO(byte[] cdata);

	public static native int BP();

	public static native int BQ();

	public static native int BR(byte[] cdata);

	public static native int BU(byte[] cdata);

	public static native int BV();

	public static native int BVT();

	public static native int[] BW();

	public static native int BY();

	public static native int BZ();

	public static native int CA(int into, byte[] intt);

	public static native int CB(int i, byte[] stid, int len);

	public static native int CC(int num, int[] str, byte[] ret);

	public static native int CD(byte[] str, int AutoCut);

	public static native int CE(byte[] str);

	public static native int CF();

	public static native int CG();

	public static native int CH();

	public static native int CI();

	public static native int CJ(String dyna, String keri, String demo,
			String bstyle, String blinec);

	public static native int CK();

	public static native int CL();

	public static native int CLN();

	public static native int CLN1();

	public static native int CLN2();

	public static native int CLN3();

	public static native int CQ();

	public static native int CR();

	public static native int CT(String Pz, Bitmap mp, int Lod);

	public static native int CU();

	public static native int CV();

	public static native int CW();


	public static native int DJ();

	public static native int DK();

	public static native int[] DL();

	public static native int DM();

	public static native int DN();

	public static native int DO();

	public static native int DR();

	public static native int DV();

	public static native int DW();

	public static native int DX();

	public static native int DZ();

	public static native int ED();

	public static native int EG();

	public static native int EH();

	public static native int EI();

	public static native int EK();

	public static native int EL();

	public static native int EM();

	public static native int EN();

	public static native int EO();

	public static native int EP(int num, byte[] channel, int aH, byte[] art,
			int cx
);

	public static native int EPS(byte[] data, int length);

	public static native int EQ();

	public static native int EQS();

	public static native int ER();

	public static native int ET(byte[] path);

	public static native int EU(byte[] path);

	public static native int EV();

	public static native int EW();

	public static native int EX(int[] buf);

	public static native int EY();

	public static native int EZ();

	public static native int FA();

	public static native int FB();

	public static native int FC();

	public static native int FD(byte[] AC);

	public static native int FG();

	public static native int FH();

	public static native int FI(int[] AC);

	public static native int FM();

	public static native int FN();

	public static native int FO();

	public static native int FP();

	public static native int FQ();

	public static native int FR();

	public static native int FT();

	public static native int FU(String stp, String ery, String erq,
			String erqr, String efs);

	public static native int FV();

	public static native int FW(byte[] picny, byte[] cb);

	public static native int FX();

	public static native int FY();

	public static native int FZ();

	public static native int GA();

	public static native int GB();

	public static native int GC(byte[] dataxy, int len);

	public static native int GD();

	public static native int GE();

	public static native int GETCNT();

	public static native int GF();

	public static native int GG();

	public static native int GL(byte[] filename);

	public static native int GP(byte[] filename, int id);

	public static native int GW(Bitmap ki, Bitmap cx);

	public static native int GX();

	public static native int GZ();

	public static native int HA();

	public static native int HB(int[] Si);

	public static native int HC(int[] Si);

	public static native int HD();

	public static native int HE();

	public static native int HF(byte[] filename);

	public static native int HG();

	public static native int HH();

	public static native int HI(byte[] filename2, byte[] blister2);

	public static native int HIN(byte[] filename3, byte[] blister3, byte[] en);

	public static native int HN(Bitmap ie, byte[] t);

	public static native int HNN(Bitmap ie, byte[] t, int w, int h, int left,
			int right);

	public static native int HO();

	public static native int HS();

	public static native int HT();

	public static native int HU();

	public static native int[] HV();

	public static native int HX();

	public static native int HYN(Bitmap temp, int w, int h, int[] AG);

	public static native int IE(byte[] ZY);

	public static native int IF(byte[] ZY);

	public static native int IG();

	public static native int IH(Bitmap mxy);

	public static native int II();

	public static native int IJN(String img, int mf, int leng, int CX, int J,
			int XC, int CL, int SU, int BA, int CF, int KY, int TON, int SEP,
			int FN);

	public static native int IQ();

	public static native int IR();

	public static native int IS(Bitmap mts, Bitmap mjs, int BHD);

	public static native int IT();

	public static native int IU();

	public static native int JB();

	public static native int JC();

	public static native int JD(byte[] APP);

	public static native int JE(byte[] PK, int NK);

	public static native int ZY(byte[] pxy);

	public static native String ZZ();

	public static native int[] NailTop(int[] pr, byte[] pe, int limit, int kg,
			int bai);


	public static native int STP(int pngid, int png , int x, int y,
			int leng);

}
