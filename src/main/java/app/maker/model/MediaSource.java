package app.maker.model;

import android.content.ContentResolver;
import android.net.Uri;

import app.gif.editor.MediaUtils;
import app.editor.image.PixelUtils;

import java.util.ArrayList;

public class MediaSource {
    public ArrayList<Uri> uris;
    public Uri uri;
    public int type;
    public MediaSource(){}
    public void setUris(ArrayList<Uri> uris) {
        this.uris = uris;
    }
    public ArrayList<Uri> getUris() {
        return uris;
    }
    public int getType() {
        return type;
    }
    /**
     * Looks only at whether uri or uris is filled, not at type.
     */
    public boolean hasMedia() {
        return uri != null || (uris != null && uris.size() > 0);
    }
    public Uri getUri() {
        return uri;
    }
    public void setUri(Uri uri) {
        this.uri = uri;
    }
    public void setType(int type) {
        this.type = type;
    }
    /**
     * List mode measures the first uri that decodes, as the loader and the frame source leave the
     * others out, and gives null when none does. Types other than 0, 1 and 2 give null.
     */
    public int[] readSize(ContentResolver resolver){
        if(type== SourceMode.SOURCE_LIST){
            for(int i=0;uris!=null&&i<uris.size();i++){
                int []size=PixelUtils.getImageSizeFromUri(resolver,uris.get(i));
                if(size!=null&&size[0]>0&&size[1]>0){
                    return size;
                }
            }
        }else if(type==SourceMode.SOURCE_SINGLE){
            int []size=MediaUtils.queryUriSize(resolver,uri);
            // fall back to reading the image itself when no size is stored
            if(size==null||(size[0]==0&&size[1]==0)){
                size=MediaUtils.getImageSize(resolver,uri);
                return size;
            }else {
                return size;
            }
        }else if(type==2){
            // Type 2 uses the stored size only, with no fallback read of the image.
            return MediaUtils.queryUriSize(resolver,uri);
        }
        return null;
    }
    /**
     * Returns null when either bound is zero or negative, or when readSize finds no size.
     */
    public int[] fitSize(ContentResolver contentResolver,int maxWidth, int maxHeight) {
        if(maxWidth<=0||maxHeight<=0){
            return null;
        }
        int []size=readSize(contentResolver);
        if(size==null){
            return null;
        }
        return MediaUtils.fitSize(size[0],size[1],maxWidth,maxHeight);
    }
}
