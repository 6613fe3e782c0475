package ru.zaltania.taxisms.UI.Fragments;

import android.support.v4.app.Fragment;

import ru.zaltania.taxisms.R;

/**
 * Back-stack marker of the opened address panel, added by AddressMapSelectionFragment.setPanelState.
 * It has no view. When the entry is popped (Back), the panel of the map in R.id.main is closed.
 */
public class AddressMapSelectionOpenedFragment extends Fragment {

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only a pop removes the marker; destroying the activity leaves the panel alone.
        if (isRemoving()) {
            Fragment fragment = getFragmentManager().findFragmentById(R.id.main);
            if (fragment instanceof AddressMapSelectionFragment)
                ((AddressMapSelectionFragment) fragment).setPanelState(false);
        }
    }
}
