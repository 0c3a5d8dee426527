/*
 * Holds one rhythm entry's type number, display name and picture value, all fixed at construction
 * because there are no setters.
 */
package com.quavidex.cshine.bean;

public class RhythmBean {

    private int rhythmType;
    private String rhythmName;
    private int rhythmPic;

    public RhythmBean(int rhythmType, String rhythmName, int rhythmPic) {
        this.rhythmType = rhythmType;
        this.rhythmName = rhythmName;
        this.rhythmPic = rhythmPic;
    }

    public int getRhythmType() {
        return rhythmType;
    }

    public String getRhythmName() {
        return rhythmName;
    }

    public int getRhythmPic() {
        return rhythmPic;
    }
}
