/*
 * Animates gif faces embedded in TextViews. setFaceText parses the text through FaceUtil, gives
 * every gif span its own AnimationDrawable wrapped in an ImageSpan, and registers a CachedEntry
 * under the caller's id. A low-priority thread started by startThread runs runLoop, which moves
 * each span of each non-stopped entry one frame forward every frameDelay ms and posts an
 * invalidate to the entry's view. A new entry goes straight into cache only while cache is empty;
 * otherwise it waits in pendingCache and is merged between passes. The state field steers the loop
 * from other threads: pause and release idle it, reset resumes it, and wakeThread ends it.
 */
package com.obdario.model.net.entry;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.obdario.common.util.TextViewContextListener;
import com.obdario.control.gif.GifDecoder;
import com.sjb.util.LoopThread;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 表情帮助类
 */
public class FaceGifHelper {
	Context context = null;
	LoopThread gifThread = null;
	/**
	 * Monitor the loop thread waits on while cache is empty; setFaceText and wakeThread notify it.
	 */
	Object lock=new Object();
	LinkedHashMap<Long, CachedEntry> cache = new LinkedHashMap<Long, CachedEntry>(10);
	/**
	 * Keys that runLoop drops from cache after a pass, then clears.
	 */
	ArrayList<Long> removeIds = new ArrayList<Long>(2);
	/**
	 * Holds entries added while cache is non-empty, so cache does not grow while the loop thread
	 * iterates it; they are merged after the next pass.
	 */
	LinkedHashMap<Long, CachedEntry> pendingCache = new LinkedHashMap<Long, CachedEntry>(5);
	public int speed = 1;

	/**
	 * Target milliseconds per frame pass; the loop sleeps only the part of it the pass did not
	 * use.
	 */
	public int frameDelay = 240;
	/**
	 * 1 runs, 2 idles (pause), -1 idles after release, 0 ends the loop (wakeThread); reset sets it
	 * back to 1.
	 */
	int state = 1;

	public FaceGifHelper(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Per-text animation record: the view to invalidate, the styled text holding the spans, and
	 * gifCount, which buildFaceHtml fills before any spans are collected.
	 */
	protected class CachedEntry {
		long key = 0;
		boolean stopped = false;
		int gifCount = 0;
		TextView view = null;
		ArrayList<GifSpanInfo> spans = null;
		SpannableStringBuilder text = null;
		
		public int getSpanCount() {
			return spans == null ? 0 : spans.size();
		}
	}

	/**
	 * One gif face in the text: start and end are the character offsets of its [/key] tag, and
	 * flags serves as the current frame index.
	 */
	protected static class GifSpanInfo {
		public String tag;
		public int resId = 0;
		public int start;
		public int end;
		AnimationDrawable drawable = null;
		protected byte flags = 0;
	}
	
	private void runLoop() {
		while ( gifThread != null && gifThread.running ) {
			try {
				// State 0 leaves the loop for good; states 2 and -1 poll once a second without
				// animating.
				if (state == 0 ) {
					break;
				} else if (state == 2 || state == -1  ) {
					SystemClock.sleep(1000);
					continue;
				}
				
				if (cache.size() > 0) {
					long t1 = System.currentTimeMillis();
					try {
						for ( Map.Entry<Long, CachedEntry> outerEntry : cache.entrySet() ) {
							// if stopped
							if ( outerEntry.getValue().stopped) {
								continue;
							}
							
							// for each gif span
							for ( GifSpanInfo span : outerEntry.getValue().spans ) {
								// set next gif frame
								span.drawable.selectDrawable(span.flags++);
								if ( span.flags == span.drawable.getNumberOfFrames() ) {
									span.flags = 0;
								}
								// if to pause
								if (state == 2 || state == -1) {
									break;
								}
							}
							// if to pause
							if (state == 2 || state == -1) {
								break;
							}
							// update view
							outerEntry.getValue().view.postInvalidate();
						}
					} catch (Exception e) {
					}
					// Merging and removal are skipped after release, whose clears already emptied
					// the maps.
					if (state != -1) {
						synchronized (pendingCache) {
							if (pendingCache.size() > 0) {
								cache.putAll(pendingCache);
							}
							pendingCache.clear();
						}
						synchronized (removeIds) {
							if (removeIds.size() > 0) {
								for(Long key : removeIds) {
									cache.remove(key);
								}
							}
							removeIds.clear();
						}
					}
					// Sleeps the rest of the frame budget: a 40 ms pass with frameDelay 240 sleeps
					// 200 ms, and a pass over budget does not sleep.
					long remaining = t1 + frameDelay - System.currentTimeMillis();
					if ( remaining > 0) {
						SystemClock.sleep(remaining);
					}
				} else {
					// With nothing to animate, the thread blocks until setFaceText or wakeThread
					// notifies lock.
					synchronized (lock) {
						lock.wait();
					}
				}
			} catch (Exception e) {
				// Any error, an interrupt while waiting included, backs off 300 ms and retries
				// while the thread is running.
				SystemClock.sleep(300);
			}
		}
		// After the loop exits, every map is emptied so no views or drawables stay referenced.
		synchronized (pendingCache) {
			pendingCache.clear();
		}
		synchronized (removeIds) {
			removeIds.clear();
		}
		synchronized (cache) {
			cache.clear();
		}
	}

	/**
	 * runLoop skips a stopped entry; a later setFaceText with the same id clears the flag, and ids
	 * still only in pendingCache are not affected.
	 */
	public void stopGif(long textId) {
		try {
			if ( cache.containsKey(textId) ) {
				cache.get(textId).stopped = true;
			}
		} catch(Exception e) {
		}
	}

	public void release() {
		state = -1;

		try {
			synchronized(cache) {
				cache.clear();
			}
			synchronized (pendingCache) {
				pendingCache.clear();
			}
			synchronized(removeIds) {
				removeIds.clear();
			}
		} catch(Exception e) {
		}
	}

	/**
	 * Must run before entries animate; priority 2 keeps frame stepping below normal threads.
	 */
	public void startThread() {
		// gif
		gifThread = new LoopThread() {
			@Override
			public void run() {
				runLoop();
			}
		};
		gifThread.running = true;
		gifThread.setPriority(2);
		gifThread.start();
	}

	/**
	 * Ends the animation: state 0 makes runLoop exit, stopLoop is called on the thread, and notify
	 * frees it if it is waiting on lock.
	 */
	public void wakeThread() {
		state = 0;
		if (gifThread != null) {
			gifThread.stopLoop();
		}
		try {
			synchronized (lock) {
				lock.notify();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Decodes the resource into a looping AnimationDrawable with one frame per decoded gif frame
	 * and that frame's delay, bounded to a size-by-size square.
	 */
	public AnimationDrawable createGifDrawable( int resId, int size ) {
		AnimationDrawable drawable = new AnimationDrawable();
		GifDecoder gifDecoder = new GifDecoder();
		gifDecoder.loadResource(resId);
		gifDecoder.decode();
        drawable.addFrame( new BitmapDrawable(gifDecoder.getFirstFrame()), gifDecoder.getFrameDelay(0) );
        for ( int i = 1; i < gifDecoder.getFrameCount(); i++ ) {
        	BitmapDrawable bd = new BitmapDrawable(gifDecoder.getNextFrame());
        	drawable.addFrame( bd, gifDecoder.getFrameDelay(i) );
        }
		drawable.setBounds(0,0, size, size);
		drawable.setOneShot(false);
		return drawable;
	}

	public void reset() {
		state = 1;
	}
	
	/**
	 * Same as the full form with link tagging off (enableAt false).
	 */
	public int setFaceText ( long id, TextView tv, String text, FaceUtil.FaceImageGetter getter, FaceUtil.FaceImageGetter getter2 ) {
		return setFaceText(id, tv, text, getter, getter2, false);
	}
	
	/**
	 * Looks in cache first and then in pendingCache; returns 0 for an unknown id.
	 */
	public int getFrameCount(long key) {
		try {
			if ( cache.containsKey(key) ) {
				return cache.get(key).getSpanCount();
			} else if ( pendingCache.containsKey(key) ) {
				return pendingCache.get(key).getSpanCount();
			}
		} catch(Exception e) {
		}
		return 0;
	}

	/** Same as the long-id form; a null id (a page with one such text) uses entry 0. */
	public int setFaceText ( Long id, TextView tv, String text, FaceUtil.FaceImageGetter getter, FaceUtil.FaceImageGetter getter2, boolean enableAt ) {
		return setFaceText(id == null ? 0L : id.longValue(), tv, text, getter, getter2, enableAt);
	}

	/**
	 * Returns 0 when the text has no gif faces and plain spanned text is set, 1 when a new
	 * animated entry is registered, and 2 when an existing entry for id is rebound to tv and
	 * resumed.
	 */
	public int setFaceText ( long id, TextView tv, String text, FaceUtil.FaceImageGetter getter, FaceUtil.FaceImageGetter getter2, boolean enableAt ) {
		// new
		if ( !cache.containsKey(id) ) {
			CachedEntry entry = new CachedEntry();
			// Parsing counts gif faces into entry.gifCount, and spans are collected only when that
			// count is positive.
			Spanned spanned = FaceUtil.toSpannedWithContext(text, getter, true, entry, enableAt ? new TextViewContextListener.MyAppTextTag(context) : null);
			if ( entry.gifCount >0 ) {
				FaceUtil.collectGifSpans(spanned, entry);
			}
			
			if ( entry.spans != null && entry.spans.size() > 0 ) {
				entry.key = id;
				entry.view = tv;
				tv.setText(spanned);
				// The gif spans are placed on the text returned here, so links and faces share one
				// builder.
				entry.text = TextViewContextListener.linkifyText(context, tv);
				tv.setMovementMethod(LinkMovementMethod.getInstance());
				//set animation drawable first
				AnimationDrawable drawable;
				ImageSpan span;
				for(GifSpanInfo info : entry.spans) {
					// Each span gets its own drawable, sized by getter2's width, because the loop
					// advances frames span by span.
					drawable = createGifDrawable ( info.resId, getter2.size.width );
					info.drawable = drawable;
					span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
					entry.text.setSpan(span, info.start, info.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				tv.setText(entry.text);
				synchronized (cache) {
					// A non-empty cache may be under iteration by the loop, so the entry waits in
					// pendingCache.
					if( cache.size() > 0 ) {
						synchronized (pendingCache) {
							pendingCache.put(id, entry);
						}
					} else {
						cache.put(id, entry);
					}
				}
				// wake the loop thread
				synchronized (lock) {
					lock.notify();
				}
				return 1;
			} else {
				tv.setText(spanned);
				TextViewContextListener.linkifyView(context, tv);
				tv.setMovementMethod(LinkMovementMethod.getInstance());
				return 0;
			}
		} else {
			//set
			tv.setMovementMethod(LinkMovementMethod.getInstance());
			// Rebinds the stored text to the new view so the loop invalidates the visible one.
			cache.get(id).view = tv;
			tv.setText(cache.get(id).text);
			cache.get(id).stopped = false;
			return 2;
		}
	}
	
	public void pause() {
		state = 2;
	}
}
