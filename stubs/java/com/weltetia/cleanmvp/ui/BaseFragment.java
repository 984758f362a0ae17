package com.weltetia.cleanmvp.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * Stand-in for the app SDK's base fragment: the host activity as thisActivity and main-thread
 * posting.
 */
public class BaseFragment extends Fragment {

    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The host activity, set on attach.
     */
    public Activity thisActivity;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        thisActivity = getActivity();
    }

    /**
     * Page-view tracking is not rebuilt here, so there is nothing to switch.
     */
    public void setIsUseBasePV(boolean use) {
    }

    public void post(Runnable task) {
        handler.post(task);
    }
}
