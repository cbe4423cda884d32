// Stand-in for Android-PickerView's OptionsPickerBuilder: collects the settings OptionsPickerView reads.
package com.bigkoo.pickerview.builder;

import android.content.Context;
import android.graphics.Color;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

public class OptionsPickerBuilder {
    public final Context context;
    public final OnOptionsSelectListener listener;
    public String titleText = "";
    public String cancelText = "取消";
    public int contentTextSize = 18;
    public int bgColor = Color.WHITE;
    public int titleBgColor = Color.WHITE;
    public int titleColor = Color.BLACK;
    public int cancelColor = Color.BLUE;
    public int submitColor = Color.BLUE;
    public int textColorCenter = Color.BLACK;
    public int backgroundId = 0x60000000;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public OptionsPickerBuilder setTitleText(String text) {
        titleText = text;
        return this;
    }

    public OptionsPickerBuilder setContentTextSize(int sp) {
        contentTextSize = sp;
        return this;
    }

    /** NumberPicker columns have no divider colour or line spacing to set: these two keep the calls. */
    public OptionsPickerBuilder setDividerColor(int color) {
        // Android-PickerView's builder stores this colour for the lines around the selected row,
        // while this stub drops it.
        return this;
    }

    public OptionsPickerBuilder setBgColor(int color) {
        bgColor = color;
        return this;
    }

    public OptionsPickerBuilder setTitleBgColor(int color) {
        titleBgColor = color;
        return this;
    }

    public OptionsPickerBuilder setTitleColor(int color) {
        titleColor = color;
        return this;
    }

    public OptionsPickerBuilder setCancelText(String text) {
        cancelText = text;
        return this;
    }

    public OptionsPickerBuilder setCancelColor(int color) {
        cancelColor = color;
        return this;
    }

    public OptionsPickerBuilder setSubmitColor(int color) {
        submitColor = color;
        return this;
    }

    public OptionsPickerBuilder setTextColorCenter(int color) {
        textColorCenter = color;
        return this;
    }

    /**
     * The multiplier is dropped here, while Android-PickerView's builder stores it as the spacing
     * between wheel rows.
     */
    public OptionsPickerBuilder setLineSpacingMultiplier(float multiplier) {
        return this;
    }

    /** The colour that dims the screen behind the dialog. */
    public OptionsPickerBuilder setBackgroundId(int color) {
        backgroundId = color;
        return this;
    }

    public <T> OptionsPickerView<T> build() {
        return new OptionsPickerView<>(this);
    }
}
