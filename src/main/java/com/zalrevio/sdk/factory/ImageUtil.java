/*
 * Flips, rotates, scales and masks Android bitmaps, and saves them as PNG files. Mirroring chains
 * convert with the single-argument getTransparentBitmap, so its output is both flipped and has
 * white turned transparent. saveBitmap calls makeRootDirectory to create the folder before
 * writing. Each transforming method returns null for a null input bitmap.
 */
package com.zalrevio.sdk.factory;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil {
	/**
	 * 图像翻转方向
	 * 
	 * 0-正角度旋转不翻转 1-镜像翻转 2-转置翻转 3-倒影翻转
	 * */
	public static Bitmap Mirroring(Bitmap bgfile,int direction){
		if (bgfile==null) {
			return null;
		}
		Bitmap Mirror=null;
		// Directions 0 to 3 all go to convert; any other value leaves Mirror null, so null is
		// returned.
		switch (direction) {
		case 0:
			Mirror=convert(bgfile, direction);
			break;
		case 1:
			Mirror=convert(bgfile, direction);
			break;
		case 2:
			Mirror=convert(bgfile, direction);
			break;
		case 3:
			Mirror=convert(bgfile, direction);
			break;

		default:
			break;
		}
		return getTransparentBitmap(Mirror);
	}
	public static Bitmap  convert(Bitmap a,int i){
		if (a==null) {
			return null;
		}

        int w = a.getWidth();
        int h = a.getHeight();

        //创建一个新的和SRC长度宽度一样的位图
        Bitmap newb = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

        Canvas cv = new Canvas(newb);

        Matrix m = new Matrix();

       
        // Case 2 negates both axes, which equals a 180° rotation; case 3 flips vertically only; 0
        // and unknown values keep the identity matrix.
        switch (i) {
		case 0:
			break;
		case 1:
			 m.postScale(-1, 1);
			break;
		case 2:
			m.postScale(1, -1);
	        m.postScale(-1, 1);   //水平和垂直同时翻转
			break;
		case 3:
	        m.postScale(1,-1);   //镜像垂直翻转
			break;

		default:
			break;
		}
        
        
       

        // With ±1 scales the size is unchanged, and drawing into newb makes the output ARGB_8888
        // whatever the input config was.
        Bitmap new2 = Bitmap.createBitmap(a, 0, 0, w, h, m, true);

        cv.drawBitmap(new2, new Rect(0, 0, new2.getWidth(), new2.getHeight()), new Rect(0, 0, w, h), null);

        return newb;

	}
	
	
	
	
	
	
	/**将Bitmap图片中的白色转换成透明*/
    public static Bitmap getTransparentBitmap(Bitmap bitmap) {
    	
    	if (bitmap==null) {
			return null;
		}

        int[] pix = new int[bitmap.getWidth() * bitmap.getHeight()];    
        
        bitmap.getPixels(pix, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());    
        
        // 把像素点中白色的像素点设置为透明    
        int WHITE = 0xffffff;
        for(int i = 0; i < pix.length; i++){
            
            // Only the RGB bits are compared, so white of any alpha matches; 0x00ffffff is white
            // with alpha 0, i.e. fully transparent.
            if((WHITE == (pix[i]&0xffffff))){
            	
            
                pix[i] = 0xffffff;
            }
            
        }
        
        return  Bitmap.createBitmap(pix, bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
    }
    /**
     * 保存bitmap到路径
     */
    
    public static void saveBitmap(String path, String bitName, Bitmap bm) { 
    	if(bm!=null){
    	ImageUtil.makeRootDirectory(path);
		// An existing file of that name is deleted first; errors are printed, not thrown, so
		// callers cannot tell whether the write succeeded.
		File file = new File(path + "/",bitName);
		if (file.exists()) {
			file.delete();
		}
		FileOutputStream out;
		try {
			out = new FileOutputStream(file);
			bm.compress(Bitmap.CompressFormat.PNG, 90, out);
			out.flush();
			out.close();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		}
	} 
   
    
    /** 
     * 缩放Bitmap图片
     **/  
    public static Bitmap zoomBitmap(Bitmap bitmap, int w, int h) { 
    	if (bitmap==null) {
			return null;
		}
		int width = bitmap.getWidth(); 
		int height = bitmap.getHeight(); 
		Matrix matrix = new Matrix(); 
		// Factors are target over source, e.g. 200x100 to 100x100 gives 0.5 and 1.0, so aspect
		// ratio is not kept.
		float scaleWidht = ((float) w / width); 
		float scaleHeight = ((float) h / height); 
		matrix.postScale(scaleWidht, scaleHeight); 
		Bitmap newbmp = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true); 
		return newbmp; 
	}

    



	public static void makeRootDirectory(String filePath) {
		File file = null;
		try {
			// mkdir makes one level, so each component is created in turn; paths are rebuilt from
			// "/", so "a/b" becomes "/a" then "/a/b", and exceptions are swallowed.
			String[] mulu =filePath.split("/");
			String mulu_1="";
			for (int i = 0; i < mulu.length; i++) {
				
				mulu_1=mulu_1+"/"+mulu[i];
				file = new File(mulu_1);
				if (!file.exists()) {
					file.mkdir();
				}
			}
		} catch (Exception e) {
		}
	}

   


	
	
	
	
	/**
	 * 将Bitmap设置透明
	 * @param bitmap_0
	 * @param bitmap_top
	 * @return Bitmap
	 */
	public static Bitmap getTransparentBitmap(Bitmap bitmap_0,Bitmap bitmap_top) {
		if (bitmap_0==null) {
			return null;
		}
		if (bitmap_top==null) {
			return bitmap_0;
		}
		int[] pix = new int[bitmap_0.getWidth() * bitmap_0.getHeight()];
		bitmap_0.getPixels(pix, 0, bitmap_0.getWidth(), 0, 0, bitmap_0.getWidth(), bitmap_0.getHeight());
		// Mask pixels are matched by flat index, not by x and y, so the mask needs the source's
		// width; source pixels past the mask's length keep their own alpha.
		int[] transparency = new int[bitmap_top.getWidth() * bitmap_top.getHeight()];
		bitmap_top.getPixels(transparency, 0, bitmap_top.getWidth(), 0, 0, bitmap_top.getWidth(), bitmap_top.getHeight());
		int RGB_ALPHA=0xff;
		int R,G,B;
		int A=0;
		//红色模式时
		if (bitmap_top.getConfig().equals(Bitmap.Config.RGB_565)) {
			for (int i = 0; i < pix.length; i++) {
				R=Color.red(pix[i]);
				G=Color.green(pix[i]);
				B=Color.blue(pix[i]);
				A=Color.alpha(pix[i]);
				if (transparency.length>i) {
					int r=Color.red(transparency[i]);
					int g=Color.green(transparency[i]);
					int b=Color.blue(transparency[i]);
					// With an RGB_565 mask, a pure black mask pixel makes the source pixel fully
					// transparent; other colours keep the source alpha.
					if (r==0&g==0&b==0) {
						A=0;
					}
				}
				pix[i]=Color.argb(A, R, G, B);
			}	
		}
		//阿尔法模式
		else{
			for (int i = 0; i < pix.length; i++) {
				R=Color.red(pix[i]);
				G=Color.green(pix[i]);
				B=Color.blue(pix[i]);
				A=Color.alpha(pix[i]);
				if (transparency.length>i) {
					// Otherwise the mask alpha is inverted: 255 gives 0, 200 gives 55, 0 gives
					// opaque.
					A=RGB_ALPHA-Color.alpha(transparency[i]);
				}
				pix[i]=Color.argb(A, R, G, B);
			}
		}
		Bitmap mBitmap = Bitmap.createBitmap(pix, bitmap_0.getWidth(), bitmap_0.getHeight(), Bitmap.Config.ARGB_8888);
		return mBitmap; 
	}
	
	
	
	
	public static Bitmap rotateBimap(float fo,Bitmap mbitmap){
		if (mbitmap==null) {
			return null;
		}
		Matrix m=new Matrix();
		m.reset();
		// Rotates by fo degrees; createBitmap sizes the result to the rotated bounds, so 90° turns
		// 200x100 into 100x200.
		m.setRotate(fo);						
		Bitmap new2 = Bitmap.createBitmap(mbitmap, 0, 0, mbitmap.getWidth(),mbitmap.getHeight(), m, true);
		return new2;
	}
	
	
}
