/*
 * Stand-in for com.mukesh.OtpView (the OtpView library). Not served. A one-line code field: it
 * takes digits up to its length (android:maxLength from the layout, 6 when unset) and tells its
 * OnOtpCompletionListener each time the field is filled.
 */
package com.mukesh;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Only the length limit, digits-only input and completion call are imitated here: the field draws
 * as an ordinary one-line text box, unlike the library's OtpView, which draws a separate box or
 * line for each digit.
 */
public class OtpView extends AppCompatEditText {

    private static final int DEFAULT_LENGTH = 6;

    public interface OnOtpCompletionListener {
        void onOtpCompleted(String otp);
    }

    private final int length;
    private OnOtpCompletionListener listener;

    public OtpView(Context context) {
        this(context, null);
    }

    public OtpView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public OtpView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs,
                new int[] {android.R.attr.maxLength}, defStyleAttr, 0);
        int maxLength = a.getInt(0, -1);
        a.recycle();
        length = maxLength > 0 ? maxLength : DEFAULT_LENGTH;
        setFilters(new InputFilter[] {new InputFilter.LengthFilter(length)});
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setMaxLines(1);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener != null && s.length() == length) {
                    listener.onOtpCompleted(s.toString());
                }
            }
        });
    }

    public void setOtpCompletionListener(OnOtpCompletionListener listener) {
        this.listener = listener;
    }
}
