/*
 * Converts text with [/key] face tags into styled text with face images and back again.
 * buildFaceHtml rewrites known tags as img tags; Html.fromHtml then asks FaceImageGetter for one
 * drawable per key; and collectGifSpans records the offsets of gif tags left as text, so
 * FaceGifHelper can animate them. Static key-to-resource maps, grouped by FaceType, back every
 * lookup. htmlToFaceText and the delete helpers work in the other direction: they turn edited text
 * back into tags and remove a whole tag before the cursor.
 */
package com.obdario.model.net.entry;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.widget.EditText;

import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;
import com.obdario.R;
import com.obdario.common.util.TextViewContextListener;
import com.obdario.control.settings.FaceSettings;
import com.obdario.control.gif.GifDecoder;
import com.obdario.control.gif.GifFrame;
import com.obdario.control.task.ProgressListener;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.AndroidUtils;
import com.obdario.control.util.CompressOptions;
import com.obdario.control.util.ImageUtils;
import com.obdario.view.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("deprecation")
public class FaceUtil {
	/**
	 * Default face edge in dp; ScreenUtil scales it to pixels for the getter's size.
	 */
	final static int faceSizeDp = 20;
	final static int faceRowCount = 7;
	
	/**
	 * Lookup without the gif fallback, so DefaultFace finds only static faces.
	 */
	static int getFaceResId(String key, FaceType faceType) {
		return lookupFaceResId(key, faceType, false);
	}
	
	/**
	 * Each type carries a fixed int code; valueOfDefault maps an unknown code, such as 7, to NONE.
	 */
	public enum FaceType {
		NONE(-1)
		, DefaultFace(0)
		, BigFace_1(1)
		, BigFace_2(2)
		, DefaultGifFace(3)
		;
	
		private int code = -1;
		FaceType(int id) {
			code= id;
		}
		public int getCode() { return code;	}
		public static FaceType valueOfDefault ( int ii ) {
			for(FaceType x : FaceType.values()) {
				if (x.getCode() == ii)
					return x;
			}
			return NONE;
		}
	}
	
	/**
	 * Face key to drawable resource id, one map per face group, kept in insertion order.
	 */
	static LinkedHashMap<String, Integer> defaultFaces = new LinkedHashMap<String, Integer>(82);
	static LinkedHashMap<String, Integer> defaultGifFaces = new LinkedHashMap<String, Integer>(82);
	static LinkedHashMap<String, Integer> bigFaces1 = new LinkedHashMap<String, Integer>(60);
	static LinkedHashMap<String, Integer> bigFaces2 = new LinkedHashMap<String, Integer>(60);
	
	/**
	 * Returns bigFaces1 or bigFaces2 for the two big-face types, empty or not, and null for every
	 * other type, so getFaceMap(DefaultFace) is null.
	 */
	static LinkedHashMap<String, Integer> selectFaceMap (FaceType faceType ) {
		switch(faceType) {
			case BigFace_1: {
				if ( bigFaces1 != null && bigFaces1.size() > 0 ) {
					return bigFaces1;
				}
				return bigFaces1;
			}
			case BigFace_2: {
				if ( bigFaces2 != null && bigFaces2.size() > 0 ) {
					return bigFaces2;
				}
				return bigFaces2;
			}
			case NONE:
			default:
				break;
		}
		return null;
	}
	
	/**
	 * Builds the tag form parsed everywhere else: key smile gives [/smile].
	 */
	public static String toFaceTag(String key) {
		return "[/" + key + "]";
	}
	
	/**
	 * Looks up the drawable resource id of a face key, 0 if none.
	 */
	static int lookupFaceResId(String key, FaceType faceType, boolean animated) {
		selectFaceMap ( faceType );
		switch(faceType) {
		case DefaultGifFace : {
			if ( defaultGifFaces.containsKey(key) ) {
				return defaultGifFaces.get(key);
			}
			break;
		}
		case DefaultFace: {
			// With animated set, a DefaultFace key that has no static entry falls back to the gif
			// map.
			if  ( defaultFaces.containsKey(key) ) {
				return defaultFaces.get(key);
			} else if ( animated && defaultGifFaces.containsKey(key) ) {
				return defaultGifFaces.get(key);
			}
			break;
		}
		// Both big types search bigFaces1 first, so a key in both maps resolves to bigFaces1's id.
		case BigFace_1: 
		case BigFace_2: {
			if ( bigFaces1.containsKey(key) ) {
				return bigFaces1.get(key);
			} else if ( bigFaces2.containsKey(key) ) {
				return bigFaces2.get(key);
			}
			break;
		}
		case NONE:
		default:
			break;
		}
		return 0;
	}
	
	static String toImgTag(String src) {
		return "<img src=\"" + src + "\" >";
	}
	
	public static HashMap<String, Integer> getFaceMap ( FaceType faceType ) {
		return selectFaceMap ( faceType );
	}
	
	/**
	 * Copies each key/id pair in the map's iteration order; a null map throws on size().
	 */
	public static List<ExpressionImageInfo> toExpressionImageList ( HashMap<String, Integer> faces ) {
		List<ExpressionImageInfo> expressionImageInfoList = new ArrayList<ExpressionImageInfo>(faces.size());
		ExpressionImageInfo expressionImageInfo=null;
		for (Map.Entry<String, Integer> face : faces.entrySet()) {
			expressionImageInfo = new ExpressionImageInfo(face.getKey(), face.getValue());
			expressionImageInfoList.add(expressionImageInfo);
		}
		return expressionImageInfoList;
	}
	
	/**
	 * Supplies drawables during Html.fromHtml, where each img src is a face key rather than a URL.
	 */
	@SuppressWarnings("deprecation")
	public static class FaceImageGetter implements Html.ImageGetter {
		GifDecoder gifDecoder = null;
		public boolean animated = false;
		/**
		 * Bounds for static faces; gif faces get 2 extra pixels each way.
		 */
		CompressOptions size = new CompressOptions(ScreenUtil.scaleInt(faceSizeDp), ScreenUtil.scaleInt(faceSizeDp));
		public FaceType faceType = FaceType.DefaultFace;
		public FaceImageGetter() {
			super();
		}
		public FaceImageGetter(boolean animated) {
			super();
			this.animated = animated;
		}
		/**
		 * Takes pixels as given, whereas the two-argument form scales from dp.
		 */
		public void setSize(int width) {
			size.width = width;
			size.height = width;
		}
		public void setSize(int width, int height) {
			size.width = ScreenUtil.scaleInt(width);
			size.height = ScreenUtil.scaleInt(height);
		}
		public void setFaceType ( FaceType faceType ) {
			this.faceType = faceType;
		}
		/**
		 * With isChange the size is also reset: a 20 dp square for the default face, 100 dp for
		 * big faces; other types keep their size.
		 */
		public void setFaceTypeAndSize( FaceType faceType, boolean isChange) {
			this.faceType = faceType;
			switch (faceType) {
				case DefaultFace:
					if (isChange) {
						size = new CompressOptions(ScreenUtil.scaleInt(faceSizeDp), ScreenUtil.scaleInt(faceSizeDp));  
					}
					break;
				case BigFace_1:
				case BigFace_2:
					if (isChange) {
						size = new CompressOptions(ScreenUtil.scaleInt(100), ScreenUtil.scaleInt(100));  
					}
					break;
				default:
					break;
			}
		}
		/**
		 * Tries a static face first; when animated, it falls back to the gif resource, using its
		 * first decoded frame if gif mode is on and the resource drawable otherwise. Unknown keys
		 * and errors yield the transparent drawable, so a bad tag renders as blank space.
		 */
		@Override
		public Drawable getDrawable(String key) {
			Drawable d = null;
			try {
				int resId = lookupFaceResId(key, faceType, false);
				if ( resId > 0 ) {
					d =  AndroidUtils.getDrawable3(resId);
					if ( d != null ) {
						d.setBounds(0, 0, this.size.width, this.size.height);
						return d;
					}
				}
				if ( animated && (resId = lookupFaceResId(key, faceType, animated)) > 0) {
					if ( FaceSettings.getGifMode() > 0 ) {
						// One decoder per getter, created on first need and reused with caching
						// across keys.
						if ( gifDecoder == null ) {
							gifDecoder = new GifDecoder();
							gifDecoder.cacheEnabled = true;
						}
						gifDecoder.loadResource(resId);
				        gifDecoder.decode();
				        GifFrame frame = gifDecoder.getFrame(0);
				        
				        if ( frame != null && !ImageUtils.isNullOrRecycled(frame.bitmap) ) {
				        	d = ImageUtils.toDrawable(frame.bitmap);
				        }
					}
					if ( d == null ) {
						d =  AndroidUtils.getDrawable3(resId);
					}
			        if ( d != null ) {
						d.setBounds(0, 0, this.size.width+2, this.size.height+2);
						return d;
					}
				}
			} catch(Exception e) {
				
			}
			return AndroidUtils.getDrawable3(R.drawable.transparent);
		}
	}

	/**
	 * Returns "" for null text. With change2br each newline becomes <br > so Html.fromHtml keeps
	 * line breaks. For default faces, a gif tag is counted in entry.gifCount but becomes an img
	 * only when the getter is animated; static tags always do. For big faces the whole text is
	 * taken as one key, and unknown tags stay as typed.
	 */
	static String buildFaceHtml ( String text, FaceImageGetter getter, boolean change2br, FaceGifHelper.CachedEntry entry ) {
		if ( text == null ) {
			return "";
		} else if ( change2br ) {
			text = text.replace("\n", "<br >");
		}
		if ( getter == null ) {
			return text;
		}
		if ( getter.faceType == FaceType.DefaultFace ) {
			try {
				// Matches [/ key ] where key is word characters or CJK ideographs, such as
				// [/smile].
				Pattern p = Pattern.compile("\\[/[\\w\\u4e00-\\u9fa5]+\\]");
				Matcher m = p.matcher(text);

				while (m.find()) {
					try {
						// Strips the leading [/ and the trailing ] from the match: [/smile] gives
						// smile.
						String key = m.group().substring(2, m.group().length() - 1);
						if ( getFaceResId(key, FaceType.DefaultGifFace) > 0  ) {
							if ( entry != null ) {
								entry.gifCount++;
							}
							if ( getter.animated ) {
								// replace swaps every copy of the tag at once, while the matcher
								// keeps scanning the original string, so a repeated tag is counted
								// again but replaced only once.
								text = text.replace(m.group(), "<img src=\"" + key + "\" />");
							}
						} else if ( getFaceResId(key, FaceType.DefaultFace) > 0 ) {
							text = text.replace(m.group(), "<img src=\"" + key + "\" />");
						}
					} catch(Exception e) {
						AppLogs.logException(e);
					}
				}
			} catch(Exception e) {
				AppLogs.logException(e);
			}
		} else if ( getter.faceType == FaceType.BigFace_1 || getter.faceType == FaceType.BigFace_2 ) {
			text = "<img src=\"" + text + "\" />";
		}
		
		return text;
	}
	
	/**
	 * Scans the plain string for gif tags still written as [/key], so only tags that buildFaceHtml
	 * left as text are found; each hit is stored with its offsets in entry.spans. It always
	 * returns true, and spans stays null if nothing matched.
	 */
	public static boolean collectGifSpans ( Spanned spanned, FaceGifHelper.CachedEntry entry ) {
		try {
			Pattern p = Pattern.compile("\\[/[\\w\\u4e00-\\u9fa5]+\\]");
	    	Matcher m = p.matcher(spanned.toString());
			while (m.find()) {
				try {
					String key = m.group().substring(2, m.group().length() - 1);
					int resId; 
					if ( (resId = getFaceResId(key, FaceType.DefaultGifFace)) > 0 ) {
						if ( entry.spans == null ) {
							entry.spans = new ArrayList<FaceGifHelper.GifSpanInfo>(3);
						}
						FaceGifHelper.GifSpanInfo gifSpanInfo = new FaceGifHelper.GifSpanInfo();
						gifSpanInfo.tag = key;
						gifSpanInfo.resId = resId;
						gifSpanInfo.start = (m.start() + 0);
						gifSpanInfo.end = (m.end() + 0);
						entry.spans.add(gifSpanInfo);
					}
				} catch(Exception e) {
					AppLogs.logException(e);
				}
			}
		} catch ( Exception e2 ) {
			AppLogs.logException(e2);
		}
		
		return true;
	}

	/**
	 * Serializes the edited text to HTML, swaps each img tag for the face tag of its src, then
	 * parses the result back to plain text; text without images is returned through toString.
	 */
	public static String htmlToFaceText(Editable html) {
		String _html = Html.toHtml(html);
		int i = _html.indexOf("<img");
		if ( i >= 0 ) {
			StringBuilder sb = new StringBuilder();
			// first
			sb.append(_html.substring(0, i));
			_html = _html.substring(i);
			// each remaining img tag
			while ( (i = _html.indexOf("<img")) >= 0 ) {
				sb.append(_html.substring(0, i));
				_html = _html.substring(i);
				i = _html.indexOf(">");
				sb.append(imgTagToFaceTag(_html.substring(0, i+1)));
				_html = _html.substring(i+1);
			}
			// last
			_html = sb.append(_html).toString();
			_html = Html.fromHtml(_html).toString();
			// Drops the two trailing newlines Html.fromHtml adds after the paragraph that
			// Html.toHtml wrapped the text in.
			return _html.substring(0, _html.length()-2);
		}
		return html.toString();
	}
	
	/**
	 * Takes the first double-quoted value as the key: <img src="smile"> gives [/smile]; a tag
	 * without quotes throws.
	 */
	public static String imgTagToFaceTag ( String s ) {
		s = s.substring(s.indexOf("\"")+1);
		s = s.substring(0, s.indexOf("\""));
		return FaceUtil.toFaceTag(s);
	}
	
	public static Spanned toSpanned ( String text, FaceImageGetter getter, boolean change2br) {
		return toSpannedWithContext(text, getter, change2br, null, null);
	}
	
	public static Spanned toSpannedWithContext ( String text, FaceImageGetter getter, boolean change2br, FaceGifHelper.CachedEntry entry, TextViewContextListener.MyAppTextTag tag) {
		return Html.fromHtml(FaceUtil.buildFaceHtml(text, getter, change2br, entry), getter, tag);
	}
	
	// convenience method
	public static Spanned imgToSpanned ( String source, FaceImageGetter getter) {
		return Html.fromHtml("<img src='" + source + "'/>", getter, null);
	}
	
	/**
	 * Uses a fresh getter that is not animated and draws default faces.
	 */
	public static Spanned toSpannedDefault ( String text, boolean change2br) {
		return toSpanned(text, new FaceImageGetter(), change2br);
	}
	
	public static boolean deleteFaceBeforeCursor ( EditText et, boolean enableGif  ) {
		return deleteFaceBeforeCursorWithListener(et, enableGif, null);
	}
	
	/**
	 * Backspace rule: when the text before the cursor ends in ] and the last [/ opens a known key,
	 * the whole tag goes, so a cursor after hi[/smile] removes 8 characters. A gif tag counts only
	 * with enableGif and reports DefaultGifFace's code to listener; otherwise one character is
	 * deleted. Returns false only for a cursor at 0 or an error.
	 */
	public static boolean deleteFaceBeforeCursorWithListener ( EditText et, boolean enableGif, ProgressListener listener  ) {
		if ( et.getSelectionStart() > 0 ) {
			try {
				int cursorIndex = et.getSelectionStart();
				// Four characters is the shortest possible tag, [/x].
				if ( cursorIndex >= 4 && "]".equals(et.getText().subSequence(cursorIndex-1, cursorIndex).toString()) ) {
			    	int keyStart = -1;
			    	String s = et.getText().subSequence(0, cursorIndex).toString();
			    	if ( ( keyStart = s.lastIndexOf("[/") ) > -1 ) {
			    		if ( FaceUtil.getFaceResId(et.getText().subSequence(keyStart+2, cursorIndex-1).toString(), FaceType.DefaultFace) > 0 ) {
			    			et.getText().delete(keyStart, cursorIndex);
			    			return true;
			    		} else if ( enableGif && FaceUtil.getFaceResId(et.getText().subSequence(keyStart+2, cursorIndex-1).toString(), FaceType.DefaultGifFace) > 0 ) {
			    			et.getText().delete(keyStart, cursorIndex);
			    			if (listener != null)
			    				listener.onProgress(FaceType.DefaultGifFace.getCode(), true);
			    			return true;
			    		}
			    	}
				}
				et.getText().delete(cursorIndex-1, cursorIndex);
				return true;
			} catch(Exception e) {
				
			}
		}
		return false;
	}

}
