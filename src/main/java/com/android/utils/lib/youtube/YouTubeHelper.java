/*
 * Builds GData feed URLs for a user's uploads or for a playlist, downloads the JSON feed and turns
 * each entry into a YouTubeVideoInfo. Both public loaders differ only in URL prefix and suffix and
 * both end in getVideos, which does the request and the parsing. A missing feed or entry array, or
 * a failed request, reaches the caller as an exception. An error inside the entry loop ends
 * parsing and returns the videos gathered so far.
 */
package com.android.utils.lib.youtube;

import com.android.utils.lib.network.HttpConnectionImpl;
import com.android.utils.lib.youtube.YouTubeVideoInfoList.YouTubeVideoInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YouTubeHelper {

	public static final String YOUTUBE_GDATA_SERVER = "http://gdata.youtube.com";
	public static final String VIDEOS_FEED   = "http://gdata.youtube.com/feeds/api/videos";
	public static final String USER_FEED_PREFIX = "http://gdata.youtube.com/feeds/api/users/";
	public static final String PLAYLIST_FEED_PREFIX = "http://gdata.youtube.com/feeds/api/playlists/";
	public static final String UPLOADS_FEED_SUFFIX    = "/uploads?alt=json";
	public static final String PLAYLIST_FEED_SUFFIX    = "?alt=json";
	
	/**
	 * Passing 0 leaves out the max-results, hd and v parameters entirely.
	 */
	public static final YouTubeVideoInfoList loadUploadedVideosList(String user) throws JSONException, IOException {
		return loadUploadedVideosList(user, 0);
	}
	public static final YouTubeVideoInfoList loadUploadedVideosList(String user, int maxResults) throws JSONException, IOException {
		
		// For user "abc" this yields USER_FEED_PREFIX + "abc/uploads?alt=json&format=1". The
		// suffix already carries the "?", so every later parameter starts with "&".
		StringBuffer sUrl = new StringBuffer(USER_FEED_PREFIX).append(user).append(UPLOADS_FEED_SUFFIX);
		sUrl.append("&format=1");
		
		// Zero or negative means no limit. The hd and v=2 parameters sit in this branch too, so
		// they appear only when a positive limit is given.
		if(maxResults > 0) {
			// Adicionando parametro de máximo de resultados da consulta
			sUrl.append("&max-results=").append(maxResults);
			sUrl.append("&hd=true");
			sUrl.append("&v=2");
		}

		String url = sUrl.toString();
		return getVideos(url);
	}
	public static final YouTubeVideoInfoList loadPlaylistVideosList(String playlist) throws JSONException, IOException {
		return loadPlaylistVideosList(playlist, 0);
	}

	public static final YouTubeVideoInfoList loadPlaylistVideosList(String playlist, int maxResults) throws JSONException, IOException {
		
		StringBuffer sUrl = new StringBuffer(PLAYLIST_FEED_PREFIX).append(playlist).append(PLAYLIST_FEED_SUFFIX);
		sUrl.append("&format=1");
		
		if(maxResults > 0) {
			// Adicionando parametro de máximo de resultados da consulta
			sUrl.append("&max-results=").append(maxResults);
			sUrl.append("&hd=true");
			sUrl.append("&v=2");
		}
		
		String url = sUrl.toString();
		return getVideos(url);
	}

	private static YouTubeVideoInfoList getVideos(String sUrl) throws IOException, JSONException {
		
		// Chamando o serviço para retornar a lista de vídeos
		HttpConnectionImpl connection = new HttpConnectionImpl();
		String jsonString = connection.doGet(sUrl);
		
		// Both lookups are outside the try below, so a missing "feed" or "entry" key throws
		// JSONException to the caller instead of giving an empty list.
		JSONObject feed = (JSONObject) new JSONObject(jsonString).get("feed");
		JSONArray entries = (JSONArray) feed.get("entry");
		
		int count = entries.length();
		// Sized to the entry count, but entries without a media$group are never added, so the
		// result can be shorter.
		List<YouTubeVideoInfo> videos = new ArrayList<YouTubeVideoInfo>(count);
		try {
			for (int i = 0; i < count; i++) {
				YouTubeVideoInfo video = new YouTubeVideoInfoList.YouTubeVideoInfo();
				JSONObject entry = entries.getJSONObject(i);

				// getKey throws when the key is absent, which the catch below turns into the end
				// of parsing.
				video.title = getKey(entry, "title");

				video.date = getKey(entry, "updated");

				JSONObject mediaGroup = entry.optJSONObject("media$group");
				if (mediaGroup != null) {
					JSONArray mediaPlayer = mediaGroup.optJSONArray("media$player");
					if (mediaPlayer != null) {
						// Only the first player URL is kept.
						video.url = mediaPlayer.getJSONObject(0).getString("url");
					}
					JSONArray urls = mediaGroup.optJSONArray("media$content");
					if (urls != null) {
						// Each pass overwrites the field, so the last content URL wins: with three
						// entries the third one is kept.
						for (int j = 0; j < urls.length(); j++) {
							video.urlStreamming = urls.getJSONObject(j).getString("url");
						}
					}
					JSONArray thumbnails = mediaGroup.optJSONArray("media$thumbnail");
					if (thumbnails != null) {
						video.thumbUrl = thumbnails.getJSONObject(0).getString("url");
					}
					JSONObject duration = mediaGroup.optJSONObject("yt$duration");
					if (duration != null) {
						video.durationSeconds = duration.getInt("seconds");
					}

					// Statistics belong to the entry, not the media group, yet they are read only
					// when a media group exists.
					JSONObject statistics = entry.optJSONObject("yt$statistics");
					if (statistics != null) {
						video.viewCount = statistics.getLong("viewCount");
					}

					videos.add(video);
				}
			}
		} catch (Exception e) {
			// Para na primeira entrada inválida, mantendo os vídeos já lidos
		}
		YouTubeVideoInfoList list = new YouTubeVideoInfoList();
		list.list = videos;
		
		return list;
	}
	  /**
	   * Reads the "$t" text of the nested object, e.g. {"title":{"$t":"Clip"}} with key "title"
	   * gives "Clip".
	   */
	  private static String getKey(JSONObject entry, String key) throws JSONException {
	      	JSONObject value = entry.getJSONObject(key);
	      	return (value != null) ? value.getString("$t") : null;
	    }
}
