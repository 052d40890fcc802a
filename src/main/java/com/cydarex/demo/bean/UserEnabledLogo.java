/*
 * Holds up to four LogoInfo values, one per slot (left, leftBottom, right, rightBottom), each read
 * and replaced through its getter and setter. Equality, hashing and the text form are all computed
 * from these four values through the getters, so two instances match when every slot matches, with
 * null equal only to null.
 */
package com.cydarex.demo.bean;

import java.io.Serializable;

public class UserEnabledLogo implements Serializable {
    private LogoInfo left;
    private LogoInfo leftBottom;
    private LogoInfo right;
    private LogoInfo rightBottom;

    public LogoInfo getLeft() {
        return left;
    }

    public LogoInfo getRight() {
        return right;
    }

    public LogoInfo getLeftBottom() {
        return leftBottom;
    }

    public LogoInfo getRightBottom() {
        return rightBottom;
    }

    public void setLeft(final LogoInfo left) {
        this.left = left;
    }

    public void setRight(final LogoInfo right) {
        this.right = right;
    }

    public void setLeftBottom(final LogoInfo leftBottom) {
        this.leftBottom = leftBottom;
    }

    public void setRightBottom(final LogoInfo rightBottom) {
        this.rightBottom = rightBottom;
    }

    /**
     * equals calls this on the other object, so a subclass that narrows the check makes equality
     * fail in both directions, not only one.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof UserEnabledLogo;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof UserEnabledLogo)) return false;
        final UserEnabledLogo other = (UserEnabledLogo) o;
        if (!other.canEqual(this)) return false;
        final Object this$left = getLeft();
        final Object other$left = other.getLeft();
        // Each slot is compared null-safely: both null passes, one null fails, and otherwise
        // LogoInfo.equals decides.
        if (this$left == null ? other$left != null : !this$left.equals(other$left)) return false;
        final Object this$right = getRight();
        final Object other$right = other.getRight();
        if (this$right == null ? other$right != null : !this$right.equals(other$right)) return false;
        final Object this$leftBottom = getLeftBottom();
        final Object other$leftBottom = other.getLeftBottom();
        if (this$leftBottom == null ? other$leftBottom != null : !this$leftBottom.equals(other$leftBottom))
            return false;
        final Object this$rightBottom = getRightBottom();
        final Object other$rightBottom = other.getRightBottom();
        if (this$rightBottom == null ? other$rightBottom != null : !this$rightBottom.equals(other$rightBottom))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the slots in the fixed order left, right, leftBottom, rightBottom, with 43
        // standing for a null slot. With all four null the result is
        // ((((1*59+43)*59+43)*59+43)*59+43) = 21100921, and larger products simply wrap as int
        // arithmetic does.
        final int PRIME = 59;
        int result = 1;
        final Object $left = getLeft();
        result = result * PRIME + ($left == null ? 43 : $left.hashCode());
        final Object $right = getRight();
        result = result * PRIME + ($right == null ? 43 : $right.hashCode());
        final Object $leftBottom = getLeftBottom();
        result = result * PRIME + ($leftBottom == null ? 43 : $leftBottom.hashCode());
        final Object $rightBottom = getRightBottom();
        result = result * PRIME + ($rightBottom == null ? 43 : $rightBottom.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // A null slot appears as the text null, because each slot goes through string
        // concatenation.
        return "UserEnabledLogo(left=" + this.getLeft() + ", right=" + this.getRight() + ", leftBottom=" + this.getLeftBottom() + ", rightBottom=" + this.getRightBottom() + ")";
    }
}
