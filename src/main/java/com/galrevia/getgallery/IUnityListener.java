/*
 * Receives a pick result: state 1 with a cached file path, else 0 with empty Content.
 */
package com.galrevia.getgallery;

public interface IUnityListener {
    void OnReceive(int state, String Content);
}
