// Plain stand-in for the GLES1 AndEngine: the engine's music manager; it has nothing to manage here. It draws nothing.
package org.anddev.andengine.audio.music;

public class MusicManager {
}
