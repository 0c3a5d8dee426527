package com.quavidex.cshine.dialog;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

public class EditSceneDialogFragment extends DialogFragment {
    private int sceneType;

    public EditSceneDialogFragment() {
    }

    public EditSceneDialogFragment(int sceneType) {
        this.sceneType = sceneType;
    }

    public void showDialog(FragmentManager manager, DialogFragment dialog) {
        dialog.show(manager, "");
    }
}
