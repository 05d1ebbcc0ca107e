/*
 * Renders chat text with emoticons and <tag url> links into TextViews, and keeps GIF emoticons
 * animating on a low-priority background thread. loadAndDisplayGif and its wrappers turn text into
 * spans and put a CenteredImageSpan over each GIF range; each span wraps an AnimationDrawable from
 * buildAnimation, and the result is registered as a FaceEntry. runLoop then steps every frame's
 * drawable once per frameDelay ms and posts a redraw of the entry's view. The UI side and the
 * thread share activeEntries, pendingEntries and removedKeys, and the thread waits on lock while
 * nothing is active. startThread (through start, prepare or init) must run before anything
 * animates, and runState switches between playing, paused, stopped and exiting.
 */
package com.obdario.chat.view.face;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.bean.TagUrlModel;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiManager;
import com.obdario.chat.view.CenteredImageSpan;
import com.obdario.chat.view.gif.GifDecoder2;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.LinkClickSpan;
import com.obdario.common.util.TextViewContextListener;
import com.obdario.common.util.TextViewContextListener.MyAppTextTag;
import com.sjb.util.LoopThread;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * GIF表情帮助类.
 */
public class FaceGifHelper {
	public static final String TAG        = "FaceGifHelper";

	/**
	 * Target length of one animation pass; runLoop sleeps only for whatever part of it the drawing
	 * pass did not use.
	 */
	private static final int    FRAME_DELAY             = 240;		    // 帧间隔(毫秒)
	private static final int    INITIAL_STATE           = 1;				    // 默认运行状态
	private int tagLimit;
	private int tagMode;
	private WeakReference<Context> contextRef;
	LoopThread 					 animThread        = null;										// 运行GIF线程
	/**
	 * Monitor the animation thread waits on while activeEntries is empty; loadAndDisplayGif and
	 * wakeUp notify it.
	 */
	Object                       lock              = new Object();								// 线程锁	
	/**
	 * Entries the thread animates, keyed by the content key, so a second entry with the same key
	 * replaces the first.
	 */
	LinkedHashMap<String, FaceEntry> activeEntries     = new LinkedHashMap<String, FaceEntry>( 10 );		// 当前激活条目
	/**
	 * Keys the thread removes from activeEntries after a pass, under this list's own monitor.
	 */
	ArrayList<Long>              removedKeys       = new ArrayList<Long>( 2 );					// 要移除的实体键集合
	/**
	 * Entries added while playback is already running; they join activeEntries at the end of the
	 * thread's next pass, so the map being animated does not change mid-pass.
	 */
	LinkedHashMap<String, FaceEntry> pendingEntries    = new LinkedHashMap<String, FaceEntry>( 5 );		// 准备激活条目

	public int initialState = INITIAL_STATE;	// 开始时的状态
	public int frameDelay = FRAME_DELAY;		// 帧之间的延迟
	/**
	 * Read by runLoop: 1 plays, 2 pauses, -1 idles after stopAll, 0 ends the loop. It copies
	 * initialState once at construction, so changing initialState later has no effect.
	 */
	int runState = initialState;				// 运行状态

	private boolean gifEnabled = true;				// 是否启用gif
	private boolean showLinks = true;				// 链接是否显示下划线
	private boolean showFacesOnly = false;			// 是否启用尺寸设置

	public FaceGifHelper(Context context) {
		super();
		this.contextRef = new WeakReference<>(context);
	}

	/**
	 * 主线程循环
	 */
	private void runLoop() {	
		// Runs until animThread is cleared or its running flag drops; a new thread must then be
		// started to resume animation.
		while( (animThread != null) && animThread.running ) {		
			try{
				//如果线程状态为暂停、停止或执行错误，直接等待
				if(runState == 0 || runState == 2 || runState == -1) {
					// States 2 and -1 idle in one-second sleeps and recheck, so resumeAll can
					// restart playback; only state 0, set by wakeUp, leaves the loop.
					if(runState != 0) {
						SystemClock.sleep( 1000 );
						continue;
					}else{
						break;
					}
				}				
				//判断集合是否有值
				if( !(activeEntries != null && activeEntries.size() > 0 ) ){
					// 如果没有激活表情则暂时保持状态
					if(lock != null){
						// Blocks with nothing to animate until loadAndDisplayGif or wakeUp calls
						// notify, instead of spinning every frameDelay.
						synchronized(lock) {
							lock.wait();
						}
					}
					continue;
				}
	
				// 遍历和渲染所有活动实体
				long now = System.currentTimeMillis();
				try{
					// Any exception thrown while stepping frames is swallowed by the surrounding
					// catch, and the merge step below still runs for this pass.
					for( Map.Entry<String, FaceEntry> entry : activeEntries.entrySet() ){
						if( !entry.getValue().paused ) {
							//遍历实体下所有帧
							for( FaceFrame frame : entry.getValue().frames ) {
								//循环播放GIF，重新开始后重置frameIndex，否则数字继续自增
								frame.drawable.selectDrawable( frame.frameIndex++ );
								// frameIndex names the next frame to show, so it wraps to 0 after
								// the last one; with 4 frames it shows 0, 1, 2, 3, then 0 again.
								if(frame.frameIndex == frame.drawable.getNumberOfFrames())
			                    {
									frame.frameIndex = 0;
			                    }
								// A pause or stop from another thread cuts the pass short here and
								// again after the frame loop, so the view is not invalidated for a
								// half-finished pass.
								if(runState == 2 || runState == -1) {
									break;
								}
							}
							if(runState == 2 || runState == -1){
								break;
							}
							//View强制重绘
	                        entry.getValue().view.postInvalidate();	
						}
					}
				}catch(Exception e){
				}
										
				// After stopAll (state -1) nothing is merged or removed; stopAll has already
				// cleared the maps itself.
				if( runState != -1 ){
					// 合并待激活的数据
					if(pendingEntries != null){
						synchronized( pendingEntries ) {
							if(pendingEntries.size() > 0 && activeEntries != null){
								// Staged entries are copied over active ones with the same key,
								// then the staging map is emptied whether or not anything was
								// copied.
								activeEntries.putAll( pendingEntries );
							}
							pendingEntries.clear();
						}	
					}
					
					// 处理下线元素
					if(removedKeys != null){
						synchronized( removedKeys ) {
							if(removedKeys.size() > 0){
								for(Long pos : removedKeys){
									if(activeEntries != null){
										activeEntries.remove( pos );
									}
								}
							}
							removedKeys.clear();
						}
					}
				}
									
				// Sleeps for the rest of the frame budget: with frameDelay 240 and a pass that
				// took 40 ms it sleeps 200 ms; a pass over 240 ms goes straight to the next one.
				long diff = frameDelay - (System.currentTimeMillis() - now) ;
				// 设置不同的延迟时间
				if( diff > 0 ){
					SystemClock.sleep( diff );
				}				
			}catch(Exception e){
				// Any other failure in an iteration, including an interrupted wait, backs off 300
				// ms before the loop condition is checked again.
				SystemClock.sleep( 300 );
			}
		}
		//线程结束后清空所有集合
		if(pendingEntries != null){
			// Once the loop has exited, all three collections are emptied so no entry keeps its
			// TextView reachable.
			synchronized( pendingEntries ) {				
				pendingEntries.clear();					
			}	
		}
		if(removedKeys != null){
			synchronized( removedKeys ) {								
				removedKeys.clear();		
			}
		}
		if(activeEntries != null){
			synchronized( activeEntries ) {
				activeEntries.clear();
			}
		}
	}

	public void pauseAll() {
		// Takes effect at the thread's next frame step; frame positions are kept, so resumeAll
		// continues where playback stopped.
		runState = 2;
	}

	public void resumeAll() {
		runState = 1;
	}

	public void stopAll(){
		// Clears every entry but leaves the thread alive and idling; state -1 makes it
		// sleep-and-recheck, so resumeAll with new content plays again.
		runState = -1;											//终止

		try{
			synchronized( activeEntries ) {
				activeEntries.clear();
			}
			synchronized( pendingEntries ) {
				pendingEntries.clear();
			}
			synchronized( removedKeys ) {
				removedKeys.clear();
			}
		}catch(Exception ex){}
	}

	boolean useCache = true;		// 是否复用已解码的表情帧
	boolean autoRefresh = false;	// 内容变化时是否自动重绘

	public void setUseCache(boolean useCache) {
		this.useCache = useCache;
	}

	public void setAutoRefresh(boolean autoRefresh) {
		this.autoRefresh = autoRefresh;
	}

	public void start() {
		startThread();
	}

	public void stop() {
		stopAll();
	}

	public void stopThread() {
		stopAll();
	}

	/** 停止播放并清空所有待播放的表情 */
	public void release() {
		stopAll();
	}

	public int bindFaceText( String contentLoadedCallback, TextView targetView, String contents,
			FaceUtil.FaceImageGetter imageGetter1, FaceUtil.FaceImageGetter imageGetter2, boolean isCallback ){
		// Returns 1 when GIF frames were registered for animation, otherwise 0.
		return loadAndDisplayGif(contentLoadedCallback, targetView, contents, imageGetter1, imageGetter2, isCallback);
	}

	public void startThread() {
		// Each call creates and starts a new LoopThread and overwrites animThread with it.
		animThread = new LoopThread() {
			@Override
			public void run() {
				runLoop();
			}	// run()
		};

		animThread.running = true;
		// Sits just above the lowest priority so frame stepping yields to UI and message work.
		animThread.setPriority( Thread.MIN_PRIORITY+1 );
		animThread.start();
	}	// startThread()

	public void wakeUp() {
		// Setting state 0 and clearing the running flag, then notifying lock, makes a waiting or
		// sleeping thread leave runLoop and clear its collections.
		runState = 0;
		if(animThread != null){
			animThread.stopRunning();
		}
		try{
			synchronized( lock ) {
				lock.notify();
			}
		}catch(Exception e){}
	}

	public boolean isGifEnabled() {
		return gifEnabled;
	}

	public void setGifEnabled( boolean gifEnabled ) {
		this.gifEnabled = gifEnabled;
	}

	public void setShowLinks( boolean showLinks ) {
		this.showLinks = showLinks;
	}

	public boolean isShowFacesOnly() {
		return showFacesOnly;
	}

	public void setShowFacesOnly( boolean showFacesOnly ) {
		this.showFacesOnly = showFacesOnly;
	}

	/**
	 * Build GIF drawable.
	 * 
	 * @param resId GIF resource to decode
	 * @param express_size width and height of the drawable
	 * @return GIF drawable
	 */
	public AnimationDrawable buildAnimation( int resId, int express_size ) {
		// Decodes every GIF frame into its own BitmapDrawable up front, keeping each frame's own
		// delay, and loops forever; runLoop picks the shown frame itself with selectDrawable.
		AnimationDrawable animation = new AnimationDrawable();

		GifDecoder2 decoder = new GifDecoder2();
		decoder.setResource( resId );
		decoder.decode();
		animation.addFrame( new BitmapDrawable( decoder.getFirstFrame() ), decoder.getDelay( 0 ) );
		for (int i = 1; i < decoder.getFrameCount(); i++) {
			animation.addFrame( new BitmapDrawable( decoder.nextFrame() ),
					decoder.getDelay( i ) );
		}
		// Bounds are square, so each emoticon takes express_size by express_size pixels in the
		// line.
		animation.setBounds( 0, 0, express_size, express_size );
		animation.setOneShot(false);
		return animation;
	}
	

	/**
	 * 设置Tag标签基础尺寸
	 * @param tagLimit
	 */
	public void setTagLimit(int tagLimit) {
		this.tagLimit = tagLimit;
	}

	/**
	 * Sets the text content without GIF animation
	 * 
	 * @param contentLoadedCallback Key of the content (not used here)
	 * @param targetView Target view/textview that will hold the resulting spannable text
	 * @param contents Text contents
	 * @param isSetClick Whether the tag handler is applied
	 */
	public int setFaceText( String contentLoadedCallback, TextView targetView, String contents,
							FaceUtil.FaceImageGetter faceImageGetter1, FaceUtil.FaceImageGetter faceImageGetter2, boolean isSetClick ){
		// Without a live Context nothing is drawn and 0 is returned.
		Context context = contextRef.get();
		if(context == null) return 0;
		MyAppTextTag myAppTextTag = new MyAppTextTag(context);
		myAppTextTag.setSpanColor(tagMode);
		myAppTextTag.setUnderline(showLinks);
		// Passes no image getter and no FaceEntry, so emoticons stay static and nothing is
		// registered with the animation thread; both getter arguments go unused.
		Spanned spannable = FaceUtil.toSpanned( contents, null, true,
				null,
				isSetClick ? myAppTextTag : null
		);
		targetView.setText(spannable);
		TextViewContextListener.linkifyView(context, targetView);
		targetView.setMovementMethod(LinkMovementMethod.getInstance());
		// Always 0, since nothing here is animated.
		return 0;
	}

	public void pauseEntry( long pos ) {
		try{
			if( activeEntries.containsKey( pos ) ) {
				activeEntries.get( pos ).paused = true;
			}
		}catch(Exception e){}
	}

	/**
	 * Sets the text content, using the contents as key
	 * 
	 * @param targetView Target view/textview that will hold the resulting spannable text
	 * @param contents Text contents
	 */
	public int setFace( TextView targetView, String contents ){
		// Uses the text itself as the entry key, so two views showing the same text share one key
		// and the later entry replaces the earlier one.
		return loadAndDisplayGif( contents, targetView, contents, null, null, true );
	}
	
	/**
	 * Sets the text content with support for animated emoticons, without the tag handler
	 * 
	 * @param contentLoadedCallback Key of the content
	 * @param targetView Target view/textview that will hold the resulting spannable text
	 * @param contents Text contents
	 */
	public int setFaceWithListeners( String contentLoadedCallback, TextView targetView, String contents,
									 FaceUtil.FaceImageGetter faceImageGetter1, FaceUtil.FaceImageGetter faceImageGetter2 ){
		return loadAndDisplayGif( contentLoadedCallback, targetView, contents, faceImageGetter1, faceImageGetter2, false );
	}

	/**
	 * 获取GIF帧总数
	 * @param pos
	 * @return
	 */
	public int getFrameCount(long pos){
		try{
			// Looks in active entries first and then in staged ones, returning 0 when the key is
			// in neither map or a lookup throws.
			if(activeEntries.containsKey( pos )) {
				return activeEntries.get( pos ).getFrameCount();
			}
			if(pendingEntries.containsKey( pos )) {
				return pendingEntries.get( pos ).getFrameCount();
			}
		}catch(Exception e){}
		return 0;
	}

	/**
	 * 设置Tag标签模式
	 * @param tagMode
	 */
	public void setTagMode(int tagMode) {
		this.tagMode = tagMode;
	}

	/**
	 * 获取Tag标签基础尺寸
	 * @return
	 */
	public int getTagLimit() {
		return tagLimit;
	}

	/**
	 * 处理Tag标签
	 * @param context
	 * @param sourceText
	 * @return
	 */
	public SpannableStringBuilder parseTagText(final Context context, final String sourceText) {
		Logger2.log(TAG, "准备解析文字:" + sourceText);
		// Blank or null input yields an empty builder rather than null.
		if(StringUtils2.isBlank(sourceText)) return new SpannableStringBuilder();
		// This plain-text check is case-sensitive; text without both an opening and a closing tag
		// is returned unchanged, with no spans.
		if (sourceText.contains("<tag") && sourceText.contains("</tag>")) {
			Logger2.log(TAG, "真正准备解析文字:" + sourceText);
			Pattern pattern = Pattern.compile(TAG_PATTERN, Pattern.CASE_INSENSITIVE);
			Matcher matcher = pattern.matcher(sourceText);
			StringBuilder sb = null;
			List<TagUrlModel> list = new ArrayList<>();
			String text = sourceText;
			int lastIndex = -1;
			try {
				// Each match is collapsed in text to its inner content, and the tag's start in the
				// collapsed text becomes that content's span start.
				while (matcher.find()) {
					TagUrlModel tagUrlModel = new TagUrlModel("", "");
					String html = matcher.group();
					tagUrlModel.setHtml(html);
					tagUrlModel.setUrl(matcher.group(1));
					tagUrlModel.setContent(matcher.group(2));
					list.add(tagUrlModel);
					// Looked up in the text that already has earlier tags collapsed, so this index
					// is a position in the final string.
					int start = text.indexOf(html);
					tagUrlModel.setIndex(start);
					sb = new StringBuilder();
					sb.append(text.substring(0, start))
							.append(matcher.group(2));
					// Example: a<tag url="u">hi</tag>b becomes "ahib" here, with start 1, and
					// lastIndex becomes 1 + 2 = 3.
					text = sb.toString() + text.substring(start + html.length());
					String content = matcher.group(2);
					if (StringUtils2.isNotEmpty(content)) {
						lastIndex = start + content.length();
					}
				}
				// sb holds only the text up to the end of the last tag's content, so the tail ("b"
				// in the example) is appended from the collapsed text; lastIndex stays -1 when
				// every tag's content was empty.
				if(lastIndex > 0){//补上最后一个标签之后的文字
					sb.append(text.substring(lastIndex));
				}
				// sb is null when the regex found no complete tag even though both substrings were
				// present, so the raw text is returned.
				if (sb != null) {
					SpannableStringBuilder spanned = new SpannableStringBuilder(sb);
					int end, start, contentLength;
					for (TagUrlModel tagUrl : list) {
						start = tagUrl.getIndex();
						contentLength = tagUrl.getContent().length();
						// Example: start 1 and content "hi" give a link span over 1..3, which
						// covers "hi" in "ahib".
						end = start + contentLength;
						LinkClickSpan linkSpan = new LinkClickSpan(context, tagUrl.getUrl());
						linkSpan.setUnderline(showLinks);
						linkSpan.setTextColor(tagMode);
						spanned.setSpan(linkSpan , start,
								end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					return spanned;
				} else {
					return new SpannableStringBuilder(sourceText);
				}
			} catch (Exception e) {
				BuglyHelper.reportMessage("" + e.getLocalizedMessage());
				// Returning null makes callers fall back to the FaceUtil or Html parsing path.
				return null;
			}
		} else {
			return new SpannableStringBuilder(sourceText);
		}
	}

	public int displayFace(String contentLoadedCallback, TextView targetView){
		return loadAndDisplayGif( contentLoadedCallback, targetView, contentLoadedCallback, null, null, true );
	}

	/**
	 * 查找和显示处理后的表达式文本
	 * 
	 * @param contentLoadedCallback 表情条目的key
	 * @param targetView Target view/texview to show contents on
	 * @param contents 表情文本
	 * @param isCallback 是否使用tag标签处理器
	 */
	public int loadAndDisplayGif( String contentLoadedCallback, TextView targetView, String contents,
			FaceUtil.FaceImageGetter imageGetter1, FaceUtil.FaceImageGetter imageGetter2, boolean isCallback ){
		Context context = contextRef.get();
		// A dropped Context makes this a no-op returning 0.
		if(context == null) return 0;
		contents = RensaVioEmojiManager.getInstance().convertToEmoji(contents);
		FaceEntry faceEntry = new FaceEntry();
		Spanned spannable =  null;
		// With GIFs disabled, tags are resolved to link spans by parseTagText; faceEntry then
		// never gets frames, so the text ends up in the static branch below.
		if(!isGifEnabled()) {
			spannable = parseTagText(context, contents);
		}
		// Reached when GIFs are enabled or parseTagText failed; FaceUtil fills faceEntry with the
		// emoticon span count and frames while building spans.
		if(spannable == null){
			MyAppTextTag myAppTextTag = new MyAppTextTag(context);
			myAppTextTag.setSpanColor(tagMode);
			myAppTextTag.setUnderline(showLinks);
			myAppTextTag.setBaseSize(tagLimit);
			myAppTextTag.setSizeEnabled(showFacesOnly);
			spannable = FaceUtil.toSpanned( contents, imageGetter1, true,
					faceEntry,
					isCallback ? myAppTextTag : null
			);
		}

		if(faceEntry.spanCount > 0 ){
			FaceUtil.collectGifSpans( spannable, faceEntry );
		}
		// Only text with at least one GIF frame is registered for animation; everything else is
		// shown statically and returns 0.
		if( faceEntry.frames != null && faceEntry.frames.size() > 0 ) {
			faceEntry.key      = contentLoadedCallback;
			faceEntry.view     = targetView;
			// The text is set before linkifyText, which works on the view's current text and
			// returns the builder the GIF spans go on.
			targetView.setText(spannable);
			faceEntry.spanned = TextViewContextListener.linkifyText(context, targetView);
			targetView.setMovementMethod(LinkMovementMethod.getInstance());
			for( FaceFrame frame : faceEntry.frames ) {
				// frameOffset is passed as the GIF resource id, and every emoticon is drawn 20 sp
				// square, converted to pixels.
				frame.drawable = buildAnimation( frame.frameOffset,  DeviceInfoUtils.spToPx(context, 20.0F));
				CenteredImageSpan span = new CenteredImageSpan( frame.drawable );
				if(faceEntry.spanned != null){
					faceEntry.spanned.setSpan( span, frame.start, frame.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
				}
			}
			// Set again so the view shows the builder that now carries the animated spans; if
			// linkifyText returned null this sets null text.
			targetView.setText(faceEntry.spanned);

			synchronized(activeEntries) {						
				// Goes straight into activeEntries only while it is empty; otherwise it is staged,
				// and the thread merges it at the end of its next pass.
				if( activeEntries.size() <= 0 ) {
					activeEntries.put( faceEntry.key, faceEntry );
					}else{
					synchronized(pendingEntries){
						pendingEntries.put( faceEntry.key, faceEntry );
					}	
				}
			}
			// 通知线程开始处理
			synchronized(lock){
				// Wakes the thread if it is waiting on an empty active map.
				lock.notify();
			}
			return 1;
		}else{
			targetView.setText( spannable );
			TextViewContextListener.linkifyView(context, targetView);
			targetView.setMovementMethod(LinkMovementMethod.getInstance());
			return 0;
		}
	}

	/**
	 * 处理html标签内容.
	 *
	 * @param targetView Target text view to set contents onto
	 * @param contents html内容
	 * @param imageGetter html图片获取器
	 */
	public void loadHtmlAsync(final TextView targetView, final String contents,
							  final Html.ImageGetter imageGetter) {
		Context context = contextRef.get();
		if(context == null) return;
		// Parsing runs on a new thread and only setText and linkify are posted back, since
		// TextView changes must happen on the UI thread.
		new Thread(() -> {
			String parseContents = RensaVioEmojiManager.getInstance().convertToEmoji(contents);
			Spanned spanned =  null;
			if(!isGifEnabled()) {
				spanned = parseTagText(context, parseContents);
			}
			if(spanned == null){
				MyAppTextTag myAppTextTag = new MyAppTextTag(context);
				myAppTextTag.setSpanColor(tagMode);
				myAppTextTag.setUnderline(showLinks);
				spanned = buildHtml(contents, imageGetter, myAppTextTag);
			}
			// Swaps every ImageSpan for a FaceImageSpan before the text reaches the view.
			replaceImageSpans(spanned);
			final Spanned spannable = spanned;
			targetView.post(()->{
				targetView.setText(spannable);
				TextViewContextListener.linkifyView(context, targetView);
				targetView.setMovementMethod(LinkMovementMethod.getInstance());
			});
		}).start();
	}

	private void replaceImageSpans(Spanned spanned){
		// Only a SpannableStringBuilder can be changed in place; any other Spanned is shown with
		// its original ImageSpans.
		if(!(spanned instanceof SpannableStringBuilder)) return;
		int length = spanned.length();
		ImageSpan[] imageSpans = spanned.getSpans(0, length, ImageSpan.class);
		if(imageSpans != null){
			for(ImageSpan imageSpan : imageSpans){
				int start = spanned.getSpanStart(imageSpan);
				int end = spanned.getSpanEnd(imageSpan);
				Drawable drawable = imageSpan.getDrawable();
				FaceImageSpan faceImageSpan = new FaceImageSpan(drawable, 2);
				SpannableStringBuilder spannableStringBuilder = (SpannableStringBuilder)spanned;
				// The new span is attached over the same range before the old one is removed, so
				// the image never loses its range.
				spannableStringBuilder.setSpan(faceImageSpan, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				spannableStringBuilder.removeSpan(imageSpan);
			}
		}
	}


	private Spanned buildHtml(String html,
							  Html.ImageGetter imageGetter,
							  MyAppTextTag tagHandler){
		// Text that starts with a <tag element gets a closing body tag appended before Html
		// parsing.
		if(!TextUtils.isEmpty(html) && html.trim().startsWith("<tag")){
			html = html + "</body>";
		}
		html = StringUtils2.isBlank(html) ? "" : html;
		// Blank input becomes an empty string, and newlines are stripped before parsing.
		html = html.replace("\n", "");
		return Html.fromHtml(html, imageGetter, tagHandler);
	}


	/**
	 * @param context
	 */
	public void setContext(Context context) {
		// The reference is replaced only when a different Context is passed, so setting the same
		// one again changes nothing.
		if(contextRef == null) {
			this.contextRef = new WeakReference<>(context);
		}else {
			if(contextRef.get() != context) {
				this.contextRef = new WeakReference<>(context);
			}
		}
	}

	/**
	 * 描述:保存表情解析结果
	 */
	public class FaceEntry {
		String key   = "";														//key
		boolean paused = false;													//暂停状态
		/**
		 * Number of emoticon spans FaceUtil found; collectGifSpans runs only when it is above 0.
		 */
		int spanCount = 0;														//跨度尺寸
		TextView view = null;													//文本控件
		/**
		 * Stays null when the text has no GIF emoticons, which routes loadAndDisplayGif to the
		 * static branch.
		 */
		ArrayList<FaceFrame> frames = null;										//帧
		SpannableStringBuilder spanned = null;											//可输出的表情字符串

		protected FaceEntry() {
		}

		/**
		 * 获取GIF帧总数
		 * @return
		 */
		public int getFrameCount() {
			return frames == null ? 0 : frames.size() ;
		}
	}	//  FaceEntry


	/**
	 * 描述:创建动画集合
	 */
	protected static class FaceFrame {
		public int start;
		public int end;
		/**
		 * Holds the GIF resource id that buildAnimation decodes for this emoticon.
		 */
		public int frameOffset	= 0;											// 动画ID
		public String tagContent;
		AnimationDrawable drawable = null;										// GIF动画
		/**
		 * A byte, so it counts at most 127 frames; runLoop resets it to 0 once it reaches the
		 * frame count.
		 */
		protected byte frameIndex = 0;											// 当前帧索引.
	}	// FaceFrame
	/**
	 * Group 1 is the double-quoted url attribute and group 2 the inner text; the lazy quantifiers
	 * make each tag on a line match separately.
	 */
	public static final String TAG_PATTERN = "<tag url=\\\"(.*?)\\\".*?>(.*?)</tag>";


	// ---- 聊天室消息列表的设置 ----

	private int tagColor;
	private boolean showUnderline;
	private boolean showRawTag;

	/** 标签文字颜色（颜色资源 id） */
	public void setTagColor(int tagColor) {
		this.tagColor = tagColor;
	}

	public void setShowUnderline(boolean showUnderline) {
		this.showUnderline = showUnderline;
	}

	/** 是否显示未解析的原始标签文字 */
	public void setShowRawTag(boolean showRawTag) {
		this.showRawTag = showRawTag;
	}

	/** 启动动图刷新线程 */
	public void prepare() {
		// Same as start: each call starts another animation thread.
		startThread();
	}

	public void init() {
		startThread();
	}

	/** 自动刷新动图，同 setAutoRefresh */
	public void setAutoPlay(boolean autoPlay) {
		setAutoRefresh(autoPlay);
	}

	/** 清空所有待播放的表情 */
	public void clear() {
		stopAll();
	}

	/** 同 setGifEnabled */
	public void setShowGif(boolean showGif) {
		setGifEnabled(showGif);
	}

	/** 动图循环播放：自动刷新 */
	public void setLoop(boolean loop) {
		setAutoRefresh(loop);
	}

	/** 同 setTagColor */
	public void setLinkColor(int color) {
		setTagColor(color);
	}

	/** 同 setTagColor */
	public void setHighlightColor(int color) {
		setTagColor(color);
	}

	/** 同 setShowLinks */
	public void setEnableClick(boolean enable) {
		setShowLinks(enable);
	}

	/** 同 setShowLinks */
	public void setLinkEnabled(boolean enable) {
		setShowLinks(enable);
	}

	/** 文字颜色（颜色资源 id）：同 setTagColor */
	public void setTextColor(int color) {
		setTagColor(color);
	}

	/** 同 setGifEnabled */
	public void setAnimated(boolean animated) {
		setGifEnabled(animated);
	}

	/** 显示动图表情：同 setGifEnabled */
	public void setShowDynamic(boolean show) {
		setGifEnabled(show);
	}

	/** 显示静态表情（不只显示文字）：同 setShowFacesOnly(false) */
	public void setShowStatic(boolean show) {
		// Inverts the flag: showing static faces means showFacesOnly is false, which turns off the
		// tag handler's size setting.
		setShowFacesOnly(!show);
	}

	/** 显示自定义标签链接：同 setShowLinks */
	public void setShowCustom(boolean show) {
		setShowLinks(show);
	}

	/** 同 setGifEnabled */
	public void setEnableAnimation(boolean enable) {
		setGifEnabled(enable);
	}

	/** 显示表情（不只是文字）：同 setGifEnabled */
	public void setFaceEnabled(boolean enable) {
		setGifEnabled(enable);
	}

	/** 同 bindFaceText */
	public int setGifText(String key, TextView targetView, String contents,
			FaceUtil.FaceImageGetter imageGetter1, FaceUtil.FaceImageGetter imageGetter2, boolean isCallback) {
		// Returns what loadAndDisplayGif returns: 1 if animation was registered, otherwise 0.
		return bindFaceText(key, targetView, contents, imageGetter1, imageGetter2, isCallback);
	}

	/** 同 bindFaceText */
	public int showText(String key, TextView targetView, String contents,
			FaceUtil.FaceImageGetter imageGetter1, FaceUtil.FaceImageGetter imageGetter2, boolean isCallback) {
		return bindFaceText(key, targetView, contents, imageGetter1, imageGetter2, isCallback);
	}

	/** 同 bindFaceText */
	public int showFaceText(String key, TextView targetView, String contents,
			FaceUtil.FaceImageGetter imageGetter1, FaceUtil.FaceImageGetter imageGetter2, boolean isCallback) {
		return bindFaceText(key, targetView, contents, imageGetter1, imageGetter2, isCallback);
	}

	/** 同 stopAll */
	public void stopAnimation() {
		stopAll();
	}
}
