/*
 * Shows a dimmed full-size prompt asking whether to go on over mobile data, as a fragment view
 * toggled between VISIBLE and GONE rather than a dialog window. mShow keeps the requested state,
 * so a show before the view is created is applied in onCreateView. Each answer clears the listener
 * before calling it, so one show gives at most one callback.
 */
package com.fentaro.livettxn.ui.activity.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentaro.livettxn.R;

/**
 * Prompt shown over a live room before pushing or playing on mobile data. It is an embedded
 * fragment, hidden until show; show may come before its view exists. Either answer hides it and
 * then goes to the listener.
 */
public class NetworkDialogFragment extends Fragment {

    private View mRootView;
    private boolean mShow;
    private DialogListener mListener;

    public interface DialogListener {
        /**
         * The user goes on with mobile data.
         */
        void onClickOk();

        void onClickCancel();
    }

    public static NetworkDialogFragment newInstance() {
        return new NetworkDialogFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_network_dialog, container, false);
        // Black at alpha 128 of 255 dims the room underneath.
        mRootView.setBackgroundColor(Color.argb(128, 0, 0, 0));
        mRootView.findViewById(R.id.network_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copied before hide, which sets mListener to null.
                DialogListener listener = mListener;
                hide();
                if (listener != null) {
                    listener.onClickOk();
                }
            }
        });
        mRootView.findViewById(R.id.network_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogListener listener = mListener;
                hide();
                if (listener != null) {
                    listener.onClickCancel();
                }
            }
        });
        // Applies any show or hide made before the view existed.
        mRootView.setVisibility(mShow ? View.VISIBLE : View.GONE);
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // From here show and hide only change mShow until the view is created again.
        mRootView = null;
    }

    public void show(DialogListener listener) {
        // A second show replaces the first listener, so only the latest gets the answer.
        mListener = listener;
        mShow = true;
        if (mRootView != null) {
            mRootView.setVisibility(View.VISIBLE);
        }
    }

    public boolean isShow() {
        // The requested state, true even while no view exists yet.
        return mShow;
    }

    public void hide() {
        mShow = false;
        mListener = null;
        if (mRootView != null) {
            mRootView.setVisibility(View.GONE);
        }
    }
}
