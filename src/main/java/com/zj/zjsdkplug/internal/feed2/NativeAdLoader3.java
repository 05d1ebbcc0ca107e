/*
 * Loads one native express ad through the OctopusGroup NativeAd SDK and hands it to the load
 * listener as a single-item list. loadAd creates a NativeAdLoadListener and a NativeAd with a 3500
 * ms timeout, sized from the slot config. The SDK then calls back into that listener. On
 * onAdLoaded the listener builds a NativeAdWrapper, which takes the NativeAd from the loader and
 * rebinds the listener to itself, so later click, show and close callbacks reach the wrapper. The
 * wrapper passes events to the app's interaction listener by posting messages to a main-looper
 * Handler.
 */
package com.zj.zjsdkplug.internal.feed2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;

import com.octopus.group.NativeAd;
import com.octopus.group.NativeAdListener;
import com.octopus.group.OctopusGroup;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjNativeAd;
import com.zj.zjsdk.ad.ZjSize;
import com.zj.zjsdkplug.internal.ad3.BaseAdView;
import com.zj.zjsdkplug.internal.banner.LoadErrorReporter;
import com.zj.zjsdkplug.internal.banner.AdErrorReporter;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.model.SplashSizeConfig;
import com.zj.zjsdkplug.internal.bid.AdListProvider;
import com.zj.zjsdkplug.internal.bid.BidResultHandler;
import com.zj.zjsdkplug.internal.load.AdLoadListener;
import com.zj.zjsdkplug.internal.event.AdEventListener;
import com.zj.zjsdkplug.internal.util.Logger2;
import com.zj.zjsdkplug.internal.util.NameNormalizer;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

public class NativeAdLoader3 extends BidResultHandler implements AdListProvider<List<ZjNativeAd>> {

	/**
	 * Held weakly so a pending loader does not keep the activity alive. It is cleared after the
	 * first attempt, so a second loadAd call takes the else branch and reports a load failure
	 * instead of reaching the SDK again.
	 */
	private WeakReference<Activity> activityRef;

	/**
	 * Filled only by NativeAdLoadListener.onAdLoaded, so getData returns null before a successful
	 * load.
	 */
	private LinkedList<ZjNativeAd> ads;

	private NativeAdLoadListener listener;

	/**
	 * Owned here only until the wrapper is built; the wrapper constructor moves it out and nulls
	 * this field.
	 */
	private NativeAd nativeAd;

	private final SplashSizeConfig adSlot;
	public static final String TAG = "-508";

	public NativeAdLoader3(Activity activity, AdLoadListener adRequest, String posId, AdSlot2 adData, SplashSizeConfig adSlot) {
		super(adRequest, posId, adData);
		this.activityRef = new WeakReference<>(activity);
		this.adSlot = adSlot;
	}

	@Override
	public List<ZjNativeAd> getData() {
		return ads;
	}

	/**
	 * Missing or non-positive dimensions become 0. For example, a size of 320 by -1 yields (320,
	 * 0).
	 */
	private Pair<Integer, Integer> getAdSize() {
		int w = 0;
		int h = 0;
		ZjSize zjSize = adSlot.size;
		if (zjSize != null) {
			if (zjSize.getWidth() > 0) {
				w = zjSize.getWidth();
			}
			if (zjSize.getHeight() > 0) {
				h = zjSize.getHeight();
			}
		}
		return new Pair<>(w, h);
	}

	@Override
	public void loadAd() {
		if (this.adRequest == null) {
			return;
		}
		if (activityRef != null) {
			Activity activity = activityRef.get();
			if (activity != null && !activity.isFinishing()) {
				try {
					// Direct download is turned on exactly when the config does not ask for a
					// download confirmation. Any failure is swallowed so the load still proceeds.
					OctopusGroup.setDownloadDirect(!callback.config.needDownloadConfirm());
				} catch (Throwable e) {
					//ignore
				}
				try {
					listener = new NativeAdLoadListener(this);
					nativeAd = new NativeAd(activity, callback.slotId, listener, 3500L);
					Pair<Integer, Integer> pair = getAdSize();
					nativeAd.loadAd(pair.first, pair.second);
				} catch (Throwable e) {
					Logger2.error(TAG, "loadAD error", e);
					// A throw while building the NativeAd or starting its load is reported as a
					// load failure with code 992002.
					if (adRequest != null) {
						LoadErrorReporter.report(e,TAG+"_",
								adRequest, callback, 992002);
					}
				}
				activityRef = null;
			} else {
				// The activity is gone or finishing, so the request fails at once without touching
				// the SDK.
				adRequest.onLoadFail(callback, 992012, "Activity为空或Finished");
			}
		} else {
			adRequest.onLoadFail(callback, 992012, "Activity为空或Finished");
		}
	}

	public static class NativeAdLoadListener implements NativeAdListener {

		/**
		 * Null until onAdLoaded creates the wrapper; until then click, close and shown callbacks
		 * are dropped.
		 */
		private NativeAdWrapper ad;

		private NativeAdLoader3 loader;

		public NativeAdLoadListener(NativeAdLoader3 loader) {
			this.loader = loader;
		}

		/**
		 * Clearing the loader means a later onAdFailed or onAdLoaded does nothing, and the
		 * listener stops referencing the loader.
		 */
		private void bindAd(NativeAdWrapper adWrapper) {
			this.ad = adWrapper;
			this.loader = null;
		}

		@Override
		public void onAdClick() {
			if (ad != null) {
				ad.onAdClick();
			}
		}

		@Override
		public void onAdClosed(View view) {
			if (ad != null) {
				ad.release(view);
			}
		}

		@Override
		public void onAdClosed() {
			if (ad != null) {
				ad.release(null);
			}
		}

		@Override
		public void onAdFailed(int code) {
			// Reports only while the listener is still bound to the loader, that is, before a
			// successful load.
			if (loader != null && loader.adRequest != null) {
				loader.adRequest.onLoadFail(loader.callback, code, "onAdFailed");
				AdReporter.reportFail(loader.callback, AdReporter.EVENT_ERROR, code, "onAdFailed");
			}
		}

		@Override
		public void onAdLoaded(View view) {
			// creating the wrapper binds it to this listener and clears the loader field
			NativeAdLoader3 loader = this.loader;
			if (loader != null && loader.adRequest != null) {
				// Any earlier list is reused and emptied, so the result holds at most this one ad.
				if (loader.ads != null) {
					loader.ads.clear();
				} else {
					loader.ads = new LinkedList<>();
				}
				try {
					// If the wrapper constructor throws, the error is only logged and the
					// still-empty list leads to the 992008 failure below.
					loader.ads.add(new NativeAdWrapper(loader, view));
				} catch (Throwable e) {
					Logger2.error(TAG, "unknown error", e);
				}
				if (loader.ads != null && !loader.ads.isEmpty()) {
					loader.adRequest.onLoadSuccess(loader.callback, loader);
				} else {
					loader.adRequest.onLoadFail(loader.callback, 992008, "渠道返回为空");
				}
			}
		}

		@Override
		public void onAdShown() {
			if (ad != null) {
				ad.reportExpose();
			}
		}
	}

	private static class NativeAdWrapper extends BaseAdView implements ZjNativeAd {

		private View adView;

		private NativeAd nativeAd;

		private final AdSlot2 adData;

		private NativeAdWrapper(NativeAdLoader3 loader, View adView) {
			super(loader.posId, 5);
			// Rebinding first means the SDK listener now routes click, show and close events to
			// this wrapper.
			loader.listener.bindAd(this);
			this.adData = loader.callback;
			this.nativeAd = loader.nativeAd;
			loader.nativeAd = null;
			this.adView = adView;
			this.handler = new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(@NonNull Message msg) {
					switch (msg.what) {
						case 3:
							if (interactionListener != null) {
								// If msg.obj is not a ZjAdError, the cast throws and code 993001
								// is kept. For example, a null obj yields the message
								// "NullPointerException".
								int errCode = 993001;
								String errMsg = null;
								try {
									errCode = ((ZjAdError) msg.obj).getErrorCode();
									errMsg = ((ZjAdError) msg.obj).getErrorMsg();
								} catch (Throwable e) {
									errMsg = e.getClass().getSimpleName();
								}
								interactionListener.onRenderFail(NativeAdWrapper.this.adView, new ZjAdError(errCode, errMsg));
							}
							break;
						case 4:
							if (interactionListener != null) {
								// No size is known here, so width and height are passed as 0.
								interactionListener.onRenderSuccess(NativeAdWrapper.this.adView, 0, 0);
							}
							break;
						case 5:
							if (interactionListener != null) {
								interactionListener.onAdShow(NativeAdWrapper.this.adView, 0);
							}
							break;
						case 6:
							if (interactionListener != null) {
								interactionListener.onAdClicked(NativeAdWrapper.this.adView, 0);
							}
							break;
					}
					// The base handler still sees every message after the dispatch above.
					super.handleMessage(msg);
				}
			};
			this.eventListener = new AdEventListener() {

				@Override
				public void onClick(AdSlot2 adData) {
					// Message codes used with the handler: 6 click, 5 show, 4 render success, 3
					// render fail.
					reportClick(adData);
					sendEvent(handler, 6);
				}

				@Override
				public void onShow(AdSlot2 adData) {
					reportShow(adData);
					sendEvent(handler, 5);
					// Besides the show report, two further events with ids 2 and 3 are recorded on
					// every exposure.
					AdReporter.reportEvent(adData, 2);
					AdReporter.reportEvent(adData, 3);
				}

				@Override
				public void onRenderSuccess(View view) {
					sendEventWithData(handler, 4, view);
				}

				@Override
				public void onRenderFail(AdSlot2 adData, int code, String message) {
					NativeAdWrapper.this.reportError(adData, code, message);
					// The raw message is normalized before being wrapped and posted as a render
					// failure.
					sendEventWithData(handler, 3, new ZjAdError(code, NameNormalizer.normalize(message)));
				}

			};
		}

		@Override
		public int getECPM() {
			return 0;
		}

		@Override
		public View getExpressAdView() {
			return adView;
		}

		@Override
		public void onZjAdLoaded() {
		}

		@Override
		public void onZjAdShow() {
		}

		/**
		 * Called from the SDK close callbacks. It detaches the view, destroys the SDK ad and drops
		 * references, so afterwards getExpressAdView returns null and onResume does nothing.
		 */
		public void release(View view) {
			if (view != null) {
				try {
					ViewParent parent = view.getParent();
					if (parent instanceof ViewGroup) {
						((ViewGroup) parent).removeView(view);
					}
				} catch (Throwable e) {
					//ignore
				}
			}
			if (nativeAd != null) {
				try {
					nativeAd.destroy();
				} catch (Throwable e) {
					//ignore
				}
			}
			this.interactionListener = null;
			this.nativeAd = null;
			this.adView = null;
		}

		/**
		 * Driven by the SDK's onAdShown through the bound listener.
		 */
		public void reportExpose() {
			eventListener.onShow(adData);
		}

		@Override
		public void onZjAdClicked() {
		}

		private void onAdClick() {
			eventListener.onClick(adData);
		}

		@Override
		public void onZjVideoPlayListener(FeedVideoPlayListener listener) {
		}

		@Override
		public void setCanInterruptVideoPlay(boolean canInterrupt) {
			//not implement
		}

		@Override
		public void onZjAdError(ZjAdError error) {
		}

		private FeedFullVideoAdInteractionListener interactionListener;

		@Override
		public void setExpressInteractionListener(FeedFullVideoAdInteractionListener interactionListener) {
			this.interactionListener = interactionListener;
		}

		@Override
		public void render(ViewGroup container) {
			// If adView is already the container's first child, nothing happens, so repeated
			// render calls neither re-add the view nor fire onRenderSuccess again.
			boolean refresh = true;
			if (container.getChildCount() > 0 && container.getChildAt(0) == adView) {
				refresh = false;
			}
			if (refresh) {
				try {
					container.removeAllViews();
				} catch (Throwable e) {
					//ignore
				}
				try {
					// A View can have only one parent, so it must be detached from any earlier
					// container before addView.
					ViewParent parent = adView.getParent();
					if (parent instanceof ViewGroup) {
						((ViewGroup) parent).removeView(adView);
					}
				} catch (Throwable e) {
					//ignore
				}
				try {
					container.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
					eventListener.onRenderSuccess(adView);
				} catch (Throwable e) {
					// A failure to attach the view is passed to the error reporter with code
					// 993006 together with the event listener.
					AdErrorReporter
							.report(e, eventListener, adData, 993006);
				}
			}
		}

		@Override
		public void onResume() {
			// Resume is forwarded only while the SDK ad has not been released.
			if (nativeAd != null) {
				nativeAd.resume();
			}
		}
	}
}
