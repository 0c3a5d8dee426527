/*
 * Builds the default color list for each lighting scene and packs a list into a flat byte array.
 * getDefaultSceneColor maps scene ids 2 to 8 onto seven preset lists and falls back to the read
 * preset for any other id; getSceneColorData(int) chains that lookup into the byte encoder. Every
 * preset call builds a new ArrayList of new beans, so a caller may change the returned list
 * without touching later defaults. Each entry pairs an ARGB color with a second value, 0x65 in all
 * presets.
 */
package com.quavidex.cshine.utils;

import android.graphics.Color;

import com.quavidex.cshine.bean.SceneColorBean;

import java.util.ArrayList;
import java.util.List;

public class SceneDefaultColor {

    /**
     * Two entries. The encoder drops the 0xff alpha byte, so only the RGB part of each color
     * reaches the output.
     */
    public static List<SceneColorBean> getReadSceneDefault() {//阅读
        List<SceneColorBean> colors = new ArrayList<>();
        colors.add(new SceneColorBean(0xffffc437, 0x65));
        colors.add(new SceneColorBean(0xffffe4a2, 0x65));
        return colors;
    }

    public static List<SceneColorBean> getWorkSceneDefault() {//工作
        List<SceneColorBean> colors = new ArrayList<>();
        colors.add(new SceneColorBean(0xffffffff, 0x65));
        colors.add(new SceneColorBean(0xffffe4a2, 0x65));
        return colors;
    }


    public static List<SceneColorBean> getCasualSceneDefault() {//休闲
        List<SceneColorBean> colors = new ArrayList<>();
        colors.add(new SceneColorBean(0xffdfae39, 0x65));
        colors.add(new SceneColorBean(0xffffe4a2, 0x65));
        return colors;
    }

    public static List<SceneColorBean> getSoftSceneDefault() {//柔和
        List<SceneColorBean> colors = new ArrayList<>();
        colors.add(new SceneColorBean(0xff1dd600, 0x65));
        colors.add(new SceneColorBean(0xff9aff8a, 0x65));
        return colors;
    }

    /**
     * Holds the same seven entries in the same order as getGorgeousSceneDefault.
     */
    public static List<SceneColorBean> getMixedSceneDefault() {//混合
        List<SceneColorBean> colors = new ArrayList<>();
        colors.add(new SceneColorBean(0xfffa1600, 0x65));
        colors.add(new SceneColorBean(0xff2bfc0a, 0x65));
        colors.add(new SceneColorBean(0xff0228fe, 0x65));
        colors.add(new SceneColorBean(0xfffdfd00, 0x65));
        colors.add(new SceneColorBean(0xff148e00, 0x65));
        colors.add(new SceneColorBean(0xfffc40f7, 0x65));
        colors.add(new SceneColorBean(0xff9aff8a, 0x65));
        return colors;
    }


    public static List<SceneColorBean> getColorfulSceneDefault() {//丰富多彩
        List<SceneColorBean> colors = new ArrayList<>();
        colors.add(new SceneColorBean(0xfffa1600, 0x65));
        colors.add(new SceneColorBean(0xff2bfc0a, 0x65));
        colors.add(new SceneColorBean(0xff0228fe, 0x65));
        colors.add(new SceneColorBean(0xff9aff8a, 0x65));
        return colors;
    }

    public static List<SceneColorBean> getGorgeousSceneDefault() {//绚烂
        List<SceneColorBean> colors = new ArrayList<>();
        colors.add(new SceneColorBean(0xfffa1600, 0x65));
        colors.add(new SceneColorBean(0xff2bfc0a, 0x65));
        colors.add(new SceneColorBean(0xff0228fe, 0x65));
        colors.add(new SceneColorBean(0xfffdfd00, 0x65));
        colors.add(new SceneColorBean(0xff148e00, 0x65));
        colors.add(new SceneColorBean(0xfffc40f7, 0x65));
        colors.add(new SceneColorBean(0xff9aff8a, 0x65));
        return colors;
    }

    /**
     * Writes four bytes per entry, in list order: red, green, blue, then getColorW(). For example,
     * color 0xffffc437 with 0x65 becomes ff, c4, 37, 65, and a seven-entry list gives 28 bytes. An
     * empty list gives a zero-length array, and a null list throws NullPointerException at
     * list.size().
     */
    public static byte[] getSceneColorData(List<SceneColorBean> list) {
        byte[] data = new byte[list.size() * 4];
        for (int i = 0; i < list.size(); i++) {
            SceneColorBean color = list.get(i);
            int realColor = color.getColor();
            int startIndex = i * 4;
            data[startIndex] = (byte) Color.red(realColor);
            data[startIndex + 1] = (byte) Color.green(realColor);
            data[startIndex + 2] = (byte) Color.blue(realColor);
            // The byte cast keeps only the low 8 bits of getColorW(), so a value above 255 wraps
            // around.
            data[startIndex + 3] = (byte) color.getColorW();

        }

        return data;
    }


    /**
     * Any id outside 2 to 8, including 0, 1 and negatives, falls out of the switch to the read
     * preset.
     */
    public static List<SceneColorBean> getDefaultSceneColor(int sceneId) {
        switch (sceneId) {
            case 2:
                return getReadSceneDefault();
            case 3:
                return getWorkSceneDefault();
            case 4:
                return getCasualSceneDefault();
            case 5:
                return getSoftSceneDefault();
            case 6:
                return getMixedSceneDefault();
            case 7:
                return getColorfulSceneDefault();
            case 8:
                return getGorgeousSceneDefault();
        }
        return getReadSceneDefault();
    }

    public static byte[] getSceneColorData(int sceneId) {
        List<SceneColorBean> list = getDefaultSceneColor(sceneId);
        return getSceneColorData(list);
    }


}
