/*
 * Serializable bean for a text style: the text, a typeface number, text and background colours as
 * strings, and a size. Every field takes part in equals, hashCode and toString.
 */
package com.cydarex.demo.bean;

import java.io.Serializable;

public class CgTextStyleBean implements Serializable{
    private String mainText = "文本示例";//文字
    private int textTypeFace;//文字字体
    /**
     * Colours are kept as #AARRGGBB strings and never parsed here; the defaults are opaque white
     * text on a fully transparent background.
     */
    private String textColor = "#ffffffff";//文字颜色
    private String backgroundColor = "#00ffffff";//文字背景色
    /**
     * The text size is an int defaulting to 20, unlike the float size in CgStyleParms.
     */
    private int textSize = 20;//文字大小

    public String getMainText() {
        return mainText;
    }

    public int getTextTypeFace() {
        return textTypeFace;
    }

    public String getTextColor() {
        return textColor;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setMainText(String mainText) {
        this.mainText = mainText;
    }

    public void setTextTypeFace(int textTypeFace) {
        this.textTypeFace = textTypeFace;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof CgTextStyleBean)) return false;
        CgTextStyleBean other = (CgTextStyleBean) o;
        if (!other.canEqual((Object) this)) return false;
        final Object this$mainText = this.getMainText();
        final Object other$mainText = other.getMainText();
        if (this$mainText == null ? other$mainText != null : !this$mainText.equals(other$mainText)) return false;
        if (this.getTextTypeFace() != other.getTextTypeFace()) return false;
        final Object this$textColor = this.getTextColor();
        final Object other$textColor = other.getTextColor();
        if (this$textColor == null ? other$textColor != null : !this$textColor.equals(other$textColor)) return false;
        final Object this$backgroundColor = this.getBackgroundColor();
        final Object other$backgroundColor = other.getBackgroundColor();
        if (this$backgroundColor == null ? other$backgroundColor != null : !this$backgroundColor.equals(other$backgroundColor))
            return false;
        if (this.getTextSize() != other.getTextSize()) return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof CgTextStyleBean;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $mainText = this.getMainText();
        result = result * PRIME + ($mainText == null ? 43 : $mainText.hashCode());
        result = result * PRIME + this.getTextTypeFace();
        final Object $textColor = this.getTextColor();
        result = result * PRIME + ($textColor == null ? 43 : $textColor.hashCode());
        final Object $backgroundColor = this.getBackgroundColor();
        result = result * PRIME + ($backgroundColor == null ? 43 : $backgroundColor.hashCode());
        result = result * PRIME + this.getTextSize();
        return result;
    }

    @Override
    public String toString() {
        return "CgTextStyleBean(mainText=" + this.getMainText() + ", textTypeFace=" + this.getTextTypeFace() + ", textColor=" + this.getTextColor() + ", backgroundColor=" + this.getBackgroundColor() + ", textSize=" + this.getTextSize() + ")";
    }
}
