/*
 * Holds three collision filter values as boxed shorts with non-null defaults.
 */
package cn.mirato.box2d.runtime;

public class FilterBean {
    private Short categoryBits = 1;
    private Short groupIndex = 0;
    /**
     * As a short, -1 has all 16 bits set, so the mask accepts every category, while a categoryBits
     * of 1 sets only the lowest bit.
     */
    private Short maskBits = -1;

    public Short getCategoryBits() {
        return categoryBits;
    }

    public void setCategoryBits(Short categoryBits) {
        this.categoryBits = categoryBits;
    }

    public Short getGroupIndex() {
        return groupIndex;
    }

    public void setGroupIndex(Short groupIndex) {
        this.groupIndex = groupIndex;
    }

    public Short getMaskBits() {
        return maskBits;
    }

    public void setMaskBits(Short maskBits) {
        this.maskBits = maskBits;
    }
}
