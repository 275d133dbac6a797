/*
 * Shows the loading_dialog layout as a full-screen dialog with no title that the user cannot
 * cancel, so it has to be dismissed from code. newInstance attaches an empty arguments bundle.
 */
package com.fenleria.hueforkids.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.fenleria.hueforkids.R;

public class LoadingDialogFragment extends DialogFragment {

    public LoadingDialogFragment() {
    }

    public static LoadingDialogFragment newInstance() {
        LoadingDialogFragment fragment = new LoadingDialogFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // With attachToRoot true, inflate returns the container when one is given; with a null
        // container it returns the inflated layout root.
        View view = inflater.inflate(R.layout.loading_dialog, container, true);
        // requestWindowFeature only works before content is set, and the dialog receives this view
        // after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            getDialog().getWindow().setAttributes(layoutParams);

        // Back presses and taps outside the dialog will not dismiss it.
        setCancelable(false);
        return view;
    }

}
