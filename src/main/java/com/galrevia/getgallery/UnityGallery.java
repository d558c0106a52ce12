/*
 * Exposes photo, gallery, audio, APK and file picking to Unity by delegating each call to a
 * KGallery fragment, and forwards each result string to the GetGalleryReceive method of the
 * AndroidPlugin object.
 */
package com.galrevia.getgallery;

import com.unity3d.player.UnityPlayer;

public class UnityGallery{
    final String ObjName = "AndroidPlugin";
    final String MethodName = "GetGalleryReceive";
    KGallery kgallery = new KGallery();
    public UnityGallery()
    {
        kgallery.SetListener(new IUnityListener(){
            @Override
            public void OnReceive(int state, String Content) {
                UnityPlayer.UnitySendMessage(ObjName,MethodName,Content);
            }
        });
        // Attaches the fragment to Unity's current activity under the tag "gallery", so that
        // activity must exist when this object is created.
        UnityPlayer.currentActivity.getFragmentManager().beginTransaction().add(kgallery, "gallery").commit();
    }

    //调起拍照
    public void TakePhoto()
    {
        kgallery.TakePhoto();
    }
    //获取相册图片
    public void GetGallery()
    {
        kgallery.GetGallery();
    }
    //获取音频
    public void GetAudio()
    {
        kgallery.GetAudio();
    }
    //获取Apk
    public void GetApk()
    {
        kgallery.GetApk();
    }

    public void GetFile(String type)
    {
        kgallery.GetFile(type);
    }
}
