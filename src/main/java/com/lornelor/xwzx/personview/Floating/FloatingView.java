package com.lornelor.xwzx.personview.Floating;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

/**
 * The floating mini-player button, one for the whole app. A screen attaches it in onStart and
 * detaches it in onStop, so the button follows the visible screen; add() shows it while audio
 * plays, startRotation() turns its icon, remove() takes it away. Tapping it opens the audio player.
 */
public class FloatingView {
    private static volatile FloatingView mInstance;
    private FloatingMusicView mFloatingMusicView;
    private WeakReference<FrameLayout> mContainer;

    private FloatingView() {
    }

    public static FloatingView get() {
        if (mInstance == null) {
            synchronized (FloatingView.class) {
                if (mInstance == null) {
                    mInstance = new FloatingView();
                }
            }
        }
        return mInstance;
    }

    /**
     * Creates the button if needed and shows it in the attached screen.
     */
    public FloatingView add() {
        FrameLayout container = getContainer();
        if (mFloatingMusicView == null) {
            if (container == null) return this;
            mFloatingMusicView = new FloatingMusicView(container.getContext().getApplicationContext());
            mFloatingMusicView.setLayoutParams(buildLayoutParams(container));
        }
        addViewToContainer(container);
        return this;
    }

    /**
     * Starts the turning of the icon that shows the audio is playing.
     */
    public FloatingView startRotation() {
        if (mFloatingMusicView != null) {
            mFloatingMusicView.startRotation();
        }
        return this;
    }

    /**
     * Takes the button away; a later add() makes a new one.
     */
    public FloatingView remove() {
        if (mFloatingMusicView != null) {
            mFloatingMusicView.stopRotation();
            if (mFloatingMusicView.getParent() != null) {
                ((ViewGroup) mFloatingMusicView.getParent()).removeView(mFloatingMusicView);
            }
            mFloatingMusicView = null;
        }
        return this;
    }

    public FloatingMusicView getView() {
        return mFloatingMusicView;
    }

    /**
     * Makes the activity's content frame the place of the button, moving the button there.
     */
    public FloatingView attach(Activity activity) {
        FrameLayout container = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        mContainer = new WeakReference<>(container);
        if (mFloatingMusicView != null) {
            addViewToContainer(container);
        }
        return this;
    }

    /**
     * Takes the button out of the activity's content frame and forgets that frame.
     */
    public FloatingView detach(Activity activity) {
        FrameLayout container = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        if (mFloatingMusicView != null && container != null && mFloatingMusicView.getParent() == container) {
            container.removeView(mFloatingMusicView);
        }
        if (getContainer() == container) {
            mContainer = null;
        }
        return this;
    }

    private FrameLayout getContainer() {
        return mContainer == null ? null : mContainer.get();
    }

    private void addViewToContainer(FrameLayout container) {
        if (container == null || mFloatingMusicView.getParent() == container) return;
        if (mFloatingMusicView.getParent() != null) {
            ((ViewGroup) mFloatingMusicView.getParent()).removeView(mFloatingMusicView);
        }
        container.addView(mFloatingMusicView);
    }

    /**
     * Bottom right, above the bottom tab bar.
     */
    private FrameLayout.LayoutParams buildLayoutParams(FrameLayout container) {
        float density = container.getResources().getDisplayMetrics().density;
        int size = (int) (56 * density);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
        params.gravity = Gravity.BOTTOM | Gravity.END;
        params.setMargins(0, 0, (int) (16 * density), (int) (80 * density));
        return params;
    }
}
