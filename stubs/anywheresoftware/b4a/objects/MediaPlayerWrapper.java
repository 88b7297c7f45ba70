// Stand-in for the B4A runtime class MediaPlayerWrapper: plays a sound file from the assets or a folder.
package anywheresoftware.b4a.objects;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

import java.io.File;
import java.io.IOException;

public class MediaPlayerWrapper extends AbsObjectWrapper<MediaPlayer> {
    public void Initialize() {
        if (IsInitialized())
            getObject().release();
        setObject(new MediaPlayer());
    }

    /** Raises eventName_Complete when a sound has played to its end. */
    public void Initialize2(final BA ba, final String eventName) {
        Initialize();
        getObject().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                ba.raiseEvent(MediaPlayerWrapper.this, eventName + "_complete");
            }
        });
    }

    /** Loads and prepares a file of the assets (dir = File.DirAssets) or of a folder. */
    public void Load(String dir, String file) throws IOException {
        MediaPlayer mp = getObject();
        mp.reset();
        if (Common.File.getDirAssets().equals(dir)) {
            try (AssetFileDescriptor fd = BA.applicationContext.getAssets().openFd(file)) {
                mp.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            }
        } else
            mp.setDataSource(new File(dir, file).getPath());
        mp.prepare();
    }

    public void Play() {
        getObject().start();
    }
}
