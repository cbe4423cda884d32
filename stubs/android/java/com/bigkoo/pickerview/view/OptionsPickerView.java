// Stand-in for Android-PickerView's OptionsPickerView: a bottom dialog with NumberPicker columns, cancel and submit.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.R;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;

import java.util.List;

public class OptionsPickerView<T> {
    private final OptionsPickerBuilder mOptions;
    private final Dialog mDialog;
    private final LinearLayout mRoot;
    private final LinearLayout mColumns;
    private final NumberPicker[] mPickers = new NumberPicker[3];

    public OptionsPickerView(OptionsPickerBuilder options) {
        mOptions = options;
        mDialog = new Dialog(options.context);
        mRoot = new LinearLayout(options.context);
        mRoot.setOrientation(LinearLayout.VERTICAL);
        mRoot.setBackgroundColor(options.bgColor);
        LinearLayout bar = new LinearLayout(options.context);
        bar.setBackgroundColor(options.titleBgColor);
        TextView cancel = button(options.cancelText, options.cancelColor);
        cancel.setId(R.id.btnCancel);
        cancel.setOnClickListener(v -> dismiss());
        TextView title = button(options.titleText, options.titleColor);
        title.setGravity(Gravity.CENTER);
        // Only cancel gets an id here, so findViewById with the library's btnSubmit or tvTitle ids
        // gives null in this stub, while the library's top bar has all three.
        TextView submit = button("确定", options.submitColor);
        submit.setOnClickListener(v -> {
            options.listener.onOptionsSelect(value(0), value(1), value(2), v);
            dismiss();
        });
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(submit);
        mRoot.addView(bar);
        mColumns = new LinearLayout(options.context);
        mRoot.addView(mColumns);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(mRoot);
        Window w = mDialog.getWindow();
        w.setBackgroundDrawable(new ColorDrawable(options.bgColor));
        w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        w.setGravity(Gravity.BOTTOM);
        w.setDimAmount(Color.alpha(options.backgroundId) / 255f);
    }

    private TextView button(String text, int color) {
        TextView v = new TextView(mOptions.context);
        v.setText(text);
        v.setTextColor(color);
        v.setPadding(30, 30, 30, 30);
        return v;
    }

    private int value(int column) {
        return mPickers[column] == null ? 0 : mPickers[column].getValue();
    }

    public void setNPicker(List<T> options1, List<T> options2, List<T> options3) {
        mColumns.removeAllViews();
        List<?>[] lists = {options1, options2, options3};
        for (int i = 0; i < 3; i++) {
            mPickers[i] = null;
            if (lists[i] == null) continue;
            String[] shown = new String[lists[i].size()];
            for (int j = 0; j < shown.length; j++) shown[j] = String.valueOf(lists[i].get(j));
            NumberPicker p = new NumberPicker(mOptions.context);
            p.setMinValue(0);
            p.setMaxValue(shown.length - 1);
            p.setDisplayedValues(shown);
            p.setWrapSelectorWheel(false);
            // Text colour and size reach the columns only on API 29 and later, where NumberPicker
            // has these setters; the library's wheels take them at any API level.
            if (Build.VERSION.SDK_INT >= 29) {
                p.setTextColor(mOptions.textColorCenter);
                p.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mOptions.contentTextSize,
                        mOptions.context.getResources().getDisplayMetrics()));
            }
            mColumns.addView(p, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            mPickers[i] = p;
        }
    }

    public void setSelectOptions(int option1, int option2) {
        if (mPickers[0] != null) mPickers[0].setValue(option1);
        if (mPickers[1] != null) mPickers[1].setValue(option2);
    }

    public <V extends View> V findViewById(int id) {
        return mRoot.findViewById(id);
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
