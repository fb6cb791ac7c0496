/*
 * Contract of eleven abstract methods: setImage takes a string and two ints, getCode returns a
 * String, and IS_thread_print_nail returns a boolean.
 */
package com.zalrevio.v11.print.interfaces;

public interface PrintInterfase {

    public abstract void getWHXY();
    public abstract void ImageTransparent(int VALUE);//透明度
     void initWHXY();
    public abstract void setImage(String start_code, int TYPE, int INT) ;
    public abstract String getCode() ;
    public abstract void IsAutoOpen();
    public abstract void setDAOJISHI();
    public abstract  boolean IS_thread_print_nail();
    public abstract void thread_print_nail();
    public abstract void printer_stop();
    public abstract void OpenOrCloseMachine();

}
