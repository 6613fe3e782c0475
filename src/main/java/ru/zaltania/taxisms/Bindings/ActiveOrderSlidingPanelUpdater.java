/*
 * Installs, once per sliding panel, listeners that keep the collapsed height equal to the header's
 * height and pad the bottom of the map holder so the map stays above the open panel. Two listeners
 * share the captured views and the map's original bottom padding. A layout listener reacts after
 * each layout pass, and a slide listener wrapped in SlidingPanelBindings.PanelSlideListener reacts
 * to state reports. Both apply the same padding rule and track their own last state, so padding
 * changes only when the state differs from the one they last saw.
 */
package ru.zaltania.taxisms.Bindings;

import android.databinding.BindingAdapter;
import android.view.View;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import ru.zaltania.taxisms.R;

public class ActiveOrderSlidingPanelUpdater {
    @BindingAdapter("layoutFix")
    public static void PanelFix(final SlidingUpPanelLayout panel, boolean fix) {
        // The R.id.bind tag guard means only the first call for a panel installs anything; later
        // rebinds return at once.
        if (panel.getTag(R.id.bind) == null) {
            panel.setTag(R.id.bind, true);
            final View mapContainer = panel.findViewById(R.id.mapHolder);
            final View header = panel.findViewById(R.id.panelHeader);
            final View panelContainer = panel.findViewById(R.id.panel);
            // Read once before any padding is set here, so later paddings are computed from the
            // layout's own value instead of building up.
            final int mapPaddingBottom = mapContainer.getPaddingBottom();

            panel.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

                private SlidingUpPanelLayout.PanelState lastPanelState = null;

                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // The header's height is only known after layout, so the collapsed height is
                    // re-synced here on every layout pass.
                    if (panel.getPanelHeight() != header.getHeight())
                        panel.setPanelHeight(header.getHeight());

                    SlidingUpPanelLayout.PanelState nowState = panel.getPanelState();
                    if (lastPanelState == null) {
                        panel.setPanelState(nowState);
                    }

                    if (lastPanelState != nowState) {
                        lastPanelState = nowState;
                        if (panel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                            // Expanded padding = panel content height + original padding −
                            // collapsed height; e.g. content 600, original 16, header 100 gives
                            // 516 px.
                            mapContainer.setPadding(0, 0, 0, panelContainer.getHeight() + mapPaddingBottom - panel.getPanelHeight());
                        } else {
                            mapContainer.setPadding(0, 0, 0, mapPaddingBottom);
                        }
                    }
                }
            });

            panel.setPanelSlideListener(new SlidingPanelBindings.PanelSlideListener(panel, new SlidingPanelBindings.StateSetter() {
                private SlidingUpPanelLayout.PanelState lastPanelState = null;

                @Override
                public void setState(SlidingUpPanelLayout.PanelState state) {
                    if (lastPanelState != state) {
                        lastPanelState = state;
                        if (state == SlidingUpPanelLayout.PanelState.EXPANDED) {
                            mapContainer.setPadding(0, 0, 0, panelContainer.getHeight() + mapPaddingBottom - panel.getPanelHeight());
                        } else {
                            mapContainer.setPadding(0, 0, 0, mapPaddingBottom);
                        }
                    }

                }
            }));

        }
    }
}
