/*
 * Holds one scene entry's type, name and picture as ints, all fixed at construction. Unlike
 * RhythmBean, the name here is an int rather than a string.
 */
package com.quavidex.cshine.bean;

public class SceneBean {

    private int sceneType;
    private int sceneName;
    private int scenePic;

    public SceneBean(int sceneType, int sceneName, int scenePic) {
        this.sceneType = sceneType;
        this.sceneName = sceneName;
        this.scenePic = scenePic;
    }

    public int getSceneType() {
        return sceneType;
    }

    public int getSceneName() {
        return sceneName;
    }

    public int getScenePic() {
        return scenePic;
    }
}
