/*
 * Shows a dialog whose title, message and button texts come from the arguments Bundle built by
 * newInstance, so they are read back whenever the view is created. onCreateView inflates the
 * layout, passes this fragment and the view to ButterKnife.bind, and fills the views from the
 * arguments. Callers register click listeners through the two setters, and each click handler
 * calls its listener, if any, and then dismisses. The listeners are plain fields rather than
 * arguments, so a fragment recreated by the framework starts without them.
 */
package com.fenleria.hueforkids.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.fenleria.hueforkids.R;

/**
 * Title, message and one or two buttons. The texts live in the arguments; the second button is
 * shown only when showSecondButton is true.
 */
public class ThemedInfoDialog extends DialogFragment {
    private static final String ARG_TITLE = "title";
    private static final String ARG_MESSAGE = "message";
    private static final String ARG_OK = "okText";
    private static final String ARG_SECOND = "secondText";
    private static final String ARG_SHOW_SECOND = "showSecondButton";

    TextView mTitle;
    TextView mMessage;
    Button mOkButton;
    Button mCancelButton;

    private Unbinder unbinder;
    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;

    /**
     * All five values go into the Bundle as given, so a null text is stored as null and later
     * shown as empty text.
     */
    public static ThemedInfoDialog newInstance(String title, String message, String okText, String secondText, boolean showSecondButton) {
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_MESSAGE, message);
        args.putString(ARG_OK, okText);
        args.putString(ARG_SECOND, secondText);
        args.putBoolean(ARG_SHOW_SECOND, showSecondButton);
        ThemedInfoDialog dialog = new ThemedInfoDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public void setPositiveClickListener(View.OnClickListener listener) {
        positiveListener = listener;
    }

    public void setNegativeClickListener(View.OnClickListener listener) {
        negativeListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_themed_info, container, false);
        unbinder = ButterKnife.bind(this, view);
        // With no arguments, every getString returns null, which shows as empty text, and
        // getBoolean returns false, which hides the second button.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        mTitle.setText(args.getString(ARG_TITLE));
        mMessage.setText(args.getString(ARG_MESSAGE));
        mOkButton.setText(args.getString(ARG_OK));
        mCancelButton.setText(args.getString(ARG_SECOND));
        // GONE rather than INVISIBLE, so the hidden button takes no space in the layout.
        mCancelButton.setVisibility(args.getBoolean(ARG_SHOW_SECOND) ? View.VISIBLE : View.GONE);
        return view;
    }

    /**
     * The listener runs before dismiss, so it still sees the dialog attached; without a listener
     * the click only dismisses.
     */
    void onClickOk(View view) {
        if (positiveListener != null) {
            positiveListener.onClick(view);
        }
        dismiss();
    }

    void onClickCancel(View view) {
        if (negativeListener != null) {
            negativeListener.onClick(view);
        }
        dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The unbinder is null if no view was created, and clearing it keeps a second call from
        // unbinding twice.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
