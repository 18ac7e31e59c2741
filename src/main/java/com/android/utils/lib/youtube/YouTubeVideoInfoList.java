/*
 * Serializable container for the parsed video list, with one nested record per feed entry and a
 * KEY string constant on each type.
 */
package com.android.utils.lib.youtube;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.List;

public class YouTubeVideoInfoList implements Serializable {
    
	private static final long serialVersionUID = -2724665677346019146L;
	public static final String KEY = "YouTubeVideoInfoList";
    
	public static class YouTubeVideoInfo implements Serializable {
		
		private static final long serialVersionUID = 2126209341289559907L;
		public static final String KEY = "YouTubeVideoInfo";
		
        public String title;
        public String url;
        public String urlStreamming;
        public String thumbUrl;
        public String date;
        public Bitmap thumb;
        /**
         * Seconds taken from yt$duration; left at 0 when the entry has none.
         */
        public int durationSeconds;
        /**
         * Left at 0 when the entry has no yt$statistics.
         */
        public long viewCount;
    }
    
	public List<YouTubeVideoInfo> list;
}
