/*
 * Groups the control, firmware, inital and printer entries. Each getter creates an empty entry the
 * first time it finds its field null, so none of these getters returns null, even after a setter
 * was given null.
 */
package com.zalrevio.v11.bean;

public class FirmareControlBean {

    private clinkBean control;
    private clinkBean firmware;
    private clinkBean inital;
    private printBean printer;

    public clinkBean getControl() {
        if (control == null) {
            control = new clinkBean();
        }
        return control;
    }

    public void setControl(clinkBean Control) {
        this.control = Control;
    }

    public clinkBean getFirmware() {
        if (this.firmware == null) {
            this.firmware = new clinkBean();
        }
        return firmware;
    }

    public void setFirmware(clinkBean firmware) {
        this.firmware = firmware;
    }

    public clinkBean getInital() {
        if (inital == null) {
            inital = new clinkBean();
        }
        return inital;
    }

    public void setInital(clinkBean inital) {
        this.inital = inital;
    }

    /**
     * When code is 1 and both major <= 1 and minor <= 52, this returns a new printBean set to 1,
     * 53, 0 with url "enc-T1200-1.53.0", and that bean is not stored; otherwise it returns the
     * stored printer. Example: (1, 50, 1) gets the fixed bean, while (1, 53, 1) and (1, 50, 2) get
     * the stored one.
     */
    public printBean getPrinter(int major, int minor, int code) {
        if (printer == null) {
            printer = new printBean();
        }

        // 版本不高于1.52时返回固定的1.53.0
        if (1 == code) {
            if (1 >= major && 52 >= minor) {
                printBean printBean = new printBean();
                printBean.setCode_T1200_1(1);
                printBean.setCode_T1200_2(53);
                printBean.setCode_T1200_3(0);
                printBean.setUrl_T1200("enc-T1200-1.53.0");
                return printBean;
            }
        }
        return printer;
    }

    public void setPrinter(printBean printer) {
        this.printer = printer;
    }


}
