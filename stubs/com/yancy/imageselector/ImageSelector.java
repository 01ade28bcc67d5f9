/*
 * Stand-in for com.yancy.imageselector.ImageSelector (image picker library), written from the
 * app's callers: opens the picker screen (ImageSelectorActivity) for a result with the config's
 * request code.
 */
package com.yancy.imageselector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

public class ImageSelector {
    public static void open(Activity activity, ImageConfig config) {
        activity.startActivityForResult(intent(activity, config), config.requestCode);
    }

    /** The result goes to the fragment's onActivityResult. */
    public static void open(Fragment fragment, ImageConfig config) {
        fragment.startActivityForResult(intent(fragment.getActivity(), config), config.requestCode);
    }

    private static Intent intent(Context context, ImageConfig config) {
        Intent intent = new Intent(context, ImageSelectorActivity.class);
        intent.putExtra(ImageSelectorActivity.EXTRA_CONFIG, config);
        return intent;
    }
}
