/*
 * A play button that has VoiceReadService read the bound article aloud. The first tap uses
 * JavaScript to ask the bound web view for the inner HTML of its content_size element. The page
 * calls getContent back through the VoiceReadClient interface, which strips the markup and starts
 * the service. Later taps post an EBAudioVoiceActionEntity on EventBus instead. While the view is
 * attached, VoiceReadStateEvent updates switch the button between its animated and idle images.
 * bind must be called before a tap or resumeIfPlaying.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.RelativeLayout;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.EBAudioVoiceActionEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.service.VoiceReadService;
import com.drabetro.cloud.webview.CmsWebView;
import com.drabetro.common.VoiceReadStateEvent;
import com.drabetro.jnxw.R;

import de.greenrobot.event.EventBus;

public class VoiceReadPlayView extends RelativeLayout implements View.OnClickListener {
    private AppCompatImageView playButton;
    private NewItem newItem;
    private CmsWebView webView;
    /**
     * Written from the JavaScript bridge thread as well as the UI thread, hence volatile. Once it
     * is true, taps control the running reading instead of fetching the content again.
     */
    private volatile boolean contentReady = false;

    public VoiceReadPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public VoiceReadPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();

    }

    public VoiceReadPlayView(Context context) {
        super(context);
        initView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The handler is registered by its method name, so renaming onVoiceReadStateChanged stops
        // delivery. Unregistering on detach stops a detached view from getting events.
        EventBus.getDefault().register(this, "onVoiceReadStateChanged", VoiceReadStateEvent.class);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        inflate(getContext(), R.layout.voice_read_play_view, this);
        playButton = (AppCompatImageView) findViewById(R.id.voice_read_play_btn);
        playButton.setImageResource(R.drawable.voice_read_play_anim4);
        playButton.setOnClickListener(this);
        contentReady = false;
    }

    public void bind(NewItem newItem, CmsWebView webView) {
        this.newItem = newItem;
        this.webView = webView;
        // Exposes this view to page scripts as VoiceReadClient, the name the script in
        // requestContent calls.
        this.webView.addJavascriptInterface(this, "VoiceReadClient");
    }

    public void resumeIfPlaying() {
        // If the service is already reading this article, taps skip the content fetch. A playing
        // state is replayed locally so the button shows its animation.
        if(newItem.equals(VoiceReadService.currentItem)) {
            contentReady = true;
            if(VoiceReadService.isPlaying){
                onVoiceReadStateChanged(new VoiceReadStateEvent(1, 102));
            }
        }
    }

    private void requestContent() {
        if (this.webView != null) {
            this.webView.loadUrl(("javascript:VoiceReadClient.getContent(document.getElementById(\"content_size\").innerHTML)"));
        }
    }

    @android.webkit.JavascriptInterface
    public void getContent(String content) {
        // Three regex filters run in order: HTML tags, then lowercase named entities such as
        // &nbsp;, then every whitespace character. WebView calls this on its JavaScript thread,
        // not the UI thread.
        startReading(ActivityUtils.filterHtml(ActivityUtils.filterHtml(ActivityUtils.
                filterHtml(content, "<[^>]*>"), "&[a-z]*;"), "\\s"));
    }

    private void startReading(String content) {
        Intent intent = new Intent();
        intent.putExtra("content", content);
        intent.putExtra("newItem", newItem);
        VoiceReadService.start(getContext(), intent);
        contentReady = true;
    }

    @SuppressWarnings("unused")
    public void onVoiceReadStateChanged(VoiceReadStateEvent event) {
        // State 1 starts the frame animation, and states 2 and 3 show the static frame. Any other
        // state leaves the button unchanged.
        switch (event.state) {
            case 1:
                playButton.setImageResource(R.drawable.voice_read_play_anim);
                AnimationDrawable animationDrawable = (AnimationDrawable) playButton.getDrawable();
                animationDrawable.start();
                break;
            case 2:
            case 3:
                playButton.setImageResource(R.drawable.voice_read_play_anim4);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.voice_read_play_btn) {
            if(contentReady) {
                EventBus.getDefault().post(new EBAudioVoiceActionEntity(2, 102));
            } else {
                requestContent();
            }
        }
    }
}
