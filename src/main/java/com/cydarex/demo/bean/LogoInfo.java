/*
 * Serializable bean holding four logo strings for different sizes, each starting empty rather than
 * null. All four take part in equals, hashCode and toString.
 */
package com.cydarex.demo.bean;

import java.io.Serializable;

public class LogoInfo implements Serializable {
    /**
     * Because every field starts empty, a fresh instance prints empty values instead of null.
     */
    private String logo32 = "";
    private String logo64 = "";
    private String logo100 = "";
    private String logo128 = "";

    public String getLogo32() {
        return logo32;
    }

    public String getLogo64() {
        return logo64;
    }

    public String getLogo100() {
        return logo100;
    }

    public String getLogo128() {
        return logo128;
    }

    public void setLogo32(String logo32) {
        this.logo32 = logo32;
    }

    public void setLogo64(String logo64) {
        this.logo64 = logo64;
    }

    public void setLogo100(String logo100) {
        this.logo100 = logo100;
    }

    public void setLogo128(String logo128) {
        this.logo128 = logo128;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof LogoInfo)) return false;
        LogoInfo other = (LogoInfo) o;
        if (!other.canEqual((Object) this)) return false;
        final Object this$logo32 = this.getLogo32();
        final Object other$logo32 = other.getLogo32();
        if (this$logo32 == null ? other$logo32 != null : !this$logo32.equals(other$logo32)) return false;
        final Object this$logo64 = this.getLogo64();
        final Object other$logo64 = other.getLogo64();
        if (this$logo64 == null ? other$logo64 != null : !this$logo64.equals(other$logo64)) return false;
        final Object this$logo100 = this.getLogo100();
        final Object other$logo100 = other.getLogo100();
        if (this$logo100 == null ? other$logo100 != null : !this$logo100.equals(other$logo100)) return false;
        final Object this$logo128 = this.getLogo128();
        final Object other$logo128 = other.getLogo128();
        if (this$logo128 == null ? other$logo128 != null : !this$logo128.equals(other$logo128)) return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof LogoInfo;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $logo32 = this.getLogo32();
        result = result * PRIME + ($logo32 == null ? 43 : $logo32.hashCode());
        final Object $logo64 = this.getLogo64();
        result = result * PRIME + ($logo64 == null ? 43 : $logo64.hashCode());
        final Object $logo100 = this.getLogo100();
        result = result * PRIME + ($logo100 == null ? 43 : $logo100.hashCode());
        final Object $logo128 = this.getLogo128();
        result = result * PRIME + ($logo128 == null ? 43 : $logo128.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "LogoInfo(logo32=" + this.getLogo32() + ", logo64=" + this.getLogo64() + ", logo100=" + this.getLogo100() + ", logo128=" + this.getLogo128() + ")";
    }
}
