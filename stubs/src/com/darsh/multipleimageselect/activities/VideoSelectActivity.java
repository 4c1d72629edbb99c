// Stand-in for MultipleImageSelect's VideoSelectActivity (not served): the picker of AlbumSelectActivity over the device's videos.
package com.darsh.multipleimageselect.activities;

public class VideoSelectActivity extends AlbumSelectActivity {

    @Override
    protected boolean video() {
        return true;
    }
}
