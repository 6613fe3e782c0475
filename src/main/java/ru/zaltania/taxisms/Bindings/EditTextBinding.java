/*
 * Binding adapters for two-way text binding on an EditText. bindSetter pushes the user's edits out
 * through a SetString callback, and bindGetter pushes a model string into the field. A third
 * adapter forwards cursor visibility.
 */
package ru.zaltania.taxisms.Bindings;

import android.databinding.BindingAdapter;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import ru.zaltania.taxisms.R;

public class EditTextBinding {
    public interface SetString {
        void setString(String str);
    }

    @BindingAdapter("bindSetter")
    public static void bindSetter(final EditText view, final SetString setString) {
        // The tag guard adds one watcher per view, for the first non-null setter. Every later
        // edit pushes the whole text to the setter captured here.
        if(setString!=null && view.getTag(R.id.bind)==null) {
            view.setTag(R.id.bind,true);
            view.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {}
                @Override
                public void afterTextChanged(Editable s) {
                    setString.setString(s.toString());
                }
            });
        }
    }

    @BindingAdapter("bindGetter")
    public static void bindGetter(final EditText view,final String str) {
        // Skipping equal text stops an echo: setText fires the watcher from bindSetter, which
        // would push the same text back to the model. A null str never equals the field's text, so
        // it always reaches setText.
        if(!view.getText().toString().equals(str)) {
            view.setText(str);
            if(str!=null)
                view.setSelection(str.length());
        }
    }

    @android.databinding.BindingAdapter("android:cursorVisible")
    public static void bindCursorVisibility(EditText view,boolean cursorVisible) {
        view.setCursorVisible(cursorVisible);
    }
}
