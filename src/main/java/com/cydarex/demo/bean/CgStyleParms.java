/*
 * Bean describing one text item: default text, position array, colour, size and a character limit.
 * Its equality and hashing cover every field.
 */
package com.cydarex.demo.bean;

import android.graphics.Color;

import java.util.Arrays;

public class CgStyleParms {
    private String cgText;//CG默认文本
    /**
     * The setter and getter pass this array by reference, so later changes by a caller show up
     * here.
     */
    private float[] textPosition;//文本位置
    private int textColor = Color.WHITE;//文本颜色
    /**
     * Defaults are white text, size 0.2f and a 22 character limit until set.
     */
    private float textSize = 0.2f;//文本大小
    private int wordsLimit = 22;//限制文本可输字符个数

    public String getCgText() {
        return cgText;
    }

    public float[] getTextPosition() {
        return textPosition;
    }

    public int getTextColor() {
        return textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public int getWordsLimit() {
        return wordsLimit;
    }

    public void setCgText(String cgText) {
        this.cgText = cgText;
    }

    public void setTextPosition(float[] textPosition) {
        this.textPosition = textPosition;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setWordsLimit(int wordsLimit) {
        this.wordsLimit = wordsLimit;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof CgStyleParms)) return false;
        CgStyleParms other = (CgStyleParms) o;
        if (!other.canEqual((Object) this)) return false;
        final Object this$cgText = this.getCgText();
        final Object other$cgText = other.getCgText();
        if (this$cgText == null ? other$cgText != null : !this$cgText.equals(other$cgText)) return false;
        if (!Arrays.equals(this.getTextPosition(), other.getTextPosition())) return false;
        if (this.getTextColor() != other.getTextColor()) return false;
        if (Float.compare(this.getTextSize(), other.getTextSize()) != 0) return false;
        if (this.getWordsLimit() != other.getWordsLimit()) return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof CgStyleParms;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $cgText = this.getCgText();
        result = result * PRIME + ($cgText == null ? 43 : $cgText.hashCode());
        result = result * PRIME + Arrays.hashCode(this.getTextPosition());
        result = result * PRIME + this.getTextColor();
        result = result * PRIME + Float.floatToIntBits(this.getTextSize());
        result = result * PRIME + this.getWordsLimit();
        return result;
    }

    @Override
    public String toString() {
        return "CgStyleParms(cgText=" + this.getCgText() + ", textPosition=" + Arrays.toString(this.getTextPosition()) + ", textColor=" + this.getTextColor() + ", textSize=" + this.getTextSize() + ", wordsLimit=" + this.getWordsLimit() + ")";
    }
}
