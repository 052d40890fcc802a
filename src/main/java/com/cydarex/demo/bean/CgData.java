/*
 * Plain bean holding a list of CgStyleParms, an edit count, HighPic and an orientation. Its
 * equality and hashing cover all four fields.
 */
package com.cydarex.demo.bean;

import java.util.List;

public class CgData {
    private List<CgStyleParms> cgStyleParmsList;//CG信息参数
    private int editNub;//文本框文字限制个数
    private int HighPic;
    /**
     * Defaults to 0 until set.
     */
    private int orientation = 0;
    public List<CgStyleParms> getCgStyleParmsList() {
        return cgStyleParmsList;
    }

    public int getEditNub() {
        return editNub;
    }

    public int getHighPic() {
        return HighPic;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setCgStyleParmsList(List<CgStyleParms> cgStyleParmsList) {
        this.cgStyleParmsList = cgStyleParmsList;
    }

    public void setEditNub(int editNub) {
        this.editNub = editNub;
    }

    public void setHighPic(int highPic) {
        HighPic = highPic;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof CgData)) return false;
        CgData other = (CgData) o;
        if (!other.canEqual((Object) this)) return false;
        List<CgStyleParms> other$cgStyleParmsList = other.getCgStyleParmsList();
        List<CgStyleParms> this$cgStyleParmsList = this.getCgStyleParmsList();
        if (this$cgStyleParmsList == null ? other$cgStyleParmsList != null : !this$cgStyleParmsList.equals(other$cgStyleParmsList)) return false;
        if (this.getEditNub() != other.getEditNub()) return false;
        if (this.getHighPic() != other.getHighPic()) return false;
        if (this.getOrientation() != other.getOrientation()) return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof CgData;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $cgStyleParmsList = this.getCgStyleParmsList();
        result = result * PRIME + ($cgStyleParmsList == null ? 43 : $cgStyleParmsList.hashCode());
        result = result * PRIME + this.getEditNub();
        result = result * PRIME + this.getHighPic();
        result = result * PRIME + this.getOrientation();
        return result;
    }

    @Override
    public String toString() {
        return "CgData(cgStyleParmsList=" + this.getCgStyleParmsList() + ", editNub=" + this.getEditNub() + ", HighPic=" + this.getHighPic() + ", orientation=" + this.getOrientation() + ")";
    }
}
