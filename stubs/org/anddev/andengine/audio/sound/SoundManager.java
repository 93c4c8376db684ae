// Plain stand-in for the GLES1 AndEngine: the engine's sound manager; it has nothing to manage here. It draws nothing.
package org.anddev.andengine.audio.sound;

public class SoundManager {
}
