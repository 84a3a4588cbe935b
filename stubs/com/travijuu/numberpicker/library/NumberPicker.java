// Stand-in for the number picker widget (com.travijuu.numberpicker), which the registries this
// build reaches do not serve: a "-" button, the value and a "+" button; the value never goes below 0.
package com.travijuu.numberpicker.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NumberPicker extends LinearLayout {
    public enum Action { INCREMENT, DECREMENT }

    public interface ValueChangedListener {
        void valueChanged(int value, Action action);
    }

    private final TextView valueView;
    private int value = 0;
    private ValueChangedListener listener;

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        Button minus = new Button(context);
        minus.setText("-");
        minus.setOnClickListener(v -> decrement());
        valueView = new TextView(context);
        valueView.setGravity(Gravity.CENTER);
        valueView.setMinEms(2);
        valueView.setText("0");
        Button plus = new Button(context);
        plus.setText("+");
        plus.setOnClickListener(v -> increment());
        addView(minus);
        addView(valueView);
        addView(plus);
    }

    public void setValueChangedListener(ValueChangedListener listener) {
        this.listener = listener;
    }

    /** Shows this value without telling the listener, as when a row is bound again. */
    public void setValue(int value) {
        this.value = value;
        valueView.setText(String.valueOf(value));
    }

    public void increment() {
        // No upper limit here; the library's picker stops at its maximum.
        change(value + 1, Action.INCREMENT);
    }

    private void decrement() {
        if (value > 0) {
            change(value - 1, Action.DECREMENT);
        }
    }

    private void change(int newValue, Action action) {
        value = newValue;
        valueView.setText(String.valueOf(value));
        if (listener != null) {
            listener.valueChanged(value, action);
        }
    }
}
