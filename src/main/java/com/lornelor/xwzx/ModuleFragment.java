package com.lornelor.xwzx;

import android.support.v4.app.Fragment;

/**
 * Base of HomeActivity's pages. Every callback does nothing here; a page overrides the ones it
 * cares about.
 */
public class ModuleFragment extends Fragment implements GlobalConfigChangeInterface {

    @Override
    public void onTextSizeChanged() {
    }

    @Override
    public void onLocation(String city) {
    }

    @Override
    public void onNetReconnect() {
    }

    /**
     * The downloaded theme (tab icons, colour, header images) was applied.
     */
    public void onThemeChange() {
    }

    /**
     * The page's tab was selected, or selected again.
     */
    public void onSelect() {
    }
}
