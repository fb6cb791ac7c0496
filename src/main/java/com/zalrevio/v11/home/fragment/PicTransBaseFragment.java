/*
 * Holds the four callbacks that the picture-transfer fragments use to tell their host activity
 * what to do next. onAttach tests the attaching context against each interface separately and
 * stores it under every one it implements; any interface the host lacks leaves its field null, so
 * a subclass calling it needs either a host that implements it or a null check.
 */
package com.zalrevio.v11.home.fragment;

import android.content.Context;

import androidx.fragment.app.Fragment;

public class PicTransBaseFragment extends Fragment {
    protected NavigationListener listener;
    protected GotoDiyListener gotoDiyListener;
    protected GotoLocalDiyListener gotoLocalDiyListener;
    protected GotoPrintListener gotoPrintListener;

    public interface NavigationListener {
        void navigateToNextFragment();
    }
    public interface GotoDiyListener {
        void GotoDiy(String fileuri);
    }

    public interface GotoLocalDiyListener {
        void GotoLocalDiy();
    }
    public interface GotoPrintListener {
        void GotoPrint();
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof NavigationListener) {
            listener = (NavigationListener) context;
        }

        if (context instanceof GotoDiyListener) {
            gotoDiyListener = (GotoDiyListener) context;
        }

        if (context instanceof GotoLocalDiyListener) {
            gotoLocalDiyListener = (GotoLocalDiyListener) context;
        }

        if (context instanceof GotoPrintListener) {
            gotoPrintListener = (GotoPrintListener) context;
        }

    }
}
