/*
 * Connects a SlidingUpPanelLayout to the rest of the screen through a shared slide listener.
 * PanelSlideListener reports each panel state to a StateSetter. When a descendant view implements
 * MainPanel, it also tells that view how much bottom padding keeps its content above the panel,
 * less a dp offset read from the panel's tag. bindStateSetter installs the listener once per panel
 * and replays the current state so the first padding is applied at once. bindStateGetter and
 * enabled push state and touch enablement into the panel.
 */
package ru.zaltania.taxisms.Bindings;

import android.databinding.BindingAdapter;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import ru.zaltania.taxisms.Core.Utils;
import ru.zaltania.taxisms.R;

public class SlidingPanelBindings {
    private static final String Tag="SlidingPanelBindings";

    public interface MainPanel {
        void setPanelBottomPadding(int padding);
        void setPanelStateNormal(boolean normal);
    }

    public interface StateSetter {
        void setState(SlidingUpPanelLayout.PanelState state);
    }

    /**
     * Expects the panel's second child, at index 1, to be the sliding content whose height sets
     * the expanded padding.
     */
    public static class PanelSlideListener implements SlidingUpPanelLayout.PanelSlideListener {
        private final SlidingUpPanelLayout panel;
        private final MainPanel mainPanel;
        private final StateSetter setter;
        /**
         * Pixel offset subtracted from the collapsed, sliding and expanded paddings but not from
         * the hidden one.
         */
        private final int offset;

        public PanelSlideListener(SlidingUpPanelLayout panel, StateSetter setter) {
            this.panel = panel;
            this.mainPanel = findMainPanel(panel);
            // the panel's tag holds an offset in dp, converted to pixels below
            String oStr=(String)this.panel.getTag();
            int offset=0;
            // A missing, empty or non-numeric tag leaves the offset at 0.
            if(!Utils.IsNullOrEmpty(oStr)) {
               try {
                   offset=Integer.parseInt(oStr);
               }
               catch (NumberFormatException e) {}
            }
            DisplayMetrics metrics = panel.getContext().getResources().getDisplayMetrics();
            // Scales by ydpi / 160, not by the density bucket; e.g. tag "8" on a 320 ydpi screen
            // gives 16 px.
            this.offset=Math.round(offset* metrics.ydpi / DisplayMetrics.DENSITY_DEFAULT);
            // A no-op setter lets every callback call setter without a null check.
            if(setter==null)
                this.setter=new StateSetter() {
                    @Override
                    public void setState(SlidingUpPanelLayout.PanelState state) { }
                };
            else
                this.setter=setter;
        }

        /**
         * Depth-first search in child order that returns the first MainPanel found, or null, in
         * which case the callbacks only report state to the setter.
         */
        private MainPanel findMainPanel(ViewGroup panel) {
            for (int i = 0; i < panel.getChildCount(); i++) {
                View child = panel.getChildAt(i);
                if (child instanceof MainPanel) {
                    return (MainPanel) child;
                } else if (child instanceof ViewGroup) {
                    MainPanel mainPanel=findMainPanel((ViewGroup) child);
                    if (mainPanel != null) {
                        return mainPanel;
                    }
                }
            }
            return null;
        }

        @Override
        public void onPanelSlide(View panel, float slideOffset) {
            // Called on every slide frame, so setters receive DRAGGING repeatedly and must
            // tolerate repeats.
            setter.setState(SlidingUpPanelLayout.PanelState.DRAGGING);
            final View additionalPanel = this.panel.getChildAt(1);
            // Interpolates from the collapsed padding to the expanded one; e.g. panel height 100,
            // content 600, offset 16 and slideOffset 0.5 give 100 − 16 + round(500 × 0.5) = 334.
            int resizePadding=this.panel.getPanelHeight()-offset+Math.round((additionalPanel.getHeight()-this.panel.getPanelHeight())*slideOffset);
            if(mainPanel!=null) {
                mainPanel.setPanelBottomPadding(resizePadding);
                mainPanel.setPanelStateNormal(false);
            }
        }

        @Override
        public void onPanelCollapsed(View panel) {
            setter.setState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            if(mainPanel!=null) {
                mainPanel.setPanelBottomPadding(this.panel.getPanelHeight()-offset);
                mainPanel.setPanelStateNormal(true);
            }
        }

        @Override
        public void onPanelExpanded(View panel) {
            setter.setState(SlidingUpPanelLayout.PanelState.EXPANDED);
            final View additionalPanel = this.panel.getChildAt(1);
            if(mainPanel!=null) {
                mainPanel.setPanelBottomPadding(additionalPanel.getHeight()-offset);
                mainPanel.setPanelStateNormal(false);
            }
        }

        /**
         * Anchoring only reports the state; the main panel keeps the padding the last slide frame
         * gave it.
         */
        @Override
        public void onPanelAnchored(View panel) {
            setter.setState(SlidingUpPanelLayout.PanelState.ANCHORED);
        }

        @Override
        public void onPanelHidden(View panel) {
            setter.setState(SlidingUpPanelLayout.PanelState.HIDDEN);
            if(mainPanel!=null) {
                // A hidden panel takes no space, so padding is 0 and the offset is not applied.
                mainPanel.setPanelBottomPadding(0);
                mainPanel.setPanelStateNormal(false);
            }
        }


    }

    @BindingAdapter("bindStateSetter")
    public static void setter(SlidingUpPanelLayout view,StateSetter setter) {
        if(view!=null) {
            // Only the first non-null setter installs a listener; later calls, even with a new
            // setter, do nothing. ActiveOrderSlidingPanelUpdater uses the same R.id.bind tag, so
            // whichever adapter runs first on a panel is the only one installed.
            if(setter!=null && view.getTag(R.id.bind)==null) {
                view.setTag(R.id.bind, true);
                PanelSlideListener panelSlideListener = new PanelSlideListener(view, setter);
                view.setPanelSlideListener(panelSlideListener);
                // Replays the current state through the listener so MainPanel and the setter are
                // updated now instead of at the next transition. DRAGGING is replayed with slide
                // offset 0, which gives the collapsed padding.
                switch (view.getPanelState()) {
                    case EXPANDED:
                        panelSlideListener.onPanelExpanded(view.getChildAt(1));
                        break;
                    case COLLAPSED:
                        panelSlideListener.onPanelCollapsed(view.getChildAt(1));
                        break;
                    case ANCHORED:
                        panelSlideListener.onPanelAnchored(view.getChildAt(1));
                        break;
                    case HIDDEN:
                        panelSlideListener.onPanelHidden(view.getChildAt(1));
                        break;
                    case DRAGGING:
                        panelSlideListener.onPanelSlide(view.getChildAt(1),0f);
                        break;
                }
            }
        }

    }

    @BindingAdapter("bindStateGetter")
    public static void getter(SlidingUpPanelLayout view,SlidingUpPanelLayout.PanelState state) {
        if(view!=null) {
            // Pushes state from the model into the panel, the opposite direction of
            // bindStateSetter.
            view.setPanelState(state);
        }
    }

    @BindingAdapter("enabled")
    public static void setEnabled(SlidingUpPanelLayout view,boolean enabled) {
        if(view!=null) {
            // Disabling touch stops the user dragging the panel, while bindStateGetter can still
            // change its state.
            view.setTouchEnabled(enabled);
        }
    }

}
