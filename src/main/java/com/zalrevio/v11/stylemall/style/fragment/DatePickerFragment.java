package com.zalrevio.v11.stylemall.style.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import com.zalrevio.v11.stylemall.style.interfaces.DatePickerInterface;

@SuppressLint("NewApi")
@SuppressWarnings("deprecation")
        public class DatePickerFragment extends DialogFragment implements OnDateSetListener {
            DatePickerInterface interfaces;
            public  void  setDatePickerInterface(DatePickerInterface interfaces){
                this.interfaces = interfaces;  
            }
            
            int year;
            int month;
            int day;
            public DatePickerFragment(int year, int month_of_year, int day) {
				this.year = year;
				// DatePickerDialog takes a zero-based month, so a caller's month 3 is stored as 2.
				month = month_of_year - 1;
				this.day = day;
			}
            /**
             * Fields stay 0 here, so the dialog opens at year 0, first month, day 0. When the
             * framework recreates a shown dialog this way, the dialog restores its own date, and
             * the listener is the activity when it implements DatePickerInterface.
             */
            public DatePickerFragment() {
            	
            }
            @Override
            public Dialog onCreateDialog(Bundle savedInstanceState) {
            	DatePickerDialog mDatePicker = new DatePickerDialog(getActivity(), AlertDialog.THEME_HOLO_LIGHT,
                        this, year,month, day);  
                // Create a new instance of DatePickerDialog and return it
                return mDatePicker;
                
            }

            @Override
            public void onDateSet(DatePicker view, int year, int month,
                    int day) {
            	if (interfaces == null && getActivity() instanceof DatePickerInterface) {
            		interfaces = (DatePickerInterface) getActivity();
            	}
            	// The dialog reports the month zero-based, so it is shifted back by one and both
            	// month and day are zero-padded into yyyy-MM-dd; month 2 and day 5 become "03" and
            	// "05".
            	interfaces.onDateSet(year+"-" + String.format("%02d", (month+1))+"-"+String.format("%02d", day));
            }
        }
