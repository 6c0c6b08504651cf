/*
 * Holds a callback type through which a caller is handed a MediaPlayer.
 */
package eus.elhuyar.gidaeleaniztunakUsurbil.utils;

import android.media.MediaPlayer;

public class Interfaces {
    public interface ServiceCallbacks {
        void doSomething(MediaPlayer player);
    }
}
