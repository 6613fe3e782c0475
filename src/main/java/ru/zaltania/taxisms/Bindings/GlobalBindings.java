/*
 * Binding adapters for any view: attach hands the bound view to a callback each time it is bound,
 * and clickFlat wires clicks to a no-argument handler.
 */
package ru.zaltania.taxisms.Bindings;

import android.databinding.BindingAdapter;
import android.view.View;

import ru.zaltania.taxisms.R;

public class GlobalBindings {
    public interface ClickHandler {
        void onClick();
    }

    public interface ViewAttachable {
        void onViewAttached(View view);
    }

    @BindingAdapter("attach")
    public static void onViewAttached(View view,final ViewAttachable handler) {
        // A null handler is ignored, so the binding can be left empty.
        if(handler!=null)
            handler.onViewAttached(view);
    }

    @BindingAdapter("clickFlat")
    public static void onClickFlatBind(View view, final ClickHandler handler) {
        // Only the first call sets the click listener, so the handler captured then stays in use
        // even if a later binding passes a different one.
        if(view.getTag(R.id.clickFlatBind)==null) {
            view.setTag(R.id.clickFlatBind, true);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(handler!=null)
                        handler.onClick();
                }
            });
        }
    }


}
