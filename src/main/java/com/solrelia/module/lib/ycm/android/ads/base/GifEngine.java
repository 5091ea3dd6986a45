/*
 * Holds a GIF's decoded frames as AdBitmap objects plus a cursor for playback. CreateGifImage
 * builds an instance from raw bytes through GifDecoder. getImage returns the frame at the cursor,
 * and nextFrame advances it with wraparound. Clone copies frames and state, while dispose recycles
 * every frame bitmap and empties the list.
 */
package com.solrelia.module.lib.ycm.android.ads.base;

import java.util.Vector;

public class GifEngine {
    private int gWidth = 0;
    private int gHeight = 0;
    private int index = 0;
    private Vector<AdBitmap> frames = new Vector<AdBitmap>(1);

    /**
     * Private, so instances come only from CreateGifImage or Clone.
     */
    private GifEngine() {}
    public void dispose(){
        try
        {
            // Any exception while recycling is swallowed; clear is then skipped and the frames
            // stay listed.
            if(frames == null || frames.size() == 0)return;
            else
            {
                for(int i=0;i<frames.size();i++)
                {
                    AdBitmap phone = frames.get(i);
                    phone.getBitmap().recycle();
                }

            }
            frames.clear();
        }catch(Exception e){
        }
    }

    public int getWidth(){
        return gWidth;
    }
    public int getHeight(){
        return gHeight;
    }

    public GifEngine Clone(){
        GifEngine temp = new GifEngine();

        // Each frame is copied through AdBitmap.clone, so the copy holds its own AdBitmap objects.
        for(int i=0;i<this.frames.size();i++)
        {
            AdBitmap adb = this.frames.get(i);
            temp.frames.add(adb.clone());
        }
        temp.gWidth = this.gWidth;
        temp.gHeight = this.gHeight;
        temp.index = this.index;
        return temp;
    }

    public void addImage(AdBitmap ai){
        frames.addElement(ai);
    }
    public int size(){
        return frames.size();
    }

    // 获取当前帧
    public AdBitmap getImage(){
        if(size()==0){
            return null;
        }
        return frames.elementAt(this.index);
    }

    // 进入下一帧
    public void nextFrame() {
        // Example: with 3 frames the index runs 0, 1, 2, 0.
        if(this.index+1 < size()){
            this.index ++;
        }else{
            this.index = 0;
        }
    }

    // 创建Gif动画
    public static GifEngine CreateGifImage(byte[] data) {

        try{
            GifEngine gif = new GifEngine();
            GifDecoder decoder = new GifDecoder(data);
            gif.gWidth = decoder.width;
            gif.gHeight = decoder.height;

            while (decoder.hasMoreFrames()) {

                AdBitmap adb;
                try {
                    adb = decoder.readFrame();
                    // Null or zero-sized frames are skipped, and an exception on a frame stops
                    // decoding while keeping the frames read so far.
                    if(adb!=null&&adb.getBitmap()
                            .getWidth()>0&&adb.getBitmap().getHeight()>0){
                        gif.addImage(adb);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
                decoder.advance();
            }
            decoder.release();
            return gif;
        }catch(Exception e)
        {
            // Null is returned only when an exception escapes the per-frame handling, for example
            // from the GifDecoder constructor or release.
            e.printStackTrace();
        }
        return null;
    }
}
